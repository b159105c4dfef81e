/*
 * Wires the sources-list screen into SourcesListActivity. onCreate makes this instance's notifier
 * current, registers the activity and fetches the shared food repository. It then runs the parent
 * onCreate, restores the previous notifier and sets the layout. Each setContentView overload
 * notifies the listener, which finds the list and toolbar and calls setupViews, so the repository
 * must already be present. The nested builder starts this screen with no extras.
 */
package de.oblera.hifmco.controllers.about;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.R;
import de.oblera.hifmco.repository.SharedFoodRepository;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneralSourcesActivity_
    extends SourcesListActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Holds this activity's view-change listener while onCreate has it installed as the current
     * notifier.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousAnnotationHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
        // Triggers onViewChanged through the override below, which binds the views and calls
        // setupViews.
        setContentView(R.layout.info_sources_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-binds the list and toolbar and re-runs setupViews.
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
        // Fetched before super.onCreate and before the layout is set, because setupViews
        // subscribes to the repository as soon as the views are bound.
        repository = SharedFoodRepository.getInstance(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the type of the assignment target decides T.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        recyclerView = ((RecyclerView) finder.internalFindViewById(R.id.list));
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        // Needs recyclerView, toolbar and repository all set; the first two come from the lines
        // above, the repository from initInjections.
        setupViews();
    }

    public static GeneralSourcesActivity_.SourcesIntentBuilder builder(Context context) {
        return new GeneralSourcesActivity_.SourcesIntentBuilder(context);
    }

    public static class SourcesIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<GeneralSourcesActivity_.SourcesIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public SourcesIntentBuilder(Context context) {
            super(context, GeneralSourcesActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then activity; with a non-activity
            // context the result request is dropped and a plain start is used.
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
