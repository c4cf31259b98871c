/*
 * Reacts to the outcome of a ProjectInitializer's targeting request or contact frequency request,
 * the kind chosen by type. A targeting response either triggers a back-off retry, fails or stops
 * initialization on bad or disabled data, or stores intercepts, sampling rates and flags into the
 * initializer's helpers, starts one fetch per active intercept and loads the project. A contact
 * frequency response goes to the initializer's handler. A failed request finishes the matching
 * holder and logs; only a failed targeting request reports to initializationCallback.
 */
package com.pririmex.digital;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import retrofit2.Response;
import app.callbacks3.e_2;
import app.callbacks3.h;
import util.PathHolder;

public final class ProjectInitCallback implements h {

    /**
     * Chooses the branch in both handlers: 0 for targeting, any other value for contact frequency.
     */
    public final int type;

    /**
     * Shared target of every branch; its holders, sdkUtils and interceptUtils are dereferenced
     * without null checks.
     */
    public final ProjectInitializer initializer;

    public ProjectInitCallback(ProjectInitializer initializer, int type) {
        this.type = type;
        this.initializer = initializer;
    }

    @Override
    public final void x(e_2 call, Response responseWrapper) {
        // Type 0 handles the targeting response, any other type the contact frequency response
        switch (this.type) {
            case 0: {
                TargetingResponse targetingResponse;
                ProjectInitializer pririmexSDK = initializer;
                try {
                    // A body that is null or not a TargetingResponse throws in this block and is
                    // caught below, cancelling initialization.
                    targetingResponse = (TargetingResponse) responseWrapper.b;
                    if (targetingResponse.Message != null) {
                        // The server asks for the targeting request to be retried
                        if (targetingResponse.Message.equals("XMD_RETRY")) {
                            TargetingRetryAction successCallback = new TargetingRetryAction(this, 0);
                            TargetingRetryAction errorCallback = new TargetingRetryAction(this, 1);
                            // Returns without finishing projectLoadHolder; the two retry actions
                            // carry this callback for the retrier's outcome.
                            XMDUtils.getInstance().targetingRetrier.backOffAndRetry(successCallback, errorCallback, pririmexSDK.context);
                            return;
                        }
                    }
                } catch (Exception e) {
                    pririmexSDK.logStatus(e.getMessage() + ", mobileTargeting Error calling Targeting, initialization cancelled");
                    pririmexSDK.failInitialization("Error loading project", true, e);
                    return;
                }
                // This branch finishes projectLoadHolder only on the success path below; the early
                // returns do not call finish themselves.
                PathHolder failCallback = pririmexSDK.projectLoadHolder;

                if (targetingResponse.Message != null && targetingResponse.Message.equals("This zone has been deactivated")) {
                    pririmexSDK.logStatus("Zone is deactivated");
                    pririmexSDK.failInitialization("Received targetingResponse for deactivated project", false, null);
                    return;
                } else if (targetingResponse.FeatureFlags == null) {
                    pririmexSDK.logStatus("Error calling Targeting");
                    pririmexSDK.failInitialization("Received null feature flags", true, null);
                    return;
                } else {
                    // When DX.MobileTargeting is absent, control skips to the plain "Error calling
                    // Targeting" log, with no failInitialization call.
                    Boolean mobileTargeting = targetingResponse.FeatureFlags.get("DX.MobileTargeting");
                    if (mobileTargeting != null) {
                        Boolean mobileVisitor = targetingResponse.FeatureFlags.get("DX.MobileEmbeddedFeedbackVisitor");
                        Boolean enabledNewAPIs = targetingResponse.FeatureFlags.get("DX.EmbeddedFeedback_NewAPIs");
                        // newApisEnabled is stored before the enablement check, so it is set even
                        // when targeting is disabled; an absent flag counts as false.
                        if (enabledNewAPIs == null) {
                            pririmexSDK.newApisEnabled = false;
                        } else {
                            pririmexSDK.newApisEnabled = enabledNewAPIs.booleanValue();
                        }
                        // Disabled targeting only logs and stops, without failing initialization.
                        if (!mobileTargeting.booleanValue()) {
                            pririmexSDK.logStatus("Project level APIs not enabled for this brand");
                            return;
                        }
                        Targeting targeting = targetingResponse.Targeting;
                        if (targeting == null) {
                            pririmexSDK.logStatus("Unexpected Targeting response received from server");
                            pririmexSDK.failInitialization("Unable to decode targeting object", true, null);
                            return;
                        }
                        ClientSideInterceptUtils interceptUtils = pririmexSDK.interceptUtils;
                        // ClientSideIntercepts must be non-null, since it is iterated below
                        // without a check.
                        interceptUtils.intercepts = targeting.ClientSideIntercepts;
                        interceptUtils.brandBaseUrl = targeting.BrandBaseUrl;
                        // Collect the intercepts that use contact frequency rules
                        HashSet<String> frequencyEnabledIds = interceptUtils.frequencyEnabledInterceptIds;
                        // Rebuilt from scratch per response: intercepts A with rules enabled and B
                        // without leave only A's InterceptID.
                        frequencyEnabledIds.clear();
                        for (ClientSideIntercept intercept : interceptUtils.intercepts) {
                            if (intercept.ContactFrequencyRulesEnabled) {
                                frequencyEnabledIds.add(intercept.InterceptID);
                            }
                        }
                        String xmdImpressionTouchpointId = pririmexSDK.touchpointId;
                        // Impression parameters are set only when the initializer has a
                        // touchpointId.
                        if (xmdImpressionTouchpointId != null) {
                            XMDUtils xmdUtils = XMDUtils.getInstance();
                            xmdUtils.setXMDImpressionTouchpointParams(xmdImpressionTouchpointId, targeting.BrandID, targeting.BrandDC);

                        }
                        Double logSampleRate = targeting.ClientLogSampleRate;
                        SDKUtils sdkUtil = pririmexSDK.sdkUtils;
                        sdkUtil.logReporter.sampleRate = logSampleRate;
                        double benchmarkSampleRate = targeting.ClientBenchmarkSampleRate;
                        sdkUtil.latencyReporter.sampleRate = benchmarkSampleRate;
                        sdkUtil.newApisEnabled = pririmexSDK.newApisEnabled;

                        // Finished before any intercept fetch is issued.
                        failCallback.finish();

                        // Emptied so intercepts loaded for an earlier response don't mix with this
                        // one.
                        interceptUtils.loadedIntercepts.clear();

                        // One result map per response, shared by every callback made in the loop.
                        HashMap<String, InitializationResult> fetchResults = new HashMap<>();
                        int initialSize = interceptUtils.intercepts.size();

                        // Counts all intercepts, because inactive ones and ones with unparsable
                        // revisions also report a result: with three intercepts, one inactive,
                        // expectedCount is 3 and one failure result is delivered at once.
                        interceptUtils.fetchTracker.expectedCount = initialSize;
                        for (final ClientSideIntercept intercept : interceptUtils.intercepts) {
                            ColorTokens callback = new ColorTokens(interceptUtils, fetchResults, intercept, 1);
                            if (intercept.Active) {
                                int revision;
                                try {
                                    // A revision of "12" parses to 12; a non-numeric one is
                                    // logged, reported as a failure result, and skipped.
                                    revision = Integer.parseInt(intercept.InterceptRevision);
                                } catch (Exception e) {
                                    interceptUtils.logInterceptError("Unable to parse intercept revision", intercept.InterceptID, e);
                                    callback.run(new InitializationResult(false, "Pririmex: Error parsing revision for intercept"));
                                    continue;
                                }

                                ColorTokens taskCallback = new ColorTokens(interceptUtils, intercept, callback, 2);
                                interceptUtils.services.interceptFetcher.fetchIntercept(intercept.InterceptID, revision, taskCallback);
                            } else {
                                callback.run(new InitializationResult(false, "Pririmex: Intercept is inactive"));
                            }
                        }

                        // Project loading starts right after the fetches are issued, without
                        // waiting for their results.
                        pririmexSDK.projectLoader.load(pririmexSDK.project, null, null);
                        return;

                    }
                    // Reached only when DX.MobileTargeting is absent.
                    pririmexSDK.logStatus("Error calling Targeting");
                }
                return;
            }
            default: {
                // No exception handling here, so a body that is not a ContactFrequencyResponse
                // throws out of this method.
                ContactFrequencyResponse response = (ContactFrequencyResponse) responseWrapper.b;
                ProjectInitializer pririmexSDK = initializer;
                pririmexSDK.handleContactFrequencyResponse(response, pririmexSDK.contactFrequencyHolder);
                return;
            }
        }
    }

    @Override
    public final void s(e_2 call, Throwable t) {
        switch (this.type) {
            case 0:
                ProjectInitializer pririmexSDK = initializer;

                // IOExceptions skip logError, but every failure still goes to the CardListAdapter
                // logs below.
                if (!(t instanceof IOException)) {
                    pririmexSDK.logError("Error calling " + "loadProject", t);
                }
                pririmexSDK.projectLoadHolder.finish();

                CardListAdapter.logMessage("Unexpected response getting asset versions");
                CardListAdapter.logThrowable(t);
                String errMsg = "Unexpected error during initialization";
                // The throwable's toString replaces the default message, e.g. a
                // SocketTimeoutException yields its class name plus message; a null throwable
                // keeps the default.
                if (t != null && t.toString() != null) {
                    errMsg = t.toString();
                }
                // initializationCallback receives a single entry keyed "Error".
                HashMap<String, InitializationResult> failures = new HashMap<>();
                failures.put("Error", new InitializationResult(false, errMsg));
                pririmexSDK.initializationCallback.onComplete(failures);
                return;
            default:
                ProjectInitializer pririmexSDKRunning = initializer;

                if (!(t instanceof IOException)) {
                    pririmexSDKRunning.logError("Unexpected response getting contact frequency response", t);
                }
                // A contact frequency failure only finishes its holder and logs;
                // initializationCallback is not called.
                pririmexSDKRunning.contactFrequencyHolder.finish();

                CardListAdapter.logMessage("Unexpected response getting contact frequency response");
                CardListAdapter.logThrowable(t);
        }
    }

}
