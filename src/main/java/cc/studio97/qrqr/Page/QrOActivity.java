/*
 * Shows a detail page for one code built from the QRO_ extras sent by QrActivity.openDetail: a
 * code image redrawn from the raw content, the record name, the formatted scan time and the raw
 * content. Taps on the title and close views go to QrOClickListener with actions 0 and 1, and
 * results from launches made through resultLauncher reach ScanResultCallback with mode 1.
 */
package cc.studio97.qrqr.Page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import app.listener.QrOClickListener;
import app.listener.ScanResultCallback;
import app.qr.QrBitmapBuilder;
import app.qr.QrFormatInfo;
import app.settings.BaseActivity;
import app.settings.UiHelper;

import androidx.activity.result.contract.ActivityResultContracts;

import cc.studio97.qrqr.R;

public class QrOActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public TextView headTitle, nameText, timeText, contentText;
    public ImageView headClose, qrImage;

    public ActivityResultLauncher<Intent> resultLauncher;

    public QrBitmapBuilder qrGenerator;
    public Intent intent;

    /**
     * The record name stays in a field after onCreate, while content and type remain locals.
     */
    public String title;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qro);

        UiHelper.setStatusBarStyle(context, resources, R.color.black, false);

        intent = getIntent();

        qrGenerator = new QrBitmapBuilder();
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ScanResultCallback(this, 1));

        headTitle = findViewById(R.id.qro_head_title);
        headClose = findViewById(R.id.qro_head_close);
        qrImage = findViewById(R.id.qro_img);
        nameText = findViewById(R.id.qro_name);
        timeText = findViewById(R.id.qro_time);
        contentText = findViewById(R.id.qro_o);

        headTitle.setOnClickListener(new QrOClickListener(this, 0));
        headClose.setOnClickListener(new QrOClickListener(this, 1));

        title = intent.getStringExtra("QRO_TITLE");
        String content = intent.getStringExtra("QRO_O");
        // A missing type falls back to 1 and a missing time to 0, which formatTime then renders.
        int qrType = intent.getIntExtra("QRO_TYPE", 1);

        headTitle.setText(title);
        // Scale 2.0 is passed where QrActivity passes 1.0 for the same format.
        qrImage.setImageBitmap(qrGenerator.buildBitmap(content, qrType, QrFormatInfo.getBitmapSize(qrType, 2.0F)));

        nameText.setText(resources.getString(R.string.jiluming) + title);

        timeText.setText(resources.getString(R.string.saomiaoshijian) + UiHelper.formatTime(intent.getLongExtra("QRO_TIME", 0L)));
        contentText.setText(content);

    }

}
