/*
 * Event holder for one boolean success flag, read and written through isStatus and setStatus.
 */
package com.evtetro.xgjy.ui.bean.event;

public class EventPublish {
    private boolean success;

    public EventPublish(boolean s) {
        success = s;
    }


    public boolean isStatus() {
        return success;
    }

    public void setStatus(boolean status) {
        this.success = status;
    }
}
