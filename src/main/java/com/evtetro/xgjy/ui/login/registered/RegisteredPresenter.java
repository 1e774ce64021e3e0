/*
 * Subscribes to each model Observable with a ProgressSubscriber built from the view's progress
 * dialog, and forwards every emitted BaseBean to the view. Only onNext is overridden, so error and
 * completion handling come from ProgressSubscriber. Reset replies reuse the view's registeredUser
 * callback, so both flows end the same way on screen.
 */
package com.evtetro.xgjy.ui.login.registered;

import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.request.rx.subscribe.ProgressSubscriber;

public class RegisteredPresenter extends RegisteredContract.Presenter {

    @Override
    void getPhoneCode(String phone, String type) {
        // Each call subscribes at once, so every click that passes validation sends its own
        // request.
        mModel.getPhoneCode(phone, type).subscribe(new ProgressSubscriber<BaseBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(BaseBean baseBean) {
                mView.getPhoneCodeSuccess(baseBean);
            }
        });
    }

    @Override
    void registeredUser(String phone, String password, String code) {
        mModel.registeredUser(phone,password,code).subscribe(new ProgressSubscriber<BaseBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(BaseBean baseBean) {
                mView.registeredUser(baseBean);
            }
        });
    }

    @Override
    void forget(String phone, String password, String code) {
        mModel.forget(phone,password,code).subscribe(new ProgressSubscriber<BaseBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(BaseBean baseBean) {
                // The forgot-password result goes to registeredUser as well, which returns the
                // phone and password to the caller on code 200.
                mView.registeredUser(baseBean);
            }
        });
    }
}
