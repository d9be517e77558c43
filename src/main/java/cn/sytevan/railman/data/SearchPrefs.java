/*
 * Keeps the app use count and the last search (departure, arrival, date) in static fields backed
 * by the default SharedPreferences. load bumps the use count, then reads the search, fills in
 * defaults, and writes it straight back so the stored values match the fields.
 */
package cn.sytevan.railman.data;

import app.util.AppContext;
import app.util.DateUtils;
import app.util.StringUtils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

public class SearchPrefs {

    private static final String KEY_APP_USE_COUNT = "KEY_APP_USE_201810";

    private static final String KEY_SEARCH_DEP = "KEY_SEARCH_DEP_201810";
    private static final String KEY_SEARCH_ARR = "KEY_SEARCH_ARR_201810";
    private static final String KEY_SEARCH_TIME = "KEY_SEARCH_TIME_201810";

    public static int appUseCount;

    public static String searchDep;
    public static String searchArr;
    public static String searchTime;

    private static SharedPreferences defaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getAppContext());
    }

    /**
     * commit writes synchronously before returning, while apply queues the write in the
     * background; callers choose with sync.
     */
    private static void applyEditor(SharedPreferences.Editor editor, boolean sync) {
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    private static SharedPreferences.Editor newEditor() {
        return defaultPrefs().edit();
    }

    public static void load() {
        incrementAppUse();
        loadSearch();
    }

    /**
     * Reads the stored count, 0 on first launch, adds one and commits synchronously, so a first
     * launch leaves 1 stored.
     */
    public static void incrementAppUse() {
        appUseCount = defaultPrefs().getInt(KEY_APP_USE_COUNT, 0);
        appUseCount++;
        saveAppUse(true);
    }

    public static void saveAppUse(boolean sync) {
        SharedPreferences.Editor editor = newEditor();
        editor.putInt(KEY_APP_USE_COUNT, appUseCount);
        applyEditor(editor, sync);
    }

    public static void loadSearch() {
        SharedPreferences prefs = defaultPrefs();
        searchDep = prefs.getString(KEY_SEARCH_DEP, "");
        searchArr = prefs.getString(KEY_SEARCH_ARR, "");
        searchTime = prefs.getString(KEY_SEARCH_TIME, "");

        // Missing or empty values fall back to fixed station names and today's date.
        if (StringUtils.isEmpty(searchDep)) searchDep = "北京";
        if (StringUtils.isEmpty(searchArr)) searchArr = "上海";
        // Both the stored date and today's date are compared with Integer.parseInt next, so
        // formatCompactDate output and any stored value must be digits only or
        // NumberFormatException is thrown.
        if (StringUtils.isEmpty(searchTime)) searchTime = DateUtils.formatCompactDate(new Date());

        // A stored search date in the past is moved forward to today
        if (Integer.parseInt(searchTime) < Integer.parseInt(DateUtils.formatCompactDate(new Date()))) {
            searchTime = DateUtils.formatCompactDate(new Date());
        }

        // Writes the defaults and any moved-forward date back synchronously so the next read sees
        // them.
        saveSearch(true);
    }

    public static void saveSearch(boolean sync) {
        SharedPreferences.Editor editor = newEditor();
        editor.putString(KEY_SEARCH_DEP, searchDep);
        editor.putString(KEY_SEARCH_ARR, searchArr);
        editor.putString(KEY_SEARCH_TIME, searchTime);
        applyEditor(editor, sync);
    }
}
