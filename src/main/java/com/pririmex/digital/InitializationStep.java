/*
 * Enumerates initialization steps; INITIALIZE_PROJECT is its only constant.
 */
package com.pririmex.digital;

public enum InitializationStep {
    INITIALIZE_PROJECT
}
