/*
 * Checks the escrow payment screen for a company task. The task has two places at 100 each, and
 * the membership and a wallet balance of 500 are set directly in server state. Paying is refused
 * until the agreement is ticked and a method chosen. An Alipay attempt fails and leaves the
 * balance and task status as they were. Paying from the wallet then closes the screen, opens the
 * result screen, takes the escrow and moves the task from the waiting list to the in-progress
 * list.
 */
package com.evtetro.xgjy.ui.main.order.host;

import android.support.v7.widget.RecyclerView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;
import com.evtetro.xgjy.ui.main.order.CompanyCase;
import com.google.gson.JsonObject;

import org.junit.Test;

import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class HostTest extends CompanyCase {

    @Test
    public void theEscrowIsPaidFromTheWalletWhileAlipayStaysUnpaid() {
        JsonObject user = company("13900000003");
        State.Task task = server.state.tasks.get(Integer.valueOf(task(user, "仓库盘点", 2, "100")));
        server.state.setMembership("13900000003", 30);
        server.state.setBalance("13900000003", 500);
        MainActivity main = signIn("13900000003", PW);
        RecyclerView waiting = tasks(main, 0);
        waitFor(() -> adapter(waiting).getData().size() == 1);
        tapRow(waiting, 0, R.id.tv_publish);
        HostActivity host = next(main);
        // The escrow shown is places times fee: 2 × 100 = 200.00.
        assertEquals("200.00", text(host, R.id.tv_fee));
        assertEquals("可用余额￥500.0", text(host, R.id.tv_account));

        tap(host, R.id.tv_pay);
        assertEquals("请勾选同意支付协议", toast());
        tap(host, R.id.cb_xy);
        tap(host, R.id.tv_pay);
        assertEquals("请选择支付方式", toast());

        tap(host, R.id.cb_zfb);
        tap(host, R.id.tv_pay);
        waitFor(() -> "支付失败".equals(toast()));
        assertFalse(host.isFinishing());
        // After the failed Alipay payment the balance is still 500 and the task still has status
        // 1.
        assertEquals(500, server.state.account("13900000003").balance, 0);
        assertEquals(1, task.status);

        tap(host, R.id.cb_wallet);
        tap(host, R.id.tv_pay);
        waitFor(host::isFinishing);
        assertEquals(ResultActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The wallet pays 500 − 200 = 300 left, the task reaches status 2, and it holds 200 in
        // escrow.
        assertEquals(300, server.state.account("13900000003").balance, 0);
        assertEquals(2, task.status);
        assertEquals(200, task.escrow, 0);
        waitFor(() -> adapter(waiting).getData().isEmpty());
        RecyclerView published = tasks(main, 1);
        waitFor(() -> adapter(published).getData().size() == 1);
    }
}
