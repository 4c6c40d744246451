/*
 * Shows a centered popup with a supplier's QR code image and lets the user save the rendered QR
 * area as a JPEG in external storage and the gallery, or follow a redirect link. setData must run
 * after onCreateContentView, because it binds the image into the view inflated there. A save tap
 * goes onClick, then the storage permission request, then save, then checkQRCode. checkQRCode
 * consults a per-supplier cache of md5 and path entries kept in a private file, and calls
 * viewSaveToImage only when no usable entry exists. The qrCodes map and the qrCodePath field carry
 * this state between taps within one popup instance.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.flowgateway.outflow.OutFlowManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SupplierQrPopupWindow extends BasePopupWindow implements View.OnClickListener{

    private View contentView;
    private String qrCodeURL;
    private String msRedirectUrl;
    private String supplierLoginId;
    /**
     * Absolute path of the image last saved or reused; once set, save() reports it as already
     * saved without consulting the cache or the file again.
     */
    private String qrCodePath;
    /**
     * Cache keyed by supplier login id, each value being the md5 of version name plus QR URL, a
     * comma, then the image path; it stays null until the first save attempt reads the private
     * file.
     */
    private Map<String, String> qrCodes;
    private View shareContent;
    private View saveZone;
    private AlibabaImageView mSupplierQRCode;
    /**
     * Name of the app-private file that persists qrCodes across popup instances.
     */
    private final String QR_CODE_SHARE_FILE_NAME = "1688qrCodeShare";


    public SupplierQrPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.live_pop_qr,null);
        shareContent = contentView.findViewById(R.id.ll_supplier_qr_code);
        saveZone = contentView.findViewById(R.id.save_zone);
        mSupplierQRCode = (AlibabaImageView) contentView.findViewById(R.id.iv_supplier_qr_code);
        contentView.findViewById(R.id.btn_save_qr_code).setOnClickListener(this);
        contentView.findViewById(R.id.btn_close_qr_code).setOnClickListener(this);
        Button btnEntry = (Button) contentView.findViewById(R.id.to_micro_supply);
        Button btnSave = (Button) contentView.findViewById(R.id.btn_save_qr_code);
        // When AndroidUtils.isCyb() is true or installedCyb is false, the entry button is hidden
        // and the save button alone spans the popup width (68% of the screen, as in layoutParams)
        // minus 30dp.
        if (AndroidUtils.isCyb() || !AndroidUtils.installedCyb(mContext)){
            btnEntry.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = btnSave.getLayoutParams();
            params.width =  (int) (0.68F * DisplayUtil.getScreenWidth()) - DisplayUtil.dipToPixel(30f);
            btnSave.setLayoutParams(params);
        }else {
            // Otherwise both buttons split the width: on a 1080px screen where 40dp is 120px, 0.68
            // * 1080 gives 734, minus 120 is 614, so each button gets 307px.
            int itemWidth = ((int) (0.68F * DisplayUtil.getScreenWidth()) - DisplayUtil.dipToPixel(40f));
            int newWidth = (int) (itemWidth * 0.5F);
            ViewGroup.LayoutParams params = btnSave.getLayoutParams();
            params.width = newWidth;
            btnSave.setLayoutParams(params);
            ViewGroup.LayoutParams entryParams = btnEntry.getLayoutParams();
            entryParams.width = newWidth;
            btnEntry.setLayoutParams(entryParams);
            btnEntry.setVisibility(View.VISIBLE);
            // Only this branch gives the entry button a click listener, so the to_micro_supply
            // case in onClick fires only while that button is visible.
            btnEntry.setOnClickListener(this);
        }
        return contentView;
    }

    @Override
    public void layoutParams(Context context, WindowManager.LayoutParams params, boolean isInputFromBottom) {
        params.gravity = Gravity.CENTER;
        // The button widths computed in onCreateContentView are derived from this same 68%
        // fraction.
        params.width = (int) (0.68F * DisplayUtil.getScreenWidth());
    }

    /**
     * Stores the values later clicks rely on and binds the QR image into mSupplierQRCode, which is
     * assigned in onCreateContentView; an empty URL leaves the image unbound.
     */
    public void setData(String supplierLoginId, String qrCodeURL, String redirectUrl){
        this.qrCodeURL = qrCodeURL;
        this.msRedirectUrl = redirectUrl;
        this.supplierLoginId = supplierLoginId;
        ImageService imageService = ServiceManager.get(ImageService.class);
        if (!TextUtils.isEmpty(this.qrCodeURL)){
            imageService.bindImage(mSupplierQRCode, this.qrCodeURL);
        }
    }

    /**
     * Dispatches by view id: save goes through the permission flow, close dismisses and logs a
     * click, and the entry button hands msRedirectUrl to OutFlowManager only when it is non-empty.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save_qr_code){
            saveBeforePermission();
        }else if (id == R.id.btn_close_qr_code){
            dismiss();
            UTLog.pageButtonClickExt("Live_LiveRoomCyb_Close",UTCoreTypes.getUtArgs());
        }else if (id == R.id.to_micro_supply){
            if (!TextUtils.isEmpty(msRedirectUrl)){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(msRedirectUrl);
                OutFlowManager manager = OutFlowManager.getInstance();
                manager.tryOutFlow(uri);
            }
        }
    }

    /**
     * Storage permission is requested because viewSaveToImage writes under the external storage
     * directory; granting runs save(), denying shows a toast posted through Handler_.
     */
    private void saveBeforePermission() {

        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .setDescStr("\u4e3a\u4e86\u4f7f\u7528\u4e8c\u7ef4\u7801\u4fdd\u5b58\u670d\u52a1\uff0c\u9700\u8981\u83b7\u5f97\u5b58\u50a8\u6743\u9650")
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        save();
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("\u7f3a\u5c11\u5fc5\u8981\u6743\u9650");
                    }
                });

            }
        }).execute();
    }

    /**
     * A null path from checkQRCode means the image could not be written, which is reported as
     * failure; the click is logged whichever branch runs.
     */
    private void save(){
        // A non-empty qrCodePath means this popup already saved or found the image, so neither the
        // cache nor the disk is checked again.
        if (TextUtils.isEmpty(qrCodePath)){
            String path = checkQRCode(qrCodeURL, saveZone,supplierLoginId);
            if (!TextUtils.isEmpty(path)) {
                ToastUtil.showToast("\u4eb2\uff0c\u4fdd\u5b58\u4e8c\u7ef4\u7801\u6210\u529f");
            } else {
                ToastUtil.showToast("\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            }
        }else {
            ToastUtil.showToast("\u4eb2\uff0c\u4e8c\u7ef4\u7801\u5df2\u4fdd\u5b58");
        }
        UTLog.pageButtonClickExt("Live_LiveRoomCyb_SavePic", UTCoreTypes.getUtArgs());
    }


    /**
     * 检查此供应商之前是否已经生成了二维码并保存到本地
     * @param url 二维码地址
     * @param view 需要保存的view
     * @param supplierLoginId 供应商的loginId
     * @return 二维码图片路径
     */
    private String checkQRCode(String url,View view,String supplierLoginId) {
        // The cache file is read only on the first call per popup; a missing, unreadable or empty
        // file starts an empty map.
        if (qrCodes == null){
            String qrCodesStr = readQRCodesFile();
            if (TextUtils.isEmpty(qrCodesStr)) {
                qrCodes = new HashMap<>();
            } else {
                qrCodes = getQRCodesMap(qrCodesStr);
            }
        }
        boolean containsKey = qrCodes.containsKey(supplierLoginId);
        if (containsKey){//如果缓存中包含当前供应商
            // A value that does not split into exactly two parts is treated as unusable, and
            // regeneration then overwrites that entry.
            String[] split = qrCodes.get(supplierLoginId).split(",");
            if (split.length == 2){
                String qrCodePath = split[1];
                File file = new File(qrCodePath);
                String md5 = split[0];//获取之前保存的md5和filePath，用于二维码比较
                // The hash mixes the app version name with the URL, so either a changed QR URL or
                // an app update makes the stored md5 differ.
                String supplierMd5 = getMD5(url);
                //md5比较相同，文件存在，不需要重新生成二维码，直接返回路径
                if (md5.equals(supplierMd5)){
                    if(file.exists()) {
                        // Reusing a matching file that still exists records its path without
                        // writing anything.
                        this.qrCodePath = qrCodePath;
                        return this.qrCodePath;
                    }else {
                        //如果md5相同但是文件不存在，重新view转bitmap，保存
                        return viewSaveToImage(url,view,supplierLoginId);
                    }
                }else {//md5比较后不相同，说明此供应商的二维码已经更新，删除该供应商的缓存数据，删除本地文件，重新生成view转bitmap
                    if (file.exists()) {
                        file.delete();// 删除原文件
                    }
                    // The stale entry is removed and the file rewritten first; viewSaveToImage
                    // then puts and persists the new entry.
                    qrCodes.remove(supplierLoginId);
                    String data = qrCodesMapToJsonStr(qrCodes);
                    writeQRCodesFiles(data);
                    //删除后重新生成二维码图片，保存到缓存中
                    return viewSaveToImage(url,view,supplierLoginId);
                }
            }else {
                return viewSaveToImage(url,view,supplierLoginId);
            }
        }else {
            return viewSaveToImage(url,view,supplierLoginId);
        }
    }


    /**
     * view转为image并保存，返回文件路径
     */
    private String viewSaveToImage(String url,View view,String supplierLoginId) {

        // The drawing cache of the given view is enabled only long enough to snapshot it into a
        // bitmap.
        view.setDrawingCacheEnabled(true);
        //设置缓存,给定一个源bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        //设置空，释放内存
        Bitmap conformBitmap = toConformBitmap(getContext().getResources().getColor(android.R.color.transparent), bitmap);
        //生成路径
        File sdCardDir = new File(Environment.getExternalStorageDirectory(), "1688_qr_code");
        if (!sdCardDir.exists()) {
            sdCardDir.mkdir();
        }
        //文件名
        String fileName = supplierLoginId + ".jpg";
        //文件
        File destFile = new File(sdCardDir, fileName);
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(destFile);
            //压缩文件
            conformBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();

        } catch (IOException e) {
            e.printStackTrace();
            bitmap.recycle();
            conformBitmap.recycle();
            return null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //保存到相册
        try {
            // Inserting into MediaStore makes the image visible in the gallery; a failure here is
            // only logged and the save still returns the path.
            MediaStore.Images.Media.insertImage(getContext().getContentResolver(), destFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        qrCodePath = destFile.getAbsolutePath();

        // A media scanner broadcast for the same file is also posted through Handler_.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
            }
        });
        // checkQRCode sets qrCodes before calling here, so the new md5 and path are recorded and
        // the whole map is rewritten to the private file.
        if (qrCodes != null){
            qrCodes.put(supplierLoginId, getMD5(url)+","+qrCodePath);
            //更新缓存信息
            String data = qrCodesMapToJsonStr(qrCodes);
            writeQRCodesFiles(data);
        }


        // Both bitmaps are recycled once the file is written; the popup keeps neither.
        bitmap.recycle();
        conformBitmap.recycle();
        return qrCodePath;
    }

    /**
     * 将源bitmap绘制到以defaultColor为底色的新bitmap上
     * @param defaultColor 底色
     * @param src 源bitmap
     * @return 新bitmap
     */
    private Bitmap toConformBitmap(int defaultColor, Bitmap src) {
        Paint paint = new Paint();
        paint.setColor(defaultColor);
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0f, 0f, bitmap.getWidth(), bitmap.getHeight(), paint);
        // The new bitmap has the same height as src, so the offset (height - src.getHeight())/2
        // evaluates to 0 and src is drawn at the top-left over the filled background.
        canvas.drawBitmap(src, 0f, (height - src.getHeight())/2, null);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Returns the whole cache file as text, or null when the file is absent or reading throws;
     * bytes are decoded with the platform default charset, as writeQRCodesFiles encodes them.
     */
    private String readQRCodesFile() {
        File file = new File(getContext().getFilesDir() + "/" + QR_CODE_SHARE_FILE_NAME);
        if (!file.exists()) {
            return null;
        }

        FileInputStream fileInputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            fileInputStream = getContext().openFileInput(QR_CODE_SHARE_FILE_NAME);
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;

            while ((len = fileInputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 字符串形式的map转HashMap对象，字符串格式见qrCodesMapToJsonStr
     * @param qrCodesStr 字符串 map
     * @return key为供应商loginId，value为md5+","+filePath
     */
    private Map getQRCodesMap(String qrCodesStr) {
        // Worked example: "k1":"m1,p1","k2":"m2,p2} loses its first and last characters, giving
        // k1":"m1,p1","k2":"m2,p2. Splitting on the quoted comma gives k1":"m1,p1 and k2":"m2,p2,
        // and each piece then splits on the quoted colon into key and value.
        String substring = qrCodesStr.substring(1, qrCodesStr.length() - 1);
        String[] split = substring.split("\\\",\\\"");
        Map map = new HashMap();
        for (int i =0;i<split.length;i++){
            String[] s = split[i].split("\\\":\\\"");
            map.put(s[0],s[1]);
        }
        return map;
    }


    /**
     * 获取md5值,以此判断二维码是否发生改变
     * 如果此二维码跟之前缓存的相同，直接返回原来生成的路径，避免重复生成二维码图片和更新qrcodes缓存文件
     * @param costomStr 作为关键因子传入的二维码URL
     * @return md5值，出错时为空字符串
     */
    private String getMD5(String costomStr) {
        //版本号+二维码URL
        String singleStr = AppUtil.getVersionName() + costomStr;
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(singleStr.getBytes("UTF-8"));
            byte[] encryption = md5.digest();
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                // Integer.toHexString drops leading zeros, so a byte 0x0a yields "a" and gets a
                // "0" prefix to become "0a", keeping every byte at two hex digits and the result
                // at 32 characters.
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }
            return strBuf.toString();
        } catch (NoSuchAlgorithmException e) {

            return "";
        } catch (UnsupportedEncodingException e) {

            return "";
        }
    }


    /**
     * 缓存数据格式：去掉开头的{和末尾的"后为 "key":"value","key":"value}
     * key:供应商loginid
     * value:md5+","+filePath
     * map为空时返回"null"
     * @param qrCodes 缓存map
     * @return 缓存字符串
     */
    private String qrCodesMapToJsonStr(Map<String, String> qrCodes) {
        if (qrCodes == null || qrCodes.isEmpty()){
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        Iterator iterator = qrCodes.keySet().iterator();
        while (iterator.hasNext()){
            builder.append("\"");
            Object key = iterator.next();
            builder.append(key);
            builder.append("\":\"");
            String md5FilePath = qrCodes.get(key);
            builder.append(md5FilePath);
            builder.append("\",");
        }
        // For two entries the builder holds {"k1":"v1","k2":"v2", and keeping characters 1 to
        // length-2 drops the leading brace and the trailing quote and comma, giving
        // "k1":"v1","k2":"v2 before the brace is appended.
        String substring = builder.substring(1, builder.length() - 2);//去除第一位{和最后两位
        builder = new StringBuilder(substring);
        builder.append("}");
        return  builder.toString();
    }

    /**
     * 将缓存字符串写入私有文件
     * @param argsStr 缓存字符串
     */
    private void writeQRCodesFiles(String argsStr) {
        FileOutputStream fileOutputStream = null;
        try {
            // MODE_PRIVATE replaces the whole file with the new text, encoded in the platform
            // default charset; errors are only logged.
            fileOutputStream = getContext().openFileOutput(QR_CODE_SHARE_FILE_NAME, Context.MODE_PRIVATE);
            fileOutputStream.write(argsStr.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
