/*
 * Lists reference sources grouped by category in a RecyclerView. setupViews subscribes to the
 * repository's source categories, gathers them into one list and builds an adapter that
 * interleaves a header string for each category with its Reference items. The adapter tells rows
 * apart by remembering which positions hold headers. It shows references without a URI greyed out,
 * and opens those with one in a viewer. The subscription is released in onDestroy.
 */
package de.oblera.hifmco.controllers.about;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rx.Subscription;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.LocalizedActivity;
import de.oblera.hifmco.food.Reference;
import de.oblera.hifmco.food.ReferenceList;
import de.oblera.hifmco.repository.FoodRepository;

import java.util.ArrayList;
import java.util.TreeSet;

public class SourcesListActivity extends LocalizedActivity {

    protected Toolbar toolbar;

    protected RecyclerView recyclerView;

    protected FoodRepository repository;

    /**
     * Set by setupViews and released in onDestroy so the callback does not run after the activity
     * is gone.
     */
    private Subscription subscription;

    /**
     * Needs toolbar, recyclerView and repository set by a subclass before it runs.
     */
    protected void setupViews() {

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle(R.string.info_item_sources);
        actionBar.setDisplayHomeAsUpEnabled(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Item size does not depend on adapter contents, so the list skips relayout when the
        // adapter changes.
        recyclerView.setHasFixedSize(true);

        // toList collects every emitted category into one list, so the adapter is built once,
        // after all categories arrive.
        subscription = repository.getSourceCategories()
                .toList()
                .subscribe(
                        categories -> {

                            SourcesAdapter adapter = new SourcesAdapter(SourcesListActivity.this);

                            for (ReferenceList category : categories) {

                                // Category ids are string resources, turned into header text here.
                                adapter.addHeader(getString(category.getId()));

                                for (Reference reference : category.getReferences()) {

                                    adapter.addItem(reference);
                                }
                            }
                            // The adapter is attached only after it is fully filled.
                            recyclerView.setAdapter(adapter);
                        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending load from calling setAdapter on a destroyed activity.
        subscription.unsubscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * label is the header or item text view; item is the reference bound to an item row and is
     * left unset on header rows.
     */
    public static class SourceViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public Reference item;

        public SourceViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Keeps headers (String) and references (Reference) in one untyped list; a row's type is
     * decided only by whether its position is in headerPositions.
     */
    private static class SourcesAdapter extends RecyclerView.Adapter {

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_HEADER = 1;

        private Context context;
        private LayoutInflater inflater;

        private ArrayList items = new ArrayList();
        /**
         * For categories c1 with two references and c2 with one, items is [c1, r, r, c2, r] and
         * headerPositions is {0, 3}.
         */
        private TreeSet headerPositions = new TreeSet();

        public SourcesAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addItem(final Reference item) {
            items.add(item);
            notifyDataSetChanged();
        }

        public void addHeader(final String item) {
            items.add(item);
            // The header's index is the last index after the add; this only stays right because
            // items are appended, never inserted or removed.
            headerPositions.add(items.size() - 1);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Headers and items use different layouts and text view ids; any type other than
         * TYPE_HEADER gets the item layout.
         */
        public SourceViewHolder createHolder(ViewGroup parent, int type) {
            SourceViewHolder holder;
            switch (type) {
                case TYPE_HEADER:
                    View v = inflater.inflate(R.layout.info_sources_header, parent, false);
                    holder = new SourceViewHolder(v);
                    holder.label = (TextView) v.findViewById(R.id.header);
                    break;
                default:
                    v = inflater.inflate(R.layout.info_sources_item, parent, false);
                    holder = new SourceViewHolder(v);
                    holder.label = (TextView) v.findViewById(R.id.item_text);
                    // holder.item is read at click time, so a recycled holder opens whichever
                    // reference it was last bound to.
                    holder.label.setOnClickListener(view -> {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, holder.item.getUri()));
                    });
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            bindViewHolder((SourceViewHolder) holder, position);
        }

        public void bindViewHolder(SourceViewHolder holder, final int position) {

            // The row type is derived from the position, so the cast below only ever sees a
            // Reference on item rows.
            switch (getItemViewType(position)) {

                case TYPE_ITEM:
                    Reference item = (Reference) items.get(position);
                    holder.label.setText(item.getTitle());
                    holder.item = item;
                    // References without a link are shown greyed out
                    if (item.getUri() == null) {
                        holder.label.setEnabled(false);
                        holder.label.setTextColor(
                                context.getResources().getColor(R.color.medium_grey));
                    } else {
                        holder.label.setEnabled(true);
                        holder.label.setTextColor(Color.BLACK);
                    }
                    break;
                case TYPE_HEADER:
                    // Header entries are the category strings added by addHeader.
                    holder.label.setText(items.get(position).toString());
                    break;
            }
        }

        @Override
        public int getItemCount() {

            return this.items.size();
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the stable id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // For headerPositions {0, 3}, position 3 gives TYPE_HEADER and position 4 gives
            // TYPE_ITEM.
            return headerPositions.contains(position) ? TYPE_HEADER : TYPE_ITEM;
        }

    }
}
