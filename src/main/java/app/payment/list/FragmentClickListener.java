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
        // Kind 0 calls submit(); any other kind calls R() on the parent fragment manager.
        switch (kind) {
            case 0:
                fragment.submit();
                return;
            default:
                fragment.getParentFragmentManager().R();
                return;
        }
    }
}
