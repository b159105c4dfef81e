/*
 * Groups references under an id and builds them from CSV-style rows, sorted by title.
 */
package de.oblera.hifmco.food;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReferenceList {
    private final int id;

    private List<Reference> references;

    public ReferenceList(int id, List<Reference> references) {
        this.id = id;
        this.references = references;
    }

    /**
     * Uses only columns 2 and 3 of each row, so every row needs at least four columns, and an
     * empty column 3 gives a null Uri. Sorting uses case-sensitive String order, so Banana sorts
     * before apple.
     */
    public static ReferenceList fromRows(int id, List<String[]> rows) {
        List<Reference> references = new ArrayList<>();
        for (String[] row : rows) {
            Reference ref = new Reference(
                    row[2],
                    row[3].length() > 0 ? Uri.parse(row[3]) : null
            );
            references.add(ref);
        }
        Collections.sort(references, (o1, o2) -> o1.getTitle().toString().compareTo(o2.getTitle().toString()));
        return new ReferenceList(id, references);
    }

    public int getId() {
        return id;
    }

    public List<Reference> getReferences() {
        return references;
    }
}
