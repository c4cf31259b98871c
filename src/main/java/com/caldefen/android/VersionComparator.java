/*
 * Compares version strings by splitting each into segments and comparing the pairs at matching
 * positions, numerically when both parse as ints and as strings otherwise. The first unequal pair
 * decides the result, and a tie on every shared position falls back to the segment counts.
 * decodeString builds the split pattern using the constants table and IntFolder. compareVersions
 * advances its loop index through IntMixer, IntCombiner, ArithmeticHelper and IntFolder results
 * carried across iterations. constants is filled once in the static block and only read after
 * that.
 */
package com.caldefen.android;

import com.quamera.nofsdk.card.ArithmeticHelper;
import com.quamera.nofsdk.card.IntCombiner;
import com.quamera.nofsdk.card.IntFolder;
import com.quamera.nofsdk.card.IntMixer;

public final class VersionComparator {
    /**
     * Key table read by both methods. Each entry is XORed with its own fixed mask before use:
     * 0x368f3f60 for index 0, 0x35360b80 for 1, 0x5f9d6217 for 2 and 0x2905f33d for 3.
     */
    private static long[] constants = new long[4];

    static {
        constants[0] = 915357536;
        constants[1] = 892734337;
        constants[2] = 1604127547;
        constants[3] = 688196802;
    }

    // Decodes an obfuscated string character by character; the loop advances by one.
    public static String decodeString(String encoded) {
        // One output char is appended for each index the loop visits, so the result length equals
        // the number of passes.
        StringBuilder result = new StringBuilder();
        // stepKey and notIndex are assigned at the end of the body, which runs before every
        // update, so Java's definite-assignment rule is met without initial values.
        long stepKey;
        int notIndex;
        // With k = (int) stepKey ^ 0x35360b80 and X = ~k | notIndex, the update is i + k + k + X +
        // (k + i - (k + i + k + X)), which reduces to i + k. notIndex cancels out, so the step
        // depends only on constants[1]. The start index is (int) constants[0] ^ 0x368f3f60.
        for (int i = (int) constants[0] ^ 0x368f3f60; i < encoded.length(); i = i + ((int) stepKey ^ 0x35360b80)
                + ((int) stepKey ^ 0x35360b80) + (~((int) stepKey ^ 0x35360b80) | notIndex) + (((int) stepKey ^ 0x35360b80) + i
                - (((int) stepKey ^ 0x35360b80) + i + ((int) stepKey ^ 0x35360b80) + (~((int) stepKey ^ 0x35360b80) | notIndex)))) {
            char ch = encoded.charAt(i);
            // The keys are re-read from constants on every pass. charKey is masked with 0x5f9d6217
            // and unitKey with 0x35360b80 before entering the arithmetic.
            long[] table = constants;
            long charKey = table[2];
            long unitKey = table[1];
            int notCh = ~ch;
            // The four fold arguments are built from ch, notCh (~ch) and the masked keys. Because
            // % binds tighter than ^, the fold result is XORed with i % ((int) table[3] ^
            // 0x2905f33d), so the value applied varies with position. The cast to char keeps only
            // the low 16 bits.
            result.append((char) (IntFolder.fold(ch + ((int) charKey ^ 0x5f9d6217) + ((int) unitKey ^ 0x35360b80),
                    ~((int) charKey ^ 0x5f9d6217) | notCh, ((int) charKey ^ 0x5f9d6217) + ch,
                    ((int) charKey ^ 0x5f9d6217) + ch + ((int) unitKey ^ 0x35360b80) + (~((int) charKey ^ 0x5f9d6217) | notCh))
                    ^ i % ((int) table[3] ^ 0x2905f33d)));
            // These values feed the following update expression; notIndex holds ~i for the index
            // just processed.
            stepKey = constants[1];
            notIndex = ~i;
        }
        return result.toString();
    }

    /**
     * When both segments parse as int, this returns Integer.compare, so "10" against "9" gives 1.
     * If either fails, including values beyond int range or an empty segment, it falls back to
     * String.compareTo, whose result can exceed 1 in magnitude: "10" against "9a" compares '1'
     * with '9' and gives -8.
     */
    private static int compareSegment(String a, String b) {
        try {
            int num1 = Integer.parseInt(a);
            int num2 = Integer.parseInt(b);
            return Integer.compare(num1, num2);
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    // Compares two version strings segment by segment, numerically where both segments are numbers.
    public static int compareVersions(String version1, String version2) {
        // Both strings are split with the same decoded pattern. split drops trailing empty
        // strings, which changes the segment counts compared at the end.
        String[] v1Segments = version1.split(decodeString(""));
        String[] v2Segments = version2.split(decodeString(""));
        // Each of these carries a value from one pass's body to the update expression, and the
        // body assigns all of them before the first update reads them.
        long[] table;
        int notIndex;
        long stepKey1;
        int stepPart;
        int stepMix1;
        long stepKey2;
        int stepMix2;
        long stepKey3;
        int stepFold;
        // The loop stops at the shorter array, so positions beyond it are never read on either
        // side. The stepKey2 terms have the form k + k + X + (k + i - (k + i + k + X)), which
        // reduces to k, while the rest of the step comes from stepKey1, stepKey3, stepMix1,
        // stepMix2, stepFold and stepPart.
        for (int i = (int) constants[0] ^ 0x368f3f60; i < Math.min(v1Segments.length, v2Segments.length); i = i
                + ((int) stepKey2 ^ 0x35360b80) + ((int) stepKey2 ^ 0x35360b80) + (~((int) stepKey2 ^ 0x35360b80) | notIndex) + (((int) stepKey2
                ^ 0x35360b80) + i
                - (((int) stepKey2 ^ 0x35360b80) + i + ((int) stepKey2 ^ 0x35360b80) + (~((int) stepKey2 ^ 0x35360b80) | notIndex)))
                + ((int) stepKey2 ^ 0x35360b80) + (stepMix2 | ~((int) stepKey3 ^ 0x35360b80)) + (((int) stepKey1 ^ 0x35360b80) + i
                + ((int) stepKey1 ^ 0x35360b80) + (~((int) stepKey1 ^ 0x35360b80) | notIndex) + (((int) stepKey1 ^ 0x35360b80) + i
                - (((int) stepKey1 ^ 0x35360b80) + i + ((int) stepKey1 ^ 0x35360b80) + (~((int) stepKey1 ^ 0x35360b80) | notIndex))) - (((int) stepKey1
                ^ 0x35360b80) + i + ((int) stepKey1 ^ 0x35360b80) + (~((int) stepKey1 ^ 0x35360b80) | notIndex) + (((int) stepKey1 ^ 0x35360b80)
                + i - (((int) stepKey1 ^ 0x35360b80) + i + ((int) stepKey1 ^ 0x35360b80) + (~((int) stepKey1 ^ 0x35360b80) | notIndex)))
                + ((int) stepKey1 ^ 0x35360b80) + (stepMix1 | ~((int) stepKey2 ^ 0x35360b80)))) + ((int) stepKey3 ^ 0x35360b80)
                + (~((int) table[1] ^ 0x35360b80) | stepFold) + stepPart) {
            // The first unequal pair returns its comparison unchanged; segments 1,4 against 1,12
            // give Integer.compare(4, 12) = -1 at the second pair.
            int comparison = compareSegment(v1Segments[i], v2Segments[i]);
            if (comparison != 0) {
                return comparison;
            }
            // From here to the end of the body, nothing touches comparison or the segment arrays;
            // the results feed only the step variables and so only the next index.
            table = constants;
            long unitKey1 = table[1];
            // notIndex and prevIndex are captured from the current i, and every helper call below
            // receives both together with a masked constants[1].
            notIndex = ~i;
            int prevIndex = i - 1;
            int mix1 = IntMixer.mix(prevIndex, (int) unitKey1 ^ 0x35360b80, notIndex, prevIndex, ((int) unitKey1 ^ 0x35360b80) + prevIndex + notIndex);
            long unitKey2 = table[1];
            int mix2 = IntMixer.mix(prevIndex, (int) unitKey2 ^ 0x35360b80, notIndex, prevIndex, ((int) unitKey2 ^ 0x35360b80) + prevIndex + notIndex);
            long unitKey3 = table[1];
            // partial has the same shape as the update expression, built from unitKey1 to unitKey3
            // with mix1 and mix2; a matching block is later subtracted from it to form stepPart.
            int partial = ((int) unitKey2 ^ 0x35360b80) + i + ((int) unitKey2 ^ 0x35360b80) + (~((int) unitKey2 ^ 0x35360b80) | notIndex)
                    + (((int) unitKey2 ^ 0x35360b80) + i
                    - (((int) unitKey2 ^ 0x35360b80) + i + ((int) unitKey2 ^ 0x35360b80) + (~((int) unitKey2 ^ 0x35360b80) | notIndex)))
                    + ((int) unitKey2 ^ 0x35360b80) + (mix2 | ~((int) unitKey3 ^ 0x35360b80)) + (((int) unitKey1 ^ 0x35360b80) + i
                    + ((int) unitKey1 ^ 0x35360b80) + (~((int) unitKey1 ^ 0x35360b80) | notIndex) + (((int) unitKey1 ^ 0x35360b80) + i
                    - (((int) unitKey1 ^ 0x35360b80) + i + ((int) unitKey1 ^ 0x35360b80) + (~((int) unitKey1 ^ 0x35360b80) | notIndex)))
                    - (((int) unitKey1 ^ 0x35360b80) + i + ((int) unitKey1 ^ 0x35360b80) + (~((int) unitKey1 ^ 0x35360b80) | notIndex)
                    + (((int) unitKey1 ^ 0x35360b80) + i
                    - (((int) unitKey1 ^ 0x35360b80) + i + ((int) unitKey1 ^ 0x35360b80) + (~((int) unitKey1 ^ 0x35360b80) | notIndex)))
                    + ((int) unitKey1 ^ 0x35360b80) + (mix1 | ~((int) unitKey2 ^ 0x35360b80))));
            int mix3 = IntMixer.mix(prevIndex, (int) unitKey3 ^ 0x35360b80, notIndex, prevIndex, ((int) unitKey3 ^ 0x35360b80) + prevIndex + notIndex);
            long unitKey4 = table[1];
            int mix4 = IntMixer.mix(prevIndex, (int) unitKey4 ^ 0x35360b80, notIndex, prevIndex, ((int) unitKey4 ^ 0x35360b80) + prevIndex + notIndex);
            long unitKey5 = table[1];
            int computed1 = ArithmeticHelper.compute(prevIndex, (int) unitKey5 ^ 0x35360b80, notIndex, prevIndex);
            int combined1 = IntCombiner.combine(prevIndex, (int) table[1] ^ 0x35360b80, notIndex, computed1);
            long unitKey6 = table[1];
            int mixSum1 = IntMixer.mix(prevIndex, (int) unitKey6 ^ 0x35360b80, notIndex, prevIndex, ((int) unitKey6 ^ 0x35360b80) + prevIndex + notIndex)
                    + (combined1 + ((int) unitKey6 ^ 0x35360b80));
            int computed2 = ArithmeticHelper.compute(prevIndex, (int) table[1] ^ 0x35360b80, notIndex, prevIndex);
            int combined2 = IntCombiner.combine(prevIndex, (int) table[1] ^ 0x35360b80, notIndex, computed2);
            int computed3 = ArithmeticHelper.compute(prevIndex, (int) table[1] ^ 0x35360b80, notIndex, prevIndex);
            int combined3 = IntCombiner.combine(prevIndex, (int) table[1] ^ 0x35360b80, notIndex, computed3);
            long unitKey7 = table[1];
            // folded reaches the index only through the term folded | ~((int) stepKey1 ^
            // 0x35360b80) inside stepPart.
            int folded = IntFolder.fold(combined3 + ((int) unitKey7 ^ 0x35360b80),
                    IntMixer.mix(prevIndex, (int) unitKey7 ^ 0x35360b80, notIndex, prevIndex, ((int) unitKey7 ^ 0x35360b80) + prevIndex + notIndex), combined2, mixSum1);
            stepKey1 = table[1];
            // stepKey1 is read on the line before because the last term of this expression uses
            // it; the subtracted block is built from unitKey3 to unitKey5, mix3 and mix4.
            stepPart = partial - (((int) unitKey4 ^ 0x35360b80) + i + ((int) unitKey4 ^ 0x35360b80) + (~((int) unitKey4 ^ 0x35360b80) | notIndex)
                    + (((int) unitKey4 ^ 0x35360b80) + i
                    - (((int) unitKey4 ^ 0x35360b80) + i + ((int) unitKey4 ^ 0x35360b80) + (~((int) unitKey4 ^ 0x35360b80) | notIndex)))
                    + ((int) unitKey4 ^ 0x35360b80) + (mix4 | ~((int) unitKey5 ^ 0x35360b80)) + (((int) unitKey3 ^ 0x35360b80) + i
                    + ((int) unitKey3 ^ 0x35360b80) + (~((int) unitKey3 ^ 0x35360b80) | notIndex) + (((int) unitKey3 ^ 0x35360b80) + i
                    - (((int) unitKey3 ^ 0x35360b80) + i + ((int) unitKey3 ^ 0x35360b80) + (~((int) unitKey3 ^ 0x35360b80) | notIndex)))
                    - (((int) unitKey3 ^ 0x35360b80) + i + ((int) unitKey3 ^ 0x35360b80) + (~((int) unitKey3 ^ 0x35360b80) | notIndex)
                    + (((int) unitKey3 ^ 0x35360b80) + i
                    - (((int) unitKey3 ^ 0x35360b80) + i + ((int) unitKey3 ^ 0x35360b80) + (~((int) unitKey3 ^ 0x35360b80) | notIndex)))
                    + ((int) unitKey3 ^ 0x35360b80) + (mix3 | ~((int) unitKey4 ^ 0x35360b80)))) + ((int) unitKey5 ^ 0x35360b80)
                    + (folded | ~((int) stepKey1 ^ 0x35360b80)));
            // stepMix1, stepKey2, stepMix2 and stepKey3 are set after stepPart, and each is then
            // read by the update expression.
            stepMix1 = IntMixer.mix(prevIndex, (int) stepKey1 ^ 0x35360b80, notIndex, prevIndex, ((int) stepKey1 ^ 0x35360b80) + prevIndex + notIndex);
            stepKey2 = table[1];
            stepMix2 = IntMixer.mix(prevIndex, (int) stepKey2 ^ 0x35360b80, notIndex, prevIndex, ((int) stepKey2 ^ 0x35360b80) + prevIndex + notIndex);
            stepKey3 = table[1];
            int computed4 = ArithmeticHelper.compute(prevIndex, (int) stepKey3 ^ 0x35360b80, notIndex, prevIndex);
            int combined4 = IntCombiner.combine(prevIndex, (int) table[1] ^ 0x35360b80, notIndex, computed4);
            long unitKey8 = table[1];
            int mixSum2 = IntMixer.mix(prevIndex, (int) unitKey8 ^ 0x35360b80, notIndex, prevIndex, ((int) unitKey8 ^ 0x35360b80) + prevIndex + notIndex)
                    + (combined4 + ((int) unitKey8 ^ 0x35360b80));
            int computed5 = ArithmeticHelper.compute(prevIndex, (int) table[1] ^ 0x35360b80, notIndex, prevIndex);
            int combined5 = IntCombiner.combine(prevIndex, (int) table[1] ^ 0x35360b80, notIndex, computed5);
            int computed6 = ArithmeticHelper.compute(prevIndex, (int) table[1] ^ 0x35360b80, notIndex, prevIndex);
            int combined6 = IntCombiner.combine(prevIndex, (int) table[1] ^ 0x35360b80, notIndex, computed6);
            long unitKey9 = table[1];
            // stepFold mirrors folded but uses unitKey9, combined5, combined6 and mixSum2, and
            // enters the update only through ~((int) table[1] ^ 0x35360b80) | stepFold.
            stepFold = IntFolder.fold(combined6 + ((int) unitKey9 ^ 0x35360b80),
                    IntMixer.mix(prevIndex, (int) unitKey9 ^ 0x35360b80, notIndex, prevIndex, ((int) unitKey9 ^ 0x35360b80) + prevIndex + notIndex), combined5, mixSum2);
        }
        // When every compared pair is equal, the string with more segments ranks higher: 2
        // segments against 3 gives Integer.compare(2, 3) = -1, and equal counts give 0.
        return Integer.compare(v1Segments.length, v2Segments.length);
    }
}
