/*
 * An ActiveAndroid table row holding one light sensor average with the day, zero-based month, year
 * and hour it was saved.
 */
package com.zenlelia.smbridge.sensors.lightSensor;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table( name = "LightSensorLog")
public class LightSensorLog extends Model{

    @Column( name = "day")
    public int day;

    @Column( name = "month")
    public int month;

    @Column( name = "year")
    public int year;

    @Column( name = "hour")
    public int hour;

    @Column( name = "value")
    public double value;
}
