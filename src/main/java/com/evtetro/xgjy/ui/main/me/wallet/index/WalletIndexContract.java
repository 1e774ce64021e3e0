/*
 * Links the wallet list pieces: the view's load-more or refresh calls the presenter with user id,
 * token and page, the presenter subscribes to the model's Observable for that page, and the view
 * receives the resulting FinancialBean.
 */
package com.evtetro.xgjy.ui.main.me.wallet.index;

import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;
import com.evtetro.xgjy.ui.bean.FinancialBean;

import rx.Observable;

/**
 * 说明 :  钱包明细
 */

public interface WalletIndexContract {

    interface View extends BaseView {

        //钱包列表
        void loadWalletSuccess(FinancialBean financialBean);
    }

    interface Model extends BaseModel {
        /**
         * Returns one page of the user's wallet records.
         */
        Observable<FinancialBean> getWalletList(int userId, String toekn, int page);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void getWalletList(int userId, String toekn, int page);

    }
}
