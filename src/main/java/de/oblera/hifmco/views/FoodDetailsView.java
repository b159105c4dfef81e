/*
 * Fills a details panel for one FoodItem: portion size, one text and icon row per intolerance,
 * histamine extras, a fructose and glucose line, a gluten line, and a combined note text. A
 * subclass assigns the protected view fields, app and preferences, then calls initialize(), which
 * sets up numberFormat and the click listener. bindFood() then reads the food, rating and user
 * comment held by the setters. For each intolerance it checks the preferences to decide between
 * text, icon only, or hidden. bindToleranceRow handles the generic rows: it picks a unit, formats
 * the amount through formatAmount and tints the icon through tintIconBackground. The three open
 * methods start screens for the bound food.
 */
package de.oblera.hifmco.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.LocaleApplication;
import de.oblera.hifmco.controllers.food.AddCommentActivity_;
import de.oblera.hifmco.controllers.food.FoodSourceActivity_;
import de.oblera.hifmco.data.IntolerancePreferences;
import de.oblera.hifmco.food.Category;
import de.oblera.hifmco.food.Comment;
import de.oblera.hifmco.food.FoodItem;

import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * View showing the full tolerance breakdown of one food item. A subclass must assign the protected
 * view fields, app and preferences before initialize() runs. setFood() must be called before
 * bindFood(), because each bind step uses food without a null check.
 */
public class FoodDetailsView extends FrameLayout {

	/**
	 * Called from the click listener set up in initialize(), with the clicked view, so a receiver
	 * can reach its food through getFood().
	 */
	public interface FoodDetailsViewListener {
		void onDetailsClick(FoodDetailsView view);
	}

	/**
	 * These view fields are filled by a subclass before initialize(). Most intolerances have a
	 * text and icon pair, and bindFood hides or shows each pair on its own.
	 */
	protected TextView portionText;
	
	protected View portionView;
	
	protected TextView fodmapText;
	
	protected ImageView fodmapIcon;

	protected TextView histamineDaoText;
	
	protected TextView histamineLiberatorText;
	
	protected TextView tyramineText;
	
	protected ImageView tyramineIcon;
	
	protected TextView histamineText;
	
	protected ImageView histamineIcon;
	
	protected TextView fructoseText;
	
	protected TextView fructoseGlucoseText;
	
	protected ImageView fructoseIcon;
	
	protected TextView oligosText;

	protected ImageView oligosIcon;
	
	protected TextView saccharoseText;

	protected ImageView saccharoseIcon;
	
	protected TextView sorbitText;
	
	protected ImageView sorbitIcon;

	protected TextView lactoseText;

	protected ImageView lactoseIcon;
	
	protected TextView salicylatText;

	protected ImageView salicylatIcon;

	protected TextView glutenText;

	protected ImageView glutenIcon;
	
	protected TextView nickelText;
	
	protected ImageView nickelIcon;
	
	protected TextView commentText;
	
	protected TextView userCommentText;

	protected ImageView commentButton;

	protected ImageView wikiButton;

	protected ImageView sourceButton;
	
	/**
	 * Read only in initialize(), to pick the locale for numberFormat.
	 */
	protected LocaleApplication app;

	/**
	 * Decides which intolerance rows and notes bindFood shows, keyed by preference string resource
	 * ids.
	 */
	protected IntolerancePreferences preferences;
	
	/**
	 * Null until setFood; bindFood and the open methods dereference it without a check.
	 */
	private FoodItem food;
	private Comment userComment;
	
	/**
	 * Passed to food.colorFor to pick the panel's background colour in bindFood.
	 */
	private int rating;
	private FoodDetailsViewListener listener;
	
	/**
	 * Null until initialize() runs, so formatting in bindFood fails if initialize() was skipped.
	 */
	private NumberFormat numberFormat;

	public FoodDetailsView(Context context) {
		super(context);
	}

	/**
	 * Values 2 and below, and also 3, give an empty string. 4 and 5 give weak, 6 and 7 moderate, 8
	 * and up strong. For categories 13 and 14, any value above 2 gives yes instead. value is
	 * unboxed, so it must not be null.
	 */
	private String getStrengthLabel(Context context, Integer value, Category category) {
		if (value > 2) {
			int id;
			if (category.getId() == 14 || category.getId() == 13) {
				id = R.string.food_yes;
			} else if (value >= 8) {
				id = R.string.food_strong;
			} else if (value >= 6) {
				id = R.string.food_moderate;
			} else if (value >= 4) {
				id = R.string.food_weak;
			} else {
				return "";
			}
			return context.getString(id);
		}
		return "";
	}

	/**
	 * value is the amount per 100 and scale is the portion size, and both are unboxed, so neither
	 * may be null. If the portion is not 100 and the value is not zero, the per-portion figure
	 * comes first and the per-100 figure follows in parentheses. The result contains "&nbsp;" and
	 * must go through Html.fromHtml.
	 */
	private String formatAmount(Context context, String label, Float value, Float scale,
								String per100g, String perPortion, String perFoodUnit) {
		// -0.01 values are not displayed
		if (value == -0.01f) return "";

		// calculate content amount per portion
		// Example: 12.5 per 100 with a portion of 40 gives 0.125 * 40 = 5 per portion.
		Float valuePerPortion = value / 100 * scale;
		// Example: label L, value 12.5, portion 40 gives "L 5 perPortion (12.5&nbsp;per100g) ".
		// With a portion of exactly 100, the per-100 figure is shown alone.
		if (scale != 100f && value != 0f) {
			return label + " " +
				numberFormat.format(valuePerPortion) + " " + perPortion + " (" +
				numberFormat.format(value) + "&nbsp;" + per100g + ") ";
		} else {
			// A zero amount uses the plain unit whatever the portion, e.g. "L 0 g" with the g
			// unit.
			if (value == 0f) {
				return label + " " +
					numberFormat.format(value) + " " + perFoodUnit + " ";
			} else {
				return label + " " +
					numberFormat.format(value) + " " + per100g + " ";
			}
		}
	}

	// bind the views representing one specific tolerance values
	private void bindToleranceRow(int tolStringResId, int labelResId,
								  FoodItem.Tolerance tolerance, float scale,
								  Context context,
								  TextView textView, ImageView iconView) {

		// Both views are hidden first, so a row left over from an earlier bind does not stay
		// visible. A null tolerance leaves the row hidden.
		textView.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);

		if (tolerance != null) {

			// With the preference on, the amount text and the icon are shown. With it off, only
			// the FODMAP sugar icons can appear, in the branch below.
			if (preferences.isEnabled(tolStringResId)) {

				int unitPerPortionResId = R.string.food_unit_g_portion;
				int unitPer100ResId = R.string.food_unit_g_100;
				int unitResId = R.string.food_unit_g;

				Float amount = tolerance.getAmount();
				// The fructose row shows the excess rather than the raw amount, which relies on
				// getFructose() returning a FructoseTolerance.
				if (tolStringResId == R.string.pref_tol_fructose) {
					amount = ((FoodItem.FructoseTolerance)tolerance).getExcess();
				}
				if (amount != null) {
					// Histamine, tyramine and salicylat are shown in mg, nickel in μg, and every
					// other row in g.
					if (tolStringResId == R.string.pref_tol_histamine ||
						tolStringResId == R.string.pref_tol_tyramine ||
						tolStringResId == R.string.pref_tol_salicylat) {
						unitPerPortionResId = R.string.food_unit_mg_portion;
						unitPer100ResId = R.string.food_unit_mg_100;
						unitResId = R.string.food_unit_mg;
					} else if (tolStringResId == R.string.pref_tol_nickel) {
						unitPerPortionResId = R.string.food_unit_μg_portion;
						unitPer100ResId = R.string.food_unit_μg_100;
						unitResId = R.string.food_unit_μg;
					}
					String desc = formatAmount(context, context.getString(labelResId), amount, scale,
							context.getString(unitPer100ResId), context.getString(unitPerPortionResId), context.getString(unitResId));
					// An empty description comes only from the -0.01 marker value, and in that
					// case the text stays hidden.
					if (desc.length() > 0) {
						textView.setText(Html.fromHtml(desc));
						textView.setVisibility(View.VISIBLE);
					}
				}

				// The icon is independent of the text: an amount can be shown without an icon when
				// the level is 0 or less.
				if (tolerance.getLevel() > 0) {
					iconView.setVisibility(View.VISIBLE);
				}

			} else {

				// display FODMAP related sugars with icons only (no text)
				if (!preferences.isEnabled(R.string.pref_tol_fodmap) ||
					tolStringResId != R.string.pref_tol_fructose &&
					tolStringResId != R.string.pref_tol_sorbit &&
					tolStringResId != R.string.pref_tol_oligos &&
					tolStringResId != R.string.pref_tol_lactose) {
					// Returning here also skips the tint. Rows whose preference is off, other than
					// fructose, sorbit, oligos and lactose under an enabled FODMAP preference,
					// stay fully hidden.
					return;
				}
				if (tolerance.getLevel() > 0) {
					iconView.setVisibility(View.VISIBLE);
				}

			}

			// Runs whether or not the icon was made visible above, so a hidden icon still gets its
			// colour.
			tintIconBackground(iconView, tolerance.getLevel());

		}
	}

	/**
	 * Icons without a LayerDrawable are left untinted. The layer with id ic_tol_bg must be a
	 * GradientDrawable, or the cast throws. The colour comes from food.colorFor with the flag
	 * true, whereas the background colour in bindFood uses false.
	 */
	private void tintIconBackground(ImageView iconView, Integer level) {
		if (iconView.getDrawable() instanceof LayerDrawable) {
			int color = food.colorFor(getContext(), level, true);
			LayerDrawable layerDrawable = (LayerDrawable)iconView.getDrawable();
			GradientDrawable circleDrawable = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.ic_tol_bg);
			circleDrawable.setColor(color);
		}
	}

	/**
	 * Must run after app is assigned and before bindFood(), which uses numberFormat. Numbers
	 * use the app locale with at most two decimals, rounded half up: 2.346 gives "2.35" and 3.0
	 * gives "3".
	 */
	public void initialize() {

		numberFormat = NumberFormat.getNumberInstance(app.getLocale());
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setRoundingMode(RoundingMode.HALF_UP);

		// The listener is read at click time, so setFoodDetailsViewListener may be called after
		// initialize(). While it is null, clicks do nothing.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDetailsClick(FoodDetailsView.this);
				}
			}
		});

	}

	public void bindFood() {

		if (userComment != null && userComment.getText().length() > 0) {
			userCommentText.setText(userComment.getText());
			userCommentText.setVisibility(View.VISIBLE);
		} else {
			userCommentText.setVisibility(View.GONE);
		}

		// The rating set by setRating chooses the background colour here.
		setBackgroundColor(food.colorFor(getContext(), rating, false));

		Context context = getContext();

		// get the basis scaling factor
		Float scale = food.getScale();
		// Forcing 100 for categories 13 and 14 makes formatAmount take its per-100 branch, and the
		// portion line below is hidden for them.
		if (food.getCategory().getId() == 14 ||
			food.getCategory().getId() == 13) {
			scale = 100f;
		}

		// display the portion size
		if (food.getScale() != null && food.getScale() > 0 && food.getCategory().getId() != 14 && food.getCategory().getId() != 13) {
			String unitFormat = " g";
			// Items for which FoodItem.isLiquid is true get their portion in ml, all others in
			// g.
			if (FoodItem.isLiquid(food)) {
				unitFormat = " ml";
			}
			portionText.setText(Html.fromHtml(
				context.getString(R.string.food_portion_size) + " " +
					numberFormat.format(food.getScale()) + unitFormat));
			portionView.setVisibility(View.VISIBLE);
		} else {
			portionView.setVisibility(View.GONE);
		}

		// display the histamine content
		bindToleranceRow(R.string.pref_tol_histamine, R.string.food_histamine_content, food.getHistamine(), scale, context, histamineText, histamineIcon);
		if (preferences.isEnabled(R.string.pref_tol_histamine) && food.getHistamine() != null) {
			String histamineLine = "";
			// getBlockerLevel() is unboxed here, so it must not be null.
			if (food.getHistamine().getBlockerLevel() > 2) {
				// The strength label can be empty, e.g. for blocker level 3, and then the line
				// shows only the inhibitor prefix.
				histamineLine = context.getString(R.string.food_histamine_dao_inhibitor) + " ";
				histamineLine += getStrengthLabel(context, food.getHistamine().getBlockerLevel(), food.getCategory());
				histamineDaoText.setText(Html.fromHtml(histamineLine));
				histamineDaoText.setVisibility(View.VISIBLE);
			} else {
				histamineDaoText.setVisibility(View.GONE);
			}
			if (food.getHistamine().getDiamineLevel() != null && food.getHistamine().getDiamineLevel() > 2) {
				histamineLine = context.getString(R.string.food_histamine_liberator) + " ";
				// A correction of 1 or less forces the yes label. Otherwise the level decides:
				// diamine level 5 with correction 2 gives weak, and 9 gives strong.
				if (food.getCorrection() <= 1f) {
					histamineLine += context.getString(R.string.food_yes);
				} else {
					histamineLine += getStrengthLabel(context, food.getHistamine().getDiamineLevel(), food.getCategory());
				}
				histamineLiberatorText.setText(Html.fromHtml(histamineLine));
				histamineLiberatorText.setVisibility(View.VISIBLE);
			} else {
				histamineLiberatorText.setVisibility(View.GONE);
			}
		} else {
			histamineDaoText.setVisibility(View.GONE);
			histamineLiberatorText.setVisibility(View.GONE);
		}

		// display the FODMAP related sugars
		bindToleranceRow(R.string.pref_tol_fodmap, R.string.food_fodmap_content, food.getFodmap(), scale, context, fodmapText, fodmapIcon);

		// display the tyramine content
		bindToleranceRow(R.string.pref_tol_tyramine, R.string.food_tyramine_content, food.getTyramine(), scale, context, tyramineText, tyramineIcon);

		// display the saccharose component
		bindToleranceRow(R.string.pref_tol_saccharose, R.string.food_saccharose_content, food.getSaccharose(), scale, context, saccharoseText, saccharoseIcon);

		// display the fructose component
		bindToleranceRow(R.string.pref_tol_fructose, R.string.food_free_fructose_content, food.getFructose(), scale, context, fructoseText, fructoseIcon);
		// Hidden first, so it stays hidden when the preference is off or the amounts are missing.
		fructoseGlucoseText.setVisibility(View.GONE);
		if (preferences.isEnabled(R.string.pref_tol_fructose) && food.getFructose() != null) {
			String fructoseGlucose = "";
			if (food.getFructose().getAmount() != null && food.getFructose().getGlucoseAmount() != null) {
				// Example: fructose 6 and glucose 4 per 100 with scale 50 give "3" and "2", both
				// with the g-per-portion unit.
				Float fructose = food.getFructose().getAmount() / 100;
				Float fructoseScaled = fructose * scale;
				Float glucose = food.getFructose().getGlucoseAmount() / 100;
				Float glucoseScaled = glucose * scale;
				fructoseGlucose = context.getString(R.string.food_fructose_content) + " " +
					numberFormat.format(fructoseScaled) + " " + context.getString(R.string.food_unit_g_portion) + " | " +
					context.getString(R.string.food_glucose_content) + " " +
					numberFormat.format(glucoseScaled) + " " + context.getString(R.string.food_unit_g_portion) + " ";
			}
			// The string is longer than 1 only if the amounts line was built, so a ratio alone is
			// never shown.
			if (fructoseGlucose.length() > 1 && food.getFructose().getRatio() != null) {
				fructoseGlucose += "| " +
					context.getString(R.string.food_fructose_ratio) + "&nbsp;" +
					numberFormat.format(food.getFructose().getRatio());
			}
			if (fructoseGlucose.length() > 1) {
				fructoseGlucoseText.setText(Html.fromHtml(fructoseGlucose));
				fructoseGlucoseText.setVisibility(View.VISIBLE);
			}
		}

		// display the sorbit and oligos components
		bindToleranceRow(R.string.pref_tol_sorbit, R.string.food_sorbit_content, food.getSorbitol(), scale, context, sorbitText, sorbitIcon);
		// The oligos row follows the same bindToleranceRow rules as the rows above.
		bindToleranceRow(R.string.pref_tol_oligos, R.string.food_oligos_content, food.getOligos(), scale, context, oligosText, oligosIcon);

		// display the sorbit component
		bindToleranceRow(R.string.pref_tol_sorbit, R.string.food_sorbit_content, food.getSorbitol(), scale, context, sorbitText, sorbitIcon);

		// display the lactose component
		bindToleranceRow(R.string.pref_tol_lactose, R.string.food_lactose_content, food.getLactose(), scale, context, lactoseText, lactoseIcon);

		// display the salicylat component
		bindToleranceRow(R.string.pref_tol_salicylat, R.string.food_salicylat_content, food.getSalicylate(), scale, context, salicylatText, salicylatIcon);

		// display the nickel component
		bindToleranceRow(R.string.pref_tol_nickel, R.string.food_nickel_content, food.getNickel(), scale, context, nickelText, nickelIcon);

		// display the gluten component
		if (preferences.isEnabled(R.string.pref_tol_gluten) && food.getGluten() != null) {
			// levelFromValue 1 to 5 selects rarely, possible, no, yes and no normally. A higher
			// value keeps only the gluten prefix, and 0 or less hides the text.
			if (food.getGluten().getLevelFromValue() > 0) {
				String gluten = context.getString(R.string.food_gluten_content) + " ";
				switch (food.getGluten().getLevelFromValue()) {
					case 1: gluten += context.getString(R.string.food_rarely); break;
					case 2: gluten += context.getString(R.string.food_possible); break;
					case 3: gluten += context.getString(R.string.food_no); break;
					case 4: gluten += context.getString(R.string.food_yes); break;
					case 5: gluten += context.getString(R.string.food_no_normally); break;
				}
				glutenText.setText(Html.fromHtml(gluten));
				glutenText.setVisibility(View.VISIBLE);
			} else {
				glutenText.setVisibility(View.GONE);
			}
			// The icon shows whenever gluten is enabled and present, even when the text is hidden.
			// It is tinted with getLevel(), a different getter from getLevelFromValue().
			glutenIcon.setVisibility(View.VISIBLE);
			tintIconBackground(glutenIcon, food.getGluten().getLevel());
		} else {
			glutenText.setVisibility(View.GONE);
			glutenIcon.setVisibility(View.GONE);
		}

		// hide content related icons for category 14
		if (food.getCategory().getId() == 14)  {
			// Runs after the rows are bound, so it overrides their icon visibility for category
			// 14. Tyramine, fructose, oligos and saccharose icons keep the state they were given.
			salicylatIcon.setVisibility(View.GONE);
			fodmapIcon.setVisibility(View.GONE);
			glutenIcon.setVisibility(View.GONE);
			lactoseIcon.setVisibility(View.GONE);
			histamineIcon.setVisibility(View.GONE);
			sorbitIcon.setVisibility(View.GONE);
			nickelIcon.setVisibility(View.GONE);
		}

		// build the comment text from the note and the tolerance comments
		String comment = "";
		boolean hasNote = false;
		boolean hasComment = false;
		if (food.getNote() != null && food.getNote().length() > 0) {
			comment += food.getNote();
			// The double break separates the food's note from the tolerance comments that may
			// follow.
			comment += "<br /><br />";
			hasNote = true;
		}
		// With FODMAP enabled, the overall FODMAP note replaces the per-sugar notes in the else
		// branch.
		if (preferences.isEnabled(R.string.pref_tol_fodmap)) {

			// overall FODMAP evaluation
			if (food.getFodmap().getNote() != null) {
				comment += "<b>" + context.getString(R.string.food_fodmap_shortcut) + "</b>: " + food.getFodmap().getNote() + "<br />";
				hasComment = true;
			}

		} else {

			// fructose
			if (preferences.isEnabled(R.string.pref_tol_fructose) && food.getFructose() != null && food.getFructose().getNote() != null) {
				comment +=
					"<b>" + context.getString(R.string.food_fructose_shortcut) + "</b>: " +
					food.getFructose().getNote() + "<br />";
				hasComment = true;
			}

			// sorbitol
			if (preferences.isEnabled(R.string.pref_tol_sorbit) && food.getSorbitol() != null && food.getSorbitol().getNote() != null) {
				if (food.getSorbitol().getNote() != null) {
					comment +=
						"<b>" + context.getString(R.string.food_sorbit_shortcut) + "</b>: " +
						food.getSorbitol().getNote() + "<br />";
					hasComment = true;
				}
			}

			// oligos
			if (preferences.isEnabled(R.string.pref_tol_oligos) && food.getOligos() != null && food.getOligos().getNote() != null) {
				comment +=
					"<b>" + context.getString(R.string.food_oligos_shortcut) + "</b>: " +
					food.getOligos().getNote() + "<br />";
				hasComment = true;
			}

			// lactose
			if (preferences.isEnabled(R.string.pref_tol_lactose) && food.getLactose() != null && food.getLactose().getNote() != null) {
				comment +=
					"<b>" + context.getString(R.string.food_lactose_shortcut) + "</b>: " +
					food.getLactose().getNote() + "<br />";
				hasComment = true;
			}

		}

		if (food.getHistamine() != null && food.getHistamine().getNote() != null) {
			// With histamine enabled, the note gets the histamine label whatever the tyramine
			// setting. If only tyramine is enabled, the same note gets the tyramine label. With
			// neither enabled, it is skipped.
			if ((preferences.isEnabled(R.string.pref_tol_histamine) && preferences.isEnabled(R.string.pref_tol_tyramine)) ||
				(preferences.isEnabled(R.string.pref_tol_histamine))) {
				comment +=
					"<b>" + context.getString(R.string.food_histamine_shortcut) + "</b>: " +
					food.getHistamine().getNote() + "<br />";
				hasComment = true;
			} else if (preferences.isEnabled(R.string.pref_tol_tyramine)) {
				comment +=
					"<b>" + context.getString(R.string.food_tyramine_shortcut) + "</b>: " +
					food.getHistamine().getNote() + "<br />";
				hasComment = true;
			}
		}

		// salicylat
		if (preferences.isEnabled(R.string.pref_tol_salicylat) && food.getSalicylate() != null && food.getSalicylate().getNote() != null) {
			comment +=
				"<b>" + context.getString(R.string.food_salicylat_shortcut) + "</b>: " +
				food.getSalicylate().getNote() + "<br />";
			hasComment = true;
		}

		// gluten
		if (preferences.isEnabled(R.string.pref_tol_gluten) && food.getGluten() != null && food.getGluten().getNote() != null) {
			comment +=
				"<b>" + context.getString(R.string.food_gluten_shortcut) + "</b>: " +
				food.getGluten().getNote() + "<br />";
			hasComment = true;
		}

		// display comment field
		if (comment.length() > 0) {
			// Example: "Note<br /><br />" becomes "Note<br />", because the $ anchor removes only
			// the last break.
			if (hasNote && !hasComment) {
				// drop the trailing line break when only the note is shown
				comment = comment.replaceFirst("<br />$", "");
			}
			commentText.setText(Html.fromHtml(comment));
		} else {
			// An empty comment still sets a blank text, so the visible view shows nothing from an
			// earlier bind.
			commentText.setText(Html.fromHtml(" "));
		}
		commentText.setVisibility(View.VISIBLE);

		// display the source button
		sourceButton.setVisibility(food.getTags() != null ? View.VISIBLE : View.GONE);

		// display the wiki page URL button
		wikiButton.setVisibility(food.getUrl() != null ? View.VISIBLE : View.GONE);
	}

	public void openComment() {
		// food must be set. Only its number is passed to the comment screen.
		AddCommentActivity_.createBuilder(getContext()).setFoodId(food.getNumber()).start();
	}

	public void openWikiPage() {
		// getUrl() is the data of a view intent. The wiki button is visible only when it is
		// non-null.
		Intent wikiIntent = new Intent(Intent.ACTION_VIEW, food.getUrl());
		getContext().startActivity(wikiIntent);
	}

	public void openSource() {
		// The source screen gets both the category id and the food number of the bound food.
		FoodSourceActivity_.createBuilder(getContext())
			.setCategoryId(food.getCategory().getId())
			.setFoodId(food.getNumber())
			.start();
	}

	public FoodItem getFood() {
		return food;
	}

	/**
	 * Setting a food does not redraw the view; bindFood() must be called afterwards.
	 */
	public void setFood(FoodItem food) {
		this.food = food;
	}

	public void setFoodDetailsViewListener(FoodDetailsViewListener listener) {
		this.listener = listener;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setUserComment(Comment userComment) {
		this.userComment = userComment;
	}

}
