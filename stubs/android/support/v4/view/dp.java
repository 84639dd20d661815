// Stands in for the Android support library: ViewPager.OnPageChangeListener (obfuscated name dp).
package android.support.v4.view;

public interface dp {

    /** onPageScrolled */
    void a(int position, float positionOffset, int positionOffsetPixels);

    /** onPageSelected */
    void a(int position);

    /** onPageScrollStateChanged */
    void b(int state);
}
