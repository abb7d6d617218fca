/*
 * Builds the Favorites tab from the indexes FavoritesManager stores. onCreateView loads them once
 * into a RingtoneAdapter, and shows the empty view when none are stored. The list and the empty
 * view sit in public static fields, so code outside the fragment can reach them. refreshList
 * rebinds the rows the adapter already holds and does not read the stored favorites again.
 */
package com.allevia.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allevia.business.phone.ringtones.R;
import com.allevia.support.FavoritesManager;
import com.allevia.support.HelperClass;
import com.allevia.support.RingtoneAdapter;

import java.util.List;

/** The Favorites tab: the stored favorites, or the empty view when there are none. */
public class FavoritesFragment extends Fragment {

    public static RecyclerView favoritesRecyclerView;
    public static TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the favorites list (1) as the shown one before its adapter is built.
        HelperClass.listType = 1;
        View root = inflater.inflate(R.layout.favorites_fragment, container, false);
        favoritesRecyclerView = root.findViewById(R.id.favorites_list);
        emptyView = root.findViewById(R.id.favorites_empty_view);
        List<Object> items = FavoritesManager.getFavorites(requireActivity());
        // An empty store, as on a first run, gives an empty list, so the empty view shows over a
        // list with no rows.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        favoritesRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        favoritesRecyclerView.setAdapter(new RingtoneAdapter(requireActivity(), items));
        return root;
    }

    /** Rebinds the favorites list, if it was shown. */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshList() {
        if (favoritesRecyclerView != null) {
            // Rebinds every row but leaves the empty view as onCreateView set it.
            favoritesRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
