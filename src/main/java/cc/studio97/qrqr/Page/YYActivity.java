/*
 * Shows five choices, each wired to ChoiceClickListener with codes 0 to 4, and replays an entry
 * animation on them at every resume.
 */
package cc.studio97.qrqr.Page;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cc.studio97.qrqr.R;

import app.listener.ChoiceClickListener;
import app.settings.BaseActivity;
import app.settings.UiHelper;

public class YYActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;

    public TextView first,second,third,fourth,fifth;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yy);
        UiHelper.setStatusBarStyle(context, resources, R.color.black, false);

        first = findViewById(R.id.yy_1);
        second = findViewById(R.id.yy_2);
        third = findViewById(R.id.yy_3);
        fourth = findViewById(R.id.yy_4);
        fifth = findViewById(R.id.yy_5);
        first.setOnClickListener(new ChoiceClickListener(this,0));
        second.setOnClickListener(new ChoiceClickListener(this,1));
        third.setOnClickListener(new ChoiceClickListener(this,2));
        fourth.setOnClickListener(new ChoiceClickListener(this,3));
        fifth.setOnClickListener(new ChoiceClickListener(this,4));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // One Animation object, stretched to 600 ms, is shared by all five views, so they animate
        // in step.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_to_show);
        animation.setDuration(600);
        first.startAnimation(animation);
        second.startAnimation(animation);
        third.startAnimation(animation);
        fourth.startAnimation(animation);
        fifth.startAnimation(animation);
    }
}
