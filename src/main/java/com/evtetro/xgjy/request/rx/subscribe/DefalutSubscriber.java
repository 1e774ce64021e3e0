package com.evtetro.xgjy.request.rx.subscribe;

import android.os.Handler;

/**
 * Silent subscriber: no progress dialog and no error toast (it has no handler), so onError only
 * logs. Callers override onNext, and onError when the view must know.
 */
public abstract class DefalutSubscriber<T> extends BaseSubscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    protected Handler getHandler() {
        return null;
    }
}
