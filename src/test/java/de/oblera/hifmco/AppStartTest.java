/*
 * Robolectric tests that drive the launcher activity through its category list, the first-start
 * settings overlay, typed and spoken search, and tap routing. start() builds a fresh activity.
 * startSearch() first clears the first-start flag and then opens the search box. results() polls
 * until the search fragment and then its list adapter exist, because the results appear only after
 * a delay. tearDown resets shared singletons, so preferences and loaded data written in one test
 * do not carry over to the next.
 */
package de.oblera.hifmco;

import static de.oblera.hifmco.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.speech.RecognizerIntent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import de.oblera.hifmco.controllers.MainActivity_;
import de.oblera.hifmco.controllers.food.CategoryActivity_;
import de.oblera.hifmco.controllers.settings.InitialSettingsFragment;
import de.oblera.hifmco.data.IntolerancePreferencesSingleton;
import de.oblera.hifmco.food.FoodItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The launcher screen: categories, first start, search. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    private static MainActivity_ start() {
        // setup() takes the activity through create, start, resume and visible, so views and menu
        // items are ready for clicks.
        return Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    private static String rowText(ListView list, int position) {
        // Builds a new row view from the adapter with a null convert view, so rows outside the
        // visible area can be read as well.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_text)).getText().toString();
    }

    /** Also the README's start command: prints what the first screen shows. */
    @Test
    public void launcherListsTheCategories() {
        MainActivity_ activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ListView list = activity.findViewById(R.id.list);
        System.out.println("Title: " + toolbar.getTitle());
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + rowText(list, i));
        }
        // Fourteen categories with no intolerance enabled; drugsAreListedWithHistamineEnabled
        // expects a fifteenth.
        assertEquals(14, list.getCount());
        assertEquals("All foods", rowText(list, 0));

        // Clicking list position 2 is expected to send mCategoryId 2 to the category screen.
        shadowOf(list).performItemClick(2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("mCategoryId", -1));
    }

    @Test
    public void drugsAreListedWithHistamineEnabled() {
        TestSupport.enable(R.string.pref_tol_histamine);
        ListView list = start().findViewById(R.id.list);
        // Enabling histamine adds one row, so the count goes from 14 to 15 and Drugs is last, at
        // index 14.
        assertEquals(15, list.getCount());
        assertEquals("Drugs", rowText(list, 14));
    }

    @Test
    public void firstStartShowsInitialSettingsUntilDone() {
        // a recreated screen (turned device) keeps one settings overlay
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().recreate().get();
        // recreate() runs a second onCreate; a count of 2 here would mean the overlay was added
        // again.
        assertEquals(1, activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof InitialSettingsFragment).count());
        Fragment settings = activity.getFragmentManager().findFragmentById(R.id.content);
        assertTrue(settings instanceof InitialSettingsFragment);
        PreferenceFragment food = (PreferenceFragment) settings.getChildFragmentManager().findFragmentById(R.id.pref_fragment);
        assertNotNull(food.findPreference("intolerances"));
        assertNull(food.findPreference("common_allergens"));

        // Idling the main looper after Done lets any queued fragment transaction run before the
        // checks.
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentById(R.id.content) instanceof InitialSettingsFragment ? "shown" : null);
        // A second activity started in this test no longer shows the overlay, because the cleared
        // flag is read again.
        assertFalse(IntolerancePreferencesSingleton.getInstance(activity).isFirstStart());
        assertFalse(start().getFragmentManager().findFragmentById(R.id.content) instanceof InitialSettingsFragment);
    }

    private static MainActivity_ startSearch() {
        // Without this, the first-start overlay would be shown over the search.
        IntolerancePreferencesSingleton.getInstance(TestSupport.context()).setFirstStart(false);
        MainActivity_ activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        return activity;
    }

    private static ExpandableListView results(MainActivity_ activity) {
        // Each step is polled before the next lookup, because the fragment and then its adapter
        // appear only after a delay.
        await(() -> activity.getFragmentManager().findFragmentByTag("searchFragment") != null);
        ExpandableListView results = activity.getFragmentManager().findFragmentByTag("searchFragment").getView().findViewById(R.id.foodlist);
        await(() -> results.getExpandableListAdapter() != null);
        return results;
    }

    @Test
    public void searchListsMatchingFoodsUntilClosed() {
        MainActivity_ activity = startSearch();
        EditText input = activity.findViewById(R.id.text_input);
        assertTrue(input.hasFocus());
        // Only the text is set, with no submit action, and results are still expected.
        input.setText("apple");

        ExpandableListView results = results(activity);
        assertEquals(2, results.getExpandableListAdapter().getGroupCount());
        assertEquals("Apple", ((FoodItem) results.getExpandableListAdapter().getGroup(0)).getName());
        assertEquals("Apple juice", ((FoodItem) results.getExpandableListAdapter().getGroup(1)).getName());
        assertTrue(results.isGroupExpanded(0) && results.isGroupExpanded(1));

        // Back removes the search fragment, which is checked after the looper has run.
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("searchFragment"));

        // a tap on the shade, where no result is shown, closes the box
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        TestSupport.tap(activity, activity.findViewById(R.id.shade));
        // Advances the main looper clock by one second, so delayed work queued by the tap runs
        // before the box's visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.searchbox).getVisibility());
    }

    @Test
    public void voiceResultIsSearchedAndACancelledOneIsNot() {
        MainActivity_ activity = startSearch();
        activity.findViewById(R.id.voice_button).performClick();
        // The record of the started activity holds the recognizer intent, which is answered below.
        Intent recognizer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("searchFragment"));

        // The two foods listed are those whose names contain the first phrase, milk.
        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("milk", "mild")));
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_OK, spoken);
        ExpandableListAdapter found = results(activity).getExpandableListAdapter();
        assertEquals(2, found.getGroupCount());
        assertEquals("Milk", ((FoodItem) found.getGroup(0)).getName());
        assertEquals("Milk chocolate", ((FoodItem) found.getGroup(1)).getName());
    }

    /** Taps as a finger gives them: the open box lies over the toolbar, the results over the shade. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openSearchBoxAndResultsTakeTheTaps() {
        MainActivity_ activity = startSearch();
        ((EditText) activity.findViewById(R.id.text_input)).setText("milk");
        ExpandableListView results = results(activity);
        // results open expanded: a tap on a row folds it, the next unfolds it
        TestSupport.tap(activity, results.getChildAt(0));
        // This tap landed on the result row and not on the shade below it: a tap on the shade
        // would have closed the search instead.
        assertFalse(results.isGroupExpanded(0));
        TestSupport.tap(activity, results.getChildAt(0));
        assertTrue(results.isGroupExpanded(0));

        // The back button sits over the toolbar and still takes the tap, closing the search.
        TestSupport.tap(activity, activity.findViewById(R.id.back_button));
        assertNull(activity.getFragmentManager().findFragmentByTag("searchFragment"));
    }
}
