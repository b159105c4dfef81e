/*
 * Wires the main info screen into InfoListActivity. onCreate makes this instance's notifier
 * current, registers the activity and fetches the intolerance preferences. It then runs the parent
 * onCreate, restores the prior notifier and sets the layout. Each setContentView overload notifies
 * the listener, which binds the toolbar, six buttons and their container and calls setupViews. The
 * preferences are later read when the feedback mail is built. The nested builder starts the screen
 * with no extras.
 */
package de.oblera.hifmco.controllers.about;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.oblera.hifmco.R;
import de.oblera.hifmco.data.IntolerancePreferencesSingleton;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoActivity_
    extends InfoListActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Receives this activity as listener only while onCreate has it installed as the current
     * notifier.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap routes the registration made in initInjections to this instance; the notifier
        // returned is restored right after the parent onCreate.
        OnViewChangedNotifier previousAnnotationHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
        // Set last so the override below fires onViewChanged once the notifier holds this
        // activity.
        setContentView(R.layout.info_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-binds all buttons and re-runs setupViews, which adds the guide
        // headers and buttons to the container each time.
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

    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((org.androidannotations.api.view.OnViewChangedListener) this));
        // Obtained before the layout is set; InfoListActivity uses it in onClick to list enabled
        // tolerances in the feedback mail.
        preferences = IntolerancePreferencesSingleton.getInstance(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the assignment target fixes T.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        appUseButton = ((Button) finder.internalFindViewById(R.id.app_use));
        sourcesButton = ((Button) finder.internalFindViewById(R.id.sources));
        blogButton = ((Button) finder.internalFindViewById(R.id.blog));
        privacyButton = ((Button) finder.internalFindViewById(R.id.privacy));
        feedbackButton = ((Button) finder.internalFindViewById(R.id.feedback));
        appRecommendButton = ((Button) finder.internalFindViewById(R.id.app_recommend));
        buttonContainer = ((ViewGroup) finder.internalFindViewById(R.id.info_cont));
        // All seven views must be bound first, since setupViews sets listeners on each button and
        // fills buttonContainer.
        setupViews();
    }

    public static InfoActivity_.InfoIntentBuilder builder(Context context) {
        return new InfoActivity_.InfoIntentBuilder(context);
    }

    public static class InfoIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<InfoActivity_.InfoIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public InfoIntentBuilder(Context context) {
            super(context, InfoActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Launch source priority is support fragment, then platform fragment, then activity; a
            // non-activity context starts without a result and ignores requestCode.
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

    }

}
