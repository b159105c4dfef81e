/*
 * Streams the food items of one category from its localized CSV asset as an Observable. On
 * subscription the asset is opened through CsvLoader, and each row is parsed with FoodItem.parse
 * against the given repository, tagged with the category and emitted. The reader is closed in
 * finally. Work runs on the RxJava I/O pool, and since no observeOn is set, subscribers also
 * receive items on that thread.
 */
package de.oblera.hifmco.data;

import android.content.Context;

import au.com.bytecode.opencsv.CSVReader;

import rx.Observable;
import rx.concurrency.Schedulers;
import rx.subscriptions.Subscriptions;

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
     * Nothing is read until subscription, and each subscription reopens and rereads the file. A
     * failure while opening, reading or parsing any row goes to onError and ends the stream; items
     * already emitted stay delivered.
     */
    public Observable<FoodItem> load(FoodRepository foodRepository, Category category, Locale locale) {
        return Observable.create((Observable.OnSubscribeFunc<FoodItem>) subscriber -> {
            log.debug("Loading source file: {} {}", category.getKey(), Thread.currentThread().getName());
            CSVReader sourceReader = null;
            try  {
                sourceReader = CsvLoader.openLocalized(context, locale, category.getKey());
                String[] tokens;
                while ( (tokens = sourceReader.readNext()) != null ) {
                    FoodItem item = FoodItem.parse(foodRepository, tokens);
                    item.setCategory(category);
                    subscriber.onNext(item);
                }
                subscriber.onCompleted();
            } catch (Throwable e) {
                subscriber.onError(e);
            } finally {
                IoUtils.close(sourceReader);
            }
            // Returns an empty subscription, so unsubscribing does not stop the read loop.
            return Subscriptions.empty();
        }).subscribeOn(Schedulers.threadPoolForIO());
    }


}
