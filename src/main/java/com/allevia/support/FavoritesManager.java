/*
 * Keeps favorites in the default shared preferences as one comma-separated string of ringtone
 * indexes, such as "3,0,12". Each change reads the whole stored list through getFavorites, edits
 * it in memory and writes it back whole through save. The stored order is therefore the order in
 * which items were added.
 */
package com.allevia.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favorite ringtones, kept as their indexes, in the order they were added, in the
 * app's default preferences.
 */
public class FavoritesManager {

    private static final String favoritesKey = "favoriteRingtoneIndexes";

    public void addFavorite(Context context, RingtoneItem item) {
        List<Object> favorites = getFavorites(context);
        favorites.add(item);
        save(context, favorites);
    }

    public void removeFavorite(Context context, RingtoneItem item) {
        List<Object> favorites = getFavorites(context);
        // Matches by RingtoneItem.equals, which ignores the favorite flag, so an item taken from
        // the main list removes its stored twin; only the first match is removed.
        favorites.remove(item);
        save(context, favorites);
    }

    /** The stored favorites as RingtoneItems, each flagged favorite. */
    public static List<Object> getFavorites(Context context) {
        List<Integer> indexes = new ArrayList<>();
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(favoritesKey, "");
        for (String index : stored.split(",")) {
            // An empty store gives "", which splits into one empty piece; skipping it yields an
            // empty list rather than a parse of "".
            if (!index.isEmpty()) {
                indexes.add(Integer.parseInt(index));
            }
        }
        List<Object> favorites = RingtoneItem.fromResources(context, indexes);
        for (Object favorite : favorites) {
            ((RingtoneItem) favorite).setFavorite(true);
        }
        return favorites;
    }

    private static void save(Context context, List<Object> favorites) {
        StringBuilder indexes = new StringBuilder();
        for (Object favorite : favorites) {
            if (indexes.length() > 0) {
                indexes.append(',');
            }
            // Only the index is written; name and description are read from the resources again on
            // load.
            indexes.append(((RingtoneItem) favorite).getIndex());
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(favoritesKey, indexes.toString());
        // apply writes to disk in the background, while the in-memory preferences already hold the
        // new string for the next getFavorites.
        editor.apply();
    }
}
