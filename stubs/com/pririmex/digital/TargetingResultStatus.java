// STAND-IN for the in-app feedback SDK (survey prompts; its service and binary are not on this
// machine). Own code, called members only. The app never initializes the SDK, so project
// evaluation answers as the SDK does when uninitialized: an "Error" result, never a prompt.
package com.pririmex.digital;

public enum TargetingResultStatus {
    shouldDisplay,
    shouldNotDisplay,
    error
}
