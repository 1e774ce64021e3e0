/*
 * Builds the task-list Observable from the shared HttpRequest API with the arguments passed
 * straight through, and applies RxSchedulerHelper.ioMainNoCache before handing it to the
 * presenter, which subscribes to it.
 */
package com.evtetro.xgjy.ui.main.hall.task;

import com.evtetro.xgjy.request.api.HttpRequest;
import com.evtetro.xgjy.request.rx.RxSchedulerHelper;
import com.evtetro.xgjy.ui.bean.TaskListBean;

import rx.Observable;

public class TaskModel implements TaskContract.Model {
    @Override
    public Observable<TaskListBean> getTaskList(String adCode, String timeString, String fee, String location, String distance, int page, int codeCategory) {
        return HttpRequest.getInstance().getDSApi()
                .taskList(adCode,
                        timeString,
                        fee,
                        location,
                        distance,
                        page,
                        codeCategory)
                .compose(RxSchedulerHelper.<TaskListBean>ioMainNoCache());
    }
}
