/*
 * Connects each model request to its view callback. Each method subscribes to the model's
 * observable with a ProgressSubscriber bound to the view's progress dialog. It then hands the
 * response bean to the matching View method without checking it, leaving code checks to the
 * fragment.
 */
package com.evtetro.xgjy.ui.main.me.renz.rzmy;

import com.evtetro.xgjy.request.rx.subscribe.ProgressSubscriber;
import com.evtetro.xgjy.ui.bean.AuthStatusBean;
import com.evtetro.xgjy.ui.bean.PersonalAuthBean;
import com.evtetro.xgjy.ui.bean.PersonalIntegrityBean;

public class RzMyPresenter extends RzMyContract.Presenter {

    @Override
    void getPersonalAuthBean(int id, String token, String img) {
        mModel.getPersonalAuthBean(id, token, img)
                .subscribe(new ProgressSubscriber<PersonalAuthBean>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(PersonalAuthBean bean) {
                        mView.onLoadPlainSuccess(bean);
                    }
                });
    }

    @Override
    void getAccount(int id, String token) {
        // Errors go to ProgressSubscriber's default handling, and the view is not told.
        mModel.getAccount(id, token)
                .subscribe(new ProgressSubscriber<AuthStatusBean>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(AuthStatusBean bean) {
                        mView.onLoadAccountSuccess(bean);
                    }
                });
    }

    @Override
    void getPersonalIntegrityBean(int id, String token, String type) {
        mModel.getPersonalIntegrityBean(id,token,type)
                .subscribe(new ProgressSubscriber<PersonalIntegrityBean>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(PersonalIntegrityBean bean) {
                        mView.onLoadPersonalIntegritySuccess(bean);
                    }

                    // Only the payment request also calls View.onError, after the base handling
                    // runs.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError();
                    }
                });
    }
}
