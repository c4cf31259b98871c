// STAND-IN for the in-app feedback SDK (survey prompts; its service and binary are not on this
// machine). Own code, called members only. Initialized at the app's start (MainApplication), it
// evaluates the projects it holds against the user properties set; "Error" before that.
package com.pririmex.digital;

public enum TargetingResultStatus {
    shouldDisplay,
    shouldNotDisplay,
    error
}
