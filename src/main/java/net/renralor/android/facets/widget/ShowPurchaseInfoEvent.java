package net.renralor.android.facets.widget;

/**
 * Asks the chooser to show the premium purchase info.
 */
public class ShowPurchaseInfoEvent {
}
