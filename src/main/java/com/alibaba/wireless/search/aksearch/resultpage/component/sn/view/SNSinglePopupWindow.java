/*
 * Shows the values of the first group of a filter row as a vertical dropdown list and applies a
 * tap at once. The list holds the group's own value objects, so a tap changes their selected flags
 * directly; in a single-choice group the other values are cleared. After a tap the popup closes
 * and the listener gets onDismiss and then onSelected with the group. Closing through the
 * background changes no flag but the row's open flag.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.SNSinglePopupWindowAdapter;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNGroup;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNRows;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNValue;

import java.util.ArrayList;
import java.util.List;

// 单选
public class SNSinglePopupWindow extends PopupWindow {

    // 上下文
    private Context mContext;
    private RecyclerView popRecyclerView;
    private OnSingleActionListener mOnSingleActionListener;
    private SNSinglePopupWindowAdapter adapter;
    /**
     * Taken from the group in setData; decides whether a tap clears the other values.
     */
    private boolean mIsSingleChoice = false;
    private SNFilterConfig mSnFilterConfig;
    /**
     * Holds the same value objects as the group's children, so flags set here are the group's own.
     */
    private List<SNValue> mCurrentSnFilterItems = new ArrayList<>();
    private SNRows mSnRows;
    private SNGroup mSnGroup;

    public SNSinglePopupWindow(Context context, SNFilterConfig snFilterConfig,
                               OnSingleActionListener onSingleActionListener) {
        super(context);
        mContext = context;
        mSnFilterConfig = snFilterConfig;
        mOnSingleActionListener = onSingleActionListener;
        //加载布局文件
        View contentView = LayoutInflater.from(context).inflate(
            R.layout.ak_popupwindow_filter_single, null);

        popRecyclerView = contentView.findViewById(R.id.popup_window_fastener_filter_rv);

        initRv();
        // 背景 点击事件
        contentView.findViewById(R.id.popup_window_fastener_filter_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置弹层宽高和View
        this.setWidth(context.getResources().getDisplayMetrics().widthPixels);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView);
        //设置弹层可获取焦点
        this.setFocusable(true);

        //设置弹层的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initRv() {
        // 实例化适配器
        adapter = new SNSinglePopupWindowAdapter(new ArrayList<SNValue>(),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof SNValue) {
                        SNValue snValueClick = (SNValue) v.getTag();
                        // Toggle first: tapping the selected value in a single-choice group
                        // deselects it, because only values with a different id are cleared, so
                        // the group can end with none selected.
                        snValueClick.setSelected(!snValueClick.isSelected());
                        // 单选只能一个，直接干掉其它选中状态
                        if (mIsSingleChoice) {
                            for (SNValue value : mCurrentSnFilterItems) {
                                // Compares ids with equals, so values need a non-null id.
                                if (!value.getId().equals(snValueClick.getId())) {
                                    value.setSelected(false);
                                }
                            }
                        } // 多选不做其它动作
                        adapter.notifyDataSetChanged();
                        // 点击后关闭弹层
                        SNSinglePopupWindow.this.dismiss();
                        if (mOnSingleActionListener != null) {
                            mOnSingleActionListener.onSelected(mSnGroup);
                        }
                    }
                }
            }, mSnFilterConfig);
        popRecyclerView.setAdapter(adapter);
        popRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Requires setData to have run, since the row is read without a null check.
        mSnRows.setOpen(false);
        if (mOnSingleActionListener != null) {
            mOnSingleActionListener.onDismiss();
        }
    }

    public void setData(SNRows snRows) {
        mSnRows = snRows;
        mCurrentSnFilterItems.clear();
        // Only the first group is shown; the row must hold at least one group.
        mSnGroup = snRows.getSnRows().get(0);
        mIsSingleChoice = mSnGroup.isSingleChoice();
        mCurrentSnFilterItems.addAll(mSnGroup.getChildren());
        adapter.resetData(mCurrentSnFilterItems);
    }

    interface OnSingleActionListener {
        void onSelected(SNGroup snGroup);

        void onDismiss();
    }
}
