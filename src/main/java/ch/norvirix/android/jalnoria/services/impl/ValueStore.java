package ch.norvirix.android.jalnoria.services.impl;

import android.content.Context;
import android.content.SharedPreferences;

import ch.norvirix.android.jalnoria.services.AppService;

/**
 * Small values kept across runs in the app's SharedPreferences.
 */
public class ValueStore extends BaseService {
    private static final String PREFERENCES_NAME = "ValueStore";

    private SharedPreferences mPreferences;

    @Override
    public void setup(AppService appService) {
        super.setup(appService);
        mPreferences = appService.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String get(String key) {
        return mPreferences.getString(key, null);
    }

    /**
     * False when nothing is stored under the key.
     */
    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    /**
     * Integer.MIN_VALUE when nothing is stored under the key.
     */
    public int getInt(String key) {
        return mPreferences.getInt(key, Integer.MIN_VALUE);
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
