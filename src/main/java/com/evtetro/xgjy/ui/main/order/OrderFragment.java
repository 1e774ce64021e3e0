/*
 * Shows the order screen as three fixed tabs: not started, in progress and finished. Each tab is
 * an OrderTaskFragment in a ViewPager that cannot be swiped. Selecting a tab maps its position to
 * a status type from 1 to 3 and passes it to that page. The current position and type are kept so
 * the page can be reapplied when the fragment becomes visible. EventBus events can send the screen
 * back to the first tab or refresh the current one.
 */
package com.evtetro.xgjy.ui.main.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameFragment;
import com.evtetro.xgjy.ui.bean.AreaListBean;
import com.evtetro.xgjy.ui.bean.event.EventPublish;
import com.evtetro.xgjy.ui.bean.event.EventTask;
import com.evtetro.xgjy.ui.main.hall.task.TaskTabAdapter;
import com.evtetro.xgjy.ui.main.interfaces.IBridgeActvity;
import com.evtetro.xgjy.ui.main.order.publish.PublishActivity;
import com.evtetro.xgjy.ui.main.order.task.OrderTaskFragment;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment extends BaseMVPFrameFragment<OrderPresenter, OrderModel> implements OrderContract.View, IBridgeActvity {
    /**
     * Holds the three tab pages in tab order; the event handlers and other methods look them up by
     * index.
     */
    private List<Fragment> mFragmentList = null;
    private NoScrollViewPager mViewPager;
    private List<String> mTitles = new ArrayList<>();
    private Activity mActivity;
    private TextView mTvPublish;
    private TextView mTitle;
    private User.DataBean mUser;

    /**
     * mPostion is the selected tab index and mType its status type, always index + 1. The defaults
     * 0 and 1 match the first tab.
     */
    private int mPostion = 0;
    private int mType = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mUser = UserStore.getUser().getData();
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_order, container);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive events
        // only during that span.
        EventUtils.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        View view = getContentView();
        mFragmentList = new ArrayList<>();
        mTitle = view.findViewById(R.id.tv_title);
         // A user of type 2 gets the task title; every other type gets the order title. The
         // publish button's visibility is set only in setPublishStatus.
         if(mUser.getType()==2){
            mTitle.setText("任务管理");
        }else{
            mTitle.setText("订单管理");
        }
        mTvPublish = view.findViewById(R.id.tv_publish);

        mViewPager = view.findViewById(R.id.vp_main_tab);
        TabLayout tabLayout = view.findViewById(R.id.tb_main_tab);
        // Swiping is disabled, so pages change only through the tabs or setCurrentItem.
        mViewPager.setCanScroll(false);
        mTitles.add("待开始");
        mTitles.add("进行中");
        mTitles.add("已完成");
        mFragmentList.add(new OrderTaskFragment());
        mFragmentList.add(new OrderTaskFragment());
        mFragmentList.add(new OrderTaskFragment());

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (String title : mTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        TaskTabAdapter adapter = new TaskTabAdapter(mActivity, getChildFragmentManager(), mFragmentList, mTitles);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all three pages loaded, so the pages fetched by
        // index stay in use.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // Replaces each default tab with the custom view the adapter builds for that index.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View viewGroup = adapter.getTabView(i);
            TextView tvTabText = viewGroup.findViewById(R.id.tv_tabtext);
            if (tab != null) {
                tab.setCustomView(viewGroup);
            }
        }
        //设置depager变化监听器
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page to its status. For example, selecting index 1 (in progress) calls
                // setType(2) on that page and stores mType = 2.
                mPostion = position;
                OrderTaskFragment fragment = (OrderTaskFragment) mFragmentList.get(position);
                switch (position) {
                    case 0:
                        fragment.setType(1);
                        mType = 1;
                        break;
                    case 1:
                        fragment.setType(2);
                        mType = 2;
                        break;
                    case 2:
                        fragment.setType(3);
                        mType = 3;
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selects the first tab. The defaults already match it (position 0, type 1), so the stored
        // state is correct even if no selection callback fires.
        mViewPager.setCurrentItem(0);
    }
    /**
     * Reads the user type from UserStore again instead of using mUser, so it reflects the current
     * user. Only type 2 sees the publish button.
     */
    public void setPublishStatus(){
        if (UserStore.getUser().getData().getType() == 2) {
            mTitle.setText("任务管理");
            mTvPublish.setVisibility(View.VISIBLE);
        } else {
            mTitle.setText("订单管理");
            mTvPublish.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the stored type is reapplied to the current
        // page.
        if (isVisibleToUser) {
            OrderTaskFragment fragment = (OrderTaskFragment) mFragmentList.get(mPostion);
            fragment.setType(mType);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTask(EventTask task) {
        // A true status returns to the first tab and sets that page to type 1.
        if (task.isStatus()) {
            mViewPager.setCurrentItem(0);
            OrderTaskFragment fragment = (OrderTaskFragment) mFragmentList.get(0);
            fragment.setType(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrder(EventPublish publish) {
        if (publish.isStatus()) {
            // Reapplies the current page's own type to it; the selected tab stays the same.
            OrderTaskFragment fragment = (OrderTaskFragment) mFragmentList.get(mPostion);
            fragment.setType(fragment.getType());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_publish) {
            UIUtils.startLFTActivity(mActivity, PublishActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        EventUtils.unRegister(this);
        super.onDestroy();
    }

    private class CityListAdapter extends BaseQuickAdapter<AreaListBean.DataBean, BaseViewHolder> {
        public CityListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, AreaListBean.DataBean item) {
            helper.setText(R.id.tv_title, item.getCity());
        }
    }

    /**
     * Adds `space` to the left and right of every item and `updown` below it, with nothing on top.
     * With a space of 10, two neighbouring items end up 20 apart.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int updown;

        public SpacesItemDecoration(int space, int updown) {
            this.space = space;
            this.updown = updown;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = updown;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to the first page only, whatever its request code.
        OrderTaskFragment fragment = (OrderTaskFragment) mFragmentList.get(0);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
