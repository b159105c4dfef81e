package de.oblera.hifmco.controllers;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.MenuItem;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.food.FoodListArgsFragment;
import de.oblera.hifmco.controllers.food.FoodListFragment;
import de.oblera.hifmco.views.SearchBox;

import java.util.List;

public abstract class SearchableActivity extends LocalizedActivity implements SearchBox.SearchListener {
    private SearchBox searchBox;
    private FoodListFragment searchFragment;

    protected void setupViews() {
        searchBox = (SearchBox) this.findViewById(R.id.searchbox);
        searchBox.setListener(this);
        searchBox.setActivity(this);
        searchBox.setRevealMenuItem(R.id.menu_search);

        // Looked up by tag so a fragment left from an earlier instance is reused. The tag must
        // match the one used when adding.
        searchFragment = (FoodListFragment) this.getFragmentManager().findFragmentByTag("searchFragment");
    }

    @Override
    public void onSearchOpened() {
        // ignore the event
    }

    @Override
    public void onSearchClosed() {
        // There is nothing to remove if no search has started.
        if (searchFragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(searchFragment);
            transaction.commit();
            // Cleared so the next search text adds a fresh fragment.
            searchFragment = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search box first instead of leaving.
        if (searchBox.isOpen()) {
            searchBox.close();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The search box's voice search reports here: its first recognized text is searched.
        if (requestCode == 0x5000 && resultCode == RESULT_OK && data != null) {
            List<String> texts = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (texts != null && !texts.isEmpty()) {
                searchBox.setQueryString(texts.get(0));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSearchTextChanged(String text) {
        // The first text adds the result fragment. Later text only updates its search.
        if (searchFragment == null) {
            searchFragment = FoodListArgsFragment.createBuilder()
                    .setCategoryId(0)
                    .setFilter(text)
                    .build();

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content, searchFragment, "searchFragment");
            transaction.commit();
        } else {
            searchFragment.search(text);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.menu_search) {
            // Handled here. Other items fall through to the next handler.
            searchBox.open();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
