/*
 * Builds two reservations, one timed two hours ago and one with an empty time. It renders the
 * first row, then hands that same row back to the adapter for the second entry, checking that a
 * reused row does not keep the first entry's time text.
 */
package privaza.android.reservation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.model.Feature;
import privaza.android.reservation.IdRes;
import privaza.android.reservation.model.Reservation;

/** The rows of the reservation and enquiry forms' entries (FormFragment's list). */
@RunWith(RobolectricTestRunner.class)
public class ReservationListAdapterTest {

    @Test
    public void aRowRedrawnForAnEntryWithoutATimeShowsNoTime() {
        ArrayList<Reservation> entries = new ArrayList<Reservation>();
        // The first time is Unix seconds 7200 earlier than now; the second is an empty string.
        for (String time : new String[]{String.valueOf(System.currentTimeMillis() / 1000 - 7200), ""}) {
            Reservation entry = new Reservation();
            entry.setName("Guest");
            entry.setTime(time);
            entry.setStatus("requested");
            entry.setFeatures(new ArrayList<Feature>());
            entries.add(entry);
        }
        ReservationListAdapter adapter = new ReservationListAdapter(RuntimeEnvironment.getApplication(), entries);
        View row = adapter.getView(0, null, null);
        assertFalse(time(row).isEmpty());
        // Passing the first row as convertView makes the adapter rebind it. An empty result shows
        // the time view is overwritten rather than left showing the old value.
        assertEquals("", time(adapter.getView(1, row, null)));
    }

    private static String time(View row) {
        return ((TextView) row.findViewById(IdRes.feature_report_1_list_item_time_TextView)).getText().toString();
    }
}
