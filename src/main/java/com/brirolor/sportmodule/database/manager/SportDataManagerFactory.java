/*
 * Holds the single database manager. init, called from SportConfigure.init, replaces it with a new
 * one, and until then getSportDataManager returns null.
 */
package com.brirolor.sportmodule.database.manager;

import android.content.Context;

/**
 * Holds the manager of the module's database, opened by SportConfigure.init.
 */
public class SportDataManagerFactory {

    private static final SportDataManagerFactory instance = new SportDataManagerFactory();
    private SportDataManager sportDataManager;

    public static SportDataManagerFactory getInstance() {
        return instance;
    }

    public void init(Context context) {
        sportDataManager = new SportDataManager(context);
    }

    public SportDataManager getSportDataManager() {
        return sportDataManager;
    }
}
