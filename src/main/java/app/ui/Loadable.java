package app.ui;

import bj.N_2;

/**
 * Pairs load() with a getSubscription() accessor that returns N_2.
 */
public interface Loadable {
  void load();

  N_2 getSubscription();
  }
