/*
 * Custom RelativeLayout used as popup content. It inflates a layout holding a title, an image and
 * one button, and offers a setter for each. Image loading goes through the app's ImageService,
 * which the constructor looks up once and keeps.
 */
package com.alibaba.wireless.detail_dx.dxui.checkauth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import java.io.Serializable;

public class CheckAuthPopUpBoard extends RelativeLayout implements Serializable {
    private final TextView tvBoard;
    private final Button btnBoard;
    private final AlibabaImageView imageView;
    private final ImageService imageService;

    /**
     * The one- and two-argument constructors delegate to the three-argument one, so all setup
     * lives in that constructor.
     */
    public CheckAuthPopUpBoard(Context context) {
        this(context, null);
    }

    public CheckAuthPopUpBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckAuthPopUpBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout as children of the board, so the
        // findViewById calls below can find them; this step must come first.
        inflate(context, R.layout.cbu_detail_check_auth_popup_board, this);
        tvBoard = (TextView) findViewById(R.id.tv_title);
        btnBoard = (Button) findViewById(R.id.btn_board);
        imageView = (AlibabaImageView) findViewById(R.id.image);
        setBackgroundResource(R.drawable.trend_qa_board_bg);
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The URL is handed to the ImageService, which loads it into the image view.
     */
    public void setImageContent(String url) {
        imageService.bindImage(imageView, url);
    }

    public void setTitle(String text) {
        tvBoard.setText(text);
    }

    public void setButtonText(String text) {
        btnBoard.setText(text);
    }

    public void setButtonOnClickListener(View.OnClickListener onClickListener) {
        btnBoard.setOnClickListener(onClickListener);
    }

}
