/*
 * Supplies a cache plus size and layout-id lookups for nodes.
 */
package app.state4;

import q1.y_2;

public interface ContentSource {
    r0.c_2 getCache();
    androidx.compose.ui.geometry.Rect getSize(y_2 node);
    long getLayoutId(y_2 node);
}
