/*
 * Stand-in for Muzei's artwork builder, under the name the app calls it by: a(String) title,
 * b(String) byline, a(Uri) image, a(Intent) view intent, a() builds the artwork.
 */
package com.google.android.a.a.a;

import android.content.Intent;
import android.net.Uri;

public class c {

    private String title;
    private String byline;
    private Uri imageUri;
    private Intent viewIntent;

    public c a(String title) {
        this.title = title;
        return this;
    }

    public c b(String byline) {
        this.byline = byline;
        return this;
    }

    public c a(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    public c a(Intent viewIntent) {
        this.viewIntent = viewIntent;
        return this;
    }

    /** The artwork: a copy that later calls on this builder leave alone. */
    public c a() {
        return new c().a(title).b(byline).a(imageUri).a(viewIntent);
    }

    public String title() {
        return title;
    }

    public String byline() {
        return byline;
    }

    public Uri imageUri() {
        return imageUri;
    }

    public Intent viewIntent() {
        return viewIntent;
    }
}
