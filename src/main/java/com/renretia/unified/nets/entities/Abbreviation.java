/*
 * Maps three-letter codes to int resource ids through a fixed table sorted by code. getFullString
 * wraps the requested code in a probe AbbrItem, binary-searches the table using
 * AbbrItem.compareTo, and returns the matching entry's resId or throws
 * Resources.NotFoundException. The table is static and shared by every caller. The search is
 * correct only while the entries stay in ascending String order and no abbr changes, because no
 * lookup re-sorts or checks the order.
 */
package com.renretia.unified.nets.entities;

import android.content.res.Resources;

import java.util.Arrays;

/**
 * Everything here is static, so callers use the class directly and never need an instance; all
 * state lives in the table below.
 */
public final class Abbreviation {

    /**
     * Entries must stay in ascending order of abbr under String.compareTo, which is case-sensitive
     * and compares one character at a time, because getFullString relies on Arrays.binarySearch.
     * An entry added out of place raises no error, but it can make existing codes unfindable.
     * Several codes may share one resId, as the two marked pairs do, but each abbr must appear
     * only once, since with duplicates binarySearch may return either copy. For example, a new
     * code that sorts between BNV and BPJ belongs between those rows, and appending it after YWT
     * would break the order.
     */
    private final static com.renretia.unified.nets.entities.Abbreviation.AbbrItem[] abbrList = {
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("ADM", 2131822076),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("ALJ", 2131822077),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("AMK", 2131822078),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BBS", 2131822087),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BBT", 2131822090),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BDK", 2131822081),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BDL", 2131822086),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BFT", 2131822080),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BGB", 2131822092),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BGK", 2131822088),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BGS", 2131822089),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BHC", 2131822082),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BKB", 2131822091),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BLY", 2131822079),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BNK", 2131822083),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BNL", 2131822084),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BNV", 2131822094),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BPJ", 2131822093),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BSH", 2131822082),// same as BHC in description
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("BTN", 2131822085),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("CCK", 2131822099),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("CDT", 2131822095),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("CGA", 2131822096),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("CLE", 2131822102),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("CNG", 2131822098),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("CNT", 2131822097),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("COM", 2131822103),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("CQY", 2131822101),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("CTH", 2131822100),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("DBG", 2131822105),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("DKT", 2131822104),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("DVR", 2131822106),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("EPN", 2131822107),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("EUN", 2131822108),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("FRP", 2131822110),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("FRR", 2131822111),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("HBF", 2131822112),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("HGN", 2131822115),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("HLV", 2131822114),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("HPV", 2131822113),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("JKN", 2131822116),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("JUR", 2131822117),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("KAL", 2131822118),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("KEM", 2131822119),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("KRG", 2131822120),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("KRJ", 2131822123),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("KTB", 2131822121),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("KVN", 2131822122),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("LBD", 2131822124),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("LKS", 2131822125),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("LRC", 2131822128),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("LTI", 2131822127),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("LVR", 2131822126),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("MBT", 2131822133),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("MPS", 2131822129),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("MRB", 2131822130),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("MRM", 2131822132),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("MSL", 2131822131),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("NCH", 2131822135),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("NEW", 2131822134),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("NOV", 2131822136),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("ONH", 2131822137),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("ORC", 2131822138),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("OTP", 2131822139),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("PGL", 2131822146),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("PMN", 2131822145),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("PNR", 2131822143),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("PPJ", 2131822140),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("PSR", 2131822141),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("PTP", 2131822144),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("PYL", 2131822142),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("QUE", 2131822147),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("RDH", 2131822149),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("RFP", 2131822148),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("SBW", 2131822150),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("SDM", 2131822155),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("SER", 2131822152),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("SIM", 2131822153),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("SKG", 2131822151),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("SOM", 2131822154),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("SRC", 2131822152),// same as SER in description
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("TAM", 2131822157),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("TAP", 2131822163),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("TAS", 2131822156),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("TIB", 2131822162),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("TLA", 2131822160),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("TLB", 2131822161),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("TNM", 2131822158),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("TPG", 2131822159),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("TSG", 2131822156),// same as TAS in description
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("WDL", 2131822164),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("WLH", 2131822165),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("XPO", 2131822109),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("YCK", 2131822167),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("YIS", 2131822168),
            new com.renretia.unified.nets.entities.Abbreviation.AbbrItem("YWT", 2131822166)
    };

    /**
     * Returns the resId paired with the given code, matching it exactly and case-sensitively, so
     * "bnk" or "BNK " finds nothing. A null argument throws NullPointerException from
     * String.compareTo during the search, not the not-found exception.
     */
    public static int getFullString(String abbreviation) {
        // The probe's resId of 0 is never read: compareTo looks only at abbr, so the probe matches
        // whichever table entry has the same code.
        com.renretia.unified.nets.entities.Abbreviation.AbbrItem pos = new com.renretia.unified.nets.entities.Abbreviation.AbbrItem(abbreviation, 0);
        int s;
        // Arrays.binarySearch halves the range on each step, so the 96-entry table needs at most
        // seven comparisons. A found entry yields its index, for example 14 for "BNK". A miss
        // yields a negative value that encodes where the code would be inserted, which is why only
        // the sign is tested below.
        s = Arrays.binarySearch(abbrList, pos);
        // Any negative result means there is no exact match, including -1 for a code that sorts
        // before "ADM".
        if (s < 0) {
            throw new Resources.NotFoundException("abbreviation name note found");
        }
        // s is in bounds here because binarySearch returned the non-negative index of an existing
        // entry; for "BNK" this returns 2131822083.
        return abbrList[s].resId;

    }

    /**
     * One table row pairing a code with its resId. The search orders and matches rows by abbr
     * alone. equals and hashCode are not overridden, so two items with the same abbr are equal
     * only to compareTo, not to equals or to hash-based collections.
     */
    public static class AbbrItem implements Comparable<com.renretia.unified.nets.entities.Abbreviation.AbbrItem> {
        /**
         * This is the table's sort key; changing it on a table entry breaks the sorted order the
         * search needs.
         */
        public String abbr;
        /**
         * This is the value getFullString returns; it plays no part in ordering, so entries may
         * repeat it.
         */
        public int resId;

        public AbbrItem(String name, int resId) {
            this.abbr = name;
            this.resId = resId;
        }

        @Override
        public int compareTo(com.renretia.unified.nets.entities.Abbreviation.AbbrItem another) {
            // Delegates to String.compareTo, which gives a negative, zero or positive result by
            // comparing characters in turn. Uppercase letters sort before lowercase, so "Bnk"
            // sorts after "BNK". A null abbr on either side throws NullPointerException.
            return this.abbr.compareTo(another.abbr);
        }
    }

}
