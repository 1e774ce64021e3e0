/*
 * Fetches a page of tasks through the Model and hands every successful response to the View,
 * keeping the latest Subscription so the fragment can cancel an outstanding call before starting
 * another. The request is composed with bindDestoryEvent on the presenter's publish subject before
 * subscribing.
 */
package com.evtetro.xgjy.ui.main.hall.task;

import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.request.rx.subscribe.DefalutSubscriber;
import com.evtetro.xgjy.ui.bean.TaskListBean;

import rx.Subscription;

public class TaskPresenter extends TaskContract.Presenter {

    /**
     * Only the most recent request is tracked; stopLostRequest ignores one that has already
     * finished or been cancelled.
     */
    private Subscription mLastSubscription = null;

    public void stopLostRequest() {
        if (mLastSubscription != null && !mLastSubscription.isUnsubscribed()) {
            mLastSubscription.unsubscribe();
        }
    }

    @Override
    void getTaskList(String adCode, String timeString, String fee, String location, String distance, int page, int codeCategory) {
        DefalutSubscriber<TaskListBean> subscriber = null;
        // Both page branches behave the same: success goes to onLoadTaskListSuccess and errors go
        // to DefalutSubscriber's handling.
        if (page == 1) {
            subscriber = new DefalutSubscriber<TaskListBean>() {
                @Override
                public void onNext(TaskListBean bean) {
                    mView.onLoadTaskListSuccess(bean);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            };
        } else {
            subscriber = new DefalutSubscriber<TaskListBean>() {
                @Override
                public void onNext(TaskListBean bean) {
                    mView.onLoadTaskListSuccess(bean);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            };
        }

        mLastSubscription = mModel.getTaskList(adCode, timeString, fee, location, distance, page, codeCategory)
                .compose(RxSchedulerHelper.bindDestoryEvent(getPublishSubject()))
                .subscribe(subscriber);

    }
}
