/*
 * Drives the info screen, its guide text pages and the literature-source list under Robolectric,
 * and checks what each screen shows and which intents taps start. Each test builds its activity
 * with setup() and reads started intents from the activity's shadow. Where the next screen
 * matters, it builds that activity from the captured intent to inspect its toolbar and text. The
 * sources list fills in the background, so those tests poll with TestSupport.await before they
 * touch the adapter or view holders.
 */
package de.oblera.hifmco;

import static de.oblera.hifmco.TestSupport.await;
import static de.oblera.hifmco.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.oblera.hifmco.controllers.about.ColorInfoActivity_;
import de.oblera.hifmco.controllers.about.GeneralSourcesActivity_;
import de.oblera.hifmco.controllers.about.InfoActivity_;
import de.oblera.hifmco.controllers.about.InfoTextActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The info screen, its guide pages and the literature sources. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Runs after each test and clears the app's static singletons, so no shared state leaks into
     * the next test.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void guideGroupsOpenTheirTextPages() {
        // setup() runs create, start and resume, so the buttons built from the guide data already
        // exist when the container is read.
        InfoActivity_ activity = Robolectric.buildActivity(InfoActivity_.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.info_cont);
        // six fixed buttons, then the two groups of raw/food_infos with two and three sections
        assertEquals(6 + 1 + 2 + 1 + 3, container.getChildCount());
        // The count is 6 + 3 + 4 = 13. Index 6 is the first group's title, right after the six
        // fixed buttons; 7 is that group's first section and 8 its second.
        assertEquals("Histamine", ((TextView) container.getChildAt(6)).getText().toString());
        Button section = (Button) container.getChildAt(8);
        assertEquals("Diamine oxidase", section.getText().toString());
        // Under Robolectric the click only records the started intent in the shadow; nothing is
        // launched.
        section.performClick();

        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started intent.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoTextActivity_.class.getName(), page.getComponent().getClassName());
        // The text page is built from the very intent the click produced, so its title and text
        // come from what the info screen put into that intent.
        InfoTextActivity_ text = Robolectric.buildActivity(InfoTextActivity_.class, page).setup().get();
        assertEquals("Diamine oxidase", ((Toolbar) text.findViewById(R.id.toolbar)).getTitle());
        assertTrue(((TextView) text.findViewById(R.id.simple_text)).getText().toString().startsWith("The enzyme diamine oxidase"));

        // The app_use button opens a coloured page, not the plain text page.
        activity.findViewById(R.id.app_use).performClick();
        Intent colors = shadowOf(activity).getNextStartedActivity();
        ColorInfoActivity_ colorPage = Robolectric.buildActivity(ColorInfoActivity_.class, colors).setup().get();
        assertEquals("Using the app", ((Toolbar) colorPage.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void feedbackMailCarriesTheEnabledTolerances() {
        // The lactose flag is stored before the screen is built and clicked, so the mail text is
        // assembled with it.
        TestSupport.enable(R.string.pref_tol_lactose);
        InfoActivity_ activity = Robolectric.buildActivity(InfoActivity_.class).setup().get();
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "Compose";
        mailApp.activityInfo.applicationInfo = new ApplicationInfo();
        // Gives the package manager one activity that resolves a text/html ACTION_SEND, the kind
        // of intent the feedback button sends.
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), mailApp);
        activity.findViewById(R.id.feedback).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, so the mail intent itself is read from its EXTRA_INTENT
        // extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body ends with the names of the enabled tolerances; only lactose is enabled here.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Configuration: Lactose"));
    }

    @Test
    public void literatureSourcesAreGroupedUnderSevenHeaders() {
        GeneralSourcesActivity_ activity = Robolectric.buildActivity(GeneralSourcesActivity_.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The adapter is only set once the background load delivers on the main looper, so the
        // test polls until it exists.
        await(() -> list.getAdapter() != null);
        RecyclerView.Adapter adapter = list.getAdapter();
        // seven headers and eight references
        assertEquals(15, adapter.getItemCount());
        int headers = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A header has view type 1 and a reference has view type 0, so the sum counts the
            // headers: 7 of the 15 items.
            headers += adapter.getItemViewType(i);
        }
        assertEquals(7, headers);
        // Holders are created and bound by view type directly, which checks binding for one
        // position without scrolling.
        RecyclerView.ViewHolder header = adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(header, 0);
        assertEquals("Tips", ((TextView) header.itemView).getText().toString());
        // "Info" has one reference without a link: it is greyed and disabled
        RecyclerView.ViewHolder item = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(item, 3);
        assertEquals("Food intolerances at a glance", ((TextView) item.itemView).getText().toString());
        assertFalse(item.itemView.isEnabled());
        // Rebinding the same holder to a linked reference must enable it again, so binding sets
        // the enabled state both ways and does not only disable.
        adapter.bindViewHolder(item, 1);
        assertTrue(item.itemView.isEnabled());
    }

    @Test
    public void aTapOnALinkedReferenceOpensItsLink() {
        GeneralSourcesActivity_ activity = Robolectric.buildActivity(GeneralSourcesActivity_.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Waiting for position 5's holder means layout has placed rows 3 and 5 on screen before
        // they are tapped.
        await(() -> list.findViewHolderForAdapterPosition(5) != null);
        // "Food intolerances at a glance" has no link: greyed, a tap starts nothing
        TestSupport.tap(activity, list.findViewHolderForAdapterPosition(3).itemView);
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestSupport.tap(activity, list.findViewHolderForAdapterPosition(5).itemView);
        Intent link = shadowOf(activity).getNextStartedActivity();
        // A linked reference opens as ACTION_VIEW with its link as the data.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://doi.example.org/10.1000/hi", link.getDataString());
    }
}
