/*
 * Subscribes to the model's company-auth Observable with a ProgressSubscriber tied to the view's
 * progress dialog. Every reply, whatever its code, goes to the view, which decides by the code;
 * errors are left to ProgressSubscriber.
 */
package com.evtetro.xgjy.ui.main.me.renz.firm;

import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.request.rx.subscribe.ProgressSubscriber;

public class FirmPresenter extends FirmContract.Presenter {
    @Override
    void getCompanyAuth(int userId, String token, String licence_pic) {
        mModel.getCompanyAuth(userId, token, licence_pic)
                .subscribe(new ProgressSubscriber<BaseBean>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.onLoadCompanyAuthSuccess(baseBean);
                    }
                });
    }
}
