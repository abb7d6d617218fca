/*
 * Builds the Ringtones tab: one RingtoneItem per raw sound, from index 0 to the last, bound
 * through a RingtoneAdapter in a vertical list. Unless enough ad clicks made the app ad free, it
 * then requests native ads. Each ad is spliced into the same item list as it arrives, and the
 * adapter is told about each insertion. The list view is held statically for refreshList, so
 * onCreateView must run before refreshList is called.
 */
package com.allevia.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allevia.business.phone.ringtones.R;
import com.allevia.support.HelperClass;
import com.allevia.support.RingtoneAdapter;
import com.allevia.support.RingtoneItem;
import com.allevia.support.RingtoneResources;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

/** The Ringtones tab: every ringtone in index order, with a native ad row after each run of adInterval. */
public class MainListViews extends Fragment {

    /** Ringtone rows between two native ad rows. */
    private static final int adInterval = 10;

    public static RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the ringtones list (0) as the shown one before its adapter is built.
        HelperClass.listType = 0;
        recyclerView = (RecyclerView) inflater.inflate(R.layout.ringtones_fragment, container, false);
        List<Integer> indexes = new ArrayList<>();
        for (int index = 0; index < RingtoneResources.ringtoneRawIds.length; index++) {
            indexes.add(index);
        }
        List<Object> items = RingtoneItem.fromResources(requireActivity(), indexes);
        RingtoneAdapter adapter = new RingtoneAdapter(requireActivity(), items);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(adapter);
        // An ad-free app makes no request, so the list holds ringtones only.
        if (!HelperClass.isAdFree()) {
            loadNativeAds(items, adapter);
        }
        return recyclerView;
    }

    /** The k-th ad that arrives goes after the (k + 1)-th run of adInterval ringtones. */
    private void loadNativeAds(List<Object> items, RingtoneAdapter adapter) {
        // A one-element array, because the callback lambda cannot reassign a captured local.
        int[] adsPlaced = {0};
        AdLoader adLoader = new AdLoader.Builder(requireActivity(), getString(R.string.ADMOB_NATIVE))
                .forNativeAd(nativeAd -> {
                    // Counting the ads already placed puts each new ad after its own run of
                    // ringtones. Ad 0 goes to position 10, after ringtones 0–9. Ad 1 goes to 21,
                    // after ad 0 and ten more ringtones. Ad 2 goes to 32.
                    int position = (adsPlaced[0] + 1) * adInterval + adsPlaced[0];
                    items.add(position, nativeAd);
                    adsPlaced[0]++;
                    adapter.notifyItemInserted(position);
                })
                .build();
        // Asks for one ad per full run of adInterval: 25 ringtones ask for 2, and fewer than 10
        // ask for none.
        adLoader.loadAds(new AdRequest.Builder().build(), items.size() / adInterval);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshList() {
        // Rebinds every row of the ringtones list; recyclerView is only set once onCreateView has
        // run.
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
