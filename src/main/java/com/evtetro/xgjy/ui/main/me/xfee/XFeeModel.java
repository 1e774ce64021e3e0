/*
 * Builds the two renewal requests from the shared HttpRequest API. Each one is composed with
 * RxSchedulerHelper.ioMainNoCache() before being returned for the presenter to subscribe to.
 */
package com.evtetro.xgjy.ui.main.me.xfee;

import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.ui.bean.FeeListBean;
import com.evtetro.xgjy.ui.bean.PayBean;

import rx.Observable;

public class XFeeModel implements XFeeContract.Model {

    @Override
    public Observable<FeeListBean> getFeeList(int uid, String token) {
        // The uid and token are passed through unchanged from the presenter.
        return HttpRequest.getInstance().getDSApi().fee(uid, token)
                .compose(RxSchedulerHelper.ioMainNoCache());
    }

    @Override
    public Observable<PayBean> renewalFee(int uid, String token, int fid, String paytype) {
        return HttpRequest.getInstance().getDSApi().renewalFee(uid, token, fid, paytype)
                .compose(RxSchedulerHelper.ioMainNoCache());
    }


}
