/*
 * Hosts the purchase list fragment, records its creation through a diagnostic path, and routes the
 * back key through a stack of listeners. onCreate reads an optional JSON extra holding company
 * records into PurchaseDataManager before the fragment is attached, and it reads a scene extra
 * that marks the fragment as the "tao" variant. Every step of setup is inside one try block, so
 * any failure is reported as a failed phase rather than crashing. The full-screen status bar is
 * applied only on devices with a notch.
 */
package com.alibaba.wireless.divine_purchase.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine_purchase.PurchaseV5BaseActivity;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.event.BackPressedListener;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.repid.request.RepidCompany;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Stack;

public class PurchaseMainActivity extends PurchaseV5BaseActivity implements DiagnoseKey {

    private PurchaseMainFragment purchaseFragment;
    /**
     * Listeners form a stack, so the most recently pushed one handles the back key first.
     */
    private Stack<BackPressedListener> backPressedListeners = new Stack<BackPressedListener>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_main_activity);
        DPath dpath = null;
        try {
            // dpath stays null if getDPath throws, and the catch block then reports the failure
            // against a null path.
            dpath = DiagnoseMonitor.instance().getDPath("page_activity", "module_jhd");
            Properties properties = new DiagnoseProperties();
            properties.put("process", getClass().getSimpleName());
            properties.put("source", "normal");
            DiagnoseMonitor.instance().startPhase(dpath, "phase_oncreate", properties);

            // The extra is a JSON object whose "dataJson" field holds a second JSON string, which
            // is the list of RepidCompany. The company list is stored in the singleton before the
            // fragment is created.
            String dataJson = getIntent().getStringExtra("jsonData");
            if (!TextUtils.isEmpty(dataJson)) {
                properties.put("source", "补货单");
                properties.put("sourceData", dataJson);
                DiagnoseMonitor.instance().diagnose(dpath, "phase_oncreate", properties);
                // Gson's TypeToken only supplies the generic ArrayList<RepidCompany> type, and
                // fastjson does the parsing with it.
                HashMap<String, String> jsonMap = JSON.parseObject(dataJson, HashMap.class);
                if (jsonMap != null) {
                    Type listType = new TypeToken<ArrayList<RepidCompany>>() {
                    }.getType();
                    List<RepidCompany> models = JSON.parseObject(jsonMap.get("dataJson"), listType);
                    PurchaseDataManager.getInstance().setRepidCompany(models);
                }
            }

            String scene = getIntent().getStringExtra("scene");
            // Only the exact value "tao" selects that scene; a missing or any other value gives
            // the default scene.
            boolean isTaoPurchase = !TextUtils.isEmpty(scene) && scene.equals("tao");

            purchaseFragment = PurchaseMainFragment.newInstance();
            purchaseFragment.setSceneTao(isTaoPurchase);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.purchase_activity_container, purchaseFragment);
            // Allowing state loss keeps the commit from throwing if the activity has already saved
            // its state.
            ft.commitAllowingStateLoss();
            DiagnoseMonitor.instance().pathSuccess(dpath);

        } catch (Exception e) {
            // Any exception in setup, including malformed JSON, ends here; the fragment may then
            // never be attached.
            DiagnoseMonitor.instance().pathFail(dpath, "phase_oncreate", DiagnoseMonitor.getErrorPro("purchase activity onCreate error", e));
        }

        // Runs outside the try block, so the notch check happens even if setup failed.
        if (NotchUtils.hasNotch(this)) {
            //全面屏处理
            fullScreen(this);
        }
    }


    @SuppressLint("InlinedApi")
    private void fullScreen(Activity activity) {
        // From Lollipop on, content is laid out behind a transparent status bar, and the
        // light-status-bar flag asks for dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * A listener already in the stack is not pushed again, so it keeps its original position.
     */
    public void pushBackPressedListener(BackPressedListener listener) {
        if (!backPressedListeners.contains(listener)) {
            backPressedListeners.push(listener);
        }
    }

    /**
     * Removes the listener from wherever it sits in the stack, not only from the top.
     */
    public void popBackPressedListener(BackPressedListener listener) {

        if (backPressedListeners.contains(listener)) {
            backPressedListeners.remove(listener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops the top listener, so each one handles a single back press and must be pushed
        // again to receive another. The event is consumed, so the activity does not finish while
        // any listener remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (backPressedListeners.size() > 0)) {
            backPressedListeners.pop().onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
