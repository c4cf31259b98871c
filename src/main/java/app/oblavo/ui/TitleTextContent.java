package app.oblavo.ui;

import app.editor.ValueChangeHandler;

import I1.y_2;

import J5.g0_2;

import androidx.compose.runtime.W_2;
import androidx.compose.runtime.l_2;
import androidx.compose.runtime.m_2;
import androidx.compose.runtime.q_2;

import com.renretia.unified.nets.R;

/**
 * Renders one labelled InfoDialogSection bound to state. The id picks the label and the
 * ValueChangeHandler mode: 0 is title (12), 1 is phone number (17), 2 is creditor account (19),
 * and any other id is account name (15).
 */
public final class TitleTextContent implements Oi.e_2 {
    public final int id;
    public final W_2 state;

    public TitleTextContent(W_2 state, int i) {
        this.id = i;
        this.state = state;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        zi.q_2 unit = zi.q_2.a;
        m_2 composer = (m_2) rawComposer;
        final int intValue = ((Integer) rawChanged).intValue();
        final W_2 state = this.state;
        switch (this.id) {
            case 0: {
                q_2 caseComposer = (q_2) composer;
                if (caseComposer.N(intValue & 1, (intValue & 3) != 2)) {
                    // The value is read again on every pass. Only the change handler is cached.
                    y_2 value = (y_2) state.getValue();
                    // the change handler is created once and remembered
                    Object onValueChange = caseComposer.K();
                    // No key is checked here, unlike the dialog-keyed handlers in
                    // OblavoScreenContent. The first handler stays in use even if a later
                    // instance carries a different state.
                    if (onValueChange == l_2.a) {
                        onValueChange = new ValueChangeHandler(state, 12);
                        caseComposer.f0(onValueChange);
                    }
                    OblavoScreensKt.InfoDialogSection(value, (Oi.c_2) onValueChange, g0_2.b0(caseComposer, R.string.single_transfer_labels_title), caseComposer, 48);
                } else {
                    caseComposer.Q();
                }
                return unit;
            }
            case 1: {
                q_2 caseComposer = (q_2) composer;
                if (caseComposer.N(intValue & 1, (intValue & 3) != 2)) {
                    y_2 value = (y_2) state.getValue();
                    // Each case must keep its own mode number, which pairs the handler with the
                    // label shown. If a case is copied without changing the mode, it reuses
                    // another field's handler.
                    Object onValueChange = caseComposer.K();
                    if (onValueChange == l_2.a) {
                        onValueChange = new ValueChangeHandler(state, 17);
                        caseComposer.f0(onValueChange);
                    }
                    OblavoScreensKt.InfoDialogSection(value, (Oi.c_2) onValueChange, g0_2.b0(caseComposer, R.string.sgqr_info_field_phone_number), caseComposer, 48);
                } else {
                    caseComposer.Q();
                }
                return unit;
            }
            case 2: {
                q_2 caseComposer = (q_2) composer;
                if (caseComposer.N(intValue & 1, (intValue & 3) != 2)) {
                    y_2 value = (y_2) state.getValue();
                    Object onValueChange = caseComposer.K();
                    if (onValueChange == l_2.a) {
                        onValueChange = new ValueChangeHandler(state, 19);
                        caseComposer.f0(onValueChange);
                    }
                    OblavoScreensKt.InfoDialogSection(value, (Oi.c_2) onValueChange, g0_2.b0(caseComposer, R.string.sgqr_info_field_creditor_account), caseComposer, 48);
                } else {
                    caseComposer.Q();
                }
                return unit;
            }
            default: {
                q_2 caseComposer = (q_2) composer;
                if (caseComposer.N(intValue & 1, (intValue & 3) != 2)) {
                    y_2 value = (y_2) state.getValue();
                    Object onValueChange = caseComposer.K();
                    if (onValueChange == l_2.a) {
                        onValueChange = new ValueChangeHandler(state, 15);
                        caseComposer.f0(onValueChange);
                    }
                    OblavoScreensKt.InfoDialogSection(value, (Oi.c_2) onValueChange, g0_2.b0(caseComposer, R.string.sgqr_info_field_account_name), caseComposer, 48);
                } else {
                    caseComposer.Q();
                }
                return unit;
            }
        }
    }
}
