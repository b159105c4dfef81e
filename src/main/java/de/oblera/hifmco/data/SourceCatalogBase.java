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

    public d.b_2<ReferenceList> loadCategories() {
        return d.b_2.a(subscriber -> {
            a.a.a.a.b_2 reader = null;
            try {
                reader = CsvLoader.open(context, "sources");

                String[] row;

                // group by category
                com.google.a.b.l groups = com.google.a.b.l.a(5);
                // Each row's first column is its category key. A row with no columns throws, and
                // the error goes to the subscriber.
                while ((row = reader.a()) != null) {
                    groups.a(row[0], row);
                }

                // The lists are emitted in this fixed order, whatever the row order in the file.
                subscriber.a(ReferenceList.fromRows(R.string.source_category_tipp, groups.c("Tipp")));
                subscriber.a(ReferenceList.fromRows(R.string.source_category_info, groups.c("Info")));
                subscriber.a(ReferenceList.fromRows(R.string.source_category_hi, groups.c("HI")));
                subscriber.a(ReferenceList.fromRows(R.string.source_category_fi, groups.c("FI")));
                subscriber.a(ReferenceList.fromRows(R.string.source_category_si, groups.c("SI")));
                subscriber.a(ReferenceList.fromRows(R.string.source_category_nw_main, groups.c("NW_main")));
                subscriber.a(ReferenceList.fromRows(R.string.source_category_nw, groups.c("NW")));

                subscriber.a();
            } catch (Throwable e) {
                subscriber.a(e);
            } finally {
                // Runs on success and on failure, so the reader is closed either way.
                IoUtils.closeQuietly(reader);
            }

            return d.f.b_2.a();
        }).a(d.b.d_2.b());
    }
}
