/*
 * Handles a deep link that carries engine debugging data, and only in debug builds. It installs a
 * debug config on the engine singleton, then takes one of two paths. A graph-debugging request is
 * handed to the graph debugger and the activity closes. Otherwise the config file named by the
 * URL's configFile parameter is downloaded, converted, registered with the package load manager,
 * and the result is shown in the text view.
 */
package com.taobao.android.jarviswe.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mro.R;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.JarvisGraphDebugger;
import com.taobao.android.jarviswe.config.JarvisDebugConfig;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.util.JarvisConfigConvertUtil;
import com.taobao.android.jarviswe.util.JarvisUrlUtil;
import com.taobao.android.jarviswe.util.PackageUtil;
import com.taobao.android.jarviswe.util.SimpleHttpDownloader;

import org.json.JSONArray;

/**
 * 该类是通过开发者的 scheme 通过app的拉起，传递要调试的 model 信息
 */
public class JarvisDebugActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In a non-debug build the activity closes at once, so the link has no effect.
        if (!PackageUtil.isInDebug(this)) {
            finish();
            return;
        }

        setContentView(R.layout.tbsearch_jarvis_test_template);
        final TextView tv = (TextView) findViewById(R.id.template_info);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // With no data URI the activity stays open and shows only a toast.
        if (uri == null) {
            Toast.makeText(this, "wtf", Toast.LENGTH_SHORT).show();
            return;
        }

        final JarvisDebugConfig config = new JarvisDebugConfig(getApplicationContext());
        config.setIsDebug(true);

        // The debug config is set before the branch, so both the graph path and the config path
        // run with debug mode on.
        JarvisEngine.getInstance().setDebugConfig(config);

        // 先判断是否是图开发的请求
        if ("/jarvisGraphDebug".equals(uri.getPath())) {
            Toast.makeText(this, "start jarvis graph debugging", Toast.LENGTH_SHORT).show();
            Uri graphUri = Uri.parse(uri.toString());
            // Only the webBindingId query parameter is passed on; the third argument is null.
            JarvisGraphDebugger.startGraphDebugging(this, graphUri.getQueryParameter("webBindingId"), null);
            finish();
            return;
        }

        String configFile = JarvisUrlUtil.getParamFromUrl(uri.toString(), "configFile");
        if (!TextUtils.isEmpty(configFile)) {
            try {
                SimpleHttpDownloader downloader = new SimpleHttpDownloader(this);
                SimpleHttpDownloader.Result result = downloader.downloadFile(configFile);
                // The downloaded bytes are decoded with the platform default charset.
                String content = new String(result.data);

                JSONArray realConfigs = JarvisConfigConvertUtil.convertConfig(content, configFile);
                // A null result means the conversion failed, so the raw content is shown instead.
                if (realConfigs != null) {
                    JarvisPkgLoadManager.getInstance().addDebugConfigs(realConfigs.toString());
                    // toString(2) indents the JSON by two spaces for display.
                    tv.setText("加载成功: " + realConfigs.toString(2));
                } else {
                    tv.setText("加载失败: " + content);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e("Jarvis","good to see ie " + e.getMessage());
            }

        } else {
            tv.setText("configFile is empty");
        }
    }
}
