package com.evtetro.xgjy.ui.bean.event;

/**
 * Posted by ResultActivity's buttons: position 0 goes back to the hall, 1 to the orders tab.
 */
public class EventBase {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
