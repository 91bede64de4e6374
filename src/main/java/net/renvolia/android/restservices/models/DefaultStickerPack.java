/*
 * Describes the fixed set of built-in sticker packs and assigns each sticker drawable a numeric
 * sticker id. Each constant bundles a display name, a silhouette icon drawable, a pack id and two
 * array resource ids: one listing the pack's sticker drawables and one listing their names. The
 * accessors only expose these stored values. The static retrieveStickerId works on its own,
 * translating a single drawable resource id into a fixed sticker number through a switch, and it
 * does not consult the constants or their arrays.
 */
package net.renvolia.android.restservices.models;

import net.renvolia.android.R;

public enum DefaultStickerPack {

    /**
     * Arguments are, in order: display name, icon drawable, pack id, sticker-drawable array,
     * sticker-name array. Pack ids run 1 to 11 in declaration order, so for every constant here
     * packId equals ordinal() + 1, though nothing in the code derives one from the other.
     */
    defaultPack("default", R.drawable.silhouette_oh_panda, 1L, R.array.defaultStickers, R.array.defaultStickersNames),
    millenials("Millenials", R.drawable.silhouette_good_vibes_only, 2L, R.array.millenialsStickers, R.array.millenialsStickersNames),
    penelope("Penelope", R.drawable.silhouette_penelope, 3L, R.array.penelopeStickers, R.array.penelopeStickersNames),
    pun("Pun", R.drawable.silhouette_you_rock, 4L, R.array.punStickers, R.array.punStickersNames),
    comic("Comics Expressions", R.drawable.silhouette_comic, 5L, R.array.comicStickers, R.array.comicStickersNames),
    hearty("Hearty", R.drawable.silhouette_hearty, 6L, R.array.heartStickers, R.array.heartStickersNames),
    monster("Lil Monsters", R.drawable.silhouette_lil_monsters, 7L, R.array.monsterStickers, R.array.monsterStickersNames),
    gingerbread("Gingerbread", R.drawable.silhouette_gingerbread, 8L, R.array.gingerbreadStickers, R.array.gingerbreadStickersNames),
    christmas("Christmas", R.drawable.silhouette_christmas, 9L, R.array.christmasStickers, R.array.christmasStickersNames),
    santa("Santa", R.drawable.silhouette_santa, 10L, R.array.santaStickers, R.array.santaStickersNames),
    valentines("Valentines", R.drawable.silhouette_valentines, 11L, R.array.valentinesStickers, R.array.valentinesStickersNames);

    /**
     * Enum constructors are implicitly private, so the eleven constants above are the only
     * instances, and each keeps the values passed here for the life of the process.
     */
    DefaultStickerPack(String packName, int packIcon, Long packId, int drawablesArrayId, int namesArrayId) {
        this.packName = packName;
        this.packIcon = packIcon;
        this.packId = packId;
        this.drawablesArrayId = drawablesArrayId;
        this.namesArrayId = namesArrayId;
    }

    public String packName() {
        return packName;
    }

    public int packIcon() {
        return packIcon;
    }

    /**
     * Returned boxed, but every declared constant passes a literal, so the result is never null
     * for this enum.
     */
    public Long packId() {
        return packId;
    }

    /**
     * This and namesArrayId return R.array resource ids rather than the arrays themselves, so
     * callers have to resolve them through Android Resources to get the drawables or names.
     */
    public int drawablesArrayId() {
        return drawablesArrayId;
    }

    public int namesArrayId() {
        return namesArrayId;
    }

    /**
     * Non-final, but they are written only by the constructor and have no setters, so they stay
     * fixed per constant.
     */
    private String packName;
    private int packIcon;
    private Long packId;
    private int drawablesArrayId;
    private int namesArrayId;

    /**
     * Maps a drawable resource id to a sticker number from 1 to 85, or -1 for anything unlisted.
     * Switching on an Integer unboxes it, so a null argument throws NullPointerException rather
     * than reaching default. The case labels must be compile-time constants for the switch to
     * compile.
     */
    public static int retrieveStickerId(Integer drawableId) {
        switch (drawableId) {
            // Numbers are handed out in consecutive runs by drawable name prefix: unprefixed moods
            // take 1 to 10, then penelope 20 to 29, comic 36 to 43, heart 44 to 51, monster 52 to
            // 59, gingerbread 60 to 67, christmas 68 to 72 and santa 73 to 80.
            case R.drawable.sticker_balloon:
                return 1;
            case R.drawable.sticker_bored:
                return 2;
            case R.drawable.sticker_dreamy:
                return 3;
            case R.drawable.sticker_drink:
                return 4;
            case R.drawable.sticker_kiss:
                return 5;
            case R.drawable.sticker_mad:
                return 6;
            case R.drawable.sticker_sad:
                return 7;
            case R.drawable.sticker_sleep:
                return 8;
            case R.drawable.sticker_surprised:
                return 9;
            case R.drawable.sticker_tired:
                return 10;
            // 11 to 19 and 30 to 35 cover slogan and pun drawables that carry no shared prefix.
            case R.drawable.sticker_but_first_coffee:
                return 11;
            case R.drawable.sticker_cool_kids:
                return 12;
            case R.drawable.sticker_good_vibes_only:
                return 13;
            case R.drawable.sticker_holy_moly_guacamole:
                return 14;
            case R.drawable.sticker_i_m_shook:
                return 15;
            case R.drawable.sticker_lit:
                return 16;
            case R.drawable.sticker_slay:
                return 17;
            case R.drawable.sticker_xoxo:
                return 18;
            case R.drawable.sticker_yaaass:
                return 19;
            case R.drawable.sticker_penelope_awesome:
                return 20;
            case R.drawable.sticker_penelope_hat_big:
                return 21;
            case R.drawable.sticker_penelope_hat:
                return 22;
            case R.drawable.sticker_penelope_hi:
                return 23;
            case R.drawable.sticker_penelope_kiss:
                return 24;
            case R.drawable.sticker_penelope_oh_big:
                return 25;
            case R.drawable.sticker_penelope_oh:
                return 26;
            case R.drawable.sticker_penelope_sad_big:
                return 27;
            case R.drawable.sticker_penelope_sad:
                return 28;
            case R.drawable.sticker_penelope_yeah:
                return 29;
            case R.drawable.sticker_donut_worry:
                return 30;
            case R.drawable.sticker_fine_apple:
                return 31;
            case R.drawable.sticker_i_beleaf_in_you:
                return 32;
            case R.drawable.sticker_one_in_a_melon:
                return 33;
            case R.drawable.sticker_whale_hello_there:
                return 34;
            case R.drawable.sticker_you_rock:
                return 35;
            // For example, R.drawable.sticker_comic_omg matches here and returns 37.
            case R.drawable.sticker_comic_arrgh:
                return 36;
            case R.drawable.sticker_comic_omg:
                return 37;
            case R.drawable.sticker_comic_oops:
                return 38;
            case R.drawable.sticker_comic_ouch:
                return 39;
            case R.drawable.sticker_comic_really:
                return 40;
            case R.drawable.sticker_comic_wha:
                return 41;
            case R.drawable.sticker_comic_wow:
                return 42;
            case R.drawable.sticker_comic_yes:
                return 43;
            case R.drawable.sticker_heart_annoyed:
                return 44;
            case R.drawable.sticker_heart_happy:
                return 45;
            case R.drawable.sticker_heart_laugh:
                return 46;
            case R.drawable.sticker_heart_love:
                return 47;
            case R.drawable.sticker_heart_sleep:
                return 48;
            case R.drawable.sticker_heart_surprise:
                return 49;
            case R.drawable.sticker_heart_wink:
                return 50;
            case R.drawable.sticker_heart_worry:
                return 51;
            case R.drawable.sticker_monster_bored:
                return 52;
            case R.drawable.sticker_monster_hi:
                return 53;
            case R.drawable.sticker_monster_kiss:
                return 54;
            case R.drawable.sticker_monster_mad:
                return 55;
            case R.drawable.sticker_monster_shy:
                return 56;
            // The constant is matched exactly as spelled in R, so this label has to track the
            // drawable's resource name.
            case R.drawable.sticker_mosnter_sleep:
                return 57;
            case R.drawable.sticker_monster_wow:
                return 58;
            case R.drawable.sticker_monster_yey:
                return 59;
            case R.drawable.sticker_gingerbread_celebrate:
                return 60;
            case R.drawable.sticker_gingerbread_cold:
                return 61;
            case R.drawable.sticker_gingerbread_decorate:
                return 62;
            case R.drawable.sticker_gingerbread_gift:
                return 63;
            case R.drawable.sticker_gingerbread_greeting:
                return 64;
            case R.drawable.sticker_gingerbread_mad:
                return 65;
            case R.drawable.sticker_gingerbread_sing:
                return 66;
            case R.drawable.sticker_gingerbread_sleep:
                return 67;
            case R.drawable.sticker_christmas_gingerbread_man:
                return 68;
            case R.drawable.sticker_christmas_happy_holidays:
                return 69;
            case R.drawable.sticker_christmas_hohoho:
                return 70;
            case R.drawable.sticker_christmas_love:
                return 71;
            case R.drawable.sticker_christmas_party:
                return 72;
            case R.drawable.sticker_santa_blush:
                return 73;
            case R.drawable.sticker_santa_chminey:
                return 74;
            case R.drawable.sticker_santa_haha:
                return 75;
            case R.drawable.sticker_santa_hey:
                return 76;
            case R.drawable.sticker_santa_hmm:
                return 77;
            case R.drawable.sticker_santa_mad:
                return 78;
            case R.drawable.sticker_santa_tired:
                return 79;
            case R.drawable.sticker_santa_upside_down:
                return 80;
            // 81 to 85 are single-object drawables that follow after the last santa entry.
            case R.drawable.sticker_apple:
                return 81;
            case R.drawable.sticker_beer:
                return 82;
            case R.drawable.sticker_coffee:
                return 83;
            case R.drawable.sticker_heart:
                return 84;
            case R.drawable.sticker_key:
                return 85;
            // Any drawable not listed, including a pack icon such as silhouette_comic, returns -1.
            default:
                return -1;
        }
    }
}
