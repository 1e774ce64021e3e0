/*
 * Works the company's waiting list on the 任务 tab with two tasks made through the server. The newer
 * task lists first. Deleting it removes it on the server and opens the result screen. Publishing
 * without a membership opens the renewal screen for a result, while the same tap after the
 * membership is set and the list refreshed opens the escrow screen with its own request code.
 * Editing opens the publish form filled with the task, and saving writes the new title to the
 * server.
 */
package com.evtetro.xgjy.ui.main.order.task;

import android.support.v7.widget.RecyclerView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.bean.BaseListBean;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;
import com.evtetro.xgjy.ui.main.me.xfee.XFeeActivity;
import com.evtetro.xgjy.ui.main.order.CompanyCase;
import com.evtetro.xgjy.ui.main.order.host.HostActivity;
import com.evtetro.xgjy.ui.main.order.publish.PublishActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompanyTasksTest extends CompanyCase {

    @Test
    public void theTasksTabListsDeletesEditsAndSendsPublishingByMembership() {
        JsonObject user = company("13900000001");
        String kept = task(user, "临时搬运", 2, "80");
        String gone = task(user, "展会布置", 3, "120");
        MainActivity main = signIn("13900000001", PW);
        RecyclerView list = tasks(main, 0);
        waitFor(() -> adapter(list).getData().size() == 2);
        // The task created second is the first row.
        assertEquals("展会布置", ((BaseListBean.DataBean) adapter(list).getItem(0)).getTitle());

        // After the delete the only row left is 临时搬运, the task the later taps act on.
        tapRow(list, 0, R.id.tv_delet);
        waitFor(() -> adapter(list).getData().size() == 1);
        assertFalse(server.state.tasks.containsKey(Integer.valueOf(gone)));
        assertEquals(ResultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // no membership yet: publishing leads to the renewal screen
        tapRow(list, 0, R.id.tv_publish);
        ShadowActivity.IntentForResult renewal = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(XFeeActivity.class.getName(), renewal.intent.getComponent().getClassName());
        assertEquals(OrderTaskFragment.KEY_XFEE_CKDE, renewal.requestCode);

        server.state.setMembership("13900000001", 30);
        // The old data list is kept so the wait can tell when the refresh has installed a new one,
        // loaded after the membership was set.
        List<?> before = adapter(list).getData();
        assertTrue(((SmartRefreshLayout) list.getParent()).autoRefresh());
        waitFor(() -> adapter(list).getData() != before);
        tapRow(list, 0, R.id.tv_publish);
        ShadowActivity.IntentForResult host = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(HostActivity.class.getName(), host.intent.getComponent().getClassName());
        assertEquals(OrderTaskFragment.KEY_HOST_TYPE_CKDE, host.requestCode);

        tapRow(list, 0, R.id.tv_edit);
        PublishActivity edit = next(main);
        assertEquals("临时搬运", text(edit, R.id.et_title));
        type(edit, R.id.et_title, "临时搬运（夜班）");
        tap(edit, R.id.tv_next);
        // Save sits in the form's second section, so Next comes first, as when publishing.
        tap(edit, R.id.tv_save);
        waitFor(() -> edit.isFinishing());
        assertEquals("临时搬运（夜班）", server.state.tasks.get(Integer.valueOf(kept)).title);
        assertEquals(ResultActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}
