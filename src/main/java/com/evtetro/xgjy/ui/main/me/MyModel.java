/*
 * Builds the profile and avatar requests from the shared HTTP client's API and composes each with
 * the ioMainNoCache transformer from RxSchedulerHelper before returning it to the presenter.
 */
package com.evtetro.xgjy.ui.main.me;

import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.ui.bean.MyBean;

import rx.Observable;

public class MyModel implements MyContract.Model {

    @Override
    public Observable<MyBean> my(int id, String token) {
        return HttpRequest.getInstance()
                .getDSApi().my(id,token)
                .compose(RxSchedulerHelper.<MyBean>ioMainNoCache());
    }

    @Override
    public Observable<BaseBean> avatar(int id, String token, String avatar, String avatar_type) {
        return HttpRequest.getInstance().getDSApi().avatar(id,token,avatar,avatar_type)
                .compose(RxSchedulerHelper.<BaseBean>ioMainNoCache());
    }


}
