/*
 * Robolectric tests that open the category, comment and source activities with intents and check
 * what their lists and details show. openCategory starts CategoryActivity_ for a category id.
 * loadedList then polls until its expandable list has an adapter, because the foods load after a
 * delay. Rows and details are built straight from the adapter with null convert views, not taken
 * from on-screen children. Comment tests save through AddCommentActivity_ and then reset the
 * singletons, so the repository loads what was saved again. contrast() reads pixels of a rendered
 * screen to check that each rating field stands out from its background.
 */
package de.oblera.hifmco;

import static de.oblera.hifmco.TestSupport.await;
import static de.oblera.hifmco.TestSupport.context;
import static de.oblera.hifmco.TestSupport.listOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.oblera.hifmco.controllers.food.AddCommentActivity_;
import de.oblera.hifmco.controllers.food.CategoryActivity_;
import de.oblera.hifmco.controllers.food.FoodSourceActivity_;
import de.oblera.hifmco.data.IntolerancePreferencesSingleton;
import de.oblera.hifmco.food.FoodItem;
import de.oblera.hifmco.repository.SharedFoodRepository;
import de.oblera.hifmco.views.RatingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A category's food list, the food details, comments and a food's sources. */
@RunWith(RobolectricTestRunner.class)
public class FoodScreensTest {

    @After
    public void tearDown() throws Exception {
        // Clears singletons after each test, so the repository and preferences are loaded fresh
        // for the next one.
        TestSupport.resetSingletons();
    }

    private static CategoryActivity_ openCategory(int categoryId) {
        // The category id goes in the mCategoryId extra, the same key AppStartTest reads from the
        // launcher's intent.
        Intent intent = new Intent(context(), CategoryActivity_.class).putExtra("mCategoryId", categoryId);
        return Robolectric.buildActivity(CategoryActivity_.class, intent).setup().get();
    }

    private static ExpandableListView loadedList(CategoryActivity_ activity) {
        ExpandableListView list = activity.findViewById(R.id.foodlist);
        await(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    @Test
    public void categoryListsItsFoodsByToleranceAndFilter() {
        // Histamine enabled together with list filter "1" should leave one food in category 1,
        // Trout.
        TestSupport.enable(R.string.pref_tol_histamine);
        // Written straight to the FoodPreferences file before the activity starts, so the filter
        // is already set when the screen loads its list.
        context().getSharedPreferences("FoodPreferences", Context.MODE_PRIVATE).edit().putString("pref_filter", "1").commit();
        CategoryActivity_ activity = openCategory(1);
        assertEquals("Fish", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ExpandableListAdapter adapter = loadedList(activity).getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        View row = adapter.getGroupView(0, false, null, null);
        assertEquals("Trout", ((TextView) row.findViewById(R.id.food_name)).getText().toString());
        assertEquals("fresh", ((TextView) row.findViewById(R.id.food_subtitle)).getText().toString());
        // A tolerable food's row gets a ColorDrawable background in the tol_green colour.
        assertEquals(context().getResources().getColor(R.color.tol_green), ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void rowExpandsToDetailsWithPortionAmountsAndButtons() {
        // Two intolerances are enabled; with them, the details show the free fructose line checked
        // below.
        TestSupport.enable(R.string.pref_tol_histamine, R.string.pref_tol_fructose);
        CategoryActivity_ activity = openCategory(2);
        ExpandableListView list = loadedList(activity);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View appleRow = adapter.getGroupView(0, false, null, list);
        // Clicking the row view itself expands group 0.
        appleRow.performClick();
        assertTrue(list.isGroupExpanded(0));

        // Child 0 is the group's single details view.
        View details = adapter.getChildView(0, 0, true, null, list);
        assertEquals("Portion: 150 g", ((TextView) details.findViewById(R.id.portion)).getText().toString());
        // free fructose 5.7 * (1 - 1/2) = 2.85 g per 100 g, 4.27 g (float) in the 150 g portion
        assertEquals("Free fructose: 4.27 g/portion (2.85\u00a0g/100\u00a0g)", ((TextView) details.findViewById(R.id.fructose)).getText().toString().trim());
        assertEquals(View.VISIBLE, details.findViewById(R.id.wiki_button).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.source_button).getVisibility());

        details.findViewById(R.id.source_button).performClick();
        Intent sources = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(FoodSourceActivity_.class.getName(), sources.getComponent().getClassName());
        // Apple's food id, 201, reaches the sources screen as mFoodId.
        assertEquals(201, sources.getIntExtra("mFoodId", 0));
        details.findViewById(R.id.wiki_button).performClick();
        // The wiki button starts an intent whose data is the food's Wikipedia page.
        assertEquals("https://en.wikipedia.org/wiki/Apple", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        details.findViewById(R.id.comment_button).performClick();
        // Here the id is an Integer read with getSerializableExtra, not an int extra, matching how
        // the test itself starts the comment screen.
        assertEquals(201, (int) shadowOf(activity.getApplication()).getNextStartedActivity().getSerializableExtra("mFoodId"));

        // A second click on the same row folds it again.
        appleRow.performClick();
        assertTrue(!list.isGroupExpanded(0));
    }

    @Test
    public void commentWithRatingIsSavedAndShownInTheList() throws Exception {
        IntolerancePreferencesSingleton.getInstance(context()).setFirstStart(false);
        // Integer.valueOf makes the id a Serializable extra, the form the comment screen reads.
        Intent intent = new Intent(context(), AddCommentActivity_.class).putExtra("mFoodId", Integer.valueOf(202));
        AddCommentActivity_ activity = Robolectric.buildActivity(AddCommentActivity_.class, intent).setup().get();
        // The title becomes the food's name once the food has loaded, so the clicks below act on
        // loaded data.
        await(() -> "Banana".contentEquals(activity.getTitle()));
        RatingView rating = activity.findViewById(R.id.rating);
        // Field 2 is rating 6, because the fields stand for 2, 4, 6 and 8.
        rating.getChildAt(2).performClick();
        assertEquals(6, rating.getRating());
        ((TextView) activity.findViewById(R.id.edit_comment)).setText("too ripe");
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        // Done saves and closes the screen; the test waits for isFinishing before reading the
        // saved data.
        await(activity::isFinishing);

        // a new load of the repository reads the comment back from the database
        TestSupport.resetSingletons();
        // Food 202 is Banana; after the reset its comment and rating have to come from what was
        // saved.
        FoodItem banana = listOf(SharedFoodRepository.getInstance(context()).getFoodById(202)).get(0);
        assertEquals("too ripe", banana.getUserComment().getText());
        assertEquals(6, SharedFoodRepository.getInstance(context()).maxRating(banana));

        ExpandableListAdapter adapter = loadedList(openCategory(2)).getExpandableListAdapter();
        // Banana is expected at group 1 of category 2.
        View row = adapter.getGroupView(1, false, null, null);
        assertEquals("too ripe", ((TextView) row.findViewById(R.id.food_comment)).getText().toString());
        // A food with a saved comment shows the badge in its row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.badge).getVisibility());
        TextView details = adapter.getChildView(1, 0, true, null, null).findViewById(R.id.user_comment);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("too ripe", details.getText().toString());

        // Reopening with the same intent has to load the saved comment and rating back into the
        // fields.
        AddCommentActivity_ again = Robolectric.buildActivity(AddCommentActivity_.class, intent).setup().get();
        await(() -> ((TextView) again.findViewById(R.id.edit_comment)).getText().length() > 0);
        assertEquals(6, ((RatingView) again.findViewById(R.id.rating)).getRating());
    }

    @Test
    public void foodSourcesAreListed() {
        // The sources screen gets both the food id and its category id.
        Intent intent = new Intent(context(), FoodSourceActivity_.class).putExtra("mFoodId", 201).putExtra("mCategoryId", 2);
        FoodSourceActivity_ activity = Robolectric.buildActivity(FoodSourceActivity_.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The holder is created and bound through the adapter at position 1, and its item view is
        // itself a TextView.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals("HI Info", ((TextView) holder.itemView).getText().toString());
    }

    /**
     * Finds the named food's group in a category and returns the portion line of its details;
     * fails the test if the name is not listed.
     */
    private static String portionOf(int categoryId, String name) {
        ExpandableListView list = loadedList(openCategory(categoryId));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (name.equals(((FoodItem) adapter.getGroup(i)).getName())) {
                View details = adapter.getChildView(i, 0, true, null, list);
                return ((TextView) details.findViewById(R.id.portion)).getText().toString();
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void portionIsInMillilitresOnlyForDrinks() {
        // Water in category 6 is given in millilitres, Rice in category 8 in grams.
        assertEquals("Portion: 250 ml", portionOf(6, "Water"));
        assertEquals("Portion: 150 g", portionOf(8, "Rice"));
    }

    /** The largest difference in one colour channel between the field's middle and the background. */
    private static int contrast(View background, RatingView rating, int field) {
        // Pixels are read from the bitmap TestSupport.drawn returns for the background view.
        Bitmap drawn = TestSupport.drawn(background);
        View view = rating.getChildAt(field);
        // The rating's left and top are added to the field's offsets, which gives the field's
        // centre in the background's coordinates when the rating view sits directly inside it.
        int middle = drawn.getPixel(rating.getLeft() + view.getLeft() + view.getWidth() / 2, rating.getTop() + view.getHeight() / 2);
        // Pixel (2, 2), near the top-left corner, stands for the plain background colour.
        int behind = drawn.getPixel(2, 2);
        // The largest single-channel gap counts: middle (200, 180, 40) against behind (250, 240,
        // 200) gives max(50, 60, 160) = 160.
        return Math.max(Math.abs(Color.red(middle) - Color.red(behind)), Math.max(
                Math.abs(Color.green(middle) - Color.green(behind)), Math.abs(Color.blue(middle) - Color.blue(behind))));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ratingFieldsStandOutOnEveryRatingBackground() {
        IntolerancePreferencesSingleton.getInstance(context()).setFirstStart(false);
        Intent intent = new Intent(context(), AddCommentActivity_.class).putExtra("mFoodId", Integer.valueOf(501));
        AddCommentActivity_ first = Robolectric.buildActivity(AddCommentActivity_.class, intent).setup().get();
        await(() -> "Milk".contentEquals(first.getTitle()));
        ((RatingView) first.findViewById(R.id.rating)).getChildAt(1).performClick();
        shadowOf(first).clickMenuItem(R.id.menu_done);
        await(first::isFinishing);

        // reopened, the screen takes the colour of the user's rating, yellow, as its picked field
        AddCommentActivity_ activity = Robolectric.buildActivity(AddCommentActivity_.class, intent).setup().get();
        RatingView rating = activity.findViewById(R.id.rating);
        // Waits until the saved rating 4 is loaded into the view, before the background and pixels
        // are checked.
        await(() -> rating.getRating() == 4);
        View background = activity.findViewById(R.id.background);
        assertEquals(context().getColor(R.color.tol_yellow), ((ColorDrawable) background.getBackground()).getColor());
        // The picked field has to differ by at least 40 in some channel from its own background.
        assertTrue(contrast(background, rating, 1) >= 40);

        // The other three backgrounds are set by hand. On each, all four fields, the picked one
        // and the half-transparent ones alike, need a gap of at least 30.
        for (int color : new int[]{R.color.tol_green, R.color.tol_orange, R.color.tol_red}) {
            background.setBackgroundColor(context().getColor(color));
            for (int field = 0; field < 4; field++) {
                assertTrue("field " + field, contrast(background, rating, field) >= 30);
            }
        }
    }
}
