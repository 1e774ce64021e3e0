/*
 * Declares an order contract whose view, model and presenter add nothing to their base types.
 */
package com.evtetro.xgjy.ui.main.order;

import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;

public interface OrderContract {

    interface View extends BaseView {
    }

    interface Model extends BaseModel {
    }


    abstract class Presenter extends BasePresenter<Model, OrderContract.View> {
    }
}
