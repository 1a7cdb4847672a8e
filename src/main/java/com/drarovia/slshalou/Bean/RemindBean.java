package com.drarovia.slshalou.Bean;

/**
 * One hourglass reminder: its name, colours, style and time in milliseconds. The last three
 * constructor values are stored with it; nothing reads them yet.
 */
public class RemindBean {
    Long id;
    String remindID;
    String remindName;
    int lineColor;
    int fillColor;
    int style;
    long time;
    int count;
    boolean open;
    boolean loop;

    public RemindBean(Long id, String remindID, String remindName, int lineColor, int fillColor,
                      int style, long time, int count, boolean open, boolean loop) {
        this.id = id;
        this.remindID = remindID;
        this.remindName = remindName;
        this.lineColor = lineColor;
        this.fillColor = fillColor;
        this.style = style;
        this.time = time;
        this.count = count;
        this.open = open;
        this.loop = loop;
    }

    public String getRemindID() {
        return remindID;
    }

    public String getRemindName() {
        return remindName;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStyle() {
        return style;
    }

    public long getTime() {
        return time;
    }
}
