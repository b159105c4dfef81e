package de.oblera.hifmco;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import de.oblera.hifmco.controllers.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherListsTheCategories() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ListView list = activity.findViewById(R.id.list);
        System.out.println("Title: " + toolbar.getTitle());
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_text)).getText());
        }
        assertEquals(14, list.getCount());
    }
}
