/*
 * Holds the fixed resource tables for the ringtone list as static arrays indexed by a ringtone's
 * index. RingtoneAdapter reads normalImageIds[index] for an idle row's picture and
 * ringtoneRawIds[index] for the sound to play, so any index must be valid in both. Each of the
 * three arrays has 55 entries, giving indices 0 to 54. The two strings are plain mutable statics
 * with no logic around them.
 */
package com.allevia.support;

import com.allevia.business.phone.ringtones.R;

/**
 * Holds only static members. normalImageIds cycles through ten pictures: entry i is
 * image_normal_((i mod 10) + 1), so index 0 and index 10 both show image_normal_1, and index 54
 * shows image_normal_5. playingImageIds repeats image_playing in all 55 entries, which keeps it
 * the same length as the other two tables. Adding a ringtone to ringtoneRawIds needs a matching
 * entry in normalImageIds. Otherwise onBindViewHolder indexes past the end of that array and
 * throws ArrayIndexOutOfBoundsException for the new item.
 */
public final class RingtoneResources {

    /**
     * Public and not final, so any code can reassign this shared value; every reader sees whatever
     * was stored last.
     */
    public static String appTag = "RingtoneApp";
    /**
     * Also public and not final; a reassignment affects every later reader of this field.
     */
    public static String normalLabel = "Normal";

    // The normal images for the listview images.
    public static final int[] normalImageIds = {
            R.drawable.image_normal_1,
            R.drawable.image_normal_2,
            R.drawable.image_normal_3,
            R.drawable.image_normal_4,
            R.drawable.image_normal_5,
            R.drawable.image_normal_6,
            R.drawable.image_normal_7,
            R.drawable.image_normal_8,
            R.drawable.image_normal_9,
            R.drawable.image_normal_10,

            R.drawable.image_normal_1,
            R.drawable.image_normal_2,
            R.drawable.image_normal_3,
            R.drawable.image_normal_4,
            R.drawable.image_normal_5,

            R.drawable.image_normal_6,
            R.drawable.image_normal_7,
            R.drawable.image_normal_8,
            R.drawable.image_normal_9,
            R.drawable.image_normal_10,

            R.drawable.image_normal_1,
            R.drawable.image_normal_2,
            R.drawable.image_normal_3,
            R.drawable.image_normal_4,
            R.drawable.image_normal_5,

            R.drawable.image_normal_6,
            R.drawable.image_normal_7,
            R.drawable.image_normal_8,
            R.drawable.image_normal_9,
            R.drawable.image_normal_10,

            R.drawable.image_normal_1,
            R.drawable.image_normal_2,
            R.drawable.image_normal_3,
            R.drawable.image_normal_4,
            R.drawable.image_normal_5,

            R.drawable.image_normal_6,
            R.drawable.image_normal_7,
            R.drawable.image_normal_8,
            R.drawable.image_normal_9,
            R.drawable.image_normal_10,

            R.drawable.image_normal_1,
            R.drawable.image_normal_2,
            R.drawable.image_normal_3,
            R.drawable.image_normal_4,
            R.drawable.image_normal_5,

            R.drawable.image_normal_6,
            R.drawable.image_normal_7,
            R.drawable.image_normal_8,
            R.drawable.image_normal_9,
            R.drawable.image_normal_10,

            R.drawable.image_normal_1,
            R.drawable.image_normal_2,
            R.drawable.image_normal_3,
            R.drawable.image_normal_4,
            R.drawable.image_normal_5,

    };

    // The images shown while a track is playing.
    public static final int[] playingImageIds = {

            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,

            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,

            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,

            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,

            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,

            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,

            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,
            R.drawable.image_playing,

    };

    /**
     * Entry i is business_ringtone_(i+1): index 0 plays business_ringtone_1 and index 54 plays
     * business_ringtone_55. onPlayClicked passes HelperClass.selectedSoundIndex straight into
     * MediaPlayer.create through this array, so valid indices run from 0 to 54.
     */
    public static final int[] ringtoneRawIds = { // Set all the ringtones with their corresponding id

        R.raw.business_ringtone_1,
        R.raw.business_ringtone_2,
        R.raw.business_ringtone_3,
        R.raw.business_ringtone_4,
        R.raw.business_ringtone_5,

        R.raw.business_ringtone_6,
        R.raw.business_ringtone_7,
        R.raw.business_ringtone_8,
        R.raw.business_ringtone_9,
        R.raw.business_ringtone_10,

        R.raw.business_ringtone_11,
        R.raw.business_ringtone_12,
        R.raw.business_ringtone_13,
        R.raw.business_ringtone_14,
        R.raw.business_ringtone_15,

        R.raw.business_ringtone_16,
        R.raw.business_ringtone_17,
        R.raw.business_ringtone_18,
        R.raw.business_ringtone_19,
        R.raw.business_ringtone_20,

        R.raw.business_ringtone_21,
        R.raw.business_ringtone_22,
        R.raw.business_ringtone_23,
        R.raw.business_ringtone_24,
        R.raw.business_ringtone_25,

        R.raw.business_ringtone_26,
        R.raw.business_ringtone_27,
        R.raw.business_ringtone_28,
        R.raw.business_ringtone_29,
        R.raw.business_ringtone_30,

        R.raw.business_ringtone_31,
        R.raw.business_ringtone_32,
        R.raw.business_ringtone_33,
        R.raw.business_ringtone_34,
        R.raw.business_ringtone_35,

        R.raw.business_ringtone_36,
        R.raw.business_ringtone_37,
        R.raw.business_ringtone_38,
        R.raw.business_ringtone_39,
        R.raw.business_ringtone_40,

        R.raw.business_ringtone_41,
        R.raw.business_ringtone_42,
        R.raw.business_ringtone_43,
        R.raw.business_ringtone_44,
        R.raw.business_ringtone_45,

        R.raw.business_ringtone_46,
        R.raw.business_ringtone_47,
        R.raw.business_ringtone_48,
        R.raw.business_ringtone_49,
        R.raw.business_ringtone_50,

        R.raw.business_ringtone_51,
        R.raw.business_ringtone_52,
        R.raw.business_ringtone_53,
        R.raw.business_ringtone_54,
        R.raw.business_ringtone_55,

    };
}
