package com.cy.lorry.obj;

import java.io.Serializable;

/**
 * Read-only record of an emptyCarId with start and end addresses and start and end times, all
 * strings.
 */
public class MeEmptyCarObj implements Serializable {
    private String emptyCarId;
    private String endAddress;
    /**
     * The times are plain text, and nothing here checks that the end follows the start.
     */
    private String endTime;
    private String startAddress;
    private String startTime;

    public String getEmptyCarId() {
        return emptyCarId;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartTime() {
        return startTime;
    }
}
