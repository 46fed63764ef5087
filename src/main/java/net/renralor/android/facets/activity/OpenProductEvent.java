package net.renralor.android.facets.activity;

/**
 * Asks the chooser to look up the premium product.
 */
public class OpenProductEvent {
}
