package de.oblera.hifmco.controllers.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Settings activity built around preferences_activity. onViewChanged(provider) sets toolbar and
 * preferenceFragment before setupViews runs, because setupViews adds the main settings fragment
 * only while preferenceFragment is still null.
 */
public final class PreferenceActivity_
    extends SettingsBaseActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public static PreferenceActivity_.PreferenceActivityBuilder builder(Context context) {
        return new PreferenceActivity_.PreferenceActivityBuilder(context);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    private Fragment findPreferenceFragment(int id) {
        return this.getFragmentManager().findFragmentById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews provider) {
        this.toolbar = (android.support.v7.widget.Toolbar) provider.internalFindViewById(de.oblera.hifmco.R.id.toolbar);
        // Whatever fragment sits in R.id.pref_fragment must be a PreferenceFragment or this cast
        // throws. When none is found the field stays null, so setupViews adds one; an existing
        // fragment is reused rather than doubled.
        this.preferenceFragment = ((android.preference.PreferenceFragment) findPreferenceFragment(de.oblera.hifmco.R.id.pref_fragment));
        // setupViews passes toolbar on, so it has to be assigned first.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T fails only where the caller uses the result.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned value is handed back once super.onCreate has run; injectDependencies and
        // super.onCreate must stay between the two calls.
        org.androidannotations.api.view.OnViewChangedNotifier previousValue = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousValue);
        // The layout is set only after the previous value is restored.
        setContentView(de.oblera.hifmco.R.layout.preferences_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three setContentView overloads call viewHelper.notifyViewChanged after the view is set, so they
        // behave alike.
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    public static class PreferenceActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PreferenceActivity_.PreferenceActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PreferenceActivityBuilder(Context context) {
            super(context, PreferenceActivity_.class);
        }

        /**
         * Launch order: supportFragment, then fragment, then context when it is an Activity. Otherwise
         * startActivity is used and requestCode is not passed on.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        android.support.v4.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
