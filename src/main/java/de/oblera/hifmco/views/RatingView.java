package de.oblera.hifmco.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import de.oblera.hifmco.R;

/**
 * The user's own rating of a food: one field for each coloured rating 2, 4, 6 and 8. A click
 * picks a field, a click on the picked one clears it; 0 means no rating.
 */
public class RatingView extends LinearLayout {

    private static final int[] RATINGS = {2, 4, 6, 8};
    // The strong rating colours, so that each field shows on the screen's pale rating backgrounds
    private static final int[] COLORS = {R.color.bubble_green, R.color.bubble_yellow, R.color.bubble_orange, R.color.bubble_red};

    private int rating;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < RATINGS.length; i++) {
            final int value = RATINGS[i];
            View field = new View(context);
            field.setBackgroundColor(getResources().getColor(COLORS[i]));
            field.setOnClickListener(v -> setRating(rating == value ? 0 : value));
            addView(field, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setRating(0);
    }

    public int getRating() {
        return rating;
    }

    /**
     * The picked field is shown in full colour and the others faded.
     */
    public void setRating(int rating) {
        this.rating = rating;
        for (int i = 0; i < RATINGS.length; i++) {
            getChildAt(i).setAlpha(RATINGS[i] == rating ? 1f : 0.5f);
        }
    }
}
