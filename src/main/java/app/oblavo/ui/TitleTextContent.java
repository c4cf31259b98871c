/*
 * Renders one labelled text field section backed by a MutableState that holds a TextFieldValue.
 * The id chosen at construction picks the label resource and the mode number given to
 * ValueChangeHandler. Every case reads the current value from the state and remembers a
 * ValueChangeHandler built on that same state the first time the group composes. It then passes
 * the value, the handler and the localized label to InfoDialogSection, so the text shown is read
 * back from the state that the handler receives.
 */
package app.oblavo.ui;

import app.editor.ValueChangeHandler;

import androidx.compose.ui.text.input.TextFieldValue;


import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import com.renretia.unified.nets.R;

public final class TitleTextContent implements kotlin.jvm.functions.Function2 {
    public final int id;
    public final MutableState state;

    public TitleTextContent(MutableState state, int i) {
        this.id = i;
        this.state = state;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Composer composer = (Composer) rawComposer;
        // Only the low two bits of this mask are used, to decide whether the group may be skipped.
        final int intValue = ((Integer) rawChanged).intValue();
        final MutableState state = this.state;
        switch (this.id) {
            case 0: {
                ComposerImpl caseComposer = (ComposerImpl) composer;
                // A mask whose low two bits equal 2 lets a skipping composer jump to the group
                // end. Any other mask, such as 0 or 1, always composes the section.
                if (((intValue & 3) != 2 || !caseComposer.getSkipping())) {
                    // Reading the state during composition subscribes this group to it, so writing
                    // a new TextFieldValue into the state recomposes the section with that text.
                    TextFieldValue value = (TextFieldValue) state.getValue();
                    // the change handler is created once and remembered
                    Object onValueChange = caseComposer.rememberedValue();
                    // No key is checked here, unlike the dialog-keyed handlers in
                    // OblavoScreenContent. The first handler stays in use even if a later
                    // instance carries a different state.
                    if (onValueChange == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        onValueChange = new ValueChangeHandler(state, 12);
                        caseComposer.updateRememberedValue(onValueChange);
                    }
                    // The remembered handler is cast to a one-argument function for
                    // InfoDialogSection. The label string is looked up on every composition, so it
                    // follows the current locale.
                    OblavoScreensKt.InfoDialogSection(value, (kotlin.jvm.functions.Function1) onValueChange, androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.single_transfer_labels_title, caseComposer, 0), caseComposer, 48);
                } else {
                    caseComposer.skipToGroupEnd();
                }
                return unit;
            }
            // Same steps as case 0, with mode 17 on the handler and the phone number label.
            case 1: {
                ComposerImpl caseComposer = (ComposerImpl) composer;
                if (((intValue & 3) != 2 || !caseComposer.getSkipping())) {
                    TextFieldValue value = (TextFieldValue) state.getValue();
                    Object onValueChange = caseComposer.rememberedValue();
                    // The empty sentinel appears only on the first composition of this group, so
                    // the handler made here is reused on every later pass.
                    if (onValueChange == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        onValueChange = new ValueChangeHandler(state, 17);
                        caseComposer.updateRememberedValue(onValueChange);
                    }
                    OblavoScreensKt.InfoDialogSection(value, (kotlin.jvm.functions.Function1) onValueChange, androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sgqr_info_field_phone_number, caseComposer, 0), caseComposer, 48);
                } else {
                    caseComposer.skipToGroupEnd();
                }
                return unit;
            }
            // Same steps again, with mode 19 and the creditor account label.
            case 2: {
                ComposerImpl caseComposer = (ComposerImpl) composer;
                if (((intValue & 3) != 2 || !caseComposer.getSkipping())) {
                    TextFieldValue value = (TextFieldValue) state.getValue();
                    Object onValueChange = caseComposer.rememberedValue();
                    if (onValueChange == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        onValueChange = new ValueChangeHandler(state, 19);
                        caseComposer.updateRememberedValue(onValueChange);
                    }
                    OblavoScreensKt.InfoDialogSection(value, (kotlin.jvm.functions.Function1) onValueChange, androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sgqr_info_field_creditor_account, caseComposer, 0), caseComposer, 48);
                } else {
                    caseComposer.skipToGroupEnd();
                }
                return unit;
            }
            // Any id other than 0, 1 or 2 lands here and uses mode 15 with the account name label.
            default: {
                ComposerImpl caseComposer = (ComposerImpl) composer;
                if (((intValue & 3) != 2 || !caseComposer.getSkipping())) {
                    TextFieldValue value = (TextFieldValue) state.getValue();
                    Object onValueChange = caseComposer.rememberedValue();
                    if (onValueChange == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        onValueChange = new ValueChangeHandler(state, 15);
                        caseComposer.updateRememberedValue(onValueChange);
                    }
                    OblavoScreensKt.InfoDialogSection(value, (kotlin.jvm.functions.Function1) onValueChange, androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sgqr_info_field_account_name, caseComposer, 0), caseComposer, 48);
                } else {
                    caseComposer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
