package app.state4;

import androidx.compose.runtime.m_2;

/**
 * Restart lambda that ContentHost.compose registers on its recompose scope; mode only records
 * which branch registered it.
 */
public final class ContentLambda implements Oi.e_2 {

    public final int mode;
    public final ContentHost host;
    public final Oi.a_2 content;

    public ContentLambda(ContentHost host, Oi.a_2 content, int changed, int mode) {
        this.mode = mode;
        this.host = host;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerObj, Object intObj) {
        m_2 composer = (m_2) composerObj;

        // Both branches make the same call, so changing mode never changes behaviour.
        switch (mode) {
            case 0: {
                int changed = androidx.compose.runtime.b_2.C(7);
                host.compose(content, composer, changed);
                return zi.q_2.a;
            }
            default: {
                int changed = androidx.compose.runtime.b_2.C(7);
                host.compose(content, composer, changed);
                return zi.q_2.a;
            }
        }
    }
}
