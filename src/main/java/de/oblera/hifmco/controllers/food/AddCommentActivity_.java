package de.oblera.hifmco.controllers.food;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.oblera.hifmco.R;
import de.oblera.hifmco.data.CommentDatabaseSingleton;
import de.oblera.hifmco.repository.SharedFoodRepository;
import de.oblera.hifmco.views.RatingView;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Activity for writing a comment on one food. The food id comes from the "mFoodId" extra, and the
 * views are bound from R.layout.comment_activity before setupViews runs.
 */
public final class AddCommentActivity_ extends CommentActivityBase
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AddCommentBuilder createBuilder(Context context) {
        return new AddCommentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
            .replaceNotifier(onViewChangedNotifier_);
        // Fields and extras are filled before super.onCreate, so mCommentService, mFoodRepository
        // and mFoodId are already set when setupViews later reads them.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate and after previousNotifier is restored. It must
        // exist before onViewChanged(hasViews) looks up the toolbar, input, background and rating views.
        setContentView(R.layout.comment_activity);
    }

    private void initFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);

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
        super.setIntent(newIntent);
        // Re-reading lets a new intent's food id replace the old one. A key absent from the new
        // intent leaves the previous value.
        readExtras();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mCommentInput = ((TextView) hasViews.internalFindViewById(R.id.edit_comment));
        background = hasViews.internalFindViewById(R.id.background);
        ratingBar = ((RatingView) hasViews.internalFindViewById(R.id.rating));
        // This runs last because setupViews dereferences the views bound just above.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class AddCommentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<AddCommentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AddCommentBuilder(Context context) {
            super(context, AddCommentActivity_.class);
        }

        public AddCommentBuilder setFoodId(Integer mFoodId) {
            return super.extra("mFoodId", mFoodId);
        }

        /**
         * Launch order is support fragment, then framework fragment, then an Activity with
         * requestCode. Any other context is started without requestCode, so no result comes back.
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
