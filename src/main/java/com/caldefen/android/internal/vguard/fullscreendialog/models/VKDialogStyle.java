/*
 * Gson-mapped, Parcelable style for a full-screen dialog: three colors, two nested ButtonStyle
 * buttons and a main-button position. Color and position fields start from decoded defaults.
 * setMainButtonPosition accepts only values in allowButtonPosition. Parceling writes the strings
 * and the two buttons in a fixed order that the Parcel constructor reads back, and
 * VKDialogStyleCreator serves as CREATOR.
 */
package com.caldefen.android.internal.vguard.fullscreendialog.models;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.quamera.nofsdk.card.CharMixer;
import com.caldefen.android.VKDialogStyleCreator;
import com.caldefen.android.ParcelableUtils;

import java.util.Arrays;
import java.util.List;

public class VKDialogStyle implements Parcelable {
    @SerializedName("backgroundColor")
    private String backgroundColor = decode("");

    @SerializedName("titleColor")
    private String titleColor = decode("");

    @SerializedName("messageBackgroundColor")
    private String messageBackgroundColor = decode("");

    @SerializedName("mainButton")
    private ButtonStyle mainButton;

    @SerializedName("secondaryButton")
    private ButtonStyle secondButton;

    private String mainButtonPosition = decode("");
    private static long[] Arrayhihi = new long[4];

    static {
        Arrayhihi[0] = 1766876840L;
        Arrayhihi[1] = 923387733L;
        Arrayhihi[2] = 1326638591L;
        Arrayhihi[3] = 1901099229L;

    }

    // Decodes an obfuscated string literal.
    public static String decode(String input) {
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char base64Char = input.charAt(i);
            // Key and offset are fixed per call, so each output character depends only on the
            // input character at the same index; unlike ButtonStyle.decode, no position term is
            // mixed in.
            int key = (int) Arrayhihi[3] ^ 0x7150720b;
            int offset = (int) Arrayhihi[2] ^ 0x4f12e5fe;
            int inverted = ~base64Char;
            output.append((char) CharMixer.mix(base64Char + key + offset, inverted | ~key, key + base64Char,
                    key + base64Char + offset + (~key | inverted)));
        }
        return output.toString();
    }
    /**
     * An instance field, initialized after the fields above it, so decode runs twice per
     * construction. Arrays.asList gives a fixed-size list, and contains compares with equals.
     */
    private final List<String> allowButtonPosition = Arrays.asList(decode(""), decode(""));


    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getMessageBackgroundColor() {
        return messageBackgroundColor;
    }

    public void setMessageBackgroundColor(String messageBackgroundColor) {
        this.messageBackgroundColor = messageBackgroundColor;
    }

    public ButtonStyle getMainButton() {
        return mainButton;
    }

    public void setMainButton(ButtonStyle mainButton) {
        this.mainButton = mainButton;
    }

    public ButtonStyle getSecondButton() {
        return secondButton;
    }

    public void setSecondButton(ButtonStyle secondButton) {
        this.secondButton = secondButton;
    }

    public String getMainButtonPosition() {
        return mainButtonPosition;
    }

    public void setMainButtonPosition(String mainButtonPosition) {
        // Values not in the list, including null, are ignored silently and the current value is
        // kept. Gson writes the field by reflection and the Parcel constructor assigns it
        // directly, so neither path goes through this check.
        if(allowButtonPosition.contains(mainButtonPosition)) {
            this.mainButtonPosition = mainButtonPosition;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the three colors, the main button, the secondary button and the position
        // must match the reads in the Parcel constructor.
        dest.writeString(backgroundColor);
        dest.writeString(titleColor);
        dest.writeString(messageBackgroundColor);
        // Nested buttons go through writeParcelable with the same flags and are read back with
        // ParcelableUtils.readParcelable as ButtonStyle.
        dest.writeParcelable(mainButton, flags);
        dest.writeParcelable(secondButton,flags);
        dest.writeString(mainButtonPosition);
    }

    public static final Parcelable.Creator<VKDialogStyle> CREATOR = new VKDialogStyleCreator();

    public VKDialogStyle(Parcel in) {
        this.backgroundColor = in.readString();
        this.titleColor = in.readString();
        this.messageBackgroundColor = in.readString();
        this.mainButton = ParcelableUtils.readParcelable(in, ButtonStyle.class);
        this.secondButton = ParcelableUtils.readParcelable(in, ButtonStyle.class);
        this.mainButtonPosition = in.readString();
    }

    /**
     * Keeps the declared defaults for Gson and direct callers; both buttons start as null.
     */
    public VKDialogStyle() {
    }
}
