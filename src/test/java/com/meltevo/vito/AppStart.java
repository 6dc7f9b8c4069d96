/*
 * Each started intent is built into an activity, and a connectivity broadcast is sent so that
 * screens gated on the network can proceed. The loop then waits up to three seconds for another
 * activity to start. If none starts, the current activity counts as settled. Its visible texts are
 * then printed from a tree walk, and its decor view is drawn to a PNG file.
 */
package com.meltevo.vito;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: launches the app as a user does, with the stand-in servers, follows each
 * activity it starts until it settles, then prints the screen's texts and saves a screenshot.
 * Run: mvn -B -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (next != null) {
            // asSubclass throws if the named class is not an Activity. setup drives the activity
            // through create, start and resume.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Sent after setup, so receivers registered during resume receive it.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            next = null;
            // The three-second window restarts for each new activity. It closes early as soon as
            // an intent appears.
            for (long quiet = System.currentTimeMillis() + 3000;
                 next == null && System.currentTimeMillis() < quiet; Thread.sleep(10)) {
                // With an always-true condition, waitFor runs the main looper once and returns, so
                // posted work and server answers get processed.
                waitFor(() -> true);
                next = nextStarted();
            }
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills white first so transparent parts of the window come out white rather than clear.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so text on hidden screens is
        // skipped.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty field falls back to its hint, so an empty input with a hint still prints
            // something.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        // Recurses depth-first in child order, so the printed order follows the layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
