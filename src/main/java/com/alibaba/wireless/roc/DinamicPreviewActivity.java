/*
 * Shows a live preview of one dynamic template from an address passed in the intent. The address
 * is fetched off the main thread and its body is parsed as a JSON array, where each element names
 * a template under "template" and the first element also supplies the data. If no matching local
 * template exists, it is downloaded first. A UI component is then built from it and bound to the
 * data, and its view replaces the container's content. A failed fetch, an empty array or a bad
 * template entry shows a dialog offering retry or exit.
 */
package com.alibaba.wireless.roc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.dinamicx.compat.DXTemplateDownloadCallback;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicRender;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicRenderCompat;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicTemplateCompat;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览模板
 */
public class DinamicPreviewActivity extends AlibabaBaseLibActivity {

    public static final String TAG = "Home.Preview";
    public static final String PREVIEW_INFO = "previewInfo";
    private ViewGroup container;
    private DinamicRender mDinamicRenderCompat;
    private RocUIComponent mRocUIComponent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roc_test1_layout);
        container = (ViewGroup) findViewById(R.id.dinamic_container);
        mDinamicRenderCompat = new DinamicRenderCompat();
        mRocUIComponent = new DinamicUIComponent(this);
        try {
            Intent intent = getIntent();
            // The extra holds the address of the mock JSON; a missing or empty value, or any
            // exception while reading it, closes the screen at once.
            String previewInfo = intent.getStringExtra(PREVIEW_INFO);
            if (!TextUtils.isEmpty(previewInfo)) {
                downLoadMockData(previewInfo);
            } else {
                finish();
            }
        } catch (Throwable e) {
            finish();
        }
    }
    
    /**
     * Shown after a failed fetch or template parse; retry reads the same intent extra again and
     * restarts the whole fetch, while the other button closes the screen.
     */
    private void showErrorDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("获取mock数据失败，是否重试？")
            .setTitle("提示");
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
               downLoadMockData(getIntent().getStringExtra(PREVIEW_INFO));
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Builds a component description from whichever template form the compat wrapper holds, so the
     * newer and older engine formats give the same fields: type name, template address, and
     * version as text.
     */
    private void refreshUI(JSONArray jsonArray, DinamicTemplateCompat dinamicTemplate) {
        ComponentDO componentDO = new ComponentDO();
        if(dinamicTemplate.isSupportDinamicV3()){
            DXTemplateItem dxTemplateItem = dinamicTemplate.getDXTemplateItem();
            componentDO.setComponentType(dxTemplateItem.name);
            componentDO.setTemplateUrl(dxTemplateItem.templateUrl);
            componentDO.setVersion(dxTemplateItem.version+"");
        }else {
            DinamicTemplate dinamicTemplate1 = dinamicTemplate.getDinamicTemplate();
            componentDO.setComponentType(dinamicTemplate1.name);
            componentDO.setTemplateUrl(dinamicTemplate1.templateUrl);
            componentDO.setVersion(dinamicTemplate1.version+"");
        }
        DinamicComponent dinamicComponent = new DinamicComponent(this , componentDO);
        // The UI component is created once in onCreate and reused on each render, so its context
        // and component are set again every time.
        mRocUIComponent.mContext = this;
        mRocUIComponent.setRocComponent(dinamicComponent);
        if(dinamicTemplate != null){
            try {
                DinamicComponentData dinamicComponentData = new DinamicComponentData();
                // Only the first array element is used as data; for example, an array of three
                // mock items still renders one view.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                dinamicComponentData.putAll(jsonObject);
                mRocUIComponent.setData(dinamicComponentData);
                // The view is requested after setData and before bindData; any exception in these
                // steps is dropped, and the container keeps what it showed.
                View view = mRocUIComponent.getView();
                mRocUIComponent.bindData(dinamicComponentData);
                // A null view also leaves the previous content in place.
                if(view != null){
                    container.removeAllViews();
                    container.addView(view);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Chooses the template to render and whether it must be downloaded before refreshUI runs.
     */
    private void downLoadTemplate(final JSONArray jsonArray) {
        List<DinamicTemplate> list = new ArrayList<>(jsonArray.size());
        DinamicTemplateCompat dinamicTemplateCompat = null;
        // Every element is parsed, so any one without a "template" object stops here with the
        // retry dialog; when all parse, the template from the last element is kept.
        for (Object object : jsonArray) {
            try {
                dinamicTemplateCompat = DinamicPreviewActivity.getDinamicTemplate((JSONObject) object);
            } catch (Exception e) {
                showErrorDialog();
                return;
            }
        }
        final DinamicTemplateCompat templateCompatFinal = dinamicTemplateCompat;
        DinamicTemplateCompat fetchTemplate = RocDinamicxManager.getInstance().fetchTemplate(templateCompatFinal);
        // Without a matching local copy, the template is downloaded first so that refreshUI
        // renders with it present.
        if(fetchTemplate == null || !fetchTemplate.equals(templateCompatFinal)){
            RocDinamicxManager.getInstance().downloadTemplate(templateCompatFinal, new DXTemplateDownloadCallback() {
                @Override
                public void onSuccess(List<DinamicTemplateCompat> list) {
                    refreshUI(jsonArray, templateCompatFinal);
                }
            });
        }else{
            // A matching copy already exists, so rendering happens at once with the manager's
            // copy.
            refreshUI(jsonArray,fetchTemplate);
        }
    }

    /**
     * The fetch runs on the shared AsyncTask pool to keep the network call off the main thread;
     * onPostExecute then runs on the main thread, where UI work is allowed.
     */
    private void downLoadMockData(String mockData) {
        new AsyncTask<String, Void, JSONArray>() {

            @Override
            protected JSONArray doInBackground(String... params) {
                // params[0] is the mockData address passed to executeOnExecutor.
                RequestImpl request = new RequestImpl(params[0]);
                Response response = new DegradableNetwork(null).syncSend(request, null);
                // Only a 200 status with a non-empty body is parsed; anything else yields null,
                // which onPostExecute turns into the error dialog.
                if (response.getStatusCode() == 200 && response.getBytedata() != null && response
                    .getBytedata().length > 0) {
                    try {
                        // The bytes are decoded with the platform default charset; a body that
                        // fails to parse is treated like a failed fetch.
                        return JSON.parseArray(new String(response.getBytedata()));
                    } catch (Throwable e) {
                        return null;
                    }
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONArray jsonArray) {
                // An empty array also counts as failure, because there is no template or data to
                // show.
                if (jsonArray != null && jsonArray.size() > 0) {
                    android.util.Log.d(TAG, "start to download template.");
                    downLoadTemplate(jsonArray);
                } else {
                    showErrorDialog();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,mockData);
    }

    /**
     * Copies name, version and url from the element's "template" object into an older-format
     * template wrapped in the compat type; if the key is absent, the getString calls throw, and
     * downLoadTemplate catches that.
     */
    public static DinamicTemplateCompat getDinamicTemplate(JSONObject jsonObject){
        DinamicTemplate dinamicTemplate = new DinamicTemplate();
        JSONObject template = jsonObject.getJSONObject("template");
        dinamicTemplate.name = template.getString("name");
        dinamicTemplate.version = template.getString("version");
        dinamicTemplate.templateUrl = template.getString("url");
        return new DinamicTemplateCompat(dinamicTemplate);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mRocUIComponent != null){
            mRocUIComponent.onDestroy();
            mRocUIComponent = null;
        }
        // This destroys the engine held by the shared manager, not only this screen's component.
        RocDinamicxManager.getInstance().getDinamicXEngine().onDestroy();
    }
}
