package callbacks;

/**
 * Adds no members of its own; it only makes ui.ResultCallback available under this package.
 */
public interface ResultCallback extends ui.ResultCallback {}
