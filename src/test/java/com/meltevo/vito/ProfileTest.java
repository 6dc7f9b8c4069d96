/*
 * Tests category selection, the user detail form, the profile links and the about screen. seed()
 * runs the MainNew launcher so the category store holds five categories. Tests then open screens
 * with an "activity" extra naming the caller and check the class and extra of the next intent
 * started. moves() steps the main looper one task at a time to detect animations without running
 * them to the end.
 */
package com.meltevo.vito;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevo.vito.activities.*;
import com.meltevo.vito.core.CategoryStore;
import com.meltevo.vito.core.UserPreferences;
import com.meltevo.vito.model.Category;
import com.meltevo.vito.subscription.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apps.campaign.vito.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestCase {

    /**
     * AppTestCase clears the store singleton before each test, so the first call in a test creates
     * it for that test's application.
     */
    private static CategoryStore store() {
        return CategoryStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Seeds the categories as the launcher does, and drops the sign-up it opens. */
    private static void seed() throws Exception {
        Robolectric.buildActivity(MainNew.class).setup();
        // The condition itself takes the sign-up intent from the queue, so later started() checks
        // see only intents from the screen under test.
        waitFor(() -> nextStarted() != null);
        waitFor(() -> store().getCategories().size() == 5);
    }

    private static Activity start(Class<? extends Activity> type, String from) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("activity", from)).setup().get();
    }

    /**
     * Takes the next started intent from the queue. A null from matches an intent that carries no
     * "activity" extra.
     */
    private static void started(Class<?> type, String from) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(from, intent.getStringExtra("activity"));
    }

    /** Whether the value changes as the main looper runs its tasks one by one. */
    private static boolean moves(java.util.function.Supplier<Object> value) {
        Object start = value.get();
        // Runs at most 500 single tasks and returns true at the first change, for example a
        // translationX that moves from 0.0 to a nonzero value. The value must never be null, since
        // equals is called on it.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (!value.get().equals(start)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void categoryGridTogglesStoresShakesAndOpensDetails() throws Exception {
        seed();
        Activity a = start(CategorySelectionActivity.class, "splash");
        RecyclerView grid = a.findViewById(R.id.categoriesRv);
        // The grid's adapter holds the five seeded categories.
        assertEquals(5, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("طبیعت", ((TextView) first.findViewById(R.id.rowCategoryTv)).getText());
        assertEquals(R.drawable.ic_shopping_cart, shadowOf(((ImageView) grid.getChildAt(4)
                .findViewById(R.id.rowCategoryIv)).getDrawable()).getCreatedFromResId());

        View text = a.findViewById(R.id.categoryPersonTypeTv);
        // Submitting with nothing selected shakes the label and starts no activity.
        a.findViewById(R.id.categorySubmitBtn).performClick();
        assertTrue(moves(text::getTranslationX));
        assertNull(nextStarted());

        first.performClick();
        // A second tap deselects the first category, so the selection is empty again. The label's
        // color then animates.
        first.performClick();
        assertTrue(moves(((TextView) text)::getCurrentTextColor));
        // Row index 2 holds category id 3, and it ends up as the only selected category.
        grid.getChildAt(2).performClick();
        assertEquals(1, store().getCategoriesBySelection(true).size());
        assertEquals(3, store().getCategoriesBySelection(true).get(0).getCategoryId());
        a.findViewById(R.id.categorySubmitBtn).performClick();
        // A valid submit passes the same "splash" extra on to the detail screen and closes the
        // grid.
        started(UserDetailActivity.class, "splash");
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailsSavedRestoredAndSubmitOpensMain() throws Exception {
        seed();
        Category nature = store().getCategories().get(0);
        nature.setSelected(true);
        // The selection is stored before the detail screen opens, so that screen reads it on
        // creation.
        store().updateSelection(nature);
        Activity a = start(UserDetailActivity.class, "splash");
        // With one selected category, cat5 shows it as " # " plus its name, and cat1 is hidden.
        assertEquals(" # طبیعت", ((TextView) a.findViewById(R.id.cat5)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.cat1).getVisibility());
        // The unsubscribe button is hidden here, without SIMTYPE "1". In
        // unsubscribeRefusedShowsPublisherError, with SIMTYPE "1" and extra "S", it is visible.
        assertEquals(View.GONE, a.findViewById(R.id.unsubscribeIrancell).getVisibility());

        a.findViewById(R.id.pointCBFun).performClick();
        a.findViewById(R.id.mateCBAlone).performClick();
        a.findViewById(R.id.choice_c).performClick();
        a.findViewById(R.id.choice_a_marriage).performClick();
        // Idling runs work posted by the clicks before a fresh detail screen reads the saved
        // choices.
        shadowOf(Looper.getMainLooper()).idle();
        a = start(UserDetailActivity.class, "splash");
        assertTrue(((Checkable) a.findViewById(R.id.pointCBFun)).isChecked());
        assertTrue(((Checkable) a.findViewById(R.id.mateCBAlone)).isChecked());
        // Options that were not clicked stay unchecked after the restore.
        assertFalse(((Checkable) a.findViewById(R.id.pointCBPeace)).isChecked());
        assertTrue(((Checkable) a.findViewById(R.id.choice_c)).isChecked());
        assertFalse(((Checkable) a.findViewById(R.id.choice_b)).isChecked());
        assertTrue(((Checkable) a.findViewById(R.id.choice_a_marriage)).isChecked());

        a.findViewById(R.id.editCategories).performClick();
        // Editing categories from the detail screen opens the grid with the extra "profile".
        started(CategorySelectionActivity.class, "profile");
        a = start(UserDetailActivity.class, "splash");
        a.findViewById(R.id.btnSubmit).performClick();
        // A submit from the "splash" flow opens the main screen with no extra and finishes the
        // detail screen.
        started(MainActivity.class, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void unsubscribeRefusedShowsPublisherError() throws Exception {
        seed();
        AppPreferences.put(RuntimeEnvironment.getApplication(), "SIMTYPE", "1");
        Activity a = start(UserDetailActivity.class, "S");
        // With SIMTYPE "1" stored, the detail screen opened with "S" shows the unsubscribe button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.unsubscribeIrancell).getVisibility());
        a.findViewById(R.id.unsubscribeIrancell).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The toast appears only after the server answers, so the test waits for it. It carries
        // the refusal message as the server sent it.
        waitFor(() -> toast() != null);
        assertEquals("توکن دسترسی برای لغو اشتراک premium_vito از برنامه apps.campaign.vito معتبر نیست",
                toast());
    }

    @Test
    public void profileShowsNumberAndLinksThrough() throws Exception {
        seed();
        // The number is stored before the profile opens, so the profile shows it.
        new UserPreferences(RuntimeEnvironment.getApplication()).putValue("user_number", "09121234567");
        Activity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("09121234567", ((TextView) a.findViewById(R.id.profileNumberTv)).getText().toString());
        a.findViewById(R.id.tvProfileCategory).performClick();
        Activity details = follow();
        details.findViewById(R.id.btnSubmit).performClick();
        // Details opened from the profile finish on submit without starting another activity,
        // unlike the "splash" flow.
        assertTrue(details.isFinishing());
        assertNull(nextStarted());

        a.findViewById(R.id.tvFavouriteCategory).performClick();
        Activity select = follow();
        RecyclerView grid = select.findViewById(R.id.categoriesRv);
        grid.getChildAt(1).performClick();
        select.findViewById(R.id.categorySubmitBtn).performClick();
        // Submitting a selection reached from the profile opens the detail screen with the extra
        // "S".
        started(UserDetailActivity.class, "S");
    }

    @Test
    public void aboutShowsTitleAndText() {
        AppCompatActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("درباره ما", a.getSupportActionBar().getTitle().toString());
        // The about text goes through loadDataWithBaseURL, so the WebView shadow records the HTML
        // it was given.
        assertEquals(a.getString(R.string.title_activity_about), shadowOf((android.webkit.WebView)
                a.findViewById(R.id.contentFullDescriptionBlog)).getLastLoadDataWithBaseURL().data);
    }
}
