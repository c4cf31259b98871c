/*
 * Marker interface that adds nothing to ResponseCallback except a distinct type.
 */
package vcc.view;

import app.ui.ResponseCallback;

public interface VccContract extends ResponseCallback {
}
