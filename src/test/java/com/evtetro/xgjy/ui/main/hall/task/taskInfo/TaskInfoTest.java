/*
 * Follows one user, ID picture sent but deposit unpaid, from the hall's tomorrow list into task
 * screens. A full task and one whose sign-up has closed both disable sign-up, while the open task
 * shows its details and hands the address to a map app. Signing up then leads through the deposit
 * screen. After paying, a second tap signs up, the hall's count rises to 1/2 and the server holds
 * an order for that task. The open helper taps a hall row and takes the screen it starts.
 */
package com.evtetro.xgjy.ui.main.hall.task.taskInfo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.hall.MainFragment;
import com.evtetro.xgjy.ui.main.hall.Tasks;
import com.evtetro.xgjy.ui.main.hall.result.ResultActivity;
import com.evtetro.xgjy.ui.main.me.renz.index.RenzIndexActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import apiserver.State;

import static com.evtetro.xgjy.ui.main.hall.Tasks.lines;
import static com.evtetro.xgjy.ui.main.hall.Tasks.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class TaskInfoTest extends AppCase {

    @Test
    public void signUpGoesThroughTheDepositAndTakesAPlace() {
        Tasks company = new Tasks(server, "13900000001");
        int task = company.publish("报名任务", Tasks.NEAR, "北京市", 2, 150, 1);
        int ended = company.publish("截止任务", Tasks.NEAR, "北京市", 2, 150, 1);
        int full = company.publish("满员任务", Tasks.NEAR, "北京市", 1, 150, 1);
        // A certified person takes the only place, so this task is full.
        Tasks.apply(server, Tasks.person(server, "13800000009", "pw", true), full);
        String[] me = Tasks.person(server, "13800000002", "secret2", false);
        // The ID picture is sent but no deposit is paid, so the account is not certified yet; the
        // balance of 100 is what the deposit screen later takes.
        server.call("personal-auth", "uid", me[0], "token", me[1], "idcard", "aGVsbG8=");
        server.state.setBalance("13800000002", 100);
        Tasks.allowLocation(); // no permission prompt: the next screen started is the app's own
        MainActivity main = signIn("13800000002", "secret2");
        View hall = Tasks.tab(main, MainFragment.class).getView();
        Fragment tomorrow = Tasks.page(hall, 1);
        Tasks.selectTab(hall, 1);
        waitFor(() -> titles(tomorrow).size() == 3);

        Activity info = open(tomorrow, "满员任务");
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_full).getVisibility());
        assertFalse(info.findViewById(R.id.tv_sign_up).isEnabled());
        // The sign-up end moves into the past only on the server, so the screen learns of it from
        // its own request, hence the wait.
        server.state.tasks.get(ended).signEnd = System.currentTimeMillis() - 1000;
        Activity late = open(tomorrow, "截止任务");
        waitFor(() -> !late.findViewById(R.id.tv_sign_up).isEnabled());

        Activity sign = open(tomorrow, "报名任务");
        assertEquals(" 0/2", text(sign, R.id.tv_persons));
        assertEquals("150", text(sign, R.id.tv_pice));
        assertEquals("  北京市报名任务", text(sign, R.id.tv_adress));
        assertEquals(Tasks.day(1) + " 10:00:00", text(sign, R.id.tv_start_time));
        assertEquals("内容报名任务", text(sign, R.id.tv_task_info));
        tap(sign, R.id.view_address);
        // With no map app installed, tapping the address only shows a toast.
        assertEquals("未安装百度/高德地图", toast());
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.baidu.BaiduMap";
        // With a map package installed, the tap opens a directions link. NEAR is
        // "116.3975,39.9120" (lng,lat), but the link carries 39.9120,116.3975 (lat,lng).
        shadowOf(sign.getPackageManager()).installPackage(maps);
        tap(sign, R.id.view_address);
        assertEquals("baidumap://map/direction?destination=latlng:39.9120,116.3975|name:北京市报名任务&mode=driving",
                shadowOf(sign).getNextStartedActivity().getDataString());

        // Not certified: once task-detail has told so, sign-up leads to the deposit step; before
        // that the server refuses it with a toast, each of which comes back before paying.
        int toasts = ShadowToast.shownToastCount();
        // A one-element array lets the lambda count the refused taps.
        int[] refused = {0};
        waitFor(() -> {
            tap(sign, R.id.tv_sign_up);
            // ++refused[0] < 0 is false for any count reached here, so it only counts a refused
            // tap; the wait ends once a tap starts a screen.
            return shadowOf(sign).peekNextStartedActivity() != null || ++refused[0] < 0;
        });
        // Each refused tap brings a toast; waiting for all of them keeps late toasts from landing
        // during the payment.
        waitFor(() -> ShadowToast.shownToastCount() >= toasts + refused[0]);
        RenzIndexActivity renz = next(sign);
        assertEquals("100元", text(renz, R.id.tv_fee));
        tap(renz, R.id.cb_wallet);
        tap(renz, R.id.tv_pay);
        waitFor(renz::isFinishing);
        // Paying the deposit from the wallet makes the account certified on the server.
        assertEquals(State.CERTIFIED, server.state.account("13800000002").type);

        tap(sign, R.id.tv_sign_up);
        waitFor(sign::isFinishing);
        ResultActivity result = next(sign);
        assertEquals("操作成功", text(result, R.id.tv_hint));
        // The hall row's count goes from 0/2 to 1/2 once the list reloads.
        waitFor(() -> text(lines(tomorrow).get(titles(tomorrow).indexOf("报名任务")), R.id.tv_person).equals(" 1/2"));
        State.Order order = server.state.orders.values().stream()
                .filter(o -> o.userId == Integer.parseInt(me[0])).findFirst().get();
        assertEquals(task, order.taskId);
    }

    /** Taps the hall row with that title and returns the task screen it opens. */
    private Activity open(Fragment list, String title) {
        // indexOf gives -1 for a missing title, so get throws instead of opening another row.
        lines(list).get(titles(list).indexOf(title)).performClick();
        return next(list.getActivity());
    }
}
