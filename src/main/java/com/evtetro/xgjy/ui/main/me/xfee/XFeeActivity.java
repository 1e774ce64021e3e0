/*
 * Lets the user renew a paid plan. It loads the plans and the wallet balance, shows them in a
 * three-column grid, and tracks which plan is chosen and whether wallet or Alipay is selected.
 * When the user taps pay, it checks that the agreement box is ticked, a plan is chosen and a pay
 * method is set, then asks the presenter to renew. The reply finishes here for wallet payments.
 * For Alipay it starts a payment flow, and the result comes back later as an EventPay event.
 */
package com.evtetro.xgjy.ui.main.me.xfee;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.UserStore;
import com.evtetro.xgjy.frame.mvp.base.BaseMVPFrameActivity;
import com.evtetro.xgjy.frame.ui.base.BaseConfig;
import com.evtetro.xgjy.ui.bean.FeeListBean;
import com.evtetro.xgjy.ui.bean.PayBean;
import com.evtetro.xgjy.ui.bean.event.EventPay;
import com.evtetro.xgjy.ui.bean.event.EventWallet;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;
import com.evtetro.xgjy.ui.main.interfaces.IBridgeActvity;
import com.evtetro.xgjy.ui.main.webview.WebActivity;
import com.evtetro.xgjy.ui.pay.PayUtils;
import com.evtetro.xgjy.util.UIUtils;
import com.evtetro.xgjy.util.common.EventUtils;
import com.evtetro.xgjy.view.ToastMgr;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;

public class XFeeActivity extends BaseMVPFrameActivity<XFeePresenter, XFeeModel> implements XFeeContract.View, IBridgeActvity {
    private CheckBox mCbWallet;
    private CheckBox mCbZfb;
    private CheckBox mCheckBox;
    private RecyclerView mRecyclerView;
    private TextView mTvAccount;
    private FeeListAdapter mFeeListAdapter;
    public static final String KEY_GUIDE_BEAN = "KEY_GUIDE_BEAN";
    private User.DataBean mUser;
    /**
     * Id of the chosen plan; -1 means no plan has been picked yet, and the pay click refuses to
     * continue while it stays -1.
     */
    private int mFid = -1;
    /**
     * Adapter position of the chosen plan, read by convert() to draw the highlight; -1 leaves no
     * grid item highlighted.
     */
    private int mPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, true, true)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_renewal_fee;
    }

    @Override
    public void initView() {
        getToolBarManager().setCenterText("续费管理");
        mCbWallet = findViewById(R.id.cb_wallet);
        mCbZfb = findViewById(R.id.cb_zfb);
        mCheckBox = bind(R.id.cb_xy);

        mTvAccount = findViewById(R.id.tv_account);
        mRecyclerView = findViewById(R.id.rv_fee);
        // Three plans per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        initAdapter();

    }

    private void initAdapter() {
        mFeeListAdapter = new FeeListAdapter(R.layout.item_renewal_fee);
        mRecyclerView.setAdapter(mFeeListAdapter);
        mFeeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores both the plan id and its position, then redraws every item so the old
                // highlight is cleared and the new one is drawn.
                FeeListBean.DataBean.FeeBean feeBean = (FeeListBean.DataBean.FeeBean) adapter.getItem(position);
                if (feeBean != null) {
                    mFid = feeBean.getId();
                    mPosition = position;
                    mFeeListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initListener() {
        // Reads the stored user once here; the same id and token are reused later by the renewal
        // request.
        mUser = UserStore.getUser().getData();
        mPresenter.getFeeList(mUser.getId(), mUser.getToken());
    }

    /**
     * Makes the two pay checkboxes behave like a radio group. A CheckBox toggles itself on tap, so
     * forcing the tapped one back to checked keeps it selected even when the user taps it a second
     * time.
     */
    private void checkButton(CheckBox button) {
        if (mCbWallet != button) {
            mCbWallet.setChecked(false);
        }
        if (mCbZfb != button) {
            mCbZfb.setChecked(false);
        }
        button.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_wallet:
                checkButton(mCbWallet);
                break;

            case R.id.cb_zfb:
                checkButton(mCbZfb);
                break;

            case R.id.tv_rules:
                WebActivity.start(this, "http://service.example/pay/rules");
                break;

            case R.id.tv_pay:
                // The checks run in a fixed order: agreement first, then plan, then pay method.
                // Only the first missing item is reported.
                if (!mCheckBox.isChecked()) {
                    ToastMgr.builder.show("请勾选同意企业入驻协议");
                } else {
                    // Stays empty when neither box is checked, and TextUtils.isEmpty below catches
                    // that case.
                    String payType = "";
                    if (mCbWallet.isChecked()) {
                        payType = "wallet";
                    } else if (mCbZfb.isChecked()) {
                        payType = "alipay";
                    }

                    if (mFid == -1) {
                        ToastMgr.builder.show("请选择续费套餐");
                    } else if (TextUtils.isEmpty(payType)) {
                        ToastMgr.builder.show("请选择支付方式");
                    } else {
                        mPresenter.renewalFee(mUser.getId(), mUser.getToken(), mFid, payType);
                    }
                }
                break;

        }
    }

    @Override
    public void onLoadFeeListSuccess(FeeListBean data) {
        // A code other than 200 shows the server message, and the grid and balance are left
        // unchanged.
        if (data.getCode() == 200) {
            FeeListBean.DataBean dataBean = data.getData();
            mTvAccount.setText("可用余额￥" + dataBean.getAccount());
            // An empty plan list leaves the grid with the visibility set by its layout.
            if (!dataBean.getFee().isEmpty()) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mFeeListAdapter.setNewData(dataBean.getFee());
            }
        } else {
            ToastMgr.builder.show(data.getMsg());
        }
    }

    @Override
    public void onLoadRenewalFeetSuccess(PayBean data) {
        if (data.getCode() == 200) {
            // The pay method is read again from the checkbox at reply time, not from the value
            // sent with the request. For Alipay the returned order string is handed to PayUtils,
            // and completion is handled in onEventPay.
            if (mCbZfb.isChecked()) {
                PayUtils payUtils = new PayUtils();
                payUtils.init(this);
                payUtils.aliPayData(data.getData().getOrderString());
            }else{
                // A wallet payment is complete once the server returns 200. The screen opens the
                // success page, sends EventWallet(true) to announce the wallet change, and closes
                // itself.
                Intent intent = new Intent(this, ResultActivity.class);
                intent.putExtra(ResultActivity.TYPE, ResultActivity.SUCCESS);
                UIUtils.startLFTActivity(this,intent);
                EventUtils.send(new EventWallet(true));
                finish();
            }
        } else {
            ToastMgr.builder.show(data.getMsg());
        }

    }

    private class FeeListAdapter extends BaseQuickAdapter<FeeListBean.DataBean.FeeBean, BaseViewHolder> {
        public FeeListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, FeeListBean.DataBean.FeeBean item) {
            // Binds one plan cell: duration, current price, old price, and the saving computed
            // below.
            helper.setText(R.id.tv_month, item.getFee_time() + "个月");
            helper.setText(R.id.tv_pice, String.valueOf(item.getFee_price()));
            helper.setText(R.id.tv_pice1, String.valueOf(item.getFee_old_price()));
            // The saving is the old price minus the current price. For example, old "30" and price
            // "25" show "立减5.0". Subtracted as decimals, so old "90" and price "79.9" show "立减10.1".
            helper.setText(R.id.tv_fee, "立减" + String.valueOf(new BigDecimal(item.getFee_old_price()).subtract(new BigDecimal(item.getFee_price())).doubleValue()));

            View view = helper.getView(R.id.view_pice1);
            TextView tvPice1 = helper.getView(R.id.tv_pice1);
            TextView tvFee = helper.getView(R.id.tv_fee);
            
            // A positive old price shows the struck-through old price and the saving. Recycled
            // views can carry an old strike-through, so the else branch resets the paint flags to
            // 0; setFlags replaces every flag rather than adding one.
            if (Double.parseDouble(item.getFee_old_price()) > 0) {
                view.setVisibility(View.VISIBLE);
                tvFee.setVisibility(View.VISIBLE);
                tvPice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                view.setVisibility(View.INVISIBLE);
                tvFee.setVisibility(View.INVISIBLE);
                tvPice1.getPaint().setFlags(0);
            }

            View viewBg = helper.getView(R.id.view_item);
            // The pressed state is used as the selection highlight. It is compared with the layout
            // position, so it matches mPosition as set in the click listener.
            if (mPosition == helper.getLayoutPosition()) {
                viewBg.setPressed(true);
            } else {
                viewBg.setPressed(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() so the calling screen receives RESULT_OK
        // when the activity finishes.
        setResult(Activity.RESULT_OK,new Intent());
        super.onBackPressed();
    }

    /**
     * 接收支付是否成功的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPay(EventPay event){
        // Only a successful payment is acted on; a failed event leaves the screen open. On success
        // it follows the same steps as the wallet branch of onLoadRenewalFeetSuccess.
        if(event.isSuccess()){
            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra(ResultActivity.TYPE, ResultActivity.SUCCESS);
            UIUtils.startLFTActivity(this,intent);
            EventUtils.send(new EventWallet(true));
            finish();
        }
    }
}
