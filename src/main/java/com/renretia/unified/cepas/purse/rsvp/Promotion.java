/*
 * Holds one promotion (start and end dates, a count, a name and its PromotionProgram entries) and
 * moves it through an Android Parcel. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them: start, end, count, name, program count, then each program in turn.
 */
package com.renretia.unified.cepas.purse.rsvp;

import receiver.ProgressListener;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Promotion implements Parcelable {

    public Date startDate, endDate;
    public PromotionProgram[] programs;
    public int count;
    public String name;


    public Promotion(Parcel in) {
        long rawStart = in.readLong();
        // Zero stands for a null date, so a date at epoch millisecond 0 also comes back as null.
        startDate = rawStart == 0 ? null : new Date(rawStart);
        long rawEnd = in.readLong();
        endDate = rawEnd == 0 ? null : new Date(rawEnd);
        count = in.readInt();
        name = in.readString();
        programs = new PromotionProgram[in.readInt()];
        for (int i = 0; i < programs.length; i++) programs[i] = new PromotionProgram(in);
    }

    public Promotion() {
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startDate != null ? startDate.getTime() : 0);
        dest.writeLong(endDate != null ? endDate.getTime() : 0);
        dest.writeInt(count);
        dest.writeString(name);
        // The program count goes before the programs so the reading constructor can size its
        // array. programs must be non-null here, and the no-argument constructor leaves it unset.
        dest.writeInt(programs.length);
        for (int i = 0; i < programs.length; i++) programs[i].writeToParcel(dest, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<Promotion> CREATOR = new ProgressListener(19);
}
