// STAND-IN for the in-app feedback SDK (survey prompts; its service and binary are not on this
// machine). Own code, called members only. Initialized at the app's start (MainApplication), it
// evaluates the projects it holds against the user properties set; "Error" before that.
package com.pririmex.digital;

/** One project's targeting outcome: status, the survey's form id (when shown), error (if any). */
public final class TargetingResult {
    private final TargetingResultStatus status;
    private final String formId;
    private final Exception error;

    public TargetingResult(TargetingResultStatus status, String formId, Exception error) {
        this.status = status;
        this.formId = formId;
        this.error = error;
    }

    public TargetingResultStatus getStatus() {
        return status;
    }

    public String getFormId() {
        return formId;
    }

    public Exception getError() {
        return error;
    }
}
