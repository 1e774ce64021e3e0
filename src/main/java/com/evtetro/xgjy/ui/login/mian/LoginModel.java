/*
 * Builds the sign-in request Observable from the shared HTTP API. It applies the
 * RxSchedulerHelper.ioMainNoCache transformer and returns the Observable to the presenter without
 * subscribing.
 */
package com.evtetro.xgjy.ui.login.mian;

import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;

import rx.Observable;

public class LoginModel implements LoginContract.Model {

    @Override
    public Observable<User> login(String phone, String password) {
        return HttpRequest.getInstance().getDSApi()
                .login(phone, password)
                .compose(RxSchedulerHelper.ioMainNoCache());
    }
}
