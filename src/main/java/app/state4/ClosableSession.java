/*
 * Wraps a ContentSource in a session whose close() sends Unit through the scope object created in
 * the constructor.
 */
package app.state4;

import e7.ListUtils;

public final class ClosableSession implements r0.g_2 {

    public final ContentSource source;
    public final aj.e_2 scope;

    public ClosableSession(ContentSource source) {
        this.source = source;
        this.scope = ListUtils.d(0, 7, null);
    }

    @Override
    public final void close() {
        scope.n(kotlin.Unit.INSTANCE);
    }
}
