/*
 * Builds the companyAuth API call from the user id, token and Base64 licence, and applies
 * RxSchedulerHelper.ioMainNoCache before returning the Observable for the presenter to subscribe
 * to.
 */
package com.evtetro.xgjy.ui.main.me.renz.firm;

import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;

import rx.Observable;

public class FirmModel implements FirmContract.Model {
    @Override
    public Observable<BaseBean> getCompanyAuth(int userId, String token, String licence_pic) {
        return HttpRequest.getInstance().getDSApi().companyAuth(userId, token, licence_pic)
                .compose(RxSchedulerHelper.<BaseBean>ioMainNoCache());
    }
}
