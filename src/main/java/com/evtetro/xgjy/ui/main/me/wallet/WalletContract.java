/*
 * Defines the wallet screen's MVP roles. The Presenter takes a user id, token and 1-based page,
 * gets a WalletBean Observable from the Model, and hands the result to the View's
 * loadWalletSuccess.
 */
package com.evtetro.xgjy.ui.main.me.wallet;

import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;
import com.evtetro.xgjy.ui.bean.WalletBean;

import rx.Observable;

public interface WalletContract {
    abstract  class Presenter extends BasePresenter<Model,View>{
        abstract void getWalletList(int uid, String token, int page);
    }
    interface Model extends BaseModel {
        Observable<WalletBean> getWalletList(int uid, String token, int page);
    }
    interface View extends BaseView {
        void loadWalletSuccess(WalletBean walletBean);
    }


}
