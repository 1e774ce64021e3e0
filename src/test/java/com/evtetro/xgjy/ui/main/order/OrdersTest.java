/*
 * Runs a worker's order lists end to end against the in-process API server. A company publishes
 * thirteen tasks, one person applies to each, and the company moves two of them forward. The
 * person then signs in and walks the 任务 tab: paging with a load-more that fails while the server
 * is down and succeeds after it restarts with the same state, cancelling a waiting order, the
 * in-progress and completed pages, and the order detail screen with its task link, call dialog and
 * complaint form. The order helper reads the server's order for a task.
 */
package com.evtetro.xgjy.ui.main.order;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.hall.Tasks;
import com.evtetro.xgjy.ui.main.hall.task.taskInfo.TaskInfoActivity;
import com.evtetro.xgjy.ui.main.me.feedback.FeedBackActivity;
import com.evtetro.xgjy.ui.main.order.info.OrderInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.IntStream;

import apiserver.ApiServer;
import apiserver.State;

import static com.evtetro.xgjy.ui.main.hall.Tasks.lines;
import static com.evtetro.xgjy.ui.main.hall.Tasks.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppCase {

    @Test
    public void ordersAreListedByStatusCancelledViewedAndComplainedAbout() throws IOException {
        Tasks company = new Tasks(server, "13900000001");
        String[] me = Tasks.person(server, "13800000002", "secret2", true);
        // Thirteen tasks leave eleven waiting once two move on, one more than the first page of
        // ten, so a load-more has exactly one row to fetch.
        int[] tasks = new int[13];
        for (int i = 0; i < tasks.length; i++) {
            // The fee 101 + i gives 任务11 (i = 10) a fee of 111 and 任务12 a fee of 112, the values
            // checked on the list and on the detail screen.
            tasks[i] = company.publish("任务" + (i + 1), Tasks.NEAR, "北京市", 3, 101 + i, 1);
            Tasks.apply(server, me, tasks[i]);
        }
        // 任务12 is only marked arrived, so it shows on the in-progress page; 任务13 is arrived and
        // completed, so it shows on the completed page.
        company.arrive(tasks[11]);
        company.arrive(tasks[12]);
        company.complete(tasks[12]);
        Tasks.allowLocation(); // no permission prompt: the next screen started is the app's own
        MainActivity main = signIn("13800000002", "secret2");
        View orders = mainTab(main, 1);

        Fragment waiting = Tasks.page(orders, 0);
        // Rows come newest first, so the first page holds 任务11 down to 任务2.
        waitFor(() -> lines(waiting).size() == 10);
        assertEquals("任务11", titles(waiting).get(0));
        assertEquals("111", text(lines(waiting).get(0), R.id.tv_fee));
        assertEquals(Tasks.day(1) + " 10:00:00", text(lines(waiting).get(0), R.id.tv_date));
        SmartRefreshLayout pull = waiting.getView().findViewById(R.id.refreshLayout);
        server.stop(); // a failed load-more, then the same page again once the server is back
        assertTrue(pull.autoLoadmore());
        ClassicsFooter footer = (ClassicsFooter) IntStream.range(0, pull.getChildCount()).mapToObj(pull::getChildAt)
                .filter(v -> v instanceof ClassicsFooter).findFirst().get();
        waitFor(() -> footer.getTitle().equals("加载完成"));
        // The replacement server binds the same port taken from the xgjy.api property and copies
        // accounts, tasks and orders, so the app's signed-in user and its orders still resolve.
        ApiServer down = server;
        server = ApiServer.start(URI.create(System.getProperty("xgjy.api")).getPort());
        server.state.accounts.putAll(down.state.accounts);
        server.state.tasks.putAll(down.state.tasks);
        server.state.orders.putAll(down.state.orders);
        assertTrue(pull.autoLoadmore());
        // The retried load-more brings the single row left, 任务1, which lands at index 10.
        waitFor(() -> lines(waiting).size() == 11);
        assertEquals("任务1", titles(waiting).get(10));
        assertFalse(pull.autoLoadmore());

        // Cancelling the top row acts on tasks[10]; afterwards a result screen opens, the server
        // order is flagged, and the list reloads with 任务10 on top.
        tap(lines(waiting).get(0), R.id.tv_cancal);
        waitFor(() -> "取消成功".equals(toast()));
        assertEquals("操作成功", text(next(main), R.id.tv_hint));
        assertTrue(order(tasks[10]).cancelled);
        waitFor(() -> titles(waiting).size() == 10 && titles(waiting).get(0).equals("任务10"));

        // The page fragment is fetched before its tab is selected; the wait that follows lets its
        // list load.
        Fragment going = Tasks.page(orders, 1);
        Tasks.selectTab(orders, 1);
        waitFor(() -> titles(going).equals(Arrays.asList("任务12")));
        assertEquals(View.GONE, lines(going).get(0).findViewById(R.id.tv_cancal).getVisibility());
        Fragment done = Tasks.page(orders, 2);
        Tasks.selectTab(orders, 2);
        waitFor(() -> titles(done).equals(Arrays.asList("任务13")));

        tap(lines(going).get(0), R.id.tv_check);
        OrderInfoActivity info = next(main);
        assertEquals("任务12", text(info, R.id.tv_order_name));
        // The order number is T plus the task id padded to eight digits, e.g. task 12 gives
        // T00000012.
        assertEquals(String.format("T%08d", tasks[11]), text(info, R.id.tv_order_bh));
        assertEquals("112", text(info, R.id.tv_order_fee));
        assertEquals("王经理", text(info, R.id.tv_contact));
        tap(info, R.id.tv_check);
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        TaskInfoActivity task = next(info);
        assertEquals("任务12", text(task, R.id.tv_title));
        assertEquals(View.GONE, task.findViewById(R.id.tv_sign_up).getVisibility());

        // With CALL_PHONE granted, tapping call opens a confirm dialog, and its left button starts
        // a tel: intent for the contact number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(info, R.id.tv_call);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要拨打电话13911112222?", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        assertEquals("tel:13911112222", shadowOf(info).getNextStartedActivity().getData().toString());

        tap(info, R.id.tv_warning);
        FeedBackActivity complaint = next(info);
        assertEquals("投诉内容", text(complaint, R.id.tv_title));
        type(complaint, R.id.et_info, "没有人接待");
        tap(complaint, R.id.tv_submit);
        waitFor(complaint::isFinishing);
        assertEquals("投诉已提交", toast());
        // The first stored complaint carries the task id and the typed text.
        Map<String, String> sent = server.state.complaints.get(0);
        assertEquals(String.valueOf(tasks[11]), sent.get("task_id"));
        assertEquals("没有人接待", sent.get("complaint_content"));
    }

    /**
     * Finds the first order for the task id; get() throws if the person has no order for it.
     */
    private State.Order order(int task) {
        return server.state.orders.values().stream().filter(o -> o.taskId == task).findFirst().get();
    }
}
