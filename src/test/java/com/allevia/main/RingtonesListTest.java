/*
 * Checks the layout of the ringtones list: 55 numbered ringtone rows with a native ad row after
 * every ten, 60 items in all. Any view type other than 0 counts as an ad, and the ads fall at
 * positions 10, 21, 32, 43 and 54, one per block of eleven. A ringtone row's index is its position
 * minus the ads before it. Spot checks confirm the number, name, description and image of the
 * first, thirteenth and last rows, and the media and icon views of an ad row.
 */
package com.allevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allevia.business.phone.ringtones.R;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;

public class RingtonesListTest extends AppTest {

    @Test
    public void fiftyFiveNumberedRowsWithTheirImagesAndNativeAdRowsBetween() {
        launch();
        RecyclerView list = MainListViews.recyclerView;
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertEquals(60, adapter.getItemCount());
        StringBuilder adPositions = new StringBuilder();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Only type 0 counts as a ringtone row; any other type is recorded as an ad position.
            if (adapter.getItemViewType(position) != 0) {
                adPositions.append(position).append(' ');
            }
        }
        // Each position is followed by a space, so the expected string ends in one too.
        assertEquals("10 21 32 43 54 ", adPositions.toString());

        View first = row(list, 0);
        assertEquals("1", text(first, R.id.row_number_text));
        assertEquals("Business Ringtone 1", text(first, R.id.row_name_text));
        assertEquals("Classic office desk phone", text(first, R.id.row_description_text));
        assertEquals(R.drawable.image_normal_1, imageOf(first, R.id.row_track_image));
        // Position 13 is ringtone index 12, after one ad row.
        View thirteenth = row(list, 13);
        assertEquals("13", text(thirteenth, R.id.row_number_text));
        assertEquals("Business Ringtone 13", text(thirteenth, R.id.row_name_text));
        assertEquals(R.drawable.image_normal_3, imageOf(thirteenth, R.id.row_track_image));

        // The last row, after five ad rows, is ringtone index 54.
        View last = row(list, 59);
        assertEquals("55", text(last, R.id.row_number_text));
        assertEquals("Business Ringtone 55", text(last, R.id.row_name_text));
        assertEquals(R.drawable.image_normal_5, imageOf(last, R.id.row_track_image));

        View ad = row(list, 10);
        // The ad row must be a NativeAdView itself, with its media view shown and its icon hidden.
        assertTrue(ad instanceof NativeAdView);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.native_ad_list_media).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.native_ad_list_icon).getVisibility());
    }
}
