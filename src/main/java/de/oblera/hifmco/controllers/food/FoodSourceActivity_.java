package de.oblera.hifmco.controllers.food;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.e;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.R;
import de.oblera.hifmco.repository.SharedFoodRepository;

import org.a.a.b.c_2;

/**
 * Activity listing the sources of one food, chosen by the "mFoodId" and "mCategoryId" int extras.
 */
public final class FoodSourceActivity_ extends FoodSourceActivityBase
    implements org.a.a.b.a_2, org.a.a.b.b_2 {

    private final c_2 onViewChangedNotifier_ = new c_2();

    public static FoodSourceBuilder createBuilder(Context context) {
        return new FoodSourceBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousNotifier = c_2
            .a(onViewChangedNotifier_);
        // Fields are filled before super.onCreate, so mRepository and mFoodId are set when
        // applyLocale loads the food.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
        // The layout must be set before a(hasViews) looks up the toolbar and the list.
        setContentView(R.layout.info_sources_activity);
    }

    private void initFields(Bundle savedInstanceState) {
        c_2.a((org.a.a.b.b_2) this);

        mRepository = SharedFoodRepository.getInstance(this);
        readExtras();

    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // Each key is read independently. A missing one leaves its field at the previous
            // value, which is 0 on first creation.
            if (extras_.containsKey("mCategoryId")) {
                mCategoryId = (extras_.getInt("mCategoryId"));
            }
            if (extras_.containsKey("mFoodId")) {
                mFoodId = (extras_.getInt("mFoodId"));
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    public void a(org.a.a.b.a_2 hasViews) {
        mToolbar = ((Toolbar) hasViews.a_(R.id.toolbar));
        mSourceList = ((RecyclerView) hasViews.a_(R.id.list));
        // This runs after both views are bound, because applyLocale installs the layout manager
        // and adapter on mSourceList.
        applyLocale();

    }

    @Override
    public <T extends View> T a_(int id) {
        return findViewById(id);
    }

    public static class FoodSourceBuilder
        extends org.a.a.a.a_2<FoodSourceBuilder> {

        private Fragment fragment;
        private e supportFragment;

        public FoodSourceBuilder(Context context) {
            super(context, FoodSourceActivity_.class);
        }

        public FoodSourceBuilder setCategoryId(int mCategoryId) {
            return super.a("mCategoryId", mCategoryId);
        }

        public FoodSourceBuilder setFoodId(int mFoodId) {
            // The keys must match the ones read in readExtras.
            return super.a("mFoodId", mFoodId);
        }

        /**
         * Launch order is support fragment, then framework fragment, then an Activity with
         * requestCode. Any other b starts without requestCode and returns no result.
         */
        @Override
        public org.a.a.a.e a(int requestCode) {
            if (supportFragment != null) {
                supportFragment.a(c, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(c, requestCode, a);
                } else {
                    if (b instanceof Activity) {
                        android.support.v4.app.a_2.a(((Activity) b), c, requestCode, a);
                    } else {
                        b.startActivity(c, a);
                    }
                }
            }
            return new org.a.a.a.e(b);
        }

    }

}
