package com.allevia.support;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.allevia.business.phone.ringtones.R;

/** A row's play state: the pause image while its sound plays, the play image otherwise. */
public class PlayingIndicatorView extends AppCompatImageView {

    public PlayingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showIdle();
    }

    public void showPlaying() {
        setImageResource(R.drawable.pause_button_default);
    }

    public void showIdle() {
        setImageResource(R.drawable.play_button_default);
    }
}
