/*
 * Shows a RecInBkgView for the ShareModel passed in the intent's shareModel extra, and closes
 * itself after five seconds unless the user taps first. onCreate binds the view before starting
 * the timer. A tap navigates to the URL stored in the view's tag, cancels the timer, clears the
 * clipboard and finishes.
 */
package com.alibaba.wireless.share;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.share.view.RecInBkgView;
import com.alibaba.wireless.util.Handler_;

public class ShareRecInBkgActivity extends AlibabaBaseLibActivity{
    private static final long DELAY_TIME = 5000l;  //倒计时，5秒后自动关闭该activity
    /**
     * Kept so that a tap can remove the pending finish from the shared Handler_.
     */
    private Runnable runnable;  //倒计时runnable

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rec_in_bkg_layout);
        bindData();
        finishDelay();
    }

    /**
     * 5秒后自动关闭
     */
    private void finishDelay(){
        runnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        // Posted on the app-wide Handler_; it is removed only by the click handler below.
        Handler_.getInstance().postDelayed(runnable,DELAY_TIME);
    }

    private void bindData() {
        // A missing extra gives a null model, which is passed to bindDatas as is.
        ShareModel shareModel = (ShareModel) getIntent().getSerializableExtra("shareModel");
        RecInBkgView view = (RecInBkgView) findViewById(R.id.ribv);
        view.bindDatas(shareModel);
        view.setOnClickNavTo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if(tag != null){
                    String url = tag.toString();
                    Nav.from(null).to(Uri.parse(url));
                }
                if (runnable != null) {
                    Handler_.getInstance().removeCallbacks(runnable);
                }
                ClipboardUtil.clearClipboard(getApplicationContext());
                finish();
            }
        });
    }
}
