/*
 * Builds a developer options screen made of a status text, an environment radio group with a
 * kill-self link, and a list of switch rows and action rows. onCreate first shows a warning
 * dialog, then fills the status text, then creates MyAdapter, whose constructor calls
 * getSettingDatas once to build every SettingModel from the current flag values. A switch row
 * keeps its state in SettingModel.result; tapping its image passes the negated state to the row's
 * OnSettingChangeListener and stores whatever that returns as the new state. An action row passes
 * the click straight to its View.OnClickListener. The environment group and kill-self link stay
 * hidden unless environment switching is on, and the row labelled with "#new#" shows or hides them
 * live through the changeEnv and killSelf fields.
 */
package com.alibaba.mro.developer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.launcher.biz.AssetsUtil;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.storage.IMDataPreferences;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.support.ImageServiceSupportByFresco;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.roc.debug.DinamicSettings;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.extra.cps.CpsStore;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.sp.WVSp;
import com.taobao.tao.log.TLogController;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 开关选项配置界面
 */
public class DeveloperSettingActivity extends AlibabaBaseLibActivity {
    private static final String TAG = "DeveloperSettingActivity";   // log标识
    private ListView mSettingList;                           // 菜单列表
    private TextView mSystemStatus;                            // 状态栏信息
    private MyAdapter mAdapter;

    /**
     * Holds the environment radio group. onCreate and the environment-switch row's handler always
     * show or hide it together with killSelf.
     */
    private LinearLayout changeEnv;
    private TextView killSelf;
    /**
     * Caches the dependency text from assets after the first AAR info click, so later clicks skip
     * the asset read and only parse it again.
     */
    private String dependenciesStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. The platform rejects the
        // request once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_developer_setting_layout);
        setTitle("开发者选项");

        // The warning dialog comes first. Its negative button finishes the activity, and its
        // positive button only dismisses it.
        showTipDialog();
        //状态栏信息
        LocateInfo lastLocation = LocateManager.getLastLocation();
        // Formats the location as city,district,street(lat,lng), for example "A,B,C(30.1,120.2)".
        // Any part the locator left unset is printed as "null".
        String myresult = lastLocation.getCity() + "," + lastLocation.getDistrict()
                + "," + lastLocation.getStreet() + "(" + lastLocation.getLatitude() + ","
                + lastLocation.getLongtitude() + ")";
        mSystemStatus = (TextView) findViewById(R.id.systemstatus);
        // Builds a multi-line status text with the environment key, channel code, location, disk
        // space, version code and whether the log controller is open.
        mSystemStatus.setText("系统状态:\t" + AliConfig.getENV_KEY() + "      渠道号:\t"
                + (AppUtils.getChannelCode(AppUtil.getApplication())) + "\n位置:\t"
                + myresult + "\n磁盘空间:\t" + IOUtils.getSpaceInfo()
                + "\nVersioncode:\t" + getVersionCode(this) + "\nTlog 开关:\t" + TLogController.getInstance().isOpenLog());
        //列表
        mSettingList = (ListView) findViewById(R.id.d_setting_list);
        // Creating the adapter builds the whole item list through getSettingDatas. All initial
        // switch values and branch-dependent labels are therefore read here, once per activity
        // creation.
        mAdapter = new MyAdapter();
        mSettingList.setAdapter(mAdapter);
        //环境切换
        changeEnv = (LinearLayout) findViewById(R.id.changeEnv);
        RadioGroup envGroup = (RadioGroup) findViewById(R.id.EnvGroup);
        // Preselects the radio button for the current environment key, and any other key leaves
        // none checked. This runs before the listener below is attached, so the initial check
        // never calls AliConfig.changeEnv.
        switch (AliConfig.getENV_KEY()) {
            case AliConfig.ENV_KEY_ONLINE:
                envGroup.check(R.id.Env0);
                break;
            case AliConfig.ENV_KEY_PRE:
                envGroup.check(R.id.Env1);
                break;
            case AliConfig.ENV_KEY_TEST:
                envGroup.check(R.id.Env2);
                break;
        }
        envGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to its environment key. An id outside the three leaves the
                // environment unchanged.
                if (checkedId == R.id.Env0) {
                    AliConfig.changeEnv(AliConfig.ENV_KEY_ONLINE);
                } else if (checkedId == R.id.Env1) {
                    AliConfig.changeEnv(AliConfig.ENV_KEY_PRE);
                } else if (checkedId == R.id.Env2) {
                    AliConfig.changeEnv(AliConfig.ENV_KEY_TEST);
                }
            }
        });

        killSelf = (TextView) findViewById(R.id.killself);
        killSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出登录后跳转到应用详情页，提示手动杀进程
                AliMemberHelper.getService().addLoginListener(new LoginListener() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void failured() {
                    }

                    @Override
                    public boolean isOnlyCallback() {
                        return false;
                    }

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void weedout() {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a "package:<name>" URI, which is the form the application details
                        // settings screen reads to pick which app to show.
                        Uri uri = Uri.fromParts("package", AppUtil.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        ToastUtil.showToast("请杀进程保证切换环境成功");
                    }
                });
                // The listener is added before logout is called, so it is already registered when
                // logout reports back.
                AliMemberHelper.getService().logout();
            }
        });

        // Both views are only made visible here, when environment switching is enabled. Otherwise
        // they keep the visibility the layout gives them.
        if (AliConfig.isOpenEnivChanged()) {
            changeEnv.setVisibility(View.VISIBLE);
            killSelf.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取要显示的配置项列表
     *
     * @return 返回填充好的SettingModel列表数据
     */
    private List<SettingModel> getSettingDatas() {
        // Most items are built first and added together at the end, so the add calls below set the
        // display order, not the order of construction. Only the first row is added right away and
        // so always leads the list.
        List<SettingModel> datas = new ArrayList<SettingModel>();
        // An action row whose click listener is empty, so tapping it does nothing.
        datas.add(new SettingModel("EasyMock设置（已下线） >", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }));
        // The handler writes the new state both to the in-memory flag and to InitDataPre under its
        // own key, so the choice is kept for later launches. It returns the value it received,
        // which becomes the row's shown state.
        SettingModel toastClickModle = new SettingModel("打点提示", AliSettings.TOAST_CLICK_LOG, new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                AliSettings.TOAST_CLICK_LOG = result;
                InitDataPre.getInstance().setBoolean("TOAST_CLICK_LOG", result);
                return result;
            }
        });
        // One switch sets the debug flag in three places: AliSettings, Global and the persisted
        // "SYS_IS_DEBUG" key.
        SettingModel systemModle = new SettingModel("系统调试开关", AliSettings.isDebug(), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                AliSettings.setDebug(result);
                Global.setDebug(result);
                InitDataPre.getInstance().setBoolean("SYS_IS_DEBUG", result);
                return result;
            }
        });
        // Sets the field, the global gray flag and the persisted key. It returns the field just
        // assigned, which equals the argument.
        SettingModel HomeGrayModle = new SettingModel("首页灰度开关(打开表示灰度)", AliSettings.TAO_SDK_DEBUG, new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                AliSettings.TAO_SDK_DEBUG = result;
                Global.setGray(result);
                InitDataPre.getInstance().setBoolean("TAOBAO_IS_DEBUG", result);
                return AliSettings.TAO_SDK_DEBUG;
            }
        });
        // The row starts from the persisted "rehoboamDebugModel" value, and the handler only
        // persists the new state.
        SettingModel RehoboamModle = new SettingModel("雷荷波灰度开关(打开表示灰度)", InitDataPre.getInstance().getBoolean("rehoboamDebugModel"), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                InitDataPre.getInstance().setBoolean("rehoboamDebugModel", result);
                return result;
            }
        });

        // getABType yields a Boolean that may be null. A null value is shown as off, and any other
        // value is unboxed for the row's initial state.
        SettingModel ABTestingModel = new SettingModel("旺旺新通道切换开关",
                IMDataPreferences.getABType() == null ? false : IMDataPreferences.getABType(), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                IMDataPreferences.setABType(result);
                return result;
            }
        });

        // Both branches create the same handler and differ only in the label suffix. The suffix is
        // picked from the SSL state when the list is built, and the handler never changes the
        // text.
        SettingModel spdyModle;

        if (!NetworkConfigCenter.isSSLEnabled()) {
            //当前SPDY开关状态
            spdyModle = new SettingModel("MTOP SPDY 降级到 HTTP，poplayer会一直闪，重启降级失效"

                    + "(已降级)", NetworkConfigCenter.isSSLEnabled(), new OnSettingChangeListener() {
                @Override
                public boolean handler(boolean result) {
                    // One switch drives three network settings at once: on turns HTTPS validation,
                    // SPDY and SSL all on, and off turns all three off.
                    NetworkConfigCenter.setHttpsValidationEnabled(result);
                    NetworkConfigCenter.setSpdyEnabled(result);
                    NetworkConfigCenter.setSSLEnabled(result);
                    return result;
                }
            });
        } else {
            spdyModle = new SettingModel("MTOP SPDY 降级到 HTTP，poplayer会一直闪，重启降级失效"
                    + "(未降级)", NetworkConfigCenter.isSSLEnabled(), new OnSettingChangeListener() {
                @Override
                public boolean handler(boolean result) {
                    NetworkConfigCenter.setHttpsValidationEnabled(result);
                    NetworkConfigCenter.setSpdyEnabled(result);
                    NetworkConfigCenter.setSSLEnabled(result);
                    return result;
                }
            });
        }

        // Same pattern as the row above, keyed on the SPDY state. This handler also persists the
        // choice under "MTOP_SPDY_SWITCHER" and leaves SSL untouched.
        SettingModel httpsModle;
        if (!NetworkConfigCenter.isSpdyEnabled()) {
            httpsModle = new SettingModel("MTOP SPDY 降级到HTTPS，抓包需安装证书，" + "(已降级)",
                    NetworkConfigCenter.isSpdyEnabled(), new OnSettingChangeListener() {
                @Override
                public boolean handler(boolean result) {
                    InitDataPre.getInstance().setBoolean("MTOP_SPDY_SWITCHER", result);
                    NetworkConfigCenter.setHttpsValidationEnabled(result);
                    NetworkConfigCenter.setSpdyEnabled(result);
                    return result;
                }
            });
        } else {
            httpsModle = new SettingModel("MTOP SPDY 降级到HTTPS，抓包需安装证书，" + "(未降级)",
                    NetworkConfigCenter.isSpdyEnabled(), new OnSettingChangeListener() {
                @Override
                public boolean handler(boolean result) {
                    InitDataPre.getInstance().setBoolean("MTOP_SPDY_SWITCHER", result);
                    NetworkConfigCenter.setHttpsValidationEnabled(result);
                    NetworkConfigCenter.setSpdyEnabled(result);
                    return result;
                }
            });
        }

        // The "#new#" marker in the label is replaced by the adapter with a badge drawable. The
        // handler saves the switching flag and shows or hides the environment views on the spot.
        SettingModel netModle = new SettingModel("环境切换开关#new#",
                AliConfig.isOpenEnivChanged(), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                AliConfig.setOpenEnivChanged(result);
                changeEnv.setVisibility(result ? View.VISIBLE : View.GONE);
                killSelf.setVisibility(result ? View.VISIBLE : View.GONE);
                return result;
            }
        });

        // Reads the persisted flag with false as the default when the key has never been written.
        final boolean appmonitorDebug = InitDataPre.getInstance().getBoolean("APPMONITOR_SWITCHER", false);
        SettingModel AppMonitorDebugModle = new SettingModel("AppMonitor日志开关", appmonitorDebug, new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean result) {
                InitDataPre.getInstance().setBoolean("APPMONITOR_SWITCHER", result);
                AppMonitor.enableLog(result);
                return result;
            }
        });

        SettingModel PhenixLog;
        // The image service from ServiceManager is cast to the Fresco-backed class. If another
        // implementation is registered, the cast throws while the list is built, which is inside
        // adapter construction in onCreate.
        final ImageServiceSupportByFresco phenix = (ImageServiceSupportByFresco) ServiceManager.get(ImageService.class);
        PhenixLog = new SettingModel("Phenix图片库Log及链路监控开关", phenix.isLogDebug(), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean isLogDebug) {
                phenix.changeLogDebug(isLogDebug);
                return isLogDebug;
            }
        });

        // On click, parses the dependency JSON into a Map and turns each entry into "key -->
        // value"; for example {"libA":"1.0"} gives "libA --> 1.0". Any exception, such as a
        // missing asset or unparsable text, is caught and printed, and no dialog is shown.
        SettingModel aarInfo = new SettingModel("AAR版本信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (TextUtils.isEmpty(dependenciesStr)) {
                        dependenciesStr = AssetsUtil.readFromAssets(AppUtil.getApplication(), "dependencies/dependencies.txt");
                    }
                    Map map = JSONObject.parseObject(dependenciesStr, Map.class);
                    // The array is sized to the map and filled in the map's key iteration order,
                    // so count ends equal to map.size().
                    String[] strings = new String[map.size()];
                    Iterator<Object> iterator = map.keySet().iterator();
                    int count = 0;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        strings[count++] = next.toString() + " --> " + map.get(next);
                    }
                    Dialog dialog = new Dialog(DeveloperSettingActivity.this);
                    dialog.setCanceledOnTouchOutside(false);
                    // The onMeasure override replaces the height spec with AT_MOST 500dp. A long
                    // list then scrolls inside the dialog instead of growing past that height.
                    ListView listView = new ListView(DeveloperSettingActivity.this) {
                        @Override
                        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                            // 重新计算宽和高的MeasureSpec
                            super.onMeasure(widthMeasureSpec,
                                    View.MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(500),
                                            View.MeasureSpec.AT_MOST));
                        }
                    };
                    // Restyles each row to black 15dp text on white at 30dp high. The cast relies
                    // on simple_list_item_1 inflating a TextView, and setting the height relies on
                    // the row already having layout params.
                    listView.setAdapter(new ArrayAdapter<String>(DeveloperSettingActivity.this,
                            android.R.layout.simple_list_item_1, strings) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            view.setBackgroundColor(Color.WHITE);
                            TextView tv = (TextView) view;
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                            tv.setTextColor(Color.BLACK);
                            view.getLayoutParams().height = DisplayUtil.dipToPixel(30);
                            return view;
                        }
                    });
                    dialog.setTitle("AAR版本信息");
                    dialog.setContentView(listView);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Shows four fixed lines read from a new CpsStore: the value, cache time, cache interval
        // and whether the cache is still valid. The dialog setup matches the AAR info row.
        SettingModel cpsInfo = new SettingModel("CPS版本信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CpsStore cpsStore = new CpsStore();
                    String[] strings = new String[]{
                            "cps e -->" + cpsStore.getCps(),
                            "cps 缓存时间 -->" + cpsStore.getCacheTime(),
                            "cps 缓存有效时长 -->" + cpsStore.getCacheInterval(),
                            "cps 缓存是否有效 -->" + cpsStore.inCacheTime()
                    };
                    Dialog dialog = new Dialog(DeveloperSettingActivity.this);
                    dialog.setCanceledOnTouchOutside(false);
                    ListView listView = new ListView(DeveloperSettingActivity.this) {
                        @Override
                        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                            // 重新计算宽和高的MeasureSpec
                            super.onMeasure(widthMeasureSpec,
                                    View.MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(500),
                                            View.MeasureSpec.AT_MOST));
                        }
                    };
                    listView.setAdapter(new ArrayAdapter<String>(DeveloperSettingActivity.this,
                            android.R.layout.simple_list_item_1, strings) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            view.setBackgroundColor(Color.WHITE);
                            TextView tv = (TextView) view;
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                            tv.setTextColor(Color.BLACK);
                            view.getLayoutParams().height = DisplayUtil.dipToPixel(30);
                            return view;
                        }
                    });
                    dialog.setTitle("CPS版本信息");
                    dialog.setContentView(listView);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        SettingModel weexAnalyzer = new SettingModel("weex资源预推分析", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit intent by action name, limited by setPackage to this app's own
                // package, so only an activity inside this app can receive it.
                Intent intent = new Intent("com.alibaba.wireless.weex.analyzer.AnalyzerDemoActivity");
                intent.setPackage(v.getContext().getPackageName());
                startActivity(intent);
            }
        });

        SettingModel shortVideo = new SettingModel("短视频入口", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.alibaba.wireless.common.modules.shortvideo.activity.ShortVideoManagerActivity");
                intent.setPackage(v.getContext().getPackageName());
                startActivity(intent);
            }
        });

        SettingModel newShortVideo = new SettingModel("新短视频入口", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.alibaba.action.shortvideo.publishmanager");
                intent.setPackage(v.getContext().getPackageName());
                startActivity(intent);
            }
        });

        SettingModel spacex = new SettingModel("spaceX彩蛋", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch pattern, but a failure to start the activity is caught and printed
                // instead of propagating.
                try {
                    Intent intent = new Intent("android.intent.action.SPACEX");
                    intent.setPackage(AppUtil.getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The handler ignores its argument for storage: it reads the stored flag, writes the
        // negation and returns b as the row's new state. For example, stored false with the row
        // off: a tap passes true, stores true, and the row shows on.
        SettingModel ecode = new SettingModel("登陆cookie ecode写入", InitDataPre.getInstance().getBoolean("LOGIN_ECODE").booleanValue(), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean b) {
                boolean result = InitDataPre.getInstance().getBoolean("LOGIN_ECODE");
                InitDataPre.getInstance().setBoolean("LOGIN_ECODE", !result);
                return b;
            }
        });

        SettingModel clearwebviewcache = new SettingModel("清空webview缓存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared synchronously on this thread before the toast appears.
                clearWebViewCache();
                Toast.makeText(mActivity, "正在清空webview缓存", Toast.LENGTH_SHORT).show();
            }
        });

        // Like the next three rows, this handler ignores its argument: it flips the stored WVSp
        // value and returns the new stored value, so the icon always follows storage. For example,
        // stored false: the tap stores true and returns true.
        SettingModel webviewIntercept = new SettingModel("webview 是否不使用缓存（pa包&加速）", WVSp.getInstance().isStopIntercept(), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean b) {
                boolean result = WVSp.getInstance().isStopIntercept();
                WVSp.getInstance().setStopIntercept(!result);

                return !result;
            }
        });

        SettingModel webviewSystem = new SettingModel("webview 使用系统内核", WVSp.getInstance().isUseSystem(), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean b) {
                boolean result = WVSp.getInstance().isUseSystem();
                WVSp.getInstance().setUseSystem(!result);

                return !result;
            }
        });

        SettingModel webviewForceHttps = new SettingModel("webview https强制开关", WVSp.getInstance().getForceHttps(), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean b) {
                boolean result = WVSp.getInstance().getForceHttps();
                WVSp.getInstance().setForceHttps(!result);

                return !result;
            }
        });

        SettingModel webviewDebug = new SettingModel("webview 在release包的debug开关", WVSp.getInstance().isReleaseDebugable(), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean b) {
                boolean result = WVSp.getInstance().isReleaseDebugable();
                WVSp.getInstance().setReleaseDebugable(!result);

                return !result;
            }
        });

        // Persists the argument directly under "wx_share_preview" in shared preferences and
        // returns it unchanged.
        SettingModel sharePreview = new SettingModel("分享体验版小程序", SharedPrefsUtil.getBoolean(AppUtil.getApplication(), "wx_share_preview"), new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean b) {
                SharedPrefsUtil.putBoolean(AppUtil.getApplication(), "wx_share_preview", b);
                return b;
            }
        });

        // Only sets a static in-memory flag, so this switch is not persisted by this handler.
        SettingModel dinamicDebugModel = new SettingModel("Dinamic Debug 工具", DinamicSettings.isDinamicToolOpen, new OnSettingChangeListener() {
            @Override
            public boolean handler(boolean newBool) {
                DinamicSettings.isDinamicToolOpen = newBool;
                return newBool;
            }
        });

        // These add calls set the order of the rows below the first one.
        datas.add(webviewIntercept);
        datas.add(webviewForceHttps);
        datas.add(webviewSystem);
        datas.add(webviewDebug);
        datas.add(toastClickModle);
        datas.add(ABTestingModel);
        datas.add(systemModle);
        datas.add(dinamicDebugModel);
        datas.add(HomeGrayModle);
        datas.add(RehoboamModle);
        datas.add(spdyModle);
        datas.add(httpsModle);
        datas.add(netModle);
        datas.add(AppMonitorDebugModle);
        datas.add(PhenixLog);
        datas.add(sharePreview);
        datas.add(ecode);
        datas.add(weexAnalyzer);
        datas.add(aarInfo);
        datas.add(shortVideo);
        datas.add(newShortVideo);
        datas.add(spacex);
        datas.add(clearwebviewcache);
        datas.add(cpsInfo);

        return datas;
    }

    /**
     * Shows the warning dialog. The positive button has a null listener and just dismisses, while
     * the negative button finishes the activity.
     */
    private void showTipDialog() {

        new AlertDialog.Builder(this)
                .setTitle("彩蛋提醒")
                .setMessage("以下设置为开发者相关设置，随意设置可能会浪费您的流量和电量，三思而后行~_~")
                .setPositiveButton("确定", null)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();

    }

    private void clearWebViewCache() {
        // Deletes the two WebView databases. An exception here is printed and the directory
        // cleanup below still runs.
        try {

            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();

        }


        // The two cache directories are <filesDir>/webcache and <cacheDir>/webviewCache. Each is
        // removed recursively only if it exists.
        File appCacheDir = new File(this.getFilesDir().getAbsolutePath()
                + "/webcache");
        File webviewCacheDir = new File(this.getCacheDir().getAbsolutePath()
                + "/webviewCache");

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        //获取packagemanager的实例
        int versioncode = 0;
        // Returns the installed package's versionCode, or 0 when the package lookup throws
        // NameNotFoundException.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versioncode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versioncode;
    }


    private void deleteFile(File file) {

        // Deletes depth-first: a directory's children are removed before the directory itself,
        // because File.delete only removes empty directories.
        if (file.exists()) {// 判断文件是否存在
            if (file.isFile()) {// 判断是否是文件
                file.delete();// 删除文件
            } else if (file.isDirectory()) {// 否则如果它是一个目录
                File[] files = file.listFiles();// 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
                    this.deleteFile(files[i]);// 把每个文件用这个方法进行迭代
                }
            }
            // For a directory this succeeds only because the loop above has already emptied it.
            // For a plain file the call has nothing left to remove.
            file.delete();// 删除文件夹
        }
    }

    /**
     * Caches a row's title and switch image so a recycled row does not repeat findViewById. It is
     * stored as the row view's tag.
     */
    private static class ViewHolder {
        /**
         * 标题
         */
        public TextView textView;

        /**
         * 开关图片
         */
        public ImageView imageView;
    }

    /**
     * 列表值状态是否变化回调接口
     */
    private interface OnSettingChangeListener {

        /**
         * 处理结果，并向调用方返回操作后的结果
         *
         * @param result 待处理的状态
         * @return 操作后的开关状态
         */
        boolean handler(boolean result);
    }

    /**
     * 列表项数据模型
     */
    private static class SettingModel {
        /**
         * 项目名称
         */
        private String text;

        /**
         * 开关状态
         */
        private boolean result;

        /**
         * 处理回调接口
         */
        private OnSettingChangeListener onSettingChangeListener;

        /**
         * 是否以开关的形式展示
         */
        private boolean checkItem = true;

        /**
         * 点击事件
         */
        private View.OnClickListener onClickListener;

        /**
         * Creates a switch row. checkItem keeps its default true, so the adapter shows the on/off
         * image and routes taps to the listener.
         */
        public SettingModel(String text, boolean result,
                            OnSettingChangeListener onSettingChangeListener) {
            super();
            this.text = text;
            this.result = result;
            this.onSettingChangeListener = onSettingChangeListener;
        }

        /**
         * Creates an action row. With checkItem false the adapter hides the image and sets the
         * click listener on the whole row.
         */
        public SettingModel(String text, View.OnClickListener onClickListener) {
            super();
            this.text = text;
            this.checkItem = false;
            this.onClickListener = onClickListener;
        }

    }

    /**
     * 列表填充适配器
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Built once in the constructor and never rebuilt, so labels picked from state at build
         * time stay as they are while the screen is open.
         */
        private List<SettingModel> mDatas;

        /**
         * Calls the outer activity's getSettingDatas, so the adapter can only be created from a
         * live activity instance, as onCreate does.
         */
        public MyAdapter() {
            mDatas = getSettingDatas();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public SettingModel getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Inflates and tags a new row only when there is no view to recycle; otherwise it
            // reuses the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(DeveloperSettingActivity.this).inflate(
                        R.layout.a_developer_setting_item, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView
                        .findViewById(R.id.p_item_txt);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SettingModel item = getItem(position);
            if (item.checkItem) {
                // A label such as "X#new#" is shown as "X  ", with the settings_new badge drawn at
                // the right.
                if (item.text.contains("#new#")) {
                    holder.textView.setText(item.text.replace("#new#", "  "));
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.settings_new, 0);
                } else {
                    // Clears compound drawables because a recycled row may still carry the badge
                    // from the "#new#" row.
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            0, 0);
                    holder.textView.setText(item.text);
                }

                // Sets the icon from the stored state, so a rebound row shows the state most
                // recently returned by its handler.
                if (item.result)
                    holder.imageView.setBackgroundResource(R.drawable.icon_open);
                else
                    holder.imageView
                            .setBackgroundResource(R.drawable.icon_closed);
                holder.imageView.setVisibility(View.VISIBLE);
                // Clears any row click left by a recycled action row, so a switch row only reacts
                // to taps on its image.
                convertView.setOnClickListener(null);
                final ViewHolder tempHolder = holder;
                // Binds a new listener on each getView, capturing this item and holder. A tap
                // calls the handler with the negated state, stores its return value and updates
                // the icon directly without notifying the adapter. For example, result false calls
                // handler(true); if that returns true, icon_open is shown.
                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        item.result = item.onSettingChangeListener
                                .handler(!item.result);
                        if (item.result)
                            tempHolder.imageView
                                    .setBackgroundResource(R.drawable.icon_open);
                        else
                            tempHolder.imageView
                                    .setBackgroundResource(R.drawable.icon_closed);
                    }
                });
            } else {
                // Action row: hide the switch image and let the whole row handle the click through
                // the model's listener.
                holder.textView.setText(item.text);
                holder.imageView.setVisibility(View.GONE);
                convertView.setOnClickListener(item.onClickListener);
            }

            return convertView;
        }
    }
}
