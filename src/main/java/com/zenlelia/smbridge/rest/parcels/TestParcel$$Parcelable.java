/*
 * Wraps a TestParcel so it can travel in an Android Parcel. writeToParcel writes a presence marker
 * and then the response string, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order. getParcel hands out the wrapped object.
 */
package com.zenlelia.smbridge.rest.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class TestParcel$$Parcelable
        implements Parcelable, ParcelWrapper<TestParcel>
{

    private TestParcel testParcel$$0;
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public TestParcel$$Parcelable createFromParcel(Parcel parcel$$0)
        {
            return new TestParcel$$Parcelable(parcel$$0);
        }

        public TestParcel$$Parcelable[] newArray(int size)
        {
            return new TestParcel$$Parcelable[size];
        }
    }
    ;

    public TestParcel$$Parcelable(Parcel parcel$$2)
    {
        TestParcel testParcel$$1;
        // A -1 marker means null was written; any other int means a TestParcel follows.
        if(parcel$$2.readInt() == -1)
            testParcel$$1 = null;
        else
            testParcel$$1 = readTestParcel(parcel$$2);
        testParcel$$0 = testParcel$$1;
    }

    public TestParcel$$Parcelable(TestParcel testParcel$$3)
    {
        testParcel$$0 = testParcel$$3;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$1, int flags)
    {
        if(testParcel$$0 == null)
        {
            parcel$$1.writeInt(-1);
        } else
        {
            parcel$$1.writeInt(1);
            writeTestParcel(testParcel$$0, parcel$$1, flags);
        }
    }

    private TestParcel readTestParcel(Parcel parcel$$3)
    {
        TestParcel testparcel;
        testparcel = new TestParcel();
        // Reads must follow the write order in writeTestParcel. response is the only field
        // carried, so a new TestParcel field needs a matching read here and write there.
        testparcel.response = parcel$$3.readString();
        return testparcel;
    }

    private void writeTestParcel(TestParcel testparcel, Parcel parcel$$2, int flags)
    {
        parcel$$2.writeString(testparcel.response);
    }

    public TestParcel getParcel()
    {
        return testParcel$$0;
    }

}
