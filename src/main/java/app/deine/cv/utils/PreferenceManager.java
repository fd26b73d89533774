/*
 * Wraps one private SharedPreferences file with typed getters and setters for the language, name,
 * rating-prompt counter, rated flag and premium flags. Each setter uses apply, which updates the
 * in-memory values at once and writes to disk in the background. A read right after a set
 * therefore already returns the new value.
 */
package app.deine.cv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. Every instance reads and writes the same preferences file, so a new
 * instance always sees what another one stored.
 */
public class PreferenceManager {
    private static final String PREFERENCES = "app_preferences";
    private static final String LANGUAGE = "language";
    private static final String NAME = "name";
    private static final String RATE_NOW_SHOW_COUNT = "rateNowShowCount";
    private static final String RATED = "rated";
    private static final String PREMIUM = "premium";
    private static final String TRIED_PREMIUM = "triedPremium";

    private final SharedPreferences preferences;

    public PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getLanguage() {
        // Returns null until a language is stored; StartupActivityTest uses this absence to tell a
        // first start.
        return preferences.getString(LANGUAGE, null);
    }

    public void setLanguage(String language) {
        preferences.edit().putString(LANGUAGE, language).apply();
    }

    public String getName() {
        return preferences.getString(NAME, null);
    }

    public int getRateNowShowCount() {
        // Starts at 0 and is the counter HomeActivityTest sets to place the rating prompt.
        return preferences.getInt(RATE_NOW_SHOW_COUNT, 0);
    }

    public void setRateNowShowCount(int count) {
        preferences.edit().putInt(RATE_NOW_SHOW_COUNT, count).apply();
    }

    public boolean getRated() {
        return preferences.getBoolean(RATED, false);
    }

    public void setRated(boolean rated) {
        preferences.edit().putBoolean(RATED, rated).apply();
    }

    /**
     * The stored premium flag is what MyAdUtil checks before loading or showing an ad.
     */
    public boolean isPremium() {
        return preferences.getBoolean(PREMIUM, false);
    }

    public void setPremium(boolean premium) {
        preferences.edit().putBoolean(PREMIUM, premium).apply();
    }

    public boolean triedPremium() {
        return preferences.getBoolean(TRIED_PREMIUM, false);
    }
}
