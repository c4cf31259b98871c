/*
 * Looks up one attribute's raw string value in an AttributeSet by comparing full resource names
 * rather than ids, and returns an empty string when the attribute is absent. The context supplies
 * the resources for name lookup, and both references are fixed at construction.
 */
package com.caldefen.android.secure.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/** This hides the Android implementation detail for retrieving attribute values. */
public class Attributes {

  private static long[] keyTable =
      new long[] {
        1125762104L, 320521112L, 778382954L
      };

  private final Context context;
  private final AttributeSet attributeSet;

  public Attributes(Context context, AttributeSet attributeSet) {
    this.context = context;
    this.attributeSet = attributeSet;
  }

  public final String findAttributeValue(int attr) {
    String attrName =
        context.getResources().getResourceName((int) keyTable[0] ^ 0x4218c55e);
    int idx = 0;

    while (idx < attributeSet.getAttributeCount()) {
      int localAttrId = attributeSet.getAttributeNameResource(idx);
      // Attributes with no resource id get an empty name, so getResourceName is never called with
      // 0 and these attributes cannot match.
      String localAttrName = localAttrId != 0 ? context.getResources().getResourceName(localAttrId) : "";
      if (attrName.equals(localAttrName)) {
        break;
      }
      idx += 1;
    }
    // No matching attribute found
    if (idx >= attributeSet.getAttributeCount()) {
      // The loop ran past the last index, so -1 marks not found.
      idx = -1;
    }

    if (idx != -1) return attributeSet.getAttributeValue(idx);
    else return "";
  }
}
