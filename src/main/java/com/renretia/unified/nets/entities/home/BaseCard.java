/*
 * Abstract base whose subclasses each report an integer kind through type().
 */
package com.renretia.unified.nets.entities.home;

public abstract class BaseCard {
    abstract public int type();
}
