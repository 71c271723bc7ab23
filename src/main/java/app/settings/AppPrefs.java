/*
 * Wraps the app-private preferences file "XmlData" behind typed getters and setters that each map
 * to one short string key, supplying a default when a key was never written. getInstance creates a
 * single shared object on its first call and returns it on every later call. Only the preferences
 * handle obtained from the application context is stored, so the context passed in is not kept.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPrefs {
    public static AppPrefs instance;
    public final SharedPreferences prefs;
    public AppPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("XmlData", Context.MODE_PRIVATE);
    }

    /**
     * The context from the first call builds the instance; later calls ignore their argument and
     * return the same object.
     */
    public static AppPrefs getInstance(Context context){
        if(instance == null){
            AppPrefs.instance = new AppPrefs(context);
        }
        return instance;
    }

    public final int getHistory(){
        return prefs.getInt("his", 0);
    }

    /**
     * Returns 50 until setMaxCount has written "hm".
     */
    public final int getMaxCount(){
        return prefs.getInt("hm", 50);
    }

    public final int getStep(){
        return prefs.getInt("step", 0);
    }

    public final String getSearch() {
        return prefs.getString("search", "0110011100");
    }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background, so a
     * getter called right after sees the new value.
     */
    public final void setHistory(int count){
        prefs.edit().putInt("his", count).apply();
    }

    public final void setMaxCount(int num){
        prefs.edit().putInt("hm", num).apply();
    }

    public final void setLevel(int ls) {
        prefs.edit().putInt("l", ls).apply();
    }

    public final void setSearch(String ss) {
        prefs.edit().putString("search", ss).apply();
    }
}
