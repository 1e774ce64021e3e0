package com.evtetro.xgjy.ui.bean.event;

/**
 * Posted by PublishActivity after a task is saved; OrderFragment goes back to its first tab.
 */
public class EventTask {
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
