package net.renralor.android.facets.widget;

/**
 * Posted once the gallery help has been seen and dismissed.
 */
public class GalleryViewedEvent {
}
