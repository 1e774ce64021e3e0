/*
 * Ties the task-hall list screen together: the View asks its Presenter for a page, the Presenter
 * subscribes to the Model's Observable, and each result comes back through onLoadTaskListSuccess.
 */
package com.evtetro.xgjy.ui.main.hall.task;

import com.evtetro.xgjy.frame.mvp.base.BaseModel;
import com.evtetro.xgjy.frame.mvp.base.BasePresenter;
import com.evtetro.xgjy.frame.mvp.base.BaseView;
import com.evtetro.xgjy.ui.bean.TaskListBean;

import rx.Observable;

/**
 * 任务大厅列表
 */
public interface TaskContract {

    abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * The seven filter and paging arguments pass unchanged down to the Model.
         */
        abstract void getTaskList(String adCode, String timeString, String fee, String location, String distance, int page, int codeCategory);
    }

    interface Model extends BaseModel {
        Observable<TaskListBean> getTaskList(String adCode, String timeString, String fee, String location, String distance, int page, int codeCategory);
    }

    interface View extends BaseView {
        void onLoadTaskListSuccess(TaskListBean bean);
    }
}
