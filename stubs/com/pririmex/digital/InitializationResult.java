// STAND-IN for the in-app feedback SDK (survey prompts; its service and binary are not on this
// machine). Own code, called members only. Initialized at the app's start (MainApplication), it
// evaluates the projects it holds against the user properties set; "Error" before that.
package com.pririmex.digital;

/** One project's initialization outcome: loaded or not, and why not. */
public final class InitializationResult {
    public final boolean success;
    public final String message;

    public InitializationResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
