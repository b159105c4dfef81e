/*
 * Holds the fixed, unmodifiable list of food categories, each pairing an icon, a label and a key.
 * SourceLoader uses the key as the name of that category's data asset, and getCategory finds a
 * category by its position in the list.
 */
package de.oblera.hifmco.data;

import com.google.common.collect.ImmutableList;

import de.oblera.hifmco.R;
import de.oblera.hifmco.food.Category;

import java.util.List;

public class CategoryRepository {
    private final List<Category> categories;

    /**
     * Ids run from 0 to 14 in list order, and getCategory relies on each id equalling its index,
     * so a new entry must go at the end with the next id. Entry 0 has a null key. Entries built
     * with four arguments get the generic sub icon, while entries 13 and 14 pass a null sub icon.
     */
    public CategoryRepository() {
        categories = ImmutableList.of(
                new Category(0, R.drawable.ic_category_all, R.string.category_all, null),
                new Category(1, R.drawable.ic_category_fish, R.string.category_fish, "fish"),
                new Category(2, R.drawable.ic_category_fruits, R.drawable.ic_food_fruit, R.string.category_fruits, "fruits"),
                new Category(3, R.drawable.ic_category_vegetables, R.drawable.ic_food_fruit, R.string.category_vegetables, "vegetables"),
                new Category(4, R.drawable.ic_category_meat, R.string.category_meat, "meat"),
                new Category(5, R.drawable.ic_category_diary_products, R.drawable.ic_food_cheese, R.string.category_dairy_products, "dairy_products"),
                new Category(6, R.drawable.ic_category_drinks_nonalcoholic, R.drawable.ic_food_drink, R.string.category_drinks_nonalcoholic, "drinks_nonalcoholic"),
                new Category(7, R.drawable.ic_category_drinks_alcoholic, R.drawable.ic_food_drink, R.string.category_drinks_alcoholic, "drinks_alcoholic"),
                new Category(8, R.drawable.ic_category_cereals, R.drawable.ic_fruit_ingredient, R.string.category_cereals, "cereals"),
                new Category(9, R.drawable.ic_category_spices, R.drawable.ic_fruit_ingredient, R.string.category_spices, "spices"),
                new Category(10, R.drawable.ic_category_fats, R.string.category_fats, "fats"),
                new Category(11, R.drawable.ic_category_sweets, R.string.category_sweets, "sweets"),
                new Category(12, R.drawable.ic_category_others, R.string.category_others, "others"),
                new Category(13, R.drawable.ic_category_additives, null, R.string.category_additives, "additives"),
                new Category(14, R.drawable.ic_category_drugs, null, R.string.category_drugs, "drugs")
        );
    }

    /**
     * Uses the id directly as a list index: an id outside 0 to 14 throws
     * IndexOutOfBoundsException, and a null id throws NullPointerException on unboxing.
     */
    public Category getCategory(Integer id) { return categories.get(id); }

    /**
     * Returns the shared ImmutableList itself, so callers can read it but cannot change it.
     */
    public List<Category> getCategories() { return categories; }

}
