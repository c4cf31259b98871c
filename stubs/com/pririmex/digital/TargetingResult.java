// STAND-IN for the in-app feedback SDK (survey prompts; its service and binary are not on this
// machine). Own code, called members only. The app never initializes the SDK, so project
// evaluation answers as the SDK does when uninitialized: an "Error" result, never a prompt.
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
