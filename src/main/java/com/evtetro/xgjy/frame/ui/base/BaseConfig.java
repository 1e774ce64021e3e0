/*
 * Serializable switches read by BaseActivity and BaseMVPFrameActivity: the immersive status bar,
 * creating the progress dialog and event bus registration, all true by default. Each setter
 * returns this so calls can be chained, and the three-argument create sets all of them at once.
 * Because it is Serializable, BaseActivity can keep it in the saved-state bundle across
 * recreation.
 */
package com.evtetro.xgjy.frame.ui.base;

import java.io.Serializable;

public class BaseConfig implements Serializable {
    private boolean mIsImmersionBar = true;
    private boolean mIsInitProgressBar = true;
    private boolean mRegisterEvent = true;

    public boolean isRegisterEvent() {
        return mRegisterEvent;
    }

    public BaseConfig setRegisterEvent(boolean registerEvent) {
        mRegisterEvent = registerEvent;
        return this;
    }

    public boolean isInitProgressBar() {
        return mIsInitProgressBar;
    }

    public BaseConfig setInitProgressBar(boolean initProgressBar) {
        mIsInitProgressBar = initProgressBar;
        return this;
    }

    public boolean isImmersionBar() {
        return mIsImmersionBar;
    }

    public BaseConfig setImmersionBar(boolean immersionBar) {
        mIsImmersionBar = immersionBar;
        return this;
    }

    public static BaseConfig create(){
        return new BaseConfig();
    }

    public static BaseConfig create(boolean immersionBar, boolean initProgressBar, boolean registerEvent){
        BaseConfig baseConfig = new BaseConfig();
        baseConfig.setImmersionBar(immersionBar);
        baseConfig.setInitProgressBar(initProgressBar);
        baseConfig.setRegisterEvent(registerEvent);
        return baseConfig;
    }
}
