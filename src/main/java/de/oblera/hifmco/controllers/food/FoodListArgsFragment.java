package de.oblera.hifmco.controllers.food;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.R;
import de.oblera.hifmco.repository.SharedFoodRepository;
import de.oblera.hifmco.views.AnimatedExpandableListView;

import org.a.a.b.b_2;
import org.a.a.b.c_2;

/**
 * FoodListFragment configured by arguments: the category id under key "0" and an initial filter
 * under "mFilter". The last search survives recreation under "mSavedFilter".
 */
public final class FoodListArgsFragment extends FoodListFragment
    implements org.a.a.b.a_2, b_2 {

    private View rootView_;
    private final c_2 onViewChangedNotifier_ = new c_2();

    public static FoodListArgsBuilder createBuilder() {
        return new FoodListArgsBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousNotifier = c_2
            .a(onViewChangedNotifier_);
        // Arguments, repository and saved filter are set before super.onCreate, so refresh sees
        // them once the view is created.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The framework Fragment returns null here, so the layout is inflated without attaching,
        // and the container attaches it.
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_foods, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After clearing both, a_ returns null and the old list view is no longer referenced.
        rootView_ = null;
        foodListView = null;
    }

    private void initFields(Bundle savedInstanceState) {
        c_2.a((b_2) this);

        readArguments();
        repository = SharedFoodRepository.getInstance(getActivity());
        restoreFilter(savedInstanceState);

    }

    private void restoreFilter(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // On first creation there is no state, so currentFilter stays null and refresh falls
            // back to the filter argument or the category.
            return;
        }
        currentFilter = savedInstanceState.getString("mSavedFilter");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // null is saved when no search ran, and it restores as no search.
        outState.putString("mSavedFilter", currentFilter);
    }

    private void readArguments() {
        Bundle args_ = this.getArguments();
        if (args_ != null) {
            if (args_.containsKey("0")) {
                // The key "0" must match setCategoryId. Without it, categoryId stays null.
                categoryId = ((Integer) args_.getSerializable("0"));
            }
            if (args_.containsKey("mFilter")) {
                filter = (args_.getString("mFilter"));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.a((org.a.a.b.a_2) this);
    }

    @Override
    public void a(org.a.a.b.a_2 hasViews) {
        foodListView = ((AnimatedExpandableListView) hasViews.a_(R.id.foodlist));
        // The list view must be bound before refresh, which configures it and later sets its
        // adapter.
        refresh();
    }

    @Override
    public <T extends View> T a_(int id) {
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    public static class FoodListArgsBuilder
        extends org.a.a.a.c_2<FoodListArgsBuilder, FoodListFragment> {

        public FoodListFragment a() {
            FoodListArgsFragment fragment_ = new FoodListArgsFragment();
            // Arguments are set while the fragment is still new, before it is added anywhere.
            fragment_.setArguments(a);
            return fragment_;
        }

        public FoodListArgsBuilder setCategoryId(Integer categoryId) {
            a.putSerializable("0", categoryId);
            return this;
        }

        public FoodListArgsBuilder setFilter(String filter) {
            a.putString("mFilter", filter);
            return this;
        }

    }

}
