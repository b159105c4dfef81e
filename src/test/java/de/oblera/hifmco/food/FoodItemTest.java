/*
 * Builds synthetic table rows and checks how FoodItem.parse turns cells into tolerance levels 2,
 * 4, 6 and 8, with 0 meaning no level. The helper makes a 70-cell row of empty strings with number
 * 1 and name "Food", then sets each column–text pair it is given. parse gets a null first
 * argument, so every result comes from the row alone. Each test names only the cells it needs.
 */
package de.oblera.hifmco.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.oblera.hifmco.R;
import de.oblera.hifmco.TestSupport;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FoodItem.parse: the levels 2, 4, 6, 8 it derives from the table's amounts and scores. */
@RunWith(RobolectricTestRunner.class)
public class FoodItemTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    /**
     * The arguments alternate column index and text; an odd count throws
     * ArrayIndexOutOfBoundsException. Seventy cells cover the highest column used, 69.
     */
    private static FoodItem parse(Object... cells) {
        String[] row = new String[70];
        Arrays.fill(row, "");
        row[0] = "1";
        row[2] = "Food";
        for (int i = 0; i < cells.length; i += 2) {
            row[(Integer) cells[i]] = (String) cells[i + 1];
        }
        return FoodItem.parse(null, row);
    }

    @Test
    public void histamineAmountsAreTenthsAndClassifiedByPortion() {
        // "25" is 2.5 mg per 100 g: at the last bound, level 6; twice the portion gives 8
        assertEquals(6, (int) parse(4, "25").getHistamine().getLevel());
        assertEquals(8, (int) parse(4, "25", 64, "200").getHistamine().getLevel());
        // A non-numeric amount gives the lowest level, 2, rather than failing.
        assertEquals(2, (int) parse(4, "x").getHistamine().getLevel());
        // an explicit score wins, and tyramine raises histamine
        assertEquals(4, (int) parse(4, "25", 7, "4").getHistamine().getLevel());
        // With a zero histamine amount, "60" in column 9 still lifts the level to 8.
        assertEquals(8, (int) parse(4, "0", 9, "60").getHistamine().getLevel());
        // "ja" in column 5 sets the blocker level to 8.
        assertEquals(8, (int) parse(4, "0", 5, "ja").getHistamine().getBlockerLevel());
    }

    @Test
    public void correctionSetsAFloorForHistamine() {
        // correction 30 at scale 100: above 20 percent, the halved bound 24 gives 8
        FoodItem corrected = parse(4, "0", 69, "30");
        assertEquals(8, (int) corrected.getHistamine().getLevel());
        // A correction of 3 at scale 100 is under 20 percent, so it sets no floor and the level
        // stays 2.
        assertEquals(2, (int) parse(4, "0", 69, "3").getHistamine().getLevel());
    }

    @Test
    public void fructoseCountsTheExcessOverGlucose() {
        FoodItem.FructoseTolerance fructose = parse(11, "4", 13, "2").getFructose();
        // The excess is fructose minus glucose, 4 − 2 = 2, and the ratio is 4 / 2 = 2.
        assertEquals(2f, fructose.getExcess(), 0.001f);
        assertEquals(2f, fructose.getRatio(), 0.001f);
        assertEquals(6, (int) fructose.getLevel());
        // Glucose alone, with no fructose, gives the lowest level, 2.
        assertEquals(2, (int) parse(13, "2").getFructose().getLevel());
    }

    @Test
    public void fodmapNeedsAllFourSugars() {
        // With only two of the four sugar columns set, FODMAP stays at 0.
        assertEquals(0, (int) parse(11, "0,3", 17, "0,2").getFodmap().getLevel());
        FoodItem item = parse(11, "0,3", 17, "0,2", 21, "0", 24, "0", 15, "fructose note", 26, "lactose note");
        assertEquals(2, (int) item.getFodmap().getLevel());
        // The notes from columns 15 and 26 are joined with a single space.
        assertEquals("fructose note lactose note", item.getFodmap().getNote());
        // lactose or sorbitol with a note alone has no level and leaves FODMAP without one
        assertEquals(0, (int) parse(11, "0,3", 17, "0,2", 21, "0", 26, "note").getFodmap().getLevel());
        assertEquals(0, (int) parse(11, "0,3", 17, "0,2", 24, "0", 23, "note").getFodmap().getLevel());
    }

    @Test
    public void glutenAndFoodGroupsMapTheirWords() {
        // The words map as "ja" to 8, "selten" to 4 and "nein" to 2.
        assertEquals(8, (int) parse(30, "ja").getGluten().getLevel());
        assertEquals(4, (int) parse(30, "selten").getGluten().getLevel());
        assertEquals(2, (int) parse(30, "nein", 48, "7").getGluten().getLevel());
        // getLevelFromValue gives 5 when column 48 holds "2", and 3 when it is empty.
        assertEquals(5, parse(30, "nein", 48, "2").getGluten().getLevelFromValue());
        assertEquals(3, parse(30, "nein").getGluten().getLevelFromValue());
        FoodItem item = parse(32, "möglich", 33, "2");
        // "möglich" in column 32 maps wheat to 4, "2" in column 33 sets milk to 2, and soy, left
        // empty, stays 0.
        assertEquals(4, (int) item.findTolerance(R.string.pref_tol_wheat).getLevel());
        assertEquals(2, (int) item.findTolerance(R.string.pref_tol_milk).getLevel());
        assertEquals(0, (int) item.findTolerance(R.string.pref_tol_soy).getLevel());
    }

    @Test
    public void optionalCellsStayEmpty() {
        FoodItem item = parse(49, "not a url", 48, "x");
        // Unusable cells leave the optional fields null and the scale at 100.
        assertNull(item.getUrl());
        assertNull(item.getSortOrder());
        assertNull(item.getTags());
        assertNull(item.getNickel());
        assertEquals(100f, item.getScale(), 0f);
        // Tags come from columns 50 and 53 in order, and the empty columns between them are
        // skipped.
        assertEquals(List.of("A", "B"), parse(50, "A", 53, "B").getTags());
    }
}
