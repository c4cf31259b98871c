/*
 * Receives the negative or positive choice from a confirm dialog's buttons.
 */
package app.account;

public interface DialogCallback {
    void onNegative();
    void onPositive();
}
