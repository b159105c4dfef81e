package de.oblera.hifmco.data;

import android.content.Context;

import au.com.bytecode.opencsv.CSVReader;

import d.b_2;
import d.c_2;
import d.e_2;
import d.g.a.f;

import de.oblera.hifmco.food.Category;
import de.oblera.hifmco.food.FoodItem;
import de.oblera.hifmco.food.csv.CsvLoader;
import de.oblera.hifmco.repository.FoodRepository;
import de.oblera.hifmco.util.IoUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Locale;

public class SourceLoader {

    private static final Logger log = LoggerFactory.getLogger(SourceLoader.class);

    private Context context;

    public SourceLoader(Context context) {
        this.context = context;
    }

    /**
     * Reads the category's file for the locale, or the English file if that one is missing, one
     * row per item. A failure at any row stops reading there.
     */
    public b_2<FoodItem> load(FoodRepository foodRepository, Category category, Locale locale) {
        return b_2.a((f<c_2<FoodItem>, e_2>) subscriber -> {
            log.a("Loading source file: {} {}", category.getKey(), Thread.currentThread().getName());
            CSVReader sourceReader = null;
            try  {
                sourceReader = CsvLoader.openLocalized(context, locale, category.getKey());
                String[] tokens;
                while ( (tokens = sourceReader.readNext()) != null ) {
                    FoodItem item = FoodItem.parse(foodRepository, tokens);
                    // Every parsed item is tagged with the category it was loaded for.
                    item.setCategory(category);
                    subscriber.a(item);
                }
                subscriber.a();
            } catch (Throwable e) {
                subscriber.a(e);
            } finally {
                // Closes the reader whether reading finished or failed.
                IoUtils.close(sourceReader);
            }
            return d.f.b_2.a();
        }).a(d.b.d_2.b());
    }


}
