/*
 * Lists document entries from a JSON array as tappable titles. bind stores the array and refreshes
 * the list. getView shows each entry's "title" and, when the row is tapped, passes its
 * "downloadUrl" to openPDFInBrowser, which fires an ACTION_VIEW intent. Until bind is called the
 * count is 0. Rows are recycled through a VH holder kept in each view's tag.
 */
package com.alibaba.wireless.detail_dx.dxui.instructions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;

public class InstructionsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    /**
     * Null until bind. getCount and getItem treat null as an empty list; getView relies on the
     * list being asked only for positions below getCount.
     */
    private JSONArray list;

    public InstructionsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        VH vh;
        // Declared final so the click listener below opens this entry's URL.
        final JSONObject item = list.getJSONObject(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cbu_detail_instructions_item, parent, false);

            vh = new VH();
            vh.tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
            convertView.setTag(vh);

        } else {
            // A recycled row always carries the VH tag, because every row this adapter creates
            // gets one.
            vh = (VH)convertView.getTag();
        }

        // set data
        {
            vh.tvTitle.setText(item.getString("title"));
            // Set on every bind, so a recycled row opens the item it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPDFInBrowser(parent.getContext(), item.getString("downloadUrl"));
                }
            });
        }

        return convertView;
    }

    public void bind(JSONArray list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public static void openPDFInBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // Tags the intent with this app's package name, which browsers use to reuse one window for
        // the same app.
        i.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.w("error", "Activity was not found for intent, " + i.toString());
        }
    }

    /**
     * Caches the title view so recycled rows skip findViewById.
     */
    private final static class VH {
        public TextView tvTitle;
    }
}
