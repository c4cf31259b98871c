/*
 * Static layout constants built with CornerShapes.rounded: a five-value ThemeSlot (4, 8, 12, 16,
 * 24) and two icon shapes with paired arguments 16 and 28.
 */
package app.layout;

import app.editor.ThemeSlot;

import app.shape.CornerShape;
import app.shape.CornerShapes;

import app.util.Checks;

public abstract class PaymentDimens {
    public static final ThemeSlot contentPadding = new ThemeSlot(CornerShapes.rounded((float) 4), CornerShapes.rounded((float) 8), CornerShapes.rounded((float) 12), CornerShapes.rounded((float) 16), CornerShapes.rounded((float) 24));

    static {
        float percent = 30;
        // percent is the constant 30, which lies inside [0, 100], so Checks.fail is not reached.
        if (0.0F > percent || 100.0F < percent) {
            Checks.fail((String) "The percent should be in the range of [0, 100]");
        }
    }

    public static final CornerShape smallIconSize = CornerShapes.rounded((float) 16, (float) 16);

    public static final CornerShape largeIconSize = CornerShapes.rounded((float) 28, (float) 28);
}
