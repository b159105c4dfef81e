package de.oblera.hifmco.repository;

import android.content.Context;
import android.util.SparseArray;

import com.google.common.collect.Collections2;

import de.oblera.hifmco.R;
import de.oblera.hifmco.food.Category;
import de.oblera.hifmco.food.Comment;
import de.oblera.hifmco.food.FoodItem;
import de.oblera.hifmco.food.ReferenceList;
import de.oblera.hifmco.data.CategoryRepository;
import de.oblera.hifmco.data.CommentDatabase;
import de.oblera.hifmco.data.IntolerancePreferences;
import de.oblera.hifmco.data.SourceCatalogBase;
import de.oblera.hifmco.data.SourceLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.android.concurrency.AndroidSchedulers;
import rx.concurrency.Schedulers;

/**
 * Contains all known foods in a convenient data structure. Can be queried in
 * various ways and is can be asked to provide updated data.
 *
 */
public class FoodRepository {
    private static final Logger logger = LoggerFactory.getLogger(FoodRepository.class);

    private Context context;
    private Locale locale = Locale.getDefault();

    protected CommentDatabase commentDatabase;
    protected SourceLoader sourceLoader;
    protected IntolerancePreferences preferences;
    protected CategoryRepository categoryStore;
    protected SourceCatalogBase sourceCatalog;

    public FoodRepository(Context context) {
        this.context = context;
    }

    /**
     * Stays null until the first query. invalidate() and setLocale() reset it, so the next query
     * rebuilds.
     */
    private Observable<FoodIndex> cachedFoods;

    /**
     * Scores case-insensitively: an exact name match gives 20, a name containing the text gives
     * 10, the description adds 5 and the note adds 1. Searching "milch" in a food named "Milch"
     * whose note also mentions it gives 21. A null field stops scoring at that point and keeps
     * what was already added.
     */
    private ScoredFood score(FoodItem food, String search) {
        String searchAllLowerCase = search.toLowerCase();
        int score = 0;

        try {
            if (food.getName().toLowerCase().equals(searchAllLowerCase)) {
                score = 20;
            } else if (food.getName().toLowerCase().contains(searchAllLowerCase)) {
                score = 10;
            }

            if (food.getDescription().toLowerCase().contains(searchAllLowerCase)) {
                score = score + 5;
            }

            if (food.getNote().toLowerCase().contains(searchAllLowerCase)) {
                score++;
            }
        } catch (NullPointerException e) {
            // just ignore
        }

        return new ScoredFood(food, score);
    }


    /**
     * Builds the food index on first use and caches it.
     *
     * @return Observable emitting the food index
     */
    private Observable<FoodIndex> getSortedFoods() {
        // make the call idempotent by caching (makes this lazy)
        if (cachedFoods == null) {
            // Built once and reused by every caller until the field is cleared.
            cachedFoods = buildFoods().cache();
        }

        return cachedFoods
                .subscribeOn(Schedulers.threadPoolForIO())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<FoodIndex> buildFoods() {
        return Observable.defer(() -> {
            FoodIndex foods = new FoodIndex();

            return commentDatabase.loadComments().toList().flatMap(comments -> {
                // Comments are keyed by id and later matched to foods by food number.
                SparseArray<Comment> commentById = new SparseArray<>();

                for (Comment comment : comments) {
                    commentById.put(comment.getId(), comment);
                }

                // Read once per build, so a preference change only takes effect after
                // invalidate().
                List<Integer> enabledTolerances = preferences.getEnabledTolerances();

                // Category id 0 is never loaded. The index fills list 0 itself from all other
                // non-drug foods.
                return Observable.from(categoryStore.getCategories())
                        .filter(category -> category.getId() != 0)
                        .flatMap(category -> sourceLoader.load(this, category, locale))
                        .filter(food -> {
                            if (food.getName().isEmpty()) {
                                // ignore seemingly removed food items
                                logger.debug("Filtered out due to missing name: {}", food.getName());
                                return false;

                            } else if (food.getNumber() <= 0) {
                                logger.debug("Filtered out due to missing food id: {}", food.getName());
                                return false;

                            } else if (food.getCategory().getId() == 14) {
                                // food is also an optional drug, controllable by its own preference
                                if (preferences.isEnabled(R.string.pref_tol_histamine)) {
                                    return true;
                                }
                                logger.debug("Filtered out due being drug: {}", food.getName());
                                return false;
                            }

                            // Category 13 foods skip the tolerance and filter checks and are
                            // always kept.
                            if (food.getCategory().getId() == 13) {
                                // drugs have no tolerances
                                return true;
                            }

                            // check if all tolerances are present
                            for (Integer tolerance : enabledTolerances) {
                                FoodItem.Tolerance result = food.findTolerance(tolerance);
                                if (result == null || result.getLevel() == 0) {
                                    logger.debug("Filtered out due to unavailable tolerance rating: {}", food.getName());
                                    return false;
                                }
                            }

                            food.setUserComment(commentById.get(food.getNumber()));

                            // Filter 1 keeps foods with a max rating up to 4, and filter 2 keeps
                            // those above 4. Any other value keeps all.
                            Integer filter = preferences.getFilter();

                            if (filter == 1 && maxRating(food) > 4) {
                                // not compatible with users tolerance levels
                                return false;
                            } else if (filter == 2 && maxRating(food) <= 4) {
                                // does not contain any problematic tolerance levels
                                return false;
                            }

                            return true;
                        })
                        .map(food -> foods.add(food))
                        .toList()
                        .map(foodItems -> foods.sortAll());
            });
        });
    }

    /**
     * A positive rating in the user comment overrides the tolerances. Otherwise this is the
     * highest level among enabled tolerances, or 0 if none is enabled. Enabled levels 2 and 5 give 5.
     */
    public int maxRating(FoodItem food) {
        if (food.getUserComment() != null && food.getUserComment().getRating() > 0) {
            return food.getUserComment().getRating();
        }

        int maxValue = 0;

        for (FoodItem.Tolerance tolerance : food.getTolerances()) {
            if (preferences.isEnabled(tolerance.getLabelResId())) {
                if (maxValue < tolerance.getLevel()) {
                    maxValue = tolerance.getLevel();
                }
            }
        }

        return maxValue;
    }

    /**
     * Search foods by matching the search string against food names while
     * ignoring case. Non-matching elements are filtered out. All remaining
     * elements are sorted by score.
     *
     * @param searchString search string to match against food names.
     * @return Foods matching the searchString or all foods if searchString is
     * null or empty.
     */
    public Observable<FoodItem> search(final String searchString) {
        if (searchString == null || searchString.isEmpty()) {
            return getFoods();
        }

        // Keeps only scores above 0, then sorts best score first using ScoredFood's order.
        return getFoods()
                .map(food -> score(food, searchString))
                .filter(scored -> scored.score > 0)
                .toSortedList()
                .flatMap(Observable::from)
                .map(scored -> scored.food)
                .subscribeOn(Schedulers.threadPoolForComputation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Category getCategory(Integer categoryId) {
        return categoryStore.getCategory(categoryId);
    }

    /**
     * With the histamine preference off, category 14 is left out of a copy. Otherwise the store's
     * own list is returned.
     */
    public List<Category> getCategoryItems() {
        List<Category> categories;
        if (!preferences.isEnabled(R.string.pref_tol_histamine)) {
            Collection<Category> filtered =
                    Collections2.filter(categoryStore.getCategories(), (Category category) -> category.getId() != 14);

            categories = new ArrayList<>(filtered);
        } else {
            categories = categoryStore.getCategories();
        }

        return categories;
    }

    /**
     * Only a real change clears the cache, because the locale is passed into each food load.
     */
    public void setLocale(Locale locale) {
        if (!this.locale.equals(locale)) {
            this.locale = locale;
            invalidate();
        }
    }

    /**
     * Return foods in their default order.
     *
     * @return all foods.
     */
    public Observable<FoodItem> getFoods() {
        return getSortedFoods().flatMap(FoodIndex::getAll);
    }

    /**
     * Search for the food by its id.
     */
    public Observable<FoodItem> getFoodById(Integer foodId) {
        return getSortedFoods().flatMap(foods -> foods.getById(foodId));
    }

    public Observable<ReferenceList> getSourceCategories() {
        return sourceCatalog.loadCategories();
    }

    public Observable<FoodItem> getFoodsByCategory(Integer categoryId) {
        return getSortedFoods().flatMap(foods -> foods.getByCategory(categoryId));
    }

    /**
     * Builds the food index and waits for it, for callers off the main thread (which delivers the
     * comments).
     */
    public void load() {
        getSortedFoods().toBlockingObservable().last();
    }

    /*
     * Reloads all foods on next call.
     */
    public void invalidate() {
        cachedFoods = null;
    }

    /**
     * Sorts by descending score: comparing 20 with 5 yields -1, so 20 comes first.
     */
    private static class ScoredFood implements Comparable {
        public FoodItem food;
        public int score;

        public ScoredFood(FoodItem food, int score) {
            this.food = food;
            this.score = score;
        }

        private static int compareInts(int a, int b) {
            if (a < b) {
                return -1;
            } else if (a == b) {
                return 0;
            } else {
                return 1;
            }
        }

        public int compareByScore(ScoredFood other) {
            // The arguments are swapped, which reverses the order.
            return compareInts(other.score, score);
        }

        @Override
        public int compareTo(Object another) {
            return compareByScore((ScoredFood) another);
        }
    }

    /**
     * All foods, the foods of each category (key 0 holds all but categories 13 and 14) and each
     * food by its number.
     */
    private class FoodIndex {
        private ArrayList<FoodItem> all = new ArrayList<>();
        private SparseArray<List<FoodItem>> byCategory = new SparseArray<>();
        private SparseArray<FoodItem> byId = new SparseArray<>();

        private void addToCategoryList(FoodItem food, Integer categoryId) {
            List<FoodItem> sublist = byCategory.get(categoryId);
            if (sublist == null) {
                sublist = new ArrayList<>();
                byCategory.put(categoryId, sublist);
            }
            sublist.add(food);
        }

        Observable<FoodItem> getAll() {
            return Observable.from(all);
        }

        Observable<FoodItem> getByCategory(Integer categoryId) {
            List<FoodItem> result = byCategory.get(categoryId);
            // A key with no foods yields an empty list, never null.
            return Observable.from(result == null ? Collections.emptyList() : result);
        }

        synchronized FoodItem add(FoodItem food) {
            all.add(food);

            // A later food with the same number replaces the earlier one in byId, but both stay in
            // all.
            byId.put(food.getNumber(), food);

            Integer categoryId = food.getCategory().getId();
            addToCategoryList(food, categoryId);

            // As a result, list 0 holds every food outside categories 13 and 14.
            if (categoryId != 13 && categoryId != 14) {
                // drugs only belong to their own group,
                // all other entries are also included in group 0
                addToCategoryList(food, 0);
            }

            return food;
        }

        /**
         * Search for the food by its id.
         */
        Observable<FoodItem> getById(Integer foodId) {
            FoodItem result = byId.get(foodId);
            return Observable.just(result);
        }

        /**
         * Must run after all adds. Both the full list and each per-category list use FoodItem's
         * natural order.
         */
        public FoodIndex sortAll() {
            Collections.sort(all);
            for (int i = 0; i < byCategory.size(); i++) {
                Collections.sort(byCategory.get(byCategory.keyAt(i)));
            }
            return this;
        }
    }
}
