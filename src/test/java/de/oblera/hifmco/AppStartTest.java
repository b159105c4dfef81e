package de.oblera.hifmco;

import static de.oblera.hifmco.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import de.oblera.hifmco.controllers.MainActivity_;
import de.oblera.hifmco.controllers.food.CategoryActivity_;
import de.oblera.hifmco.controllers.settings.InitialSettingsFragment;
import de.oblera.hifmco.data.IntolerancePreferencesSingleton;
import de.oblera.hifmco.food.FoodItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher screen: categories, first start, search. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    private static MainActivity_ start() {
        return Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    private static String rowText(ListView list, int position) {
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
        assertEquals(14, list.getCount());
        assertEquals("All foods", rowText(list, 0));

        shadowOf(list).performItemClick(2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("mCategoryId", -1));
    }

    @Test
    public void drugsAreListedWithHistamineEnabled() {
        TestSupport.enable(R.string.pref_tol_histamine);
        ListView list = start().findViewById(R.id.list);
        assertEquals(15, list.getCount());
        assertEquals("Drugs", rowText(list, 14));
    }

    @Test
    public void firstStartShowsInitialSettingsUntilDone() {
        MainActivity_ activity = start();
        Fragment settings = activity.getFragmentManager().findFragmentById(R.id.content);
        assertTrue(settings instanceof InitialSettingsFragment);
        PreferenceFragment food = (PreferenceFragment) settings.getChildFragmentManager().findFragmentById(R.id.pref_fragment);
        assertNotNull(food.findPreference("intolerances"));
        assertNull(food.findPreference("common_allergens"));

        shadowOf(activity).clickMenuItem(R.id.menu_done);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentById(R.id.content) instanceof InitialSettingsFragment ? "shown" : null);
        assertFalse(IntolerancePreferencesSingleton.getInstance(activity).isFirstStart());
        assertFalse(start().getFragmentManager().findFragmentById(R.id.content) instanceof InitialSettingsFragment);
    }

    @Test
    public void searchListsMatchingFoodsUntilClosed() {
        IntolerancePreferencesSingleton.getInstance(TestSupport.context()).setFirstStart(false);
        MainActivity_ activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        EditText input = activity.findViewById(R.id.text_input);
        assertTrue(input.hasFocus());
        input.setText("apple");
        await(() -> activity.getFragmentManager().findFragmentByTag("searchFragment") != null);

        ExpandableListView results = activity.getFragmentManager().findFragmentByTag("searchFragment").getView().findViewById(R.id.foodlist);
        await(() -> results.getExpandableListAdapter() != null);
        assertEquals(2, results.getExpandableListAdapter().getGroupCount());
        assertEquals("Apple", ((FoodItem) results.getExpandableListAdapter().getGroup(0)).getName());
        assertEquals("Apple juice", ((FoodItem) results.getExpandableListAdapter().getGroup(1)).getName());
        assertTrue(results.isGroupExpanded(0) && results.isGroupExpanded(1));

        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("searchFragment"));
    }
}
