/*
 * Builds the three network requests for the verification screen from the shared HttpRequest API,
 * passing the user id and token through unchanged. It applies RxSchedulerHelper's ioMainNoCache
 * transformer to each request. Nothing subscribes here; the presenter subscribes and routes the
 * results.
 */
package com.evtetro.xgjy.ui.main.me.renz.rzmy;

import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.ui.bean.AuthStatusBean;
import com.evtetro.xgjy.ui.bean.PersonalAuthBean;
import com.evtetro.xgjy.ui.bean.PersonalIntegrityBean;

import rx.Observable;

public class RzMyModel implements RzMyContract.Model {

    @Override
    public Observable<PersonalAuthBean> getPersonalAuthBean(int id, String token, String img) {
        // img is the Base64 photo string built by the fragment.
        return HttpRequest.getInstance().getDSApi().personalAuth(id,token,img)
                .compose(RxSchedulerHelper.<PersonalAuthBean>ioMainNoCache());
    }

    @Override
    public Observable<AuthStatusBean> getAccount(int id, String token) {
        return HttpRequest.getInstance().getDSApi().authStatus(id,token)
                .compose(RxSchedulerHelper.<AuthStatusBean>ioMainNoCache());
    }

    @Override
    public Observable<PersonalIntegrityBean> getPersonalIntegrityBean(int id, String token, String type) {
        // type is "wallet" or "alipay", as chosen in the fragment.
        return HttpRequest.getInstance().getDSApi().personalIntegrity(id,token,type)
                .compose(RxSchedulerHelper.<PersonalIntegrityBean>ioMainNoCache());
    }
}
