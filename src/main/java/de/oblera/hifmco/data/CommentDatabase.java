/*
 * Stores one comment text and rating per food item in a SQLite table keyed by the item number, and
 * exposes loading and saving as Observables. Each Observable does its work only when subscribed.
 * It opens the database and runs its query or insert inside a transaction on the RxJava I/O pool,
 * then delivers results on the Android main thread. Changes are committed only if
 * setTransactionSuccessful was reached before the finally block ends the transaction; errors go to
 * onError.
 */
package de.oblera.hifmco.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.concurrency.AndroidSchedulers;
import rx.concurrency.Schedulers;
import rx.subscriptions.Subscriptions;

import de.oblera.hifmco.food.Comment;
import de.oblera.hifmco.food.FoodItem;

public class CommentDatabase extends SQLiteOpenHelper {

    public CommentDatabase(Context context) {

        // Uses database file Intolerances at schema version 1; SQLiteOpenHelper calls onCreate on
        // first open and onUpgrade when this number is raised.
        super(context, "Intolerances", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters, because the load methods read by index: _id at 0, comment at 1,
        // rating at 2.
        db.execSQL("CREATE TABLE Comments (" +
                "_id NUMBER PRIMARY KEY, " +
                "comment TEXT, " +
                "rating NUMBER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Emits every stored comment in the order the query returns them, then completes; an empty
     * table completes with no items. Because Subscriptions.empty() is returned, unsubscribing does
     * not stop a running query.
     */
    public Observable<Comment> loadComments() {
        return Observable.create(new Observable.OnSubscribeFunc<Comment>() {
            @Override
            public Subscription onSubscribe(Observer<? super Comment> emitter) {
                SQLiteDatabase db = getWritableDatabase();
                try {
                    db.beginTransaction();
                    // Passing null as the column list selects all columns, so the cursor indexes
                    // follow the table definition.
                    Cursor cursor = db.query("Comments", null,
                            null, null, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            Comment c = new Comment();
                            c.setId(cursor.getInt(0));
                            c.setText(cursor.getString(1));
                            c.setRating(cursor.getInt(2));
                            emitter.onNext(c);
                        }
                    }
                    cursor.close();
                    db.setTransactionSuccessful();
                    emitter.onCompleted();
                } catch(Throwable e) {
                    emitter.onError(e);
                } finally {
                    db.endTransaction();
                }
                return Subscriptions.empty();
            }
        }).subscribeOn(Schedulers.threadPoolForIO()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the comment stored under this item's number, at most one because _id is the primary
     * key, or completes with no items.
     */
    public Observable<Comment> loadComments(final FoodItem item) {
        return Observable.create(new Observable.OnSubscribeFunc<Comment>() {
            @Override
            public Subscription onSubscribe(Observer<? super Comment> emitter) {
                SQLiteDatabase db = getWritableDatabase();
                try {
                    db.beginTransaction();
                    Cursor cursor = db.query("Comments", null,
                            "_id = ?", new String[] { item.getNumber().toString() }, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            Comment c = new Comment();
                            c.setId(cursor.getInt(0));
                            c.setText(cursor.getString(1));
                            c.setRating(cursor.getInt(2));
                            emitter.onNext(c);
                        }
                    }
                    cursor.close();
                    db.setTransactionSuccessful();
                    emitter.onCompleted();
                } catch(Throwable e) {
                    emitter.onError(e);
                } finally {
                    db.endTransaction();
                }
                return Subscriptions.empty();
            }
        }).subscribeOn(Schedulers.threadPoolForIO()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Inserts or overwrites the item's comment, because CONFLICT_REPLACE replaces a row with the
     * same _id; saving twice keeps only the latest. Emits no items, only onCompleted or onError.
     */
    public Observable<Void> saveComment(final FoodItem item, final Comment comment) {
        return Observable.create(new Observable.OnSubscribeFunc<Void>() {
            @Override
            public Subscription onSubscribe(Observer<? super Void> emitter) {
                SQLiteDatabase db = getWritableDatabase();
                try {
                    db.beginTransaction();
                    ContentValues values = new ContentValues();
                    values.put("_id", item.getNumber());
                    values.put("comment", comment.getText());
                    values.put("rating", comment.getRating());
                    db.insertWithOnConflict("Comments", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    db.setTransactionSuccessful();
                    // The in-memory comment is set only when the insert did not throw, so a failed
                    // save leaves the item unchanged.
                    item.setUserComment(comment);
                    emitter.onCompleted();
                } catch(Throwable e) {
                    emitter.onError(e);
                } finally {
                    db.endTransaction();
                }
                return Subscriptions.empty();
            }
        }).subscribeOn(Schedulers.threadPoolForIO()).observeOn(AndroidSchedulers.mainThread());
    }
}
