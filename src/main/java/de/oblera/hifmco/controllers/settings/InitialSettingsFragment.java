package de.oblera.hifmco.controllers.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.data.IntolerancePreferencesSingleton;

/**
 * Container that inflates initial_settings_fragment and opens the food preferences from
 * a(provider).
 */
public final class InitialSettingsFragment
    extends SettingsContainerFragment
    implements org.a.a.b.a_2, org.a.a.b.b_2
{

    private View rootView;
    private final org.a.a.b.c_2 viewBinder = new org.a.a.b.c_2();

    private void injectDependencies(Bundle savedInstanceState) {
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
        // The Done handler needs preferenceStore, so it is set before super.onCreate.
        this.preferenceStore = IntolerancePreferencesSingleton.getInstance(getActivity());
    }

    public static InitialSettingsFragmentBuilder builder() {
        return new InitialSettingsFragmentBuilder();
    }

    @Override
    public void a(org.a.a.b.a_2 provider) {
        this.toolbar = ((android.support.v7.widget.Toolbar) provider.a_(de.oblera.hifmco.R.id.toolbar));
        showFoodPreferences();
    }

    @Override
    public <T extends View> T a_(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.a.a.b.c_2 previousValue = org.a.a.b.c_2.a(viewBinder);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previousValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The base Fragment returns no view, so in practice the layout is always inflated here.
        if (this.rootView == null) {
            // attachToRoot is false because the fragment manager attaches the view to container
            // itself.
            this.rootView = inflater.inflate(de.oblera.hifmco.R.layout.initial_settings_fragment, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // toolbar came from this view, so it is dropped together with it.
        toolbar = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewBinder.a(((org.a.a.b.a_2) this));
    }

    public static class InitialSettingsFragmentBuilder
        extends org.a.a.a.c_2<InitialSettingsFragmentBuilder, SettingsContainerFragment>
    {


        public SettingsContainerFragment a() {
            InitialSettingsFragment fragment_ = new InitialSettingsFragment();
            fragment_.setArguments(a);
            return fragment_;
        }

    }

}
