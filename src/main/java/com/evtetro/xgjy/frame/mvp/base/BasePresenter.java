package com.evtetro.xgjy.frame.mvp.base;

import com.evtetro.xgjy.request.rx.lifecycle.RXActivityLifeCycleEnvent;

import rx.subjects.PublishSubject;

/**
 * Holds the model, the view and the screen's lifecycle subject. The screen sets the subject and
 * attaches both in onCreate, and detaches them in onDestroy, so mView is null after that.
 */
public abstract class BasePresenter<M, V> {

    protected M mModel;
    protected V mView;
    private PublishSubject<RXActivityLifeCycleEnvent> mPublishSubject;

    public void attachMV(M m, V v) {
        this.mModel = m;
        this.mView = v;
    }

    public void detachMV() {
        mView = null;
        mModel = null;
    }

    public void setPublishSubject(PublishSubject<RXActivityLifeCycleEnvent> publishSubject) {
        mPublishSubject = publishSubject;
    }

    public PublishSubject<RXActivityLifeCycleEnvent> getPublishSubject() {
        return mPublishSubject;
    }
}
