/*
 * One listener class serves two clicks on the refund fragment, chosen by the action code.
 */
package prepaid.balance.refund;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {

    public final int action;
    public final PrepaidRefundFragment fragment;

    public ClickHandler(PrepaidRefundFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 delegates to handleBack. Any other value pops the parent back stack
        // immediately, bypassing the fragment's own handling.
        switch (action) {
            case 0 -> fragment.handleBack();
            default -> fragment.getParentFragmentManager().popBackStackImmediate();
        }
    }
}
