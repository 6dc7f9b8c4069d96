/*
 * Robolectric tests that drive the main screen's tabs through their lists, pull-to-refresh,
 * search, blog paging, the nearby tab's permission and location steps, and server failures. Each
 * test first sets the field a to the running MainActivity, because the view helpers look up
 * fragments and lay out through it. The list and refresh helpers poll with waitFor until network
 * work ends, then run a layout pass so rows exist before the test reads them. Permission prompts
 * are answered by feeding a result back to the activity, and failContent returns a Runnable that
 * must run in a finally block to end the failure.
 */
package com.meltevo.vito;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.meltevo.vito.activities.BlogActivity;
import com.meltevo.vito.activities.MainActivity;
import com.meltevo.vito.activities.VideoPlayerActivity;
import com.meltevo.vito.fragments.*;
import com.meltevo.vito.model.VideoItem;
import com.meltevo.vito.standin.StandInServers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import apps.campaign.vito.R;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.meltevo.vito.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends AppTestCase {

    /**
     * The one permission the nearby tab asks for; it is granted up front or answered through
     * answer.
     */
    static final String FINE = android.Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Set by each test before any helper runs; in, list, refresh and answer all read it.
     */
    MainActivity a;

    /** A view of the tab of the given class. */
    View in(Class<?> tab, int id) {
        // If several fragments are instances of the class, the last one in the manager's list
        // wins; with no match this stays null.
        View v = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) v = f.getView().findViewById(id);
        }
        return v;
    }

    /** The list of the tab, once it shows rows. */
    RecyclerView list(Class<?> tab, int id) throws Exception {
        RecyclerView rv = (RecyclerView) in(tab, id);
        // The adapter is set only after the network reply, so the test polls for an adapter with
        // rows instead of checking once.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // Laying out afterwards creates the view holders that row reads, which is needed before
        // findViewHolderForAdapterPosition returns anything.
        layout(a);
        return rv;
    }

    static View row(RecyclerView rv, int i) {
        // Works only for rows the last layout attached; an off-screen position has no holder here.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Pulls to refresh: calls the layout's listener. */
    SwipeRefreshLayout pull(Class<?> tab, int id) throws Exception {
        // The listener is a private field, read by reflection so the tab's own refresh code runs
        // without simulating a drag gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        SwipeRefreshLayout s = (SwipeRefreshLayout) in(tab, id);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
        // Returned so callers can watch the spinner that the listener itself is expected to switch
        // on.
        return s;
    }

    /** Pulls to refresh and waits for the spinner to stop. */
    void refresh(Class<?> tab, int id) throws Exception {
        SwipeRefreshLayout s = pull(tab, id);
        // pull never sets the spinner, so this checks that the tab's listener started it.
        assertTrue(s.isRefreshing());
        waitFor(() -> !s.isRefreshing());
        layout(a);
    }

    @Test
    public void topTenListsBestFirstRefreshesAndRowOpensPlayer() throws Exception {
        a = main();
        RecyclerView rv = list(SecondTabFragment.class, R.id.topTenVideos);
        // The tab shows ten rows, and row 0 must be the best one, whose duration is checked next.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("04:42", text(row(rv, 0), R.id.videoDurationTv));
        RecyclerView.Adapter old = rv.getAdapter();
        refresh(SecondTabFragment.class, R.id.topRefresh);
        // A refresh builds a new adapter rather than updating the old one, so identity shows the
        // reload happened.
        assertNotSame(old, rv.getAdapter());
        row(rv, 0).performClick();
        // The click opens the player directly; the intent carries a one-item list under the key
        // video.
        Intent i = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("تخت جمشید؛ پایتخت هخامنشیان",
                ((VideoItem) i.getParcelableArrayListExtra("video").get(0)).getVideoTitle());
    }

    @Test
    public void discoverListsNewestFirstAndRefreshes() throws Exception {
        a = main();
        RecyclerView rv = list(DiscoverFragment.class, R.id.discoverRv);
        assertEquals(12, rv.getAdapter().getItemCount());
        assertEquals("گردشی در ایران مال", text(row(rv, 0), R.id.videoTitleTv));
        RecyclerView.Adapter old = rv.getAdapter();
        refresh(DiscoverFragment.class, R.id.discoverSwipe);
        assertNotSame(old, rv.getAdapter());
    }

    @Test
    public void searchChecksQueryListsMatchesOrNothingAndClearsOnReturn() throws Exception {
        a = main();
        tab(a, 3);
        EditText q = a.findViewById(R.id.categoriesSearchEt);
        View go = a.findViewById(R.id.categoriesSearchIv), none = a.findViewById(R.id.txtNoResult);
        // With an empty query the search button only shows a toast and no request is made.
        go.performClick();
        assertEquals("لطفا عبارت مورد نظر را وارد نمایید!", toast());
        q.setText("آبشار");
        // The keyboard's search action starts a search just like the button.
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = list(CategoriesFragment.class, R.id.categoriesRv);
        assertEquals(2, rv.getChildCount());
        q.setText("zzz");
        go.performClick();
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        layout(a);
        // A query with no matches empties the list and shows the no-result view.
        assertEquals(0, rv.getChildCount());
        tab(a, 2);
        tab(a, 3);
        // Leaving the tab and coming back hides the no-result view again.
        assertEquals(View.GONE, none.getVisibility());
        q.setText("آبشار");
        go.performClick();
        assertEquals(2, list(CategoriesFragment.class, R.id.categoriesRv).getAdapter().getItemCount());
        tab(a, 2);
        tab(a, 3);
        // After a search that did match, a tab round trip clears both the query text and the list.
        assertEquals("", q.getText().toString());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void blogPagesOnScrollRestartsOnRefreshAndRowOpensPost() throws Exception {
        a = main();
        tab(a, 4);
        RecyclerView rv = list(DiscoverListFragment.class, R.id.discoverRv);
        // The first page holds 20 posts.
        assertEquals(20, rv.getAdapter().getItemCount());
        SwipeRefreshLayout s = (SwipeRefreshLayout) in(DiscoverListFragment.class, R.id.discoverSwipe);
        // Each scroll to the end loads one more page: 20 to 40, then 5 more to 45, and a further
        // scroll adds nothing once the blog is used up.
        for (int n : new int[]{40, 45, 45}) {
            rv.scrollBy(0, 100000);
            waitFor(() -> !s.isRefreshing());
            assertEquals(n, rv.getAdapter().getItemCount());
            layout(a);
        }
        refresh(DiscoverListFragment.class, R.id.discoverSwipe);
        // A refresh starts again from the first page instead of appending.
        assertEquals(20, rv.getAdapter().getItemCount());
        layout(a);
        rv.scrollBy(0, 100000);
        waitFor(() -> !s.isRefreshing());
        // Paging works again after the refresh: one scroll gives 40 rows.
        assertEquals(40, rv.getAdapter().getItemCount());
        // Row 0 must be back on screen and laid out before row can find its holder.
        rv.scrollToPosition(0);
        layout(a);
        row(rv, 0).performClick();
        // follow starts the activity the click asked for, so its views can be checked.
        BlogActivity b = (BlogActivity) follow();
        assertEquals("راهنمای سفر به کاشان", text(b.getWindow().getDecorView(), R.id.titleBody));
        assertEquals("راهنمای سفر به کاشان", b.getSupportActionBar().getTitle());
        assertTrue(shadowOf((WebView) b.findViewById(R.id.contentFullDescriptionBlog))
                .getLastLoadDataWithBaseURL().data.contains("<b>کاشان</b>"));
        // This post has related videos, so their holder shows with three entries.
        assertEquals(View.VISIBLE, b.findViewById(R.id.recyclerHolder).getVisibility());
        assertEquals(3, ((RecyclerView) b.findViewById(R.id.mediaRelatedVideoRvBlog)).getAdapter().getItemCount());
        row(rv, 1).performClick();
        // The second post has none, so the holder is gone.
        assertEquals(View.GONE, follow().findViewById(R.id.recyclerHolder).getVisibility());
    }

    @Test
    public void shortBlogKeepsItsRowsAtTheEnd() throws Exception {
        // A blog of 12 posts: a page from any later offset is empty and names that offset as next.
        HttpServer content = StandInServers.contentServer();
        content.createContext("/service/vas/api-blog.php", exchange -> {
            // The offset is taken from the query string with a regex; a query without offset would
            // not parse as a number.
            int offset = Integer.parseInt(exchange.getRequestURI().getQuery().replaceAll(".*offset=(\\d+).*", "$1"));
            StringBuilder posts = new StringBuilder();
            for (int i = offset; i < 12; i++) posts.append(i > offset ? "," : "").append("{\"post_title\":\"p").append(i).append("\"}");
            // Offset_Next is never below 12; for example offset 0 gives posts p0 to p11 with next
            // 12, and offset 12 gives an empty list that again names 12.
            byte[] page = ("{\"Status\":{\"Status\":200},\"Statistics\":{\"Offset_Next\":" + Math.max(offset, 12)
                    + "},\"Result_post_list\":[" + posts + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        try {
            a = main();
            tab(a, 4);
            RecyclerView rv = list(DiscoverListFragment.class, R.id.discoverRv);
            SwipeRefreshLayout s = (SwipeRefreshLayout) in(DiscoverListFragment.class, R.id.discoverSwipe);
            rv.scrollBy(0, 100000);
            // Scrolling to the end starts loading the next page even though it will be empty.
            assertTrue(s.isRefreshing());
            waitFor(() -> !s.isRefreshing());
            // An empty page leaves the first 12 rows in place.
            assertEquals(12, rv.getAdapter().getItemCount());
        } finally {
            // Removing the context keeps this handler from being left on the server that
            // contentServer returned.
            content.removeContext("/service/vas/api-blog.php");
        }
    }

    @Test
    public void serverErrorsEndEachLoadAndBlogPagingGoesOn() throws Exception {
        // Granting the permission first lets the nearby tab reach its own load later in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        a = main();
        tab(a, 4);
        RecyclerView blog = list(DiscoverListFragment.class, R.id.discoverRv);
        SwipeRefreshLayout s = (SwipeRefreshLayout) in(DiscoverListFragment.class, R.id.discoverSwipe);
        Runnable fixed = failContent();
        try {
            blog.scrollBy(0, 100000);
            // A failed page load must still stop the spinner.
            waitFor(() -> !s.isRefreshing());
        } finally {
            fixed.run();
        }
        // Scrolling up and then back down fires the load again, and reaching 40 rows shows paging
        // carries on after the failed page.
        blog.scrollBy(0, -100);
        blog.scrollBy(0, 100000);
        waitFor(() -> blog.getAdapter().getItemCount() == 40);

        fixed = failContent();
        try {
            // While the server fails, each refresh below must still end by stopping its spinner,
            // which is what refresh waits for.
            refresh(SecondTabFragment.class, R.id.topRefresh);
            refresh(DiscoverFragment.class, R.id.discoverSwipe);
            tab(a, 3);
            ((EditText) a.findViewById(R.id.categoriesSearchEt)).setText("آبشار");
            a.findViewById(R.id.categoriesSearchIv).performClick();
            View none = a.findViewById(R.id.txtNoResult);
            // A failed search ends by showing the no-result view.
            waitFor(() -> none.getVisibility() == View.VISIBLE);
            tab(a, 0);
            // Switching to the nearby tab shows a loading dialog; a location fix starts the
            // request, and both the dialog and the spinner must close once it fails.
            Dialog loading = ShadowDialog.getLatestDialog();
            shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE))
                    .simulateLocation(new Location(LocationManager.GPS_PROVIDER));
            waitFor(() -> !loading.isShowing());
            waitFor(() -> !((SwipeRefreshLayout) in(NearbyFragment.class, R.id.nearRefresh)).isRefreshing());
        } finally {
            fixed.run();
        }
    }

    /** Answers the pending permission request as the user would. */
    void answer(int result) {
        // Answers the last activity started for a result, putting the permission names and results
        // in the same extras the system's permission screen returns.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{FINE})
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void nearbyAsksOffersSettingsThenListsNearestFirst() throws Exception {
        ActivityController<MainActivity> c = start();
        a = c.get();
        layout(a);
        // A permission request is already pending when the activity starts; it is denied before
        // the nearby tab is opened.
        answer(PERMISSION_DENIED);
        tab(a, 0);
        // Opening the nearby tab asks for fine location again.
        assertEquals(FINE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        answer(PERMISSION_DENIED);
        assertEquals("Need your location!", toast());
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // With location switched off, granting the permission leads to a dialog whose yes button
        // opens the system location settings.
        shadowOf(lm).setLocationEnabled(false);
        pull(NearbyFragment.class, R.id.nearRefresh);
        shadowOf(a.getApplication()).grantPermissions(FINE);
        answer(PERMISSION_GRANTED);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
        shadowOf(lm).setLocationEnabled(true);
        // Pausing and resuming makes the tab check location again, now switched on.
        c.pause().resume();
        Location l = new Location(LocationManager.GPS_PROVIDER);
        // The fix at latitude 38 and longitude 46.3 orders the nearby list by distance from it, so
        // the first two titles below are the two closest.
        l.setLatitude(38);
        l.setLongitude(46.3);
        shadowOf(lm).simulateLocation(l);
        RecyclerView rv = list(NearbyFragment.class, R.id.nearRv);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("بازار بزرگ تبریز", text(row(rv, 0), R.id.videoTitleTv));
        assertEquals("اسکی در پیست دیزین", text(row(rv, 1), R.id.videoTitleTv));
    }
}
