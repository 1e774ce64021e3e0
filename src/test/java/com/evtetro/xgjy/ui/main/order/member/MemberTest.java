/*
 * Follows a published task from applications to payout. The company posts a three-place task at
 * 90, with a balance of 270 set in server state and the escrow paid from the wallet through the
 * server; two certified people then apply. On the order detail screen the company sees 2/3 and
 * 270元. On the members screen it confirms the first applicant as arrived, calls the second, and
 * files a complaint about the second after an empty one is refused. Confirming completion pays
 * only the one who came. The company is left with the rest, and the task ends with status 6.
 */
package com.evtetro.xgjy.ui.main.order.member;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.me.feedback.FeedBackActivity;
import com.evtetro.xgjy.ui.main.order.CompanyCase;
import com.evtetro.xgjy.ui.main.order.info.OrderInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MemberTest extends CompanyCase {

    @Test
    public void applicantsAreConfirmedAndTheCompletedTaskPaysThoseWhoCame() {
        JsonObject user = company("13900000004");
        String id = task(user, "会场布置", 3, "90");
        server.state.setMembership("13900000004", 30);
        // 270 is exactly 3 places × 90, the escrow the wallet payment takes.
        server.state.setBalance("13900000004", 270);
        ok(server.call("task/publish", "uid", user.get("id").getAsString(), "token", user.get("token").getAsString(),
                "task_id", id, "escrow_amount_payment_method", "wallet"));
        apply("13800000011", id);
        apply("13800000012", id);

        MainActivity main = signIn("13900000004", PW);
        RecyclerView running = tasks(main, 1);
        waitFor(() -> adapter(running).getData().size() == 1);
        tapRow(running, 0, R.id.tv_check);
        OrderInfoActivity info = next(main);
        // 2/3 is two applicants out of three places; the 270元 beside it is the escrow.
        waitFor(() -> text(info, R.id.tv_num).equals("2/3"));
        assertEquals("270元", text(info, R.id.tv_feed));

        tap(info, R.id.view_number);
        MemberActivity members = next(info);
        RecyclerView list = members.findViewById(R.id.rv_comm);
        tapRow(list, 0, R.id.tv_sure);
        waitFor(() -> "已到场".equals(text(list, 0, R.id.tv_sure)));
        // The order checked is the first in the server's map, taken to be the applicant in row 0;
        // status "2" marks arrival.
        State.Order came = server.state.orders.values().iterator().next();
        assertEquals("2", came.status);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapRow(list, 1, R.id.tv_call);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
        Intent call = shadowOf(members).getNextStartedActivity();
        assertEquals("tel:13800000012", call.getDataString());

        tapRow(list, 1, R.id.tv_feedback);
        FeedBackActivity complaint = next(members);
        tap(complaint, R.id.tv_submit);
        // Submitting with the text empty only shows a prompt, so the screen stays open for the
        // retry.
        assertEquals("请输入要投诉的内容", toast());
        type(complaint, R.id.et_info, "未按时到场");
        tap(complaint, R.id.tv_submit);
        waitFor(complaint::isFinishing);
        assertEquals("未按时到场", server.state.complaints.get(0).get("complaint_content"));

        members.onBackPressed();
        back(members, info);
        tap(info, R.id.view_sure);
        waitFor(info::isFinishing);
        // Only the arrived applicant gets the 90 fee; the absent one gets 0, and the company keeps
        // 270 − 90 = 180.
        assertEquals(90, server.state.account("13800000011").balance, 0);
        assertEquals(0, server.state.account("13800000012").balance, 0);
        assertEquals(180, server.state.account("13900000004").balance, 0);
        assertEquals(6, server.state.tasks.get(Integer.valueOf(id)).status);
        waitFor(() -> adapter(running).getData().isEmpty());
    }

    /** A certified person signs up for the task through the server. */
    private void apply(String phone, String task) {
        // The account type is set to CERTIFIED directly in server state before the task-apply
        // call.
        JsonObject person = signedIn(server, phone, PW);
        server.state.account(phone).type = State.CERTIFIED;
        ok(server.call("task-apply", "uid", person.get("id").getAsString(), "token", person.get("token").getAsString(),
                "task_id", task));
    }

    /**
     * Reads a TextView in a laid-out row; the row must already exist, or
     * findViewHolderForAdapterPosition returns null.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }
}
