/*
 * Pairs a display title with an optional link; ReferenceList passes a null Uri when the row has no
 * address.
 */
package de.oblera.hifmco.food;

import android.net.Uri;

public class Reference {
    private String title;
    private Uri uri;


    public Reference(String title, Uri uri) {

        this.title = title;
        this.uri = uri;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }
}
