// STAND-IN for the in-app feedback SDK (survey prompts; its service and binary are not on this
// machine). Own code, called members only. The app never initializes the SDK, so project
// evaluation answers as the SDK does when uninitialized: an "Error" result, never a prompt.
package com.pririmex.digital;

import android.util.Log;

import java.util.HashMap;

public final class Pririmex {
    private static Pririmex instance;

    private final PririmexProperties properties = new PririmexProperties();
    private boolean initialized;

    private Pririmex() {
    }

    public static synchronized Pririmex instance() {
        if (instance == null) {
            instance = new Pririmex();
        }
        return instance;
    }

    /** User attributes used for targeting (user id, user group...). */
    public PririmexProperties getProperties() {
        return properties;
    }

    /** Evaluates the targeting of the SDK's projects and hands the results (by project) on. */
    public void evaluateProject(IPririmexProjectEvaluationCallback callback) {
        if (!initialized) {
            Log.e(Pririmex.class.getSimpleName(), "Cannot evaluate logic, SDK has not been initialized");
            HashMap<String, TargetingResult> project = new HashMap<>();
            project.put("Error", new TargetingResult(TargetingResultStatus.error, null,
                    new Exception("Cannot evaluate logic, SDK has not been initialized")));
            callback.run(project);
        }
    }
}
