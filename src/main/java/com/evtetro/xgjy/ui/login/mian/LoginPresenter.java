/*
 * Runs sign-in by subscribing to the model's Observable with a ProgressSubscriber that uses the
 * view's progress dialog. The dialog therefore appears on start and closes on completion.
 */
package com.evtetro.xgjy.ui.login.mian;

import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.request.rx.subscribe.ProgressSubscriber;

public class LoginPresenter extends LoginContract.Presenter {

    @Override
    void login(String name, String password) {
        mModel.login(name, password)
                .subscribe(new ProgressSubscriber<User>(
                        mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(User user) {
                        // Only an accepted sign-in (200) is stored, before the view sees it; the
                        // view navigates only on 200 too.
                        if (user.getCode() == 200) {
                            StoreManager.getInstance().user().save(user);
                        }
                        // Every reply reaches the view whatever its code, and the view decides
                        // what to do with results other than 200.
                        mView.loginSuccess(user);
                    }
                });
    }
}
