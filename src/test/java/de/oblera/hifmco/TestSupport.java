/*
 * Helpers for the Robolectric tests. They clear the app's static singletons by reflection, write
 * tolerance flags into the "FoodPreferences" store, and poll the main looper until background work
 * delivers. They also collect an Observable into a list, send a real tap through an activity's
 * window, and draw a view into a bitmap. Since results arrive on the main looper, every wait idles
 * it repeatedly instead of blocking on it.
 */
package de.oblera.hifmco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import de.oblera.hifmco.data.CategoryRepositorySingleton;
import de.oblera.hifmco.data.CommentDatabaseSingleton;
import de.oblera.hifmco.data.IntolerancePreferencesSingleton;
import de.oblera.hifmco.data.SourceCatalog;
import de.oblera.hifmco.data.SourceLoaderSingleton;
import de.oblera.hifmco.repository.SharedFoodRepository;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** Shared steps of the tests: fresh app singletons, and waiting for background work. */
public final class TestSupport {

    /**
     * Only static helpers; no instances.
     */
    private TestSupport() {
    }

    /** The app keeps its parts in static singletons; each test starts with new ones. */
    public static void resetSingletons() throws Exception {
        // Each listed class must declare a static field named instance; if one is missing,
        // NoSuchFieldException fails the test.
        for (Class<?> type : new Class<?>[]{SharedFoodRepository.class, IntolerancePreferencesSingleton.class,
                CommentDatabaseSingleton.class, SourceLoaderSingleton.class, CategoryRepositorySingleton.class,
                SourceCatalog.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            // The comment database is closed before its reference is dropped, so its open handle
            // does not outlive the test.
            if (field.get(null) instanceof CommentDatabaseSingleton) {
                ((CommentDatabaseSingleton) field.get(null)).close();
            }
            field.set(null, null);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each argument is a string resource id whose text is the key; each key is set to true, and
     * keys not passed keep their stored values. commit writes at once, so reads right after see
     * the flags.
     */
    public static void enable(int... prefKeys) {
        android.content.SharedPreferences.Editor editor = context()
                .getSharedPreferences("FoodPreferences", Context.MODE_PRIVATE).edit();
        for (int key : prefKeys) {
            editor.putBoolean(context().getString(key), true);
        }
        editor.commit();
    }

    /** Idles the main looper until the condition holds; RxJava work ends there. */
    public static void await(BooleanSupplier condition) {
        // A 20-second limit; a load that never delivers fails after about 20000 ms instead of
        // hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for background work");
            }
            // Idling runs what background threads have posted so far; the short sleep gives them
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs work posted along with the condition turning true, such as layout
        // after an adapter is set.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All items of an observable that delivers on the main looper. */
    public static <T> List<T> listOf(Observable<T> observable) {
        AtomicReference<List<T>> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // toList emits a single list when the source completes. An error is stored and rethrown
        // here instead of being lost in the subscriber.
        observable.toList().subscribe(result::set, error::set);
        await(() -> result.get() != null || error.get() != null);
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return result.get();
    }

    /** A finger's tap on the middle of the view, given to the activity's window. */
    public static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap point is the view's centre in window coordinates; a 1080×100 view at (0, 300) is
        // tapped at (540, 350).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // DOWN, then UP at the same point 50 ms later, reads as a click. Sending both to the decor
        // view means hit-testing and the enabled state apply.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view as drawn (real pixels under native graphics). */
    public static Bitmap drawn(View view) {
        // Idling first lets pending layout size the view; a zero width or height would make
        // createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
