/*
 * Wraps a native ad row for a RecyclerView. The constructor finds the NativeAdView in the inflated
 * row and registers its child views as the matching ad asset views. Code that binds an ad then
 * only has to fill those views and attach the ad through getNativeAdView.
 */
package com.allevia.support;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allevia.business.phone.ringtones.R;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    private final NativeAdView nativeAdView;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        // The row must contain unified_native_ad_view, and every asset lookup below searches
        // inside that view rather than the whole row.
        nativeAdView = itemView.findViewById(R.id.unified_native_ad_view);
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.native_ad_list_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.native_ad_list_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.native_ad_list_description));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.native_ad_list_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.native_ad_list_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.native_ad_list_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.native_ad_list_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.native_ad_list_store));
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }
}
