package com.brirolor.skin;

import android.content.Context;

/**
 * Holds the current skin. Screens pick their theme from it; a change is passed on to the
 * listeners of SkinChangeHelper.
 */
public class SkinManager {

    private static final SkinManager instance = new SkinManager();

    private SkinType curSkinType = SkinType.SKIN_LIST_LIGHT;

    public static SkinManager getInstance() {
        return instance;
    }

    /**
     * The skins are themes of the app itself, so no resources of the context are needed.
     */
    public void setContext(Context context) {
    }

    public SkinType getCurSkinType() {
        return curSkinType;
    }

    /**
     * Listeners are told only when the type differs from the current one.
     */
    public void setCurSkinType(SkinType skinType) {
        if (skinType == curSkinType) {
            return;
        }
        curSkinType = skinType;
        SkinChangeHelper.getInstance().notifySkinChange();
    }
}
