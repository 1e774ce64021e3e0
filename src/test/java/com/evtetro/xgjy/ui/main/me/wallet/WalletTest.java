/*
 * Tests the wallet screen against records made by the withdraw helper. That helper gives an
 * account a balance of 100 and a bound receipt once, then withdraws 1 per call through direct
 * server calls. The first test checks balance, frozen amount and the first record, then pages
 * records ten at a time in the wallet and in the details screen it opens. The second checks that
 * paging stops after the last record and that a refresh starts again from the first page with
 * newer data. The third checks that the account and withdraw taps start nothing when the server is
 * stopped before loading.
 */
package com.evtetro.xgjy.ui.main.me.wallet;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.me.wallet.index.WalletIndexActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppCase {

    @Test
    public void walletShowsBalanceFrozenAndRecordsAndTheDetailsPageThrough() {
        MainActivity main = person("13800000022");
        withdraw(server, "13800000022", 12);
        // Twelve withdrawals of 1 from 100 leave 88 available and 12 frozen, and make twelve
        // records: one page of ten and a second of two.
        View me = mainTab(main, 2);
        tap(me, R.id.view_wall);
        WalletActivity wallet = next(main);
        RecyclerView records = wallet.findViewById(R.id.rv_qymx);
        waitFor(() -> titledRows(records).size() == 10);
        assertEquals("88", text(wallet, R.id.tv_wallet));
        assertEquals("冻结金额：12元", text(wallet, R.id.tv_freeze));
        assertEquals("提现申请", text(titledRows(records).get(0), R.id.tv_title));
        // A withdrawal record shows its amount as -1 in the wallet list, while the details list
        // below writes the same amount with a long dash, "—1".
        assertEquals("-1", text(titledRows(records).get(0), R.id.tv_pice));
        ((SmartRefreshLayout) wallet.findViewById(R.id.refreshLayout)).autoLoadmore();
        waitFor(() -> titledRows(records).size() == 12);

        ((ViewGroup) wallet.findViewById(R.id.tool_bar_right)).getChildAt(0).performClick();
        WalletIndexActivity details = next(wallet);
        RecyclerView list = details.findViewById(R.id.rv_comm);
        waitFor(() -> titledRows(list).size() == 10);
        assertEquals("—1", text(titledRows(list).get(9), R.id.tv_pice));
        SmartRefreshLayout pull = details.findViewById(R.id.refreshLayout);
        pull.autoLoadmore();
        waitFor(() -> titledRows(list).size() == 12);
        // With all twelve rows loaded, a further load-more is expected to return false, as there
        // is nothing left to page in.
        assertFalse(pull.autoLoadmore());
    }

    @Test
    public void pagerStopsAtTheLastPageAndARefreshStartsOverWithNewRecords() {
        person("13800000122");
        withdraw(server, "13800000122", 20);
        WalletActivity wallet = open(WalletActivity.class, null);
        RecyclerView records = wallet.findViewById(R.id.rv_qymx);
        SmartRefreshLayout pull = wallet.findViewById(R.id.refreshLayout);
        waitFor(() -> titledRows(records).size() == 10);
        pull.autoLoadmore();
        // Twenty withdrawals make exactly two full pages, so a third load-more returns false.
        waitFor(() -> titledRows(records).size() == 20);
        assertFalse(pull.autoLoadmore());

        withdraw(server, "13800000122", 1);
        // After one more withdrawal, the refresh reloads only the first page of ten and the
        // balance 100 - 21 = 79, and load-more works again until the 21st record is shown.
        pull.autoRefresh();
        waitFor(() -> titledRows(records).size() == 10);
        assertEquals("79", text(wallet, R.id.tv_wallet));
        assertTrue(pull.autoLoadmore());
        waitFor(() -> titledRows(records).size() == 20);
        pull.autoLoadmore();
        waitFor(() -> titledRows(records).size() == 21);
        assertFalse(pull.autoLoadmore());
    }

    @Test
    public void accountAndWithdrawTapsBeforeTheWalletLoadsOpenNothing() {
        person("13800000222");
        server.stop();
        WalletActivity wallet = open(WalletActivity.class, null);
        tap(wallet, R.id.tv_account_num);
        tap(wallet, R.id.tv_tx);
        // With the server stopped the wallet never loads, so neither tap may start an activity.
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    /** A person signed in through the app, with the location allowed. */
    MainActivity person(String phone) {
        account(phone, "secret");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return signIn(phone, "secret");
    }

    /** Gives the signed-in account a balance of 100 and withdraws 1 the given number of times, by code. */
    static void withdraw(apiserver.ApiServer server, String phone, int times) {
        State.Account a = server.state.account(phone);
        // The balance is set and the receipt bound only while the account has no receipt, so a
        // second call for the same phone keeps the balance already reduced by earlier withdrawals
        // instead of resetting it to 100.
        if (a.receipt == null) {
            server.state.setBalance(phone, 100);
            server.call("receipt", "uid", "" + a.id, "token", a.token, "receipt_name", "张三", "receipt_account", "13912345678");
        }
        for (int i = 0; i < times; i++) {
            // Each withdrawal is a separate server call for 1, so a call count of times makes
            // times records.
            server.call("withdraw", "uid", "" + a.id, "token", a.token, "amount", "1");
        }
    }
}
