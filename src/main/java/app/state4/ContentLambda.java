/*
 * Restart callback for ContentHost.compose: invoking it with a Composer calls compose again with
 * the stored host and content. Both mode values follow the same path, and each call rebuilds the
 * changed flags from 7 through updateChangedFlags.
 */
package app.state4;

import androidx.compose.runtime.Composer;

public final class ContentLambda implements kotlin.jvm.functions.Function2 {

    public final int mode;
    public final ContentHost host;
    public final kotlin.jvm.functions.Function0 content;

    public ContentLambda(ContentHost host, kotlin.jvm.functions.Function0 content, int changed, int mode) {
        this.mode = mode;
        this.host = host;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerObj, Object intObj) {
        Composer composer = (Composer) composerObj;

        switch (mode) {
            case 0: {
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7);
                host.compose(content, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7);
                host.compose(content, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
