package com.brirolor.skin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    @Test
    public void listenersHearOnlyARealChange() {
        int[] calls = {0};
        SkinChangeHelper.SkinChangeListener listener = () -> calls[0]++;
        SkinChangeHelper.getInstance().registerListener(listener);
        SkinManager manager = SkinManager.getInstance();
        manager.setCurSkinType(SkinType.SKIN_LIST_LIGHT);
        manager.setCurSkinType(SkinType.SKIN_LIST_DARK);
        manager.setCurSkinType(SkinType.SKIN_LIST_DARK);
        SkinChangeHelper.getInstance().unRegisterListener(listener);
        manager.setCurSkinType(SkinType.SKIN_LIST_LIGHT);
        assertEquals(1, calls[0]);
    }
}
