package app.collections;

/**
 * Empty abstract subclass of IntermediateBase that adds no members.
 */
public abstract class FinalBase extends IntermediateBase {}
