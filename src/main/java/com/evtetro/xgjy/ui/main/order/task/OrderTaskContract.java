/*
 * Declares the MVP roles for the order and task list screen. The Model turns a user id, token and
 * either a type with a page or an item id into an rx Observable of a response bean. The Presenter
 * exposes the same four operations to the view. The View gets one success callback per operation
 * and two failure callbacks.
 */
package com.evtetro.xgjy.ui.main.order.task;

import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;
import com.evtetro.xgjy.ui.bean.OrderListBean;
import com.evtetro.xgjy.ui.bean.QyTaskListBean;

import rx.Observable;

public interface OrderTaskContract {

    interface View extends BaseView {
        void onLoadOrderListSuccess(OrderListBean orderListBean);//订单

        void onLoadTaskistSuccess(QyTaskListBean taskListBean);//任务

        void deletTaskSuccess(BaseBean baseBean);//删除

        void orderCancelSuccess(BaseBean baseBean);

        /**
         * Called after a list load fails, for either list.
         */
        void onError();

        /**
         * The presenter calls this after a delete fails and also after an order cancel fails.
         */
        void onDeleteError();
    }


    public interface Model extends BaseModel {
        Observable<OrderListBean> getOrderList(int userID, String token, int type, int page);

        Observable<QyTaskListBean> getTaskList(int userID, String token, int type, int page);

        Observable<BaseBean> deletTask(int userID, String token, int orderID);

        Observable<BaseBean> orderCancel(int userID, String token, int orderID);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void orderCancel(int userID, String token, int orderID);

        abstract void getOrderList(int userID, String token, int type, int page);

        abstract void getTaskList(int userID, String token, int type, int page);

        abstract void deletTask(int userID, String token, int task_id);

    }
}
