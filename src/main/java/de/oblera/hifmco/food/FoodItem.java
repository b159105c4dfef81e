/*
 * Builds a food record from one row of split CSV cells and derives, for each substance, an amount
 * per 100 and a level on the 0/2/4/6/8 scale that colorFor turns into a colour. parse first reads
 * the reference amount and the correction, derives a minimum level and a multiplier from them,
 * then fills the substance tolerances in a fixed order, because histamine reuses the tyramine
 * results and the FODMAP entry is summed from fructose, oligos, lactose and sorbitol. Each
 * tolerance is stored both in its own field and in one list that findTolerance searches by label
 * resource id. Callers set the category and user comment afterwards through setters.
 */
package de.oblera.hifmco.food;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.webkit.URLUtil;

import de.oblera.hifmco.R;
import de.oblera.hifmco.repository.FoodRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Ein Lebensmittel mit allen Toleranzen:
 * Histamin-Menge, Toleranz, Diamin-Oxidase-Hemmer, Tyramin
 * GlutenToleranz
 * Fructose, Glucose
 * Saccharose
 * Oligosaccharide
 * Sorbit
 * Laktose
 * Salicylate
 * Nickel
 * FODMAP
 */
public class FoodItem implements Comparable {
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(FoodItem.class);
    /**
     * Food id from column 0; getImageId uses it to name the image resource, and isLiquid matches
     * it against its id list.
     */
    private Integer number;
    private String name;
    private String description;

    private String note;
    private Integer sortOrder;
    private String url;
    private List<String> tags;
    private Category category;

    /**
     * Reference amount from column 64, or 100 when that column is absent or empty; parse
     * multiplies every per-100 amount by scale/100 to get the amount in one reference portion.
     */
    private Float scale;
    private HistamineTolerance histamine;
    private TyramineTolerance tyramine;
    private FructoseTolerance fructose;
    private OligosTolerance oligos;
    private SorbitolTolerance sorbitol;
    private LactoseTolerance lactose;
    private SalicylateTolerance salicylate;
    private GlutenTolerance gluten;
    private SaccharoseTolerance saccharose;
    private FodmapTolerance fodmap;
    private NickelTolerance nickel;
    /**
     * Correction from column 69, or 0 when absent; parse turns it into both the minimum level from
     * classifyDose and the multiplier d, which is never below 1.
     */
    private Float correction;

    /**
     * Every tolerance parse creates, in creation order: tyramine, histamine, saccharose, fructose,
     * oligos, sorbitol, lactose, salicylate, gluten and nickel (each only when its columns are
     * filled, except saccharose, which is always added), then the 13 food groups and finally
     * FODMAP. findTolerance returns the first match, so this order decides which entry wins on a
     * duplicate label id.
     */
    private final List<Tolerance> tolerances = new ArrayList<Tolerance>();

    private Comment userComment;

    /**
     * Accepts a decimal comma, so "2,5" gives 2.5. Null, or text that is not a number, gives 0
     * instead of throwing, so an unreadable cell is treated the same as a measured zero.
     */
    private static float parseAmount(String s) {
        if (s == null) return 0f;
        s = s.replace(',', '.');
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException exc) {
            return 0f;
        }
    }

    /** parse amount, "x" and "niedrig" give -0.01 */
    private static float parseScaledAmount(String s, Boolean perKilogram) {
        // Both markers become -0.01, a value below zero. Later checks use it to tell a marker from
        // a measured 0, for example the oligos sum test (amount > -0.01) and the fructose excess
        // clamp.
        float ret = 0;
        if (s.equals("x") || s.equals("niedrig")) {
            ret = -0.01f;
        } else {
            ret = parseAmount(s);
            // A per-kilogram amount is divided by ten to per 100, so "25" becomes 2.5; the marker
            // itself is never divided.
            if (perKilogram) ret = ret/10;
        }
        return ret;
    }

    /** scale amount to score, +1 step if percent > 20
     *
     * @param bubble false für regular scale, true für bubble scale
     * @return 2, 4, 6, 8 score, -1 if below all thresholds
     */
    private static int classifyDose(float percent, float scale, boolean bubble) {
        // The correction is taken as a percent of the reference amount, so correction 30 at scale
        // 100 gives value 30. A value up to 1, including the default correction 0, gives 2. Above
        // 1 the value is checked against descending limits, and when the percent exceeds 20 each
        // limit is halved: 30 is below 48 but reaches 48/2, so the regular scale returns 8.
        // Percent 10 at scale 50 gives value 5, which is under every regular limit and not high,
        // so the result is -1; that never raises a level in parse.
        float value = percent/100f*scale;
        if (!(value > 1f)) return 2;
        boolean high = (percent) > 20f;
        float[] g;
        if (bubble) g = new float[]{24, 8, 4};
        else g = new float[]{48, 16, 8};
        if (value >= g[0]) return 8;
        if (high && value >= g[0]/2) return 8;
        if (value >= g[1]) return 6;
        if (high && value >= g[1]/2) return 6;
        if (value >= g[2]) return 4;
        if (high && value >= g[2]/2) return 4;
        return -1;
    }

    /** scale amount to score by three ascending thresholds
     *
     * @return 2, 4, 6, 8 score
     */
    private static int classifyByThresholds(float value, float[] thresholds) {
        // The thresholds are inclusive upper bounds and must ascend. With {0.2, 0.5, 2.5}, 0.2
        // gives 2, 0.3 gives 4, 2.5 gives 6 and 2.6 gives 8. A marker amount of -0.01 lands in the
        // lowest step, 2.
        if (value <= thresholds[0]) return 2;
        if (value <= thresholds[1]) return 4;
        if (value <= thresholds[2]) return 6;
        return 8;
    }

    /** maps nein/2, ja/6, möglich/4 to a likelihood, anything else is unknown */
    private static FoodTolerance createTolerance(int labelResId, String value, int foodResId, int iconResId) {
        // Matching is exact and case-sensitive, on either the German words or the numeric scores.
        // An empty cell or any other text becomes Unknown, which FoodTolerance.getLevel reports as
        // 0. The raw cell is kept as value.
        FoodTolerance.Likelihood likelihood;
        if ("nein".equals(value) || "2".equals(value)) likelihood = FoodTolerance.Likelihood.No;
        else if ("ja".equals(value) || "6".equals(value)) likelihood = FoodTolerance.Likelihood.Yes;
        else if ("möglich".equals(value) || "4".equals(value)) likelihood = FoodTolerance.Likelihood.Possible;
        else likelihood = FoodTolerance.Likelihood.Unknown;
        return new FoodTolerance(labelResId, foodResId, iconResId, likelihood, value);
    }

    /**
     * parse csv line
     * <pre>
     *   0 Id
     *   2 Bezeichnung
     *   3 Lebensmittel
     *   4 Histamin
     *   5 Diaminoxidase-Hemmer
     *   6 Diaminoxidase
     *   7 HistaminScore
     *   8 HistaminBemerkung
     *   9 Tyramin
     *  10 TyraminScore
     *  11 Fruktose
     *  13 Glukose
     *  14 FruktoseScore
     *  15 FruktoseBemerkung
     *  16 GesamtZucker
     *  17 Fruktan
     *  18 Fruktan
     *  19 FruktanScore
     *  20 FruktanBemerkung
     *  21 Sorbit
     *  22 SorbitScore
     *  23 SorbitBemerkung
     *  24 Laktose
     *  25 LaktoseScore
     *  26 LaktoseBemerkung
     *  27 Salicylate
     *  28 SalicylateScore
     *  29 SalicylateBemerkung
     *  30 GlutenToleranz
     *  31 GlutenToleranzBemerkung
     *  32 - 44 Weizen, Milch, Soja, Ei, Hefe, Fisch, Fleisch, Schwein, Rind, Sulfit, Nuss, Nachtschatten, Honig
     *  47 Note
     *  48 sort
     *  49 link
     *  50 - 55 Tags
     *  64 AmountGrams   getScale(), default 100
     *  68 Nickel
     *  69 Amount        getCorrection()
     * </pre>
     */
    public static FoodItem parse(FoodRepository ds, String[] elem) {
        // Column positions are fixed. Columns up to 51 are read without a length check, so a
        // shorter row throws ArrayIndexOutOfBoundsException, while columns 52 to 55, 64, 68 and 69
        // are read only when the row is long enough. A non-numeric id or score cell throws
        // NumberFormatException; only the sort column swallows that error.
        FoodItem r = new FoodItem();
        r.number = Integer.valueOf(elem[0]);
        r.name = elem[2];
        r.description = elem[3];
        // The link is kept only when URLUtil.isValidUrl accepts it; otherwise url stays null and
        // getUrl returns null.
        if (elem[49].length()>0) {
            if (URLUtil.isValidUrl(elem[49]))
                r.url = elem[49];
        }
        if (elem[47].length()>0) r.note = elem[47];
        if (elem[48].length()>0)
            try {
                r.sortOrder = Integer.valueOf(elem[48]);
            } catch (NumberFormatException ignore) {
            }

        // Scale must be read before any level is computed, because every per-100 amount is
        // multiplied by scale/100.
        if (elem.length>64 && elem[64].length()>0)
           r.scale = parseAmount(elem[64]);
        else r.scale = 100f;

        if (elem.length>69 && elem[69].length()>0) r.correction = parseScaledAmount(elem[69], false);
        else r.correction = 0f;

        float scale = r.scale;
        // mins is a floor raised onto the computed tyramine, histamine and salicylate levels, and
        // it also feeds the histamine blocker and diamine levels. At the default correction 0 it
        // is 2, which is no higher than any computed level, so the floor only matters when the
        // correction makes the dose large.
        int mins = classifyDose(r.getCorrection(), scale, false);

        float d = r.getCorrection();
        // d multiplies the per-portion amount before each classification except nickel, and
        // multiplies only the oligos share of the FODMAP sum. Clamping it to 1 keeps a small or
        // zero correction from shrinking amounts. Example: correction 3 makes d 3, which triples
        // the classified amount.
        if (d<1f) d = 1f;

        // Tyramine must be built before histamine, because the histamine block reads the tyramine
        // level as a floor and the tyramine amount for the blocker level.
        if (hasAnyValue(elem, 9, 10)) {
            TyramineTolerance tyramine = new TyramineTolerance();
            r.tyramine = tyramine;
            if (elem[9].length()>0) {
                tyramine.amount = parseScaledAmount(elem[9], true);
                // Example: cell "30" reads as 3 per 100, so at scale 100 and d 1 it falls in
                // (1.5, 3] and gets level 4.
                tyramine.level = classifyByThresholds(tyramine.amount/100*scale*d, new float[]{1.5f, 3f, 5f});
                if (mins>tyramine.level) tyramine.level = mins;
            }
            // A filled score column replaces the computed level outright, including the mins
            // floor. The other substances' score columns follow the same override pattern.
            if (elem[10].length()>0) {
                tyramine.level = Integer.parseInt(elem[10]);
            }
            r.tolerances.add(tyramine);
        }

        if (hasAnyValue(elem, 4, 5, 6, 7, 8)) {
            HistamineTolerance histamine = new HistamineTolerance();
            histamine.blockerLevel = 0;
            r.histamine = histamine;
            Integer tyramineLevel = 0;
            if (r.tyramine!=null) tyramineLevel = r.tyramine.getLevel();
            if (elem[4].length()>0) {
                histamine.amount = parseScaledAmount(elem[4], true);
                histamine.level = classifyByThresholds(histamine.amount/100*scale*d, new float[]{0.2f, 0.5f, 2.5f});
                if (mins>histamine.level) histamine.level = mins;
                // The histamine level never ranks below the tyramine level.
                if (tyramineLevel>histamine.level) histamine.level = tyramineLevel;
            }
            if (elem[5].length()>0 && "ja".equals(elem[5])) histamine.blockerLevel = 8; // bubble max
            if (elem[6].length()>0 && "ja".equals(elem[6])) histamine.diamineLevel = 8; // bubble max
            // The histamine score column overrides every computed histamine level, including the
            // tyramine floor, but it does not touch the blocker or diamine levels set below.
            if (elem[7].length()>0) histamine.level = Integer.parseInt(elem[7]);
            if (elem[8].length()>0) histamine.note = elem[8];
            if (r.getTyramine()!=null && r.getTyramine().amount!=null) {
                // The blocker level comes from the tyramine amount per portion with limits 1, 5
                // and 10, and it can only raise the level set from column 5, so with blocker
                // column "ja" it stays 8. Example: tyramine cell "60" reads as 6 per 100, which at
                // scale 100 and d 1 is 6 and gives 6.
                Integer blockerLevel = classifyByThresholds(r.getTyramine().amount/100*scale*d, new float[]{1, 5, 10});
                if (d>1 && mins>blockerLevel) blockerLevel = mins;
                if (blockerLevel>histamine.blockerLevel) histamine.blockerLevel = blockerLevel;
                // With a correction above 1, the diamine level is replaced by mins unless column 6
                // already set it to 8.
                if (d>1 && r.getHistamine()!=null && r.getHistamine().getDiamineLevel()<8) {
                    r.getHistamine().diamineLevel = mins;
                }
            }
            r.tolerances.add(histamine);
        }

        // saccharose is always added
        SaccharoseTolerance saccharose = new SaccharoseTolerance();
        r.saccharose = saccharose;
        // Reads column 16, listed as total sugar, as a per-100 amount and classifies it with
        // limits 5, 10 and 20. When the column is empty the level stays null and getLevel reports
        // 0.
        if (elem[16].length()>0) {
            saccharose.amount = parseScaledAmount(elem[16], false);
            saccharose.level = classifyByThresholds(saccharose.amount/100*scale*d, new float[]{5f, 10f, 20f});
        }
        r.tolerances.add(saccharose);

        if (hasAnyValue(elem, 11, 12, 13, 14, 15)) {
            FructoseTolerance fructose = new FructoseTolerance();
            r.fructose = fructose;
            // A fructoseAmount of -1 means there is no fructose cell. The level computation is
            // then skipped and excess stays null, which later sends the FODMAP step to the
            // fructose score instead.
            float fructoseAmount = -1;
            if (elem[11].length()>0) {
                fructose.fructoseAmount = parseScaledAmount(elem[11], false);
                fructoseAmount = parseScaledAmount(elem[11], false);
            }
            float ratio = -1;
            if (elem[13].length()>0) {
                fructose.glucoseAmount = parseScaledAmount(elem[13], false);
                // Both amounts must be positive; the excess is the fructose amount times (1 -
                // 1/glucose). Example: fructose 4 and glucose 2 give ratio 2 and excess 4 × 0.5 =
                // 2, which at scale 100 and d 1 is level 6. A glucose amount above 0 but at most 1
                // makes the factor 0 or negative, and the clamp below then sets the excess to 0.
                if (fructoseAmount>0 && fructose.glucoseAmount>0) {
                    ratio = fructoseAmount/fructose.glucoseAmount;
                    fructoseAmount = fructoseAmount * (1f - 1f/fructose.glucoseAmount);
                }
                // Inside the glucose branch, a marker fructose (-0.01) is clamped to 0, so it
                // still gets an excess and a level. Without a glucose cell the marker keeps -0.01
                // and gets neither.
                if (fructoseAmount<0) fructoseAmount = 0;
            }
            if (fructoseAmount>=0) {
                fructose.excess = fructoseAmount;
                fructose.ratio = ratio<0 ? 0 : ratio;
                fructose.level = classifyByThresholds(fructoseAmount/100*scale*d, new float[]{0.5f, 1f, 2f});
                // excess 1.0 = 1g per 100g, scale 100 => level 4
            }
            if (elem[14].length()>0) {
                fructose.level = Integer.parseInt(elem[14]);
            }
            if (elem[15].length()>0) fructose.note = elem[15];
            r.tolerances.add(fructose);
        }

        if (hasAnyValue(elem, 17, 18, 19, 20)) {
            OligosTolerance oligos = new OligosTolerance();
            r.oligos = oligos;
            // Two cells, both listed as fructan, are summed into one amount. An empty column 17
            // leaves 0, which is above -0.01, so column 18 is simply added; only when column 17
            // holds a marker does column 18 replace it. Example: "0,3" and "0,4" give 0.7, which
            // is level 4 at scale 100 and d 1.
            if (elem[17].length()>0 || elem[18].length()>0) {
                float amount = 0;
                if (elem[17].length()>0) amount = parseScaledAmount(elem[17], false);
                if (elem[18].length()>0) {
                    if (amount>-0.01f) amount += parseScaledAmount(elem[18], false);
                    else amount = parseScaledAmount(elem[18], false);
                }
                oligos.amount = amount;
                oligos.level = classifyByThresholds(amount/100*scale*d, new float[]{0.5f, 1f, 2f});
            }
            if (elem[19].length()>0) oligos.level = Integer.parseInt(elem[19]);
            if (elem[20].length()>0) oligos.note = elem[20];
            r.tolerances.add(oligos);
        }

        if (hasAnyValue(elem, 21, 22, 23)) {
            SorbitolTolerance sorbitol = new SorbitolTolerance();
            r.sorbitol = sorbitol;
            if (elem[21].length()>0) {
                sorbitol.amount = parseScaledAmount(elem[21], false);
                // Sorbitol and lactose use the same limits as fructose and oligos (0.5, 1 and 2
                // per portion). Their score columns override the computed level, and their notes
                // also feed the FODMAP note.
                sorbitol.level = classifyByThresholds(sorbitol.amount/100*scale*d, new float[]{0.5f, 1f, 2f});
            }
            if (elem[22].length()>0) sorbitol.level = Integer.parseInt(elem[22]);
            if (elem[23].length()>0) sorbitol.note = elem[23];
            r.tolerances.add(sorbitol);
        }

        if (hasAnyValue(elem, 24, 25, 26)) {
            LactoseTolerance lactose = new LactoseTolerance();
            r.lactose = lactose;
            if (elem[24].length()>0) {
                lactose.amount = parseScaledAmount(elem[24], false);
                lactose.level = classifyByThresholds(lactose.amount/100*scale*d, new float[]{0.5f, 1f, 2f});
            }
            if (elem[25].length()>0) lactose.level = Integer.parseInt(elem[25]);
            if (elem[26].length()>0) lactose.note = elem[26];
            r.tolerances.add(lactose);
        }

        if (hasAnyValue(elem, 27, 28, 29)) {
                SalicylateTolerance salicylate = new SalicylateTolerance();
                r.salicylate = salicylate;
                if (elem[27].length()>0) {
                    // Salicylate is read per kilogram like histamine and tyramine, uses limits
                    // 0.3, 0.7 and 1.5, and takes the mins floor.
                    salicylate.amount = parseScaledAmount(elem[27], true);
                    salicylate.level = classifyByThresholds(salicylate.amount/100*scale*d, new float[]{0.3f, 0.7f, 1.5f});
                    if (mins>salicylate.level) salicylate.level = mins;
                }
                if (elem[28].length()>0) salicylate.level = Integer.parseInt(elem[28]);
                if (elem[29].length()>0) salicylate.note = elem[29];
                r.tolerances.add(salicylate);
        }

        if (hasAnyValue(elem, 30, 31)) {
                GlutenTolerance gluten = new GlutenTolerance();
                r.gluten = gluten;
                if (elem[30].length()>0) gluten.value = elem[30];
                if (elem[31].length()>0) gluten.note = elem[31];
                // The back reference lets getLevelFromValue read this food's sort order, which
                // changes how "nein" is graded.
                gluten.food = r;
                r.tolerances.add(gluten);
        }

        // Nickel is the only amount classified without the correction multiplier d. It uses limits
        // 20, 40 and 60 per portion and is read as per 100, not per kilogram.
        if (elem.length>68 && hasAnyValue(elem, 68)) {
            NickelTolerance nickel = new NickelTolerance();
            r.nickel = nickel;
            if (elem[68].length()>0) {
                nickel.amount = parseScaledAmount(elem[68], false);
                nickel.level = classifyByThresholds(nickel.amount/100*scale, new float[]{20, 40, 60});
            }
            r.tolerances.add(nickel);
        }

        // Tag columns 50 and 51 are read unconditionally, columns 52 to 55 only when present. tags
        // stays null, not an empty list, when no cell is filled.
        ArrayList<String> tags = new ArrayList<String>(4);
        if (elem[50].length()>0) tags.add(elem[50]);
        if (elem[51].length()>0) tags.add(elem[51]);
        if (elem.length>52 && elem[52].length()>0) tags.add(elem[52]);
        if (elem.length>53 && elem[53].length()>0) tags.add(elem[53]);
        if (elem.length>54 && elem[54].length()>0) tags.add(elem[54]);
        if (elem.length>55 && elem[55].length()>0) tags.add(elem[55]);
        if (!tags.isEmpty()) r.tags = tags;

        // The 13 food-group columns 32 to 44 are added unconditionally, so every parsed item has
        // these entries even when a cell is empty and reads as Unknown.
        r.tolerances.add(createTolerance(R.string.pref_tol_wheat,       elem[32], R.string.food_wheat, R.drawable.ic_tol_wheat));
        r.tolerances.add(createTolerance(R.string.pref_tol_milk,        elem[33], R.string.food_milk, R.drawable.ic_tol_milk));
        r.tolerances.add(createTolerance(R.string.pref_tol_soy,         elem[34], R.string.food_soy, R.drawable.ic_tol_soy));
        r.tolerances.add(createTolerance(R.string.pref_tol_egg,         elem[35], R.string.food_egg, R.drawable.ic_tol_egg));
        r.tolerances.add(createTolerance(R.string.pref_tol_yeast,       elem[36], R.string.food_yeast, R.drawable.ic_tol_yeast));
        r.tolerances.add(createTolerance(R.string.pref_tol_fish,   elem[37], R.string.food_fish, R.drawable.ic_tol_fish));
        r.tolerances.add(createTolerance(R.string.pref_tol_meat,        elem[38], R.string.food_meat, R.drawable.ic_tol_meat));
        r.tolerances.add(createTolerance(R.string.pref_tol_pork, elem[39], R.string.food_pork, R.drawable.ic_tol_pork));
        r.tolerances.add(createTolerance(R.string.pref_tol_beef,        elem[40], R.string.food_beef, R.drawable.ic_tol_beef));
        r.tolerances.add(createTolerance(R.string.pref_tol_sulfite,     elem[41], R.string.food_sulfite, R.drawable.ic_tol_sulfite));
        r.tolerances.add(createTolerance(R.string.pref_tol_nuts,        elem[42], R.string.food_nuts, R.drawable.ic_tol_nuts));
        r.tolerances.add(createTolerance(R.string.pref_tol_nightshades, elem[43], R.string.food_nightshades, R.drawable.ic_tol_nightshades));
        r.tolerances.add(createTolerance(R.string.pref_tol_honey,       elem[44], R.string.food_honey, R.drawable.ic_tol_honey));

        // FODMAP from fructose, oligos, lactose and sorbitol
        FodmapTolerance fodmap = new FodmapTolerance();
        r.fodmap = fodmap;
        // -1 marks a component with no usable data, and the FODMAP level is computed only when all
        // four components are known. Each component uses its amount per portion when that is
        // present and not negative; otherwise it uses a rough amount from the component's score
        // via levelToAmount.
        float f = -1, o = -1, l = -1, s = -1;
        if (r.fructose!=null) {
            if (r.fructose.getExcess()!=null) f = r.fructose.getExcess();
            // Fructose contributes its excess after the glucose adjustment, not the raw fructose
            // amount.
            if (f>=0) f = f/100*scale;
            else if (r.fructose.getLevel()>0) f = levelToAmount(r.fructose.level);
        }
        if (r.oligos!=null) {
            if (r.oligos.getAmount()!=null && r.oligos.getAmount()>=0) o = r.oligos.getAmount()/100*scale;
            else if (r.oligos.level!=null && r.oligos.level>0) o = levelToAmount(r.oligos.level);
        }
        if (r.lactose!=null) {
            if (r.lactose.getAmount()!=null && r.lactose.getAmount()>=0)  l = r.lactose.getAmount()/100*scale;
            else if (r.lactose.getLevel()>0) l = levelToAmount(r.lactose.level);
        }
        if (r.sorbitol!=null) {
            if (r.sorbitol.getAmount()!=null&& r.sorbitol.getAmount()>=0)  s = r.sorbitol.getAmount()/100*scale;
            else if (r.sorbitol.getLevel()>0) s = levelToAmount(r.sorbitol.level);
        }
        // Only the oligos share is multiplied by d. Example: fructose excess 0.4, lactose 0,
        // sorbitol 0.2 and oligos 0.3 at scale 100 and d 1 sum to 0.9, which is level 4, and the
        // stored amount converted back to per 100 is 0.9/100*100 = 0.9. If any component is
        // missing, the level stays null and getLevel reports 0.
        if (f>=0 && o>=0 && l>=0 &&s>=0) {
            float sum = f + l + s + o * d;
            fodmap.level = classifyByThresholds(sum, new float[]{0.5f, 1f, 2f});
            r.fodmap.amount = sum/scale*100;
        }
        final StringBuilder sb = new StringBuilder();
        // The FODMAP note joins the fructose, sorbitol, oligos and lactose notes in that order.
        // Cells of a single character are skipped, whereas the substance notes keep any filled
        // cell.
        if (elem[15].length()>1) { sb.append(elem[15]); sb.append(' '); }
        if (elem[23].length()>1) { sb.append(elem[23]); sb.append(' '); }
        if (elem[20].length()>1) { sb.append(elem[20]); sb.append(' '); }
        if (elem[26].length()>1) { sb.append(elem[26]); }
        String note = sb.toString().trim();
        if (note.length()>0) fodmap.note = note;
        r.tolerances.add(fodmap);

        return r;
    }

    /**
     * Food ids that isLiquid treats as liquid in addition to categories 6 and 7.
     */
    private static int[] liquidNumbers = {508, 512, 528, 529, 532, 534, 535, 538, 551, 553, 556, 558, 560, 565, 573, 574, 5591, 5090, 638, 5107, 5109, 802, 806, 825, 830, 831, 832, 836, 846, 847, 849, 8068, 8087 };

    /** true for categories 6 and 7 and for the listed food numbers */
    public static Boolean isLiquid(FoodItem f) {
        // The category must be set before this is called, since parse leaves it unset. The id list
        // is scanned linearly.
        if (f.getCategory().getId()==6 || f.getCategory().getId()==7) return true;
        for (int i = 0; i < liquidNumbers.length; i++) {
            if (liquidNumbers[i]==f.getNumber()) return true;
        }
        return false;
    }

    /**
     * Returns true as soon as one listed column is non-empty. Every index must exist in the row,
     * which is why parse checks the row length before asking about column 68.
     */
    private static boolean hasAnyValue(String[] elem, int... idx) {
        for (int i : idx) {
            if (elem[i].length()>0) return true;
        }
        return false;
    }

    /**
     * Turns a score back into a rough amount per portion for the FODMAP sum: 4 gives 0.2, 6 gives
     * 0.5 and 8 gives 1. A score of 0 or 2, and any other value, gives 0, so a -1 or an unexpected
     * score counts as no load.
     */
    private static float levelToAmount(int level) {
        switch (level) {
            default:
            case 0:  return 0;
            case 2:  return 0;
            case 4:  return 0.2f;
            case 6:  return 0.5f;
            case 8:  return 1f;
        }
    }

    /**
     * Filled only by the last step of parse. amount and level stay null unless all four components
     * were known.
     */
    public static class FodmapTolerance extends Tolerance {
        private Float amount;
        private String note;
        private Integer level;

        @Override
        public int getLabelResId() {
            return R.string.pref_tol_fodmap;
        }

        @Override
        public Float getAmount() {
            return amount;
        }

        public String getNote() {
            return note;
        }

        @Override
        public Integer getLevel() {
            // A level never computed or given reads as 0, the unknown grade; the other subclasses
            // follow the same rule.
            return level==null ? 0 : level;
        }
    }

    public static class LactoseTolerance extends Tolerance {
        private Float amount;
        private String note;
        private Integer level;

        @Override
        public int getLabelResId() {
            return R.string.pref_tol_lactose;
        }

        @Override
        public Float getAmount() {
            return amount;
        }

        public String getNote() {
            return note;
        }

        @Override
        public Integer getLevel() {
            return level==null ? 0 : level;
        }
    }

    public static class SorbitolTolerance extends Tolerance {
        private Float amount;
        private String note;
        private Integer level;

        @Override
        public int getLabelResId() {
            return R.string.pref_tol_sorbit;
        }

        @Override
        public Float getAmount() {
            return amount;
        }

        public String getNote() {
            return note;
        }

        @Override
        public Integer getLevel() {
            return level==null ? 0 : level;
        }
    }

    public static class OligosTolerance extends Tolerance {
        private Float amount;
        private String note;
        private Integer level;

        @Override
        public int getLabelResId() {
            return R.string.pref_tol_oligos;
        }

        @Override
        public Float getAmount() {
            return amount;
        }

        public String getNote() {
            return note;
        }

        @Override
        public Integer getLevel() {
            return level==null ? 0 : level;
        }
    }

    public static class FructoseTolerance extends Tolerance {
        private Float fructoseAmount;
        /**
         * Fructose left after the glucose adjustment in parse. getAmount returns the raw
         * fructoseAmount instead, while the FODMAP sum uses this value.
         */
        private Float excess;
        /**
         * Fructose divided by glucose, or 0 when either amount is missing or not positive.
         */
        private Float ratio;
        private Float glucoseAmount;
        private String note;
        private Integer level;

        @Override
        public int getLabelResId() {
            return R.string.pref_tol_fructose;
        }

        @Override
        public Float getAmount() {
            return fructoseAmount;
        }

        @Override
        public Integer getLevel() {
            return level==null ? 0 : level;
        }

        public Float getExcess() {
            return excess;
        }

        public Float getRatio() {
            return ratio;
        }

        public Float getGlucoseAmount() {
            return glucoseAmount;
        }

        public String getNote() {
            return note;
        }
    }

    public static class SaccharoseTolerance extends Tolerance {
        private Float amount;
        private Integer level;

        @Override
        public int getLabelResId() {
            return R.string.pref_tol_saccharose;
        }

        @Override
        public Float getAmount() {
            return amount;
        }

        @Override
        public Integer getLevel() {
            return level==null ? 0 : level;
        }
    }

    /**
     * Graded from the text in column 30 rather than from an amount, so getAmount is always null.
     */
    public static class GlutenTolerance extends Tolerance {
        private String value;
        private String note;
        private FoodItem food;

        @Override
        public int getLabelResId() {
            return R.string.pref_tol_gluten;
        }

        @Override
        public Float getAmount() {
            return null;
        }

        public String getNote() {
            return note;
        }

        @Override
        public Integer getLevel() {
            // Maps the grades from getLevelFromValue as follows: selten and möglich give 4, nein
            // gives 2 whatever the sort order, and both ja and an unknown value give 8.
            switch (getLevelFromValue()) {
                case 1: return 4; // selten
                case 2: return 4;
                case 3: return 2;
                case 5: return 2;
                default: return 8;
            }
        }

        /** 0 unknown, 1 selten, 2 möglich, 3 nein, 4 ja, 5 nein with sort order 1 to 4 */
        public int getLevelFromValue() {
            // Needs food to be set, which parse does when building the tolerance. Grade 5 is
            // "nein" for a food whose sort order is 1 to 4. The text must match exactly, so any
            // other wording grades as 0.
            if (value==null) return 0;
            if (value.equals("möglich")) return 2;
            if (value.equals("selten")) return 1;
            if (value.equals("ja")) return 4;
            if (value.equals("nein")) {
                assert food != null;
                if (food.getSortOrder()!=null && food.getSortOrder()>0 && food.getSortOrder()<=4) return 5;
                return 3;
            }
            return 0;
        }
    }

    public static class SalicylateTolerance extends Tolerance {
        private Float amount;
        private String note;
        private Integer level;

        @Override
        public int getLabelResId() {
            return R.string.pref_tol_salicylat;
        }

        @Override
        public Float getAmount() {
            return amount;
        }

        public String getNote() {
            return note;
        }

        @Override
        public Integer getLevel() {
            return level==null ? 0 : level;
        }
    }

    public static class NickelTolerance extends Tolerance {
        private Float amount;
        private Integer level;

        public int getLabelResId() {
            return R.string.pref_tol_nickel;
        }

        @Override
        public Float getAmount() {
            return amount;
        }

        @Override
        public Integer getLevel() {
            return level==null ? 0 : level;
        }
    }

    public static class HistamineTolerance extends Tolerance {
        private Float amount;
        private Integer level;
        private String note;
        /**
         * Set to 8 by column 5 and possibly raised in parse from the tyramine amount.
         */
        private Integer blockerLevel;
        /**
         * 8 when column 6 reads "ja". With a correction above 1 and a value other than 8, parse
         * replaces it with mins, which can be -1.
         */
        private Integer diamineLevel;

        @Override
        public int getLabelResId() {
            return R.string.pref_tol_histamine;
        }

        @Override
        public Float getAmount() {
            return amount;
        }

        @Override
        public Integer getLevel() {
            return level==null ? 0 : level;
        }

        public Integer getDiamineLevel() {
            return diamineLevel==null ? 0 : diamineLevel;
        }

        public String getNote() {
            return note;
        }

        public Integer getBlockerLevel() {
            return blockerLevel==null ? 0 : blockerLevel;
        }
    }

    public static class TyramineTolerance extends Tolerance {
        private Float amount;
        private Integer level;

        public int getLabelResId() {
            return R.string.pref_tol_tyramine;
        }

        @Override
        public Float getAmount() {
            return amount;
        }

        @Override
        public Integer getLevel() {
            return level==null ? 0 : level;
        }
    }

    /**
     * Tolerance for a food group: preference label, food name, icon, value and likelihood
     */
    public static class FoodTolerance extends Tolerance {
        /**
         * Carries its own label id, so findTolerance can find each food group by the preference
         * string passed to createTolerance.
         */
        private int labelResId;
        private int foodResId;
        private int iconResId;
        private String value; // ja, nein, möglich or 6, 2, 4
        public enum Likelihood { Unknown, Yes, No, Rare, Possible }
        private Likelihood likelihood;

        public FoodTolerance(int labelResId, int foodResId, int iconResId, Likelihood likelihood, String value) {
            this.labelResId = labelResId;
            this.foodResId = foodResId;
            this.iconResId = iconResId;
            this.value = value;
            this.likelihood = likelihood;
        }

        public int getIconResId() {
            return iconResId;
        }

        public Likelihood getLikelihood() {
            return likelihood;
        }

        @Override
        public int getLabelResId() {
            return labelResId;
        }

        @Override
        public Float getAmount() {
            return null;
        }

        @Override
        public Integer getLevel() {
            // Rare and Possible both give 4; Yes and any unlisted value give 8.
            switch (likelihood) {
                case No: return 2;
                case Unknown: return 0;
                case Possible: return 4;
                case Rare: return 4;
                case Yes:
                default: return 8;
            }
        }
    }

    /**
     * Level 0 (grau): unbekannt
     * 2 (grün)
     * 4 (gelb)
     * 6 (orange)
     * 8 (rot)
     */
    public abstract static class Tolerance {
        /**
         * Levels follow the 0/2/4/6/8 scale above. getAmount is per 100 where defined and null for
         * text-graded entries (gluten and the food groups). The label id is the key findTolerance
         * matches on.
         */
        public abstract int getLabelResId();

        public abstract Float getAmount();

        public abstract Integer getLevel();
    }

    /**
     * @param bubble true for bubble colors
     */
    public int colorFor(Context ctx, int level, boolean bubble) {
        // Any level outside 2, 4, 6 and 8, including 0 and the -1 that mins can leave, falls
        // through to grey. bubble picks a second palette for the same steps.
        switch (level) {
            default:
            case 0: return ctx.getResources().getColor(R.color.tol_grey);
            case 2: return bubble ? ctx.getResources().getColor(R.color.bubble_green) : ctx.getResources().getColor(R.color.tol_green);
            case 4: return bubble ? ctx.getResources().getColor(R.color.bubble_yellow) : ctx.getResources().getColor(R.color.tol_yellow);
            case 6: return bubble ? ctx.getResources().getColor(R.color.bubble_orange) : ctx.getResources().getColor(R.color.tol_orange);
            case 8: return bubble ? ctx.getResources().getColor(R.color.bubble_red) : ctx.getResources().getColor(R.color.tol_red);
        }
    }

    public Uri getUrl() {
        // Parsed on each call; null when the link cell was empty or was rejected in parse.
        return url!=null ? Uri.parse(url) : null;
    }

    /**
     * Linear search by label resource id that returns the first match, or null when no tolerance
     * has that label.
     */
    public Tolerance findTolerance(int id) {
        for (Tolerance t: tolerances) {
            if (t.getLabelResId()==id) return t;
        }
        return null;
    }

    public Integer getImageId(Context ctx) {
        // Builds a fully qualified name of the form package:drawable/img_ plus the number and
        // looks it up at runtime. getIdentifier returns 0 when there is no such drawable, and that
        // becomes null.
        String name = String.format("%s:drawable/img_%s", ctx.getPackageName(), this.number);
        final int id = ctx.getResources().getIdentifier(name, null, null);
        return id==0 ? null : Integer.valueOf(id);
    }

    public void setCategory(Category category) {
        // Null is rejected at once with a NullPointerException rather than stored.
        if (category == null) {
            throw new NullPointerException("mCategory is marked non-null but is null");
        }
        this.category = category;
    }

    public void setUserComment(Comment userComment) {
        this.userComment = userComment;
    }

    public int compareByName(FoodItem item) {
        // Uses plain String.compareTo, so the order is case-sensitive by UTF-16 code unit and not
        // locale-aware.
        return name.compareTo(item.name);
    }

    public Integer getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(Object other) {
        // Casts the argument, so comparing with anything but a FoodItem throws ClassCastException;
        // the natural order is by name.
        return compareByName((FoodItem) other);
    }

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public List<String> getTags() {
        return tags;
    }

    public Category getCategory() {
        return category;
    }

    public Float getScale() {
        return scale;
    }

    public HistamineTolerance getHistamine() {
        return histamine;
    }

    public TyramineTolerance getTyramine() {
        return tyramine;
    }

    public FructoseTolerance getFructose() {
        return fructose;
    }

    public OligosTolerance getOligos() {
        return oligos;
    }

    public SorbitolTolerance getSorbitol() {
        return sorbitol;
    }

    public LactoseTolerance getLactose() {
        return lactose;
    }

    public SalicylateTolerance getSalicylate() {
        return salicylate;
    }

    public GlutenTolerance getGluten() {
        return gluten;
    }

    public SaccharoseTolerance getSaccharose() {
        return saccharose;
    }

    public FodmapTolerance getFodmap() {
        return fodmap;
    }

    public NickelTolerance getNickel() {
        return nickel;
    }

    public Float getCorrection() {
        return correction;
    }

    public List<Tolerance> getTolerances() {
        // Returns the live list, so callers see, and can change, the same entries that
        // findTolerance searches.
        return tolerances;
    }

    public Comment getUserComment() {
        return userComment;
    }
}
