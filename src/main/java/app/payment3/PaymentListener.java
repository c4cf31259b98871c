/*
 * Adds no members of its own beyond what Destroyable declares.
 */
package app.payment3;

import app.ui.Destroyable;

public interface PaymentListener extends Destroyable {
}
