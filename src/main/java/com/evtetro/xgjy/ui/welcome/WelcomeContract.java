/*
 * Groups the empty View, Model and Presenter types of the welcome screen; the Presenter is typed
 * on this Model and View.
 */
package com.evtetro.xgjy.ui.welcome;

import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;

public interface WelcomeContract {

    public interface View extends BaseView {
    }

    public interface Model extends BaseModel {
    }

    public abstract class Presenter extends BasePresenter<Model, View> {
    }

}
