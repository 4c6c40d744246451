/*
 * Shows the app-rating prompt and records each showing. On creation it raises the stored
 * shown-today count and stamps the last-show time through MarketUtils, builds the views with
 * default texts, then swaps in the stored content text if there is one. Each of the three buttons
 * logs a click and closes the screen. The rate button also stamps the good-comment time, which
 * isNeedShow later uses to hold the prompt back.
 */
package com.alibaba.wireless.event.handler.app.aso;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ScoreUtil;

public class MarketActivity extends AlibabaBaseLibActivity {

    private ImageView close;
    private ImageView icon;
    private TextView tvTitle;
    private TextView tvContent;
    private String content;
    private TextView tvFeedback;
    private TextView tvEncourageUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry and exit both use the no-animation resource, so the screen appears and leaves
        // without a transition; finish repeats the call because this pair only covers entry.
        overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_no_anim);
        setContentView(R.layout.aso_layout_activity);

        // Both setters do nothing when no model is stored, so a launch without config leaves the
        // counters untouched. The count is read and written back plus one; for example 1 becomes
        // 2, which isNeedShow then compares with countEveryDay.
        MarketUtils.getInstance().setCountHasShow(MarketUtils.getInstance().getCountHasShow() + 1);
        MarketUtils.getInstance().setLastShowTime(System.currentTimeMillis());

        initView();
        bindData();

        UTLog.viewExpose("market_show");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_no_anim);
    }


    /**
     * Replaces the default content text from initView only when a model exists and its content is
     * non-empty; otherwise the default stays.
     */
    private void bindData() {

        MarketModel marketModel = MarketUtils.getInstance().getMarketModel();
        if (marketModel == null) {
            return;
        }
        content = marketModel.getContent();

        setText(tvContent, content);
    }

    /**
     * A null view or an empty sentence leaves the current text as it is rather than clearing it.
     */
    private void setText(TextView textView, String sentence) {
        if (textView == null || TextUtils.isEmpty(sentence)) {
            return;
        }
        textView.setText(sentence);
    }

    /**
     * Must run after setContentView, since every view is looked up in that layout; the title,
     * content and button labels get fixed default texts here.
     */
    private void initView() {

        close = (ImageView) findViewById(R.id.dialog_close);
        icon = (ImageView) findViewById(R.id.dialog_icon);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.aso_avatar);
        tvTitle = (TextView) findViewById(R.id.wave_resend_title);

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("您对示例应用满意吗？");

        tvContent = (TextView) findViewById(R.id.wave_resend_content);
        tvContent.setText("您的鼓励和建议会帮我们做的更好");

        tvFeedback = (TextView) findViewById(R.id.wave_resend_cancel);
        tvFeedback.setText("我要吐槽");

        tvEncourageUs = (TextView) findViewById(R.id.wave_resend_sure);
        tvEncourageUs.setText("五星支持");

        //去吐槽
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navn.from().to(Uri.parse("http://feedback.example/index.htm"));
                UTLog.pageButtonClick("market_feed_click");
                finish();
            }
        });

        tvEncourageUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stamps the good-comment time after opening the store rating; isNeedShow then
                // holds the prompt back until getIntervalTime milliseconds have passed since this
                // moment.
                ScoreUtil.scoreApplicationMarket(MarketActivity.this);
                MarketUtils.getInstance().setLastGoodCommentTime(System.currentTimeMillis());
                UTLog.pageButtonClick("market_encourage");
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("market_cancel");
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only logs the back press; returning the base result keeps the default back handling,
        // which closes the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            UTLog.pageButtonClick("market_back");
        }
        return super.onKeyDown(keyCode, event);
    }
}
