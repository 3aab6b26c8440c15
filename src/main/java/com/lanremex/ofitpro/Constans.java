/*
 * Gathers the app-wide constants in one class: the key names under which settings and cached data
 * are read and written through SpUtils, advert limit keys, intent action names for broadcasts, a
 * kilometre-to-mile factor, the common query parameters sent with network requests and the contact
 * file path. The string and double constants are compile-time values, but getQueryMap and
 * CONTACT_FILE_PATH run code, and CONTACT_FILE_PATH is computed once when the class is first
 * initialized, so that must happen after MyApp.onCreate has stored the application instance.
 */
package com.lanremex.ofitpro;

import com.lanremex.ofitpro.utils.PhoneDeviceUtil;
import com.lanremex.ofitpro.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Constans {

    public static final String SECRET_STRING = "this is secret string";

    /**
     * Key for the date of the last sync; like every key here only its text matters, so changing a
     * key string leaves values already stored under the old text unreachable.
     */
    public static final String SYNC_LAST_ONE_DATE = "sync_last_one_date";

    /**存储文件的key*/
    public static final String SHAREDPREFERENCES_FILENAME = "yscoco_small_shar";
    /**
     * Settings keys; the type stored under each is fixed by its callers, and readers such as MyApp
     * cast the result of SpUtils.getData directly, so a key must always hold the same type.
     */
    public static final String SHAREDPREFERENCES_WEARING_WAY = "wearing_way";
    public static final String SHAREDPREFERENCES_SETTING_DEVICE_BASIS = "setting_device_basis";
    public static final String SHAREDPREFERENCES_ALARM_CLOCK = "alarm_clock";
    /**
     * MyApp reads this as an int with default 1 and treats 1 as metric, so a missing value means
     * metric units.
     */
    public static final String SHAREDPREFERENCES_KEY_DEVICE_UNIT = "key_device_unit";
    public static final String SHAREDPREFERENCES_KEY_DEVICE_NAME = "key_device_name";
    /**
     * Read as an int with default 0 and passed to SkinType.valueOf at startup.
     */
    public static final String SHAREDPREFERENCES_KEY_SKIN_CODE = "key_skin_code";
    public static final String SHAREDPREFERENCES_KEY_USER_ACCOUNT = "key_user_account";
    public static final String SHAREDPREFERENCES_KEY_LOGIN_UUID = "key_login_uuid";
    public static final String SHAREDPREFERENCES_KEY_LOGIN_AUTHCODE = "key_login_authcode";
    public static final String SHAREDPREFERENCES_KEY_SELECT_CONTACT = "key_select_contact";
    public static final String SHAREDPREFERENCES_KEY_IS_LOGIN = "key_is_login";
    public static final String SHAREDPREFERENCES_KEY_WATCH_FACE_PAPER_TEMP = "key_watch_face_paper_temp";
    public static final String SHAREDPREFERENCES_KEY_WATCH_FACE_PAPER = "key_watch_face_paper";
    public static final String SHAREDPREFERENCES_KEY_HEART_AUTO = "key_heart_auto";
    public static final String SHAREDPREFERENCES_KEY_LAST_HEART_RATE = "key_last_heart_rate";
    public static final String SHAREDPREFERENCES_KEY_LAST_BLOOD_PRESSURE = "key_last_blood_pressure";
    public static final String SHAREDPREFERENCES_KEY_DISTURB_MODE = "key_disturb_mode";
    public static final String SHAREDPREFERENCES_KEY_DEVICE_TEMPERATURE_UNIT = "key_device_temperature_unit";
    public static final String SHAREDPREFERENCES_KEY_PLATFORM_CODE = "key_platform_code";
    public static final String SHAREDPREFERENCES_KEY_LAST_CYCLING_DATA = "key_last_cycling_data";
    public static final String SHAREDPREFERENCES_KEY_LAST_GLU_DATA = "key_last_glu_data";
    public static final String SHAREDPREFERENCES_KEY_LAST_ROPE_SKIPPING_DATA = "key_last_rope_skipping_data";
    public static final String SHAREDPREFERENCES_KEY_LANGUAGE_AUTO = "key_language_auto";
    public static final String SHAREDPREFERENCES_KEY_LAST_RUN_DATA = "key_last_run_data";
    public static final String SHAREDPREFERENCES_KEY_LAST_SLEEP_DATA = "key_last_sleep_data";
    public static final String SHAREDPREFERENCES_KEY_LAST_SITUP_DATA = "key_last_situp_data";
    public static final String SHAREDPREFERENCES_KEY_LAST_TEMPERATURE_DATA = "key_last_temperature_data";
    public static final String SHAREDPREFERENCES_USERID_CODE = "userid_code";
    public static final String SHAREDPREFERENCES_KEY_LOGIN_EXPIRE_TIME = "key_login_expire_time";
    public static final String SHAREDPREFERENCES_KEY_USER_ID = "key_user_id";
    public static final String SHAREDPREFERENCES_KEY_SET_LANGUAGE = "key_set_language";
    public static final String SHAREDPREFERENCES_KEY_SLEEP_MONITORING = "key_sleep_monitoring";
    public static final String SHAREDPREFERENCES_KEY_SHOW_INCOMING_CALL_INFO = "key_show_incoming_call_info";
    public static final String SHAREDPREFERENCES_KEY_LAST_REQUEST_PERMISSION = "key_last_request_permission";
    /**
     * Read once at startup into MyApp's power-saving flag with default false; afterwards the flag
     * changes only through setPowerSavingOn, so writing this key alone does not update the running
     * value.
     */
    public static final String SHAREDPREFERENCES_KEY_POWER_SAVING = "key_power_saving";
    public static final String SHAREDPREFERENCES_KEY_PRIVACY_SHOW = "key_privacy_show";
    public static final String SHAREDPREFERENCES_KEY_TIME_EDIT_GUIDE_SHOW = "key_time_edit_guide_show";
    public static final String SHAREDPREFERENCES_KEY_HOME_DIAL_BANNER_NUM = "key_home_dial_banner_num";
    public static final String SHAREDPREFERENCES_KEY_CHECK_UPDATE_DATE = "key_check_update_date";
    public static final String SHAREDPREFERENCES_KEY_LAST_REQUEST_UPDATE_INFO = "key_last_request_update_info";
    public static final String SHAREDPREFERENCES_KEY_TEMPERATURE_UNIT = "key_temperature_unit";
    public static final String SHAREDPREFERENCES_KEY_STEP_AIM = "key_step_aim";
    public static final String SHAREDPREFERENCES_KEY_SEDENTARY_REMIND = "key_sedentary_remind";
    //  提醒推送
    public static final String SHAREDPREFERENCES_KEY_DRINK_WATER = "key_drink_water_remind";
    public static final String SHAREDPREFERENCES_KEY_NOTIFY_REMIND = "key_notify_remind";
    public static final String SHAREDPREFERENCES_KEY_CONTACT_MD5 = "key_contact_md5";
    public static final String SHAREDPREFERENCES_KEY_LIMIT_TIME = "key_limit_time";
    public static final String SHAREDPREFERENCES_KEY_LIMIT_LIST = "key_limit_list";
    public static final String SHAREDPREFERENCES_KEY_HAND_BRIGHT = "key_hand_bright";
    public static final String SHAREDPREFERENCES_KEY_BLOOD_OXYGEN_TODAY = "key_blood_oxygen_today";
    public static final String SHAREDPREFERENCES_KEY_LAST_LOGIN_TIME = "key_last_login_time";
    public static final String SHAREDPREFERENCES_KEY_USER_HEAD_PATH = "key_user_head_path";

    public static final String SHAREDPREFERENCES_KEY_WATCH_FACE_SETTING = "key_watch_face_setting";
    //自定义表盘设置
    public static final String SHAREDPREFERENCES_KEY_CUSTOMIZE_WATCH_FACE_SETTING = "key_customize_watch_face_setting";

    //电话提醒
    public static final String SHAREDPREFERENCES_KEY_CALL_REMINDER = "key_call_reminder";

    public static final String SHAREDPREFERENCES_KEY_7_DAYS_WEATHER = "key_7_days_weather";

    public static final String SHAREDPREFERENCES_KEY_CARD_ORDER = "key_card_order";
    /**
     * Holds a UserInfoBean read back with SpUtils.getShareData; at startup an institution value of
     * 1 switches AppConfig to metric.
     */
    public static final String SHAREDPREFERENCES_KEY_USER_INFO = "key_user_info";

    /**
     * Multiply kilometres by this to get miles, e.g. 5 km × 0.621 = 3.105 miles; divide miles by
     * it to go back.
     */
    public static final double KM_TO_MILE = 0.621;

    /**
     * Keys for advert state and limits; several come in pairs of a hide time and a next time for
     * one advert type.
     */
    public static final String EVENT_ADVERT_ERROR = "event_advert_error";
    public static final String ADVERT_REWARD_HIDE_TIME = "advert_reward_hide_time";
    public static final String ADVERT_REWARD_NEXT_TIME = "advert_reward_next_time";
    public static final String ADVERT_REWARD_IS_LIMIT = "advert_reward_is_limit";
    public static final String ADVERT_CONFIG_KEY = "advert_config_key";
    public static final String KEY_TASK_STATE_MAP = "key_task_state_map";
    public static final String KEY_LAST_WEATHER = "key_last_weather";
    public static final String ADVERT_LIMIT_OPEN_HIDE_TIME = "advert_limit_open_hide_time";
    public static final String ADVERT_LIMIT_OPEN_NEXT_TIME = "advert_limit_open_next_time";
    public static final String ADVERT_LIMIT_INTERSTITIAL_HIDE_TIME = "advert_limit_interstitial_hide_time";
    public static final String ADVERT_LIMIT_INTERSTITIAL_NEXT_TIME = "advert_limit_interstitial_next_time";
    /**
     * Reward advert limits come in cycle and times pairs for show, load and error counts, each
     * with a fast and a total variant, twelve keys in all.
     */
    public static final String ADVERT_LIMIT_REWARD_SHOW_FAST_CYCLE = "reward_show_fast_cycle";
    public static final String ADVERT_LIMIT_REWARD_SHOW_FAST_TIMES = "reward_show_fast_times";
    public static final String ADVERT_LIMIT_REWARD_SHOW_TOTAL_CYCLE = "reward_show_total_cycle";
    public static final String ADVERT_LIMIT_REWARD_SHOW_TOTAL_TIMES = "reward_show_total_times";
    public static final String ADVERT_LIMIT_REWARD_LOAD_FAST_CYCLE = "reward_load_fast_cycle";
    public static final String ADVERT_LIMIT_REWARD_LOAD_FAST_TIMES = "reward_load_fast_times";
    public static final String ADVERT_LIMIT_REWARD_LOAD_TOTAL_CYCLE = "reward_load_total_cycle";
    public static final String ADVERT_LIMIT_REWARD_LOAD_TOTAL_TIMES = "reward_load_total_times";
    public static final String ADVERT_LIMIT_REWARD_ERROR_FAST_CYCLE = "reward_error_fast_cycle";
    public static final String ADVERT_LIMIT_REWARD_ERROR_FAST_TIMES = "reward_error_fast_times";
    public static final String ADVERT_LIMIT_REWARD_ERROR_TOTAL_CYCLE = "reward_error_total_cycle";
    public static final String ADVERT_LIMIT_REWARD_ERROR_TOTAL_TIMES = "reward_error_total_times";

    /**
     * Intent action strings, prefixed with the package name so they do not clash with other apps'
     * actions; a sender and its receiver must use the same constant.
     */
    public static final String ACTION_FIND_NOTIFICATION_DELETE = "com.lanremex.ofitpro.notification_delete";
    public static final String ACTION_HOME_VIEW_UPDATE = "com.lanremex.ofitpro.home_view_update";
    public static final String ACTION_UNBANDLE_DEVICE = "com.lanremex.ofitpro.unbandle_device";
    public static final String ACTION_EXIT_FIND_DEVICE = "com.lanremex.ofitpro.exitFindDevice";
    public static final String ACTION_FIND_DEVICE = "com.lanremex.ofitpro.findDevice";
    public static final String ACTION_CREATE_BOND = "com.lanremex.ofitpro.createBond";
    public static final String ACTION_SYNC_CONTACT = "com.lanremex.ofitpro.syncContact";
    public static final String ACTION_NO_LOGIN = "com.lanremex.ofitpro.no_login";
    public static final String ACTION_DIAL_PUSH_SUCCESS = "com.lanremex.ofitpro.dial_push_success";
    public static final String ACTION_WATCH_FACE_UPDATE = "com.lanremex.ofitpro.watch_face_update";
    public static final String ACTION_WATCH_FACE_PIC_TOO_LARGE = "com.lanremex.ofitpro.watch_face_pic_too_large";
    public static final String ACTION_CUSTOM_WATCH_FACE_ACK = "com.lanremex.ofitpro.custom_watch_face_ack";
    public static final String ACTION_CUSTOM_WATCH_FACE_UPDATE = "com.lanremex.ofitpro.custom_watch_face_update";
    public static final String ACTION_CUSTOM_DIAL_UPDATE = "com.lanremex.ofitpro.custom_dial_update";
    public static final String EVENT_UPDATE_SEDENTARYREMINDBEAN = "event_update_sedentaryremindbean";
    public static final String KEY_CUSTOM_ID_PIC = "key_custom_id_pic";
    public static final String EVENT_CUSTOM_ID_PIC_UPDATE = "event_custom_id_pic_update";


    /** 获取PUB 通用请求参数*/
    public static Map<String, String> getPubQueryMap() {
        // Passes one fixed appid string to getQueryMap, so every map built here carries the same
        // appid and differs only in lang and nonce.
        return getQueryMap("YOUR_APP_ID");
    }

    /**
     * Builds a new map on each call, so callers may add their own parameters without affecting
     * other requests. For getQueryMap("abc") the map holds appid=abc, bundle_id=3, protocol=1, the
     * current system language as lang and a fresh random number string as nonce, five entries in a
     * map sized for 16.
     */
    public static Map<String, String> getQueryMap(String appid){
        Map<String, String > queryMap = new HashMap<>(16);
        queryMap.put("appid", appid);
        queryMap.put("bundle_id", "3");
        queryMap.put("lang", PhoneDeviceUtil.getSystemLanguage());
        // The nonce is generated per call, so two maps built back to back normally differ here.
        queryMap.put("nonce", StringUtils.getRandomNum());
        queryMap.put("protocol", "1");
        return queryMap;
    }

    /**
     * Evaluated when Constans is first initialized: it calls MyApp.getApplication(), which returns
     * null before MyApp.onCreate runs, so initializing the class earlier fails with an exception.
     * The path lies inside the app's private files directory, as
     * <filesDir>/OFITPRO/contact/contact.bin, and is not recomputed afterwards.
     */
    public static final String CONTACT_FILE_PATH = MyApp.getApplication().getFilesDirPath() + File.separator + "OFITPRO/contact/contact.bin";
}
