/*
 * Describes a titled span between start and end instants, which the window loader compares with
 * millisecond clock readings.
 */
package com.rendador.inotyos10.c;

public class TimeWindow {
    private String title = null;
    /**
     * Inclusive bound in milliseconds: a window covers t when start <= t <= end.
     */
    private long start = 0;
    private long end = 0;
    private String description = null;

    public String getTitle() {
        return this.title;
    }

    public void setStart(long startTime) {
        this.start = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStart() {
        return this.start;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setEnd(long endTime) {
        this.end = endTime;
    }

    public long getEnd() {
        return this.end;
    }
}
