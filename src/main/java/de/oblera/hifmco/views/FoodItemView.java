/*
 * Draws one list row for a food item: name, subtitle, user comment, background colour, a category
 * image, up to nine intolerance icons and a rating badge. A caller assigns the view fields and
 * preferences, sets food, rating and user comment, then calls bindFood(). The icon container is
 * filled with nine reusable icon views the first time, and later binds show or hide those same
 * views. Clicks reach a FoodItemListener only after bindClickListener() has run.
 */
package de.oblera.hifmco.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.oblera.hifmco.R;
import de.oblera.hifmco.data.IntolerancePreferences;
import de.oblera.hifmco.food.Comment;
import de.oblera.hifmco.food.FoodItem;

import java.util.List;

/**
 * List row for one food item. preferences and the protected fields must be assigned, and setFood()
 * called, before bindFood().
 */
public class FoodItemView extends FrameLayout {

	public interface FoodItemListener {
		void onItemClick(FoodItemView item);
	}

	protected TextView nameText;

	protected TextView subtitleText;

	protected TextView commentText;

	protected ImageView categoryIcon;

	/**
	 * Holds the reusable icon views that bindFood tops up to nine.
	 */
	protected ViewGroup iconContainer;

	/**
	 * Its visibility comes from the food's own user comment rating, not from the comment passed to
	 * setUserComment.
	 */
	protected ImageView badgeView;

	protected IntolerancePreferences preferences;

	private FoodItem food;
	private Comment userComment;

	private int rating;
	private FoodItemListener listener;

	public FoodItemView(Context context) {
		super(context);
	}

	/**
	 * Must be called for clicks to reach the listener, which is read at click time and may still
	 * be null.
	 */
	public void bindClickListener() {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(FoodItemView.this);
				}
			}
		});
	}

	public void bindFood() {

		// show the name of the food item
		nameText.setText(food.getName());

		// show the subtitle of the food item
		subtitleText.setText(food.getDescription());

		// show the user comment field
		if (userComment != null && userComment.getText().length() > 0) {
			commentText.setText(userComment.getText());
			commentText.setVisibility(View.VISIBLE);
		} else {
			commentText.setVisibility(View.GONE);
		}

		// color the item according to the users rating
		Context context = getContext();
		setBackgroundColor(food.colorFor(context, rating, false));

		// display an exemplary icon of the category
		Integer resId = food.getImageId(getContext());
		if (resId == null) {
			resId = food.getCategory().getSubIcon();
		}
		if (resId != null) {
			categoryIcon.setVisibility(View.VISIBLE);
			categoryIcon.setImageResource(resId);
		} else {
			categoryIcon.setVisibility(View.GONE);
		}

		// display all the intolerance icons
		LayoutInflater layerInflater = LayoutInflater.from(getContext());
		// The first bind inflates nine icon views into the container, and later binds on the same
		// row inflate none, since the count is already nine.
		for (int i = iconContainer.getChildCount(); i < 9; i++) {
			layerInflater.inflate(R.layout.fragment_foods_item_icon, iconContainer);
		}
		List<FoodItem.Tolerance> tolerances = food.getTolerances();
		int index = 0;
		for (int i = 0; i < tolerances.size() && index < 9; i++) {
			FoodItem.Tolerance tolerance = tolerances.get(i);
			// Only FoodTolerance entries whose preference is enabled can take a slot.
			if (tolerance instanceof FoodItem.FoodTolerance && preferences.isEnabled(tolerance.getLabelResId())) {
				FoodItem.FoodTolerance foodTolerance = (FoodItem.FoodTolerance)tolerance;
				int mark = View.VISIBLE;
				switch (foodTolerance.getLikelihood()) {
					// Yes hides the question mark and falls through to break, while Possible and
					// Rare keep it visible. Any other likelihood continues without using a slot.
					case Yes:
						mark = View.GONE;
					case Possible:
					case Rare:
						break;
					default:
						continue;
				}
				View view = iconContainer.getChildAt(index);
				ImageView icon = (ImageView)view.findViewById(R.id.icon);
				icon.setImageResource(foodTolerance.getIconResId());
				view.findViewById(R.id.question_mark).setVisibility(mark);
				view.setVisibility(View.VISIBLE);
				// index counts filled slots. The loop stops at nine even if more tolerances
				// qualify.
				index++;
			}
		}
		// Hides slots left over from an earlier bind that showed more icons.
		for (int i = index; i < 9; i++) {
			iconContainer.getChildAt(i).setVisibility(View.GONE);
		}

		// show the badge if the user comment has a rating
		badgeView.setVisibility(food.getUserComment() != null && food.getUserComment().getRating() > 0 ? View.VISIBLE : View.GONE);

	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setUserComment(Comment userComment) {
		this.userComment = userComment;
	}

	public FoodItem getFood() {
		return food;
	}

	/**
	 * Only stores the food; bindFood() must be called afterwards to redraw the row.
	 */
	public void setFood(FoodItem food) {
		this.food = food;
	}

	public void setFoodViewListener(FoodItemView.FoodItemListener listener) {
		this.listener = listener;
	}

}
