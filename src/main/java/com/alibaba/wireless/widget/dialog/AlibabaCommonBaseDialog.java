/*
 * Builds a full-window popup dialog from an inflated layout and routes its taps and back key to
 * caller-supplied listeners. The constructor inflates the layout, finds the title, content,
 * detail, icon, button and close views, wires the clickable ones to onClick, and places the root
 * view inside a MATCH_PARENT PopupWindow. The protected setters fill or hide those views, and then
 * show() anchors the window at the top-left of the hosting activity's decor view. The close,
 * background, button and back paths all end in PopupWindow.dismiss(), but only some of them notify
 * the dismiss listener. onDestroy drops the references, so later guarded calls find nulls and do
 * nothing.
 */
package com.alibaba.wireless.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mro.R;

import java.lang.ref.SoftReference;

/**
 * Acts as its own View.OnClickListener, so a single onClick handles the background, both buttons
 * and the close icon by switching on the view id.
 */
public class AlibabaCommonBaseDialog implements View.OnClickListener {

    /**
     * Context of dialog
     */
    private SoftReference<Activity> mActivity;

    /**
     * Root view of dialog
     */
    private View view;

    /**
     * Root view of dialog buttons
     */
    private LinearLayout mButtonsLayout;

    /**
     * Background view of dialog
     */
    private View mDialogBG;

    /**
     * Custom view of dialog
     */
    private ViewGroup mCustomView;

    /**
     * Title view of dialog
     */
    private TextView mTitleView;

    /**
     * Content view of dialog
     */
    private TextView mContentView;

    /**
     * Detail view of dialog
     */
    private TextView mDetailView;

    /**
     * First button of dialog
     */
    private Button mFirstButton;

    /**
     * Second button of dialog
     */
    private Button mSecondButton;

    /**
     * Icon view of dialog
     */
    private ImageView mIconView;

    /**
     * Close button of dialog
     */
    private ImageView closeButton;

    /**
     * Passed back as the DialogInterface argument of every listener callback, so receivers get
     * this wrapping dialog object rather than this helper.
     */
    private AlibabaAlertDialog mDialog;

    /**
     * Each listener is stored only when its button gets a non-empty title. A button with a null
     * listener still dismisses when tapped.
     */
    private DialogInterface.OnClickListener mPositiveButtonListener, mNegativeButtonListener;

    /**
     * Created once in the constructor and set to null by onDestroy. Callers reach it through null
     * checks, or, in show(), through the activity reference that onDestroy also clears.
     */
    private PopupWindow mPopUpWindow;

    /**
     * Called by the close icon, the background tap, the second button and the back key. It is not
     * called by the first button or by dismiss() itself.
     */
    private DialogInterface.OnDismissListener dismissListener = null;

    /**
     * Starts true, so back on the root view dismisses the window unless
     * setCancelable(false) has been called.
     */
    private boolean isCancelable = true;

    /**
     * Gates only taps on the background view. The PopupWindow's own outside-touch flag is set once
     * in the constructor and is not tied to this value.
     */
    private boolean isOutsideTouchable = true;

    /**
     * Receives every key event that reaches the root view, after the built-in back handling. Its
     * return value decides whether the event is consumed.
     */
    private DialogInterface.OnKeyListener mOnKeyListener;

    protected AlibabaCommonBaseDialog(Activity activity, AlibabaAlertDialog dialog, int anim) {

        this.mDialog = dialog;

        // Held softly so that show() can skip showing once the activity has been reclaimed. Any
        // get() may therefore return null.
        mActivity = new SoftReference<Activity>(activity);

        view = LayoutInflater.from(activity).inflate(R.layout.divine_common_dialog, null);

        // The root view must be focusable to receive key events, and the back handling below
        // depends on that.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back, on release, dismisses the window only when the dialog is cancelable.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && isCancelable && mPopUpWindow != null) {
                    // The dismiss listener is notified while the window is still showing, before
                    // it closes.
                    if (null != dismissListener) {
                        dismissListener.onDismiss(mDialog);
                    }
                    mPopUpWindow.dismiss();
                }
                if (mOnKeyListener != null) {
                    return mOnKeyListener.onKey(mDialog, keyCode, event);
                }
                // Without a caller listener this returns true, so every key, not only back, is
                // consumed at this view.
                return true;
            }
        });

        mButtonsLayout = (LinearLayout) view.findViewById(R.id.v5_dialog_buttons);

        mDialogBG = view.findViewById(R.id.v5_dialog_bg);

        mCustomView = (ViewGroup) view.findViewById(R.id.v5_dialog_custom_view);

        mTitleView = (TextView) view.findViewById(R.id.v5_dialog_title);
        mContentView = (TextView) view.findViewById(R.id.v5_button_content);
        mDetailView = (TextView) view.findViewById(R.id.v5_button_detail);

        mFirstButton = (Button) view.findViewById(R.id.v5_dialog_button1);
        mSecondButton = (Button) view.findViewById(R.id.v5_dialog_button2);

        mIconView = (ImageView) view.findViewById(R.id.v5_dialog_icon);
        closeButton = (ImageView) view.findViewById(R.id.v5_dialog_close);

        mDialogBG.setOnClickListener(this);
        mFirstButton.setOnClickListener(this);
        mSecondButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        if (mPopUpWindow == null) {
            // The popup is first built around the content text view, but the setContentView call
            // below replaces that with the inflated root, which is what actually displays.
            mPopUpWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                                              ViewGroup.LayoutParams.MATCH_PARENT);
            // Passing -1 keeps the PopupWindow's default animation. Any other value is used as an
            // animation style resource id.
            if (anim != -1) {
                mPopUpWindow.setAnimationStyle(anim);
            }
            mPopUpWindow.setBackgroundDrawable(null);
            mPopUpWindow.setOutsideTouchable(true);
            // A focusable popup takes key events, so the root view's key listener sees back
            // presses while the dialog shows.
            mPopUpWindow.setFocusable(true);
        }

        mPopUpWindow.setContentView(view);
    }

    protected void setCancelable(boolean flag) {
        isCancelable = flag;
    }

    protected void setCloseButtonSrc(int resId) {
        closeButton.setImageResource(resId);
    }

    protected void hideCloseButton() {
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Set title of dialog
     * 设置title
     *
     * @param title title text
     */
    protected void setTitle(CharSequence title) {
        // Null or empty text is ignored and the earlier title stays, so a title cannot be cleared
        // through this method.
        if (!TextUtils.isEmpty(title) && null != mTitleView) {
            mTitleView.setText(title);
        }
    }

    /**
     * Set message of dialog
     * 设置content
     *
     * @param message message content
     */
    protected void setMessage(CharSequence message) {
        // As with the title, null or empty text is ignored and the earlier content stays.
        if (!TextUtils.isEmpty(message) && null != mContentView) {
            mContentView.setText(message);
        }
    }

    /**
     * Set detail content of dialog if needed
     * 设置详情
     *
     * @param detail detail content 详情
     */
    protected void setDetail(CharSequence detail) {
        // The detail view is made visible only when real text arrives. Empty input leaves both its
        // visibility and its text unchanged.
        if (!TextUtils.isEmpty(detail) && null != mDetailView) {
            mDetailView.setVisibility(View.VISIBLE);
            mDetailView.setText(detail);
        }
    }

    /**
     * Set icon of dialog
     * 设置图标
     *
     * @param id resource id of icon
     */
    protected void setIcon(int id) {
        // Zero or negative ids are ignored and leave the icon view unchanged.
        if (id > 0) {
            mIconView.setImageResource(id);
        }
    }

    /**
     * Set background of dialog
     * 设置dialog的背景
     *
     * @param background to dialog
     */
    protected void setBackGround(Drawable background) {
        if (background != null) {
            // Applies to the inflated root view, which fills the popup, rather than to an inner
            // card.
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * Set style of first button of dialog
     * 设置第一个button的样式
     *
     * @param backgroundId button background id resource
     * @param textColorId  button text color id resource
     */
    public void setPositiveButtonStyle(int backgroundId, int textColorId) {
        if (mFirstButton != null) {
            // A zero id leaves that attribute unchanged, so the background and the text colour can
            // be set independently.
            if (backgroundId != 0) {
                mFirstButton.setBackgroundResource(backgroundId);
            }
            if (textColorId != 0) {
                // Resolved as a colour state list through the activity's resources, so the id may
                // name a selector with per-state colours.
                mFirstButton.setTextColor(mActivity.get().getResources().getColorStateList(
                        textColorId));
            }
        }
    }

    /**
     * Set the first button of dialog
     * 设置第一个button
     *
     * @param title            text of button
     * @param onClickListener  listener of button
     */
    protected void setPositiveButton(CharSequence title,
                                     DialogInterface.OnClickListener onClickListener) {
        // The button becomes visible only here. An empty title leaves its visibility as the layout
        // set it and keeps any earlier listener.
        if (!TextUtils.isEmpty(title) && null != mFirstButton) {
            mFirstButton.setVisibility(View.VISIBLE);
            mFirstButton.setText(title);
            this.mPositiveButtonListener = onClickListener;
        }
    }

    /**
     * Set the second button of dialog
     * 设置第二个按钮
     *
     * @param title            text of button
     * @param onClickListener  listener of button
     */
    protected void setNegativeButton(CharSequence title,
                                     DialogInterface.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(title) && null != mSecondButton) {
            mSecondButton.setVisibility(View.VISIBLE);
            mSecondButton.setText(title);
            this.mNegativeButtonListener = onClickListener;
        }
    }

    /**
     * Set OnDismissListener of Dialog
     */
    protected void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * show dialog
     */

    protected void show() {

        // Anchored with TOP|LEFT at (0,0) on the decor view, so the MATCH_PARENT popup covers the
        // activity window. Nothing is shown once the activity is gone or onDestroy has run.
        if (mActivity != null && mActivity.get() != null) {
            mPopUpWindow.showAtLocation(mActivity.get().getWindow()
                                                .getDecorView(), Gravity.TOP | Gravity.LEFT, 0, 0);
        }

    }

    protected boolean isShowing() {

        if (mPopUpWindow != null) {
            return mPopUpWindow.isShowing();
        }

        return false;
    }

    protected void setView(View v) {

        // Switches the body to custom mode: the content and detail texts are hidden, and any
        // earlier custom child is replaced by v.
        if (mCustomView != null) {
            mContentView.setVisibility(View.GONE);
            mDetailView.setVisibility(View.GONE);
            mCustomView.setVisibility(View.VISIBLE);
            mCustomView.removeAllViews();
            mCustomView.addView(v);
        }

    }

    protected void showContentIcon() {

        if (mContentView != null) {
            mContentView
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.v5_icon_wron, 0, 0, 0);
        }
    }

    protected void setContentLayoutParams(int l, int t) {

        if (mContentView != null) {
            // The cast requires the content view's parent to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView
                    .getLayoutParams();
            // l sets the top margin and t sets the bottom margin, both in pixels.
            lp.topMargin = l;
            lp.bottomMargin = t;
            mContentView.setLayoutParams(lp);
        }
    }

    protected void setOutsideTouchable(boolean isTouch) {
        isOutsideTouchable = isTouch;
    }

    protected void dismiss() {
        if (mPopUpWindow != null) {
            mPopUpWindow.dismiss();
        }
    }

    protected void hiddenButtons() {
        // Hides both buttons at once by hiding their shared container.
        this.mButtonsLayout.setVisibility(View.GONE);
    }

    protected void onDestroy() {
        // After this, show, dismiss and isShowing do nothing or return false. Setters that check
        // their view for null are skipped.
        if (mActivity != null) {
            mActivity.clear();
        }
        mActivity = null;
        mTitleView = null;
        mContentView = null;
        mFirstButton = null;
        mSecondButton = null;
        mPopUpWindow = null;
        mDialog = null;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The close icon notifies the dismiss listener and then closes, whatever the cancelable or
        // outside-touch settings are.
        if (id == R.id.v5_dialog_close) {

            if (null != dismissListener) {
                dismissListener.onDismiss(mDialog);
            }

            dismiss();

        } else if (id == R.id.v5_dialog_bg) {

            // Taps on the background view close the dialog only while outside touch is allowed.
            if (isOutsideTouchable) {

                if (null != dismissListener) {
                    dismissListener.onDismiss(mDialog);
                }

                dismiss();
            }

        } else if (id == R.id.v5_dialog_button1) {

            // The positive listener runs before the window closes, and this path never calls the
            // dismiss listener.
            if (null != mPositiveButtonListener) {
                mPositiveButtonListener.onClick(mDialog,
                                                   DialogInterface.BUTTON_POSITIVE);
            }

            dismiss();

        } else if (id == R.id.v5_dialog_button2) {

            // The order on this path is: negative listener, then dismiss listener, then the window
            // closes.
            if (null != mNegativeButtonListener) {
                mNegativeButtonListener.onClick(mDialog,
                                                   DialogInterface.BUTTON_NEGATIVE);
            }

            if (null != dismissListener) {
                dismissListener.onDismiss(mDialog);
            }

            dismiss();

        }
    }

    protected void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        this.mOnKeyListener = keyListener;
    }

}
