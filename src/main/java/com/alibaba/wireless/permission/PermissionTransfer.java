/*
 * Builds the explanation text shown with a permission prompt by mapping each permission name to a
 * fixed message. The messages are used only when the running app's package name equals one
 * hard-coded value; otherwise, or when no listed permission has a message, the caller's explain
 * string comes back unchanged.
 */
package com.alibaba.wireless.permission;

import android.content.Context;

import java.util.HashMap;

public class PermissionTransfer {

    /**
     * Keys are full permission names; some keys share one message, such as the two location
     * permissions.
     */
    private HashMap<String,String> permissionsMap = new HashMap<String, String>();

    public PermissionTransfer() {

        permissionsMap.put("android.permission.READ_CONTACTS", "“手机阿里”想访问您的通讯录，为了帮您找到亲友中谁也在淘宝一起买买买");

        permissionsMap.put("android.permission.CAMERA", "“手机阿里”想访问您的相机，为了帮您扫描二维码或商品和互动等功能");

        permissionsMap.put("android.permission.READ_PHONE_STATE", "“手机阿里”想访问您的电话状态，为了帮您提供个性化服务");

        permissionsMap.put("android.permission.WRITE_EXTERNAL_STORAGE", "“手机阿里”想访问您的手机存储，为了把图片等资源保存到您的手机");

        permissionsMap.put("android.permission.ACCESS_COARSE_LOCATION", "“手机阿里”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");

        permissionsMap.put("android.permission.ACCESS_FINE_LOCATION", "“手机阿里”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");

        permissionsMap.put("android.permission.RECORD_AUDIO", "“手机阿里”想访问您的麦克风，为了帮您用语音搜索卖家商品等功能");

        permissionsMap.put("android.permission.READ_EXTERNAL_STORAGE", "“手机阿里”想访问您的手机存储，为了把图片等资源保存到您的手机");

        permissionsMap.put("android.permission.WRITE_MEDIA_STORAGE", "“手机阿里”想访问您的手机存储，为了把图片等资源保存到您的手机");

        permissionsMap.put("android.permission.GET_ACCOUNTS","“手机阿里”想访问您的手机账号列表，为了将您的淘宝账号保存在您的手机");
    }

    /**
     * Joins the messages of known permissions with newlines in input order, skipping null and
     * unmapped entries; {CAMERA, an unmapped name, RECORD_AUDIO} gives two lines, and a repeated
     * permission repeats its line.
     */
    public String transfer(Context context, String[] permissions, String explain) {
        if ("com.alibaba.wireless".equals(context.getPackageName())) {
            StringBuilder sb = new StringBuilder();
            for (String permission : permissions) {
                if(permission != null) {
                    String value = permissionsMap.get(permission);
                    if (value != null) {
                        if (sb.length() != 0) {
                            sb.append("\n");
                            sb.append(value);
                        } else {
                            sb.append(value);
                        }
                    }
                }
            }
            if (sb.length() != 0) {
                return sb.toString();
            }
        }
        return explain;
    }
}
