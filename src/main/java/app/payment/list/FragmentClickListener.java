package app.payment.list;

import android.view.View;

public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final PrepaidRefundFragment fragment;

    public FragmentClickListener(PrepaidRefundFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 submits the refund (RefundActionHandler's submit branch); any other kind pops the
        // parent fragment manager at once.
        switch (kind) {
            case 0:
                new RefundActionHandler(fragment, 3).invoke(v);
                return;
            default:
                fragment.getParentFragmentManager().popBackStackImmediate();
                return;
        }
    }
}
