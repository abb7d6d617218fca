/*
 * Checks that favourite hearts survive an activity restart, show up in the Favourites tab and can
 * be removed there. Hearts go on ringtone rows 0 and 2, and row 1 is added and then removed, so
 * two favourites remain. After a teardown and relaunch, the icons still show that state. The
 * Favourites list holds rows 0 and 2 in list order. Removing both, one at a time, empties the
 * adapter and shows emptyView.
 */
package com.allevia.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allevia.business.phone.ringtones.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavoritesTest extends AppTest {

    /**
     * Clicks only the heart inside the row at that adapter position, so the row's own click
     * handling is not triggered.
     */
    private static void tapHeart(RecyclerView list, int position) {
        click(row(list, position).findViewById(R.id.row_favorite_button));
    }

    @Test
    public void heartsAreKeptAcrossRestartsListedInTheTabAndRemovedThere() {
        launch();
        tapHeart(MainListViews.recyclerView, 0);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        tapHeart(MainListViews.recyclerView, 2);
        tapHeart(MainListViews.recyclerView, 1);
        // The second tap on row 1 removes it, so the latest toast is the removal message and its
        // icon goes back to the outline.
        tapHeart(MainListViews.recyclerView, 1);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_border_black_24dp,
                imageOf(row(MainListViews.recyclerView, 1), R.id.row_favorite_button));

        // Tearing the activity down and launching again means the hearts must be stored outside
        // the activity instance.
        controller.pause().stop().destroy();
        launch();
        assertEquals(R.drawable.ic_favorite_black_24dp,
                imageOf(row(MainListViews.recyclerView, 0), R.id.row_favorite_button));
        assertEquals(R.drawable.ic_favorite_border_black_24dp,
                imageOf(row(MainListViews.recyclerView, 1), R.id.row_favorite_button));

        click(view(R.id.tab_fragment_app_favorites));
        RecyclerView favorites = FavoritesFragment.favoritesRecyclerView;
        assertEquals(2, favorites.getAdapter().getItemCount());
        assertEquals("Business Ringtone 1", text(row(favorites, 0), R.id.row_name_text));
        // The second favourite shows number "3", which is ringtone index 2, so the list follows
        // list order and not tap order.
        assertEquals("3", text(row(favorites, 1), R.id.row_number_text));
        assertEquals(View.GONE, FavoritesFragment.emptyView.getVisibility());

        // Removing from inside the tab shrinks the adapter at once; emptyView stays gone while one
        // favourite is left.
        tapHeart(favorites, 0);
        assertEquals(1, favorites.getAdapter().getItemCount());
        assertEquals("Business Ringtone 3", text(row(favorites, 0), R.id.row_name_text));
        assertEquals(View.GONE, FavoritesFragment.emptyView.getVisibility());
        tapHeart(favorites, 0);
        assertEquals(0, favorites.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, FavoritesFragment.emptyView.getVisibility());
    }
}
