/*
 * Wraps a title-bar action around a single TextView that is created on demand. Constructors and
 * setters keep the text, size, color and click listener in fields. buildContentView creates the
 * view once from those fields. Later setter calls also write straight through to the built view,
 * so they may run before or after building.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.qui.QUI;

public class TextAction extends Action{

    /**
     * Null until buildContentView runs, so getView also returns null before then.
     */
    protected TextView textView;
    private String title;
    private int titleResId;
    private float titleSize = 16.0f;
    private int color = CoTitleBar.ACTION_TEXT_COLOR;
    private View.OnClickListener onClickListener;

    public void setTextColor(int color){
        this.color = color;
        if(this.textView!=null){
            this.textView.setTextColor(color);
        }
    }

    public void setTextSize(float size){
        this.titleSize = size;
        if(this.textView!=null){
            this.textView.setTextSize(size);
        }
    }

    public void setText(String text){
        this.title = text;
        if(this.textView != null){
            this.textView.setText(text);
        }
    }

    public TextAction(int titleResId){
        this.titleResId = titleResId;
    }

    public TextAction(int titleResId,View.OnClickListener onClickListener){
        this.titleResId = titleResId;
        this.onClickListener = onClickListener;
    }

    public TextAction(String title){
        this.title = title;
    }

    @Override
    public View getView() {
        return this.textView;
    }

    public void setEnabled(boolean b) {
        if(this.textView != null){
            this.textView.setEnabled(b);
        }
    }

    @Override
    protected View buildContentView(Context ctx) {
        // Builds only once; later calls return the same view without reapplying the fields.
        if(this.textView == null){
            this.textView = new TextView(ctx);
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(p);
            // leftPadding and rightPadding are in dp and are converted to pixels here. Vertical
            // padding is zero, so the centred text sits in the full bar height.
            int leftPadding = QUI.dp2px(ctx,leftPadding(ctx));
            int rightPadding = QUI.dp2px(ctx,rightPadding(ctx));
            textView.setPadding(leftPadding,0,rightPadding,0);
            textView.setTextSize(this.titleSize);
            textView.setTextColor(color);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            // A string title takes precedence over a resource id; an id of zero or less leaves the
            // text empty.
            if(this.title != null){
                textView.setText(this.title);
            }else if(this.titleResId>0){
                textView.setText(titleResId);
            }
            if(this.onClickListener!=null){
                textView.setOnClickListener(this.onClickListener);
            }
            setResourceId(ctx);
        }
        return textView;
    }

    /**
     * Has no effect until the view exists, and the visible field is only updated in that case.
     */
    protected void setVisible(boolean b) {
        if(this.textView != null){
            this.visible = b;
            this.textView.setVisibility(b? View.VISIBLE:View.GONE);
        }
    }

    /**
     * Replaces any listener given to the constructor; passing null removes click handling from a
     * built view.
     */
    public void setActionListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
        if(textView != null){
            textView.setOnClickListener(this.onClickListener);
        }
    }

}
