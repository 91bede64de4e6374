/*
 * Keeps three static tables over the same 74 emoji drawables: retrieveIconsId gives them in
 * display order, retrieveImageId turns a drawable id into a text code from "e01" to "e74", and
 * retrieveIcons turns a code back into its drawable id. The two lookups are exact inverses, so a
 * code sent as text maps back to the same picture. Code order is not list order, though: from
 * emo_smile_15 on, and for the nine named faces at the end of the list, codes follow a different
 * sequence. Adding an emoji means editing all three tables alike.
 */
package net.renvolia.android.models;

import java.util.HashMap;

import net.renvolia.android.R;

public class Emojicon {
    /**
     * Starts empty; being public, static and an array, both its contents and the reference itself
     * can be replaced by any caller and are shared by the whole process.
     */
    public static int[] recent = {
    };

    /**
     * Builds a fresh array on each call, so callers may reorder or change their copy without
     * affecting others; this is the only display order the class defines.
     */
    public static int[] retrieveIconsId() {
        return new int[]{
                R.drawable.emo_animals_chick,
                R.drawable.emo_animals_cow,
                R.drawable.emo_animals_dog,
                R.drawable.emo_animals_elephant,
                R.drawable.emo_animals_fox,
                R.drawable.emo_animals_monkey,
                R.drawable.emo_animals_mouse,
                R.drawable.emo_animals_panda,
                R.drawable.emo_animals_penguin,
                R.drawable.emo_animals_pig,
                R.drawable.emo_animals_racoon,
                R.drawable.emo_animals_sheep,
                R.drawable.emo_cmonsters_1,
                R.drawable.emo_cmonsters_2,
                R.drawable.emo_cmonsters_3,
                R.drawable.emo_cmonsters_4,
                R.drawable.emo_cmonsters_5,
                R.drawable.emo_cmonsters_6,
                R.drawable.emo_cmonsters_7,
                R.drawable.emo_cmonsters_8,
                R.drawable.emo_cmonsters_9,
                R.drawable.emo_cmonsters_10,
                R.drawable.emo_cmonsters_11,
                R.drawable.emo_cmonsters_12,
                R.drawable.emo_doodles_beer,
                R.drawable.emo_doodles_boy,
                R.drawable.emo_doodles_flipflops,
                R.drawable.emo_doodles_girl,
                R.drawable.emo_doodles_house,
                R.drawable.emo_doodles_margaritas,
                R.drawable.emo_doodles_music,
                R.drawable.emo_doodles_sailing,
                R.drawable.emo_doodles_snorkel,
                R.drawable.emo_doodles_sun,
                R.drawable.emo_doodles_sun2,
                R.drawable.emo_doodles_swimsuit,
                R.drawable.emo_smile_1,
                R.drawable.emo_smile_2,
                R.drawable.emo_smile_3,
                R.drawable.emo_smile_4,
                R.drawable.emo_smile_5,
                R.drawable.emo_smile_6,
                R.drawable.emo_smile_7,
                R.drawable.emo_smile_8,
                R.drawable.emo_smile_9,
                R.drawable.emo_smile_10,
                R.drawable.emo_smile_11,
                R.drawable.emo_smile_12,
                R.drawable.emo_smile_13,
                R.drawable.emo_smile_14,
                R.drawable.emo_smile_15,
                R.drawable.emo_smile_16,
                R.drawable.emo_smile_17,
                R.drawable.emo_smile_18,
                R.drawable.emo_smile_19,
                R.drawable.emo_smile_20,
                R.drawable.emo_smile_21,
                R.drawable.emo_smile_22,
                R.drawable.emo_smile_23,
                R.drawable.emo_smile_24,
                R.drawable.emo_smile_25,
                R.drawable.emo_smile_26,
                R.drawable.emo_smile_27,
                R.drawable.emo_smile_28,
                R.drawable.emo_smile_29,
                R.drawable.emo_smile_f,
                R.drawable.emo_cheeky,
                R.drawable.emo_cool,
                R.drawable.emo_dull,
                R.drawable.emo_laugh_d,
                R.drawable.emo_laugh_xd,
                R.drawable.emo_love,
                R.drawable.emo_simle1,
                R.drawable.emo_smile
        };
    }

    /**
     * Auto-unboxes input, so a null argument throws NullPointerException; an id not listed below
     * falls through and null is returned. Example: R.drawable.emo_animals_fox gives "e05", while
     * any unlisted drawable gives null.
     */
    public static String retrieveImageId(Integer input) {
        String emojiId = null;
        switch (input) {
            // Codes e01 to e12 follow the animal icons in list order.
            case R.drawable.emo_animals_chick: emojiId = "e01"; break;
            case R.drawable.emo_animals_cow: emojiId = "e02"; break;
            case R.drawable.emo_animals_dog: emojiId = "e03"; break;
            case R.drawable.emo_animals_elephant: emojiId = "e04"; break;
            case R.drawable.emo_animals_fox: emojiId = "e05"; break;
            case R.drawable.emo_animals_monkey: emojiId = "e06"; break;
            case R.drawable.emo_animals_mouse: emojiId = "e07"; break;
            case R.drawable.emo_animals_panda: emojiId = "e08"; break;
            case R.drawable.emo_animals_penguin: emojiId = "e09"; break;
            case R.drawable.emo_animals_pig: emojiId = "e10"; break;
            case R.drawable.emo_animals_racoon: emojiId = "e11"; break;
            case R.drawable.emo_animals_sheep: emojiId = "e12"; break;
            // e13 to e24 continue with the twelve monsters, number = 12 + suffix, so
            // emo_cmonsters_7 is e19.
            case R.drawable.emo_cmonsters_1: emojiId = "e13"; break;
            case R.drawable.emo_cmonsters_2: emojiId = "e14"; break;
            case R.drawable.emo_cmonsters_3: emojiId = "e15"; break;
            case R.drawable.emo_cmonsters_4: emojiId = "e16"; break;
            case R.drawable.emo_cmonsters_5: emojiId = "e17"; break;
            case R.drawable.emo_cmonsters_6: emojiId = "e18"; break;
            case R.drawable.emo_cmonsters_7: emojiId = "e19"; break;
            case R.drawable.emo_cmonsters_8: emojiId = "e20"; break;
            case R.drawable.emo_cmonsters_9: emojiId = "e21"; break;
            case R.drawable.emo_cmonsters_10: emojiId = "e22"; break;
            case R.drawable.emo_cmonsters_11: emojiId = "e23"; break;
            case R.drawable.emo_cmonsters_12: emojiId = "e24"; break;
            // e25 to e36 cover the twelve doodles in list order.
            case R.drawable.emo_doodles_beer: emojiId = "e25"; break;
            case R.drawable.emo_doodles_boy: emojiId = "e26"; break;
            case R.drawable.emo_doodles_flipflops: emojiId = "e27"; break;
            case R.drawable.emo_doodles_girl: emojiId = "e28"; break;
            case R.drawable.emo_doodles_house: emojiId = "e29"; break;
            case R.drawable.emo_doodles_margaritas: emojiId = "e30"; break;
            case R.drawable.emo_doodles_music: emojiId = "e31"; break;
            case R.drawable.emo_doodles_sailing: emojiId = "e32"; break;
            case R.drawable.emo_doodles_snorkel: emojiId = "e33"; break;
            case R.drawable.emo_doodles_sun: emojiId = "e34"; break;
            case R.drawable.emo_doodles_sun2: emojiId = "e35"; break;
            case R.drawable.emo_doodles_swimsuit: emojiId = "e36"; break;
            // emo_smile_1 to emo_smile_14 get e37 to e50, number = 36 + suffix, so emo_smile_9 is
            // e45.
            case R.drawable.emo_smile_1: emojiId = "e37"; break;
            case R.drawable.emo_smile_2: emojiId = "e38"; break;
            case R.drawable.emo_smile_3: emojiId = "e39"; break;
            case R.drawable.emo_smile_4: emojiId = "e40"; break;
            case R.drawable.emo_smile_5: emojiId = "e41"; break;
            case R.drawable.emo_smile_6: emojiId = "e42"; break;
            case R.drawable.emo_smile_7: emojiId = "e43"; break;
            case R.drawable.emo_smile_8: emojiId = "e44"; break;
            case R.drawable.emo_smile_9: emojiId = "e45"; break;
            case R.drawable.emo_smile_10: emojiId = "e46"; break;
            case R.drawable.emo_smile_11: emojiId = "e47"; break;
            case R.drawable.emo_smile_12: emojiId = "e48"; break;
            case R.drawable.emo_smile_13: emojiId = "e49"; break;
            case R.drawable.emo_smile_14: emojiId = "e50"; break;
            // From here codes leave list order: e51 to e59 go to nine named faces in an order of
            // their own, so emo_smile, last in retrieveIconsId, is e52 and emo_cheeky is e51.
            case R.drawable.emo_cheeky: emojiId = "e51"; break;
            case R.drawable.emo_smile: emojiId = "e52"; break;
            case R.drawable.emo_dull: emojiId = "e53"; break;
            case R.drawable.emo_laugh_d: emojiId = "e54"; break;
            case R.drawable.emo_laugh_xd: emojiId = "e55"; break;
            case R.drawable.emo_smile_f: emojiId = "e56"; break;
            case R.drawable.emo_love: emojiId = "e57"; break;
            case R.drawable.emo_cool: emojiId = "e58"; break;
            case R.drawable.emo_simle1: emojiId = "e59"; break;
            // Numbering resumes after e59, so the suffix offset jumps from 36 to 45: emo_smile_15
            // is e60 and emo_smile_29 is e74.
            case R.drawable.emo_smile_15: emojiId = "e60"; break;
            case R.drawable.emo_smile_16: emojiId = "e61"; break;
            case R.drawable.emo_smile_17: emojiId = "e62"; break;
            case R.drawable.emo_smile_18: emojiId = "e63"; break;
            case R.drawable.emo_smile_19: emojiId = "e64"; break;
            case R.drawable.emo_smile_20: emojiId = "e65"; break;
            case R.drawable.emo_smile_21: emojiId = "e66"; break;
            case R.drawable.emo_smile_22: emojiId = "e67"; break;
            case R.drawable.emo_smile_23: emojiId = "e68"; break;
            case R.drawable.emo_smile_24: emojiId = "e69"; break;
            case R.drawable.emo_smile_25: emojiId = "e70"; break;
            case R.drawable.emo_smile_26: emojiId = "e71"; break;
            case R.drawable.emo_smile_27: emojiId = "e72"; break;
            case R.drawable.emo_smile_28: emojiId = "e73"; break;
            case R.drawable.emo_smile_29: emojiId = "e74"; break;
        }
        // Null here is the only sign that the id was not recognised.
        return emojiId;
    }

    /**
     * The inverse of retrieveImageId, rebuilt with 74 insertions on each call. Keys are exact
     * strings, so "e5" or "E05" miss and get returns null.
     */
    public static HashMap<String, Integer> retrieveIcons() {
        HashMap<String, Integer> emojiIconMap = new HashMap();
        // Same e01 to e12 animal block as the switch above.
        emojiIconMap.put("e01", R.drawable.emo_animals_chick);
        emojiIconMap.put("e02", R.drawable.emo_animals_cow);
        emojiIconMap.put("e03", R.drawable.emo_animals_dog);
        emojiIconMap.put("e04", R.drawable.emo_animals_elephant);
        emojiIconMap.put("e05", R.drawable.emo_animals_fox);
        emojiIconMap.put("e06", R.drawable.emo_animals_monkey);
        emojiIconMap.put("e07", R.drawable.emo_animals_mouse);
        emojiIconMap.put("e08", R.drawable.emo_animals_panda);
        emojiIconMap.put("e09", R.drawable.emo_animals_penguin);
        emojiIconMap.put("e10", R.drawable.emo_animals_pig);
        emojiIconMap.put("e11", R.drawable.emo_animals_racoon);
        emojiIconMap.put("e12", R.drawable.emo_animals_sheep);
        // e13 to e24 map back to the twelve monsters in suffix order.
        emojiIconMap.put("e13", R.drawable.emo_cmonsters_1);
        emojiIconMap.put("e14", R.drawable.emo_cmonsters_2);
        emojiIconMap.put("e15", R.drawable.emo_cmonsters_3);
        emojiIconMap.put("e16", R.drawable.emo_cmonsters_4);
        emojiIconMap.put("e17", R.drawable.emo_cmonsters_5);
        emojiIconMap.put("e18", R.drawable.emo_cmonsters_6);
        emojiIconMap.put("e19", R.drawable.emo_cmonsters_7);
        emojiIconMap.put("e20", R.drawable.emo_cmonsters_8);
        emojiIconMap.put("e21", R.drawable.emo_cmonsters_9);
        emojiIconMap.put("e22", R.drawable.emo_cmonsters_10);
        emojiIconMap.put("e23", R.drawable.emo_cmonsters_11);
        emojiIconMap.put("e24", R.drawable.emo_cmonsters_12);
        // e25 to e36 map back to the doodles.
        emojiIconMap.put("e25", R.drawable.emo_doodles_beer);
        emojiIconMap.put("e26", R.drawable.emo_doodles_boy);
        emojiIconMap.put("e27", R.drawable.emo_doodles_flipflops);
        emojiIconMap.put("e28", R.drawable.emo_doodles_girl);
        emojiIconMap.put("e29", R.drawable.emo_doodles_house);
        emojiIconMap.put("e30", R.drawable.emo_doodles_margaritas);
        emojiIconMap.put("e31", R.drawable.emo_doodles_music);
        emojiIconMap.put("e32", R.drawable.emo_doodles_sailing);
        emojiIconMap.put("e33", R.drawable.emo_doodles_snorkel);
        emojiIconMap.put("e34", R.drawable.emo_doodles_sun);
        emojiIconMap.put("e35", R.drawable.emo_doodles_sun2);
        emojiIconMap.put("e36", R.drawable.emo_doodles_swimsuit);
        // Keys e37 to e50 map back to emo_smile_1 through emo_smile_14.
        emojiIconMap.put("e37", R.drawable.emo_smile_1);
        emojiIconMap.put("e38", R.drawable.emo_smile_2);
        emojiIconMap.put("e39", R.drawable.emo_smile_3);
        emojiIconMap.put("e40", R.drawable.emo_smile_4);
        emojiIconMap.put("e41", R.drawable.emo_smile_5);
        emojiIconMap.put("e42", R.drawable.emo_smile_6);
        emojiIconMap.put("e43", R.drawable.emo_smile_7);
        emojiIconMap.put("e44", R.drawable.emo_smile_8);
        emojiIconMap.put("e45", R.drawable.emo_smile_9);
        emojiIconMap.put("e46", R.drawable.emo_smile_10);
        emojiIconMap.put("e47", R.drawable.emo_smile_11);
        emojiIconMap.put("e48", R.drawable.emo_smile_12);
        emojiIconMap.put("e49", R.drawable.emo_smile_13);
        emojiIconMap.put("e50", R.drawable.emo_smile_14);
        // e51 to e59 repeat the switch's out-of-order named faces exactly, so the round trip
        // holds.
        emojiIconMap.put("e51", R.drawable.emo_cheeky);
        emojiIconMap.put("e52", R.drawable.emo_smile);
        emojiIconMap.put("e53", R.drawable.emo_dull);
        emojiIconMap.put("e54", R.drawable.emo_laugh_d);
        emojiIconMap.put("e55", R.drawable.emo_laugh_xd);
        emojiIconMap.put("e56", R.drawable.emo_smile_f);
        emojiIconMap.put("e57", R.drawable.emo_love);
        emojiIconMap.put("e58", R.drawable.emo_cool);
        emojiIconMap.put("e59", R.drawable.emo_simle1);
        // e60 to e74 map back to emo_smile_15 through emo_smile_29.
        emojiIconMap.put("e60", R.drawable.emo_smile_15);
       emojiIconMap.put("e61", R.drawable.emo_smile_16);
        emojiIconMap.put("e62", R.drawable.emo_smile_17);
        emojiIconMap.put("e63", R.drawable.emo_smile_18);
        emojiIconMap.put("e64", R.drawable.emo_smile_19);
        emojiIconMap.put("e65", R.drawable.emo_smile_20);
        emojiIconMap.put("e66", R.drawable.emo_smile_21);
        emojiIconMap.put("e67", R.drawable.emo_smile_22);
        emojiIconMap.put("e68", R.drawable.emo_smile_23);
        emojiIconMap.put("e69", R.drawable.emo_smile_24);
        emojiIconMap.put("e70", R.drawable.emo_smile_25);
        emojiIconMap.put("e71", R.drawable.emo_smile_26);
        emojiIconMap.put("e72", R.drawable.emo_smile_27);
        emojiIconMap.put("e73", R.drawable.emo_smile_28);
        emojiIconMap.put("e74", R.drawable.emo_smile_29);
        // Each caller gets its own map and may change it freely.
        return emojiIconMap;
    }
}
