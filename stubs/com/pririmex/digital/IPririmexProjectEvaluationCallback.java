// STAND-IN for the in-app feedback SDK (survey prompts; its service and binary are not on this
// machine). Own code, called members only. The app never initializes the SDK, so project
// evaluation answers as the SDK does when uninitialized: an "Error" result, never a prompt.
package com.pririmex.digital;

import java.util.HashMap;

/** Receives the evaluation results, keyed by project ("Error" when the SDK cannot evaluate). */
public interface IPririmexProjectEvaluationCallback {
    void run(HashMap<String, TargetingResult> results);
}
