/*
 * Carries a DisplayInfoParcel across an Android Parcel and rebuilds it on the receiving side.
 * writeToParcel writes -1 for a null object, or 1 followed by every field through
 * writeDisplayInfoParcel. The Parcel constructor reads that marker and calls readDisplayInfoParcel
 * only when it is not -1. CREATOR is how Android reaches that constructor, and getParcel returns
 * the wrapped object. The field lists in the read and write methods are positional. They must
 * match one for one in order and in type: ints, doubles, strings and serialized Dates.
 */
package com.zenlelia.smbridge.rest.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class DisplayInfoParcel$$Parcelable
    implements Parcelable, ParcelWrapper<DisplayInfoParcel>
{

    /**
     * The wrapped object, or null; a null object is written as the -1 marker with no field data
     * after it.
     */
    private DisplayInfoParcel displayInfoParcel$$0;

    public final static Parcelable.Creator<DisplayInfoParcel$$Parcelable> CREATOR = new Creator();

    public DisplayInfoParcel$$Parcelable(Parcel parcel) {
        // Any marker other than -1 counts as present, although writeToParcel only ever writes 1.
        displayInfoParcel$$0 = (parcel.readInt() == -1)?null:readDisplayInfoParcel(parcel);
    }

    public DisplayInfoParcel$$Parcelable(DisplayInfoParcel displayInfoParcel$$0) {
        this.displayInfoParcel$$0 = displayInfoParcel$$0;
    }

    /**
     * The 1 or -1 written first is what the Parcel constructor checks before reading fields, so it
     * must stay ahead of the field data.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        if (displayInfoParcel$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeDisplayInfoParcel(displayInfoParcel$$0, parcel, flags);
        }
    }

    /**
     * Mirrors writeDisplayInfoParcel field by field. A Parcel stores only raw values, so an extra
     * or missing read shifts every later field. For example, dropping the led read would make
     * pc_etmp read the string's bytes as an int. Any field added to DisplayInfoParcel must be
     * added at the same position in both methods.
     */
    private DisplayInfoParcel readDisplayInfoParcel(Parcel parcel) {
        DisplayInfoParcel displayInfoParcel = new DisplayInfoParcel();
        displayInfoParcel.endorsement = parcel.readInt();
        displayInfoParcel.checkInDelay = parcel.readInt();
        // latitude and longitude are doubles, so they must use readDouble; readInt would take only
        // 4 of the 8 bytes written and misalign the reads that follow.
        displayInfoParcel.latitude = parcel.readDouble();
        displayInfoParcel.led = parcel.readString();
        displayInfoParcel.pc_etmp = parcel.readInt();
        displayInfoParcel.ipaws = parcel.readString();
        displayInfoParcel.displaySerialID = parcel.readString();
        displayInfoParcel.playerMode = parcel.readString();
        displayInfoParcel.demoConditions = parcel.readInt();
        displayInfoParcel.pc_wtmp = parcel.readInt();
        displayInfoParcel.offsetX = parcel.readInt();
        displayInfoParcel.companyID = parcel.readInt();
        displayInfoParcel.sendHourlyReport = parcel.readString();
        displayInfoParcel.sampleLux = parcel.readInt();
        displayInfoParcel.offsetY = parcel.readInt();
        displayInfoParcel.efips = parcel.readString();
        displayInfoParcel.diagnosticURL = parcel.readString();
        displayInfoParcel.playerType = parcel.readString();
        displayInfoParcel.alias = parcel.readString();
        displayInfoParcel.maxPlayerVersion = parcel.readString();
        displayInfoParcel.state = parcel.readString();
        displayInfoParcel.diagnosticErrorInterval = parcel.readInt();
        displayInfoParcel.forceSecureConnection = parcel.readInt();
        displayInfoParcel.displayID = parcel.readInt();
        displayInfoParcel.reporting = parcel.readString();
        // height is a String here while width further down is an int; each read must match the
        // type declared in DisplayInfoParcel and used by the writer.
        displayInfoParcel.height = parcel.readString();
        displayInfoParcel.longitude = parcel.readDouble();
        displayInfoParcel.zip = parcel.readString();
        displayInfoParcel.lightSensor = parcel.readString();
        displayInfoParcel.lightSensorOff = parcel.readInt();
        displayInfoParcel.endorsementPlayLength = parcel.readInt();
        displayInfoParcel.endorsementDelay = parcel.readInt();
        // The two Date fields go through Java serialization. A null Date comes back as null, and a
        // non-null one comes back as a new Date holding the same time.
        displayInfoParcel.licenseExpired = (Date)parcel.readSerializable();
        displayInfoParcel.timeStamp = (Date)parcel.readSerializable();
        displayInfoParcel.license = parcel.readString();
        displayInfoParcel.diagnosticRead = parcel.readInt();
        displayInfoParcel.diagnosticQueryInterval = parcel.readInt();
        displayInfoParcel.throttleMultiplier = parcel.readInt();
        displayInfoParcel.scheduleType = parcel.readString();
        displayInfoParcel.pcType = parcel.readString();
        displayInfoParcel.nleds = parcel.readInt();
        displayInfoParcel.width = parcel.readInt();
        displayInfoParcel.commandsDelay = parcel.readInt();
        displayInfoParcel.feedFormats = parcel.readString();
        displayInfoParcel.lightSensorOn = parcel.readInt();
        displayInfoParcel.verifyMAC = parcel.readInt();
        displayInfoParcel.support = parcel.readString();
        return displayInfoParcel;
    }

    /**
     * flags is passed in but not used, since no field here is itself Parcelable.
     */
    private void writeDisplayInfoParcel(DisplayInfoParcel displayInfoParcel, Parcel parcel, int flags) {
        parcel.writeInt(displayInfoParcel.endorsement);
        parcel.writeInt(displayInfoParcel.checkInDelay);
        parcel.writeDouble(displayInfoParcel.latitude);
        parcel.writeString(displayInfoParcel.led);
        parcel.writeInt(displayInfoParcel.pc_etmp);
        parcel.writeString(displayInfoParcel.ipaws);
        parcel.writeString(displayInfoParcel.displaySerialID);
        parcel.writeString(displayInfoParcel.playerMode);
        parcel.writeInt(displayInfoParcel.demoConditions);
        parcel.writeInt(displayInfoParcel.pc_wtmp);
        parcel.writeInt(displayInfoParcel.offsetX);
        parcel.writeInt(displayInfoParcel.companyID);
        parcel.writeString(displayInfoParcel.sendHourlyReport);
        parcel.writeInt(displayInfoParcel.sampleLux);
        parcel.writeInt(displayInfoParcel.offsetY);
        parcel.writeString(displayInfoParcel.efips);
        parcel.writeString(displayInfoParcel.diagnosticURL);
        parcel.writeString(displayInfoParcel.playerType);
        parcel.writeString(displayInfoParcel.alias);
        parcel.writeString(displayInfoParcel.maxPlayerVersion);
        parcel.writeString(displayInfoParcel.state);
        parcel.writeInt(displayInfoParcel.diagnosticErrorInterval);
        parcel.writeInt(displayInfoParcel.forceSecureConnection);
        parcel.writeInt(displayInfoParcel.displayID);
        parcel.writeString(displayInfoParcel.reporting);
        parcel.writeString(displayInfoParcel.height);
        parcel.writeDouble(displayInfoParcel.longitude);
        parcel.writeString(displayInfoParcel.zip);
        parcel.writeString(displayInfoParcel.lightSensor);
        parcel.writeInt(displayInfoParcel.lightSensorOff);
        parcel.writeInt(displayInfoParcel.endorsementPlayLength);
        parcel.writeInt(displayInfoParcel.endorsementDelay);
        // writeSerializable handles null as well as a Date, so licenseExpired and timeStamp need
        // no null check of their own.
        parcel.writeSerializable(displayInfoParcel.licenseExpired);
        parcel.writeSerializable(displayInfoParcel.timeStamp);
        parcel.writeString(displayInfoParcel.license);
        parcel.writeInt(displayInfoParcel.diagnosticRead);
        parcel.writeInt(displayInfoParcel.diagnosticQueryInterval);
        parcel.writeInt(displayInfoParcel.throttleMultiplier);
        parcel.writeString(displayInfoParcel.scheduleType);
        parcel.writeString(displayInfoParcel.pcType);
        parcel.writeInt(displayInfoParcel.nleds);
        parcel.writeInt(displayInfoParcel.width);
        parcel.writeInt(displayInfoParcel.commandsDelay);
        parcel.writeString(displayInfoParcel.feedFormats);
        parcel.writeInt(displayInfoParcel.lightSensorOn);
        parcel.writeInt(displayInfoParcel.verifyMAC);
        parcel.writeString(displayInfoParcel.support);
    }

    /**
     * Returns 0 because no file descriptors are placed in the Parcel.
     */
    public int describeContents() {
        return  0;
    }

    public DisplayInfoParcel getParcel() {
        return displayInfoParcel$$0;
    }

    /**
     * Android calls createFromParcel to rebuild a wrapper and newArray to size arrays of wrappers;
     * newArray leaves every slot null.
     */
    private final static class Creator
        implements Parcelable.Creator<DisplayInfoParcel$$Parcelable>
    {


        public DisplayInfoParcel$$Parcelable createFromParcel(Parcel parcel) {
            return new DisplayInfoParcel$$Parcelable(parcel);
        }

        public DisplayInfoParcel$$Parcelable[] newArray(int size) {
            return new DisplayInfoParcel$$Parcelable[size] ;
        }

    }

}
