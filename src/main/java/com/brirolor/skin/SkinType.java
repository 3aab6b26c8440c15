package com.brirolor.skin;

/**
 * The list skins; the code is what key_skin_code stores.
 */
public enum SkinType {
    SKIN_LIST_LIGHT(0),
    SKIN_LIST_DARK(1);

    private final int code;

    SkinType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Code 1 is the dark skin, any other code the light one.
     */
    public static SkinType valueOf(int code) {
        return code == SKIN_LIST_DARK.code ? SKIN_LIST_DARK : SKIN_LIST_LIGHT;
    }
}
