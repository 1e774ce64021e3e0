/*
 * Tests membership renewal for a company certified through direct server calls. The first test
 * opens renewal from the third main tab of an expired company with 100 and picks the three-month
 * plan. Paying without the agreement ticked only toasts, and an unpaid Alipay try changes nothing.
 * A wallet payment then takes 80, extends membership by three months and shows a success result
 * and the new expiry. The second test replaces the first two fee plans in server state and checks
 * the saving label: old price less price with one decimal, shown only when an old price is set,
 * with the old price struck through.
 */
package com.evtetro.xgjy.ui.main.me.xfee;

import android.Manifest;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RenewalTest extends AppCase {

    @Test
    public void companyRenewsByWalletAfterAnUnpaidAlipayTry() {
        MainActivity main = company("13800000021", 100);
        View me = mainTab(main, 2);
        waitFor(() -> text(me, R.id.tv_rz_type).equals("续费"));
        assertEquals("会员已过期，请续费", text(me, R.id.tv_distance));
        tap(me, R.id.tv_rz_type);
        XFeeActivity fee = next(main);
        waitFor(() -> text(fee, R.id.tv_account).equals("可用余额￥100"));
        RecyclerView list = fee.findViewById(R.id.rv_fee);
        // The second row is the three-month plan; its saving is shown with one decimal, as 10.0.
        View threeMonths = rows(list).get(1);
        assertEquals("3个月", text(threeMonths, R.id.tv_month));
        assertEquals("立减10.0", text(threeMonths, R.id.tv_fee));
        State.Account account = server.state.account("13800000021");

        // the agreement is not ticked yet: only a toast
        threeMonths.performClick();
        tap(fee, R.id.cb_wallet);
        tap(fee, R.id.tv_pay);
        // The plan and the wallet are chosen, yet the unticked agreement alone blocks payment.
        assertEquals("请勾选同意企业入驻协议", toast());

        tap(fee, R.id.cb_xy);
        tap(fee, R.id.cb_zfb);
        tap(fee, R.id.tv_pay);
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals(0, account.memberUntil);
        assertEquals(100, account.balance, 0);

        tap(fee, R.id.cb_wallet);
        tap(fee, R.id.tv_pay);
        waitFor(fee::isFinishing);
        // 100 less the 80 paid for three months leaves 20.
        assertEquals(20, account.balance, 0);
        Calendar until = Calendar.getInstance();
        until.add(Calendar.MONTH, 3);
        // The expiry is compared with now plus three months within one minute, because the server
        // and the test take the current time at slightly different moments.
        assertTrue(Math.abs(account.memberUntil - until.getTimeInMillis()) < 60000);
        ResultActivity result = next(fee);
        assertEquals("操作成功", text(result, R.id.tv_hint));
        waitFor(() -> text(me, R.id.tv_account).equals("20元"));
        assertTrue(text(me, R.id.tv_distance).startsWith("会员有效期至 "));
    }

    @Test
    public void savingTextIsTheOldPriceLessThePriceAndOnlyForAnOldPrice() {
        // The lock on server.state keeps the replacement from interleaving with code that
        // synchronizes on the same state.
        synchronized (server.state) {
            server.state.fees.set(0, new JsonParser().parse("{\"id\":1,\"fee_time\":1,\"fee_price\":\"79.9\",\"fee_old_price\":\"90\"}"));
            server.state.fees.set(1, new JsonParser().parse("{\"id\":2,\"fee_time\":3,\"fee_price\":\"80\",\"fee_old_price\":\"0\"}"));
        }
        company("13800000121", 0);
        XFeeActivity fee = open(XFeeActivity.class, null);
        RecyclerView list = fee.findViewById(R.id.rv_fee);
        waitFor(() -> rows(list).size() == 3);
        List<View> rows = rows(list);
        // 90 - 79.9 = 10.1, shown with one decimal.
        assertEquals("立减10.1", text(rows.get(0), R.id.tv_fee));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tv_fee).getVisibility());
        assertTrue((((TextView) rows.get(0).findViewById(R.id.tv_pice1)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // An old price of 0 counts as none, so both the saving and the old-price group are hidden,
        // though as INVISIBLE they still keep their space.
        assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.tv_fee).getVisibility());
        assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.view_pice1).getVisibility());
        // The third plan is left as the server had it, with a saving of 62.0.
        assertEquals("立减62.0", text(rows.get(2), R.id.tv_fee));
    }

    /** A company account with the balance, certified by code, signed in through the app. */
    private MainActivity company(String phone, double balance) {
        account(phone, "secret");
        JsonObject user = server.call("sign-in", "phone", phone, "password", "secret").getAsJsonObject("data");
        // A fixed base64 licence string is sent straight to company-auth, skipping the upload
        // screen.
        server.call("company-auth", "uid", user.get("id").getAsString(), "token", user.get("token").getAsString(),
                "license", "bGljZW5jZQ==");
        // The balance is set after certification, so it holds the given value when the app signs
        // in.
        server.state.setBalance(phone, balance);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return signIn(phone, "secret");
    }
}
