package app.collections;

/**
 * Empty abstract subclass of CollectionUtils2 that adds no members.
 */
public abstract class IntermediateBase extends CollectionUtils2 {}
