/*
 * Subscribes to the model's fee request with a ProgressSubscriber built on the view's progress
 * dialog and hands each PayBean to the view, which decides success by its code.
 */
package com.evtetro.xgjy.ui.main.order.host;

import com.evtetro.xgjy.request.rx.subscribe.ProgressSubscriber;
import com.evtetro.xgjy.ui.bean.PayBean;

public class HostPresenter extends HostContract.Presenter {

    @Override
    void renewalFee(int user_id, String token, int task_id, String pay_type) {
        mModel.renewalFee(user_id, token, task_id, pay_type).subscribe(new ProgressSubscriber<PayBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(PayBean bean) {
                mView.onLoadRenewalFeetSuccess(bean);
            }
        });
    }

}
