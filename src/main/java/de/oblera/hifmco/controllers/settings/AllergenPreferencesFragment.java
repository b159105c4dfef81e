/*
 * Subclass of the food preference screen that reads an optional flag from its arguments, wires in
 * the shared food repository and intolerance store, and hooks itself to the view-changed notifier.
 * onCreate swaps in this fragment's own notifier around injection and the superclass onCreate, so
 * the listener registered in injectDependencies lands on viewBinder. Once the view exists,
 * onViewCreated fires viewBinder, and onViewChanged calls refreshCommonAllergens. The preferences
 * loaded in onCreate therefore exist before the common-allergen group is kept or dropped. The
 * builder creates instances; withCommonAllergens is the only way to set the flag.
 */
package de.oblera.hifmco.controllers.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.data.IntolerancePreferencesSingleton;
import de.oblera.hifmco.repository.SharedFoodRepository;

public final class AllergenPreferencesFragment
    extends FoodPreferencesFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * Runs inside onCreate while viewBinder is the active notifier, so
     * registerOnViewChangedListener attaches this fragment to viewBinder and not to a notifier
     * from another screen.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        readArguments();
        this.repository = SharedFoodRepository.getInstance(getActivity());
        this.preferenceStore = IntolerancePreferencesSingleton.getInstance(getActivity());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    public static AllergenPreferencesFragment.AllergenPreferencesFragmentBuilder builder() {
        return new AllergenPreferencesFragment.AllergenPreferencesFragmentBuilder();
    }

    /**
     * When there are no arguments or the key is absent, showCommonAllergens keeps its default of
     * false, so the common-allergen group is removed on refresh.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("mShowCommonAllergens")) {
                showCommonAllergens = args.getBoolean("mShowCommonAllergens");
            }
        }
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews provider) {
        // Reached only through viewBinder.notifyViewChanged in onViewCreated, after the preference
        // hierarchy has been inflated.
        refreshCommonAllergens();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because rootView is set only
        // between those two calls.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the swap lasts only for this
        // fragment's injection.
        org.androidannotations.api.view.OnViewChangedNotifier previousValue = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the view built by the preference superclass and does no inflating of its own; it
        // is kept only for internalFindViewById.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This notification must follow super.onViewCreated so the view is complete when
        // onViewChanged runs.
        viewBinder.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    public static class AllergenPreferencesFragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<AllergenPreferencesFragment.AllergenPreferencesFragmentBuilder, FoodPreferencesFragment>
    {


        public FoodPreferencesFragment build() {
            AllergenPreferencesFragment fragment_ = new AllergenPreferencesFragment();
            // withCommonAllergens writes into this same bundle, so it has to be called before build().
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder itself so calls can be chained, for example
         * builder().withCommonAllergens(true).build().
         */
        public AllergenPreferencesFragment.AllergenPreferencesFragmentBuilder withCommonAllergens(boolean showCommonAllergens) {
            args.putBoolean("mShowCommonAllergens", showCommonAllergens);
            return this;
        }

    }

}
