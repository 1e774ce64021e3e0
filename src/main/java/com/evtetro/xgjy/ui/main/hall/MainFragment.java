/*
 * Hosts four TaskFragment pages, one per time range, plus a city label and a popup list that
 * serves as both a city picker and a distance filter. Every change to the filter writes into one
 * shared EventLocation and broadcasts it through EventUtils. Page selection, popup city picks,
 * search, setCity and EventPublish events each first set the current page's type and then resend
 * that same object. initData builds the popup before requesting the area list, and both the
 * success and the error callback send the first event. The popup title text decides which of the
 * two modes the list is in.
 */
package com.evtetro.xgjy.ui.main.hall;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daoxuehao.daoxuehaoutils.SizeUtils;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameFragment;
import com.evtetro.xgjy.ui.bean.AreaListBean;
import com.evtetro.xgjy.ui.bean.event.EventLocation;
import com.evtetro.xgjy.ui.bean.event.EventPublish;
import com.evtetro.xgjy.ui.main.hall.task.TaskFragment;
import com.evtetro.xgjy.ui.main.hall.task.TaskTabAdapter;
import com.evtetro.xgjy.ui.main.interfaces.IBridgeActvity;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.NoScrollViewPager;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseMVPFrameFragment<MainPresenter, MainModel>
        implements MainContract.View, IBridgeActvity {
    /**
     * Holds four TaskFragments whose indices match mTitles and the cases in onPageSelected.
     */
    private List<Fragment> mFragmentList = null; // 添加的Fragment
    private List<String> mTitles = new ArrayList<>(); // 标题集合
    private Activity mActivity;
    private EasyPopup mPopup;
    private RecyclerView mRecyclerView;
    private CityListAdapter mCityListAdapter;
    private TextView mTvTitle;
    private EditText mEditTextFee;
    private View mViewSearch;
    private TextView mTvCity;
    /**
     * Index of the last tapped distance option, or -1 if none; CityListAdapter.convert compares it
     * with each row's position to toggle the highlight.
     */
    private int mPositionDia = -1;
    /**
     * Index of the last picked city in the area list, or -1 before any pick; in city mode only
     * this row is highlighted.
     */
    private int mPositionCity = -1;
    private TextView mTvSearch;
    private User.DataBean mUser;
    /**
     * One mutable event object is reused for every send, so a value set by one action (fee,
     * distance, area code, code category) carries into later sends until something overwrites it.
     */
    private EventLocation mEventLocation;
    /**
     * Caches the last non-empty area list, because distance mode replaces the shared adapter's
     * data and city mode has to restore it.
     */
    private List<AreaListBean.DataBean> mDataBeans = new ArrayList<>();
    /**
     * Current time-range key, sent as time_string; it starts as "today" to match page 0.
     */
    private String mType = "today";
    /**
     * Index of the selected page, used to find which TaskFragment gets mType before each send.
     */
    private int mPostion = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_main, container);
        // Pairs with unRegister in onDestroy so that onEventHall receives EventPublish posts.
        EventUtils.register(this);
        // initView and setCity write into this object, so it must be created before either of them
        // runs.
        mEventLocation = new EventLocation();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData() {
        init();
        mPresenter.getAreaList();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        View view = getContentView();
        mFragmentList = new ArrayList<>();
        mTvCity = view.findViewById(R.id.tv_city);
        mUser = UserStore.getUser().getData();
        // An empty stored city shows the placeholder text; every city label carries a trailing
        // space.
        if (TextUtils.isEmpty(mUser.getCity())) {
            mTvCity.setText("未知" + " ");
        } else {
            mTvCity.setText(mUser.getCity() + " ");
        }
        // Seeds the event with the stored user's area code and coordinates, so the first send uses
        // the user's own location.
        mEventLocation.setAdCode(mUser.getCityCode());
        mEventLocation.setLatitude(mUser.getLatitude());
        mEventLocation.setLongitude(mUser.getLongitude());
        mEventLocation.setTime_string(mType);
        NoScrollViewPager viewPager = view.findViewById(R.id.vp_main_tab);
        TabLayout tabLayout = view.findViewById(R.id.tb_main_tab);
        // Swiping is turned off, so pages change only when a tab is tapped.
        viewPager.setCanScroll(false);
        mTitles.add("今天");
        mTitles.add("明天");
        mTitles.add("后天");
        mTitles.add("五天内");
        // The four pages are identical instances and differ only in the type set on them later.
        mFragmentList.add(new TaskFragment());
        mFragmentList.add(new TaskFragment());
        mFragmentList.add(new TaskFragment());
        mFragmentList.add(new TaskFragment());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (String s : mTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }
        TaskTabAdapter tabAdapter = new TaskTabAdapter(mActivity, getChildFragmentManager(), mFragmentList, mTitles);
        viewPager.setAdapter(tabAdapter);
        // Keeps all four pages in memory, so switching tabs does not recreate them or lose their
        // state.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(tabAdapter);
        // setupWithViewPager and setTabsFromPagerAdapter rebuild the tabs from the adapter, so the
        // custom views are attached only after both calls.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View cusTabView = tabAdapter.getTabView(i);
            TextView tv = cusTabView.findViewById(R.id.tv_tabtext);
            if (tab != null) {
                tab.setCustomView(cusTabView);
            }

        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page index to a time key and applies it in three places; selecting page
                // 2, for example, sets "after_tomorrow" on the event, the fragment and mType, then
                // sends. An index above 3 would leave the type unchanged but still send.
                mPostion = position;
                TaskFragment taskFragment = (TaskFragment) mFragmentList.get(position);
                switch (position) {
                    case 0:
                        mEventLocation.setTime_string("today");
                        taskFragment.setType("today");
                        mType = "today";
                        break;
                    case 1:
                        mEventLocation.setTime_string("tomorrow");
                        taskFragment.setType("tomorrow");
                        mType = "tomorrow";
                        break;
                    case 2:
                        mEventLocation.setTime_string("after_tomorrow");
                        taskFragment.setType("after_tomorrow");
                        mType = "after_tomorrow";
                        break;
                    case 3:
                        mEventLocation.setTime_string("within_five_days");
                        taskFragment.setType("within_five_days");
                        mType = "within_five_days";
                        break;
                }
                EventUtils.send(mEventLocation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0's type is set directly below rather than relying on the listener for the initial
        // page.
        viewPager.setCurrentItem(0);
        TaskFragment taskFragment = (TaskFragment) mFragmentList.get(0);
        taskFragment.setType(mType);
    }

    /**
     * An empty city argument keeps the current label and shows the placeholder only when the label
     * is blank. The location is then reloaded from the stored user, with code category 1, unlike a
     * popup city pick, which sets category 2 and that city's area code.
     */
    public void setCity(String city) {
        if (TextUtils.isEmpty(city)) {
            if(TextUtils.isEmpty(mTvCity.getText())){
                mTvCity.setText("未知" + " ");
            }
        } else {
            mTvCity.setText(city + " ");
        }
        TaskFragment taskFragment = (TaskFragment) mFragmentList.get(mPostion);
        taskFragment.setType(mType);
        User.DataBean user = UserStore.getUser().getData();
        mEventLocation.setAdCode(user.getCityCode());
        mEventLocation.setLatitude(user.getLatitude());
        mEventLocation.setLongitude(user.getLongitude());
        mEventLocation.setCode_category(1);
        mEventLocation.setTime_string(mType);
        EventUtils.send(mEventLocation);
    }

    /**
     * Builds the popup once. A single CityListAdapter serves both modes in a three-column grid,
     * with 16dp spacing on each side and 20dp below every item.
     */
    private void init() {
        mPopup = EasyPopup.create(mActivity)
                .setContentView(mActivity,R.layout.item_hall_pop_view)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .apply();
        mRecyclerView = mPopup.findViewById(R.id.recycler);
        mViewSearch = mPopup.findViewById(R.id.view_search);
        mTvTitle = mPopup.findViewById(R.id.tv_title);

        mEditTextFee = mPopup.findViewById(R.id.et_fee);
        mEditTextFee.setSelection(0);
        mTvSearch = mPopup.findViewById(R.id.tv_search);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new MainFragment.SpacesItemDecoration(SizeUtils.dp2px(mActivity, 16), SizeUtils.dp2px(mActivity, 20)));

        mCityListAdapter = new CityListAdapter(R.layout.item_text);
        mRecyclerView.setAdapter(mCityListAdapter);
        mCityListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup title acts as the mode flag: the city-picker title set in onClick
                // means a city was tapped, and any other title means a distance option was tapped.
                if (mTvTitle.getText().equals("选择城市")) {
                    TaskFragment taskFragment = (TaskFragment) mFragmentList.get(mPostion);
                    taskFragment.setType(mType);
                    mPositionCity = position;
                    AreaListBean.DataBean dataBean = (AreaListBean.DataBean) adapter.getItem(position);
                    // Only the area code and category change here; the latitude and longitude from
                    // earlier remain in the event.
                    mEventLocation.setAdCode(dataBean.getCode());
                    mEventLocation.setCode_category(2);
                    mTvCity.setText(dataBean.getCity() + " ");
                    EventUtils.send(mEventLocation);
                    mPopup.dismiss();
                } else {
                    // Options 0, 1 and 2 map to one_km, three_km and over_three_km in the same
                    // order as the rows built in onClick. Nothing is sent yet; the value goes out
                    // with the next send.
                    mPositionDia = position;
                    switch (position) {
                        case 0:
                            mEventLocation.setDistance_string("one_km");
                            break;
                        case 1:
                            mEventLocation.setDistance_string("three_km");
                            break;
                        case 2:
                            mEventLocation.setDistance_string("over_three_km");
                            break;
                    }
                    // Redraws the rows, and convert then toggles the selection. Tapping option 1
                    // twice sets three_km and selects the row, then on the second tap sets it
                    // again, finds the row already selected, deselects it and clears
                    // distance_string.
                    mCityListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLoadAreaListSuccess(AreaListBean data) {
        // Only a 200 code with a non-empty list replaces the adapter data and the cache. The event
        // is sent in every case, so the pages still load if the area list is unavailable.
        if (data.getCode() == 200) {
            List<AreaListBean.DataBean> dataBeans = data.getData();
            if (!dataBeans.isEmpty()) {
                mCityListAdapter.setNewData(dataBeans);
                mDataBeans = dataBeans;
            }
        }
        EventUtils.send(mEventLocation);
    }

    @Override
    public void onLoadError() {
        // A failed area-list request still sends the current event, so the pages load with the
        // user's stored location.
        EventUtils.send(mEventLocation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                // Both popup modes drop the popup 10dp below the city label. City mode hides the
                // search row and restores the cached area list.
                mTvTitle.setText("选择城市");
                mViewSearch.setVisibility(View.GONE);
                mCityListAdapter.setNewData(mDataBeans);
                if (mPopup != null) {
                    mPopup.showAsDropDown(mTvCity, 0, SizeUtils.dp2px(mActivity, 10));
                }
                break;
            case R.id.tv_filter:
                mTvTitle.setText("距离");
                mViewSearch.setVisibility(View.VISIBLE);
                // Distance choices reuse DataBean, with the city field as the label. Their order
                // must match the switch in the item click handler.
                List<AreaListBean.DataBean> dataBeans = new ArrayList<>();
                AreaListBean.DataBean dataBean1 = new AreaListBean.DataBean();
                dataBean1.setCity("1公里内");
                AreaListBean.DataBean dataBean2 = new AreaListBean.DataBean();
                dataBean2.setCity("1-3公里");
                AreaListBean.DataBean dataBean3 = new AreaListBean.DataBean();
                dataBean3.setCity("3公里以上");

                dataBeans.add(dataBean1);
                dataBeans.add(dataBean2);
                dataBeans.add(dataBean3);
                mCityListAdapter.setNewData(dataBeans);
                if (mPopup != null) {
                    mPopup.showAsDropDown(mTvCity, 0, SizeUtils.dp2px(mActivity, 10));
                }
                break;
            case R.id.tv_search:
                TaskFragment taskFragment = (TaskFragment) mFragmentList.get(mPostion);
                taskFragment.setType(mType);
                // The fee text is sent as typed, even when empty, and the input is then cleared
                // for the next search.
                mEventLocation.setFee(mEditTextFee.getText().toString());
                EventUtils.send(mEventLocation);
                mEditTextFee.setText("");
                if (mPopup.isShowing()) {
                    mPopup.dismiss();
                }
                UIUtils.hideKeyBroad(mTvSearch, mActivity);
                break;
            case R.id.view_tran:
                if (mPopup.isShowing()) {
                    mPopup.dismiss();
                }
                break;
        }
    }

    private class CityListAdapter extends BaseQuickAdapter<AreaListBean.DataBean, BaseViewHolder> {

        public CityListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, AreaListBean.DataBean item) {
            helper.setText(R.id.tv_title, item.getCity()).addOnClickListener(R.id.tv_title);
            TextView tvTitle = helper.getView(R.id.tv_title);
            // In distance mode, the tapped row's highlight flips with its select flag and every
            // other row is cleared. In city mode, the highlight simply follows mPositionCity.
            if (mTvTitle.getText().equals("距离")) {
                if (mPositionDia == helper.getLayoutPosition()) {
                    if (!item.isSelect()) {
                        tvTitle.setPressed(true);
                        item.setSelect(true);

                    } else {
                        tvTitle.setPressed(false);
                        item.setSelect(false);
                        mEventLocation.setDistance_string("");

                    }

                } else {
                    item.setSelect(false);
                    tvTitle.setPressed(false);
                }
            } else {
                if (mPositionCity == helper.getLayoutPosition()) {
                    tvTitle.setPressed(true);
                } else {
                    tvTitle.setPressed(false);
                }
            }
        }
    }

    /**
     * Gives each item `space` on the left and right and `updown` at the bottom, with no top
     * offset.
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
    public void onDestroy() {
        EventUtils.unRegister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHall(EventPublish eventPublish) {
        // Only an EventPublish with a true status triggers a resend, which uses the current page's
        // type and the existing filter.
        if (eventPublish.isStatus()) {
            TaskFragment taskFragment = (TaskFragment) mFragmentList.get(mPostion);
            taskFragment.setType(mType);
            EventUtils.send(mEventLocation);
        }
    }
}
