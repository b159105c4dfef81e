/*
 * Immutable description of a food category, holding an id, icon and label resources, a sub icon,
 * and the key that SourceLoader uses as the category's asset name.
 */
package de.oblera.hifmco.food;

import de.oblera.hifmco.R;

public class Category {
    private final Integer id;
    private final int icon;
    private final int label;
    private final String key;
    /**
     * Boxed, so it can hold null when the five-argument constructor receives null.
     */
    private final Integer subIcon;

    /**
     * This form sets the sub icon to the generic food icon; the five-argument form keeps whatever
     * sub icon it is given.
     */
    public Category(Integer id, int icon, int label, String key) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.subIcon = R.drawable.ic_food_generic;
        this.key = key;
    }

    public Category(Integer id, int icon, Integer subIcon, int label, String key) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.subIcon = subIcon;
        this.key = key;
    }

    public Integer getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public int getLabel() {
        return label;
    }

    public Integer getSubIcon() {
        return subIcon;
    }

    public String getKey() {
        return key;
    }
}
