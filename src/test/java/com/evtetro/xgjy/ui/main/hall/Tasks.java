package com.evtetro.xgjy.ui.main.hall;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtetro.xgjy.R;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import apiserver.ApiServer;
import apiserver.State;

import static com.evtetro.xgjy.AppCase.ok;
import static com.evtetro.xgjy.AppCase.signedIn;
import static com.evtetro.xgjy.AppCase.titledRows;

/**
 * The world the hall and order tests run in: a company that publishes tasks through the stand-in
 * server's own endpoints (its certification, balance and membership set up by code), people who
 * sign up, the phone's location fix, and the rows a list shows.
 */
public final class Tasks {
    /** Where the phone is (天安门), and points around it as "lng,lat". */
    public static final double LAT = 39.9087, LNG = 116.3975;
    public static final String NEAR = "116.3975,39.9120", MID = "116.3975,39.9287",
            FAR = "116.3075,39.9847", SHANGHAI = "121.4727,31.2317";

    private final ApiServer server;
    private final String[] company;

    /** A certified company with money and a membership, ready to publish. */
    public Tasks(ApiServer server, String phone) {
        this.server = server;
        company = signUp(server, phone, "secret0");
        ok(server.call("company-auth", "uid", company[0], "token", company[1], "license", "aGVsbG8="));
        server.state.setBalance(phone, 100000);
        server.state.setMembership(phone, 30);
    }

    /** Creates, describes and publishes (wallet escrow) a task starting at 10:00 in `day` days. */
    public int publish(String title, String coordinate, String city, int people, int fee, int day) {
        JsonObject created = ok(server.call("task/create", "uid", company[0], "token", company[1], "title", title,
                "local", city + title, "local_coordinate", coordinate, "city", city,
                "people_number", String.valueOf(people), "fee", String.valueOf(fee),
                "start_time", day(day) + " 10:00", "sign_end_time", day(day) + " 09:00",
                "phone_number", "13911112222", "contact_name", "王经理"));
        String id = created.getAsJsonObject("data").get("id").getAsString();
        ok(server.call("task/content", "uid", company[0], "token", company[1], "task_id", id,
                "task_content", "内容" + title));
        ok(server.call("task/publish", "uid", company[0], "token", company[1], "task_id", id,
                "escrow_amount_payment_method", "wallet"));
        return Integer.parseInt(id);
    }

    /** The company confirms that everyone who signed up for the task came. */
    public void arrive(int task) {
        for (State.Order order : server.state.orders.values()) {
            if (order.taskId == task && !order.cancelled) {
                ok(server.call("task/confirm-arrival", "uid", company[0], "token", company[1],
                        "apply_id", String.valueOf(order.id)));
            }
        }
    }

    /** The company confirms the task done: those who came are paid. */
    public void complete(int task) {
        ok(server.call("task/confirm-complete", "uid", company[0], "token", company[1], "task_id", String.valueOf(task)));
    }

    /** Makes an account; certified: ID picture sent and deposit paid, so it may sign up. Returns {uid, token}. */
    public static String[] person(ApiServer server, String phone, String password, boolean certified) {
        String[] user = signUp(server, phone, password);
        if (certified) {
            ok(server.call("personal-auth", "uid", user[0], "token", user[1], "idcard", "aGVsbG8="));
            server.state.setBalance(phone, 100);
            ok(server.call("personal-integrity", "uid", user[0], "token", user[1], "payment_method", "wallet"));
        }
        return user;
    }

    /** Another person signs up for the task through the server. */
    public static void apply(ApiServer server, String[] user, int task) {
        ok(server.call("task-apply", "uid", user[0], "token", user[1], "task_id", String.valueOf(task)));
    }

    /** Grants the location permission and turns GPS on, before the app starts. */
    public static void allowLocation() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Shadows.shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A GPS fix at (LAT, LNG) reaches the running app. */
    public static void fix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locations()).simulateLocation(fix);
    }

    /** The phone's last fix is at the point, with the location permission granted. */
    public static void locate(double lat, double lng) {
        allowLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** "yyyy-MM-dd" of today plus days. */
    public static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The main screen's tab of that type. */
    public static <T extends Fragment> T tab(FragmentActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps a tab of a tab pager's strip. */
    public static void selectTab(View root, int position) {
        TabLayout tabs = root.findViewById(R.id.tb_main_tab);
        ((View) tabs.getTabAt(position).getCustomView().getParent()).performClick();
    }

    /** The page of a tab pager (the hall's day tabs, the orders' status tabs). */
    public static Fragment page(View root, int position) {
        ViewPager pager = root.findViewById(R.id.vp_main_tab);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** The rows a list fragment shows now. */
    public static List<View> lines(Fragment list) {
        return titledRows((RecyclerView) list.getView().findViewById(R.id.rv_comm));
    }

    /** The titles of the rows a list fragment shows now. */
    public static List<String> titles(Fragment list) {
        List<String> titles = new ArrayList<>();
        for (View row : lines(list)) {
            titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static String[] signUp(ApiServer server, String phone, String password) {
        JsonObject data = signedIn(server, phone, password);
        return new String[]{data.get("id").getAsString(), data.get("token").getAsString()};
    }
}
