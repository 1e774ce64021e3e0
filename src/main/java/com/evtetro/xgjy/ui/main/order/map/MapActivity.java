/*
 * Lets the user choose a task location on a Baidu map and returns it to the calling activity as a
 * label, a city and a coordinate. The map's own location data is the one point the screen tracks.
 * Device fixes move it until the user picks a point; after that, suggestion picks, map taps and
 * POI taps move it, and each of them also sets the address label. Typing in the search box
 * requests suggestions that fill a list panel, and choosing one hides the panel. initListener
 * attaches its listeners to the map and views that initView looks up, so it has to run after
 * initView.
 */
package com.evtetro.xgjy.ui.main.order.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.ui.base.BaseActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.ui.main.hall.Location.BaiduLocation;
import com.evtetro.xgjy.ui.main.hall.Location.LftLocation;
import com.evtetro.xgjy.ui.main.hall.Location.LocationCallback;
import com.evtetro.xgjy.util.UIUtils;

import java.util.List;

import rx.functions.Action1;

public class MapActivity extends BaseActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView mTvAddress;
    private LftLocation mLftLocation;
    private BaiduLocation mBaiduLocation;
    private RecyclerView mRecyclerView;
    private SearchListAdapter mSearchListAdapter;
    private EditText mEditSearch;
    private SuggestionSearch mSuggestionSearch;
    private SuggestionResult.SuggestionInfo poiInfo;
    /**
     * Panel that holds the suggestion list. It is shown when suggestions arrive and hidden after
     * an empty answer or a pick.
     */
    private View mViewLayout;
    private User.DataBean mUser;
    /**
     * Set once the user picks a point (suggestion, tap or POI); later fixes then leave the point
     * and the label alone.
     */
    private boolean mPicked;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.acticity_map);

    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("任务位置");
        // The stored user's coordinates are the last fallback for the coordinate that onClick
        // returns, and its city stands in for the suggestion search until the first fix.
        mUser = UserStore.getUser().getData();
    }

    @Override
    public void initView() {
        mViewLayout = findViewById(R.id.view_search_lay);
        mMapView = findViewById(R.id.bmapView);
        mTvAddress = findViewById(R.id.tv_address);
        mEditSearch = findViewById(R.id.et_search);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Turns on the location layer that draws whatever setMyLocationData sets. Every pick path
        // and onClick rely on that data.
        mBaiduMap.setMyLocationEnabled(true);
        //更改比例
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom level 19 opens the map at a close view.
        builder.zoom(19);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        //地图方向
        MyLocationConfiguration locationConfiguration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
        // FOLLOWING mode recentres the map on the location data whenever it changes, so each fix
        // and each pick also pans the map.
        mBaiduMap.setMyLocationConfiguration(locationConfiguration);
        mRecyclerView = findViewById(R.id.rv_map);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this
                , DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(linearLayoutManager);
        initAdapter();
    }

    /**
     * Picking a suggestion stores it in poiInfo and moves the map's location data to it, the point
     * whose coordinate onClick returns.
     */
    private void initAdapter() {
        mSearchListAdapter = new SearchListAdapter(R.layout.item_view_text1);
        mRecyclerView.setAdapter(mSearchListAdapter);
        mSearchListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SuggestionResult.SuggestionInfo item = (SuggestionResult.SuggestionInfo)adapter.getItem(position);
                poiInfo = item;
                mPicked = true;

                // City, district and key are joined with no separator, so "A", "B" and "C" give
                // "ABC". The list rows show the same string.
                mTvAddress.setText(item.getCity() + item.getDistrict() + item.getKey());
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(0)
                        .direction(0)
                        .latitude(item.getPt().latitude)
                        .longitude(item.getPt().longitude)
                        .build();
                mBaiduMap.setMyLocationData(locationData);
                // Hides the list and the keyboard so the map and the new label can be seen.
                mViewLayout.setVisibility(View.GONE);
                UIUtils.hideSoftInput(MapActivity.this);
            }
        });
    }


    /**
     * 初始化监听
     */
    @Override
    public void initListener() {

        //地图点击
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                double latitude =  latLng.latitude;
                double longitude = latLng.longitude;
                mPicked = true;
                // Clears overlays from the map before the tapped point becomes the location data.
                mBaiduMap.clear();
                MyLocationData myLocationData = new MyLocationData.Builder()
                        .accuracy(0)
                        .direction(0)
                        .latitude(latitude)
                        .longitude(longitude)
                        .build();
                mBaiduMap.setMyLocationData(myLocationData);

                // A new GeoCoder is created for each tap and destroyed once its answer arrives. The
                // address label is filled in then.
                GeoCoder geoCoder = GeoCoder.newInstance();
                ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                option.location(latLng);
                // 发起反地理编码请求
                geoCoder.reverseGeoCode(option);
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                        geoCodeResult.getLocation();
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        mTvAddress.setText(reverseGeoCodeResult.getAddress());
                        geoCoder.destroy();
                    }
                });
                // 指定反地理编码位置坐标
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                // This request sends the same coordinate, rebuilt from its latitude and longitude,
                // after the listener has been attached.
                reverseGeoCodeOption.location(new LatLng(latitude, longitude));
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                mPicked = true;
                MyLocationData myLocationData = new MyLocationData.Builder()
                        .accuracy(0)
                        .direction(0)
                        .latitude(mapPoi.getPosition().latitude)
                        .longitude(mapPoi.getPosition().longitude)
                        .build();
                mBaiduMap.setMyLocationData(myLocationData);
                // A POI tap uses the POI's name as the label, with no reverse geocoding.
                mTvAddress.setText(mapPoi.getName());
            }
        });


        // The location client is created and started only inside this callback, so mBaiduLocation
        // stays null until the callback runs.
        grantLocation(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                //百度定位
                mBaiduLocation = new BaiduLocation(MapActivity.this, new LocationCallback() {
                    @Override
                    public void sucess(LftLocation location) {
                        // Each fix replaces mLftLocation. It supplies the city used for suggestion
                        // searches and for the returned result. Once the user has picked a point,
                        // fixes no longer move it or the label.
                        mLftLocation = location;
                        if (mPicked) return;
                        mBaiduMap.setMyLocationData(location.getLocationData());
                        String address = location.getAddrStr();
                        mTvAddress.setText(address);
                    }
                });
                mBaiduLocation.start();
            }
        }, false);
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // mSuggestionSearch is assigned below, after this watcher is added. It is read on each
            // edit, so it only has to exist before the first keystroke.
            @Override
            public void afterTextChanged(Editable editable) {
                //当前城市
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(editable + "")
                        .city(mLftLocation != null ? mLftLocation.getCity() : mUser.getCity()).citylimit(false));
            }
        });
        mSuggestionSearch = SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // A null result or a null list hides the panel and leaves the adapter's old rows
                // in place. Otherwise the rows are replaced wholesale.
                if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                    mViewLayout.setVisibility(View.GONE);
                } else {
                    mViewLayout.setVisibility(View.VISIBLE);
                    List<SuggestionResult.SuggestionInfo> data = suggestionResult.getAllSuggestions();
                    mSearchListAdapter.setNewData(data);
                }
            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the suggestion client, turns off the location layer and stops fixes before the
        // MapView itself is destroyed.
        mSuggestionSearch.destroy();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduLocation.stop();
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Result extras: "local" is the label text, and "city" is taken from the last fix or is null.
     * "local_coordinate" is "longitude,latitude", e.g. "116.4,39.9", of the point the label names
     * (the map's location data, set by every suggestion pick, tap and POI, and by fixes until one of
     * those), else the stored user.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sure){
            Intent intent = new Intent();
            // The label is put as a CharSequence extra, holding whatever the last pick or fix
            // wrote.
            intent.putExtra("local",mTvAddress.getText());
            intent.putExtra("city",mLftLocation != null ? mLftLocation.getCity() : null);
            MyLocationData picked = mBaiduMap.getLocationData();
            if (picked != null) intent.putExtra("local_coordinate",picked.longitude + "," + picked.latitude);
            else intent.putExtra("local_coordinate",mUser.getLongitude() + "," + mUser.getLatitude());
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Binds each suggestion as one text row. Rows have no clickable children, so picks arrive
     * through the item click listener set in initAdapter.
     */
    public class SearchListAdapter extends BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder> {

        public SearchListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, SuggestionResult.SuggestionInfo item) {
            helper.setText(R.id.tv_title, item.getCity()+item.getDistrict()+item.getKey());
        }
    }
}
