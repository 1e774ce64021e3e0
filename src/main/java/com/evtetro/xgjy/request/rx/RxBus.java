/*
 * Keeps an in-process publish/subscribe bus keyed by arbitrary tag objects, as one lazily created
 * shared instance. register adds a new PublishSubject to the tag's list and hands it back as the
 * Observable to subscribe to. post walks that list and pushes the item into each subject, and
 * unregister drops one subject or the whole tag. OnEvent attaches a callback that runs on the
 * Android main thread. The map and its copy-on-write lists are shared by all callers, so posting
 * can iterate while other threads register or unregister.
 */
package com.evtetro.xgjy.request.rx;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class RxBus {

    private static RxBus instance;
    // 存储订阅者
    private ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap();

    // 获取RxBus实例
    public static synchronized RxBus $() {

        // The method is synchronized, so concurrent first calls still create exactly one instance.
        if (null == instance) {
            instance = new RxBus();
        }
        return instance;
    }

    private RxBus() {
    }

    /**
     * Items are delivered on the main thread. Errors are only printed and never reach onNext.
     */
    @SuppressWarnings("unchecked")
    public RxBus OnEvent(Observable<?> observable, Action1<Object> onNext) {
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                    }
                });

        return $();
    }


    /**
     * 订阅事件源
     *
     * @param tag 对应tag事件通知
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public <T> Observable<T> register(@NonNull Object tag) {
        List<Subject> subjectList = subjectMapper.get(tag);
        if (null == subjectList) {
            // Calling putIfAbsent and then reading again lets two threads racing on a new tag end
            // up sharing the same list.
            subjectMapper.putIfAbsent(tag, new CopyOnWriteArrayList<Subject>());
            subjectList = subjectMapper.get(tag);
        }

        Subject<T, T> subject;
        // Each call makes a separate subject, so one tag can have several subscribers, and each
        // one can be removed on its own.
        subjectList.add(subject = PublishSubject.create());
        return subject;
    }

    /**
     * 取消订阅
     */
    @SuppressWarnings({"rawtypes"})
    public void unregister(@NonNull Object tag) {
        List<Subject> subjects = subjectMapper.get(tag);
        if ((null != subjects)) {
            subjectMapper.remove(tag);
        }
    }

    public RxBus unregister(@NonNull Object tag,
                            @NonNull Observable<?> observable) {
        if (observable == null) return $();
        List<Subject> subjects = subjectMapper.get(tag);
        if (null != subjects) {
            // The handle must be the same object that register returned. Removing the last one
            // drops the tag from the map.
            subjects.remove((Subject) observable);
            if (isEmpty(subjects))
                subjectMapper.remove(tag);
        }

        return $();
    }

    /**
     * 发送事件
     *
     * @param content 事件
     */
    public void post(@NonNull Object content) {
        // The tag is the class name string, so a receiver must register with
        // SomeEvent.class.getName(); registering with the Class object itself would not match.
        post(content.getClass().getName(), content);
    }

    /**
     * 触发事件
     */
    @SuppressWarnings({ "rawtypes", "unchecked"})
    public void post(@NonNull Object type, @NonNull Object content) {
        List<Subject> subjectList = subjectMapper.get(type);
        if (!isEmpty(subjectList)) {
            // onNext runs synchronously on the posting thread. A PublishSubject only delivers to
            // subscriptions made before this call, so earlier posts are not replayed.
            for (Subject subject : subjectList) {
                subject.onNext(content);
            }
        }
    }

    public static boolean isEmpty(Collection<Subject> collection) {
        return null == collection || collection.isEmpty();
    }

}
