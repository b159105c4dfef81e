/*
 * Starts activities of the ui package directly and checks four things: the licence check's refusal
 * flow, the main screen's need for a stored licence date, the info screen's navigation, and the
 * divider drawn under each of its rows. Dialogs and started intents are read through Robolectric
 * shadows after idling the main looper, since dialog display and background loads are posted
 * there. The drawing test uses native graphics so the captured bitmap holds real pixels.
 */
package de.oblera.hifmco;

import static de.oblera.hifmco.TestSupport.await;
import static de.oblera.hifmco.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.oblera.hifmco.controllers.about.GeneralSourcesActivity_;
import de.oblera.hifmco.ui.ColouredTextActivity;
import de.oblera.hifmco.ui.InfoActivity;
import de.oblera.hifmco.ui.LicenseCheck;
import de.oblera.hifmco.ui.MainActivity;
import de.oblera.hifmco.ui.SimpleTextActivity;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The older version's screens, started directly as nothing links them. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void licenceCheckEndsInTheRefusalDialog() {
        LicenseCheck activity = Robolectric.buildActivity(LicenseCheck.class).setup().get();
        // Idling runs the work the check posted, including showing its dialog, before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Licence check failed", shadowOf(dialog).getTitle());
        // A failed check leaves no licence date in the database.
        assertNull(new DatabaseHandle(context()).getLicenseDate());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts a store page for this package's id and finishes the activity.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("id=de.oblera.hifmco"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void olderMainScreenNeedsAStoredLicenceDate() {
        // With no stored licence date, the main screen finishes during setup.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());

        // Storing a licence date lets the next main screen stay open.
        new DatabaseHandle(context()).setLicenseDate(new Date());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first-start dialog sits in the support fragment manager at once. The category list
        // uses the framework fragment manager and arrives later, hence the await.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        await(() -> activity.getFragmentManager().findFragmentByTag("categoryList") != null);
        ListView list = activity.findViewById(R.id.list);
        assertEquals(14, list.getCount());
        // Waiting for the splash to fade to alpha 0 lets its animation end before the next build.
        await(() -> activity.findViewById(R.id.splashView).getAlpha() == 0f);

        // the first-start dialog shows only once
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing is reset between the two builds, so what the first screen stored about the
        // dialog carries over to the second.
        assertNull(second.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void olderInfoScreenOpensItsTopicPages() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        activity.findViewById(R.id.dao_button).performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        SimpleTextActivity page = Robolectric.buildActivity(SimpleTextActivity.class, topic).setup().get();
        // The topic page takes its title and text from the intent the dao_button started.
        assertEquals("Diamine oxidase (DAO)", page.getActionBar().getTitle());
        assertTrue(((TextView) page.findViewById(R.id.simple_info_textview)).getText().toString().startsWith("Diamine oxidase is"));

        shadowOf(page).clickMenuItem(android.R.id.home);
        // Home starts the info screen by an explicit intent rather than only finishing.
        assertEquals(InfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.app_info_button).performClick();
        ColouredTextActivity info = Robolectric.buildActivity(ColouredTextActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("About the app", info.getActionBar().getTitle());

        activity.findViewById(R.id.sources_button).performClick();
        assertEquals(GeneralSourcesActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.feedback_button).performClick();
        // Feedback here starts ACTION_SEND directly, not wrapped in a chooser as InfoScreensTest
        // sees.
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void olderInfoScreenDrawsALineUnderEachRow() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The rows are dao_button and its siblings, taken from its parent.
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.dao_button).getParent();
        Bitmap drawn = TestSupport.drawn(rows);
        int divider = context().getResources().getColor(R.color.list_item_divider);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // the line covers the row's last pixel line
            assertEquals("row " + i, divider, drawn.getPixel((row.getLeft() + row.getRight()) / 2, row.getBottom() - 1));
        }
    }
}
