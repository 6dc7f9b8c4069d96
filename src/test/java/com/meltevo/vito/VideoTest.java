/*
 * Robolectric tests for the video player, the attraction map, the near-me screen and the category
 * video list. Category videos are fetched from the content server with a blocking call on the test
 * thread so expected titles and ids come from the same data the screens load. The player helper
 * starts VideoPlayerActivity with a one-item list under the key video, and tests poll until the
 * related list's adapter is set or the related area is hidden. WebView content and the map camera
 * are read through shadows and reflection.
 */
package com.meltevo.vito;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.meltevo.vito.activities.AttractionMapsActivity;
import com.meltevo.vito.activities.NearMeActivity;
import com.meltevo.vito.activities.VideoListActivity;
import com.meltevo.vito.activities.VideoPlayerActivity;
import com.meltevo.vito.core.network.ApiClient;
import com.meltevo.vito.core.network.VitoApi;
import com.meltevo.vito.model.VideoItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import apps.campaign.vito.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTestCase {

    private static List<VideoItem> category(int id) throws Exception {
        // execute blocks until the reply arrives, so callers get the list without waiting on the
        // main looper.
        return ApiClient.getClient().create(VitoApi.class).fetchVideoById("category", id)
                .execute().body().getVideos();
    }

    private static ActivityController<VideoPlayerActivity> player(VideoItem video) {
        ArrayList<VideoItem> one = new ArrayList<>();
        one.add(video);
        // setup runs the activity through create, start and resume, so loading has begun when this
        // returns.
        return Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("video", one)).setup();
    }

    /** The rows' titles of a list, after a layout pass. */
    private static List<String> titles(RecyclerView list) {
        // The raw ints carry no MeasureSpec mode bits and so measure as unspecified; with 100000
        // pixels of height every row gets a child view.
        list.measure(1000, 100000);
        list.layout(0, 0, 1000, 100000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.videoTitleTv)).getText().toString());
        }
        return titles;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static String html(Activity a) {
        // Returns the data of the last loadDataWithBaseURL call on the description view.
        return shadowOf((WebView) a.findViewById(R.id.contentFullDescription))
                .getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void playerPlaysShowsRelatedReadMoreAndMap() throws Exception {
        List<VideoItem> nature = category(1); // 1, 2, 3: 3 has a long description
        VideoPlayerActivity a = player(nature.get(2)).get();
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.mediaRelatedVideoRv)).getAdapter() != null);
        VideoView video = a.findViewById(R.id.video_view);
        // The video is the third of its category, so the related list shows the other two in
        // order.
        assertEquals(nature.get(2).getVideoUrl(), video.getVideoUri().toString());
        assertTrue(video.isPlaying());
        assertEquals(nature.get(2).getVideoTitle(), ((TextView) a.findViewById(R.id.title)).getText());
        assertEquals(nature.get(2).getVideoTitle(), a.getSupportActionBar().getTitle());
        assertEquals(List.of(nature.get(0).getVideoTitle(), nature.get(1).getVideoTitle()),
                titles(a.findViewById(R.id.mediaRelatedVideoRv)));

        String summary = html(a);
        // The short form is the first 150 characters plus an ellipsis, 151 in all.
        assertTrue(summary.endsWith("…") && summary.length() == 151);
        View more = a.findViewById(R.id.MoreInoHolder);
        TextView label = a.findViewById(R.id.MoreInoText);
        ImageView icon = a.findViewById(R.id.imgMore);
        more.performClick();
        // Expanding keeps those first 150 characters and shows the whole 156-character
        // description, switching the label and icon; a second click restores the short form.
        assertEquals(summary.substring(0, 150), html(a).substring(0, 150));
        assertEquals(156, html(a).length()); // the whole description
        assertEquals("مطلب کوتاه", label.getText());
        assertEquals(R.drawable.ic_expand_less_black_24dp, shadowOf(icon.getBackground()).getCreatedFromResId());
        more.performClick();
        assertEquals(summary, html(a));
        assertEquals("بیشتر بخوانید", label.getText());
        assertEquals(R.drawable.ic_expand_more_black_24dp, shadowOf(icon.getBackground()).getCreatedFromResId());

        a.findViewById(R.id.toolbarMapIv).performClick();
        Intent map = nextStarted();
        // The map button opens the map with all three videos of the category, the playing one
        // included, in order 1, 2, 3.
        assertEquals(AttractionMapsActivity.class.getName(), map.getComponent().getClassName());
        List<Integer> ids = new ArrayList<>();
        for (VideoItem v : map.<VideoItem>getParcelableArrayListExtra("videos")) {
            ids.add(v.getVideoId());
        }
        assertEquals(List.of(1, 2, 3), ids);
    }

    @Test
    public void landscapeHidesDetailsAndPortraitRestoresThem() throws Exception {
        ActivityController<VideoPlayerActivity> c = player(category(1).get(0));
        VideoPlayerActivity a = c.get();
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.mediaRelatedVideoRv)).getAdapter() != null);
        int[] ids = {R.id.recyclerHolder, R.id.ShowMoreInfoHolder, R.id.toolbar};
        // setQualifiers changes the device configuration and configurationChange applies it to the
        // running activity, which hides the related list, the info holder and the toolbar in
        // landscape and shows them again in portrait.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        for (int id : ids) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        for (int id : ids) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
    }

    @Test
    public void failedRelatedRequestLeavesLandscapeLayout() throws Exception {
        // A video the server doesn't know gets a non-OK status.
        assertRelatedHidden(new Gson().fromJson(
                "{video_id:99,video_title:t,video_url:'http://v/x.mp4'}", VideoItem.class));
        // The second case uses a known video so only the HTTP error differs.
        VideoItem known = category(1).get(0);
        Runnable fixed = failContent();
        try {
            assertRelatedHidden(known); // an HTTP error
        } finally {
            fixed.run();
        }
    }

    private static void assertRelatedHidden(VideoItem video) throws Exception {
        VideoPlayerActivity a = player(video).get();
        View related = a.findViewById(R.id.recyclerHolder);
        // Whether the server answers with a non-OK status or fails outright, the related list and
        // info holder end hidden.
        waitFor(() -> related.getVisibility() == View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.ShowMoreInfoHolder).getVisibility());
    }

    @Test
    public void mapsShowMarkersOpenPlayerAndFitCamera() throws Exception {
        List<VideoItem> sport = category(2); // 4 has a position, 5 has none
        // Three category 3 videos are appended, so the map gets six videos and four markers.
        sport.addAll(category(3));
        Intent intent = new Intent().putExtra("videos", new ArrayList<>(sport));
        AttractionMapsActivity a = Robolectric.buildActivity(AttractionMapsActivity.class, intent).setup().get();
        ViewGroup markers = (ViewGroup) a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // Only videos with a position get a marker, in list order; the second video has none, so
        // the second marker is the third video.
        assertEquals(4, markers.getChildCount());
        assertEquals(sport.get(0).getVideoTitle(), ((TextView) markers.getChildAt(0)).getText());
        assertEquals(sport.get(2).getVideoTitle(), ((TextView) markers.getChildAt(1)).getText());

        markers.getChildAt(1).performClick();
        // Clicking a marker opens the player for that marker's video.
        Intent player = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(sport.get(2).getVideoId(),
                player.<VideoItem>getParcelableArrayListExtra("video").get(0).getVideoId());

        // Gaining window focus makes the activity fit the camera around the markers.
        a.onWindowFocusChanged(true);
        // The bounds are read from the map's private camera field through reflection and checked
        // against the markers' extremes within 1e-4.
        LatLngBounds bounds = (LatLngBounds) field(field(field(a, "map"), "camera"), "bounds");
        assertEquals(29.117, bounds.southwest.latitude, 1e-4); // Bam
        assertEquals(51.408, bounds.southwest.longitude, 1e-4); // Dizin
        assertEquals(36.062, bounds.northeast.latitude, 1e-4);
        assertEquals(58.368, bounds.northeast.longitude, 1e-4); // Bam
    }

    @Test
    public void nearMeShowsMapUnderToolbarAndGoesUp() {
        NearMeActivity a = Robolectric.buildActivity(NearMeActivity.class).setup().get();
        ViewGroup root = (ViewGroup) a.findViewById(R.id.toolbar).getParent();
        // The map fragment's view must sit directly after the toolbar in the same parent.
        assertEquals(root.getChildAt(1), a.getSupportFragmentManager().findFragmentById(R.id.map).getView());
        // The home button ends the activity.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void videoListShowsCategoryWithTitle() throws Exception {
        VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class,
                new Intent().putExtra("id", 3).putExtra("title", "تاریخی")).setup().get();
        assertEquals("تاریخی", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = a.findViewById(R.id.videoListRv);
        waitFor(() -> list.getAdapter() != null);
        List<String> expected = new ArrayList<>();
        for (VideoItem v : category(3)) {
            expected.add(v.getVideoTitle());
        }
        assertEquals(3, expected.size());
        // Titles must match the category's three videos in the same order.
        assertEquals(expected, titles(list));
    }
}
