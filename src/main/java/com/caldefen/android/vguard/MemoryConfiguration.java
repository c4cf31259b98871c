package com.caldefen.android.vguard;

/** How much memory the engine may use for its scan tables. */
public enum MemoryConfiguration {
    DEFAULT,
    HIGH
}
