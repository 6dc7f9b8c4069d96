/*
 * Tests the launch paths from MainNew and SplashActivity. The subscription server's answer decides
 * between LoginActivity and MainActivity. The first launch shows IntroActivity once, a lost
 * network shows exactly one toast, and the login and intro text views use the app font. Each test
 * builds activities with Robolectric and reads the intents they start from the application shadow.
 * AppTestCase restarts the servers, clears the singletons and restores unpaid answers around every
 * test.
 */
package com.meltevo.vito;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltevo.vito.Intro.IntroActivity;
import com.meltevo.vito.activities.MainActivity;
import com.meltevo.vito.activities.MainNew;
import com.meltevo.vito.activities.SplashActivity;
import com.meltevo.vito.core.CategoryStore;
import com.meltevo.vito.sign.LoginActivity;
import com.meltevo.vito.subscription.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apps.campaign.vito.R;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * When connected is true, the shadow's current active network is left as it is.
     */
    private void connectivityChanged(boolean connected) {
        if (!connected) {
            // A null active network makes NetworkChangeReceiver report disconnected.
            shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class))
                    .setActiveNetworkInfo(null);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the work that receivers post, so assertions see its effects.
        shadowOf(app.getMainLooper()).idle();
    }

    @Test
    public void unpaidLaunchSeedsCategoriesAndOpensSignUp() throws Exception {
        // With no paid contexts, the subscription server's root context answers unpaid, which
        // leads to sign-up.
        Robolectric.buildActivity(MainNew.class).setup();
        Activity login = follow();
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("2", login.getIntent().getStringExtra("simType")); // the type asked for
        // Category seeding finishes asynchronously after sign-up opens, so the test waits until
        // all five categories are stored.
        waitFor(() -> CategoryStore.getInstance(app).getCategories().size() == 5);
    }

    @Test
    public void paidLaunchSavesRegisterAndOpensMain() throws Exception {
        // Paid answers on all three subscription paths send the launch to the main screen and
        // store "register" as "true".
        answerPaid();
        Robolectric.buildActivity(MainNew.class).setup();
        assertEquals(MainActivity.class, follow().getClass());
        assertEquals("true", AppPreferences.getPreferences(app).getString("register", ""));
    }

    @Test
    public void returningUsersLaunchAsksOnceAndOpensOneScreen() throws Exception {
        answerPaid();
        // A stored SIMTYPE plus a sticky broadcast sent before the activity exists means any
        // receiver it registers gets the connectivity state at once.
        AppPreferences.put(app, "SIMTYPE", "1");
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Robolectric.buildActivity(MainNew.class).setup();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        // Waiting 300 ms and idling again gives a delayed second launch time to appear. assertNull
        // then proves that only one screen opened.
        Thread.sleep(300);
        shadowOf(app.getMainLooper()).idle();
        assertNull(nextStarted());
    }

    @Test
    public void lostNetworkShowsOneToast() {
        // Cycling pause and resume before the broadcast checks that one broadcast still produces
        // exactly one toast.
        Robolectric.buildActivity(MainNew.class).setup().pause().resume();
        connectivityChanged(false);
        // shownToastCount counts every toast shown in this test, so a second toast from any source
        // would fail this check.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("به اینترنت دسترسی ندارید", toast());
    }

    @Test
    public void splashOpensIntroOnceOnFirstLaunchThenSignUp() throws Exception {
        // On the first splash, connectivity leads to the intro.
        Robolectric.buildActivity(SplashActivity.class).setup();
        connectivityChanged(true);
        assertEquals(IntroActivity.class.getName(), nextStarted().getComponent().getClassName());
        // No other intent may follow the intro, which rules out opening sign-up at the same time.
        assertNull(nextStarted());

        // Stored state persists within a test, so this second splash sees a launch that is not the
        // first. It routes to sign-up and finishes itself.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        connectivityChanged(true);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensMainForSignedInUser() {
        // Both "register" "true" and a USER_ID other than -1 are stored, so AuthManager.getUserId
        // returns 7 instead of -1.
        AppPreferences.put(app, "register", "true");
        AppPreferences.getPreferences(app).edit().putInt("USER_ID", 7).apply();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        connectivityChanged(true);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutNetworkSaysSo() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().resume().get();
        connectivityChanged(false);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("به اینترنت دسترسی ندارید", toast());
        // Besides the toast, the splash replaces its logo label text.
        assertEquals("عدم دسترسی به اینترنت",
                ((TextView) splash.findViewById(R.id.splashLogoTypeTv)).getText().toString());
    }

    @Test
    public void introShowsInTheAppFontAndClosesOnTap() {
        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The intro text is the first child of the content view.
        TextView text = (TextView) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        // assertSame holds only if TypefaceUtils.load returns the same cached Typeface for the
        // same asset path.
        assertSame(TypefaceUtils.load(app.getAssets(), "fonts/IRANSans.ttf"), text.getTypeface());
        // The tap reaches IntroActivity.onClick, which calls finish.
        text.performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void screensUseTheAppFont() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView number = login.findViewById(R.id.fragment_register_EditMobile);
        assertSame(TypefaceUtils.load(app.getAssets(), "fonts/IRANSans.ttf"), number.getTypeface());
    }
}
