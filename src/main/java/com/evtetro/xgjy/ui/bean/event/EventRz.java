package com.evtetro.xgjy.ui.bean.event;

/**
 * Posted when a certification has finished. sort 1 marks a company certification.
 */
public class EventRz {
    private boolean status;
    private int sort;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
