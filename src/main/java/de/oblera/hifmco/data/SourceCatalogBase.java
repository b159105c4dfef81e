package de.oblera.hifmco.data;

import android.content.Context;

import de.oblera.hifmco.R;
import de.oblera.hifmco.food.ReferenceList;
import de.oblera.hifmco.food.csv.CsvLoader;
import de.oblera.hifmco.util.IoUtils;

/**
 * Loads the "sources" CSV and splits it into seven category lists.
 */
public class SourceCatalogBase {

    private Context context;

    public SourceCatalogBase(Context context) {
        this.context = context;
    }

    public rx.Observable<ReferenceList> loadCategories() {
        return rx.Observable.create((rx.Observable.OnSubscribeFunc<ReferenceList>) subscriber -> {
            au.com.bytecode.opencsv.CSVReader reader = null;
            try {
                reader = CsvLoader.open(context, "sources");

                String[] row;

                // group by category
                com.google.common.collect.LinkedListMultimap<String, String[]> groups = com.google.common.collect.LinkedListMultimap.create(5);
                // Each row's first column is its category key. A row with no columns throws, and
                // the error goes to the subscriber.
                while ((row = reader.readNext()) != null) {
                    groups.put(row[0], row);
                }

                // The lists are emitted in this fixed order, whatever the row order in the file.
                subscriber.onNext(ReferenceList.fromRows(R.string.source_category_tipp, groups.get("Tipp")));
                subscriber.onNext(ReferenceList.fromRows(R.string.source_category_info, groups.get("Info")));
                subscriber.onNext(ReferenceList.fromRows(R.string.source_category_hi, groups.get("HI")));
                subscriber.onNext(ReferenceList.fromRows(R.string.source_category_fi, groups.get("FI")));
                subscriber.onNext(ReferenceList.fromRows(R.string.source_category_si, groups.get("SI")));
                subscriber.onNext(ReferenceList.fromRows(R.string.source_category_nw_main, groups.get("NW_main")));
                subscriber.onNext(ReferenceList.fromRows(R.string.source_category_nw, groups.get("NW")));

                subscriber.onCompleted();
            } catch (Throwable e) {
                subscriber.onError(e);
            } finally {
                // Runs on success and on failure, so the reader is closed either way.
                IoUtils.closeQuietly(reader);
            }

            return rx.subscriptions.Subscriptions.empty();
        }).subscribeOn(rx.concurrency.Schedulers.threadPoolForIO()).observeOn(rx.android.concurrency.AndroidSchedulers.mainThread());
    }
}
