package state.holder;

import app.ui.BaseFragment2;

/**
 * callback is public and mutable; the no-argument constructor leaves it null.
 */
public final class RequestHolder {
    public BaseFragment2 callback;

    public RequestHolder(BaseFragment2 callback) {
        this.callback = callback;
    }

    public RequestHolder() {
    }
}
