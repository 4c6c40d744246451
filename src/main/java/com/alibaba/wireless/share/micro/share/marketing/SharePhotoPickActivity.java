/*
 * Extends the photo picker for the share flow, adjusting its header and footer from the launching
 * intent. The header back button and the hardware back key both set result code 101 before
 * closing. With showType "select_only" the footer preview button is hidden. Any other value,
 * including none, turns the header cancel button into a template switch that posts a
 * TemplateNavEvent with toTemplate set and closes the picker.
 */
package com.alibaba.wireless.share.micro.share.marketing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplateNavEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SharePhotoPickActivity extends PhotoPickActivity {

    /**
     * Compared against the "showType" extra. TYPE_SELECT_AND_SHARE is never compared in this file,
     * because every value other than select-only takes the share branch.
     */
    public static final String TYPE_SELECT_ONLY = "select_only";
    public static final String TYPE_SELECT_AND_SHARE = "share";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String showType = intent.getStringExtra("showType");
        // Null when the extra is absent; the check at the end returns early in that case.
        final ArrayList<Integer> selectList = intent.getIntegerArrayListExtra("selected_list");

        // The mPickerHeader and mPickerFooter fields are used only after super.onCreate has run.
        mPickerHeader.getBtnBackSend().setVisibility(View.VISIBLE);
        mPickerHeader.getBtnBackSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(101);
                finish();
            }
        });

        // title
        TextView title = mPickerHeader.getTitleNormal();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // Shifts the title right by 50dp, converted to pixels for the current screen density.
        layoutParams.leftMargin = DisplayUtil.dipToPixel(50f);
        title.setLayoutParams(layoutParams);

        if (TYPE_SELECT_ONLY.equals(showType)) {
            mPickerFooter.getBtnPreview().setVisibility(View.GONE);
        } else {
            TextView mBtnCancelNormal = mPickerHeader.getBtnCancelNormal();
            mBtnCancelNormal.setText("营销模板");
            mBtnCancelNormal.setTextSize(14f);
            mBtnCancelNormal.setTextColor(Color.parseColor("#FF5900"));
            mBtnCancelNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UTLog.pageButtonClick("Share_Model_Change");
                    TemplateNavEvent event = new TemplateNavEvent();
                    // toTemplate marks this as a switch to templates, unlike the plain
                    // TemplateNavEvent that MarketingTemplateActivity posts.
                    event.toTemplate = true;
                    EventBus.getDefault().post(event);
                    SharePhotoPickActivity.this.finish();
                }
            });
        }

        if (CollectionUtil.isEmpty(selectList)) {
            return;
        }

        for (Integer i : selectList) {
            i.intValue();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Result 101 is set for back, then the base class handles the key as usual, so the picker
        // closes with that result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(101);
        }
        return super.onKeyDown(keyCode, event);
    }
}
