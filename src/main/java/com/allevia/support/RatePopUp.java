/*
 * Offers a rate button, which opens the app's store page through a market: link named by the
 * package, and a close button, which only finishes the screen.
 */
package com.allevia.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.allevia.business.phone.ringtones.R;

/** A small screen that asks the user to rate the app on its store page. */
public class RatePopUp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_popup);
        findViewById(R.id.rate_popup_rate_button).setOnClickListener(view -> openStorePage());
        findViewById(R.id.rate_popup_close_button).setOnClickListener(view -> finish());
    }

    private void openStorePage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            // With no app to handle market: links, startActivity throws ActivityNotFoundException.
            // A toast is shown instead, and the screen stays open.
            Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
        }
    }
}
