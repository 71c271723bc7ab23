/*
 * Shows a single text field whose hint comes from the "TITLE_TO" intent extra, with title starting
 * empty. TitleTextWatcher observes the field, and ButtonClickListener code 2 handles the confirm
 * image, both working through this activity's public fields. After each resume a TitleRunnable is
 * posted with a 300 ms delay.
 */
package cc.studio97.qrqr.Page;

import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;

import cc.studio97.qrqr.R;

import app.history.HistoryDb;
import app.listener.ButtonClickListener;
import app.listener.TitleRunnable;
import app.listener.TitleTextWatcher;
import app.settings.BaseActivity;
import app.settings.UiHelper;

public class TitleActivity extends BaseActivity {
    public static final int UNUSED_FLAG = 0;
    public EditText titleEdit;
    public HistoryDb store;
    public String hint, title;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        UiHelper.setStatusBarStyle(context, resources, R.color.black, false);
        store = HistoryDb.getInstance(context);

        hint = getIntent().getStringExtra("TITLE_TO");
        title = "";

        titleEdit = findViewById(R.id.title_edit);
        titleEdit.setHint(hint);
        ImageView ok = findViewById(R.id.title_ok);
        ok.setOnClickListener(new ButtonClickListener(this, 2));

        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The Handler is created on the main thread, so the runnable runs there after 300 ms.
        Handler handler = new Handler();
        handler.postDelayed(new TitleRunnable(this, 0), 300);
    }
}
