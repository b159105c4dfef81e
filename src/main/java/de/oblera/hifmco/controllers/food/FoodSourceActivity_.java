/*
 * Concrete source screen built on FoodSourceActivityBase. onCreate makes its own
 * OnViewChangedNotifier current, registers itself, sets mRepository, and reads the "mCategoryId"
 * and "mFoodId" extras. It then calls super.onCreate, restores the previous notifier and sets
 * R.layout.info_sources_activity. Each setContentView overload notifies this listener, and
 * onViewChanged binds the toolbar and the list and runs setupViews. FoodSourceBuilder builds the
 * intent that carries both extras.
 */
package de.oblera.hifmco.controllers.food;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.R;
import de.oblera.hifmco.repository.SharedFoodRepository;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoodSourceActivity_ extends FoodSourceActivityBase
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FoodSourceBuilder createBuilder(Context context) {
        return new FoodSourceBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored after super.onCreate. Meanwhile the
        // registration in initFields goes to onViewChangedNotifier_, the notifier that the
        // setContentView overloads fire.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
            .replaceNotifier(onViewChangedNotifier_);
        // Fields are filled before super.onCreate, so mRepository and mFoodId are set when
        // setupViews loads the food.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout must be set before onViewChanged(hasViews) looks up the toolbar and the list.
        setContentView(R.layout.info_sources_activity);
    }

    private void initFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);

        // The same SharedFoodRepository instance per context lookup supplies the food whose tags
        // are listed.
        mRepository = SharedFoodRepository.getInstance(this);
        readExtras();

    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mCategoryId")) {
                // A missing extra leaves the field at its current value, 0 on a fresh instance.
                // With no "mFoodId", setupViews asks for food 0.
                mCategoryId = (extras_.getInt("mCategoryId"));
            }
            if (extras_.containsKey("mFoodId")) {
                mFoodId = (extras_.getInt("mFoodId"));
            }
        }
    }

    /**
     * Every overload notifies, so each setContentView call runs setupViews again. That rebuilds
     * the adapter and adds one more divider decoration to mSourceList.
     */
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

    @Override
    public void setIntent(Intent newIntent) {
        // The extras are re-read for the new intent, but the list is not reloaded until setupViews
        // runs again.
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mSourceList = ((RecyclerView) hasViews.internalFindViewById(R.id.list));
        // This runs after both views are bound, because setupViews installs the layout manager
        // and adapter on mSourceList.
        setupViews();

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The search covers the whole activity window, so R.id.toolbar and R.id.list must be in
        // the layout that was set.
        return findViewById(id);
    }

    public static class FoodSourceBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<FoodSourceBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        /**
         * Any Context is accepted. startForResult uses a requestCode only when this context is an
         * Activity.
         */
        public FoodSourceBuilder(Context context) {
            super(context, FoodSourceActivity_.class);
        }

        /**
         * The value is written as an int under "mCategoryId", the key and type that readExtras
         * reads with getInt.
         */
        public FoodSourceBuilder setCategoryId(int mCategoryId) {
            return super.extra("mCategoryId", mCategoryId);
        }

        /**
         * The value is written as an int under "mFoodId". It becomes mFoodId, the id setupViews
         * loads.
         */
        public FoodSourceBuilder setFoodId(int mFoodId) {
            return super.extra("mFoodId", mFoodId);
        }

        /**
         * Launch order is support fragment, then framework fragment, then an Activity with
         * requestCode. Any other context starts without requestCode and returns no result.
         */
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

    }

}
