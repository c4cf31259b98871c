package app.ui;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Pairs load() with a getSubscription() accessor that returns the screen's load-state flow.
 */
public interface Loadable {
  void load();

  StateFlow<?> getSubscription();
  }
