package com.caldefen.android;

import com.quamera.nofsdk.card.IntCombiner;
import com.quamera.nofsdk.card.IntReducer;
import com.quamera.nofsdk.card.ArithmeticHelper;
import com.quamera.nofsdk.card.IntMixer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends JSONObject to read two JSON arrays out of a text and keep each one as a list of strings.
 * parse sends the text through the private constructor to the JSONObject parser. It looks up both
 * arrays under names returned by decodeText, copies each element that two index loops visit into a
 * local list, and attaches both lists to the result at the end. decodeText builds a string one
 * character at a time from the static keys table. toString uses it to frame both lists. The keys
 * table is filled once in the static initializer and after that is only read.
 */
public final class DualListJson extends JSONObject {
   /**
    * Elements of the first array, each stored in its toString form. The public constructor leaves
    * this null until it is assigned.
    */
   public List<String> entries;
   /**
    * Elements of the second array, filled the same way as entries and independent of it in length.
    */
   public List<String> labels;
   /**
    * Shared by parse, toString and decodeText. Each start index, loop step and per-character mask
    * in this class comes from one of these entries XORed with a fixed int, so changing an entry
    * changes the looked-up names and the loop steps together.
    */
   private static long[] keys = new long[5];

   static {
      // Index 0 feeds the closing character in toString. Index 1 feeds the start of every loop,
      // index 2 the loop steps, and indexes 3 and 4 the per-character transform in decodeText.
      keys[0] = 1648206485L;
      keys[1] = 1228171995L;
      keys[2] = 1897445403L;
      keys[3] = 1671045377L;
      keys[4] = 993732688L;
   }

   /**
    * Only parse calls this. The JSONObject parser throws JSONException on malformed text, so
    * nothing below runs for bad input.
    */
   private DualListJson(String json) throws JSONException {
      super(json);
   }

   /**
    * Creates an empty object with entries and labels still null; toString then prints each of them
    * as null through StringBuilder.append.
    */
   public DualListJson() {
   }

   // Both loop steps are written as opaque arithmetic over the key table.
   public static DualListJson parse(String json) throws JSONException {
      DualListJson result = new DualListJson(json);
      // getJSONArray throws JSONException when the name is missing or its value is not an array,
      // so parse then fails as a whole and never returns partial lists.
      JSONArray entryArray = result.getJSONArray(decodeText(""));
      JSONArray labelArray = result.getJSONArray(decodeText(""));
      // The lists are built locally and attached to result only after both loops finish, so an
      // exception in either loop leaves no half-filled object behind.
      ArrayList<String> entryList = new ArrayList<>();
      ArrayList<String> labelList = new ArrayList<>();

      // The start comes from keys[1] XORed with a fixed mask. The label loop uses the same
      // expression, so both arrays are read from the same first position.
      int i = (int) DualListJson.keys[1] ^ 0x49346adb;
      int entryCount = entryArray.length();
      // These are declared without values because the loop update reads them. Java accepts this
      // because the body assigns each one before the update first runs.
      int inverted;
      int previous;
      long[] table;
      long stepKey;
      int stepDelta;
      int stepMix;
      long baseKey;
      int baseMix;
      long maskKey;
      int reduceSum;
      int reduceLeft;
      int reduceRight;
      long reduceKey;
      // In expanded form the baseKey block comes to i plus twice the masked key, and the stepKey
      // block to minus the masked key minus (stepMix | ~key). Adding the masked maskKey, the
      // reduce term and stepDelta gives the rest. Int arithmetic wraps, so these cancellations
      // hold even on overflow. If the helpers return equal results for equal arguments, the update
      // reduces to i plus the masked table[2]. With that step k, the visited indexes are 0-based
      // multiples of k below entryCount.
      for (; i < entryCount; i = i + ((int) baseKey ^ 0x7118b81a) + ((int) baseKey ^ 0x7118b81a) + (~((int) baseKey ^ 0x7118b81a) | inverted)
              + (i + ((int) baseKey ^ 0x7118b81a)
              - (i + ((int) baseKey ^ 0x7118b81a) + ((int) baseKey ^ 0x7118b81a) + (~((int) baseKey ^ 0x7118b81a) | inverted)))
              + ((int) baseKey ^ 0x7118b81a) + (baseMix | ~((int) maskKey ^ 0x7118b81a)) + (i + ((int) stepKey ^ 0x7118b81a)
              + ((int) stepKey ^ 0x7118b81a) + (~((int) stepKey ^ 0x7118b81a) | inverted) + (i + ((int) stepKey ^ 0x7118b81a)
              - (i + ((int) stepKey ^ 0x7118b81a) + ((int) stepKey ^ 0x7118b81a) + (~((int) stepKey ^ 0x7118b81a) | inverted))) - (i
              + ((int) stepKey ^ 0x7118b81a) + ((int) stepKey ^ 0x7118b81a) + (~((int) stepKey ^ 0x7118b81a) | inverted) + (i
              + ((int) stepKey ^ 0x7118b81a)
              - (i + ((int) stepKey ^ 0x7118b81a) + ((int) stepKey ^ 0x7118b81a) + (~((int) stepKey ^ 0x7118b81a) | inverted)))
              + ((int) stepKey ^ 0x7118b81a) + (stepMix | ~((int) baseKey ^ 0x7118b81a)))) + ((int) maskKey ^ 0x7118b81a) + (IntReducer.reduce(reduceRight
              + ((int) reduceKey ^ 0x7118b81a), IntMixer.mix(previous, (int) reduceKey ^ 0x7118b81a, inverted, previous, ((int) reduceKey ^ 0x7118b81a) + previous + inverted),
              reduceLeft, reduceSum) | ~((int) table[2] ^ 0x7118b81a)) + stepDelta) {
         // Each visited element is kept as its toString text, so numbers, booleans and nested
         // objects all become strings, and a JSON null becomes the text of JSONObject.NULL.
         entryList.add(entryArray.get(i).toString());
         // From here to the end of the body, the code only prepares values that the loop update
         // reads; none of it touches the lists or the arrays.
         table = DualListJson.keys;
         long lowKey = table[2];
         // inverted, previous and the masked table[2] are the inputs from which each helper result
         // below is derived.
         inverted = ~i;
         previous = i - 1;
         // lowMix and midMix are built from identical arguments, and partial adds one of them and
         // subtracts the other.
         int lowMix = IntMixer.mix(previous, (int) lowKey ^ 0x7118b81a, inverted, previous, ((int) lowKey ^ 0x7118b81a) + previous + inverted);
         long midKey = table[2];
         int midMix = IntMixer.mix(previous, (int) midKey ^ 0x7118b81a, inverted, previous, ((int) midKey ^ 0x7118b81a) + previous + inverted);
         long highKey = table[2];
         // Written out, partial comes to i plus the masked key plus (midMix | ~key) minus (lowMix
         // | ~key). The long runs of key, i and (~key | inverted) cancel within themselves.
         int partial = ((int) midKey ^ 0x7118b81a) + i + ((int) midKey ^ 0x7118b81a) + (~((int) midKey ^ 0x7118b81a) | inverted)
                 + (((int) midKey ^ 0x7118b81a) + i
                 - (((int) midKey ^ 0x7118b81a) + i + ((int) midKey ^ 0x7118b81a) + (~((int) midKey ^ 0x7118b81a) | inverted)))
                 + ((int) midKey ^ 0x7118b81a) + (midMix | ~((int) highKey ^ 0x7118b81a)) + (((int) lowKey ^ 0x7118b81a) + i
                 + ((int) lowKey ^ 0x7118b81a) + (~((int) lowKey ^ 0x7118b81a) | inverted) + (((int) lowKey ^ 0x7118b81a) + i
                 - (((int) lowKey ^ 0x7118b81a) + i + ((int) lowKey ^ 0x7118b81a) + (~((int) lowKey ^ 0x7118b81a) | inverted)))
                 - (((int) lowKey ^ 0x7118b81a) + i + ((int) lowKey ^ 0x7118b81a) + (~((int) lowKey ^ 0x7118b81a) | inverted)
                 + (((int) lowKey ^ 0x7118b81a) + i
                 - (((int) lowKey ^ 0x7118b81a) + i + ((int) lowKey ^ 0x7118b81a) + (~((int) lowKey ^ 0x7118b81a) | inverted)))
                 + ((int) lowKey ^ 0x7118b81a) + (lowMix | ~((int) midKey ^ 0x7118b81a))));
         int highMix = IntMixer.mix(previous, (int) highKey ^ 0x7118b81a, inverted, previous, ((int) highKey ^ 0x7118b81a) + previous + inverted);
         long upperKey = table[2];
         int upperMix = IntMixer.mix(previous, (int) upperKey ^ 0x7118b81a, inverted, previous, ((int) upperKey ^ 0x7118b81a) + previous + inverted);
         long topKey = table[2];
         // The same compute-then-combine pair, with the same arguments, is repeated for
         // leftCombined, rightCombined, maskCombined, reduceLeft and reduceRight.
         int topValue = ArithmeticHelper.compute(previous, (int) topKey ^ 0x7118b81a, inverted, previous);
         int topCombined = IntCombiner.combine(previous, (int) table[2] ^ 0x7118b81a, inverted, topValue);
         long sumKey = table[2];
         int sum = IntMixer.mix(previous, (int) sumKey ^ 0x7118b81a, inverted, previous, ((int) sumKey ^ 0x7118b81a) + previous + inverted)
                 + (topCombined + ((int) sumKey ^ 0x7118b81a));
         int leftValue = ArithmeticHelper.compute(previous, (int) table[2] ^ 0x7118b81a, inverted, previous);
         int leftCombined = IntCombiner.combine(previous, (int) table[2] ^ 0x7118b81a, inverted, leftValue);
         int rightValue = ArithmeticHelper.compute(previous, (int) table[2] ^ 0x7118b81a, inverted, previous);
         int rightCombined = IntCombiner.combine(previous, (int) table[2] ^ 0x7118b81a, inverted, rightValue);
         long reducedKey = table[2];
         // The arguments here match those the loop update later passes to IntReducer.reduce,
         // because reduceRight, reduceLeft and reduceSum are rebuilt the same way below. The
         // update's reduce term therefore offsets the one subtracted here whenever the helper is
         // repeatable.
         int reduced = IntReducer.reduce(((int) reducedKey ^ 0x7118b81a) + rightCombined,
                 IntMixer.mix(previous, (int) reducedKey ^ 0x7118b81a, inverted, previous, ((int) reducedKey ^ 0x7118b81a) + previous + inverted), leftCombined, sum);
         stepKey = table[2];
         // stepDelta is partial minus the matching upperKey/highKey construction, minus the masked
         // topKey, minus (reduced | ~key). With repeatable helpers the four mix terms cancel, and
         // stepDelta plus the update's reduce term comes to minus the masked key.
         stepDelta = partial - ((reduced | ~((int) stepKey ^ 0x7118b81a)) + (((int) upperKey ^ 0x7118b81a) + i + ((int) upperKey ^ 0x7118b81a)
                 + (~((int) upperKey ^ 0x7118b81a) | inverted) + (((int) upperKey ^ 0x7118b81a) + i
                 - (((int) upperKey ^ 0x7118b81a) + i + ((int) upperKey ^ 0x7118b81a) + (~((int) upperKey ^ 0x7118b81a) | inverted)))
                 + ((int) upperKey ^ 0x7118b81a) + (upperMix | ~((int) topKey ^ 0x7118b81a)) + (((int) highKey ^ 0x7118b81a) + i
                 + ((int) highKey ^ 0x7118b81a) + (~((int) highKey ^ 0x7118b81a) | inverted) + (((int) highKey ^ 0x7118b81a) + i
                 - (((int) highKey ^ 0x7118b81a) + i + ((int) highKey ^ 0x7118b81a) + (~((int) highKey ^ 0x7118b81a) | inverted)))
                 - (((int) highKey ^ 0x7118b81a) + i + ((int) highKey ^ 0x7118b81a) + (~((int) highKey ^ 0x7118b81a) | inverted)
                 + (((int) highKey ^ 0x7118b81a) + i
                 - (((int) highKey ^ 0x7118b81a) + i + ((int) highKey ^ 0x7118b81a) + (~((int) highKey ^ 0x7118b81a) | inverted)))
                 + ((int) highKey ^ 0x7118b81a) + (highMix | ~((int) upperKey ^ 0x7118b81a)))) + ((int) topKey ^ 0x7118b81a)));
         // stepMix and baseMix share their arguments, so their terms in the update offset each
         // other under the same condition on IntMixer.mix.
         stepMix = IntMixer.mix(previous, (int) stepKey ^ 0x7118b81a, inverted, previous, ((int) stepKey ^ 0x7118b81a) + previous + inverted);
         baseKey = table[2];
         baseMix = IntMixer.mix(previous, (int) baseKey ^ 0x7118b81a, inverted, previous, ((int) baseKey ^ 0x7118b81a) + previous + inverted);
         maskKey = table[2];
         int maskValue = ArithmeticHelper.compute(previous, (int) maskKey ^ 0x7118b81a, inverted, previous);
         int maskCombined = IntCombiner.combine(previous, (int) table[2] ^ 0x7118b81a, inverted, maskValue);
         long finalKey = table[2];
         reduceSum = IntMixer.mix(previous, (int) finalKey ^ 0x7118b81a, inverted, previous, ((int) finalKey ^ 0x7118b81a) + previous + inverted)
                 + (maskCombined + ((int) finalKey ^ 0x7118b81a));
         int leftSource = ArithmeticHelper.compute(previous, (int) table[2] ^ 0x7118b81a, inverted, previous);
         reduceLeft = IntCombiner.combine(previous, (int) table[2] ^ 0x7118b81a, inverted, leftSource);
         int rightSource = ArithmeticHelper.compute(previous, (int) table[2] ^ 0x7118b81a, inverted, previous);
         reduceRight = IntCombiner.combine(previous, (int) table[2] ^ 0x7118b81a, inverted, rightSource);
         // This is the last value the update needs; every variable the update reads, table
         // included, has been assigned by this point.
         reduceKey = table[2];
      }

      // Same start expression as the entry loop, so both arrays begin from the same index.
      int labelIndex = (int) DualListJson.keys[1] ^ 0x49346adb;
      int labelCount = labelArray.length();
      long[] labelTable;
      int labelInverted;
      int labelPrevious;
      long labelStepKey;
      int labelStepDelta;
      int labelStepMix;
      long labelBaseKey;
      int labelBaseMix;
      long labelMaskKey;
      int labelReduceSum;
      int labelReduceLeft;
      int labelReduceRight;
      long labelReduceKey;
      // This is the entry-loop update with label-prefixed variables. It expands to the same terms
      // and, under the same condition on the helpers, reduces to labelIndex plus the masked
      // table[2].
      for (; labelIndex < labelCount; labelIndex = ((int) labelBaseKey ^ 0x7118b81a) + labelIndex + ((int) labelBaseKey ^ 0x7118b81a)
              + (~((int) labelBaseKey ^ 0x7118b81a) | labelInverted) + (((int) labelBaseKey ^ 0x7118b81a) + labelIndex
              - (((int) labelBaseKey ^ 0x7118b81a) + labelIndex + ((int) labelBaseKey ^ 0x7118b81a) + (~((int) labelBaseKey ^ 0x7118b81a) | labelInverted)))
              + ((int) labelBaseKey ^ 0x7118b81a) + (labelBaseMix | ~((int) labelMaskKey ^ 0x7118b81a)) + (((int) labelStepKey ^ 0x7118b81a) + labelIndex
              + ((int) labelStepKey ^ 0x7118b81a) + (~((int) labelStepKey ^ 0x7118b81a) | labelInverted) + (((int) labelStepKey ^ 0x7118b81a) + labelIndex
              - (((int) labelStepKey ^ 0x7118b81a) + labelIndex + ((int) labelStepKey ^ 0x7118b81a) + (~((int) labelStepKey ^ 0x7118b81a) | labelInverted)))
              - (((int) labelStepKey ^ 0x7118b81a) + labelIndex + ((int) labelStepKey ^ 0x7118b81a) + (~((int) labelStepKey ^ 0x7118b81a) | labelInverted) + (((int) labelStepKey
              ^ 0x7118b81a) + labelIndex
              - (((int) labelStepKey ^ 0x7118b81a) + labelIndex + ((int) labelStepKey ^ 0x7118b81a) + (~((int) labelStepKey ^ 0x7118b81a) | labelInverted)))
              + ((int) labelStepKey ^ 0x7118b81a) + (labelStepMix | ~((int) labelBaseKey ^ 0x7118b81a)))) + ((int) labelMaskKey ^ 0x7118b81a) + (IntReducer.reduce(labelReduceRight
              + ((int) labelReduceKey ^ 0x7118b81a), IntMixer.mix(labelPrevious, (int) labelReduceKey ^ 0x7118b81a, labelInverted, labelPrevious, ((int) labelReduceKey ^ 0x7118b81a) + labelPrevious + labelInverted),
              labelReduceLeft, labelReduceSum) | ~((int) labelTable[2] ^ 0x7118b81a)) + labelStepDelta) {
         // Same string conversion as for entries; this loop runs on its own count, so the two
         // arrays may differ in length.
         labelList.add(labelArray.get(labelIndex).toString());
         labelTable = DualListJson.keys;
         long lowKey = labelTable[2];
         labelInverted = ~labelIndex;
         labelPrevious = labelIndex - 1;
         int lowMix = IntMixer.mix(labelPrevious, (int) lowKey ^ 0x7118b81a, labelInverted, labelPrevious, ((int) lowKey ^ 0x7118b81a) + labelPrevious + labelInverted);
         long midKey = labelTable[2];
         int midMix = IntMixer.mix(labelPrevious, (int) midKey ^ 0x7118b81a, labelInverted, labelPrevious, ((int) midKey ^ 0x7118b81a) + labelPrevious + labelInverted);
         long highKey = labelTable[2];
         int partial = ((int) midKey ^ 0x7118b81a) + labelIndex + ((int) midKey ^ 0x7118b81a) + (~((int) midKey ^ 0x7118b81a) | labelInverted)
                 + (((int) midKey ^ 0x7118b81a) + labelIndex
                 - (((int) midKey ^ 0x7118b81a) + labelIndex + ((int) midKey ^ 0x7118b81a) + (~((int) midKey ^ 0x7118b81a) | labelInverted)))
                 + ((int) midKey ^ 0x7118b81a) + (midMix | ~((int) highKey ^ 0x7118b81a)) + (((int) lowKey ^ 0x7118b81a) + labelIndex
                 + ((int) lowKey ^ 0x7118b81a) + (~((int) lowKey ^ 0x7118b81a) | labelInverted) + (((int) lowKey ^ 0x7118b81a) + labelIndex
                 - (((int) lowKey ^ 0x7118b81a) + labelIndex + ((int) lowKey ^ 0x7118b81a) + (~((int) lowKey ^ 0x7118b81a) | labelInverted)))
                 - (((int) lowKey ^ 0x7118b81a) + labelIndex + ((int) lowKey ^ 0x7118b81a) + (~((int) lowKey ^ 0x7118b81a) | labelInverted)
                 + (((int) lowKey ^ 0x7118b81a) + labelIndex
                 - (((int) lowKey ^ 0x7118b81a) + labelIndex + ((int) lowKey ^ 0x7118b81a) + (~((int) lowKey ^ 0x7118b81a) | labelInverted)))
                 + ((int) lowKey ^ 0x7118b81a) + (lowMix | ~((int) midKey ^ 0x7118b81a))));
         int highMix = IntMixer.mix(labelPrevious, (int) highKey ^ 0x7118b81a, labelInverted, labelPrevious, ((int) highKey ^ 0x7118b81a) + labelPrevious + labelInverted);
         long upperKey = labelTable[2];
         int upperMix = IntMixer.mix(labelPrevious, (int) upperKey ^ 0x7118b81a, labelInverted, labelPrevious, ((int) upperKey ^ 0x7118b81a) + labelPrevious + labelInverted);
         long topKey = labelTable[2];
         int topValue = ArithmeticHelper.compute(labelPrevious, (int) topKey ^ 0x7118b81a, labelInverted, labelPrevious);
         int topCombined = IntCombiner.combine(labelPrevious, (int) labelTable[2] ^ 0x7118b81a, labelInverted, topValue);
         long sumKey = labelTable[2];
         int sum = IntMixer.mix(labelPrevious, (int) sumKey ^ 0x7118b81a, labelInverted, labelPrevious, ((int) sumKey ^ 0x7118b81a) + labelPrevious + labelInverted)
                 + (topCombined + ((int) sumKey ^ 0x7118b81a));
         int leftValue = ArithmeticHelper.compute(labelPrevious, (int) labelTable[2] ^ 0x7118b81a, labelInverted, labelPrevious);
         int leftCombined = IntCombiner.combine(labelPrevious, (int) labelTable[2] ^ 0x7118b81a, labelInverted, leftValue);
         int rightValue = ArithmeticHelper.compute(labelPrevious, (int) labelTable[2] ^ 0x7118b81a, labelInverted, labelPrevious);
         int rightCombined = IntCombiner.combine(labelPrevious, (int) labelTable[2] ^ 0x7118b81a, labelInverted, rightValue);
         long reducedKey = labelTable[2];
         int reduced = IntReducer.reduce(rightCombined + ((int) reducedKey ^ 0x7118b81a),
                 IntMixer.mix(labelPrevious, (int) reducedKey ^ 0x7118b81a, labelInverted, labelPrevious, ((int) reducedKey ^ 0x7118b81a) + labelPrevious + labelInverted), leftCombined, sum);
         labelStepKey = labelTable[2];
         // Same value as stepDelta in the entry loop, only with the (reduced | ~key) term moved to
         // the end of the subtracted sum.
         labelStepDelta = partial - (((int) upperKey ^ 0x7118b81a) + labelIndex + ((int) upperKey ^ 0x7118b81a) + (~((int) upperKey ^ 0x7118b81a) | labelInverted)
                 + (((int) upperKey ^ 0x7118b81a) + labelIndex
                 - (((int) upperKey ^ 0x7118b81a) + labelIndex + ((int) upperKey ^ 0x7118b81a) + (~((int) upperKey ^ 0x7118b81a) | labelInverted)))
                 + ((int) upperKey ^ 0x7118b81a) + (upperMix | ~((int) topKey ^ 0x7118b81a)) + (((int) highKey ^ 0x7118b81a) + labelIndex
                 + ((int) highKey ^ 0x7118b81a) + (~((int) highKey ^ 0x7118b81a) | labelInverted) + (((int) highKey ^ 0x7118b81a) + labelIndex
                 - (((int) highKey ^ 0x7118b81a) + labelIndex + ((int) highKey ^ 0x7118b81a) + (~((int) highKey ^ 0x7118b81a) | labelInverted)))
                 - (((int) highKey ^ 0x7118b81a) + labelIndex + ((int) highKey ^ 0x7118b81a) + (~((int) highKey ^ 0x7118b81a) | labelInverted)
                 + (((int) highKey ^ 0x7118b81a) + labelIndex
                 - (((int) highKey ^ 0x7118b81a) + labelIndex + ((int) highKey ^ 0x7118b81a) + (~((int) highKey ^ 0x7118b81a) | labelInverted)))
                 + ((int) highKey ^ 0x7118b81a) + (highMix | ~((int) upperKey ^ 0x7118b81a)))) + ((int) topKey ^ 0x7118b81a)
                 + (reduced | ~((int) labelStepKey ^ 0x7118b81a)));
         labelStepMix = IntMixer.mix(labelPrevious, (int) labelStepKey ^ 0x7118b81a, labelInverted, labelPrevious, ((int) labelStepKey ^ 0x7118b81a) + labelPrevious + labelInverted);
         labelBaseKey = labelTable[2];
         labelBaseMix = IntMixer.mix(labelPrevious, (int) labelBaseKey ^ 0x7118b81a, labelInverted, labelPrevious, ((int) labelBaseKey ^ 0x7118b81a) + labelPrevious + labelInverted);
         labelMaskKey = labelTable[2];
         int maskValue = ArithmeticHelper.compute(labelPrevious, (int) labelMaskKey ^ 0x7118b81a, labelInverted, labelPrevious);
         int maskCombined = IntCombiner.combine(labelPrevious, (int) labelTable[2] ^ 0x7118b81a, labelInverted, maskValue);
         long finalKey = labelTable[2];
         labelReduceSum = IntMixer.mix(labelPrevious, (int) finalKey ^ 0x7118b81a, labelInverted, labelPrevious, ((int) finalKey ^ 0x7118b81a) + labelPrevious + labelInverted)
                 + (maskCombined + ((int) finalKey ^ 0x7118b81a));
         int leftSource = ArithmeticHelper.compute(labelPrevious, (int) labelTable[2] ^ 0x7118b81a, labelInverted, labelPrevious);
         labelReduceLeft = IntCombiner.combine(labelPrevious, (int) labelTable[2] ^ 0x7118b81a, labelInverted, leftSource);
         int rightSource = ArithmeticHelper.compute(labelPrevious, (int) labelTable[2] ^ 0x7118b81a, labelInverted, labelPrevious);
         labelReduceRight = IntCombiner.combine(labelPrevious, (int) labelTable[2] ^ 0x7118b81a, labelInverted, rightSource);
         labelReduceKey = labelTable[2];
      }

      // The lists are attached only here, after both arrays have been read in full.
      result.entries = entryList;
      result.labels = labelList;
      return result;
   }

   @Override
   public final String toString() {
      // Joins a decoded piece, the entries list in List.toString form, a second decoded piece, the
      // labels list, and a final character made from keys[0] XORed with a mask.
      return (new StringBuilder(decodeText(""))).append(this.entries).append(decodeText("")).append(this.labels).append((char) ((int) keys[0] ^ 0x623da2e8)).toString();
   }

   // Decodes an obfuscated string literal; the loop step is written as opaque arithmetic over the key table.
   public static String decodeText(String text) {
      // One character is appended for each visited index, so an input whose length does not exceed
      // the start index yields an empty string.
      StringBuilder builder = new StringBuilder();
      long stepKey;
      int inverted;

      // The update reduces to index plus ((int) keys[2] ^ 0x7118b81a): the (~key | inverted) terms
      // and the duplicated index cancel, and int wraparound does not break that.
      for (int index = (int) DualListJson.keys[1] ^ 0x49346adb; index < text.length(); index = index + ((int) stepKey ^ 0x7118b81a)
              + ((int) stepKey ^ 0x7118b81a) + (~((int) stepKey ^ 0x7118b81a) | inverted) + (((int) stepKey ^ 0x7118b81a) + index
              - (((int) stepKey ^ 0x7118b81a) + index + ((int) stepKey ^ 0x7118b81a) + (~((int) stepKey ^ 0x7118b81a) | inverted)))) {
         char current = text.charAt(index);
         long[] table = DualListJson.keys;
         long shiftKey = table[3];
         long offsetKey = table[2];
         int invertedChar = ~current;
         // The reduce result is XORed with the index modulo the masked keys[4] (% binds tighter
         // than ^), so the output depends on position as well as on the character. The char cast
         // keeps the low 16 bits.
         builder.append((char) (IntReducer.reduce(current + ((int) shiftKey ^ 0x639af997) + ((int) offsetKey ^ 0x7118b81a),
                 ~((int) shiftKey ^ 0x639af997) | invertedChar, ((int) shiftKey ^ 0x639af997) + current,
                 ((int) shiftKey ^ 0x639af997) + current + ((int) offsetKey ^ 0x7118b81a) + (~((int) shiftKey ^ 0x639af997) | invertedChar))
                 ^ index % ((int) table[4] ^ 0x3b3bd7af)));
         // These are assigned after the append because only the update reads them.
         stepKey = DualListJson.keys[2];
         inverted = ~index;
      }

      return builder.toString();
   }
}
