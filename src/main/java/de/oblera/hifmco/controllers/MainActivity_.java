package de.oblera.hifmco.controllers;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.R;
import de.oblera.hifmco.data.IntolerancePreferencesSingleton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivityBase implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();


    /**
     * Must run before super.onCreate, because MainActivityBase.onCreate reads
     * preferences.isFirstStart().
     */
    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // MainActivityBase
        preferences = IntolerancePreferencesSingleton.getInstance(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // setupViews() looks up the search box, so the content view must already be set.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        this.setupViews();
    }


    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


    @Override

    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjectionHelper);
        // Set after super.onCreate. Every setContentView overload binds views and runs
        // setupViews().
        setContentView(R.layout.main_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super so the views being looked up already exist.
        injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged((HasViews) this);
    }
}
