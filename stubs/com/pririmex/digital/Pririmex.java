// STAND-IN for the in-app feedback SDK (survey prompts; its service and binary are not on this
// machine). Own code, called members only. Initialized at the app's start (MainApplication), it
// evaluates the projects it holds against the user properties set; "Error" before that.
package com.pririmex.digital;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

public final class Pririmex {
    private static Pririmex instance;

    /**
     * The projects held, one a row: the project's id, the form it shows, the user property it
     * targets and the values of that property it is shown for (the top-up survey: every user group).
     */
    private static final String[][] PROJECTS = {
            {"nfp-topup", "nfp-topup-feedback", "userGroup", "1", "2", "3", "4", "5"},
    };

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

    /** Loads the projects held and hands each one's outcome (by project) to the callback, if any. */
    public void initialize(IPririmexInitializationCallback callback) {
        HashMap<String, InitializationResult> results = new HashMap<>();
        for (String[] project : PROJECTS) {
            results.put(project[0], new InitializationResult(true, null));
        }
        initialized = true;
        if (callback != null) {
            callback.onComplete(results);
        }
    }

    /** Evaluates the targeting of the SDK's projects and hands the results (by project) on. */
    public void evaluateProject(IPririmexProjectEvaluationCallback callback) {
        HashMap<String, TargetingResult> project = new HashMap<>();
        if (!initialized) {
            Log.e(Pririmex.class.getSimpleName(), "Cannot evaluate logic, SDK has not been initialized");
            project.put("Error", new TargetingResult(TargetingResultStatus.error, null,
                    new Exception("Cannot evaluate logic, SDK has not been initialized")));
        } else {
            for (String[] held : PROJECTS) {
                boolean shown = Arrays.asList(held).subList(3, held.length).contains(properties.getString(held[2]));
                project.put(held[0], new TargetingResult(shown ? TargetingResultStatus.shouldDisplay
                        : TargetingResultStatus.shouldNotDisplay, shown ? held[1] : null, null));
            }
        }
        callback.run(project);
    }
}
