package net.renralor.android.facets.fragment;

/**
 * Posted by Buy in the purchase info: start the premium purchase.
 */
public class PurchaseEvent {
}
