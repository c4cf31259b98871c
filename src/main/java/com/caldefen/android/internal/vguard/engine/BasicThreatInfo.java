/*
 * Holds the three strings of one scan finding and carries them across a Parcel. writeToParcel and
 * the Parcel constructor use the same fixed order: class, then name, then info.
 */
package com.caldefen.android.internal.vguard.engine;

import android.os.Parcel;
import android.os.Parcelable;

/** One threat found by a scan: its class (policy group), name (code) and a description. */
public class BasicThreatInfo implements Parcelable {
    /**
     * Android needs this to rebuild instances from a Parcel; it calls the Parcel constructor.
     */
    public static final Parcelable.Creator<BasicThreatInfo> CREATOR = new Parcelable.Creator<BasicThreatInfo>() {
        @Override
        public BasicThreatInfo createFromParcel(Parcel parcel) {
            return new BasicThreatInfo(parcel);
        }

        @Override
        public BasicThreatInfo[] newArray(int size) {
            return new BasicThreatInfo[size];
        }
    };

    private final String threatClass;
    private final String threatName;
    private final String threatInfo;

    public BasicThreatInfo(String threatClass, String threatName, String threatInfo) {
        this.threatClass = threatClass;
        this.threatName = threatName;
        this.threatInfo = threatInfo;
    }

    /**
     * Reads the strings in the order writeToParcel wrote them. Changing one order without the
     * other would swap the fields.
     */
    public BasicThreatInfo(Parcel parcel) {
        this(parcel.readString(), parcel.readString(), parcel.readString());
    }

    public String getThreatClass() {
        return threatClass;
    }

    public String getThreatName() {
        return threatName;
    }

    public String getThreatInfo() {
        return threatInfo;
    }

    @Override
    public int describeContents() {
        // The object carries no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(threatClass);
        dest.writeString(threatName);
        dest.writeString(threatInfo);
    }

    @Override
    public String toString() {
        // For example, class "A", name "B" and info "C" give "A:B (C)". A null field prints as
        // "null".
        return threatClass + ":" + threatName + " (" + threatInfo + ")";
    }
}
