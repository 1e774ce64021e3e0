/*
 * Sends the confirm-arrival request through the shared API client and composes it with
 * RxSchedulerHelper.ioMainNoCache before the presenter subscribes.
 */
package com.evtetro.xgjy.ui.main.order.member;

import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.ui.bean.ConfirmBean;

import rx.Observable;

public class MemberModel implements MemberContract.Model {
    @Override
    public Observable<ConfirmBean> confirmArrival(int id, String token,int record_id) {
        return HttpRequest.getInstance().getDSApi().confirmArrival(id,token,record_id).compose(RxSchedulerHelper.ioMainNoCache());
    }
}
