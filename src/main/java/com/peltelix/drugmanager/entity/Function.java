/*
 * Lets one function item cross screens inside an Intent or Bundle. writeToParcel writes code, pic
 * and name, and the Parcel constructor reads them back in exactly that order. Changing the order
 * on only one side mixes up the values.
 */
package com.peltelix.drugmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One function of the home grid: its node id (one of R.array.code_function_main), its icon (a
 * drawable id from MainActivity.iconNames) and its name. Passed between the home and the
 * all-functions screen as a Parcelable list.
 */
public class Function implements Parcelable {

    private int code;
    private int pic;
    private String name;

    public Function(int code, int pic, String name) {
        this.code = code;
        this.pic = pic;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public int getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeInt(this.pic);
        dest.writeString(this.name);
    }

    protected Function(Parcel in) {
        this.code = in.readInt();
        this.pic = in.readInt();
        this.name = in.readString();
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelable objects, so both its
     * name and its static modifier are required.
     */
    public static final Parcelable.Creator<Function> CREATOR = new Parcelable.Creator<Function>() {
        @Override
        public Function createFromParcel(Parcel source) {
            return new Function(source);
        }

        @Override
        public Function[] newArray(int size) {
            // Gives an empty array of the requested length, which Parcel fills when it reads an
            // array of these.
            return new Function[size];
        }
    };
}
