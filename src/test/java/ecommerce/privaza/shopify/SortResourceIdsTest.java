/*
 * Checks that the sort_option_items array named through SortResourceIds holds the four sort labels
 * in the order request 12 returns them.
 */
package ecommerce.privaza.shopify;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SortResourceIdsTest {

    @Test
    public void numberedIdNamesTheSortOptions() {
        Context context = RuntimeEnvironment.getApplication();
        assertArrayEquals(new String[] {"Price: high to low", "Price: low to high", "Discount", "What's new"},
                context.getResources().getStringArray(SortResourceIds.sort_option_items));
    }
}
