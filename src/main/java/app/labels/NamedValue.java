/*
 * Base value type whose toString() and toLabel() both come from the subclass's label(). toLabel
 * passes that string to Labels.of.
 */
package app.labels;

import app.descriptors.Label;
import app.descriptors.Labels;

import app.descriptors.source.LabelSource;

public abstract class NamedValue implements LabelSource
{
    @Override
    public final Label toLabel()
    {
        return Labels.of(label());
    }

    @Override
    public final String toString()
    {
        return label();
    }

    public abstract String label();
}
