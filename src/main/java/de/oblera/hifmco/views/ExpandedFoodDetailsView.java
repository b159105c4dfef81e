/*
 * Shows one food item's full details with a layout inflated in code instead of from XML. create()
 * runs the constructor, which registers this view on its own OnViewChangedNotifier and sets app
 * and preferences, and then calls onFinishInflate by hand. onFinishInflate inflates the layout
 * once and fires the notifier, which reaches onViewChanged. onViewChanged binds the subviews,
 * wires the three buttons and calls the inherited initialize(). After create(), a caller still has
 * to call setFood and then bindFood before any food data appears.
 */
package de.oblera.hifmco.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.Application_;
import de.oblera.hifmco.data.IntolerancePreferencesSingleton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpandedFoodDetailsView
	extends FoodDetailsView
	implements HasViews, OnViewChangedListener {

	/**
	 * Set by the first onFinishInflate call, so a later call neither inflates the layout again nor
	 * binds the views a second time.
	 */
	private boolean inflated = false;
	/**
	 * Holds the listener registered in injectDependencies, which is this view. Calling
	 * notifyViewChanged on it is what reaches onViewChanged.
	 */
	private final OnViewChangedNotifier inflationHelper = new OnViewChangedNotifier();

	/**
	 * A view built with new gets no onFinishInflate call from the framework, so it is made here
	 * right after construction. The constructor must run first, because app and preferences have
	 * to be set before onViewChanged calls initialize().
	 */
	public static FoodDetailsView create(Context context) {
		ExpandedFoodDetailsView instance = new ExpandedFoodDetailsView(context);
		instance.onFinishInflate();
		return instance;
	}

	public ExpandedFoodDetailsView(Context context) {
		super(context);
		injectDependencies();
	}

	@Override
	public void onFinishInflate() {
		if (!inflated) {
			inflated = true;
			// Passing this as the root attaches the layout's children directly to this
			// FrameLayout, so findViewById on this view can find them.
			inflate(getContext(), R.layout.fragment_foods_item_expanded, this);
			// Synchronously calls onViewChanged, so the fields are bound and initialize() has run
			// by the time onFinishInflate returns.
			inflationHelper.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	private void injectDependencies() {
		// The notifier of this instance is swapped in only while it registers itself, and the
		// previous one is restored afterwards. app and preferences are set here, before
		// inflation, because onViewChanged calls initialize(), which reads app.
		OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(inflationHelper);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		this.app = Application_.getInstance();
		this.preferences = IntolerancePreferencesSingleton.getInstance(getContext());
		OnViewChangedNotifier.replaceNotifier(previousHelper);
	}

	@Override
	public void onViewChanged(HasViews view) {
		// Buttons may be absent from the layout, hence the null checks below. initialize() comes
		// last because it needs the bound fields and app.
		this.portionText = (TextView) view.internalFindViewById(R.id.portion);
		this.portionView = view.internalFindViewById(R.id.portion_view);
		this.fodmapText = (TextView) view.internalFindViewById(R.id.fodmap);
		this.fodmapIcon = (ImageView) view.internalFindViewById(R.id.fodmap_icon);
		this.histamineDaoText = (TextView) view.internalFindViewById(R.id.histamine_dao);
		this.histamineLiberatorText = (TextView) view.internalFindViewById(R.id.histamine_liberator);
		this.tyramineText = (TextView) view.internalFindViewById(R.id.tyramine);
		this.tyramineIcon = (ImageView) view.internalFindViewById(R.id.tyramine_icon);
		this.histamineText = (TextView) view.internalFindViewById(R.id.histamine);
		this.histamineIcon = (ImageView) view.internalFindViewById(R.id.histamine_icon);
		this.fructoseText = (TextView) view.internalFindViewById(R.id.fructose);
		this.fructoseGlucoseText = (TextView) view.internalFindViewById(R.id.fructose2);
		this.fructoseIcon = (ImageView) view.internalFindViewById(R.id.fructose_icon);
		this.oligosText = (TextView) view.internalFindViewById(R.id.oligos);
		this.oligosIcon = (ImageView) view.internalFindViewById(R.id.oligos_icon);
		this.saccharoseText = (TextView) view.internalFindViewById(R.id.saccharose);
		this.saccharoseIcon = (ImageView) view.internalFindViewById(R.id.saccharose_icon);
		this.sorbitText = (TextView) view.internalFindViewById(R.id.sorbit);
		this.sorbitIcon = (ImageView) view.internalFindViewById(R.id.sorbit_icon);
		this.lactoseText = (TextView) view.internalFindViewById(R.id.lactose);
		this.lactoseIcon = (ImageView) view.internalFindViewById(R.id.lactose_icon);
		this.salicylatText = (TextView) view.internalFindViewById(R.id.salicylat);
		this.salicylatIcon = (ImageView) view.internalFindViewById(R.id.salicylat_icon);
		this.glutenText = (TextView) view.internalFindViewById(R.id.gluten);
		this.glutenIcon = (ImageView) view.internalFindViewById(R.id.gluten_icon);
		this.nickelText = (TextView) view.internalFindViewById(R.id.nickel);
		this.nickelIcon = (ImageView) view.internalFindViewById(R.id.nickel_icon);
		this.commentText = (TextView) view.internalFindViewById(R.id.comment);
		this.userCommentText = (TextView) view.internalFindViewById(R.id.user_comment);
		this.commentButton = (ImageView) view.internalFindViewById(R.id.comment_button);
		this.wikiButton = (ImageView) view.internalFindViewById(R.id.wiki_button);
		this.sourceButton = (ImageView) view.internalFindViewById(R.id.source_button);
		if (commentButton != null) {
			commentButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// openComment reads the food field, so setFood must have been called before
					// this button is tapped. The same holds for the wiki and source buttons below.
					ExpandedFoodDetailsView.this.openComment();
				}
			});
		}
		if (wikiButton != null) {
			wikiButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ExpandedFoodDetailsView.this.openWikiPage();
				}
			});
		}
		if (sourceButton != null) {
			sourceButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ExpandedFoodDetailsView.this.openSource();
				}
			});
		}
		initialize();
	}

	/**
	 * The unchecked cast is checked only when the result is assigned in onViewChanged. An id whose
	 * view has another type throws ClassCastException there.
	 */
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T)findViewById(id);
	}
}
