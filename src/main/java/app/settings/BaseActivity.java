package app.settings;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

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
        super.onCreate(savedInstanceState);
    }
}
