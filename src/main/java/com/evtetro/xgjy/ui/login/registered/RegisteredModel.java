/*
 * Maps each contract method one-to-one onto an API call from the HttpRequest singleton, passing
 * the arguments through unchanged. It applies the same RxSchedulerHelper.ioMainNoCache transformer
 * to each Observable before handing it to the presenter.
 */
package com.evtetro.xgjy.ui.login.registered;

import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;

import rx.Observable;

public class RegisteredModel implements RegisteredContract.Model {

    @Override
    public Observable<BaseBean> getPhoneCode(String phone, String type) {
        // The sms endpoint receives the phone and the mode string as given.
        return HttpRequest.getInstance().getDSApi().sms(phone,type).compose(RxSchedulerHelper.ioMainNoCache());
    }

    @Override
    public Observable<BaseBean> registeredUser(String phone, String password, String code) {
        return HttpRequest.getInstance().getDSApi().registeredUser(phone,password,code).compose(RxSchedulerHelper.ioMainNoCache());
    }

    @Override
    public Observable<BaseBean> forget(String phone, String password, String code) {
        return HttpRequest.getInstance().getDSApi().forgetPassword(phone,password,code).compose(RxSchedulerHelper.ioMainNoCache());
    }
}
