/*
 * Defines the contract for the renewal screen: two requests, fetching the plan list and submitting
 * a renewal, each with a matching view callback for its reply.
 */
package com.evtetro.xgjy.ui.main.me.xfee;

import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;
import com.evtetro.xgjy.ui.bean.FeeListBean;
import com.evtetro.xgjy.ui.bean.PayBean;

import rx.Observable;

public interface  XFeeContract {
    interface View extends BaseView {
        void onLoadFeeListSuccess(FeeListBean data);
        void onLoadRenewalFeetSuccess(PayBean data);
    }

    /**
     * Each method returns an Observable; the presenter subscribes to it.
     */
    interface Model extends BaseModel {
        Observable<FeeListBean> getFeeList(int uid, String token);
        Observable<PayBean> renewalFee(int uid, String token, int fid, String paytype);
    }

    /**
     * Implemented by XFeePresenter, which passes each model result to the matching View callback.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void getFeeList(int uid, String token);
        abstract void renewalFee(int uid, String token, int fid, String paytype);

    };
}
