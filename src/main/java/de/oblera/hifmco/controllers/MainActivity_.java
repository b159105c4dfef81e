package de.oblera.hifmco.controllers;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.R;
import de.oblera.hifmco.data.IntolerancePreferencesSingleton;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class MainActivity_ extends MainActivityBase implements a_2, b_2 {


    private final c_2 injectionHelper = new c_2();


    /**
     * Must run before super.onCreate, because MainActivityBase.onCreate reads
     * preferences.isFirstStart().
     */
    private void injectDependencies(Bundle savedInstanceState) {
        c_2.a((b_2) this);
        // MainActivityBase
        preferences = IntolerancePreferencesSingleton.getInstance(this);
    }

    @Override
    public void a(a_2 hasViews) {
        // setupViews() looks up the search box, so the content view must already be set.
        toolbar = (Toolbar) hasViews.a_(R.id.toolbar);
        this.setupViews();
    }


    @Override
    public <T extends View> T a_(int id) {
        return (T) findViewById(id);
    }


    @Override

    public void onCreate(Bundle savedInstanceState) {
        c_2 previousInjectionHelper = c_2.a(injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousInjectionHelper);
        // Set after super.onCreate. Every setContentView overload binds views and runs
        // setupViews().
        setContentView(R.layout.main_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super so the views being looked up already exist.
        injectionHelper.a((a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.a((a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.a((a_2) this);
    }
}
