/*
 * Builds signed requests from the common parameters and sends them through NetWorkManager.
 */
package com.lanremex.ofitpro.network.request;

import com.lanremex.ofitpro.Constans;
import com.lanremex.ofitpro.network.NetWorkManager;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;
import com.lanremex.ofitpro.utils.SignUtils;

import java.util.Map;

public class RequestUtils {

    /**
     * Fetches the ad config and stores it as JSON under Constans.ADVERT_CONFIG_KEY.
     */
    public static void getAdvertConfig() {
        Map<String, String> map = Constans.getPubQueryMap();
        // The sign is computed before "sign" is put, so it covers only the other parameters, in
        // upper-case hex.
        map.put("sign", SignUtils.getSign(map, true));
        // On success the JsonObject's JSON text is saved; failures are dropped, so any config
        // stored earlier stays.
        NetWorkManager.toSubscribe(NetWorkManager.getRequest().postAdvertConfig(map),
                config -> SpUtils.saveData(Constans.ADVERT_CONFIG_KEY, config.toString()),
                error -> {
                });
    }
}
