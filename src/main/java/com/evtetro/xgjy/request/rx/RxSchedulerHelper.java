package com.evtetro.xgjy.request.rx;

import com.evtetro.xgjy.request.rx.lifecycle.RXActivityLifeCycleEnvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Transformers for requests: the request runs on the io scheduler and its results arrive on the
 * main thread. The API answer is passed on whatever its code; callers check getCode themselves.
 */
public class RxSchedulerHelper {

    /**
     * 请求在io线程，结果在主线程，不读缓存
     */
    public static <T> Observable.Transformer<T, T> ioMainNoCache() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 只切换线程：io线程请求，主线程回调
     */
    public static <T> Observable.Transformer<T, T> justIoMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Completes the stream and unsubscribes the request when the screen emits DESTROY on its
     * subject, so no result reaches a destroyed view. A null subject leaves the stream unbound.
     */
    public static <T> Observable.Transformer<T, T> bindDestoryEvent(final PublishSubject<RXActivityLifeCycleEnvent> publishSubject) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                if (publishSubject == null) {
                    return observable;
                }
                return observable.takeUntil(publishSubject.filter(new Func1<RXActivityLifeCycleEnvent, Boolean>() {
                    @Override
                    public Boolean call(RXActivityLifeCycleEnvent event) {
                        return event == RXActivityLifeCycleEnvent.DESTROY;
                    }
                }));
            }
        };
    }
}
