/*
 * Fragment shown on first start that hosts the food preferences as a child and wires its toolbar
 * through the view-changed notifier. onCreate makes viewBinder the active notifier while injection
 * registers this fragment as a listener and loads the intolerance store. After the view is
 * created, the notification finds the toolbar and adds the allergen screen. The builder passes no
 * withCommonAllergens flag to that screen, so its common allergens group is removed.
 */
package de.oblera.hifmco.controllers.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.data.IntolerancePreferencesSingleton;

/**
 * Container that inflates initial_settings_fragment and opens the food preferences from
 * onViewChanged(provider).
 */
public final class InitialSettingsFragment
    extends SettingsContainerFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * Registration must happen while viewBinder is the active notifier, which onCreate arranges
     * before calling this.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        this.preferenceStore = IntolerancePreferencesSingleton.getInstance(getActivity());
    }

    public static InitialSettingsFragmentBuilder builder() {
        return new InitialSettingsFragmentBuilder();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews provider) {
        // The layout must contain R.id.toolbar. The lookup goes through internalFindViewById,
        // which reads rootView.
        this.toolbar = ((android.support.v7.widget.Toolbar) provider.internalFindViewById(de.oblera.hifmco.R.id.toolbar));
        showFoodPreferences();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, that is before onCreateView has stored rootView or
        // after onDestroyView cleared it.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousValue = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The plain Fragment superclass chain gives no view unless a superclass overrides
        // onCreateView, so the layout is inflated here. Passing false for attach leaves adding the
        // view to the fragment manager.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(de.oblera.hifmco.R.layout.initial_settings_fragment, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // toolbar is cleared together with rootView so no view from the destroyed hierarchy is
        // kept.
        toolbar = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated so the toolbar can be found and the child fragment
        // container exists.
        viewBinder.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    public static class InitialSettingsFragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<InitialSettingsFragmentBuilder, SettingsContainerFragment>
    {


        public SettingsContainerFragment build() {
            InitialSettingsFragment fragment_ = new InitialSettingsFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
