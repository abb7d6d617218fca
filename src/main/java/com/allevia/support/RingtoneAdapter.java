/*
 * Binds a mixed list of ringtone items and native ads to a RecyclerView, choosing a row layout
 * from each element's runtime type. Ringtone rows show number, name and description, a playing or
 * idle look read from shared static fields in HelperClass, and a favorite toggle backed by
 * FavoritesManager. Taps start or stop playback on the single shared HelperClass.mediaPlayer, add
 * or remove favorites, or open the host's sound menu. Ad rows are filled from the NativeAd's
 * assets. Click handlers cast the context to Main, so the adapter must be built with a Main.
 */
package com.allevia.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.allevia.business.phone.ringtones.R;
import com.allevia.main.FavoritesFragment;
import com.allevia.main.Main;
import com.allevia.main.MainListViews;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;
import java.util.Objects;

/**
 * Elements must be RingtoneItem or NativeAd: anything else is treated as a ringtone row and fails
 * the RingtoneItem cast when bound. Most state changes rebind every row through
 * notifyDataSetChanged, which is why that lint warning is suppressed.
 */
@SuppressLint("NotifyDataSetChanged")
public class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Held by reference, not copied; onFavoriteClicked removes elements from it, so the caller's
     * list changes too.
     */
    List<Object> items ;
    FavoritesManager favoritesStore;
    /**
     * The last toast shown, kept so the next one can cancel it first.
     */
    Toast toast;
    /**
     * Overwritten on every ringtone bind, so it holds the most recently bound item rather than a
     * clicked one; the click handlers read items by position instead.
     */
    RingtoneItem currentItem;


    private final int viewTypeNormal = 0;
    private final int viewTypeNative = 1;

    /**
     * Stores the context and list as given; the context is also used for colours, toasts and the
     * FavoritesManager calls.
     */
    public RingtoneAdapter(Context context, List<Object> items ){
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        View row;
        if(viewType != viewTypeNative) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_row_layout_normal, parent, false);
            // A new FavoritesManager is made each time a ringtone holder is created, so one exists
            // before any favorite click on such a row.
            favoritesStore = new FavoritesManager();
            return new RingtoneViewHolder(row);
        }else{
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_native_row_normal, parent, false);
            return new NativeAdViewHolder(row);
        }

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(getItemViewType(position) != viewTypeNative) {
            RingtoneViewHolder viewHolder = (RingtoneViewHolder)holder;
            currentItem = (RingtoneItem) items.get(position);
            viewHolder.nameText.setText(currentItem.getName());
            // Shows the item's index plus one, so an item with index 0 is labelled 1.
            viewHolder.numberText.setText(String.valueOf(currentItem.getIndex() + 1));
            viewHolder.descriptionText.setText(currentItem.getDescription());

            AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.playingAnimation.getDrawable();
            // A row looks as if it is playing only while isPlaying is true and its adapter
            // position equals playingPosition; with playingPosition 4, only the row at position 4
            // animates, whatever its item index.
            if (HelperClass.isPlaying && HelperClass.playingPosition == position) {
                viewHolder.numberText.setVisibility(View.GONE);
                viewHolder.trackImage.setVisibility(View.GONE);
                viewHolder.playingAnimation.setVisibility(View.VISIBLE);
                animationDrawable.start();
                viewHolder.playingIndicator.showPlaying();
                viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                viewHolder.rowLayout.setBackgroundResource(R.color.item_color_layout_playing);

            } else {
                // The idle picture is picked by the item's index, not its position, so ad rows
                // placed before an item do not change its picture; the index must lie within 0 to
                // 54.
                viewHolder.trackImage.setImageResource(RingtoneResources.normalImageIds[currentItem.getIndex()]);
                // A recycled holder may still be running the animation started for the row it
                // showed before, so it is stopped here.
                animationDrawable.stop();
                viewHolder.playingAnimation.setVisibility(View.GONE);
                viewHolder.trackImage.setVisibility(View.VISIBLE);
                viewHolder.playingIndicator.showIdle();
                viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
                viewHolder.rowLayout.setBackgroundResource(R.color.item_color_layout_normal);

            }

            viewHolder.trackImage.setTag(position);
            viewHolder.playingIndicator.setTag(position);
            viewHolder.favoriteButton.setTag(position);

            // Favorite state is read from FavoritesManager on every bind and copied into the item;
            // onFavoriteClicked later checks that copied flag to choose between removing and
            // adding.
            if (isFavorite(currentItem)) {
                viewHolder.favoriteButton.setImageResource(R.drawable.ic_favorite_black_24dp);
                viewHolder.favoriteButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#f65145")));
                ((RingtoneItem) items.get(position)).setFavorite(true);

            } else {
                viewHolder.favoriteButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                viewHolder.favoriteButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.textColorPrimary)));
                ((RingtoneItem) items.get(position)).setFavorite(false);

            }

            // Each lambda captures the position at bind time, so list changes are followed by
            // notifyDataSetChanged, which rebinds the rows and refreshes those captured positions.
            viewHolder.menuButton.setOnClickListener(view -> onRowClicked(position, view));
            viewHolder.favoriteButton.setOnClickListener(view -> onFavoriteClicked(position, viewHolder, view));
            viewHolder.rowLayout.setOnClickListener(view -> onPlayClicked(position, view));
        } else {
            NativeAd nativeAd = (NativeAd) items.get(position);
            NativeAdView adView = ((NativeAdViewHolder) holder).getNativeAdView();
            populateNativeAd(nativeAd, adView);
        }


    }

    /**
     * Refreshes the rows, then records the chosen ringtone's index and name in HelperClass before
     * Main.openSoundMenu runs, so the menu is opened after this row's values are stored.
     */
    private void onRowClicked(int position, View view) {
        notifyItemChanged(HelperClass.playingPosition);
        notifyDataSetChanged();
        HelperClass.selectedSoundIndex = ((RingtoneItem) items.get(position)).getIndex();
        HelperClass.selectedSoundName = ((RingtoneItem) items.get(position)).getName();
        ((Main)context).openSoundMenu();
    }

    /**
     * Toggles the favorite state for the tapped row using the flag set during bind. Removal
     * deletes the item from the store and, for listType 1, from this list too; adding writes it to
     * the store. Both paths show a short toast.
     */
    private void onFavoriteClicked(int position, RingtoneViewHolder holder, View view) {

        if(((RingtoneItem) items.get(position)).isFavorite()) { // If it is favorite
            favoritesStore.removeFavorite(context, ((RingtoneItem) items.get(position)));
            ((RingtoneItem) items.get(position)).setFavorite(false);
            holder.favoriteButton.setImageResource(R.drawable.ic_favorite_black_24dp);
            holder.favoriteButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#f65145")));
            
            // Cancelling the earlier toast makes rapid taps replace the message instead of
            // queueing several.
            if (toast != null) toast.cancel();

            toast = Toast.makeText(context, R.string.removed_from_favorites, Toast.LENGTH_SHORT);
            toast.show();

            // When HelperClass.listType is 1, playback stops and the item is taken out of this
            // list; List.remove(Object) drops the first element equal to it.
            if (HelperClass.listType == 1) {
                HelperClass.stopPlayer();
                items.remove(items.get(position));
                // The static FavoritesFragment.emptyView must already exist when the last element
                // is removed, or this line throws.
                if (items.size() == 0) FavoritesFragment.emptyView.setVisibility(View.VISIBLE);
                
            }

            notifyItemRemoved(position);
            notifyDataSetChanged();
        } else { // If it is not favorite
            ((RingtoneItem) items.get(position)).setFavorite(true);
            favoritesStore.addFavorite(context, ((RingtoneItem) items.get(position)));
            holder.favoriteButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            holder.favoriteButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
            
            // The rebind reads the store again in onBindViewHolder, so the favorite icon then
            // reflects the stored state rather than the one set just above.
            notifyDataSetChanged();
            
            if (toast != null) toast.cancel();

            toast = Toast.makeText(context, R.string.add_to_favorites, Toast.LENGTH_SHORT);
            toast.show();

        }


    }

    /**
     * Plays the tapped row's ringtone, or stops it when the same row is tapped while playing. For
     * example, with row 3 playing, a tap on row 5 stops the player, creates one for row 5's item
     * index and sets playingPosition to 5; a second tap on row 5 takes the stop branch.
     */
    private void onPlayClicked(int position, View view) {

        HelperClass.selectedSoundIndex = ((RingtoneItem) items.get(position)).getIndex();
        HelperClass.selectedSoundName = ((RingtoneItem) items.get(position)).getName();

        if (!HelperClass.isPlaying || HelperClass.playingPosition != position) {
            HelperClass.stopPlayer();
            // selectedSoundIndex indexes ringtoneRawIds, so it must lie within that array.
            HelperClass.mediaPlayer = MediaPlayer.create(context, RingtoneResources.ringtoneRawIds[HelperClass.selectedSoundIndex]); // Set the tone to the corresponding resources.

            // Looping follows the shared HelperClass.isLooping flag at the time playback starts.
            HelperClass.mediaPlayer.setLooping(HelperClass.isLooping);
            ((Main)context).updateDurationUi();
            HelperClass.mediaPlayer.start();
            // The position and playing flag are set before the notify calls, so the rebind draws
            // the animation on the new row and the idle look on all others.
            HelperClass.playingPosition = position;
            HelperClass.isPlaying = true;

            notifyItemChanged(position);

            notifyDataSetChanged();

            // Scrolling touches static views owned elsewhere; a missing layout manager or view
            // throws inside this try, the error is only printed, and playback carries on.
            try { // Scroll the main list to the clicked track.

                RecyclerView.LayoutManager layoutManager = MainListViews.recyclerView.getLayoutManager();
                Objects.requireNonNull(layoutManager);
                layoutManager.smoothScrollToPosition(MainListViews.recyclerView, null, position);
                // Do the same with the favorites list's layout manager.
                layoutManager = FavoritesFragment.favoritesRecyclerView.getLayoutManager();
                Objects.requireNonNull(layoutManager);
                layoutManager.smoothScrollToPosition(MainListViews.recyclerView, null, position);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener is attached to the new player only, after it has started.
            HelperClass.mediaPlayer.setOnCompletionListener(this::onPlaybackCompleted); // When done playing, reset everything

        } else {
            // Same row tapped while playing: stop the shared player, let Main reset its playback
            // UI, and redraw the old row as idle.
            HelperClass.stopPlayer();
            ((Main)context).resetPlaybackUi();
            notifyItemChanged(HelperClass.playingPosition);
            notifyDataSetChanged();
        }
    }

    /**
     * Runs when a non-looping track ends. It resets Main's UI, clears isPlaying so every row binds
     * as idle, then stops and releases the shared player. Any exception is printed and swallowed.
     */
    private void onPlaybackCompleted(MediaPlayer mp) {
        try {

            ((Main) context).resetPlaybackUi();
            HelperClass.isPlaying = false;
            HelperClass.mediaPlayer.stop();
            HelperClass.mediaPlayer.release();
            notifyDataSetChanged();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * The element's runtime type decides the row: NativeAd gives the ad type and everything else
     * the ringtone type. Both onCreateViewHolder and onBindViewHolder depend on this choice.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof NativeAd) {
            return viewTypeNative;
        } else {
            return viewTypeNormal;
        }
    }


    /**
     * Copies the ad's assets into the views registered by NativeAdViewHolder. Headline, body and
     * call to action are required views, and requireNonNull throws if the layout lacks one.
     * Optional assets hide their view when absent.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {


        View headlineView = adView.getHeadlineView();
        Objects.requireNonNull(headlineView);
        ((TextView) headlineView).setText(nativeAd.getHeadline());


        View bodyView = adView.getBodyView();
        Objects.requireNonNull(bodyView);
        ((TextView) bodyView).setText(nativeAd.getBody());


        View callToActionView = adView.getCallToActionView();
        Objects.requireNonNull(callToActionView);
        ((Button) callToActionView).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // Only one of icon and media view is shown: a missing icon reveals the media view, and a
        // present icon hides it.
        if (icon == null) {

            View iconView = adView.getIconView();
            Objects.requireNonNull(iconView);
            iconView.setVisibility(View.GONE);

            View mediaView = adView.getMediaView();
            Objects.requireNonNull(mediaView);
            mediaView.setVisibility(View.VISIBLE);

        } else {

            View iconView = adView.getIconView();
            Objects.requireNonNull(iconView);
            ((ImageView) iconView).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);

            View mediaView = adView.getMediaView();
            Objects.requireNonNull(mediaView);
            mediaView.setVisibility(View.GONE);

        }


        if (nativeAd.getPrice() == null) {

            View priceView = adView.getPriceView();
            Objects.requireNonNull(priceView);
            priceView.setVisibility(View.GONE);

        } else {

            View priceView = adView.getPriceView();
            Objects.requireNonNull(priceView);
            priceView.setVisibility(View.VISIBLE);

            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());

            // An empty price string is hidden as well, so the view shows only for a non-empty
            // price; the store check below follows the same rule.
            if (nativeAd.getPrice().length() == 0) {

                adView.getPriceView().setVisibility(View.GONE);

            }

        }


        if (nativeAd.getStore() == null) {

            View storeView = adView.getStoreView();
            Objects.requireNonNull(storeView);
            storeView.setVisibility(View.GONE);

        } else {

            View storeView = adView.getStoreView();
            Objects.requireNonNull(storeView);
            storeView.setVisibility(View.VISIBLE);

            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());

            if (nativeAd.getStore().length() == 0) {

                adView.getStoreView().setVisibility(View.GONE);

            }

        }


        if (nativeAd.getStarRating() == null) {

            View starRatingView = adView.getStarRatingView();
            Objects.requireNonNull(starRatingView);
            starRatingView.setVisibility(View.GONE);

        } else {

            View starRatingView = adView.getStarRatingView();
            Objects.requireNonNull(starRatingView);
            ((RatingBar) starRatingView).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);

        }


        // The ad is attached only after all asset views are filled and their visibility is set.
        adView.setNativeAd(nativeAd);


    }

    /**
     * Reads the stored favorites and compares each one with equals, returning true at the first
     * match. It returns false when the store gives null or holds no equal entry. Since bind calls
     * it, the store is read once for each bound ringtone row.
     */
    public boolean isFavorite(RingtoneItem object) {

        List<Object> favoriteObjects = FavoritesManager.getFavorites(context);

        if (favoriteObjects != null) {

            for (Object favoriteObject : favoriteObjects) {

                if (favoriteObject.equals(object)) {

                    return true;

                }

            }

        }

        return false;

    }
}
