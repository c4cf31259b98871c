/*
 * Two fixed LabelValue constants: label() gives the PRIMARY name for index 0 and the SECONDARY
 * name for every other index.
 */
package app.labels;

import app.descriptors.Labels;

public final class LabelValue extends NamedValue {

    public static final LabelValue DEFAULT = new LabelValue(0);
    public static final LabelValue ALTERNATE = new LabelValue(1);

    public final int index;

    public LabelValue(int index) {
        this.index = index;
    }

    @Override
    public final String label() {
        return switch (index) {
            case 0 -> Labels.PRIMARY.name;
            // Every index other than 0, including negative ones, lands here.
            default -> Labels.SECONDARY.name;
        };
    }
}
