/*
 * Runs one Robolectric test as a standalone program. main hands this class to JUnitCore, and start
 * builds the splash activity, advances the main looper clock by 500 ms, then sets up whatever
 * activity the splash started and dumps that screen's visible text. print walks the view tree
 * depth first and prints each visible TextView's text, or its hint in parentheses when the text is
 * empty.
 */
package com.evtetro.xgjy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetro.xgjy.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The host's part, run by the README's start command: Robolectric creates MyApplication, launches
 * the launcher activity against the server that -Dxgjy.api names, lets the splash pass and prints
 * the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status carries the outcome to the shell: 0 when every test passed, 1 otherwise,
        // after each failure's stack trace has been printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity shown = Robolectric.setupActivity(WelcomeActivity.class);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
        // If the splash started nothing within those 500 ms, the splash itself is the screen that
        // gets printed.
        if (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("screen: " + shown.getClass().getName());
        print(shown.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree, since the recursion below
        // is never reached.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, e.g. an empty field with hint "Phone" prints
            // "(Phone)"; with no hint either, the string is empty and nothing is printed.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
