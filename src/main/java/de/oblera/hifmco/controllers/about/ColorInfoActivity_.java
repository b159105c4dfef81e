/*
 * Wires the colour-info screen's layout and intent extras into ToolbarActivity. onCreate first
 * makes this instance's view-change notifier the current one, registers the activity with it and
 * reads the title extra. It then runs the parent onCreate, restores the previous notifier and sets
 * the layout. Each setContentView overload then notifies the listener, so onViewChanged looks up
 * the toolbar and calls setupViews. The nested builder targets this class, stores an optional
 * title resource id under "mTitleId" and launches from a fragment, an activity or a plain context.
 */
package de.oblera.hifmco.controllers.about;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ColorInfoActivity_
    extends ToolbarActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered during onCreate reach it only because onCreate
     * makes it the current notifier first.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier current and returns the prior one, so registration
        // in initInjections and anything done in the parent onCreate attach here; the restore
        // below keeps the swap local to this call.
        OnViewChangedNotifier previousAnnotationHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
        // Set after the notifier swap so the overridden setContentView fires onViewChanged, which
        // needs the toolbar from this layout.
        setContentView(R.layout.info_colors_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs the toolbar lookup and setupViews through onViewChanged.
        annotationHelper.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads extras so titleId follows a replacement intent, not only the launching one.
        readIntentExtras();
    }

    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((org.androidannotations.api.view.OnViewChangedListener) this));
        // Extras are read before super.onCreate, so titleId is already set when the layout
        // triggers setupViews.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mTitleId")) {
                // A missing key leaves titleId at its current value (null until set); the builder
                // stores it as a serializable Integer, hence getSerializable and the cast.
                titleId = ((Integer)(extras_.getSerializable("mTitleId")));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, and a mismatch fails with
        // ClassCastException where the result is assigned.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // setupViews in ToolbarActivity reads titleId, which readIntentExtras filled before this
        // runs.
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        setupViews();
    }

    public static ColorInfoActivity_.ColorInfoIntentBuilder builder(Context context) {
        return new ColorInfoActivity_.ColorInfoIntentBuilder(context);
    }

    public static class ColorInfoIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ColorInfoActivity_.ColorInfoIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ColorInfoIntentBuilder(Context context) {
            super(context, ColorInfoActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Launch priority is support fragment, then platform fragment, then activity context;
            // a non-activity context can only start without a result, so requestCode is dropped
            // there, and the support-fragment path passes no launch options.
            if (this.supportFragment!= null) {
                this.supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (this.fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * For example, withTitleId(R.string.info_item_app_use) from InfoListActivity puts the
         * boxed id under "mTitleId" for readIntentExtras to read back.
         */
        public ColorInfoActivity_.ColorInfoIntentBuilder withTitleId(Integer titleId) {
            return super.extra("mTitleId", titleId);
        }
    }

}
