package com.evtetro.xgjy.ui.bean.event;

/**
 * Posted when the balance may have changed; MyFragment reloads the profile.
 */
public class EventWallet {
    private boolean success;

    public EventWallet(boolean s) {
        success = s;
    }

    public boolean isStatus() {
        return success;
    }
}
