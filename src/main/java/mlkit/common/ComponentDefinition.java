/*
 * Holds the ValueProvider that the ModelManager factory in OptionalModuleUtils resolves from the
 * container by class.
 */
package mlkit.common;

import providers.ValueProvider;

public final class ComponentDefinition {
    public final ValueProvider definition;

    public ComponentDefinition(ValueProvider state) {
        this.definition = state;
    }
}
