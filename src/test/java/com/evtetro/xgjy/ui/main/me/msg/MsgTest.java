/*
 * Opens the message list for a new account. It checks that the single row is the sign-up welcome
 * notice with a yyyy-MM-dd HH:mm:ss time, and that the notice is marked read on the server once
 * the list has loaded.
 */
package com.evtetro.xgjy.ui.main.me.msg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;

import org.junit.Test;

import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MsgTest extends AppCase {

    @Test
    public void messagesListTheUsersNoticesAndMarkThemRead() {
        account("13800000027", "secret27");
        MainActivity main = signIn("13800000027", "secret27");
        // The notice object is held from the server state so its read flag can be checked after
        // the list has loaded.
        State.Notice welcome = server.state.account("13800000027").notices.get(0);
        tap(mainTab(main, 2), R.id.view_msg);
        MsgActivity msg = next(main);
        RecyclerView list = msg.findViewById(R.id.rv_comm);
        waitFor(() -> rows(list).get(0).findViewById(R.id.tv_time) != null);
        View row = rows(list).get(0);
        assertEquals("欢迎注册！完成个人认证后即可报名任务。", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The time is matched against a pattern rather than a fixed text because the notice is
        // stamped when the account signs up.
        assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(welcome.read);
    }
}
