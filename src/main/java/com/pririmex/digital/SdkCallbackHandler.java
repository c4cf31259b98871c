/*
 * Converts theme colors into hex strings on copies of embedded-feedback and prompt option objects,
 * waits on per-step latches, finishes an activity when a task completes, and logs or consumes
 * network call results. One class covers all of these roles. The untyped target field is cast to
 * whatever the called method needs: a handler, a Context, an activity, a latch map, an action or a
 * name string. The kind field picks the branch in the network callbacks. The theming methods pass
 * a handler target into each theme getter and format the int it returns with getHexColor.
 */
package com.pririmex.digital;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.pririmex.digital.theming.embedded.EmbeddedAppFeedbackTheme;
import com.pririmex.digital.theming.prompt.MobileAppPromptTheme;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import network.ApiCall;
import app.callbacks3.ApiResponse;
import network.ResponseCallback;

public final class SdkCallbackHandler implements ResponseCallback, ThemingUtils, OnCompleteListener {

    // 1 handles the survey session start response; other kinds report impression results
    public final int kind;
    /**
     * Held without a fixed type, so each method casts it to the type it needs. An instance only
     * works for the methods that match what it was built with, such as a String name for
     * impression callbacks or a ConcurrentHashMap for awaitOperation.
     */
    public final Object target;

    /**
     * Pairs the target with the callback kind. Kind 1 expects an NfpAction target in onResponse,
     * while any other kind casts the target to String when logging.
     */
    public SdkCallbackHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A null flag counts as not overridden, so only an explicit TRUE returns true.
     */
    public static boolean isThemeOverriddenThroughSdk(EmbeddedFeedbackCreativeOptions embeddedFeedbackCreative) {
        Boolean bool = embeddedFeedbackCreative.themeOverriddenThroughSdk;
        return bool != null && bool.booleanValue();
    }

    /**
     * Builds a themed copy of the creative options in a fixed order: submit button colors, then
     * per-question colors, then overrides for the first question and for the display-text
     * question.
     */
    public EmbeddedFeedbackCreativeOptions applyThemeToCreativeOptions(EmbeddedFeedbackCreativeOptions embeddedFeedbackCreativeOptions, PririmexTheme pririmexTheme) {
        EmbeddedAppFeedbackTheme embeddedAppFeedbackTheme = pririmexTheme.getEmbeddedAppFeedbackTheme();
        EmbeddedFeedbackCreativeOptions clone = embeddedFeedbackCreativeOptions.clone();
        EmbeddedFeedbackSubmitButtonAppearance embeddedFeedbackCreativeSubmitAppearance = clone.SubmitButtonAppearance;
        SdkCallbackHandler themingUtils = (SdkCallbackHandler) this.target;
        embeddedFeedbackCreativeSubmitAppearance.ButtonTextColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getSubmitButtonTheme().getTextColor(themingUtils));
        clone.SubmitButtonAppearance.ButtonFillColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getSubmitButtonTheme().getFillColor(themingUtils));
        // Every question, the first included, gets the follow-up text color here. The two
        // overrides below must stay after this loop, or the loop would overwrite them.
        for (EmbeddedFeedbackCreativeQuestion next : clone.Questions) {
            next.Appearance.QuestionTextColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getFollowupQuestionTheme().getColor(themingUtils));
            next.Appearance.StarsColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getStarTheme().getBorderColor(themingUtils));
            next.Appearance.EmojiBorderColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getEmojiTheme().getBorderColor(themingUtils));
            next.Appearance.EmojiFillColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getEmojiTheme().getFillColor(themingUtils));
            next.Appearance.EmojiTintColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getEmojiTheme().getTintColor(themingUtils));
            next.Appearance.ButtonBorderColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getYesNoButtonsTheme().getYesButtonBorderColor(themingUtils));
            next.Appearance.ButtonFillColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getYesNoButtonsTheme().getYesButtonFillColor(themingUtils));
            next.Appearance.ButtonTextColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getYesNoButtonsTheme().getYesButtonTextColor(themingUtils));
            next.Appearance.NoButtonBorderColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getYesNoButtonsTheme().getNoButtonBorderColor(themingUtils));
            next.Appearance.NoButtonFillColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getYesNoButtonsTheme().getNoButtonFillColor(themingUtils));
            next.Appearance.NoButtonTextColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getYesNoButtonsTheme().getNoButtonTextColor(themingUtils));
            next.Appearance.ThumbUpBorderColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getThumbsButtonsTheme().getThumbUpBorderColor(themingUtils));
            next.Appearance.ThumbUpFillColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getThumbsButtonsTheme().getThumbUpFillColor(themingUtils));
            next.Appearance.ThumbDownBorderColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getThumbsButtonsTheme().getThumbDownBorderColor(themingUtils));
            next.Appearance.ThumbDownFillColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getThumbsButtonsTheme().getThumbDownFillColor(themingUtils));
            next.Appearance.RadioButtonFillColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getMultipleChoiceTheme().getRadioButtonsTheme().getSelectedCircleColor(themingUtils));
            next.Appearance.RadioButtonUnselectedCircleColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getMultipleChoiceTheme().getRadioButtonsTheme().getUnselectedCircleColor(themingUtils));
        }
        // The first question's text color is replaced with the initial-question color.
        EmbeddedFeedbackCreativeQuestion embeddedFeedbackCreativeQuestion = clone.Questions.get(0);
        if (embeddedFeedbackCreativeQuestion != null) {
            embeddedFeedbackCreativeQuestion.Appearance.QuestionTextColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getInitialQuestionTheme().getColor(themingUtils));
        }
        // If a display-text question exists, it takes the thank-you color. This replaces what the
        // loop or the first-question step set, even when that question is also the first one.
        EmbeddedFeedbackCreativeQuestion findDisplayTextQuestion = SurveyHelper.findDisplayTextQuestion(clone.Questions);
        if (findDisplayTextQuestion != null) {
            findDisplayTextQuestion.Appearance.QuestionTextColor = themingUtils.getHexColor(embeddedAppFeedbackTheme.getThankYouTheme().getColor(themingUtils));
        }
        return clone;
    }

    /**
     * Builds a themed copy of the prompt options. It sets close button colors when a close button
     * is present, then the background, title and description colors, then the label, background
     * and border colors for both buttons.
     */
    public PopOverOptions applyThemeToPopOverOptions(PopOverOptions popOverOptions, PririmexTheme pririmexTheme) {
        MobileAppPromptTheme mobileAppPromptTheme = pririmexTheme.getMobileAppPromptTheme();
        PopOverOptions clone = popOverOptions.clone();
        Buttons buttons = clone.Buttons;
        boolean hasCloseButton = buttons.hasCloseButton();
        SdkCallbackHandler themingUtils = (SdkCallbackHandler) this.target;
        // Close button colors are written only when the buttons report having a close button.
        if (hasCloseButton) {
            buttons.CloseButtonColor = themingUtils.getHexColor(mobileAppPromptTheme.getCloseButtonColor(themingUtils));
            buttons.CloseButtonBackgroundColor = themingUtils.getHexColor(mobileAppPromptTheme.getCloseButtonBackgroundColor(themingUtils));
        }
        clone.SizeAndStyle.InterceptColor = themingUtils.getHexColor(mobileAppPromptTheme.getBackgroundColor(themingUtils));
        clone.Title.Color = themingUtils.getHexColor(mobileAppPromptTheme.getHeadlineTextColor(themingUtils));
        clone.Description.Color = themingUtils.getHexColor(mobileAppPromptTheme.getDescriptionTextColor(themingUtils));
        ButtonOptions buttonOptions = buttons.ButtonOne;
        ButtonOptions buttonOptions2 = buttons.ButtonTwo;
        buttonOptions.Color = themingUtils.getHexColor(mobileAppPromptTheme.getButtonOneTheme().getLabelColor(themingUtils));
        buttonOptions.BackgroundColor = themingUtils.getHexColor(mobileAppPromptTheme.getButtonOneTheme().getBackgroundColor(themingUtils));
        buttonOptions.BorderColor = themingUtils.getHexColor(mobileAppPromptTheme.getButtonOneTheme().getBorderColor(themingUtils));
        buttonOptions2.Color = themingUtils.getHexColor(mobileAppPromptTheme.getButtonTwoTheme().getLabelColor(themingUtils));
        buttonOptions2.BackgroundColor = themingUtils.getHexColor(mobileAppPromptTheme.getButtonTwoTheme().getBackgroundColor(themingUtils));
        buttonOptions2.BorderColor = themingUtils.getHexColor(mobileAppPromptTheme.getButtonTwoTheme().getBorderColor(themingUtils));
        // For link-styled buttons, the label color set above is replaced with the link color,
        // while background and border keep the values just written.
        if (buttons.ButtonStyle.equals("link")) {
            buttonOptions.Color = themingUtils.getHexColor(mobileAppPromptTheme.getButtonOneTheme().getLinkColor(themingUtils));
            buttonOptions2.Color = themingUtils.getHexColor(mobileAppPromptTheme.getButtonTwoTheme().getLinkColor(themingUtils));
        }
        return clone;
    }

    /**
     * Blocks for up to 5 seconds on the latch stored for the step in the target map. It returns
     * true when no latch is registered or when the latch reaches zero in time. On timeout,
     * interruption or any other exception it logs the reason and returns false.
     */
    public boolean awaitOperation(InitializationStep initializationStep) {
        String str;
        CountDownLatch countDownLatch = (CountDownLatch) ((ConcurrentHashMap) this.target).get(initializationStep);
        // No latch for this step means there is nothing to wait on, so the step counts as done.
        if (countDownLatch == null) {
            return true;
        }
        try {
            // await returns false when the time runs out before the count reaches zero. A null
            // message then marks success below.
            if (!countDownLatch.await(5, TimeUnit.SECONDS)) {
                str = "Operation timed out after 5 seconds for operation: " + initializationStep;
            } else {
                str = null;
            }
        } catch (InterruptedException unused) {
            str = "Waiting for operation was interrupted for operation: " + initializationStep;
        } catch (Exception unused2) {
            str = "An unexpected error occurred while waiting for operation: " + initializationStep;
        }
        if (str == null) {
            return true;
        }
        CardListAdapter.logError(str);
        return false;
    }

    /**
     * Resolves the color resource through the Context target. A missing resource yields a fixed
     * fallback color instead of throwing.
     */
    @Override // com.pririmex.digital.ThemingUtils
    public int getColorByResource(int i) {
        try {
            return compat.ColorResolver.getColor((Context) this.target, i);
        } catch (Resources.NotFoundException unused) {
            return -16777216;
        }
    }

    /**
     * Formats the int as eight uppercase hex digits after '#'. A negative int prints as its
     * unsigned bit pattern, so 0x80FF0000 gives "#80FF0000".
     */
    @Override // com.pririmex.digital.ThemingUtils
    public String getHexColor(int i) {
        return String.format("#%08X", new Object[]{Integer.valueOf(i)});
    }

    /**
     * Finishes the activity target whenever the task completes, whatever its result.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        ((PririmexPopOverActivity) this.target).finish();
    }

    /**
     * Only logs the failure. Kind 1 reports a session start error; other kinds name the impression
     * by casting the target to String.
     */
    @Override // network.ResponseCallback
    public void onFailure(ApiCall call, Throwable th) {
        switch (this.kind) {
            case 1:
                CardListAdapter.logError("Pririmex: Error starting survey session: " + th.getMessage());
                return;
            default:
                CardListAdapter.logError("Error recording impression for " + (String) this.target + ": " + th.getMessage());
                return;
        }
    }

    /**
     * For kind 1, decodes the survey start body into the action, records each question's type by
     * id, then moves the action to its next step. Other kinds only log that the impression was
     * recorded.
     */
    @Override // network.ResponseCallback
    public void onResponse(ApiCall call, ApiResponse apiResponse) {
        switch (this.kind) {
            case 1:
                NfpAction nfpAction = (NfpAction) this.target;
                try {
                    nfpAction.startResponse = (HeadlessStartResponse) new json.JsonEncoder().decode((json.JsonNode) apiResponse.body, reflect.TypeRef.get(HeadlessStartResponse.class));
                    CardListAdapter.logInfo("Pririmex: Survey SessionId is " + nfpAction.startResponse.sessionId);
                    Iterator it = nfpAction.startResponse.questions.iterator();
                    while (it.hasNext()) {
                        Question question = (Question) it.next();
                        // questionTypes is filled before advance so that the next step can look up
                        // types by question id.
                        nfpAction.questionTypes.put(question.questionId, question.type);
                    }
                    nfpAction.advance(NfpAction.nextStep(nfpAction));
                    return;
                } catch (Exception e) {
                    CardListAdapter.logError("Pririmex: Error reading start survey session response: " + e.getMessage());
                    return;
                }
            default:
                CardListAdapter.logInfo("Impression recorded for " + (String) this.target);
                return;
        }
    }

    /**
     * Default instance with kind 2 and an empty concurrent map as target, which is the shape
     * awaitOperation expects. Until a latch is stored for a step, awaitOperation returns true for
     * that step.
     */
    public SdkCallbackHandler() {
        this.kind = 2;
        this.target = new ConcurrentHashMap();
    }
}
