/*
 * Supplies marquee rows for a list of strings. onCreateView inflates a row and stores a
 * RowViewHolder as its tag. onUpdateView finds that holder again and writes the item for a
 * position, cycling through the list, in the stored color. Until setData is called, onUpdateView
 * leaves rows unchanged.
 */
package com.alibaba.wireless.workbench.widget.marquee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;

import com.alibaba.wireless.workbench.component2021.user.MarqueeAdapter;
import java.util.List;

public class TitleMarqueeAdapter implements MarqueeAdapter {
    private List<String> mData;
    /**
     * 0 by default, which makes the container keep its own interval; a positive value from
     * setMarqueeTime overrides it.
     */
    private int time = 0;
    private int textColor;
    public void setData(List<String> ds, int textColor){
        mData = ds;
        this.textColor = textColor;
    }
    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.buyer_top_member_card_marquee_content, parent, false);
        RowViewHolder.create(view);
        return view;
    }

    @Override
    public void onUpdateView(View convertView, int nPos) {

        // Views not built by onCreateView carry no holder of this exact class and are skipped.
        RowViewHolder viewHolder = getTagObj(convertView, RowViewHolder.class);
        if (viewHolder == null) {
            return;
        }

        final List<String> datas = mData;
        if (convertView == null || datas == null || datas.size() == 0) {
            return;
        }

        // Positions wrap with modulo: with three items, position 4 shows item 1. A null item
        // leaves the row's previous text in place.
        final String data = datas.get(nPos % datas.size());
        if(data==null){
            return;
        }
        viewHolder.bindData(data, textColor);
    }
    @Override
    public int getMarqueeTime() {
        return time;
    }

    public void setMarqueeTime(int mintime){
        time = mintime;
    }

    /**
     * Returning 0 keeps the container's own animation duration.
     */
    @Override
    public int getMarqueeAnimationTime() {
        return 0;
    }
    private <T> T getTagObj(View convertView, Class<T> cls) {
        if (convertView == null || cls == null) {
            return null;
        }
        Object o = convertView.getTag();
        // The class must match exactly, so a subclass instance in the tag is rejected.
        if (o != null && o.getClass() == cls) {
            return (T) o;
        }
        return null;
    }
    private static class RowViewHolder {
        View root;
        TextView title;
        ImageView icon;
        String data;

        static RowViewHolder create(View convertView) {
            RowViewHolder viewHolder = new RowViewHolder();
            viewHolder.root = convertView;
            // Only root and title are filled; icon stays null.
            viewHolder.title = (TextView) convertView.findViewById(R.id.content);


            convertView.setTag(viewHolder);
            return viewHolder;
        }

        void bindData(String data, int textColor) {
            if (root == null) {
                return;
            }
            this.data = data;
            title.setText(data);

            try {
                // The color is applied on every bind because the same two rows are reused for
                // every item.
                title.setTextColor(textColor);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

        void bindEvent(View.OnClickListener listener) {
            if (root != null) {
                root.setOnClickListener(listener);
            }
        }
    }
}
