/*
 * Footer bar for the photo picker and preview screens, inflated from one layout whose child views
 * are looked up once inflation finishes. initUIMode attaches one shared click listener to every
 * button. It then shows the preview button when picking or the select area when previewing.
 * Finally it applies a mode number that relabels or hides buttons. The remaining methods update
 * labels and expose child views to the host.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

/**
 * Photo picker footer View
 */
public class PhotoPickerFooter extends AlibabaInflateView {
    private ImageView btnSelect;
    private TextView btnCommit;
    private TextView btnPreview;
    /**
     * Two alternative footer rows. Preview modes 2 and 5 hide the normal row and show the save
     * row.
     */
    private LinearLayout layoutNormalType;
    private RelativeLayout layoutSaveType;
    private TextView txtIndicator;
    private ImageButton btnSave;
    private LinearLayout selectLayout;


    public PhotoPickerFooter(Context context) {
        this(context, null);
    }

    public PhotoPickerFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPickerFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int onCreateView() {
        return R.layout.ac_photopick_footer;
    }

    @Override
    protected void onFinishChildInflate() {

        super.onFinishChildInflate();

        btnSelect = (ImageView)findViewById(R.id.btn_select);
        btnCommit = (TextView)findViewById(R.id.btn_commit);
        btnPreview = (TextView)findViewById(R.id.btn_preview);
        txtIndicator = (TextView)findViewById(R.id.pager_selected_save);
        btnSave = (ImageButton)findViewById(R.id.btn_save_preview);
        selectLayout = (LinearLayout)findViewById(R.id.select_layout_preview);
        layoutNormalType = (LinearLayout)findViewById(R.id.layout_preview_normal_footer);
        layoutSaveType =  (RelativeLayout)findViewById(R.id.layout_preview_save_footer);
    }

    /**
     * Passes -1 as the preview mode, and the three-argument form passes -1 as the pick mode. Any
     * negative mode skips mode handling.
     */
    public void initUIMode(OnClickListener listener, boolean preview) {
       this.initUIMode(listener,preview,-1);
    }

    /**
     * All five views share one listener, which must tell them apart by view id.
     */
    public void initUIMode(OnClickListener listener, boolean preview,int previewMode,int pickMode) {

        selectLayout.setOnClickListener(listener);
        btnSelect.setOnClickListener(listener);
        btnCommit.setOnClickListener(listener);
        btnPreview.setOnClickListener(listener);
        btnSave.setOnClickListener(listener);

        // Exactly one of the preview button and the select area is visible after this call.
        btnPreview.setVisibility(preview ? GONE : View.VISIBLE);
        selectLayout.setVisibility(preview ? View.VISIBLE : GONE);
        if(preview){
            if(previewMode >= 0) {
                handlewPreviewMode(previewMode);
            }
        }else{
            if(pickMode >= 0) {
                handlePickMode(pickMode);
            }
        }
    }


    /**
     * Only pick mode 3 has an effect: it relabels the preview button with a download label.
     */
    public void handlePickMode(int pickMode){
        if(pickMode == 3){
            btnPreview.setText("下载图片");
        }
    }


    public void initUIMode(OnClickListener listener, boolean preview,int previewMode) {
        this.initUIMode(listener,preview,previewMode,-1);
    }

    /**
     * Modes 2 and 5 switch to the save row. Modes 0 and 4 relabel the commit button, and 4 also
     * hides the select area that initUIMode showed. Mode 3 hides the commit button. Any other
     * value changes nothing.
     */
    public void handlewPreviewMode(int mode){

        switch (mode){
            case 2:
            case 5:
                layoutNormalType.setVisibility(GONE);
                layoutSaveType.setVisibility(View.VISIBLE);
                break;
            case 0:
                btnCommit.setText("发送图片");

                break;
            case 4:
                selectLayout.setVisibility(View.GONE);
                btnCommit.setText("查看详情");

                break;
            case 3:
                btnCommit.setVisibility(View.GONE);
                break;
        }
    }

    public void updateCommitInfo(String text){
        btnCommit.setText(text);
    }

    /**
     * This text view sits in the save row, so it is only seen in modes 2 and 5.
     */
    public void updateIndicator(String text){
         txtIndicator.setText(text);
    }

    public void enablePreview(boolean enable){
        btnPreview.setEnabled(enable);
    }

    public ImageView getCheckBox(){
        return btnSelect;
    }

    public TextView getBtnPreview(){
        return btnPreview;
    }

    public TextView getBtnCommit(){
        return btnCommit;
    }



}
