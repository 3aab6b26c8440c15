package com.lanremex.ofitpro.advert;

/**
 * Stand-in for the ad service, which is not rebuilt: MyApp only creates the instance.
 */
public class AdHelper {

    private static final AdHelper instance = new AdHelper();

    public static AdHelper getInstance() {
        return instance;
    }
}
