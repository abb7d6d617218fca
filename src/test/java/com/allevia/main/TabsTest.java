package com.allevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.allevia.business.phone.ringtones.R;

import org.junit.Test;

public class TabsTest extends AppTest {

    private void assertShows(Class<? extends Fragment> tab) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertTrue(tab.isInstance(shown));
        boolean favorites = tab == FavoritesFragment.class;
        assertEquals(favorites ? View.VISIBLE : View.GONE, view(R.id.indicator_fragment_tab_favorites).getVisibility());
        assertEquals(favorites ? View.GONE : View.VISIBLE, view(R.id.indicator_fragment_tab_ringtones).getVisibility());
    }

    /** A horizontal fling over the list container, from one x to another. */
    private void swipe(float fromX, float toX) {
        View container = view(R.id.main_fragment_container);
        View.OnTouchListener listener = shadowOf(container).getOnTouchListener();
        long down = SystemClock.uptimeMillis();
        listener.onTouch(container, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        listener.onTouch(container, MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        listener.onTouch(container, MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, toX, 100, 0));
        idle(50);
    }

    @Test
    public void tabsAndSwipesSwitchBetweenRingtonesAndFavorites() {
        launch();
        assertShows(MainListViews.class);
        click(view(R.id.tab_fragment_app_favorites));
        assertShows(FavoritesFragment.class);
        click(view(R.id.tab_fragment_app_ringtones));
        assertShows(MainListViews.class);

        swipe(300, 40);
        assertShows(FavoritesFragment.class);
        swipe(300, 40);
        assertShows(FavoritesFragment.class);
        swipe(40, 300);
        assertShows(MainListViews.class);
        // A short or slow drag is no swipe.
        swipe(300, 250);
        assertShows(MainListViews.class);
    }
}
