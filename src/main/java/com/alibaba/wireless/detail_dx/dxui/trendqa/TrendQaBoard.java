/*
 * A vertical panel inflated from cbu_detail_trend_qa_board that holds a title, a list and one
 * button. Its setters pass the adapter, the item click listener, the title text, and the button
 * text and listener on to those child views. TrendQAEventHandler fills the panel and places it
 * inside a PopUpView.
 */
package com.alibaba.wireless.detail_dx.dxui.trendqa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mro.R;

import java.io.Serializable;

public class TrendQaBoard extends LinearLayout implements Serializable {

    private final TextView tvTitle;
    private final ListView lvBoard;
    private final Button btnBoard;

    public TrendQaBoard(Context context) {
        this(context, null);
    }

    public TrendQaBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates the layout and looks up its
     * three children. The layout must contain tv_title, lv_board and btn_board, or these fields
     * stay null.
     */
    public TrendQaBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's views directly to the board, which
        // is why findViewById on the board finds them.
        inflate(context, R.layout.cbu_detail_trend_qa_board, this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        lvBoard = (ListView) findViewById(R.id.lv_board);
        btnBoard = (Button) findViewById(R.id.btn_board);
        // The background is set after inflation, so it applies to the board itself rather than to
        // any child.
        setBackgroundResource(R.drawable.trend_qa_board_bg);
    }

    /**
     * Passes every key event straight to LinearLayout, leaving key handling unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setAdapter(ListAdapter adapter) {
        lvBoard.setAdapter(adapter);
    }

    /**
     * Forwards row clicks in the list to the given listener.
     */
    public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
        lvBoard.setOnItemClickListener(listener);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setButtonText(String text) {
        btnBoard.setText(text);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        btnBoard.setOnClickListener(listener);
    }
}
