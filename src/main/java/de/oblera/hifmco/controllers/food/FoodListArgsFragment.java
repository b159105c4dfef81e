/*
 * Concrete FoodListFragment configured by arguments. FoodListArgsBuilder stores a category id
 * under "0" and an optional filter under "mFilter". onCreate reads these back into categoryId and
 * filter, attaches the shared repository, and restores the last search text from "mSavedFilter".
 * onCreateView provides the root view, and onViewCreated notifies the listener, whose
 * onViewChanged binds foodListView and calls refresh. onSaveInstanceState writes currentFilter, so
 * a recreated fragment runs the same search again.
 */
package de.oblera.hifmco.controllers.food;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.R;
import de.oblera.hifmco.repository.SharedFoodRepository;
import de.oblera.hifmco.views.AnimatedExpandableListView;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoodListArgsFragment extends FoodListFragment
    implements org.androidannotations.api.view.HasViews, OnViewChangedListener {

    private View rootView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FoodListArgsBuilder createBuilder() {
        return new FoodListArgsBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only around initFields and super.onCreate, so the
        // registration made in initFields lands on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
            .replaceNotifier(onViewChangedNotifier_);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // FoodListFragment does not override onCreateView, so the framework default null comes
        // back and the layout is inflated. attachToRoot is false because the fragment manager adds
        // the view to container itself.
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_foods, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After clearing both, internalFindViewById returns null and the old list view is no
        // longer referenced.
        rootView_ = null;
        foodListView = null;
    }

    private void initFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);

        readArguments();
        repository = SharedFoodRepository.getInstance(getActivity());
        // On first creation savedInstanceState is null and currentFilter stays null. refresh then
        // falls back to filter, and then to categoryId.
        restoreFilter(savedInstanceState);

    }

    private void restoreFilter(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // If the saved text was null or the key is missing, currentFilter becomes null and refresh
        // goes back to the argument filter or the category.
        currentFilter = savedInstanceState.getString("mSavedFilter");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mSavedFilter", currentFilter);
    }

    private void readArguments() {
        Bundle args_ = this.getArguments();
        if (args_ != null) {
            if (args_.containsKey("0")) {
                // Key "0" is the key setCategoryId writes. The value is stored as a Serializable
                // Integer and cast back here.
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
        // Notification waits until rootView_ exists, because internalFindViewById searches only
        // inside it.
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        foodListView = ((AnimatedExpandableListView) hasViews.internalFindViewById(R.id.foodlist));
        // refresh dereferences foodListView, so R.id.foodlist must be in the inflated layout.
        refresh();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // rootView_ is null before onCreateView and after onDestroyView. At those times lookups
        // give null instead of throwing.
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    public static class FoodListArgsBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<FoodListArgsBuilder, FoodListFragment> {

        /**
         * Each call makes a new fragment that carries the builder's args bundle. That bundle is
         * the one setCategoryId and setFilter fill.
         */
        public FoodListFragment build() {
            FoodListArgsFragment fragment_ = new FoodListArgsFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FoodListArgsBuilder setCategoryId(Integer categoryId) {
            args.putSerializable("0", categoryId);
            return this;
        }

        public FoodListArgsBuilder setFilter(String filter) {
            args.putString("mFilter", filter);
            return this;
        }

    }

}
