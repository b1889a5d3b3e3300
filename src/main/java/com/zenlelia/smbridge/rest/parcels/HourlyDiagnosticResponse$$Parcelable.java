/*
 * Carries an HourlyDiagnosticResponse across an Android Parcel. writeToParcel writes -1 for null,
 * or 1 followed by the status string. The Parcel constructor reads that marker and calls
 * readHourlyDiagnosticResponse unless it is -1. CREATOR gives Android access to that constructor,
 * and getParcel returns the rebuilt response. Unlike GeneralResult, status here is a string, so it
 * crosses the Parcel with writeString and readString.
 */
package com.zenlelia.smbridge.rest.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class HourlyDiagnosticResponse$$Parcelable
    implements Parcelable, ParcelWrapper<HourlyDiagnosticResponse>
{

    private HourlyDiagnosticResponse hourlyDiagnosticResponse$$0;

    public final static Parcelable.Creator<HourlyDiagnosticResponse$$Parcelable> CREATOR = new Creator();

    public HourlyDiagnosticResponse$$Parcelable(Parcel parcel) {
        // A -1 marker means no status was written, so reading stops there and the wrapper holds
        // null.
        hourlyDiagnosticResponse$$0 = (parcel.readInt() == -1)?null:readHourlyDiagnosticResponse(parcel);
    }

    public HourlyDiagnosticResponse$$Parcelable(HourlyDiagnosticResponse hourlyDiagnosticResponse$$0) {
        this.hourlyDiagnosticResponse$$0 = hourlyDiagnosticResponse$$0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (hourlyDiagnosticResponse$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeHourlyDiagnosticResponse(hourlyDiagnosticResponse$$0, parcel, flags);
        }
    }

    /**
     * Reads back the one string written by writeHourlyDiagnosticResponse. A null status written on
     * one side is read back as null on the other.
     */
    private HourlyDiagnosticResponse readHourlyDiagnosticResponse(Parcel parcel) {
        HourlyDiagnosticResponse hourlyDiagnosticResponse = new HourlyDiagnosticResponse();
        hourlyDiagnosticResponse.status = parcel.readString();
        return hourlyDiagnosticResponse;
    }

    private void writeHourlyDiagnosticResponse(HourlyDiagnosticResponse hourlyDiagnosticResponse, Parcel parcel, int flags) {
        parcel.writeString(hourlyDiagnosticResponse.status);
    }

    public int describeContents() {
        return  0;
    }

    /**
     * Returns the wrapped response, which is null when the marker read was -1.
     */
    public HourlyDiagnosticResponse getParcel() {
        return hourlyDiagnosticResponse$$0;
    }

    private final static class Creator
        implements Parcelable.Creator<HourlyDiagnosticResponse$$Parcelable>
    {


        public HourlyDiagnosticResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new HourlyDiagnosticResponse$$Parcelable(parcel);
        }

        public HourlyDiagnosticResponse$$Parcelable[] newArray(int size) {
            return new HourlyDiagnosticResponse$$Parcelable[size] ;
        }

    }

}
