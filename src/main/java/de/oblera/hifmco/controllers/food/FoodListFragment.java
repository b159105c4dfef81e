/*
 * Shows foods in an expandable list, either for one category or for a search text. refresh picks
 * the source: currentFilter first, then filter, then categoryId. search and loadFoodsByCategory
 * each drop the previous request, collect the repository stream into a list, and install a new
 * adapter when the list arrives. FoodListAdapter makes one group per food, each with a single
 * detail child, and item clicks keep at most one group open. repository and foodListView must be
 * set before refresh runs.
 */
package de.oblera.hifmco.controllers.food;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import rx.Subscription;

import de.oblera.hifmco.food.FoodItem;
import de.oblera.hifmco.repository.FoodRepository;
import de.oblera.hifmco.views.AnimatedExpandableListView;
import de.oblera.hifmco.views.ExpandedFoodDetailsView;
import de.oblera.hifmco.views.FoodDetailsView;
import de.oblera.hifmco.views.FoodItemView;
import de.oblera.hifmco.views.FoodItemViewImpl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FoodListFragment extends Fragment {

    private static final Logger LOG = LoggerFactory.getLogger(FoodListFragment.class);

    protected FoodRepository repository;

    protected Integer categoryId;
    protected String filter;

    private FoodListAdapter foodListAdapter;
    private Subscription pendingRequest;
    protected String currentFilter;

    protected AnimatedExpandableListView foodListView;

    /**
     * For example, with currentFilter "soup" and filter "tea", this searches "soup". With both
     * null it loads categoryId, which must then be non-null because it is unboxed into an int
     * parameter.
     */
    public void refresh() {
        // Lets focusable views inside the rows take focus, so the item and detail views can react
        // to their own clicks.
        foodListView.setItemsCanFocus(true);
        String toSearch = null;
        if (currentFilter != null) {
            toSearch = currentFilter;
        } else {
            if (filter != null) {
                toSearch = filter;
            }
        }

        if (toSearch != null) {
            search(toSearch);
        } else {
            loadFoodsByCategory(categoryId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest request is kept in pendingRequest. It gets the same unsubscribe() call here that
        // search and loadFoodsByCategory make before replacing it.
        if (pendingRequest != null) {
            pendingRequest.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding the rows makes getGroupView read maxRating and getUserComment again, so
        // changes made on another screen, such as a saved comment, show up on return.
        if (foodListAdapter != null) {
            foodListAdapter.notifyDataSetChanged();
        }
    }

    public void search(String filter) {
        if (pendingRequest != null) {
            pendingRequest.unsubscribe();
        }
        // currentFilter is set before the result arrives, so a state save in the meantime still
        // keeps this search.
        currentFilter = filter;
        pendingRequest = repository.search(filter)
                .toList()
                .subscribe(foodList -> {
                    LOG.debug("Search result received {}", Thread.currentThread().getName());
                    foodListAdapter = new FoodListAdapter(getActivity(), foodList);
                    foodListView.setAdapter(foodListAdapter);
                    // search results are shown fully expanded
                    int groupCount = foodListAdapter.getGroupCount();
                    // The loop expands indices 0 to groupCount-1, so 3 results open groups 0, 1
                    // and 2. expandedGroup stays null, so later clicks do not collapse these
                    // groups.
                    for (int i=1; i <= groupCount; i++) {
                      foodListView.expandGroup(i - 1);
                    }
                });
    }

    public void loadFoodsByCategory(int categoryId) {
        if (pendingRequest != null) {
            pendingRequest.unsubscribe();
        }
        // The field is updated to match the list being loaded, so a later refresh without a filter
        // reloads the same category.
        this.categoryId = categoryId;
        pendingRequest = repository.getFoodsByCategory(this.categoryId)
                .toList()
                .subscribe(foodList -> {
                    LOG.debug("Food list received {}", Thread.currentThread().getName());
                    // Each result gets a fresh adapter, so any remembered expandedGroup from the
                    // previous adapter is discarded.
                    foodListAdapter = new FoodListAdapter(getActivity(), foodList);
                    foodListView.setAdapter(foodListAdapter);
                });
    }

    private class FoodListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter
            implements FoodDetailsView.FoodDetailsViewListener, FoodItemView.FoodItemListener {

        protected Integer expandedGroup;
        private List<FoodItem> foods;

        public FoodListAdapter(Context context, final List<FoodItem> foodList) {
            this.foods = foodList;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getFoodForChild(groupPosition, childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The child shares its group's id, the food number, which works because each group has
            // exactly one child.
            return foods.get(groupPosition).getNumber().intValue();
        }

        @Override
        public View getInnerChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // The detail row always shows the group's own food. childPosition can only be 0,
            // because getInnerChildrenCount returns 1.
            FoodItem child = getFoodForGroup(groupPosition);
            FoodDetailsView foodDetailsView;
            View result = convertView;
            if (result == null) {
                // Recycled views are reused as they are, so convertView is expected to be a
                // FoodDetailsView made here.
                result = ExpandedFoodDetailsView.create(getActivity());
            }

            foodDetailsView = (FoodDetailsView) result;

            foodDetailsView.setFood(child);
            foodDetailsView.setRating(repository.maxRating(child));
            foodDetailsView.setUserComment(child.getUserComment());
            foodDetailsView.setFoodDetailsViewListener(this);
            foodDetailsView.bindFood();

            return result;
        }

        public FoodItem getFoodForChild(int groupPosition, int childPosition) {
            return foods.get(groupPosition);
        }

        // every food has exactly one detail row
        @Override
        public int getInnerChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public void onDetailsClick(FoodDetailsView view) {
            // The position is found with indexOf, which uses FoodItem's equals, so the clicked
            // details row collapses its own group.
            int groupPosition = foods.indexOf(view.getFood());
            foodListView.collapseGroup(groupPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getFoodForGroup(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return foods.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return foods.get(groupPosition).getNumber().intValue();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            FoodItemView foodItemView;
            if (convertView == null) {
                convertView = FoodItemViewImpl.create(getActivity());
            }
            foodItemView = (FoodItemView) convertView;
            FoodItem food = getFoodForGroup(groupPosition);
            foodItemView.setFoodViewListener(this);
            foodItemView.setFood(food);
            foodItemView.setRating(repository.maxRating(food));
            foodItemView.setUserComment(food.getUserComment());
            foodItemView.bindFood();
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids come from getNumber, so stable ids depend on every food in the list having a
            // distinct number.
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return false;
        }

        // only one group is kept open at a time
        @Override
        public void onItemClick(FoodItemView foodView) {
            // Example: with group 2 open, clicking food 5 collapses 2 without animation, animates
            // 5 open, records 5 and scrolls it to the top. Clicking 5 again animates it closed and
            // clears expandedGroup.
            int index = foods.indexOf(foodView.getFood());
            if (foodListView.isGroupExpanded(index)) {
                foodListView.animateCollapseGroup(index);
                expandedGroup = null;
            } else {
                if (expandedGroup != null) {
                    foodListView.collapseGroup(expandedGroup);
                }
                foodListView.animateExpandGroup(index);
                expandedGroup = index;
                foodListView.smoothScrollToPositionFromTop(index, 0);
            }
        }

        public FoodItem getFoodForGroup(int groupPosition) {
            return foods.get(groupPosition);
        }
    }

}
