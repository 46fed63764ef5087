/*
 * Stand-in for Muzei's artwork and its builder: title, byline, image and view intent.
 */
package com.google.android.apps.muzei.api;

import android.content.Intent;
import android.net.Uri;

public class Artwork {

    private final String title;
    private final String byline;
    private final Uri imageUri;
    private final Intent viewIntent;

    private Artwork(Builder builder) {
        title = builder.title;
        byline = builder.byline;
        imageUri = builder.imageUri;
        viewIntent = builder.viewIntent;
    }

    public static class Builder {

        private String title;
        private String byline;
        private Uri imageUri;
        private Intent viewIntent;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder byline(String byline) {
            this.byline = byline;
            return this;
        }

        public Builder imageUri(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder viewIntent(Intent viewIntent) {
            this.viewIntent = viewIntent;
            return this;
        }

        /** The artwork: a copy that later calls on this builder leave alone. */
        public Artwork build() {
            return new Artwork(this);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getByline() {
        return byline;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public Intent getViewIntent() {
        return viewIntent;
    }
}
