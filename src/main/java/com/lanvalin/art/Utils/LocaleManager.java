package com.lanvalin.art.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleManager {
    /** Key of the app's chosen language code in the default SharedPreferences. */
    public static final String LANGUAGE = "language";

    /**
     * Returns a context whose resources load in the app's chosen language, or in the device's
     * language when none is chosen.
     */
    public static Context setLocale(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(LANGUAGE, Locale.getDefault().getLanguage());
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return context.createConfigurationContext(config);
    }
}
