package com.evtetro.xgjy.ui.bean.event;

/**
 * Posted by OkHttpUtils when an answer says the token is no longer valid; BaseActivity shows the
 * message.
 */
public class EventRelogin {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
