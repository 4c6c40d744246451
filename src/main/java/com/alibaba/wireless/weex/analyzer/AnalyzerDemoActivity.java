/*
 * Shows the log entries collected in AnalyzerUtils.logs as a colored list and provides three
 * buttons that call the analysis, output and clear routines in AnalyzerUtils. The adapter reads
 * only a private copy, adapterlogs. A repeating one-second runnable refreshes that copy from the
 * shared list, holding a lock on that list while it copies. The analysis chain runs on an
 * AliThreadPool task rather than the main thread, and onDestroy stops the refresh loop.
 */
package com.alibaba.wireless.weex.analyzer;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.AliThreadPool;

import java.util.ArrayList;
import java.util.List;

public class AnalyzerDemoActivity extends AlibabaBaseLibActivity {
    private LineAdapter mAdapter;
    private ListView mListView;
    private List<AnalyzerLog> adapterlogs = new ArrayList<AnalyzerLog>();
    private Handler handler = new Handler();
    private Runnable refresh = new Runnable() {
        @Override
        public void run() {
            synchronized (AnalyzerUtils.logs) {
                // Changes are detected by entry count alone, so entries replaced without changing
                // the count are not copied.
                if (AnalyzerUtils.logs.size() != adapterlogs.size()) {
                    adapterlogs.clear();
                    adapterlogs.addAll(AnalyzerUtils.logs);
                    mAdapter.notifyDataSetChanged();
                    mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                }
            }
            // After onDestroy sets handler to null, a run already underway does not reschedule
            // itself, which ends the loop.
            if (handler != null) {
                handler.postDelayed(refresh, 1000);
            }
        }
    };

    class LineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return adapterlogs.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return adapterlogs.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            AnalyzerLog data = adapterlogs.get(position);
            // A new row is inflated on every call and convertView is never reused.
            convertView = View.inflate(AnalyzerDemoActivity.this, R.layout.weex_analyzer_item, null);
            TextView text = (TextView) convertView.findViewById(R.id.txt_log);
            text.setText(data.log);
            // The level field indexes a four-entry color array, so it must be 0 to 3: level 3
            // gives "#CD0000", and a level of 4 would throw ArrayIndexOutOfBoundsException.
            text.setTextColor(Color.parseColor(new String[]{"#858585", "#0D0D0D", "#0000FF", "#CD0000"}[data.level]));
            return convertView;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weex_analyzer);

        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new LineAdapter();
        mListView.setAdapter(mAdapter);
        // AnalyzerUtils state is static and outlives this screen, so pages is reset on each
        // creation while logs are kept.
        AnalyzerUtils.pages.clear();

        //读取url列表，拉取配置和模块后进行比对
        findViewById(R.id.btn_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the local copy is emptied; the refresh loop refills it from the shared list
                // once the counts differ.
                adapterlogs.clear();
                mAdapter.notifyDataSetChanged();
                AliThreadPool.instance().runTaskNow(new Runnable() {
                    @Override
                    public void run() {
                        // The && chain short-circuits, so each step runs only if the previous one
                        // returned true, and compare runs only after all three succeed.
                        if (AnalyzerUtils.readurls() && AnalyzerUtils.geturlconfigs() && AnalyzerUtils.getmodules()) {
                            AnalyzerUtils.compare();
                        }
                    }
                });
            }
        });
        findViewById(R.id.btn_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyzerUtils.outputfile();
            }
        });
        findViewById(R.id.btn_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyzerUtils.clear();
            }
        });
        // The first refresh runs one second after creation and then reschedules itself every
        // second.
        handler.postDelayed(refresh, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callback stops future runs, and nulling handler stops a run already
        // executing from posting again.
        handler.removeCallbacks(refresh);
        handler = null;
    }
}
