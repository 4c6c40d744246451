/*
 * Base for components whose view is produced by BindService from a layout id and the view model of
 * a BaseModelSupport domain model, created lazily in createView. bindData pushes new data into
 * that model once a host is set, and the event handlers turn bound click events into navigation
 * carrying an spm query parameter and log user-track clicks. The constructor calls initComponent
 * and then loadData, so subclass overrides of these run before subclass fields are initialized.
 */
package com.alibaba.wireless.roc.mvvm;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.UserTrackActionEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Set;

public abstract class BaseMVVMComponent<T extends ComponentData> extends RocUIComponent<T> {
    protected BaseModelSupport domainModel;

    private final BindService bindService = ServiceManager.get(BindService.class);


    public BaseMVVMComponent(Context context) {
        super(context);
        initComponent();
        loadData();
    }

    protected void initComponent() {

    }


    @Override
    public View createView() {
        // The model is created once and kept, so a repeated createView, or a model a subclass set
        // earlier, is reused.
        if (null == domainModel) {
            domainModel = createDomainModel();
        }
        return bindService.bind(new BindContext(this, mContext),
                getLayoutId(),
                domainModel.getViewModel());
    }



    @Override
    protected void initView() {
        super.initView();
    }


    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (this.mHost != null) {
            // Forwards data only when a host and a model exist and the object differs from the one
            // the model already holds.
            if (domainModel != null && data != null && domainModel.getData() != data) {
                domainModel.setData(data);
            }
        }
    }

    public BaseModelSupport createDomainModel() {
        return new BaseModelSupport();
    }


    /**
     * 用户点击
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent event) {
        String uri = event.getEvent();
        // A leading "$" marks a bound expression, resolved against the clicked item's ViewModel
        // when the event carries one, otherwise against this component's view model; the uri is
        // replaced only if the field holds a String.
        if(uri.startsWith("$")) {// 数据绑定的点击事件
            IObserableField uriField = null;
            if(event.getItemData() != null) {
                uriField = ((ViewModel) event.getItemData()).getValue(uri);
            } else {
                uriField = ((ViewModel) domainModel.getViewModel()).getValue(uri);
            }

            if(uriField != null && uriField.get() instanceof String) {
                uri = uriField.get().toString();
            }
        }

        if(!TextUtils.isEmpty(uri)) {

            // The current spmc is attached as the spm parameter before navigating.
            Uri builtUri = appendUriQuery(uri, "spm", mRocComponent.getSpmc());
            Nav.from(mContext).to(builtUri);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(UserTrackActionEvent event) {
        if(!TextUtils.isEmpty(event.getEvent())) {
            // The click name is prefixed with traceId and an underscore.
            UTLog.pageButtonClick(traceId() + "_" + event.getEvent());
        }
    }

    @Override
    public void onStyleLoaded() {
        super.onStyleLoaded();
    }

    public void loadData() {

    }


    public BaseModelSupport getDomainModel() {
        return domainModel;
    }

    public abstract int getLayoutId();

    /**
     * Returns rawUri with spmKey set to spmValue, added when absent or rewritten in place while
     * other parameters are kept. If the URI has spmIndex and spmValue has four dot-separated parts
     * ending in "0", that part becomes the spmIndex value, e.g. "a.b.c.0" with spmIndex=7 gives
     * "a.b.c.7". An empty key or value returns the parsed URI unchanged.
     */
    public Uri appendUriQuery(String rawUri, String spmKey, String spmValue) {
        // 生成新的URI
        Uri newUri = null;
        Uri oldUri = Uri.parse(rawUri);
        if(oldUri != null && !TextUtils.isEmpty(spmValue) && !TextUtils.isEmpty(spmKey)) {
            // 当锚位值最后一位为0时，取spmIndex参数的值，否则保持不变
            String indexValue = oldUri.getQueryParameter("spmIndex");
            if(!TextUtils.isEmpty(indexValue)) {
                StringBuilder sb = new StringBuilder();
                String[] temp = spmValue.split("\\.");
                // Values with any other number of parts are used as they are.
                if (temp != null && temp.length == 4) {
                    if ("0".equals(temp[3])) {
                        temp[3] = indexValue;
                    }
                    for (int i = 0; i < 4; i++) {
                        String item = temp[i];
                        sb.append(item);
                        if (i != 3) {
                            sb.append(".");
                        }
                    }
                    spmValue = sb.toString();
                }
            }

            if (TextUtils.isEmpty(oldUri.getQueryParameter(spmKey))) {
                // 如果URI没有相关的参数，直接扩展
                newUri = oldUri.buildUpon().appendQueryParameter(spmKey, spmValue).build();
            } else {
                // 如果有spmKey参数，替换其值，其余参数保持不变
                Set<String> queryNames = oldUri.getQueryParameterNames();
                // The query is rebuilt by name; getQueryParameter yields the first value only, so
                // a repeated parameter ends up with one value.
                Uri.Builder builder = oldUri.buildUpon().clearQuery();
                for (String queryName : queryNames) {
                    if (spmKey.equals(queryName)) {
                        builder.appendQueryParameter(queryName, spmValue);
                    } else {
                        builder.appendQueryParameter(queryName, oldUri.getQueryParameter(queryName));
                    }
                }
                newUri = builder.build();
            }
        }
        // Falls back to the parsed original when nothing was changed.
        Uri result = newUri != null ? newUri : oldUri;
        return result;
    }



    @Override
    protected boolean useAspectRatio() {
        return true;
    }
}
