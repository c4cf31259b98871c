package com.pririmex.digital;

import java.util.ArrayList;

/** Evaluates logic based on conditions and operators. */
public abstract class LogicEvaluator {

 
  /**
   * An empty list is false. AND binds tighter than OR: A, AND B, OR C, AND D evaluates as (A and
   * B) or (C and D).
   */
  public boolean evaluateLogic(ArrayList<? extends Condition> conditions) {
    if (conditions.isEmpty()) {
      return false;
    }

    // Split the conditions into groups separated by OR conjunctions
    ArrayList<ArrayList<Condition>> setsOfBaseConditions = new ArrayList<>();
    ArrayList<Condition> subsetBaseConditions = new ArrayList<>();
    for (Condition el : conditions) {
      if (el.isBaseCondition() || el.hasAndConjunction()) {
        subsetBaseConditions.add(el);
      } else if (el.hasOrConjunction()) {
        // The current group is copied out, and the OR-joined condition starts the next group.
        setsOfBaseConditions.add(new ArrayList<>(subsetBaseConditions));
        subsetBaseConditions = new ArrayList<>();
        subsetBaseConditions.add(el);
      } else {
        // Any other conjunction makes the whole logic false before anything is evaluated.
        return false; // unknown conjunction
      }
    }
    setsOfBaseConditions.add(new ArrayList<>(subsetBaseConditions));

    // The logic is true if every condition of any non-empty group is true
    for (ArrayList<Condition> subsetConds : setsOfBaseConditions) {
      // Empty groups arise when the first condition carries OR, and they are skipped rather than
      // counted as true.
      if (subsetConds.isEmpty()) {
        continue;
      }
      boolean allSubsetTrue = true;
      for (Condition cond : subsetConds) {
        if (!cond.evaluate()) {
          allSubsetTrue = false;
          break;
        }
      }
      if (allSubsetTrue) {
        return true;
      }
    }
    return false;
  }
}
