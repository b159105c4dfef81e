/*
 * Base screen for writing and saving the user's comment and rating on one food. setupViews expects
 * the four views, mFoodRepository, mCommentService and mFoodId to be set. It loads the food,
 * titles the screen with its name, tints the background, and fills the input and rating from the
 * stored comment. The done menu item builds a Comment from the current input and rating, saves it
 * through mCommentService, and finishes the activity when the save completes.
 */
package de.oblera.hifmco.controllers.food;

import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.LocalizedActivity;
import de.oblera.hifmco.food.Comment;
import de.oblera.hifmco.data.CommentDatabase;
import de.oblera.hifmco.repository.FoodRepository;
import de.oblera.hifmco.views.RatingView;

public class CommentActivityBase extends LocalizedActivity {

    protected CommentDatabase mCommentService;

    protected FoodRepository mFoodRepository;

    protected Integer mFoodId;

    protected Toolbar mToolbar;
    protected TextView mCommentInput;
    protected View background;
    protected RatingView ratingBar;

    private void setCommentText(String text) {
        mCommentInput.setText(text);
    }

    private void setRating(int rating) {
        ratingBar.setRating(rating);
    }

    /**
     * Called for each comment that loadComments emits. getRating must not be null, because
     * intValue is called on it.
     */
    private void showComment(Comment comment) {
        setCommentText(comment.getText());
        setRating(comment.getRating().intValue());
    }

    /**
     * A new Comment is made on every save. It takes the input text and the rating as they stand at
     * the moment of the click.
     */
    private Comment buildComment() {
        Comment comment = new Comment();
        comment.setText(getCommentText());
        comment.setRating(Integer.valueOf(getRating()));
        return comment;
    }

    private String getCommentText() {
        return mCommentInput.getText().toString();
    }

    private int getRating() {
        return ratingBar.getRating();
    }

    public void setupViews() {
        setSupportActionBar(mToolbar);
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Tint the background with the food's rating, then with the user's own rating once the comment is loaded
        mFoodRepository
                .getFoodById(mFoodId)
                .flatMap(f -> {
                    setTitle(f.getName());
                    // The food's maxRating gives the first tint. This is the colour shown if no
                    // comment arrives, or if every comment has rating 0.
                    int rating = mFoodRepository.maxRating(f);
                    background.setBackgroundColor(f.colorFor(this, rating, false));
                    return mCommentService
                            .loadComments(f)
                            .map(c -> {
                                // Only a positive user rating replaces the tint. For example, a
                                // comment rated 3 recolours with colorFor(this, 3, false), and a
                                // rating of 0 leaves the maxRating colour.
                                if (c.getRating().intValue() > 0) {
                                    background.setBackgroundColor(f.colorFor(this, c.getRating().intValue(), false));
                                }
                                return c;
                            });
                })
                .subscribe(this::showComment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.add_comment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        } else if (itemId == R.id.menu_done) {
            // The food is looked up again by mFoodId, and the built comment is saved for it
            // through flatMap.
            mFoodRepository
                    .getFoodById(mFoodId)
                    .flatMap(food -> mCommentService.saveComment(food, buildComment()))
                    .subscribe(new rx.Observer<Void>() {
                        @Override
                        public void onCompleted() {
                            // The screen closes only when the save stream completes. onNext and
                            // onError do nothing.
                            CommentActivityBase.this.finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Void v) {
                        }
                    });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
