/*
 * Holds one shared LayoutModifier, built once in the class's static initializer from an
 * EditorFactory of 24, false and a fixed key.
 */
package app.payment.ui;

import app.editor.EditorFactory;

import lambdas.LayoutModifier;

public abstract class FontType {

    public static final LayoutModifier defaultStyle;

    static {
        LayoutModifier modifier = new LayoutModifier(
            new EditorFactory(24),
            false,
            -602_520_351
        );
        defaultStyle = modifier;
    }
}
