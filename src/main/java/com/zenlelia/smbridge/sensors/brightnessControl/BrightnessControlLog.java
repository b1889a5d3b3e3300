/*
 * An ActiveAndroid table row holding one brightness value with the day, month, year and hour it
 * was saved; BrightnessControlLogger fills month from Calendar.MONTH, so it runs 0 to 11.
 */
package com.zenlelia.smbridge.sensors.brightnessControl;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "BrightnessControlLog")
public class BrightnessControlLog extends Model {

    @Column(name="day")
    public int day;

    @Column(name = "month")
    public int month;

    @Column(name = "year")
    public int year;

    @Column(name = "hour")
    public int hour;

    @Column(name = "value")
    public double value;
}
