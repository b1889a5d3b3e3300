/*
 * Carries a DisplayHardwareSetting across an Android Parcel and rebuilds it on the receiving side.
 * writeToParcel first writes a marker: -1 alone for a null object, or 1 followed by the fields.
 * The Parcel constructor reads that marker back and calls readDisplayHardwareSetting unless it is
 * -1. Android reaches that constructor through CREATOR, and getParcel hands the rebuilt object
 * back to the caller. A Parcel carries no field names, so the read and write methods must keep the
 * same field order and types.
 */
package com.zenlelia.smbridge.rest.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DisplayHardwareSetting$$Parcelable
    implements Parcelable, ParcelWrapper<DisplayHardwareSetting>
{

    /**
     * The wrapped object; it may be null, and a null object crosses the Parcel as the -1 marker
     * alone.
     */
    private DisplayHardwareSetting displayHardwareSetting$$0;

    public final static Parcelable.Creator<DisplayHardwareSetting$$Parcelable> CREATOR = new Creator();

    public DisplayHardwareSetting$$Parcelable(Parcel parcel) {
        // Reading the marker first keeps the stream aligned: after a -1 no field data follows, so
        // nothing more may be read.
        displayHardwareSetting$$0 = (parcel.readInt() == -1)?null:readDisplayHardwareSetting(parcel);
    }

    public DisplayHardwareSetting$$Parcelable(DisplayHardwareSetting displayHardwareSetting$$0) {
        this.displayHardwareSetting$$0 = displayHardwareSetting$$0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (displayHardwareSetting$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeDisplayHardwareSetting(displayHardwareSetting$$0, parcel, flags);
        }
    }

    /**
     * Reads nine ints and one string in exactly the order writeDisplayHardwareSetting writes them,
     * with type in eighth place. Moving a field on one side only shifts every later read; for
     * example, swapping width and backupLoop in the writer alone would hand each field the other's
     * value.
     */
    private DisplayHardwareSetting readDisplayHardwareSetting(Parcel parcel) {
        DisplayHardwareSetting displayHardwareSetting = new DisplayHardwareSetting();
        displayHardwareSetting.locationY = parcel.readInt();
        displayHardwareSetting.dviBoardID = parcel.readInt();
        displayHardwareSetting.hardwareID = parcel.readInt();
        displayHardwareSetting.locationX = parcel.readInt();
        displayHardwareSetting.width = parcel.readInt();
        displayHardwareSetting.backupLoop = parcel.readInt();
        displayHardwareSetting.dviPortID = parcel.readInt();
        displayHardwareSetting.type = parcel.readString();
        displayHardwareSetting.logicBoardID = parcel.readInt();
        displayHardwareSetting.height = parcel.readInt();
        return displayHardwareSetting;
    }

    /**
     * The flags argument is accepted but not used, since every field is a primitive int or a
     * String.
     */
    private void writeDisplayHardwareSetting(DisplayHardwareSetting displayHardwareSetting, Parcel parcel, int flags) {
        parcel.writeInt(displayHardwareSetting.locationY);
        parcel.writeInt(displayHardwareSetting.dviBoardID);
        parcel.writeInt(displayHardwareSetting.hardwareID);
        parcel.writeInt(displayHardwareSetting.locationX);
        parcel.writeInt(displayHardwareSetting.width);
        parcel.writeInt(displayHardwareSetting.backupLoop);
        parcel.writeInt(displayHardwareSetting.dviPortID);
        parcel.writeString(displayHardwareSetting.type);
        parcel.writeInt(displayHardwareSetting.logicBoardID);
        parcel.writeInt(displayHardwareSetting.height);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public int describeContents() {
        return  0;
    }

    public DisplayHardwareSetting getParcel() {
        return displayHardwareSetting$$0;
    }

    /**
     * Android uses this creator to rebuild wrappers; newArray returns an array whose slots all
     * start as null.
     */
    private static final class Creator
        implements Parcelable.Creator<DisplayHardwareSetting$$Parcelable>
    {


        public DisplayHardwareSetting$$Parcelable createFromParcel(Parcel parcel) {
            return new DisplayHardwareSetting$$Parcelable(parcel);
        }

        public DisplayHardwareSetting$$Parcelable[] newArray(int size) {
            return new DisplayHardwareSetting$$Parcelable[size] ;
        }

    }

}
