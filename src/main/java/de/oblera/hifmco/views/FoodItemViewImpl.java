/*
 * Builds a food row view in code and wires it in a fixed order. The constructor registers the view
 * with its own notifier and sets the preferences field. create() then calls onFinishInflate, which
 * inflates fragment_foods_item into the view and fires that notifier. This runs onViewChanged,
 * which fills the inherited view fields and binds the click listener. Registration must come
 * before the notification, or the fields stay unset.
 */
package de.oblera.hifmco.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.oblera.hifmco.R;
import de.oblera.hifmco.data.IntolerancePreferencesSingleton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete FoodItemView that inflates fragment_foods_item into itself and then binds its fields.
 * Instances should come from create().
 */
public final class FoodItemViewImpl
	extends FoodItemView
	implements HasViews, OnViewChangedListener {

	/**
	 * Lets inflation and notification run only on the first onFinishInflate call; a later call
	 * only reaches super.
	 */
	private boolean inflated = false;
	/**
	 * Notifier owned by this view; it holds only this view as listener and fires once, after
	 * inflation.
	 */
	private final OnViewChangedNotifier inflationHelper = new OnViewChangedNotifier();

	/**
	 * Calls onFinishInflate itself because a view built with new, not by a layout inflater, never
	 * gets that callback.
	 */
	public static FoodItemView create(Context context) {
		FoodItemViewImpl instance = new FoodItemViewImpl(context);
		instance.onFinishInflate();
		return instance;
	}

	public FoodItemViewImpl(Context context) {
		super(context);
		injectDependencies();
	}

	@Override
	public void onFinishInflate() {
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.fragment_foods_item, this);
			inflationHelper.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	private void injectDependencies() {
		// replaceNotifier returns the notifier that was current; restoring it below keeps this
		// registration confined to this view's own notifier.
		OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(inflationHelper);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		this.preferences = IntolerancePreferencesSingleton.getInstance(getContext());
		OnViewChangedNotifier.replaceNotifier(previousHelper);
	}

	@Override
	public void onViewChanged(HasViews view) {
		// Fills all six view fields before bindClickListener runs.
		this.nameText = (TextView) view.internalFindViewById(R.id.food_name);
		this.subtitleText = (TextView) view.internalFindViewById(R.id.food_subtitle);
		this.commentText = (TextView) view.internalFindViewById(R.id.food_comment);
		this.categoryIcon = (ImageView) view.internalFindViewById(R.id.category_icon);
		this.iconContainer = (ViewGroup) view.internalFindViewById(R.id.icon_container);
		this.badgeView = (ImageView) view.internalFindViewById(R.id.badge);
		bindClickListener();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The unchecked cast means an id whose view has a different type fails with
		// ClassCastException at the assignment in onViewChanged.
		return (T) findViewById(id);
	}
}
