/*
 * Gson-mapped, Parcelable model for one dialog button's text, quit text, colors and link. The text
 * fields start from decoded defaults. Gson or the setters replace them, and a Parcel round trip
 * carries them between components. ButtonStyleCreator is the CREATOR, and writeToParcel must write
 * fields in the order the Parcel constructor reads them.
 */
package com.caldefen.android.internal.vguard.fullscreendialog.models;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quamera.nofsdk.card.CharMixer;
import com.caldefen.android.ButtonStyleCreator;

public class ButtonStyle implements Parcelable {
    @SerializedName("text")
    private String text = decode("");

    @SerializedName("quitButtonText")
    private String quitButtonText = decode("");

    @SerializedName("backgroundColor")
    private String backgroundColor = decode("");

    @SerializedName("textColor")
    private String textColor = decode("");

    @SerializedName("link")
    private String link;
    private static long[] Arrayhihi = new long[4];

    static {
        Arrayhihi[0] = 1880871197L;
        Arrayhihi[1] = 179202051L;
        Arrayhihi[2] = 1568993922L;
        Arrayhihi[3] = 185410417L;

    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getQuitButtonText() {
        return quitButtonText;
    }

    public void setQuitButtonText(String quitButtonText) {
        this.quitButtonText = quitButtonText;
    }

    public String getBackgroundColor() {
        // TextUtils.isEmpty is true for both null and "", so either falls back to the decoded
        // default. writeToParcel still writes the raw field, which may be null.
        if (TextUtils.isEmpty(backgroundColor)){
            return decode("");
        }
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order text, quitButtonText, backgroundColor, textColor, link must match the
        // read order in the Parcel constructor. Swapping one pair moves values into the wrong
        // fields.
        dest.writeString(text);
        dest.writeString(quitButtonText);
        dest.writeString(backgroundColor);
        dest.writeString(textColor);
        dest.writeString(link);
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ButtonStyle> CREATOR = new ButtonStyleCreator();

    public ButtonStyle(Parcel in) {
        this.text = in.readString();
        this.quitButtonText = in.readString();
        this.backgroundColor = in.readString();
        this.textColor = in.readString();
        this.link = in.readString();
    }

    /**
     * Keeps the declared defaults. Gson uses a no-arg constructor when one exists, then overwrites
     * only the keys present in the JSON.
     */
    public ButtonStyle() {
    }

    // Decodes an obfuscated string literal.
    public static String decode(String input) {
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char base64Char = input.charAt(i);
            int key = (int) Arrayhihi[1] ^ 0xaae32e8;
            int offset = (int) Arrayhihi[2] ^ 0x5d84f283;
            int inverted = ~base64Char;
            // The mixed value is XORed with i modulo a table-derived value, so the same input
            // character can decode differently at different positions.
            output.append((char) (CharMixer.mix(base64Char + key + offset, ~key | inverted, key + base64Char,
                    key + base64Char + offset + (~key | inverted))
                    ^ i % ((int) Arrayhihi[3] ^ 0xb0ddc8e)));
        }
        return output.toString();
    }
}
