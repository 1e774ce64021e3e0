/*
 * Builds each of the four network calls on the shared DS API from HttpRequest and composes it with
 * RxSchedulerHelper.ioMainNoCache. The Observable is returned without subscribing; the presenter
 * subscribes to it. Arguments pass through unchanged, so paging and id rules rest with the
 * fragment and the server.
 */
package com.evtetro.xgjy.ui.main.order.task;

import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.ui.bean.OrderListBean;
import com.evtetro.xgjy.ui.bean.QyTaskListBean;

import rx.Observable;

public class OrderTaskModel implements OrderTaskContract.Model {
    @Override
    public Observable<OrderListBean> getOrderList(int userID, String token, int type, int page) {
        return HttpRequest.getInstance().getDSApi()
                .order(userID, token, type, page)
                .compose(RxSchedulerHelper.ioMainNoCache());
    }

    @Override
    public Observable<QyTaskListBean> getTaskList(int userID, String token, int type, int page) {
        return HttpRequest.getInstance().getDSApi()
                .list(userID, token, type, page)
                .compose(RxSchedulerHelper.ioMainNoCache());
    }

    @Override
    public Observable<BaseBean> deletTask(int userID, String token, int orderID) {
        return HttpRequest.getInstance().getDSApi()
                .del(userID, token, orderID)
                .compose(RxSchedulerHelper.ioMainNoCache());
    }

    @Override
    public Observable<BaseBean> orderCancel(int userID, String token, int orderID) {
        return HttpRequest.getInstance().getDSApi()
                .orderCancel(userID, token, orderID)
                .compose(RxSchedulerHelper.ioMainNoCache());
    }
}
