/*
 * Builds the confirm screen of the user info dialog in two nested steps, chosen by the id given to
 * the constructor. Id 0 wraps the content in AdaptiveLayout.AdaptiveContent and passes it a
 * remembered lambda that is a second instance with id 1, carrying the same ui state and dialog. Id
 * 1 remembers a back handler and a details handler, both OblavoActionHandler bound to the dialog,
 * and hands them with the ui state to OblavoConfirmScreen.
 */
package app.oblavo.ui;


import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import app.account3.AccountInfoUIModel;

import app.layout.AdaptiveLayout;

public final class OblavoScreenContent implements kotlin.jvm.functions.Function2 {
    public final int id;
    public final AccountInfoUIModel uiState;
    public final OblavoUserInfoDialog dialog;

    public OblavoScreenContent(AccountInfoUIModel uiState, OblavoUserInfoDialog dialog, int i) {
        this.id = i;
        this.uiState = uiState;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Composer composer = (Composer) rawComposer;
        int intValue = ((Integer) rawChanged).intValue();
        final OblavoUserInfoDialog dialog = this.dialog;
        final AccountInfoUIModel uiState = this.uiState;
        switch (this.id) {
            case 0:
                // runs the body unless the composer allows skipping this group
                ComposerImpl layoutComposer = (ComposerImpl) composer;
                // The body is skipped only when the low two bits of the mask equal 2 and the
                // composer is skipping. For example, a mask of 2 with skipping on jumps to the
                // group end, while a mask of 0, 1 or 3 always composes.
                if (((intValue & 3) != 2 || !layoutComposer.getSkipping())) {
                    // The inner lambda is remembered under a fixed key, so recomposition reuses it
                    // instead of building a new instance each time.
                    AdaptiveLayout.AdaptiveContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1491312571, true, new OblavoScreenContent(uiState, dialog, 1), layoutComposer, 54), layoutComposer, 48);
                    return unit;
                }
                layoutComposer.skipToGroupEnd();
                return unit;
            default:
                ComposerImpl contentComposer = (ComposerImpl) composer;
                if (((intValue & 3) != 2 || !contentComposer.getSkipping())) {
                    // the callbacks are re-created when the dialog instance changes
                    boolean dialogChanged = contentComposer.changed(dialog);
                    Object backAction = contentComposer.rememberedValue();
                    Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    if (dialogChanged || backAction == empty) {
                        backAction = new OblavoActionHandler(dialog, 0);
                        contentComposer.updateRememberedValue(backAction);
                    }
                    kotlin.jvm.functions.Function0 dismissCallback = (kotlin.jvm.functions.Function0) backAction;
                    // Each changed and rememberedValue call takes the next slot of this group. So
                    // the two remember blocks must run on every composition and in the same order,
                    // or one handler would be read from the other's slot.
                    boolean dialogChanged2 = contentComposer.changed(dialog);
                    Object confirmAction = contentComposer.rememberedValue();
                    if (dialogChanged2 || confirmAction == empty) {
                        confirmAction = new OblavoActionHandler(dialog, 1);
                        contentComposer.updateRememberedValue(confirmAction);
                    }
                    // Back uses the id 0 handler, which presses back on the activity. Confirm uses
                    // the id 1 handler, which opens the details fragment.
                    OblavoScreensKt.OblavoConfirmScreen(uiState, dismissCallback, (kotlin.jvm.functions.Function0) confirmAction, contentComposer, 0);
                    return unit;
                }
                contentComposer.skipToGroupEnd();
                return unit;
        }
    }
}
