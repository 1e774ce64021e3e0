/*
 * Requests one page of wallet data for the given user id and token from the shared HTTP API. It
 * applies the RxSchedulerHelper.ioMainNoCache transformer before returning the Observable.
 */
package com.evtetro.xgjy.ui.main.me.wallet;

import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.ui.bean.WalletBean;

import rx.Observable;

public class WalletModel implements WalletContract.Model {
    @Override
    public Observable<WalletBean> getWalletList(int uid, String token, int page) {
        return HttpRequest.getInstance().getDSApi().wallet(uid, token, page)
                .compose(RxSchedulerHelper.ioMainNoCache());
    }
}
