/*
 * Defines the MVP roles for paying a task's escrow fee: the Model returns an Observable of
 * PayBean, the Presenter starts the request, and the View receives each response and checks its
 * code itself.
 */
package com.evtetro.xgjy.ui.main.order.host;

import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;
import com.evtetro.xgjy.ui.bean.PayBean;

import rx.Observable;

/**
 * MVP contract for paying the escrow fee of a task.
 */
public interface HostContract {

    interface Model extends BaseModel {

        Observable<PayBean> renewalFee(int user_id, String token, int task_id, String pay_type);

    }

    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void renewalFee(int user_id, String token, int task_id, String pay_type);

    }

    interface View extends BaseView {

        void onLoadRenewalFeetSuccess(PayBean beans);
    }

}
