/*
 * Abstract base for conditions that keeps a label and a conjunction string, answers whether it
 * joins by "and" or "or" (compared case-insensitively), and treats a null conjunction as the base
 * condition.
 */
package com.pririmex.digital;

public abstract class ConditionBase implements Conditional {

    protected static final String CONJUNCTION_TYPE_AND = "and";
    protected static final String CONJUNCTION_TYPE_OR = "or";
    public final String label;
    public final String conjunction;

    public ConditionBase(String label, String conjunction) {
        this.label = label;
        this.conjunction = conjunction; // this can be null if the condition is the base condition
    }

    @Override
    public final boolean hasAndConjunction() {
        // Call only when isBaseCondition() is false, since a null conjunction throws
        // NullPointerException here and in hasOrConjunction.
        return conjunction.equalsIgnoreCase(CONJUNCTION_TYPE_AND);
    }

    @Override
    public final boolean hasOrConjunction() {
        return conjunction.equalsIgnoreCase(CONJUNCTION_TYPE_OR);
    }

    @Override
    public final boolean isBaseCondition() {
        return conjunction == null;
    }
}
