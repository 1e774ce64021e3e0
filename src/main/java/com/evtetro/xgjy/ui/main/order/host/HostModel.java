/*
 * Sends the fee payment through the API's publish call with user id, token, task id and pay type,
 * and composes the resulting Observable with RxSchedulerHelper.ioMainNoCache().
 */
package com.evtetro.xgjy.ui.main.order.host;

import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.ui.bean.PayBean;

import rx.Observable;

public class HostModel implements HostContract.Model {
    @Override
    public Observable<PayBean> renewalFee(int user_id, String token, int task_id, String pay_type) {
        return HttpRequest.getInstance().getDSApi().publish(user_id, token, task_id, pay_type).compose(RxSchedulerHelper.ioMainNoCache());
    }

}
