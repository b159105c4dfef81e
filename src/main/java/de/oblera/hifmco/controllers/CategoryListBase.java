package de.oblera.hifmco.controllers;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.food.CategoryActivity_;
import de.oblera.hifmco.food.Category;
import de.oblera.hifmco.repository.FoodRepository;

import java.util.List;

public class CategoryListBase extends Fragment implements AdapterView.OnItemClickListener {
    protected FoodRepository repository;
    protected ListView listView;
    private CategoryAdapter adapter;

    public CategoryListBase() {
        // Keeps the fragment instance across configuration changes.
        setRetainInstance(true);
    }

    public void setupList() {
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(this);
        // The adapter must exist before onResume(), which replaces its items.
        adapter = new CategoryAdapter(repository.getCategoryItems());
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the clicked category by its id, not by its list position.
        int categoryId = adapter.getItemAt(position).getId();
        CategoryActivity_.createBuilder(this).setCategoryId(categoryId).start();
    }

    @Override
    public void onResume() {
        // Items are reloaded each time, because the histamine preference decides whether category
        // 14 is listed.
        super.onResume();

        /**
         * We need not handle invalidation of the repository here.
         */
        adapter.setItems(repository.getCategoryItems());
    }

    private static class CategoryAdapter extends BaseAdapter {
        private List<Category> items;

        private CategoryAdapter(List<Category> items) {
            this.items = items;
        }

        public Category getItemAt(int position) {
            return this.items.get(position);
        }

        public void setItems(List<Category> newItems) {
            this.items = newItems;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are category ids.
            return items.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and only the icon and text are reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_categories_item, parent, false);
            }

            Category category = getItemAt(position);
            ((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(category.getIcon());
            ((TextView) convertView.findViewById(R.id.item_text)).setText(category.getLabel());

            return convertView;
        }
    }
}
