/*
 * Forwards the four ints unchanged to AmountDisplay.combine and returns its result.
 */
package com.quamera.nofsdk.card;

import display.AmountDisplay;

public final class IntCombiner {
    public static int combine(int first, int second, int third, int fourth) {
        return AmountDisplay.combine(first, second, third, fourth);
    }
}
