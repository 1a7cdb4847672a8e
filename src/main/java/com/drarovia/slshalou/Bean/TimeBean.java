/*
 * Plain holder for a timer's hours, minutes and seconds plus a time string that TimeBeanSqlUtil
 * deletes by; each field but id has a getter and a setter.
 */
package com.drarovia.slshalou.Bean;

/**
 * One countdown timer: hours, minutes and seconds, kept under its "time" value.
 */
public class TimeBean {
    /**
     * Package-private so TimeBeanSqlUtil can write the row id; null until the timer has been
     * stored.
     */
    Long id;
    private String time;
    private int hour;
    private int min;
    private int second;

    public TimeBean(Long id, String time, int hour, int min, int second) {
        this.id = id;
        this.time = time;
        this.hour = hour;
        this.min = min;
        this.second = second;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
