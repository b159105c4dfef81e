package de.oblera.hifmco.controllers.food;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.e;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.R;
import de.oblera.hifmco.repository.SharedFoodRepository;

import org.a.a.b.c_2;

/**
 * Activity showing the foods of one category, chosen by the "mCategoryId" int extra.
 */
public final class CategoryActivity_ extends CategoryActivityBase
    implements org.a.a.b.a_2, org.a.a.b.b_2 {

    private final c_2 onViewChangedNotifier_ = new c_2();

    public static CategoryBuilder createBuilder(Fragment fragment) {
        return new CategoryBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousNotifier = c_2
            .a(onViewChangedNotifier_);
        // This runs before super.onCreate, so mFoodRepository and mCategoryId are set before
        // applyLocale uses them for the title and the list fragment.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
        setContentView(R.layout.category_activity);
    }

    private void initFields(Bundle savedInstanceState) {
        c_2.a((org.a.a.b.b_2) this);

        mFoodRepository = SharedFoodRepository.getInstance(this);
        readExtras();

    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mCategoryId")) {
                // Without the extra, mCategoryId keeps its previous value, which is 0 on first
                // creation.
                mCategoryId = (extras_.getInt("mCategoryId"));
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
        // Re-reading lets a new intent's category replace the old one.
        readExtras();
    }

    @Override
    public void a(org.a.a.b.a_2 hasViews) {
        mToolbar = ((Toolbar) hasViews.a_(R.id.toolbar));
        // mToolbar must be bound before applyLocale installs it as the action bar.
        applyLocale();

    }

    @Override
    public <T extends View> T a_(int id) {
        return findViewById(id);
    }

    public static class CategoryBuilder
        extends org.a.a.a.a_2<CategoryBuilder> {

        private e supportFragment;
        private Fragment fragment;

        public CategoryBuilder(Fragment fragment) {
            // The context comes from getActivity(), so the builder must be created while the
            // fragment is attached.
            super(fragment.getActivity(), CategoryActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public org.a.a.a.e a(int requestCode) {
            if (supportFragment != null) {
                supportFragment.a(c, requestCode);
            } else {
                if (fragment!= null) {
                    // The constructor stores the fragment, so this branch is taken and the result
                    // is delivered to that fragment.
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

        public CategoryBuilder setCategoryId(int mCategoryId) {
            // The key must match the one read in readExtras.
            return super.a("mCategoryId", mCategoryId);
        }

    }

}
