package com.lanremex.ofitpro.utils;

import java.util.Locale;

public class PhoneDeviceUtil {

    /**
     * The language code of the current system locale, such as "en" or "zh".
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
