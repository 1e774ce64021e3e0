/*
 * Builds the page request from the financial endpoint and composes it with RxSchedulerHelper's
 * ioMainNoCache before the presenter subscribes.
 */
package com.evtetro.xgjy.ui.main.me.wallet.index;

import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.ui.bean.FinancialBean;

import rx.Observable;

public class WalletIndexModel implements WalletIndexContract.Model {
    @Override
    public Observable<FinancialBean> getWalletList(int userId, String toekn, int page) {
        return HttpRequest.getInstance().getDSApi().financial(userId, toekn, page).compose(
                RxSchedulerHelper.<FinancialBean>ioMainNoCache());
    }
}
