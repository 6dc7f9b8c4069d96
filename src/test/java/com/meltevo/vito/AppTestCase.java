package com.meltevo.vito;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meltevo.vito.core.CategoryStore;
import com.meltevo.vito.core.LocationHelper;
import com.meltevo.vito.standin.StandInServers;
import com.meltevo.vito.standin.SubscriptionService;
import com.meltevo.vito.subscription.AppPreferences;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in servers, points Retrofit's callbacks at the main looper and clears the
 * singletons that would otherwise outlive a test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static final String[] PAID_PATHS = {SubscriptionService.STATE,
            SubscriptionService.CONFIRM, SubscriptionService.CONFIRM_VIA_CODE};

    @Before
    public void setUpHost() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        StandInServers.start();
        clear(CategoryStore.class, "instance");
        clear(AppPreferences.class, "prefs");
        clear(LocationHelper.class, "instance");
    }

    /** Answers a request with an HTTP error and no body. */
    static final HttpHandler SERVER_ERROR = exchange -> {
        exchange.sendResponseHeaders(500, -1);
        exchange.close();
    };

    /** Makes the subscription server answer as for a paid subscriber, until the test ends. */
    public static void answerPaid() {
        byte[] paid = "{\"IsSuccessful\":true,\"Message\":\"\",\"Result\":\"true\"}"
                .getBytes(StandardCharsets.UTF_8);
        for (String path : PAID_PATHS) {
            answerSubscription(path, exchange -> {
                exchange.sendResponseHeaders(200, paid.length);
                exchange.getResponseBody().write(paid);
                exchange.close();
            });
        }
    }

    /** Answers a path of the subscription server with the handler, until the test ends. */
    static void answerSubscription(String path, HttpHandler handler) {
        removeSubscription(path); // the stand-in's own context comes first
        StandInServers.subscriptionServer().createContext(path, handler);
    }

    /** The content server answers every call with an HTTP error until the returned task runs. */
    static Runnable failContent() {
        HttpServer content = StandInServers.contentServer();
        content.createContext("/service/vas/", SERVER_ERROR);
        return () -> content.removeContext("/service/vas/");
    }

    /** Without its own contexts for these paths, the stand-in's root context answers unpaid. */
    @After
    public void answerUnpaid() {
        for (String path : PAID_PATHS) {
            removeSubscription(path);
        }
    }

    /** Drops a path's context, if it has one, so that the root context answers the path. */
    private static void removeSubscription(String path) {
        try {
            StandInServers.subscriptionServer().removeContext(path);
        } catch (IllegalArgumentException alreadyRemoved) {
            // removed before
        }
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds, as the app's server answers arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and builds it as the system would. */
    public static Activity follow() throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
