/*
 * Displays a paged, pull-to-refresh list of tasks filtered by the most recent location event, each
 * row with a live sign-up countdown. A location event arriving through EventUtils stores the
 * filter and starts a request only for the first event after setType picked a date range; refresh
 * and load-more reuse the stored filter with page 1 or the next page. Each request cancels the
 * presenter's previous one, and onLoadTaskListSuccess replaces or appends rows and switches
 * load-more off once the last page is reached. Tapping a row opens TaskInfoActivity with that
 * row's bean.
 */
package com.evtetro.xgjy.ui.main.hall.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameFragment;
import com.evtetro.xgjy.refresh.CommonList;
import com.evtetro.xgjy.refresh.CommonRefresh;
import com.evtetro.xgjy.refresh.CommonRefreshListener;
import com.evtetro.xgjy.ui.bean.BaseListBean;
import com.evtetro.xgjy.ui.bean.TaskListBean;
import com.evtetro.xgjy.ui.bean.event.EventLocation;
import com.evtetro.xgjy.ui.main.hall.task.taskInfo.TaskInfoActivity;
import com.evtetro.xgjy.ui.main.interfaces.IBridgeActvity;
import com.evtetro.xgjy.util.DateUtils;
import com.evtetro.xgjy.util.ImageUitls;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.common.CustomCountDown;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.EmptyView;
import com.evtetro.xgjy.view.ToastMgr;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务大厅
 */
public class TaskFragment extends BaseMVPFrameFragment<TaskPresenter, TaskModel> implements TaskContract.View, IBridgeActvity {

    private Activity mActivity;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TaskListAdapter mTaskListAdapter;
    private EmptyView mEmptyView;
    private CommonList mCommonList;
    public static final String KEY_TASK_DATE_BEAN = "KEY_TASK_DATE_BEAN";

    private EventLocation mEventLocation;
    private final int mRows = 10;//每页加载数据
    /**
     * Page number sent with the next request; 1 means the result replaces the list, higher values
     * append to it.
     */
    private int mPage = 1;
    /**
     * Date-range tag set by setType; onEventLocation clears it to an empty string after its first
     * request, so neither this default value nor later events trigger a fetch there.
     */
    private String mType = "default";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_common_rv, container);
        // Registered here and unregistered in onDestroy, so location events reach this fragment
        // from the time its view is first built.
        EventUtils.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void initView() {
        View view = getContentView();
        mRecyclerView = view.findViewById(R.id.rv_comm);
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mEmptyView = new EmptyView(mActivity, mRecyclerView);
        mCommonList = new CommonList(mSmartRefreshLayout, mRecyclerView, true, true);
        initAdapter();
    }

    @Override
    public void initListener() {
        mCommonList.addRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(CommonRefresh commonRefresh) {
                // A pull refresh restarts from page 1 with the stored location filter.
                mPage = 1;
                request();
            }

            @Override
            public void onLoadMore(CommonRefresh commonRefresh) {
                // The page is advanced before the request, so onLoadTaskListSuccess sees the page
                // that was asked for.
                mPage++;
                request();

            }
        });
    }

    public void setType(String type) {
        mType = type;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLocation(EventLocation eventLocation) {
        // A new location restarts paging even when no request follows.
        mPage = 1;
        this.mEventLocation = eventLocation;
        // All four date tags behave alike: request once with the new filter, then clear mType so
        // later location events only update the stored filter.
        switch (mType) {
            case "today":
                request();
                mType = "";
                break;
            case "tomorrow":
                request();
                mType = "";
                break;
            case "after_tomorrow":
                request();
                mType = "";
                break;
            case "within_five_days":
                request();
                mType = "";
                break;
        }

    }

    private void request() {
        // Cancelling the outstanding call keeps a slower earlier response from arriving after a
        // newer one and mixing pages.
        mPresenter.stopLostRequest();
        // Nothing is requested until a location event has arrived; a pull before that only stops
        // its indicator.
        if (mEventLocation != null) {
            // Location is sent as longitude and latitude joined by a comma, for example
            // 113.2,23.1.
            mPresenter.getTaskList(mEventLocation.getAdCode(),
                    mEventLocation.getTime_string(),
                    mEventLocation.getFee(),
                    mEventLocation.getLongitude() + "," + mEventLocation.getLatitude(),
                    mEventLocation.getDistance_string(),
                    mPage,
                    mEventLocation.getCode_category());
        } else {
            mCommonList.finishRefresh();
            mCommonList.finishLoadmore();
        }
    }

    private void initAdapter() {
        // Rows use item_main and are bound through convert in TaskListAdapter.
        mTaskListAdapter = new TaskListAdapter(R.layout.item_main);
        mRecyclerView.setAdapter(mTaskListAdapter);
        mTaskListAdapter.setEmptyView(mEmptyView);

        mTaskListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's bean travels to TaskInfoActivity under KEY_TASK_DATE_BEAN.
                BaseListBean.DataBean dataBean = (BaseListBean.DataBean) adapter.getItem(position);
                Intent intent = new Intent(mActivity, TaskInfoActivity.class);
                intent.putExtra(KEY_TASK_DATE_BEAN, dataBean);
                UIUtils.startLFTActivity(mActivity, intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onLoadTaskListSuccess(TaskListBean bean) {
        // Both indicators are stopped first, whichever of refresh or load-more started this call.
        mCommonList.finishRefresh();
        mCommonList.finishLoadmore();
        // Any code other than 200 only shows the server message and leaves the list as it was.
        if (bean.getCode() == 200) {
            TaskListBean.DataBeanX dataBeanX = bean.getData();
            if (dataBeanX != null) {
                // Empty view visibility follows this response's list alone.
                if (!dataBeanX.getData().isEmpty()) {
                    mEmptyView.isShowEmptyView(false);
                } else {
                    mEmptyView.isShowEmptyView(true);
                }
                // Worked case with last_page 3: page 1 replaces the rows and keeps load-more on,
                // page 2 appends and keeps it on, page 3 appends and turns it off because
                // current_page equals last_page; a page beyond last_page appends nothing and turns
                // load-more off.
                if (mPage == 1) {
                    mCommonList.setEnableLoadmore(true);
                    mTaskListAdapter.setNewData(dataBeanX.getData());
                    // A single-page result disables load-more right away.
                    if (dataBeanX.getLast_page() == 1) {
                        //数据全部加载完毕
                        mCommonList.setEnableLoadmore(false);
                    }
                } else {
                    if (mPage <= dataBeanX.getLast_page()) {
                        mTaskListAdapter.addData(dataBeanX.getData());
                        mCommonList.setEnableLoadmore(true);
                        if (dataBeanX.getCurrent_page() == dataBeanX.getLast_page()) {
                            //数据全部加载完毕
                            mCommonList.setEnableLoadmore(false);
                        }
                    } else {
                        //数据全部加载完毕
                        mCommonList.setEnableLoadmore(false);
                    }
                }
            }
        } else {
            ToastMgr.builder.show(bean.getMsg());
        }
    }


    @Override
    public void onDestroy() {
        EventUtils.unRegister(this);
        super.onDestroy();
    }

    private class TaskListAdapter extends BaseQuickAdapter<BaseListBean.DataBean, TaskListAdapter.CountDownHolder> {
        public TaskListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(CountDownHolder helper, BaseListBean.DataBean item) {
            // A full task, where applicants equal the head count, hides the count and shows the
            // full marker instead; setGone shows a view when passed true and hides it when passed
            // false.
            if (item.getApply_number() == item.getPeople_number()) {
                helper.setGone(R.id.tv_person, false);
                helper.setGone(R.id.tv_full, true);
            } else {
                helper.setGone(R.id.tv_person, true);
                helper.setGone(R.id.tv_full, false);
            }
            ImageView imageView = helper.getView(R.id.iv_image);
            ImageUitls.displayImage(mActivity, item.getCompany_logo(), imageView);
            helper.setText(R.id.tv_person, " " + item.getApply_number() + "/" + item.getPeople_number());
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_fee, String.valueOf(item.getFee()));
            helper.setText(R.id.tv_address, item.getCompany_name());
            helper.setText(R.id.tv_distance, " " + String.valueOf(item.getDistance()) + "km");
            helper.setText(R.id.tv_hint, item.getContent());
            // Holders are reused while scrolling, so the timer left from the previous row is
            // cancelled before this row is bound; otherwise two countdowns would write into the
            // same TextView.
            if (helper.timer != null) {
                helper.timer.cancel();
            }
            // A sign-up end time already reached gets the closed text and no timer; otherwise a
            // CustomCountDown ticks every 1000 ms from the remaining milliseconds.
            if (DateUtils.differentMillis(item.getSign_end_time()) <= 0) {
                helper.timer = null;
                helper.setText(R.id.tv_time, "  报名已截止");
            } else {
                helper.timer = new CustomCountDown(DateUtils.differentMillis(item.getSign_end_time()), 1000, (TextView) helper.getView(R.id.tv_time));
                helper.timer.start();
            }

        }

        public class CountDownHolder extends BaseViewHolder {
            /**
             * Null while the row shows the closed text; otherwise the countdown currently writing
             * into tv_time.
             */
            private CountDownTimer timer;

            public CountDownHolder(View view) {
                super(view);
            }
        }

    }
}
