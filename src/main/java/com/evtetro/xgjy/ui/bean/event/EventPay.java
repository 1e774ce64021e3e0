package com.evtetro.xgjy.ui.bean.event;

/**
 * Posted by PayUtils when an Alipay payment has gone through.
 */
public class EventPay {
    private boolean success;

    public EventPay(boolean s) {
        success = s;
    }

    public boolean isSuccess() {
        return success;
    }
}
