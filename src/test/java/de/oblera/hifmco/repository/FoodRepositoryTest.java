/*
 * Tests the shared food repository against the packaged tables in English: category listings,
 * narrowing by tolerances and by the filter, when drugs are shown, search ranking, the rating used
 * for a food, and reloading on a locale change. Tolerance flags are written to "FoodPreferences"
 * and then invalidate() is called, so the next query uses them. Every query returns an Observable
 * that TestSupport.listOf collects while idling the main looper.
 */
package de.oblera.hifmco.repository;

import static de.oblera.hifmco.TestSupport.context;
import static de.oblera.hifmco.TestSupport.enable;
import static de.oblera.hifmco.TestSupport.listOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.oblera.hifmco.R;
import de.oblera.hifmco.TestSupport;
import de.oblera.hifmco.food.Comment;
import de.oblera.hifmco.food.FoodItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoodRepositoryTest {
    /**
     * The shared singleton; tearDown clears it, so each test gets a new one.
     */
    private FoodRepository repository;

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    @Before
    public void setUp() {
        repository = SharedFoodRepository.getInstance(context());
        // English is set so food names compare the same whatever the runtime's default locale is.
        repository.setLocale(Locale.ENGLISH);
    }

    /**
     * Reduces foods to their names, so lists compare by content and order.
     */
    private static List<String> names(List<FoodItem> foods) {
        List<String> names = new ArrayList<>();
        for (FoodItem food : foods) {
            names.add(food.getName());
        }
        return names;
    }

    @Test
    public void categoryListsItsFoodsByName() {
        // Category 2 lists its foods sorted by name.
        assertEquals(List.of("Apple", "Banana", "Strawberry"), names(listOf(repository.getFoodsByCategory(2))));
    }

    @Test
    public void enabledTolerancesKeepOnlyFoodsRatedForAllOfThem() {
        enable(R.string.pref_tol_nickel);
        // invalidate makes the next query use the newly stored flag.
        repository.invalidate();
        // category 0 holds all foods but additives and drugs; additives skip the tolerance check
        assertEquals(List.of("Banana", "Tofu", "Trout"), names(listOf(repository.getFoodsByCategory(0))));
        // Category 13 still lists Sorbitol with nickel enabled.
        assertEquals(List.of("Sorbitol"), names(listOf(repository.getFoodsByCategory(13))));
    }

    @Test
    public void drugsAreListedOnlyWithHistamineEnabled() {
        // With histamine off, category 14 is empty and there are 14 categories; enabling histamine
        // raises the count to 15.
        assertEquals(List.of(), names(listOf(repository.getFoodsByCategory(14))));
        assertEquals(14, repository.getCategoryItems().size());
        enable(R.string.pref_tol_histamine);
        repository.invalidate();
        assertEquals(List.of("Acetylsalicylic acid"), names(listOf(repository.getFoodsByCategory(14))));
        assertEquals(15, repository.getCategoryItems().size());
    }

    @Test
    public void filterSettingKeepsSuitableOrUnsuitableFoods() {
        enable(R.string.pref_tol_histamine);
        context().getSharedPreferences("FoodPreferences", Context.MODE_PRIVATE).edit()
                .putString("pref_filter", "1").commit();
        repository.invalidate();
        // With histamine on, filter 1 keeps the suitable foods (Trout) and filter 2 the unsuitable
        // ones (Salmon and Tuna).
        assertEquals(List.of("Trout"), names(listOf(repository.getFoodsByCategory(1))));
        context().getSharedPreferences("FoodPreferences", Context.MODE_PRIVATE).edit()
                .putString("pref_filter", "2").commit();
        repository.invalidate();
        assertEquals(List.of("Salmon", "Tuna"), names(listOf(repository.getFoodsByCategory(1))));
    }

    @Test
    public void searchRanksNameMatchesFirst() {
        // "Apple" equals the text (20), "Apple juice" contains it (10)
        assertEquals(List.of("Apple", "Apple juice"), names(listOf(repository.search("apple"))));
        // only the description of Tuna matches
        assertEquals(List.of("Tuna"), names(listOf(repository.search("CANNED"))));
        // Empty search text returns every food, in the same order as getFoods.
        assertEquals(names(listOf(repository.getFoods())), names(listOf(repository.search(""))));
    }

    @Test
    public void maxRatingTakesTheUsersRatingOrTheWorstEnabledTolerance() {
        FoodItem tuna = listOf(repository.getFoodById(102)).get(0);
        // With no tolerance enabled and no user comment, the rating is 0.
        assertEquals(0, repository.maxRating(tuna));
        enable(R.string.pref_tol_histamine, R.string.pref_tol_fructose);
        // No invalidate is needed, since maxRating reads the enabled tolerances when it is called;
        // Tuna's worst level among histamine and fructose is 8.
        assertEquals(8, repository.maxRating(tuna));
        Comment comment = new Comment();
        comment.setRating(4);
        tuna.setUserComment(comment);
        // The user's rating of 4 wins over the derived 8, even though it is lower.
        assertEquals(4, repository.maxRating(tuna));
    }

    @Test
    public void localeChangeReloadsTheLocalizedTables() {
        repository.setLocale(Locale.GERMAN);
        assertTrue(names(listOf(repository.getFoodsByCategory(2))).contains("Erdbeere"));
        repository.setLocale(Locale.FRENCH);
        // There is no French table, so the English one is loaded and Strawberry appears in
        // English.
        assertTrue(names(listOf(repository.getFoodsByCategory(2))).contains("Strawberry"));
    }
}
