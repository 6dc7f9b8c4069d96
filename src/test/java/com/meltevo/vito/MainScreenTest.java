/*
 * Tests MainActivity: its tabs and titles, its toolbar links, its confirmation dialog on back, and
 * its location permission request. The static helpers build and resume the activity, and they
 * force a 480 by 800 layout so views like the bottom navigation have sizes before they are tapped.
 * Tab and title checks read the ViewPager and the title view after each change.
 */
package com.meltevo.vito;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.meltevo.vito.activities.AboutUsActivity;
import com.meltevo.vito.activities.MainActivity;
import com.meltevo.vito.activities.UserDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apps.campaign.vito.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestCase {

    /**
     * setup runs create, start, postCreate, resume and makes the window visible.
     */
    static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainActivity main() {
        MainActivity a = start().get();
        layout(a);
        return a;
    }

    /**
     * Measures with EXACTLY specs, then lays out at 0,0 to 480,800, so every child gets real
     * bounds.
     */
    static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 800);
    }

    /** Taps a tab of the bottom navigation. */
    static void tab(Activity a, int i) {
        ((AHBottomNavigation) a.findViewById(R.id.bottomNavigation)).getViewAtPosition(i).performClick();
        // Lays out again, because a tap can add or change views.
        layout(a);
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void opensOnMiddleTabAndTabsShowTheirPageAndTitle() {
        MainActivity a = main();
        String[] titles = a.getResources().getStringArray(R.array.main_titles);
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The pager starts at index 2 and shows titles[2].
        assertEquals(2, pager.getCurrentItem());
        assertEquals(titles[2], title(a));
        tab(a, 1);
        // Tapping tab 1 moves the pager to page 1 and shows titles[1].
        assertEquals(1, pager.getCurrentItem());
        assertEquals(titles[1], title(a));
        // Changing the page without a tap also updates the title, so the title follows the pager
        // rather than only the taps.
        pager.setCurrentItem(3);
        assertEquals(titles[3], title(a));
    }

    @Test
    public void toolbarIconsOpenAboutAndUserDetail() {
        MainActivity a = main();
        a.findViewById(R.id.toolbarAbout).performClick();
        assertEquals(AboutUsActivity.class.getName(), nextStarted().getComponent().getClassName());
        a.findViewById(R.id.toolbarMapIv).performClick();
        android.content.Intent i = nextStarted();
        assertEquals(UserDetailActivity.class.getName(), i.getComponent().getClassName());
        // The detail screen is opened with the extra "activity" set to "S".
        assertEquals("S", i.getStringExtra("activity"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity a = main();
        // The first back press shows the dialog, and "no" closes it while leaving the activity
        // open. A second back press opens a new dialog, where "yes" finishes the activity.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_no).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void startAsksForLocationOnlyWithoutPermission() {
        MainActivity a = main();
        // The first launch requests the fine location permission because none has been granted.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // After the grant, a fresh activity requests nothing, so its shadow has no last request.
        assertNull(shadowOf(main()).getLastRequestedPermission());
    }
}
