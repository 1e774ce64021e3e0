/*
 * Shows a paged list of tasks when the stored user's type is 2 and of orders otherwise, and lets
 * the user act on single items. Refresh, load-more, setType, an EventBase at position 0, a
 * successful delete and two activity results all move or reset mPage and ask the presenter for a
 * page. The presenter answers through the View callbacks. Page 1 replaces the adapter data, and
 * later pages are appended until the last page switches load-more off. Row buttons open detail,
 * edit, publish or payment screens, or send cancel and delete requests. The fragment registers on
 * the event bus in onCreateView and unregisters in onDestroy.
 */
package com.evtetro.xgjy.ui.main.order.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameFragment;
import com.evtetro.xgjy.refresh.CommonList;
import com.evtetro.xgjy.refresh.CommonRefresh;
import com.evtetro.xgjy.refresh.CommonRefreshListener;
import com.evtetro.xgjy.ui.bean.BaseListBean;
import com.evtetro.xgjy.ui.bean.OrderListBean;
import com.evtetro.xgjy.ui.bean.QyTaskListBean;
import com.evtetro.xgjy.ui.bean.event.EventBase;
import com.evtetro.xgjy.ui.bean.event.EventPublish;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;
import com.evtetro.xgjy.ui.main.interfaces.IBridgeActvity;
import com.evtetro.xgjy.ui.main.me.xfee.XFeeActivity;
import com.evtetro.xgjy.ui.main.order.host.HostActivity;
import com.evtetro.xgjy.ui.main.order.info.OrderInfoActivity;
import com.evtetro.xgjy.ui.main.order.publish.PublishActivity;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.EmptyView;
import com.evtetro.xgjy.view.ToastMgr;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 专家包含任务和发布任务的订单
 * </pre>
 */
public class OrderTaskFragment extends BaseMVPFrameFragment<OrderTaskPresenter, OrderTaskModel> implements OrderTaskContract.View, IBridgeActvity {
    /**
     * Intent extra keys: KEY_ORDER_TYPE carries the current mType, KEY_ORDER_DATE_BEAN an order
     * item and KEY_TASK_DATE_BEAN a task item.
     */
    public static final String KEY_ORDER_TYPE = "KEY_ORDER_TYPE";//key
    public static final String KEY_ORDER_DATE_BEAN = "KEY_ORDER_DATE_BEAN";//key
    public static final String KEY_TASK_DATE_BEAN = "KEY_TASK_DATE_BEAN";//TAKSbean
    /**
     * Request codes for the payment and publish screens; onActivityResult checks both and reloads
     * task page 1 when either returns RESULT_OK.
     */
    public static final int KEY_XFEE_CKDE = 4;
    public static final int KEY_HOST_TYPE_CKDE = 5;//发布任务

    private final int mRows = 10;//每页
    /**
     * One-based page sent with every list request. Refresh resets it to 1, load-more adds 1 before
     * requesting, and onError takes a failed load-more back.
     */
    private int mPage = 1;
    /**
     * Only one of the two adapters is created in initView, chosen by user type; a task-list
     * response creates this one if it is still null.
     */
    private TaskListAdapter mTaskListAdapter;

    private Activity mActivity;
    /**
     * Cached in onCreate; its id and token go into every request, and initView needs it before any
     * views exist.
     */
    private User.DataBean mUser;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private CommonList mCommonList;
    private EmptyView mEmptyView;

    /**
     * Task item whose button was clicked last.
     */
    private BaseListBean.DataBean mTaskBean;
    /**
     * List filter sent as the type argument. Both adapters also read it when binding rows, so a
     * change affects rows bound afterwards.
     */
    private int mType = 1;

    public int getType() {
        return mType;
    }

    /**
     * Resets to page 1, but only types 1, 2 and 3 reload the list. For example, setType(4) stores
     * 4 and sends no request, so the old rows stay until the next refresh asks with type 4.
     */
    public void setType(int type) {
        mPage = 1;
        mType = type;
        switch (mType) {
            case 1:
                request();
                break;
            case 2:
                request();
                break;
            case 3:
                request();
                break;
            default:
                break;
        }
    }


    private OrderListAdapter mOrderListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity and user are cached here because initView and every click handler use them.
        mActivity = getActivity();
        mUser = UserStore.getUser().getData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is handed to the base class before its onCreateView, whose result is
        // returned. The registration here is paired with the unregister in onDestroy.
        setContentView(R.layout.fragment_common_rv, container);
        EventUtils.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        View view = getContentView();
        mRecyclerView = view.findViewById(R.id.rv_comm);
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        // The user's type picks the adapter: type 2 gets task rows, any other type gets order
        // rows. Both branches use a vertical linear layout.
        if (mUser.getType() == 2) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            initTaskAdapter();
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            initAdapter();
        }

        // Created after the adapter is attached; initListener uses it and the load callbacks stop
        // its indicators.
        mCommonList = new CommonList(mSmartRefreshLayout, mRecyclerView, true, true);
    }

    @Override
    public void initListener() {
        mCommonList.addRefreshListener(new CommonRefreshListener() {
            @Override
            public void onRefresh(CommonRefresh refresh) {
                mPage = 1;
                // A refresh always asks for page 1.
                request();
            }

            @Override
            public void onLoadMore(CommonRefresh refresh) {
                // Load-more raises the page before requesting, so the first load-more after page 1
                // asks for page 2.
                mPage++;
                request();
            }
        });
    }

    /**
     * Runs on the main thread. Only events with position 0 reload, through the base class's
     * initLoad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBase(EventBase value) {
        if (value.getPosition() == 0) {
            initLoad();
        }
    }

    /**
     * Does nothing while there is no presenter. Each call re-reads the user type from UserStore to
     * choose the task or order list, while the id and token come from the cached mUser.
     */
    private void request() {
        if (mPresenter != null) {
            if (UserStore.getUser().getData().getType() == 2) {
                mPresenter.getTaskList(mUser.getId(), mUser.getToken(), mType, mPage);
            } else {
                mPresenter.getOrderList(mUser.getId(), mUser.getToken(), mType, mPage);
            }
        }
    }

    private void initAdapter() {
        // Clears the RecyclerView before a new EmptyView is attached to it; the load callbacks
        // later switch that view on or off.
        mRecyclerView.removeAllViews();
        mEmptyView = new EmptyView(mActivity, mRecyclerView);
        mOrderListAdapter = new OrderListAdapter(R.layout.item_order);
        mRecyclerView.setAdapter(mOrderListAdapter);
        mOrderListAdapter.setEmptyView(mEmptyView);
        mOrderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item is kept in the field dataBean.
                dataBean = (BaseListBean.DataBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_check:
                        if (dataBean != null) {
                            // Opens the order detail screen with the item and the current type.
                            Intent intent = new Intent(mActivity, OrderInfoActivity.class);
                            intent.putExtra(KEY_ORDER_DATE_BEAN, dataBean);
                            intent.putExtra(KEY_ORDER_TYPE, mType);
                            UIUtils.startLFTActivity(mActivity, intent);
                        }
                        break;
                    case R.id.tv_cancal://订单取消
                        // Sends a cancel for this order; the answer arrives in orderCancelSuccess
                        // or onDeleteError.
                        mPresenter.orderCancel(mUser.getId(), mUser.getToken(),dataBean.getId());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 任务
     */
    private void initTaskAdapter() {
        mRecyclerView.removeAllViews();
        mEmptyView = new EmptyView(mActivity, mRecyclerView);
        mTaskListAdapter = new TaskListAdapter(R.layout.item_order);
        mRecyclerView.setAdapter(mTaskListAdapter);
        mTaskListAdapter.setEmptyView(mEmptyView);
        mTaskListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mTaskBean = (BaseListBean.DataBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_check:
                        if (mTaskBean != null) {
                            Intent intent = new Intent(mActivity, OrderInfoActivity.class);
                            intent.putExtra(KEY_TASK_DATE_BEAN, mTaskBean);
                            intent.putExtra(KEY_ORDER_TYPE, mType);
                            UIUtils.startLFTActivity(mActivity, intent);
                        }
                        break;
                    case R.id.tv_publish:
                        Intent intent;
                        // mIsExpire comes from the last successful task-list response. A value of
                        // 1 opens HostActivity with the task under request code 5. Any other
                        // value, including the starting -1 before a list has loaded, opens
                        // XFeeActivity under request code 4.
                        if (mIsExpire == 1) {
                            intent = new Intent(mActivity, HostActivity.class);
                            intent.putExtra(KEY_TASK_DATE_BEAN, mTaskBean);
                            mActivity.startActivityForResult(intent, OrderTaskFragment.KEY_HOST_TYPE_CKDE);
                        } else {
                            intent = new Intent(mActivity, XFeeActivity.class);
                            mActivity.startActivityForResult(intent, OrderTaskFragment.KEY_XFEE_CKDE);
                        }
                        break;
                    case R.id.tv_edit:
                        // Opens PublishActivity in edit mode, marked by an "edit" extra, with the
                        // clicked task.
                        intent = new Intent(mActivity, PublishActivity.class);
                        intent.putExtra("edit", "edit");
                        intent.putExtra(KEY_TASK_DATE_BEAN, mTaskBean);
                        UIUtils.startLFTActivity(mActivity, intent);
                        break;
                    case R.id.tv_delet:
                        // Deletes the clicked task; the answer arrives in deletTaskSuccess or
                        // onDeleteError.
                        mPresenter.deletTask(mUser.getId(), mUser.getToken(), mTaskBean.getId());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventUtils.unRegister(this);
        super.onDestroy();
    }

    /**
     * Copied from each code-200 task-list response and read by the publish button.
     */
    private int mIsExpire = -1;

    @Override
    public void onLoadOrderListSuccess(OrderListBean orderListBean) {
        // Both indicators stop before the code is checked, so a refresh or load-more ends even
        // when the server reports an error.
        mCommonList.finishRefresh();
        mCommonList.finishLoadmore();
        if (orderListBean.getCode() == 200) {
            OrderListBean.DataBeanX dataBeanX = orderListBean.getData();
            if (dataBeanX != null) {
                // The empty view is set from this response's list alone.
                if (!dataBeanX.getData().isEmpty()) {
                    mEmptyView.isShowEmptyView(false);
                } else {
                    mEmptyView.isShowEmptyView(true);
                }

                // Example with last_page 3: page 1 replaces the rows and keeps load-more on. Page
                // 2 appends, and since current_page 2 is not 3 it stays on. Page 3 appends and
                // turns it off. A page above 3 adds nothing and turns it off.
                if (mPage == 1) {
                    mCommonList.setEnableLoadmore(true);
                    mOrderListAdapter.setNewData(dataBeanX.getData());
                    if (dataBeanX.getLast_page() == 1) {
                        mCommonList.setEnableLoadmore(false);
                    }
                } else {
                    if (mPage <= dataBeanX.getLast_page()) {
                        mOrderListAdapter.addData(dataBeanX.getData());
                        mCommonList.setEnableLoadmore(true);
                        if (dataBeanX.getCurrent_page() == dataBeanX.getLast_page()) {
                            mCommonList.setEnableLoadmore(false);
                        }
                    } else {
                        mCommonList.setEnableLoadmore(false);
                    }
                }
            }
        } else {
            // For a code other than 200, the server message is shown and the list is left
            // unchanged.
            ToastMgr.builder.show(orderListBean.getMsg());
        }
    }

    @Override
    public void onLoadTaskistSuccess(QyTaskListBean taskListBean) {
        mCommonList.finishRefresh();
        mCommonList.finishLoadmore();
        if (taskListBean.getCode() == 200) {
            // Updated before the data check, so the publish button uses the newest flag even when
            // no list data came back.
            mIsExpire = taskListBean.getIs_expire();
            QyTaskListBean.DataBeanX dataBeanX = taskListBean.getData();
            if (dataBeanX != null) {
                // Creates the task adapter if initView chose the order adapter, so a task response
                // has an adapter to fill.
                if (mTaskListAdapter == null) {
                    initTaskAdapter();
                }
                if (!dataBeanX.getData().isEmpty()) {
                    mEmptyView.isShowEmptyView(false);
                } else {
                    mEmptyView.isShowEmptyView(true);
                }

                if (mPage == 1) {
                    mCommonList.setEnableLoadmore(true);
                    mTaskListAdapter.setNewData(dataBeanX.getData());
                    if (dataBeanX.getLast_page() == 1) {
                        mCommonList.setEnableLoadmore(false);
                    }
                } else {
                    if (mPage <= dataBeanX.getLast_page()) {
                        mTaskListAdapter.addData(dataBeanX.getData());
                        mCommonList.setEnableLoadmore(true);
                        if (dataBeanX.getCurrent_page() == dataBeanX.getLast_page()) {
                            mCommonList.setEnableLoadmore(false);
                        }
                    } else {
                        mCommonList.setEnableLoadmore(false);
                    }
                }
            }
        } else {
            ToastMgr.builder.show(taskListBean.getMsg());
        }
    }


    //任务
    @Override
    public void deletTaskSuccess(BaseBean baseBean) {
        // On code 200 it shows a toast and the success screen, then reloads task page 1 through
        // the presenter directly, without going through request().
        if (baseBean.getCode() == 200) {
            ToastMgr.builder.show("删除成功");
            Intent intent = new Intent(mActivity, ResultActivity.class);
            intent.putExtra(ResultActivity.TYPE, ResultActivity.SUCCESS);
            UIUtils.startLFTActivity(mActivity, intent);
            mPage = 1;
            mPresenter.getTaskList(mUser.getId(), mUser.getToken(), mType, mPage);
        } else {
            ToastMgr.builder.show(baseBean.getMsg());
        }
    }

    //取消
    @Override
    public void orderCancelSuccess(BaseBean baseBean) {
        // On success it resets the page but sends no request here; instead it posts
        // EventPublish(true) on the event bus.
        if (baseBean.getCode() == 200) {
            ToastMgr.builder.show("取消成功");
            Intent intent = new Intent(mActivity, ResultActivity.class);
            intent.putExtra(ResultActivity.TYPE, ResultActivity.SUCCESS);
            UIUtils.startLFTActivity(mActivity, intent);
            mPage = 1;
            EventUtils.send(new EventPublish(true));
        } else {
            ToastMgr.builder.show(baseBean.getMsg());
        }
    }

    @Override
    public void onError() {
        // Stops the indicators and takes a failed load-more's page back, so the next pull asks for
        // that page again. The list contents are left as they were.
        if (mPage > 1) mPage--;
        mCommonList.finishRefresh();
        mCommonList.finishLoadmore();
    }

    /**
     * No toast and no reload here; it only opens the result screen in its error state.
     */
    @Override
    public void onDeleteError() {
        Intent intent = new Intent(mActivity, ResultActivity.class);
        intent.putExtra(ResultActivity.TYPE, ResultActivity.ERROR);
        UIUtils.startLFTActivity(mActivity, intent);
    }

    /**
     * Order item whose button was clicked last, set in the order click listener.
     */
    private BaseListBean.DataBean dataBean = null;

    private class OrderListAdapter extends BaseQuickAdapter<BaseListBean.DataBean, BaseViewHolder> {

        public OrderListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseListBean.DataBean item) {
            helper.setText(R.id.tv_title, item.getTask_title());
            helper.setText(R.id.tv_fee, String.valueOf(item.getTask_fee()));
            helper.setText(R.id.tv_date, item.getTask_time());
            if (mType == 1) {
                helper.setVisible(R.id.tv_hint_ro, true);
            } else {
                helper.setVisible(R.id.tv_hint_ro, false);
            }
            // The library's setGone takes a visible flag: is_cancel 0 removes the cancel button,
            // and any other value shows it.
            if (item.getIs_cancel() == 0) {
                helper.setGone(R.id.tv_cancal, false);
            } else {
                helper.setGone(R.id.tv_cancal, true);
            }
            // Registers the two child views so that clicks on them reach the listener set in
            // initAdapter.
            helper.addOnClickListener(R.id.tv_check);
            helper.addOnClickListener(R.id.tv_cancal);
        }
    }


    private class TaskListAdapter extends BaseQuickAdapter<BaseListBean.DataBean, BaseViewHolder> {

        public TaskListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseListBean.DataBean item) {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_date, item.getStart_time());
            helper.setGone(R.id.tv_fee, false);
            helper.setGone(R.id.tv_unit, false);
            helper.setVisible(R.id.tv_hint_ro, false);
            if (mType == 1) {
                helper.setGone(R.id.tv_check, false);
                helper.setGone(R.id.view_qy, true);
            } else {
                helper.setGone(R.id.tv_check, true);
                helper.setGone(R.id.view_qy, false);
            }
            // The delete button shows only when is_delete is not 0.
            if (item.getIs_delete() == 0) {
                helper.setGone(R.id.tv_delet, false);
            } else {
                helper.setGone(R.id.tv_delet, true);
            }
            // All four child ids are registered so that the switch in initTaskAdapter receives
            // their clicks.
            helper.addOnClickListener(R.id.tv_check);
            helper.addOnClickListener(R.id.tv_publish);
            helper.addOnClickListener(R.id.tv_edit);
            helper.addOnClickListener(R.id.tv_delet);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == KEY_HOST_TYPE_CKDE && resultCode == Activity.RESULT_OK) {
            mPage = 1;
            mPresenter.getTaskList(mUser.getId(), mUser.getToken(), mType, mPage);
        } else if (requestCode == KEY_XFEE_CKDE && resultCode == Activity.RESULT_OK) {
            mPage = 1;
            mPresenter.getTaskList(mUser.getId(), mUser.getToken(), mType, mPage);
        }
    }
}
