package callbacks;

/**
 * Adds no members of its own; it only makes app.ui.ResultCallback available under this package.
 */
public interface ResultCallback extends app.ui.ResultCallback {}
