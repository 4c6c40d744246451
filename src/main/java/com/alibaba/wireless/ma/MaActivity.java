/*
 * Runs a live QR code scanner on a SurfaceView and also decodes codes from a picked photo, passing
 * both kinds of result to handleMaResult. onResume and surfaceCreated both start the camera
 * permission check. Once permission is granted, the scan service is created once, the camera
 * handler is opened with bqcCallback, and scanning is enabled. The preview is attached only when
 * both the service has reported its parameters and the surface exists, in whichever order they
 * arrive, and the recognition engine is then registered on a pool thread. Live results switch
 * scanning off before being handed on, onPause closes and releases the camera, and onDestroy shuts
 * down the service and the receiver.
 */
package com.alibaba.wireless.ma;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.ma.listener.IGetBitmapCallback;
import com.alibaba.wireless.ma.ui.ViewfinderTaobaoView;
import com.alibaba.wireless.ma.v2.MPaasScanServiceFactory;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.alipay.ma.MaLogger;
import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MaEngineService;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own surface callback, viewfinder button listener and engine result callback, so
 * all three flows share the flags below.
 */
public class MaActivity extends AlibabaBaseLibActivity implements SurfaceHolder.Callback, ViewfinderTaobaoView.BtnClickListener, MaScanCallback {

    /**
     * Handle received in onParametersSetted and passed to release in onPause; it stays -1 if the
     * camera never reported its parameters.
     */
    private long pcode = -1;

    private static final String SCAN_TYPE = "MA"; // 扫码类型

    /**
     * Set to ON_RESUME or ON_PAUSE by the lifecycle; only onSurfaceAvaliable reads it, to ignore
     * surface events that arrive while paused.
     */
    private int pauseOrResume = INIT;
    private static final int INIT = 0;
    private static final int ON_PAUSE = -1;
    private static final int ON_RESUME = 1;
    private ViewfinderTaobaoView finderView;
    protected SurfaceView mSurfaceView;
    /**
     * Passed to setScanEnable both when the camera starts and when the engine is registered, so a
     * false value keeps scanning disabled at both points.
     */
    protected boolean isScanEnable = true;//是否启用扫描

    /**
     * Guards initScan so the scan service and camera handler are created at most once per
     * activity, even when permission is granted again after a pause.
     */
    private boolean isScanInited = false;

    /**
     * 跳转到登录页面标志
     */
    public static final int SCAN_LOGIN_REQUEST_CODE = 0;
    /**
     * 登录成功标志
     */
    public static final int SCAN_LOGIN_RESULT_CODE_LOGIN_SUCCESS = 1;

    private static final int RESULT_CODE = 124;

    protected MPaasScanService bqcScanService;
    private CameraHandler cameraScanHandler;
    /**
     * Becomes true in onParametersSetted; surfaceCreated passes it on so the preview is configured
     * only once the service is ready.
     */
    private boolean bqcServiceSetup = false;
    /**
     * Set on a permission grant and cleared in onPause; setScanType registers the engine only
     * while it is true.
     */
    private boolean firstAutoStarted = false;
    /**
     * True while a permission task is pending, so the repeated calls from onResume and
     * surfaceCreated don't start overlapping requests.
     */
    private boolean isRequestPermission = false;
    /**
     * Set only on a grant, just before initScan runs; onPause closes the camera only when it is
     * true.
     */
    private boolean isPermissionGranted = false;
    /**
     * Set in surfaceCreated; until then onResume and onPause add and remove this activity as the
     * holder callback.
     */
    private boolean surfaceHolderCreated = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        init();
    }

    protected void initView(){
        setContentView(R.layout.v5_ma_layout);
        finderView = (ViewfinderTaobaoView) findViewById(R.id.viewfinder_view);
        finderView.setBtnClickListener(this);
        mSurfaceView = (SurfaceView)findViewById(R.id.surface_view);
        // surfaceCreated is what drives preview setup, so the callback must be registered before
        // the surface is created.
        mSurfaceView.getHolder().addCallback(this);
    }

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ADD");
        // The receiver field is assigned by its initializer before onCreate runs, so it is
        // non-null here; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(photoPickedReceiver, intentFilter);
    }

    private void checkCameraPermission() {
        // Only one permission task runs at a time; both the granted and the denied task clear this
        // flag.
        if (isRequestPermission) {
            return;
        }
        isRequestPermission = true;
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.CAMERA})
                .setDescStr("为了提供扫码服务，需要获得拍照权限。")
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
                isRequestPermission = false;
                MaLogger.d("ALIBABA_SCAN", "TaskOnPermissionGranted");
                try {
                    // Flags are set before initScan so that onPause will close the camera and
                    // setScanType will register the engine.
                    isPermissionGranted = true;
                    firstAutoStarted = true;
                    initScan();
                    // Mode 0 leaves the static CameraHandler.mConsiderContext untouched.
                    autoStartScan(0);

                } catch (Exception e) {
                    // A failure while starting is printed and otherwise ignored.
                    e.printStackTrace();
                }

            }
        }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                isRequestPermission = false;
                MaLogger.d("ALIBABA_SCAN", "TaskOnPermissionDenied");
                // If a rationale would still be shown, the user is told a permission is missing
                // and the screen closes; otherwise the user is sent toward the app's permission
                // settings.
                if (PermissionHelper.shouldShowRequestPermissionRationale(MaActivity.this, new String[]{Manifest.permission.CAMERA})) {
                    // Posted through Handler_ so the toast and finish run as a later message, not
                    // inside the denial callback.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("缺少必要权限");
                            MaActivity.this.finish();
                        }
                    });
                } else {
                    PermissionHelper.requestPermissionViaSettingScreen(MaActivity.this,
                            "未取得您的相机使用权限。请在应用权限设置中打开权限。", true);
                }
            }
        }).execute();
    }

    @Override
    public void onLedBtn() {
        //闪光灯切换
        if (this.bqcScanService != null) {
            // Reads the current torch state and sets the opposite, so each press flips it; nothing
            // happens before initScan has created the service.
            boolean isTorchOn = this.bqcScanService.isTorchOn();
            this.bqcScanService.setTorch(!isTorchOn);
            this.bqcScanService.isTorchOn();
        }
    }

    @Override
    public void onBackBtn() {
        finish();
    }

    @Override
    public void onLocalPhotoBtn() {
        // onActivityResult does not handle code 2; picked images are handled by
        // photoPickedReceiver.
        PhotoNav.goPhotoPickActivity(MaActivity.this, 2);
    }

    protected void onResume() {
        super.onResume();
        pauseOrResume = ON_RESUME;

        // Re-adds the surface callback only while no surface has been created, matching its
        // removal in onPause.
        if (!surfaceHolderCreated) {
            mSurfaceView.getHolder().addCallback(this);
            mSurfaceView.getHolder().setType(3);
        }

        // Runs on every resume; the pending-request flag and the isScanInited guard keep repeated
        // calls from duplicating work.
        checkCameraPermission();
    }

    protected void onPause() {
        super.onPause();
        pauseOrResume = ON_PAUSE;
        // Cleared so that a preview configured after this pause does not register the engine again
        // until permission is granted again.
        firstAutoStarted = false;
        if (!surfaceHolderCreated) {
            mSurfaceView.getHolder().removeCallback(this);
        }

        if (isPermissionGranted) {
            cameraScanHandler.closeCamera();
            bqcScanService.setScanEnable(false);
        }
        if (bqcScanService != null && cameraScanHandler != null) {
            // Releases with the pcode from onParametersSetted, or -1 if that callback never
            // arrived.
            cameraScanHandler.release(pcode);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (bqcScanService != null) {
            bqcScanService.serviceOut(null);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoPickedReceiver);

        MaLogger.unRegisterLogger();
        MPaasLogger.unRegisterBqcLogger();

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login for request code 0 closes the scanner, and result 1 matches the code
        // QrCodeLoginActivity sets; request code 123 re-runs the camera permission check.
        if (requestCode == SCAN_LOGIN_REQUEST_CODE && resultCode == SCAN_LOGIN_RESULT_CODE_LOGIN_SUCCESS) {
            finish();
        } else if (requestCode == 123) {
            checkCameraPermission();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including back, permission denial and login success, uses this exit
        // animation.
        overridePendingTransition(R.anim.no_anim, R.anim.out_from_left);
    }

    @Override
    public void onResultMa(MultiMaScanResult multiMaScanResult) {
        // Scanning is switched off first so that no further results arrive while this one is
        // handled.
        bqcScanService.setScanEnable(false);
        handleMaResult(multiMaScanResult);

    }

    protected boolean handleMaResult(MultiMaScanResult multiMaScanResult) {
        // Returns false without acting; it is protected so the result handling can be overridden.
        return false;
    }

    private void initScan() {
        if (isScanInited) {
            return;
        }
        isScanInited = true;
        // Parameters are set on the service after serviceInit, and the camera handler is taken
        // from the configured service.
        bqcScanService = MPaasScanServiceFactory.getMPaasScanService(this);
        bqcScanService.serviceInit(null);
        Map<String, String> preParams = new HashMap<>();
        preParams.put("scan_use_new_surface", "yes");
        bqcScanService.setServiceParameters(preParams);
        cameraScanHandler = bqcScanService.getCameraHandler();
    }

    protected void autoStartScan(int mode) {
        MaLogger.d("ALIBABA_SCAN", "autoStartScan");
        // Mode 1 sets a static flag on CameraHandler, which then stays set for later instances as
        // well.
        if (mode == 1)
            CameraHandler.mConsiderContext = true;
        Map<String, Object> cameraParams = initCameraControlParams();
        // The frame-callback flag is added on top of the fixed parameters from
        // initCameraControlParams.
        cameraParams.put("key_support_frame_callback", "yes");
        // bqcCallback receives the camera events; its onParametersSetted drives the preview setup.
        cameraScanHandler.init(this, bqcCallback, mode);
        cameraScanHandler.configAndOpenCamera(cameraParams);
        bqcScanService.setScanEnable(isScanEnable);
    }

    private Map<String, Object> initCameraControlParams() {
        MaLogger.d("ALIBABA_SCAN", "initCameraControlParams");
        Map<String, Object> camParams = new HashMap<>();
        camParams.put("support_picture_size", "no");
        camParams.put("enable_compatible", "no");
        //配置 boolean 必须是 "yes" / "no" 配置类型 数值按顺序排
        String mergedCameraParamContent = ",,,," + "yes" + ",,no," + "wx" + ",,";
        //省略扫描类型，但不能省略逗号 "yes" 表示开启 "no" 表示关闭
        camParams.put("merge_camera_param", mergedCameraParamContent);
        return camParams;
    }

    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onPickedImage(String filePath, boolean fromFile) {
            // An empty path from the picker only shows a toast; any other path is decoded in
            // onSelectPicture.
            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.showToast("未选择图片");
                return;
            }
            onSelectPicture(filePath);
        }

        @Override
        public void onClickedPosition(int position) {
        }
    };

    private BQCScanCallback bqcCallback = new BQCScanCallback() {

        @Override
        public void onParametersSetted(final long pcode) {
            MaLogger.d("ALIBABA_SCAN", "onParametersSetted");
            // Skipped while finishing; pcode and the setup flag are written on the UI thread,
            // where surfaceCreated also reads them.
            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MaActivity.this.pcode = pcode;
                        bqcServiceSetup = true;
                        // Passes surfaceHolderCreated, so if the surface does not exist yet
                        // nothing happens here and surfaceCreated completes the setup later.
                        configPreviewAndRecognitionEngine(true, surfaceHolderCreated);
                    }
                });
            }
        }

        @Override
        public void onSurfaceAvaliable() {
            MaLogger.d("ALIBABA_SCAN", "onSurfaceAvaliable");
            // While paused nothing is attached; otherwise, once the service exists, the handler is
            // told the surface is ready.
            if (pauseOrResume == ON_PAUSE) {
                return;
            }
            if (bqcScanService != null) {
                cameraScanHandler.onSurfaceViewAvailable();
            }
        }

        @Override
        public void onSurfaceUpdated() {
            MaLogger.d("ALIBABA_SCAN", "onSurfaceUpdated");
        }

        @Override
        public void onCameraOpened() {
            MaLogger.d("ALIBABA_SCAN", "onCameraOpened");
        }

        @Override
        public void onCameraErrorResult(int errorCode) {
            MaLogger.d("ALIBABA_SCAN", "onCameraErrorResult\t" + errorCode);
        }

        @Override
        public void onPreOpenCamera() {
            MaLogger.d("ALIBABA_SCAN", "onPreOpenCamera");
        }

        @Override
        public void onStartingPreview() {
            MaLogger.d("ALIBABA_SCAN", "onStartingPreview");
        }

        @Override
        public void onPreviewFrameShow() {
            MaLogger.d("ALIBABA_SCAN", "onPreviewFrameShow");
        }

        @Override
        public void onError(BQCScanError bqcScanError) {
            MaLogger.d("ALIBABA_SCAN", "onError\t" + bqcScanError.msg);
        }

        @Override
        public void onCameraAutoFocus(boolean autoFocused) {
            MaLogger.d("ALIBABA_SCAN", "onCameraAutoFocus\t" + autoFocused);

        }

        @Override
        public void onOuterEnvDetected(boolean outer) {
            MaLogger.d("ALIBABA_SCAN", "onOuterEnvDetected\t" + outer);

        }


        @Override
        public void onCameraReady() {
            MaLogger.d("ALIBABA_SCAN", "onCameraReady");
        }

        @Override
        public void onCameraClose() {
            MaLogger.d("ALIBABA_SCAN", "onCameraClose");
        }

        @Override
        public void onCameraFrameRecognized(boolean hasRes, long frameTime) {
            MaLogger.d("ALIBABA_SCAN", "onCameraFrameRecognized\t" + hasRes + "\t" + frameTime);

        }

        @Override
        public void onEngineLoadSuccess() {
            MaLogger.d("ALIBABA_SCAN", "onEngineLoadSuccess");
        }

        @Override
        public void onSetEnable() {
            MaLogger.d("ALIBABA_SCAN", "onSetEnable");
        }

        @Override
        public void onCameraManualFocusResult(boolean result) {
            MaLogger.d("ALIBABA_SCAN", "onCameraManualFocusResult\t" + result);
        }


        @Override
        public void onCameraParametersSetFailed(){
            MaLogger.d("ALIBABA_SCAN", "onCameraParametersSetFailed");
        }

        @Override
        public void onFirstFrameRecognized() {
            MaLogger.d("ALIBABA_SCAN", "onFirstFrameRecognized");
        }
    };

    /**
     * 扫码结果拦截
     */
    @Override
    public boolean onMaCodeInterceptor(List<String> codeList) {
        // Returns false for any code list.
        return false;
    }

    private void configPreviewAndRecognitionEngine(boolean isSetupReady, boolean isSurfaceChanged) {
        MaLogger.d("ALIBABA_SCAN", "configPreviewAndRecognitionEngine\t" + isSetupReady + "\t" + isSurfaceChanged);
        // Both conditions are required; for example, if parameters arrive first with no surface,
        // the call with (true, false) does nothing, and surfaceCreated later calls with (true,
        // true).
        if (isSetupReady && isSurfaceChanged) {
            bqcScanService.setDisplay(mSurfaceView);
            cameraScanHandler.onSurfaceViewAvailable();
            setScanType();

        }
    }

    private void setScanType() {
        MaLogger.d("ALIBABA_SCAN", "setScanType\t" + firstAutoStarted + "\t" + bqcScanService);
        // The engine is registered only after a grant in the current resume and while the service
        // exists, and the work runs on a pool thread.
        if (firstAutoStarted && bqcScanService != null) {
            AliThreadPool.instance().runTaskNow(new Runnable() {
                @Override
                public void run() {
                    // Registers MaEngineService under type MA with this activity as the result
                    // callback, so live results come to onResultMa.
                    bqcScanService.regScanEngine(SCAN_TYPE, MaEngineService.class, MaActivity.this);
                    bqcScanService.setScanType(SCAN_TYPE, BQCCameraParam.MaEngineType.DEFAULT);
                    bqcScanService.setScanEnable(isScanEnable);
                }
            });
        }
    }

    protected void onSelectPicture(final String filePath) {
        // The loading dialog is shown on the UI thread before decoding starts on a pool thread.
        final LoadingDialog loadingDialog = LoadingDialog.show(this, "图片处理中，请稍后。。。", true);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ImageUtils.URI2Bimap(filePath);
                // A null or empty result array shows a toast; otherwise the results are wrapped
                // and handed to handleMaResult on the UI thread, the same entry live scans use,
                // though live scanning is not disabled on this path.
                MaScanResult[] maScanResults = new MaPictureEngineServiceImpl().process(
                        bitmap, 0X0004);
                // Dismissed before the results are checked, so the dialog closes in both outcomes.
                loadingDialog.dismiss();
                if (maScanResults == null || maScanResults.length == 0) {
                    ToastUtil.showToast("无法识别到二维码");
                } else {
                    final MultiMaScanResult multiMaScanResult = new MultiMaScanResult();
                    multiMaScanResult.maScanResults = maScanResults;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleMaResult(multiMaScanResult);
                        }
                    });

                }
            }
        });
    }

    protected void getCameraBitmap(final IGetBitmapCallback getBitmapCallback) {
        // If the callback, the service or the camera is missing, nothing happens and no callback
        // is made.
        if (getBitmapCallback != null && bqcScanService != null && bqcScanService.getCamera() != null) {
            try {
                bqcScanService.getCamera().takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // The picture bytes are decoded and rotated 90 degrees with filtering, so
                        // a 1920x1080 capture becomes 1080x1920.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        Matrix m = new Matrix();
                        m.setRotate(90); // 旋转角度
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                        getBitmapCallback.onSuccess(bitmap);
                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown by the takePicture call itself reach onFailed.
                e.printStackTrace();
                getBitmapCallback.onFailed();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MaLogger.d("ALIBABA_SCAN", "surfaceCreated");
        // Marks the surface as ready before the permission check so that the grant path and
        // onParametersSetted both see it.
        surfaceHolderCreated = true;
        checkCameraPermission();
        // Completes the preview setup if the service has already reported its parameters;
        // otherwise onParametersSetted completes it.
        configPreviewAndRecognitionEngine(bqcServiceSetup, true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MaLogger.d("ALIBABA_SCAN", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MaLogger.d("ALIBABA_SCAN", "surfaceDestroyed");
    }
}
