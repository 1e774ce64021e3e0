package com.evtetro.xgjy.ui.main.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.hall.Tasks;
import com.evtetro.xgjy.ui.main.order.publish.PublishActivity;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

/**
 * Steps the company job tests share: a company account (certified through the server's own
 * company-auth), tasks made through the server, and the main screen's 任务 tab.
 */
public abstract class CompanyCase extends AppCase {
    protected static final String PW = "secret1";

    /** Makes an account, certifies it as a company through company-auth and returns its id and token. */
    protected JsonObject company(String phone) {
        JsonObject user = signedIn(server, phone, PW);
        ok(server.call("company-auth", "uid", user.get("id").getAsString(), "token", user.get("token").getAsString(),
                "license", "bGljZW5jZQ=="));
        return user;
    }

    /** A task made through task/create and task/content (waiting for its escrow); returns its id. */
    protected String task(JsonObject user, String title, int people, String fee) {
        String id = ok(server.call("task/create", "uid", user.get("id").getAsString(), "token", user.get("token").getAsString(),
                "title", title, "local", "上海市黄浦区人民大道", "local_coordinate", "121.4727,31.2317", "city", "上海市",
                "people_number", String.valueOf(people), "fee", fee, "start_time", day(3), "sign_end_time", day(2),
                "phone_number", "13900000009", "contact_name", "王经理")).getAsJsonObject("data").get("id").getAsString();
        ok(server.call("task/content", "uid", user.get("id").getAsString(), "token", user.get("token").getAsString(),
                "task_id", id, "task_content", "按时到场"));
        return id;
    }

    /** "yyyy-MM-dd 10:00" the given number of days from now. */
    protected static String day(int days) {
        return Tasks.day(days) + " 10:00";
    }

    /** Taps the 任务 tab and then one of its status tabs (0 待开始, 1 进行中, 2 已完成); returns that tab's list. */
    protected static RecyclerView tasks(MainActivity main, int status) {
        View order = mainTab(main, 1);
        ((TabLayout) order.findViewById(R.id.tb_main_tab)).getTabAt(status).select();
        ShadowLooper.idleMainLooper();
        ViewPager pager = order.findViewById(R.id.vp_main_tab);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(status).getView().findViewById(R.id.rv_comm);
    }

    /** Taps the 任务 tab and its 发布 button; returns the publish screen. */
    protected PublishActivity openPublish(MainActivity main) {
        tasks(main, 0);
        tap(mainTab(main, 1), R.id.tv_publish);
        return next(main);
    }

    protected static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Taps a view in a row of a list, once the row is laid out. */
    protected static void tapRow(RecyclerView list, int position, int id) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View view = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a tap on " + view.getResources().getResourceEntryName(id));
        }
        ShadowLooper.idleMainLooper();
    }
}
