package com.brirolor.sportmodule.utils;

import android.content.Context;
import android.location.LocationManager;

import com.brirolor.sportmodule.R;
import com.brirolor.sportmodule.SportConfigure;

import java.util.Locale;

/**
 * Location check and the figures as the sport screens show them, in km or miles.
 */
public class SportUtils {

    /** Miles per kilometre. */
    private static final double MILE_FACTOR = 0.621;

    public static boolean isLocationOn(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Metres as km or miles.
     */
    public static double toUnit(double metres) {
        return metres / 1000 * (SportConfigure.getInstance().isMetric() ? 1 : MILE_FACTOR);
    }

    public static String unit(Context context) {
        return context.getString(SportConfigure.getInstance().isMetric() ? R.string.sport_unit_km : R.string.sport_unit_mile);
    }

    public static String distance(double metres) {
        return String.format(Locale.US, "%.2f", toUnit(metres));
    }

    public static String duration(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Average speed per hour in the current unit.
     */
    public static String speed(double metres, int seconds) {
        return String.format(Locale.US, "%.2f", seconds == 0 ? 0 : toUnit(metres) * 3600 / seconds);
    }
}
