/*
 * Builds a vertical panel from the detail_popup_board layout, with a title text, a title image
 * that can be hidden, a list and a button. Each public setter forwards to one of those four inner
 * views, so callers fill the panel without reaching its children directly.
 */
package com.alibaba.wireless.divine_purchase.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mro.R;

public class PopUpBoard extends LinearLayout {
    private final TextView tvBoard;
    private final ImageView ivBoardTitle;
    private final ListView lvBoard;
    private final Button btnBoard;

    public PopUpBoard(Context context) {
        this(context, null);
    }

    public PopUpBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopUpBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below must come after this line.
        inflate(context, R.layout.detail_popup_board, this);

        tvBoard = (TextView) findViewById(R.id.tv_board);
        ivBoardTitle = (ImageView) findViewById(R.id.iv_board_title);
        lvBoard = (ListView) findViewById(R.id.lv_board);
        btnBoard = (Button) findViewById(R.id.btn_board);

        setBackgroundResource(R.color.color_f5f5f5);
        // The button's color is set in code and overrides any background the layout gives it.
        btnBoard.setBackgroundColor(Color.parseColor("#ff7300"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // return true表示消费（consumed）这个event;return false表示放过这个事件
        return super.onKeyDown(keyCode, event);
    }

    public void setAdapter(ListAdapter adapter) {
        lvBoard.setAdapter(adapter);
    }

    /**
     * Item clicks go to the inner list, so the listener works only once setAdapter has supplied
     * rows.
     */
    public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
        lvBoard.setOnItemClickListener(listener);
    }

    public void setTitle(String title) {
        tvBoard.setText(title);
    }

    /** The title, with the image beside it (a tap on it tells more about the title) when asked. */
    public void setTitle(String title, boolean showTitleImg) {
        setTitle(title);
        // GONE removes the image and the space it takes, so the title can use that width.
        ivBoardTitle.setVisibility(showTitleImg ? VISIBLE : GONE);
    }

    public void setTitleImgOnClickListener(OnClickListener listener) {
        ivBoardTitle.setOnClickListener(listener);
    }

    public void setButtonText(String text) {
        btnBoard.setText(text);
    }

    public void setButtonOnClickListener(OnClickListener listener) {
        btnBoard.setOnClickListener(listener);
    }
}
