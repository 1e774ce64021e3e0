/*
 * MVP contract for company certification: the Model returns an Observable for uploading a licence
 * picture, the Presenter subscribes to it, and the View receives the server reply.
 */
package com.evtetro.xgjy.ui.main.me.renz.firm;

import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;

import rx.Observable;

public interface FirmContract {
    interface View extends BaseView {
        void onLoadCompanyAuthSuccess(BaseBean data);
    }

    interface Model extends BaseModel {
        Observable<BaseBean> getCompanyAuth(int userId, String token, String licence_pic);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * Package-private, so only classes in this package, such as FirmFragment, can call it.
         */
        abstract void getCompanyAuth(int userId, String token, String licence_pic);
    }

}
