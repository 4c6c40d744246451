/*
 * Renders one tab of a tab pager: an icon, a count badge, a title and an underline below the
 * title, each found in the tab_pager_item layout. initTabPagerItem binds the tab to its
 * TabPagerBaseFragment and its sort settings, and it must run before setSelectedStatue.
 * setSelectedStatue restyles the tab and tells the fragment whether it is current. On a sortable
 * tab, a double click flips the sort direction, redraws the up or down arrow beside the title and
 * passes the new order to the fragment. When the title or the arrow changes, the underline is
 * resized to the title's width on the next draw pass.
 */
package com.alibaba.wireless.v5.widget.tabpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;

public class TabPagerItem extends BaseLayoutItem implements TabPagerFragmentView.OnDoubleClickListener {
    private int[] iconID = null;
    private TabPagerBaseFragment frag = null;
    private boolean isSelected;
    private boolean isShowLine;
    /**
     * Marks the tab as sortable; while false, setOrderType clears any arrow from the title.
     */
    private boolean hasOrder = false;
    private boolean orderType = true;//false is up,true is down;
    /**
     * Gates onDoubleClick and also picks which pair of arrow drawables setOrderType uses.
     */
    private boolean canDoubleClick = false;
    /**
     * Decides whether the order arrow is drawn at init time, before any selection has been made.
     */
    private boolean awaysShowOrder = false;
    private TabPagerFragmentView.OnDoubleClickListener listener = null;
    /**
     * Title and count color while selected; setSelectedTextColor replaces it, and the change shows
     * on the next selection change.
     */
    private int SeletedTextColor = -0xb9900;
    private boolean isShowOldLine;
    private ImageView icon;
    private TextView num;
    private TextView txt;
    private View line;
    private View oldLine;
    /**
     * Both backgrounds are read only in setSelectedStatue, so setter changes show only on the next
     * selection change.
     */
    private int seletedBackgroundResource = R.drawable.v5_search_button_tab;
    private int unSeletedBackgroundResource = R.drawable.v5_search_button_tab2;

    public TabPagerItem(Context context) {
        super(context);

        icon = (ImageView) findViewById(R.id.tab_item_icon);
        num = (TextView) findViewById(R.id.tab_item_num);
        txt = (TextView) findViewById(R.id.tab_item_txt);
        line = findViewById(R.id.tab_item_line);
        oldLine = findViewById(R.id.old_tab_line);

        // No setter can have run yet, so isShowOldLine is still false here and the old line starts
        // INVISIBLE.
        if (isShowOldLine) {
            oldLine.setVisibility(View.VISIBLE);
        } else {
            oldLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDoubleClick(View v) {
        // Nothing happens unless double click is enabled. On a sortable tab the direction flips
        // first (true, meaning down, becomes false, meaning up), then the arrow is redrawn and
        // frag.setSortOrder gets the new value. Only after that is the listener told.
        if (canDoubleClick) {
            if (hasOrder) {
                orderType = !orderType;
                setOrderType(orderType);
                frag.setSortOrder(orderType);
            }
            if (listener != null) {
                listener.onDoubleClick(v);
            }
        }
    }

    @Override
    public int createContentResId() {
        return R.layout.tab_pager_item;
    }

    /**
     * When tabID has exactly two entries, it holds the unselected icon at index 0 and the selected
     * icon at index 1; any other length, or null, hides the icon.
     */
    public void initTabPagerItem(int[] tabID, String txtContent, String numContent, TabPagerBaseFragment fra, boolean hasOrder, boolean canclick, boolean orderType, boolean showIcon) {
        icon = (ImageView) findViewById(R.id.tab_item_icon);
        num = (TextView) findViewById(R.id.tab_item_num);
        txt = (TextView) findViewById(R.id.tab_item_txt);
        iconID = tabID;
        if (tabID != null && tabID.length == 2) {
            // The selected icon is shown first; setSelectedStatue swaps between the two icons as
            // the state changes.
            icon.setImageResource(tabID[1]);
        } else {
            icon.setVisibility(View.GONE);
        }

        // A null, empty or whitespace-only count or title hides that view instead of showing empty
        // text.
        if (numContent == null || numContent.trim().length() < 1) {
            num.setVisibility(View.GONE);
        } else {
            num.setText(numContent);
        }

        if (txtContent == null || txtContent.trim().length() < 1) {
            txt.setVisibility(View.GONE);
        } else {
            setTitle(txtContent);
        }

        this.hasOrder = hasOrder;
        this.orderType = orderType;
        this.canDoubleClick = canclick;
        this.awaysShowOrder = showIcon;

        // Only a sortable tab adopts the fragment as its double-click listener, and only when the
        // fragment implements the interface; this replaces any listener set earlier.
        if (hasOrder) {
            if (fra instanceof TabPagerFragmentView.OnDoubleClickListener) {
                this.listener = (TabPagerFragmentView.OnDoubleClickListener) fra;
            }
            showOrderIcon(this.awaysShowOrder);
        }

        this.frag = fra;

    }

    /**
     * the item can't double click.
     */
    public void initTabPagerItem(int[] tabID, String txtContent, String numContent, TabPagerBaseFragment mFrag) {
        initTabPagerItem(tabID, txtContent, numContent, mFrag, false, false, false, true);
    }

    public TabPagerBaseFragment getItemFragment() {
        return frag;
    }

    public void setOnDoubleClickListener(TabPagerFragmentView.OnDoubleClickListener doubleListener) {
        listener = doubleListener;
    }

    /**
     * Picks one of four arrow drawables from canDoubleClick and the direction. Bounds must be set
     * first because setCompoundDrawables draws nothing for a drawable with empty bounds.
     */
    private void setOrderType(boolean orderType) {
        if (hasOrder) {
            if (canDoubleClick) {
                if (orderType) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.search_icon_paixu_arrowdown);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txt.setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.search_icon_paixu_arrowup);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txt.setCompoundDrawables(null, null, drawable, null);
                }
            } else {
                if (orderType) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.v5_search_result_order_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txt.setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.v5_search_result_order_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txt.setCompoundDrawables(null, null, drawable, null);
                }
            }

        } else {
            txt.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Draws or clears the arrow, then schedules an underline resize, since the drawable changes
     * the title's width.
     */
    private void showOrderIcon(boolean show) {
        if (show) {
            setOrderType(orderType);
        } else {
            txt.setCompoundDrawables(null, null, null, null);
        }

        listenDraw();
    }

    /**
     * Precondition: initTabPagerItem has already run, because frag is dereferenced here. The arrow
     * follows selection, so an arrow is shown only while the tab is selected, and only if it is
     * sortable.
     */
    public void setSelectedStatue(boolean isSelected) {
        this.isSelected = isSelected;
        showOrderIcon(this.isSelected);

        frag.setCurrent(this.isSelected);

        if (this.isSelected) {
            contentView.setBackgroundResource(seletedBackgroundResource);
            if (iconID != null) {
                icon.setImageResource(iconID[1]);
            }
            num.setTextColor(SeletedTextColor);
            txt.setTextColor(SeletedTextColor);
            if (isShowLine) {
                line.setVisibility(View.VISIBLE);
            }
        } else {
            contentView.setBackgroundResource(unSeletedBackgroundResource);
            if (iconID != null) {
                icon.setImageResource(iconID[0]);
            }
            num.setTextColor(-0x99999a);
            txt.setTextColor(-0x99999a);
            // An unselected tab hides the underline but keeps its space (INVISIBLE), while the old
            // line is removed from layout (GONE).
            if (isShowLine) {
                line.setVisibility(View.INVISIBLE);
                oldLine.setVisibility(View.GONE);
            }
        }
    }

    public void setSelectedBackground(int id) {
        seletedBackgroundResource = id;
    }

    public void setUnSelectedBackground(int id) {
        unSeletedBackgroundResource = id;
    }

    public void setSelectedTextColor(int color) {
        this.SeletedTextColor = color;
    }

    public void showBottomLine(boolean show) {
        this.isShowLine = show;
    }

    /**
     * A count above 99 shows the letter N, and 1 to 99 show the number (7 gives "7"); zero or a
     * negative count hides the badge.
     */
    public void setNum(int n) {
        if (n > 0) {
            if (num.getVisibility() == View.GONE) {
                num.setVisibility(View.VISIBLE);
            }
            if (n > 99) {
                num.setText("N");
            } else {
                num.setText(n + "");
            }
        } else {
            if (num.getVisibility() == View.VISIBLE) {
                num.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A positive n shows the title with a dot background; zero or a negative n hides the whole
     * title.
     */
    public void setTxt(int n) {
        if (n > 0) {
            if (txt.getVisibility() == View.GONE) {
                txt.setVisibility(View.VISIBLE);
            }

            txt.setBackgroundResource(R.drawable.ww_point2);
        } else {
            if (txt.getVisibility() == View.VISIBLE) {
                txt.setVisibility(View.GONE);
            }
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCanDoubleClick(boolean flag) {
        canDoubleClick = flag;
    }

    public void setTitle(String t) {
        txt.setText(t);
        listenDraw();
    }

    /**
     * An unclickable tab gets a second text color; a clickable one gets the same color used for
     * unselected tabs.
     */
    public void setClickable(boolean b) {
        getContentView().setClickable(b);
        if (b) {
            num.setTextColor(-0x99999a);
            txt.setTextColor(-0x99999a);
        } else {
            num.setTextColor(-0x333334);
            txt.setTextColor(-0x333334);
        }
    }

    /**
     * The tag works as a pending flag: it is 1 while a pre-draw listener is registered and 0 once
     * that listener has fired. Repeated calls before the next draw therefore add only one
     * listener.
     */
    private void listenDraw() {
        if (txt.getTag() == null || (Integer) txt.getTag() == 0) {
            txt.setTag(1);

            ViewTreeObserver vto = txt.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing itself makes the resize one-shot. Returning false cancels this draw
                    // pass, so the frame is drawn again with the new line size.
                    txt.getViewTreeObserver().removeOnPreDrawListener(this);
                    txt.setTag(0);

                    layoutLine();
                    return false;
                }
            });
        }
    }

    /**
     * Stores the flag only; the constructor has already applied the old line's visibility.
     */
    public void isShowOldLine(boolean show) {
        this.isShowOldLine = show;
    }

    private void layoutLine() {
        // The underline spans the title width plus 50 pixels and is 2 dp tall, centered below the
        // title; for example, a 120 px title gives a 170 px line.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(txt.getWidth() + 50,
                DisplayUtil.dipToPixel(2f));
        lp.addRule(RelativeLayout.BELOW, R.id.tab_item_txt);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        line.setLayoutParams(lp);
    }
}
