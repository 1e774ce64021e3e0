/*
 * Declares the MVP roles for confirming a member's arrival. The Model returns the server response
 * as an Observable, the Presenter starts the request, and the View receives the resulting
 * ConfirmBean.
 */
package com.evtetro.xgjy.ui.main.order.member;

import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;
import com.evtetro.xgjy.ui.bean.ConfirmBean;

import rx.Observable;

public interface MemberContract {
    interface Model extends BaseModel{
        /**
         * Takes the user's id and token and the record id of the applicant being confirmed.
         */
        Observable<ConfirmBean> confirmArrival(int id, String token,int record_id);
    }
    interface View extends BaseView{
        void confirmArrivalSuccess(ConfirmBean confirmBean);
    }
    abstract class Presenter extends BasePresenter<Model,View>{
        abstract void confirmArrival(int id, String token,int record_id);
    }
}
