/*
 * Looks up a row's views once, when the row view is created, so binding a recycled row reuses them
 * instead of searching the view tree again.
 */
package com.allevia.support;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevia.business.phone.ringtones.R;

/** The views of one ringtone row that RingtoneAdapter binds. */
public class RingtoneViewHolder extends RecyclerView.ViewHolder {

    /**
     * The item view itself, not a child of it.
     */
    final View rowLayout;
    final TextView numberText, nameText, descriptionText;
    final ImageView trackImage, playingAnimation;
    /**
     * The view with this ID must be a PlayingIndicatorView in the layout, or this assignment
     * throws ClassCastException.
     */
    final PlayingIndicatorView playingIndicator;
    final ImageButton favoriteButton;
    /**
     * Typed as a plain View, so any view type may carry this ID.
     */
    final View menuButton;

    public RingtoneViewHolder(View itemView) {
        super(itemView);
        rowLayout = itemView;
        numberText = itemView.findViewById(R.id.row_number_text);
        nameText = itemView.findViewById(R.id.row_name_text);
        descriptionText = itemView.findViewById(R.id.row_description_text);
        trackImage = itemView.findViewById(R.id.row_track_image);
        playingAnimation = itemView.findViewById(R.id.row_playing_animation);
        playingIndicator = itemView.findViewById(R.id.row_playing_indicator);
        favoriteButton = itemView.findViewById(R.id.row_favorite_button);
        menuButton = itemView.findViewById(R.id.row_menu_button);
    }
}
