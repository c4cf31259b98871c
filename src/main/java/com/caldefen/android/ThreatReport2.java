/*
 * Gson-mapped record of one detected threat, with JSON names given by SerializedName. The
 * constructor fills in defaults from the key table and decode. getThreatDescription joins the
 * threat class with either the package or the info text, and updateFrom copies newer values in
 * from a BasicThreatInfo and resets the state flags.
 */
package com.caldefen.android;

import android.text.TextUtils;

import com.quamera.nofsdk.util.MixedArithmetic;
import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class ThreatReport2 {
   /**
    * Key table behind every default, flag and loop step in this class.
    */
   private static long[] keys = new long[3];
   @SerializedName("accessibility_enabled")
   public boolean accessibilityEnabled;
   @SerializedName("index")
   public int index;
   @SerializedName("install_source")
   public String installSource;
   @SerializedName("isActive")
   public boolean active;
   @SerializedName("remark")
   public int remarkCode;
   @SerializedName("synchronised")
   public boolean synchronised;
   @SerializedName("threatClass")
   public String threatClass;
   @SerializedName("threatHash")
   public String threatHash;
   @SerializedName("threatInfo")
   public String threatInfo;
   @SerializedName("threatName")
   public String threatName;
   @SerializedName("threatPackage")
   public String threatPackage;

   static {
      keys[0] = 200066277L;
      keys[1] = 575248518L;
      keys[2] = 1790670901L;
   }

   /**
    * Sets every field explicitly, with installSource left null and the rest taken from the key
    * table or decode.
    */
   public ThreatReport2() {
      long[] constants = keys;
      this.synchronised = (((int)constants[0] ^ 0xbecc4e5) & 1) != 0;
      long second = constants[1];
      this.remarkCode = (int)second ^ 0x22499887;
      this.active = (((int)second ^ 0x22499887) & 1) != 0;
      this.threatPackage = decode("");
      this.threatInfo = decode("");
      this.threatName = decode("");
      this.threatClass = decode("");
      this.threatHash = decode("");
      long first = keys[0];
      this.index = (int)first ^ 0xbecc4e5;
      this.installSource = null;
      this.accessibilityEnabled = (((int)first ^ 0xbecc4e5) & 1) != 0;
   }

   /**
    * Uses the same loop and MixedArithmetic.combine transform as SecureProfileDecryptor.decode,
    * but with this class's key constants.
    */
   public static String decode(String encoded) {
      StringBuilder builder = new StringBuilder();
      long stepKey;
      int invertedIndex;

      for(int index = (int)keys[0] ^ 0xbecc4e5; index < encoded.length(); index = index + ((int)stepKey ^ 0x22499887) + ((int)stepKey ^ 0x22499887) + (~((int)stepKey ^ 0x22499887) | invertedIndex) + (((int)stepKey ^ 0x22499887) + index - (((int)stepKey ^ 0x22499887) + index + ((int)stepKey ^ 0x22499887) + (~((int)stepKey ^ 0x22499887) | invertedIndex)))) {
         char ch = encoded.charAt(index);
         long[] constants = keys;
         long third = constants[2];
         long second = constants[1];
         int notCh = ~ch;
         builder.append((char)MixedArithmetic.combine(ch + ((int)third ^ 0x6abb62bf) + ((int)second ^ 0x22499887), notCh | ~((int)third ^ 0x6abb62bf), ((int)third ^ 0x6abb62bf) + ch, ((int)third ^ 0x6abb62bf) + ch + ((int)second ^ 0x22499887) + (~((int)third ^ 0x6abb62bf) | notCh)));
         stepKey = keys[1];
         invertedIndex = ~index;
      }

      return builder.toString();
   }

   /**
    * A null threatClass is appended as the text null by StringBuilder.
    */
   public final String getThreatDescription() {
      StringBuilder builder = new StringBuilder().append(this.threatClass);
      String packageName = this.threatPackage;
      int value;
      int mask;
      // TextUtils.isEmpty treats null and the empty string alike. The two branches only set the
      // value and mask, and their XOR chooses between package and info.
      if(!TextUtils.isEmpty(packageName) && !decode("").equalsIgnoreCase(packageName)) {
         value = (int)keys[1];
         mask = 575248519;
      } else {
         value = (int)keys[0];
         mask = 200066277;
      }

      return builder.append((value ^ mask) != 0 ? this.threatPackage : this.threatInfo).toString();
   }

   /**
    * The comparison uses Objects.equals, so two nulls count as equal. threatPackage takes part in
    * the comparison but is not assigned in this method.
    */
   public final boolean updateFrom(BasicThreatInfo info) {
      // Update unless the threat is active and nothing has changed
      if((Objects.equals(this.threatName, info.getThreatName()) && Objects.equals(this.threatInfo, info.getThreatInfo()) && Objects.equals(this.threatPackage, info.getThreatPackage()) && Objects.equals(this.installSource, info.getInstallSource()) && this.accessibilityEnabled == info.isAccessibilityEnabled() && this.active ? (int)keys[0] ^ 0xbecc4e5 : (int)keys[1] ^ 0x22499887) != 0) {
         this.threatName = info.getThreatName();
         this.threatInfo = info.getThreatInfo();
         this.installSource = info.getInstallSource();
         this.accessibilityEnabled = info.isAccessibilityEnabled();
         long[] constants = keys;
         long second = constants[1];
         // After an update, the active and synchronised flags are reset to values from the key
         // table.
         this.active = (((int)second ^ 0x22499887) & 1) != 0;
         this.synchronised = (((int)constants[0] ^ 0xbecc4e5) & 1) != 0;
         return (((int)second ^ 0x22499887) & 1) != 0;
      }

      return (((int)keys[0] ^ 0xbecc4e5) & 1) != 0;
   }
}
