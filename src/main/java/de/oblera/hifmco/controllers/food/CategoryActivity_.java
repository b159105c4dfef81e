/*
 * Concrete category screen built on CategoryActivityBase. onCreate makes its own
 * OnViewChangedNotifier current, registers itself, and sets mFoodRepository and mCategoryId from
 * the "mCategoryId" extra. After super.onCreate it restores the previous notifier and sets
 * R.layout.category_activity. Each setContentView overload then notifies this listener, whose
 * onViewChanged binds the toolbar and calls setupViews. CategoryBuilder builds the launching
 * intent from a framework Fragment.
 */
package de.oblera.hifmco.controllers.food;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.R;
import de.oblera.hifmco.repository.SharedFoodRepository;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryActivity_ extends CategoryActivityBase
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static CategoryBuilder createBuilder(Fragment fragment) {
        return new CategoryBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so it can be put back after super.onCreate. While
        // onViewChangedNotifier_ is the current one, the registration in initFields goes to it and
        // not to the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
            .replaceNotifier(onViewChangedNotifier_);
        // This runs before super.onCreate, so mFoodRepository and mCategoryId are set before
        // setupViews uses them for the title and the list fragment.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Going through the overridden setContentView fires notifyViewChanged, which leads to
        // onViewChanged and so to setupViews, so the screen is set up from this call.
        setContentView(R.layout.category_activity);
    }

    private void initFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);

        mFoodRepository = SharedFoodRepository.getInstance(this);
        readExtras();

    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mCategoryId")) {
                // When the key is absent, mCategoryId keeps its current value, which is 0 on a
                // fresh instance.
                mCategoryId = (extras_.getInt("mCategoryId"));
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * Only mCategoryId is refreshed for the new intent. setupViews is not called again, so the
     * title and the list keep showing the earlier category.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        // mToolbar must be bound before setupViews installs it as the action bar.
        setupViews();

    }

    /**
     * The lookup searches the whole activity window, so R.id.toolbar must be somewhere in the
     * layout that was set.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class CategoryBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CategoryBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        /**
         * The activity of the fragment becomes the intent's context, and the fragment is kept.
         * startForResult then launches through fragment.startActivityForResult, so the result goes
         * back to that fragment.
         */
        public CategoryBuilder(Fragment fragment) {
            super(fragment.getActivity(), CategoryActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stores the id under "mCategoryId" as an int. readExtras reads the same key with getInt.
         */
        public CategoryBuilder setCategoryId(int mCategoryId) {
            return super.extra("mCategoryId", mCategoryId);
        }

    }

}
