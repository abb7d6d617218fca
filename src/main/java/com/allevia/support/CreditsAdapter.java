/*
 * Turns an array of strings into list rows. Each row is inflated from credits_list_row_layout once
 * and then reused. A CreditsViewHolder kept in the row's tag means the text view lookup happens
 * only when a row is first created.
 */
package com.allevia.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.allevia.business.phone.ringtones.R;

// Adapter for the credits list.

public class CreditsAdapter extends ArrayAdapter<String> {

    Context context;
    String[] items;

    /**
     * Keeps its own reference to the array so getView can read items[position] directly. getView
     * inflates credits_list_row_layout itself rather than the layout handed to super.
     */
    CreditsAdapter(Context context, String[] items){

        super(context, R.layout.credits_layout, R.id.credits_list_row_main_text, items);
        this.context = context;
        this.items = items;
    }

    public static class CreditsViewHolder{
        TextView label;
        public CreditsViewHolder(View v){

            label = v.findViewById(R.id.credits_list_row_main_text);

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        CreditsViewHolder creditsViewHolder = null;
        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.credits_list_row_layout, parent, false);
            creditsViewHolder = new CreditsViewHolder(row);
            row.setTag(creditsViewHolder);
        } else{
            row = convertView;
            // A recycled row is expected to come from this method, so its tag is a
            // CreditsViewHolder; a row carrying any other tag would make this cast throw.
            creditsViewHolder = (CreditsViewHolder) row.getTag();
        }

        creditsViewHolder.label.setText(items[position]);
        creditsViewHolder.label.setTag(position);

        return row;
    }
}
