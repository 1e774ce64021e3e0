package com.evtetro.xgjy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.ui.login.mian.LoginActivity;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.welcome.WelcomeActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Shared steps of the job tests: a fresh stand-in server per test on one port that the app's
 * setting names, the app started from its launcher, and a user's taps and typing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected ApiServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        if (System.getProperty("xgjy.api") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("xgjy.api", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            }
        }
        server = ApiServer.start(URI.create(System.getProperty("xgjy.api")).getPort());
    }

    @After
    public void stopServer() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        StoreManager.getInstance().clear();
        server.stop();
    }

    /** Starts the app from its launcher and returns the screen the splash opens. */
    protected Activity launch() {
        Activity welcome = open(WelcomeActivity.class, null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return next(welcome);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Opens the screen that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // The system's permission prompt is no screen of the app (MainActivity asks for location).
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = Shadows.shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
        }
        try {
            return (T) open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the finished screen's result back to the screen that started it for one, as Android would. */
    protected static void back(Activity finished, Activity to) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " did not close");
        }
        Shadows.shadowOf(to).receiveResult(finished.getIntent(),
                Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper run, its clock going on as time passes, until the condition holds, while requests answer on their threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the last toast that ToastMgr showed, or null. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return ((TextView) toast.getView().findViewById(R.id.toast_textview)).getText().toString();
    }

    /** Makes an account through the server's own sms and sign-up endpoints. */
    protected void account(String phone, String password) {
        account(server, phone, password);
    }

    public static void account(ApiServer server, String phone, String password) {
        server.call("sms", "phone", phone, "operation_code", "01");
        ok(server.call("sign-up", "phone", phone, "password", password, "captcha", server.state.smsCode(phone, "01")));
    }

    /** Makes an account and signs it in on the server; returns the sign-in's data (id, token). */
    public static JsonObject signedIn(ApiServer server, String phone, String password) {
        account(server, phone, password);
        return ok(server.call("sign-in", "phone", phone, "password", password)).getAsJsonObject("data");
    }

    /** The server's answer, once it is known to be a success. */
    public static JsonObject ok(JsonObject answer) {
        if (answer.get("code").getAsInt() != 200) {
            throw new AssertionError(answer.toString());
        }
        return answer;
    }

    /** Signs in through the login screen, as a user does, and returns the main screen. */
    protected MainActivity signIn(String phone, String password) {
        LoginActivity login = (LoginActivity) (Activity) launch();
        type(login, R.id.login_et_phone, phone);
        type(login, R.id.login_et_password, password);
        tap(login, R.id.login_tv_login);
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Taps the main screen's bottom tab (0 大厅, 1 订单/任务, 2 我的) and returns that page's view. */
    protected static View mainTab(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.vp_main_tab);
        TabLayout tabs = (TabLayout) ((ViewGroup) pager.getParent()).getChildAt(1);
        ((View) tabs.getTabAt(position).getCustomView().getParent()).performClick();
        ShadowLooper.idleMainLooper();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Lays the list out on a long screen, so every row is bound, and returns the rows' views (an empty list's only row is its empty view). */
    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The list's rows that show a title: its items, without the empty view. */
    public static List<View> titledRows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (View row : rows(list)) {
            if (row.findViewById(R.id.tv_title) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Taps a view of a page (a fragment's view); fails if nothing handles it. */
    protected static void tap(View page, int id) {
        if (!page.findViewById(id).performClick()) {
            throw new AssertionError("nothing handles a tap on " + page.getResources().getResourceEntryName(id));
        }
        ShadowLooper.idleMainLooper();
    }

    protected static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Puts a small JPEG (60 x 45, blue) where the device keeps pictures, taps it in the image picker that the
     * screen opened and hands the pick back to that screen.
     */
    protected void pickPicture(Activity from) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no " + dir);
        }
        Bitmap bitmap = Bitmap.createBitmap(60, 45, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity picker = next(from);
        RecyclerView grid = (RecyclerView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        for (View cell : rows(grid)) {
            if (file.getPath().equals(cell.getContentDescription())) {
                cell.performClick();
                back(picker, from);
                return;
            }
        }
        throw new AssertionError("the picker does not list " + file);
    }
}
