/*
 * Receives the page events that CirclePageIndicator forwards from its pager.
 */
package landelix.ads.viewpagerindicator;

public interface OnPageChangeListener {
    void onPageSelected(int position);
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void onPageScrollStateChanged(int state);
}
