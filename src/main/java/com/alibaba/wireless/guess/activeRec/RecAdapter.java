/*
 * Binds a list of ActiveRecItem tags to RecyclerView rows, with at most one tag selected, tracked
 * by selectedIndex. setList takes the preselected item from tagStatus. onBindViewHolder sizes each
 * row to its text and marks the selected one. A click toggles the selection and reports it to the
 * ClickListener together with this adapter's tag. unSelect lets outside code clear the selection
 * when a different tag is involved, and each bind also sends an exposure event with the item's
 * tracking strings.
 */
package com.alibaba.wireless.guess.activeRec;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.guess.activeRec.data.ActiveRecData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecAdapter extends RecyclerView.Adapter<RecAdapter.RecViewHolder> {

    private List<ActiveRecData.ActiveRecItem> list;
    /**
     * -1 means no tag is selected; otherwise it is the list index of the selected tag.
     */
    private int selectedIndex = -1;
    private ClickListener clickListener;
    /**
     * Passed back to the listener on each click and compared in unSelect.
     */
    private String tag;
    private Context context;

    public RecAdapter(String tag, Context context) {
        this.tag = tag;
        this.context = context;
    }

    /**
     * When several items have tagStatus "1" the last one wins; when none has it, selectedIndex
     * keeps the value it had before this call.
     */
    public void setList(List<ActiveRecData.ActiveRecItem> list) {
        this.list = list;
        if(list != null){
            for(int i = 0; i < list.size(); i ++){
                if("1".equals((list.get(i)).tagStatus)){
                    selectedIndex = i;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setClickListener(ClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.active_rec_item, parent, false);
        return new RecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecViewHolder holder, final int position) {
        ActiveRecData.ActiveRecItem item = list.get(position);
        holder.title.setText(item.displayTagName);

        // Row width is the text width at 13dp text size plus twice DisplayUtil.dipToPixel(15);
        // e.g. if the text measures 40 and dipToPixel(15) gives 45, the width is 130. The text is
        // measured with a fresh TextPaint, not the TextView's own paint.
        holder.itemView.getLayoutParams().width = (int)getTextWidth(item.displayTagName);

        if(selectedIndex == position){
            holder.title.setSelected(true);
        } else {
            holder.title.setSelected(false);
        }

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the live position instead of the bound one, since rows can move after
                // binding; NO_POSITION means the holder is no longer bound.
                int pos = holder.getAdapterPosition();
                if(pos == RecyclerView.NO_POSITION){
                    return;
                }
                // Tapping an unselected tag reports that item and selects it; tapping the selected
                // tag reports null and clears the selection.
                if(selectedIndex!=pos){
                    if(clickListener != null){
                        clickListener.itemClick(list.get(pos), tag);
                    }
                    selectedIndex = pos;
                } else {
                    if(clickListener != null){
                        clickListener.itemClick(null, tag);
                    }
                    selectedIndex = -1;
                }
                // Rebinds every row so both the old and the new selected state refresh.
                notifyDataSetChanged();
            }
        });

        // Runs on every bind, including the rebinds after each click, so one tag can be reported
        // as exposed many times.
        Map<String, String> args = new HashMap<>();
        args.put("extStr", item.extStr);
        args.put("expo_data", item.expoData);
        DataTrack.getInstance().viewExpose("", "active_rec_tag_expose", 0, args);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    private float getTextWidth(String text){
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(DisplayUtil.dipToPixel(13));
        return (textPaint.measureText(text, 0, text.length())
                + DisplayUtil.dipToPixel(15) * 2);
    }

    public static class RecViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public RecViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.title);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }

    /**
     * Clears the selection only when called with a tag other than this adapter's own; a call with
     * its own tag leaves the selection in place.
     */
    public void unSelect(String tag){
        if(selectedIndex != -1
                && !tag.equals(this.tag)){
            selectedIndex = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * itemClick receives null when a tag is deselected; stype carries the adapter's tag.
     */
    public interface ClickListener{
        void itemClick(ActiveRecData.ActiveRecItem item, String stype);
    }
}
