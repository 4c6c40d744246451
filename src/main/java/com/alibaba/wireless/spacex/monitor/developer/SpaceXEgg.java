/*
 * Activity that lists diagnostic SpaceX data: config type, online and gray index protocols,
 * strategy, device identifiers, then every memory, online and gray cache entry. Each row's title
 * goes into values for the adapter, and a matching Item at the same position in items holds the
 * detail content. Tapping a row with content opens SpaceXEggContent with that content and its JSON
 * flag. A long press copies the row title to the clipboard.
 */
package com.alibaba.wireless.spacex.monitor.developer;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.cache.SpacexCacheDevelop;
import com.alibaba.wireless.spacex.util.MD5Util;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.ta.utdid2.device.UTDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpaceXEgg extends Activity {

    ListView listView;

    /**
     * addItem fills items and values together, so position i in the adapter always matches
     * items.get(i); adding to only one list would break the click lookups.
     */
    List<Item> items = new ArrayList<Item>();
    List<String> values = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spacex_egg);
        listView = (ListView) findViewById(R.id.list);
        // Rows with null content carry their value inside the title itself, and tapping them does
        // nothing.
        addItem("Config Type->\n" + SpacexCacheDevelop.getConfigType(), null);
        addItem("线上索引->\n", SpacexCacheDevelop.getOnlineProtocol());
        addItem("灰度索引->\n", SpacexCacheDevelop.getGrayProtocol());
        // The strategy is marked non-JSON so the detail screen shows it as-is; every other row
        // defaults to JSON formatting.
        addItem("线上和灰度策略->\n", SpacexCacheDevelop.getStrategy(), false);
        addItem("DeviceID->\n" + SpacexConfig.getDeviceID(), null);
        addItem("DeviceMD5->\n" + MD5Util.md5(SpacexConfig.getDeviceID()), null);
        addItem("UTdid->\n" + UTDevice.getUtdid(AppBaseUtil.getApplication()), null);
        //memory config
        Map<String, JSONObject> dataInMemory = SpacexCacheDevelop.getAllInMemory();
        for (Map.Entry<String, JSONObject> entry : dataInMemory.entrySet()) {
            // A null cached value gets a fixed placeholder text instead of calling toJSONString on
            // null.
            if(entry.getValue() == null){
                addItem("Memory->\n" + entry.getKey(), "值为空");
                continue;
            }
            addItem("Memory->\n" + entry.getKey(), entry.getValue().toJSONString());
        }
        //online config
        Map<String, JSONObject> dataOnline = SpacexCacheDevelop.getAllOnlineInCache();
        for (Map.Entry<String, JSONObject> entry : dataOnline.entrySet()) {
            if(entry.getValue() == null){
                addItem("Online->\n" + entry.getKey(), "值为空");
                continue;
            }
            addItem("Online->\n" + entry.getKey(), entry.getValue().toJSONString());
        }
        //gray config
        Map<String, JSONObject> dataGray = SpacexCacheDevelop.getAllGrayInCache();
        for (Map.Entry<String, JSONObject> entry : dataGray.entrySet()) {
            if(entry.getValue() == null){
                addItem("Gray->\n" + entry.getKey(), "值为空");
                continue;
            }
            addItem("Gray->\n" + entry.getKey(), entry.getValue().toJSONString());
        }

        // Shows each title in the platform's one-line text item layout, reading directly from the
        // values list.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, values);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    AdapterView<?> parent, final View view,
                    int position, long id) {
                Item item = items.get(position);
                // Only rows with content open the detail screen; the json flag decides there
                // whether the text is passed through JsonFormat.
                if (item != null && item.content != null) {
                    Intent intent = new Intent(SpaceXEgg.this, SpaceXEggContent.class);
                    intent.putExtra("content", item.content);
                    intent.putExtra("isJson", item.json);
                    startActivity(intent);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = items.get(position);
                // Copies the title, not the content, and returns true to consume the long press.
                setClipboardText(SpaceXEgg.this, item.name);
                ToastUtil.showToast("已经复制到剪切板");
                return true;
            }
        });
    }

    /**
     * This form leaves json true through Item's two-argument constructor.
     */
    private void addItem(String title, String content) {
        values.add(title);
        items.add(new Item(title, content));
    }

    private void addItem(String title, String content, boolean isJson) {
        values.add(title);
        items.add(new Item(title, content, isJson));
    }

    public void setClipboardText(Context context, String text) {
        try {
            // From API 11 the content ClipboardManager with a plain-text ClipData is used; older
            // versions fall back to the legacy text ClipboardManager.setText.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, text);
                cm.setPrimaryClip(clipData);
            } else {
                android.text.ClipboardManager cm = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(text);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so a failed copy does not stop the toast that
            // follows.
            Log.e("ClipboardUtil", "setClipboardText error" + e);
        }
    }

    /**
     * One list row: name is the displayed title, content is the detail text or null, and json says
     * whether the detail gets formatted.
     */
    public static class Item {

        String name;

        String content;

        boolean json = true;

        public Item(String name, String content) {
            this.name = name;
            this.content = content;
            this.json = true;
        }

        public Item(String name, String content, boolean json) {
            this.name = name;
            this.content = content;
            this.json = json;
        }
    }
}
