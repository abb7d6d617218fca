package com.allevia.support;

import android.content.Context;

import com.allevia.business.phone.ringtones.R;

import java.util.Objects;

/**
 * One ringtone of the list. Two items are equal when index, name and description are; the
 * favorite flag is the row's state and is left out.
 */
public class RingtoneItem {

    private final int index;
    private final String name;
    private final String description;
    private boolean favorite;

    /** The ringtone at this index, named and described from the resources. */
    public RingtoneItem(Context context, int index) {
        this.index = index;
        this.name = context.getResources().getStringArray(R.array.ringtone_names)[index];
        this.description = context.getResources().getStringArray(R.array.ringtone_descriptions)[index];
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RingtoneItem)) {
            return false;
        }
        RingtoneItem item = (RingtoneItem) other;
        return index == item.index && name.equals(item.name) && description.equals(item.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, name, description);
    }
}
