/*
 * Rebuilds a horizontal row of member discount tags whenever it is given a new tag list. Each
 * tag's type picks one of three layouts: 3 is a bordered tag with a fixed fill, 2 is a plain text
 * tag, and 4 is a tag with an action label that is tracked and can open a link. Colours come from
 * the tag data and are parsed defensively. The tab index picks which tracking code is used for
 * exposure and clicks.
 */
package com.alibaba.wireless.divine_purchase.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.divine_purchase.repid.PurchMemberTxtTag;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员优惠标签视图管理，按类型把标签逐一添加到容器中。
 */
public class PurchaseDiscountManager {
    public Context context;

    public LinearLayout nestListView;
    public List<PurchMemberTxtTag> list;
    /**
     * Index 0 uses the "n-cart-qcd" tracking code; any other index uses the "-tao" variant.
     */
    private int tabIndex;

    public PurchaseDiscountManager(Context context, LinearLayout nestListView) {
        this.context = context;
        this.nestListView = nestListView;
    }

    /**
     * The index is always updated, but the views are rebuilt only when a different list object is
     * passed. Changing the contents of the same list in place does not redraw it.
     */
    public void setData(List<PurchMemberTxtTag> list, int index) {
        tabIndex = index;
        if (this.list != list) {
            this.list = list;
            notifyDataChange();
        }
    }

    /**
     * Clears the container first, so repeated calls never stack duplicate tags.
     */
    public void notifyDataChange() {
        nestListView.removeAllViews();
        addChild();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void addChild() {
        if (list != null) {
            for (final PurchMemberTxtTag txtTag : list) {
                // Tag types other than 2, 3 and 4 produce no view.
                switch (txtTag.getType()) {
                    case 3:
                        // Inflating with the container as parent but not attached gives the view
                        // LinearLayout params for use on addView.
                        final View viewData = LayoutInflater.from(context).inflate(R.layout.repid_list_discount_textviewtag, nestListView, false);
                        TextView textView = (TextView) viewData.findViewById(R.id.tag_id);
                        if (!TextUtils.isEmpty(txtTag.getTxt())) {
                            GradientDrawable shape = new GradientDrawable();
                            // Color.parseColor throws on malformed, empty or missing colour
                            // strings from the tag data; such a colour is skipped and the tag is still shown.
                            try {
                                shape.setStroke(1, Color.parseColor(txtTag.getBorderColor()));
                            } catch (RuntimeException e) {
                                // keep the tag without a border colour
                            }
                            // The fill colour is fixed; only the 1px border and the text colour
                            // come from the tag.
                            shape.setColor(Color.parseColor("#FFE9D7"));
                            textView.setBackgroundDrawable(shape);
                            setFontColor(textView, txtTag.getFontColor());
                            textView.setText(txtTag.getTxt());
                            nestListView.addView(viewData);
                        }
                        break;
                    case 2:
                        // Type 2 and 4 tags added as the first child lose their left margin, so
                        // the row starts flush with the container. Type 3 tags keep it.
                        final View viewData2 = LayoutInflater.from(context).inflate(R.layout.repid_list_discount_textviewtag2, nestListView, false);
                        TextView textView2 = (TextView) viewData2.findViewById(R.id.tag_id);
                        if (!TextUtils.isEmpty(txtTag.getTxt())) {

                            setFontColor(textView2, txtTag.getFontColor());
                            textView2.setText(txtTag.getTxt());
                            if (nestListView.getChildCount() == 0) {
                                ((LinearLayout.LayoutParams) viewData2.getLayoutParams()).leftMargin = 0;
                            }
                            nestListView.addView(viewData2);
                        }
                        break;
                    case 4:
                        // The main text is set only when present, but whether the tag is shown at
                        // all depends on actionTxt below.
                        final View viewData3 = LayoutInflater.from(context).inflate(R.layout.repid_list_discount_textviewtag3, nestListView, false);
                        TextView textView3 = (TextView) viewData3.findViewById(R.id.tag_id);
                        if (!TextUtils.isEmpty(txtTag.getTxt())) {
                            setFontColor(textView3, txtTag.getFontColor());
                            textView3.setText(txtTag.getTxt());
                        }
                        TextView textAction = (TextView) viewData3.findViewById(R.id.tag_action);
                        // A type 4 tag with no action text is never added, even if it has main
                        // text.
                        if (!TextUtils.isEmpty(txtTag.actionTxt)) {
                            textAction.setText(txtTag.actionTxt);
                            // An exposure event is sent each time the row is rebuilt, not once per
                            // tag.
                            DataTrack.getInstance().viewExpose( tabIndex == 0 ? "n-cart-qcd" : "n-cart-qcd-tao");
                            if (!TextUtils.isEmpty(txtTag.linkUrl)) {
                                viewData3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Map<String, String> kvMap = new HashMap<>();
                                        kvMap.put("url", txtTag.linkUrl);
                                        // tabIndex is read when clicked, so a later setData with a
                                        // new index changes the tracking code of views already
                                        // built.
                                        DataTrack.getInstance().viewClick("" , tabIndex == 0 ? "n-cart-qcd" : "n-cart-qcd-tao" , kvMap);
                                        Nav.from(null).to(Uri.parse(txtTag.linkUrl));
                                    }
                                });
                            }
                            if (nestListView.getChildCount() == 0) {
                                ((LinearLayout.LayoutParams) viewData3.getLayoutParams()).leftMargin = 0;
                            }
                            nestListView.addView(viewData3);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /** A malformed, empty or missing colour keeps the layout's default text colour. */
    private static void setFontColor(TextView textView, String fontColor) {
        try {
            textView.setTextColor(Color.parseColor(fontColor));
        } catch (RuntimeException e) {
            // keep the layout's default text colour
        }
    }
}
