/*
 * Defines the string codes used for prepaid card status values and transit flags, with FLAG_
 * constants for transit permission and STATUS_ constants for card states. The values are plain
 * literals matched as exact text, so renaming one changes what it matches. The class holds no
 * state, and its Companion has no members.
 */
package com.renretia.unified.nets.entities.prepaid;

import runtime.ConstructorMarker;

public final class CardStatus {
    /**
     * One shared instance, created when the class loads; it only serves as a holder, since
     * Companion declares nothing.
     */
    public static final Companion Companion = new Companion();
    public static final String FLAG_LOW_FUND_TRANSIT_NOT_ALLOWED = "LOW_FUND_TRANSIT_NOT_ALLOWED";
    public static final String FLAG_TRANSIT_ALLOWED = "TRANSIT_ALLOWED";
    public static final String FLAG_TRANSIT_NOT_ALLOWED = "TRANSIT_NOT_ALLOWED";
    public static final String STATUS_ACTIVE = "ACTIVE";
    public static final String STATUS_BLOCKED = "BLOCKED";
    public static final String STATUS_ERROR = "ERROR";
    public static final String STATUS_EXP1 = "EXP1";
    public static final String STATUS_EXP2 = "EXP2";
    public static final String STATUS_EXP3 = "EXP3";
    public static final String STATUS_EXP4 = "EXP4";
    public static final String STATUS_LOCKED = "LOCKED";
    public static final String STATUS_LOW_FUND = "LOW_FUND";
    public static final String STATUS_PRE_ACTIVE = "PREACTIVE";
    public static final String STATUS_PROCESSING = "PROCESSING";
    public static final String STATUS_SUCCESS = "SUCCESSFUL";
    public static final String STATUS_SUSPENDED = "SUSPENDED";
    public static final String STATUS_TRM1 = "TRM1";
    public static final String STATUS_TRM2 = "TRM2";
    public static final String STATUS_TRM3 = "TRM3";
    public static final String STATUS_VOID = "VOID";

    public static final class Companion {
        /**
         * Private, so outside code can build a Companion only through the public ConstructorMarker
         * constructor, which delegates here and never reads its argument.
         */
        private Companion() {
        }

        public Companion(ConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
