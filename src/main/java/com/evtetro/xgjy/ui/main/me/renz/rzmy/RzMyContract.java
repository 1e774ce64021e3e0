/*
 * Defines the three-part contract for the personal verification screen. The Model returns
 * observables for an image upload, an account and status query, and a payment-type request. The
 * Presenter is typed on this Model and View and has one matching method for each request. The View
 * gets one success callback per request plus onError. The presenter methods are package-private,
 * so only classes in this package can call them.
 */
package com.evtetro.xgjy.ui.main.me.renz.rzmy;

import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;
import com.evtetro.xgjy.ui.bean.AuthStatusBean;
import com.evtetro.xgjy.ui.bean.PersonalAuthBean;
import com.evtetro.xgjy.ui.bean.PersonalIntegrityBean;

import rx.Observable;

public interface RzMyContract {

    interface Model extends BaseModel {
        Observable<PersonalAuthBean> getPersonalAuthBean(int id, String token, String img);
        Observable<AuthStatusBean> getAccount(int id, String token);
        Observable<PersonalIntegrityBean> getPersonalIntegrityBean(int id, String token, String type);
    }

    interface View extends BaseView {
        void onLoadPlainSuccess(PersonalAuthBean bean);
        void onLoadAccountSuccess(AuthStatusBean bean);
        void onLoadPersonalIntegritySuccess(PersonalIntegrityBean bean);
        void onError();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void getPersonalAuthBean(int id, String token, String img);
        abstract void getAccount(int id, String token);
        abstract void getPersonalIntegrityBean(int id, String token, String type);
    }
}
