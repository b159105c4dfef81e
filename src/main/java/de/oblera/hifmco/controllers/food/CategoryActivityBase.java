/*
 * Base screen for one food category. setupViews installs mToolbar as the action bar, titles it
 * with the category's label from mFoodRepository, and puts a FoodListFragment for mCategoryId into
 * R.id.content under the tag "foodList". Subclasses must set mToolbar, mFoodRepository and
 * mCategoryId before setupViews runs. The home item navigates up to the parent screen.
 */
package de.oblera.hifmco.controllers.food;

import android.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.SearchableActivity;
import de.oblera.hifmco.repository.FoodRepository;

public class CategoryActivityBase extends SearchableActivity {

    protected Toolbar mToolbar;

    protected int mCategoryId;

    protected FoodRepository mFoodRepository;

    private FoodListFragment foodListFragment;

    @Override
    public void setupViews() {
        super.setupViews();
        setSupportActionBar(mToolbar);
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // mCategoryId must name a category that mFoodRepository knows, because getLabel is called
        // on the result with no check.
        actionBar.setTitle(mFoodRepository.getCategory(mCategoryId).getLabel());
        // The fragment is looked up by tag first: when the activity is recreated, the fragment
        // manager restores the old list, and adding a new one would stack a second list in
        // R.id.content.
        foodListFragment = (FoodListFragment) getFragmentManager().findFragmentByTag("foodList");
        if (foodListFragment == null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            foodListFragment = FoodListArgsFragment.createBuilder().setCategoryId(mCategoryId).build();
            transaction.add(R.id.content, foodListFragment, "foodList");
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.category, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
