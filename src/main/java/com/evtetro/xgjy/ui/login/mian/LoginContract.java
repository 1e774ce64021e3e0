/*
 * Binds the sign-in view, model and presenter. The model returns the reply as an Observable<User>,
 * the presenter subscribes to it through login, and the view receives the User in loginSuccess.
 */
package com.evtetro.xgjy.ui.login.mian;

import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;

import rx.Observable;

public interface LoginContract {

    interface View extends BaseView {

        void loginSuccess(User user);

    }

    interface Model extends BaseModel {

        Observable<User> login(String name, String password);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void login(String name, String password);
    }
}
