/*
 * Connects the renewal view to its model. Each call subscribes to the model's Observable through a
 * ProgressSubscriber tied to the view's progress dialog. Every emitted response is handed straight
 * to the view.
 */
package com.evtetro.xgjy.ui.main.me.xfee;

import com.evtetro.xgjy.request.rx.subscribe.ProgressSubscriber;
import com.evtetro.xgjy.ui.bean.FeeListBean;
import com.evtetro.xgjy.ui.bean.PayBean;

public class XFeePresenter extends XFeeContract.Presenter {

    @Override
    void getFeeList(int uid, String token) {
        mModel.getFeeList(uid, token)
                .subscribe(new ProgressSubscriber<FeeListBean>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(FeeListBean bean) {
                        mView.onLoadFeeListSuccess(bean);
                    }
                });
    }

    @Override
    void renewalFee(int uid, String token, int fid, String paytype) {
        // fid and paytype are passed as received; the activity has already checked both before
        // calling.
        mModel.renewalFee(uid, token, fid, paytype)
                .subscribe(new ProgressSubscriber<PayBean>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(PayBean bean) {
                        mView.onLoadRenewalFeetSuccess(bean);
                    }
                });
    }
}
