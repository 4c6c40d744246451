/*
 * Maps role strings to one of two identities, stores them, and logs page entry per role.
 * role2identity returns seller only for "seller", and buyer for "buyer", "seller_guide" and any
 * other or null role. setIdentity saves the raw role and writes the mapped identity as an
 * upper-case actor value. pageEnter picks a tracking page name for each known role.
 */
package com.alibaba.wireless.workbench;

import android.app.Activity;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.myali.MyAliTools;

public class IdentityCenter {

    /**
     * Role extends Identity to inherit BUYER and SELLER, so Role.BUYER and Identity.BUYER are the
     * same constant.
     */
    public static class Role extends Identity {
        public static final String SELLER_GUIDE = "seller_guide";
    }

    public static class Identity {
        public static final String BUYER = "buyer";
        public static final String SELLER = "seller";
    }

    private static final String WORKBENCH_BUYER = "workbench_buyer";
    private static final String WORKBENCH_SELLER = "workbench_seller";
    private static final String WORKBENCH_SELLER_GUIDE = "workbench_seller_guide";

    public static String role2identity(String role) {
        if (Role.BUYER.equals(role)) {
            return Role.BUYER;
        }
        if (Role.SELLER_GUIDE.equals(role)) {
            return Role.BUYER;
        }
        if (Role.SELLER.equals(role)) {
            return Role.SELLER;
        }
        // Fallback for null or unknown roles; for example "admin" maps to buyer.
        return Role.BUYER;
    }

    public static void setIdentity(String role) {
        String identity = role2identity(role);
        // The raw role is stored, not the mapped identity, so "seller_guide" stays distinct from
        // "buyer" in settings.
        WorkbenchSettings.putRole(role);
        // role2identity returns only "buyer" or "seller", so exactly one of these branches writes
        // the actor value.
        if( "seller".equals(identity) ) {
            MyAliTools.writeUserConfigration("mKey_actor", "SELLER");
        } else if( "buyer".equals(identity) ) {
            MyAliTools.writeUserConfigration("mKey_actor", "BUYER");
        }
    }

    public static void pageEnter(Activity activity, String role) {
        // Unlike role2identity, unknown or null roles send no page event here; only this debug
        // line is written.
        Log.d("IWorkbench", "pageenter - " + role);
        if (Role.SELLER.equals(role)) {
            UTLog.pageEnter(activity, WORKBENCH_SELLER);
        } else if (Role.BUYER.equals(role)) {
            UTLog.pageEnter(activity, WORKBENCH_BUYER);
        } else if (Role.SELLER_GUIDE.equals(role)) {
            UTLog.pageEnter(activity, WORKBENCH_SELLER_GUIDE);
        }
    }
}
