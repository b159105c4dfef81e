package de.oblera.hifmco.controllers.food;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.e;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.oblera.hifmco.R;
import de.oblera.hifmco.data.CommentDatabaseSingleton;
import de.oblera.hifmco.repository.SharedFoodRepository;
import de.oblera.hifmco.views.RatingView;

import org.a.a.b.c_2;

/**
 * Activity for writing a comment on one food. The food id comes from the "mFoodId" extra, and the
 * views are bound from R.layout.comment_activity before applyLocale runs.
 */
public final class AddCommentActivity_ extends CommentActivityBase
    implements org.a.a.b.a_2, org.a.a.b.b_2 {

    private final c_2 onViewChangedNotifier_ = new c_2();

    public static AddCommentBuilder createBuilder(Context context) {
        return new AddCommentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousNotifier = c_2
            .a(onViewChangedNotifier_);
        // Fields and extras are filled before super.onCreate, so mCommentService, mFoodRepository
        // and mFoodId are already set when applyLocale later reads them.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
        // The layout is set after super.onCreate and after previousNotifier is restored. It must
        // exist before a(hasViews) looks up the toolbar, input, background and rating views.
        setContentView(R.layout.comment_activity);
    }

    private void initFields(Bundle savedInstanceState) {
        c_2.a((org.a.a.b.b_2) this);

        mCommentService = CommentDatabaseSingleton.getInstance(this);
        mFoodRepository = SharedFoodRepository.getInstance(this);
        readExtras();

    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mFoodId")) {
                // The key must match the one written by setFoodId. Without the extra, mFoodId
                // stays null.
                mFoodId = ((Integer) extras_.getSerializable("mFoodId"));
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
        // Re-reading lets a new intent's food id replace the old one. A key absent from the new
        // intent leaves the previous value.
        readExtras();
    }

    @Override
    public void a(org.a.a.b.a_2 hasViews) {
        mToolbar = ((Toolbar) hasViews.a_(R.id.toolbar));
        mCommentInput = ((TextView) hasViews.a_(R.id.edit_comment));
        background = hasViews.a_(R.id.background);
        ratingBar = ((RatingView) hasViews.a_(R.id.rating));
        // This runs last because applyLocale dereferences the views bound just above.
        applyLocale();
    }

    @Override
    public <T extends View> T a_(int id) {
        return findViewById(id);
    }

    public static class AddCommentBuilder
        extends org.a.a.a.a_2<AddCommentBuilder> {

        private Fragment fragment;
        private e supportFragment;

        public AddCommentBuilder(Context context) {
            super(context, AddCommentActivity_.class);
        }

        public AddCommentBuilder setFoodId(Integer mFoodId) {
            return super.a("mFoodId", mFoodId);
        }

        /**
         * Launch order is support fragment, then framework fragment, then an Activity with
         * requestCode. Any other b is started without requestCode, so no result comes back.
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
