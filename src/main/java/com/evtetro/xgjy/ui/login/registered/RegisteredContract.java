/*
 * Defines the MVP contract that connects the registration screen, its presenter and its model. The
 * view receives raw BaseBean replies, the abstract presenter exposes package-private actions, and
 * the model returns rx Observables for the presenter to subscribe to. Reset and registration share
 * the same argument shape: phone, password and code.
 */
package com.evtetro.xgjy.ui.login.registered;

import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;

import rx.Observable;

public interface RegisteredContract {

    //对应Activity的View接口
    interface View extends BaseView {

        /**
         * 获取验证码成功
         */
        void getPhoneCodeSuccess(BaseBean baseBean);

        /**
         * 注册成功
         */
        void registeredUser(BaseBean baseBean);
    }

    //对应Activity的Presenter抽象类
    abstract class Presenter extends BasePresenter<Model, View> {

        /**
         * 获取手机验证码
         */
        abstract void getPhoneCode(String phone, String type);

        /**
         * 用户注册
         */
        abstract void registeredUser(String phone, String password, String code);

        /**
         * 忘记密码
         */
        abstract void forget(String phone, String password, String code);
    }

    //对应Activity的Model接口
    interface Model extends BaseModel {
        /**
         * type carries the mode string chosen by the activity, either "register" or
         * "forget_password".
         */
        Observable<BaseBean> getPhoneCode(String phone, String type);
        Observable<BaseBean> registeredUser(String phone, String password, String code);
        /**
         * Shares registeredUser's parameters, but targets the forgot-password endpoint.
         */
        Observable<BaseBean> forget(String phone, String password, String code);

    }
}
