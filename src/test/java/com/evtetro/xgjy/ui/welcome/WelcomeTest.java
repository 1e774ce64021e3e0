/*
 * Drives the splash screen by advancing the main looper clock in steps and reading which screen it
 * starts. It checks the timing of the switch to login, that a stored signed-in user makes the
 * launch open the main screen, and that with no active network the splash shows an offline toast,
 * starts nothing and stays open.
 */
package com.evtetro.xgjy.ui.welcome;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.ui.login.mian.LoginActivity;
import com.evtetro.xgjy.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the splash opens login with no stored user, main with one, and stays with a toast offline. */
public class WelcomeTest extends AppCase {

    @Test
    public void splashOpensLoginOrMainAfterHalfASecondAndStaysOffline() {
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        // Stepping 400 ms and then 100 ms more shows the switch happens after 400 ms and by 500
        // ms.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(next(welcome) instanceof LoginActivity);
        assertTrue(welcome.isFinishing());

        // the main screen asks for the location at start; granted, no permission screen comes up
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The user is made and signed in first so that launch finds a stored user and opens the
        // main screen.
        account("13800000002", "secret2");
        signIn("13800000002", "secret2");
        assertTrue(launch() instanceof MainActivity);

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline to the splash.
        shadowOf(network).setActiveNetworkInfo(null);
        WelcomeActivity offline = open(WelcomeActivity.class, null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("网络中断，请检查您的网络状态", toast());
        // Nothing is started and the splash is not finishing, so the user stays on it after the
        // toast.
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertFalse(offline.isFinishing());
    }
}
