/*
 * Carries only an answer code, with no message or data.
 */
package com.evtetro.xgjy.ui.bean;

public class PersonalAuthBean {

    private int code;

    public int getCode() {
        return code;
    }
}
