/*
 * Lists the source tags of one food. setupViews installs the toolbar with the source title, gives
 * mSourceList a linear layout with dividers, then loads the food with mFoodId from mRepository and
 * shows one row per tag through SourceAdapter. Subclasses must bind mToolbar and mSourceList and
 * set mRepository and mFoodId before setupViews runs. The home item navigates to the parent
 * activity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package de.oblera.hifmco.controllers.food;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rx.Subscription;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.LocalizedActivity;
import de.oblera.hifmco.repository.FoodRepository;

import java.util.List;

public class FoodSourceActivityBase extends LocalizedActivity {

    protected Toolbar mToolbar;

    protected int mCategoryId;

    protected int mFoodId;

    protected RecyclerView mSourceList;

    protected FoodRepository mRepository;

    private Subscription subscription;

    public void setupViews() {
        setSupportActionBar(mToolbar);
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.source_title);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The layout manager is vertical by default. The divider takes its orientation from it, so
        // the dividers run between rows.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mSourceList.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                this, mLayoutManager.getOrientation());
        mSourceList.addItemDecoration(dividerItemDecoration);

        // Kept so onDestroy can call unsubscribe() on it. onDestroy expects setupViews to have assigned it.
        subscription = mRepository.getFoodById(mFoodId)
                .subscribe(f -> {
                    // One row per entry of getTags(), so an empty list shows no rows.
                    SourceAdapter adapter = new SourceAdapter(this, f.getTags());
                    mSourceList.setAdapter(adapter);
                });
    }

    /**
     * label is filled by createSourceView right after construction, not by this constructor.
     */
    public static class SourceViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public SourceViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The adapter uses the raw ViewHolder type, so onBindViewHolder casts each holder to
     * SourceViewHolder.
     */
    private static class SourceAdapter extends RecyclerView.Adapter {
        private List<String> sources;
        private Context context;
        private LayoutInflater inflater;

        public SourceAdapter(Context context, List<String> sources) {
            this.context = context;
            // The inflater is fetched once from the context's system service and reused for every
            // row.
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.sources = sources;
        }

        @Override
        public int getItemCount() {
            return sources.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns SourceViewHolder.
            bindSource((SourceViewHolder) holder, position);
        }

        public void bindSource(SourceViewHolder holder, int position) {
            String source = sources.get(position);
            holder.label.setText(source);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSourceView(parent, viewType);
        }

        public SourceViewHolder createSourceView(ViewGroup parent, int viewType) {
            // Inflating with parent and attachToRoot false gives the row the list's layout params
            // and leaves attaching to RecyclerView.
            View view = inflater.inflate(R.layout.info_sources_item, parent, false);
            SourceViewHolder viewHolder = new SourceViewHolder(view);
            // R.id.item_text must exist in info_sources_item, because bindSource calls setText on
            // label with no check.
            viewHolder.label = (TextView) view.findViewById(R.id.item_text);
            return viewHolder;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscription is only assigned in setupViews.
        subscription.unsubscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The parent comes from the activity's declared parent. With FLAG_ACTIVITY_CLEAR_TOP,
            // an existing parent instance is brought forward and the activities above it are
            // finished.
            Intent parentActivityIntent = NavUtils.getParentActivityIntent(this);
            parentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavUtils.navigateUpTo(this, parentActivityIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
