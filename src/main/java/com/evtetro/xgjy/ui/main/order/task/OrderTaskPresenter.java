/*
 * Links the fragment's list, delete and cancel actions to the model. Each method gets an
 * Observable from mModel and subscribes once, and onNext passes the whole response bean to the
 * matching mView callback. The response code is not checked here; the fragment reads it, toasts
 * any message other than 200, and updates its list only for code 200. The page number is not
 * returned with the response, so the fragment reads its own mPage when the answer arrives.
 */
package com.evtetro.xgjy.ui.main.order.task;

import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.request.rx.subscribe.DefalutSubscriber;
import com.evtetro.xgjy.ui.bean.OrderListBean;
import com.evtetro.xgjy.ui.bean.QyTaskListBean;

/**
 * Each call subscribes once and forwards the response to the view. Failures go first to
 * DefalutSubscriber's own handling, then to the view. List failures end in onError, which stops
 * the refresh indicators and takes a failed load-more's page back. Delete and cancel failures both
 * end in onDeleteError.
 */
public class OrderTaskPresenter extends OrderTaskContract.Presenter {
    @Override
    void getOrderList(int userID, String token, int type, int page) {
        // The type and page are passed through unchanged; the answer goes to
        // onLoadOrderListSuccess.
        mModel.getOrderList(userID, token, type, page)
                .subscribe(new DefalutSubscriber<OrderListBean>() {
                    @Override
                    public void onNext(OrderListBean orderListBean) {
                        mView.onLoadOrderListSuccess(orderListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The subscriber's own handling runs before the view stops its indicators
                        // and rolls back the page.
                        super.onError(e);
                        mView.onError();
                    }
                });
    }


    @Override
    void getTaskList(int userID, String token, int type, int page) {
        // Same flow as the order list, ending in onLoadTaskistSuccess.
        mModel.getTaskList(userID, token, type, page)
                .subscribe(new DefalutSubscriber<QyTaskListBean>() {
                    @Override
                    public void onNext(QyTaskListBean taskListBean) {
                        mView.onLoadTaskistSuccess(taskListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError();
                    }
                });
    }

    @Override
    void deletTask(int userID, String token, int orderID) {
        // On success the fragment reloads page 1 itself; a failure shows the error result screen.
        mModel.deletTask(userID, token, orderID)
                .subscribe(new DefalutSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.deletTaskSuccess(baseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onDeleteError();
                    }
                });
    }

    @Override
    void orderCancel(int userID, String token, int orderID) {
        // A failed cancel reuses the delete error callback, so both failures show the same screen.
        mModel.orderCancel(userID, token, orderID)
                .subscribe(new DefalutSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.orderCancelSuccess(baseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onDeleteError();
                    }
                });
    }
}
