/*
 * Empty interface; BackPressCallback casts the generated component through it.
 */
package app.ui;

public interface Marker {}
