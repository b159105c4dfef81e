package de.oblera.hifmco.controllers.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Settings activity built around preferences_activity. a(provider) sets toolbar and
 * preferenceFragment before applyLocale runs, because applyLocale adds the main settings fragment
 * only while preferenceFragment is still null.
 */
public final class PreferenceActivity_
    extends SettingsBaseActivity
    implements org.a.a.b.a_2, org.a.a.b.b_2
{

    private final org.a.a.b.c_2 viewHelper = new org.a.a.b.c_2();

    public static PreferenceActivity_.PreferenceActivityBuilder builder(Context context) {
        return new PreferenceActivity_.PreferenceActivityBuilder(context);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
    }

    private Fragment findPreferenceFragment(int id) {
        return this.getFragmentManager().findFragmentById(id);
    }

    @Override
    public void a(org.a.a.b.a_2 provider) {
        this.toolbar = (android.support.v7.widget.Toolbar) provider.a_(de.oblera.hifmco.R.id.toolbar);
        // Whatever fragment sits in R.id.pref_fragment must be a PreferenceFragment or this cast
        // throws. When none is found the field stays null, so applyLocale adds one; an existing
        // fragment is reused rather than doubled.
        this.preferenceFragment = ((android.preference.PreferenceFragment) findPreferenceFragment(de.oblera.hifmco.R.id.pref_fragment));
        // applyLocale passes toolbar on, so it has to be assigned first.
        applyLocale();
    }

    @Override
    public <T extends View> T a_(int id) {
        // Unchecked cast: a wrong T fails only where the caller uses the result.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned value is handed back once super.onCreate has run; injectDependencies and
        // super.onCreate must stay between the two calls.
        org.a.a.b.c_2 previousValue = org.a.a.b.c_2.a(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previousValue);
        // The layout is set only after the previous value is restored.
        setContentView(de.oblera.hifmco.R.layout.preferences_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three setContentView overloads call viewHelper.a after the view is set, so they
        // behave alike.
        super.setContentView(layoutResID);
        viewHelper.a(((org.a.a.b.a_2) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.a(((org.a.a.b.a_2) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.a(((org.a.a.b.a_2) this));
    }

    public static class PreferenceActivityBuilder
        extends org.a.a.a.a_2<PreferenceActivity_.PreferenceActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.e supportFragment;

        public PreferenceActivityBuilder(Context context) {
            super(context, PreferenceActivity_.class);
        }

        /**
         * Launch order: supportFragment, then fragment, then b when it is an Activity. Otherwise
         * startActivity is used and requestCode is not passed on.
         */
        @Override
        public org.a.a.a.e a(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.a(c, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(c, requestCode, a);
                } else {
                    if (b instanceof Activity) {
                        Activity activity = ((Activity) b);
                        android.support.v4.app.a_2.a(activity, c, requestCode, a);
                    } else {
                        b.startActivity(c, a);
                    }
                }
            }
            return new org.a.a.a.e(b);
        }

    }

}
