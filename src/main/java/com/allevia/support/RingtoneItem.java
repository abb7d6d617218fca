package com.allevia.support;

import android.content.Context;

import com.allevia.business.phone.ringtones.R;

import java.util.ArrayList;
import java.util.List;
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

    private RingtoneItem(int index, String name, String description) {
        this.index = index;
        this.name = name;
        this.description = description;
    }

    /** The ringtones at these indexes, in their order, named and described from the resources. */
    public static List<Object> fromResources(Context context, List<Integer> indexes) {
        String[] names = context.getResources().getStringArray(R.array.ringtone_names);
        String[] descriptions = context.getResources().getStringArray(R.array.ringtone_descriptions);
        List<Object> items = new ArrayList<>();
        for (int index : indexes) {
            items.add(new RingtoneItem(index, names[index], descriptions[index]));
        }
        return items;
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
