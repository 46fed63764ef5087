/*
 * The support library's pager adapter base that ViewPager takes: the platform's own pager
 * adapter in android-all.
 */
package android.support.v4.view;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}
