package com.allevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.allevia.business.phone.ringtones.R;
import com.allevia.support.HelperClass;
import com.allevia.support.RingtoneResources;

import org.junit.Test;

public class TabsTest extends AppTest {

    private void assertShows(Class<? extends Fragment> tab) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertTrue(tab.isInstance(shown));
        boolean favorites = tab == FavoritesFragment.class;
        assertEquals(favorites ? View.VISIBLE : View.GONE, view(R.id.indicator_fragment_tab_favorites).getVisibility());
        assertEquals(favorites ? View.GONE : View.VISIBLE, view(R.id.indicator_fragment_tab_ringtones).getVisibility());
    }

    /**
     * A finger on the window over the tab's list, from one point of the list container to
     * another in 40 ms: down, three moves, up.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        View container = view(R.id.main_fragment_container);
        int[] origin = new int[2];
        container.getLocationInWindow(origin);
        View window = main.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = origin[0] + fromX + (toX - fromX) * step / 4;
            float y = origin[1] + fromY + (toY - fromY) * step / 4;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, action, x, y, 0));
        }
        idle(500);
    }

    @Test
    public void tabsAndFingerSwipesOverTheListsSwitchBetweenRingtonesAndFavorites() {
        launch();
        idle(4000);
        assertShows(MainListViews.class);
        click(view(R.id.tab_fragment_app_favorites));
        assertShows(FavoritesFragment.class);
        click(view(R.id.tab_fragment_app_ringtones));
        assertShows(MainListViews.class);

        // A fling to the left over the rows shows the Favourites, and plays none of the rows.
        float middle = view(R.id.main_fragment_container).getHeight() / 2f;
        drag(300, middle, 40, middle);
        assertShows(FavoritesFragment.class);
        assertFalse(HelperClass.isPlaying);
        // Over the empty Favourites, a short drag and a fling to the left stay; one to the right
        // goes back.
        drag(300, middle, 250, middle);
        assertShows(FavoritesFragment.class);
        drag(300, middle, 40, middle);
        assertShows(FavoritesFragment.class);
        drag(40, middle, 300, middle);
        assertShows(MainListViews.class);

        // An upward drag scrolls the list, and a tap on a row still plays it.
        LinearLayoutManager layout = (LinearLayoutManager) MainListViews.recyclerView.getLayoutManager();
        drag(100, middle * 1.5f, 100, middle * 0.5f);
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        assertShows(MainListViews.class);
        int first = layout.findFirstCompletelyVisibleItemPosition();
        View row = layout.findViewByPosition(first);
        drag(100, row.getTop() + 10, 100, row.getTop() + 10);
        assertTrue(HelperClass.isPlaying);
        assertEquals(RingtoneResources.ringtoneRawIds[HelperClass.selectedSoundIndex],
                shadowOf(HelperClass.mediaPlayer).getSourceResId());
        assertEquals(first, HelperClass.playingPosition);
    }
}
