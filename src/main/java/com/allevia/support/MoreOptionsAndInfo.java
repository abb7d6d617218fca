/*
 * Shows the credits: the strings of the credits array resource go to a CreditsAdapter, which fills
 * the screen's list.
 */
package com.allevia.support;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.allevia.business.phone.ringtones.R;

/** The info screen: the credits list. */
public class MoreOptionsAndInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credits_layout);
        ListView creditsList = findViewById(R.id.credits_list);
        creditsList.setAdapter(new CreditsAdapter(this, getResources().getStringArray(R.array.credits)));
    }
}
