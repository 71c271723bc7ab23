/*
 * Before AppCompat's own setup runs, fills the shared fields and forces this page's resources to
 * the locale picked by the stored language level. Every subclass then inflates its layouts and
 * reads its strings in that language.
 */
package app.settings;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Every page extends this; it keeps the page itself, its resources and the shared prefs at hand.
 */
public class BaseActivity extends AppCompatActivity {
    public BaseActivity context;
    public Resources resources;
    public AppPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        resources = getResources();
        prefs = AppPrefs.getInstance(this);
        // Language level "l": 1 the system's own locale, 2 zh-CN, 3 zh-TW, 4 en, 5 ja.
        Locale[] locales = {Resources.getSystem().getConfiguration().getLocales().get(0),
                Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.ENGLISH, Locale.JAPANESE};
        Configuration config = new Configuration(resources.getConfiguration());
        // The stored level must be 1 to 5, because it indexes the array minus one. For example,
        // level 4 picks index 3, which is Locale.ENGLISH, and the default level 1 picks index 0,
        // which is the system locale.
        config.setLocale(locales[prefs.prefs.getInt("l", 1) - 1]);
        // updateConfiguration changes the Resources object held in resources in place, so later
        // lookups through it return text for the chosen locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // super.onCreate comes last so the locale is already set when AppCompat and the subclass
        // start reading resources.
        super.onCreate(savedInstanceState);
    }
}
