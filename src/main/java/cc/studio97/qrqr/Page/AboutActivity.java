/*
 * Shows the about page: onCreate applies the status bar style, fills the version label, looks up
 * the sound player and sound preference, and wires the logo click, while onResume replays the logo
 * animation each time the page comes back to the front.
 */
package cc.studio97.qrqr.Page;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.listener.ButtonClickListener;
import app.qr.SoundPlayer;
import app.settings.BaseActivity;
import app.settings.UiHelper;

import cc.studio97.qrqr.R;

// 关于页面：显示版本号与图标动画。
public class AboutActivity extends BaseActivity
{
    public ImageView iconImageView;
    public SoundPlayer soundPlayer;
    public boolean soundEnabled;

    // 页面创建时设置状态栏并显示版本号
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        //状态栏
        UiHelper.setStatusBarStyle(context,resources, R.color.black,false);

        soundPlayer = SoundPlayer.getInstance(context);
        // soundEnabled is true only when the stored "music" value is 1; an unset value defaults to
        // 1.
        soundEnabled = prefs.prefs.getInt("music", 1) == 1;

        iconImageView = findViewById(R.id.about_logo);

        // 获取版本号并显示
        TextView versionText = findViewById(R.id.about_version);
        String versionName = null;
        try
        {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored)
        {

        }
        // If the package lookup throws, versionName stays null and the label reads "VERSION:
        // null".
        versionText.setText("VERSION: "+versionName);

        iconImageView.setOnClickListener(new ButtonClickListener(this, 0));
    }

    // 恢复页面时播放图标动画
    @Override
    public final void onResume()
    {
        super.onResume();

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_to_show);
        // The loaded animation's duration is overridden to 600 ms before it starts.
        animation.setDuration(600);
        iconImageView.startAnimation(animation);
    }
}
