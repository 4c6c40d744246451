/*
 * Tracks a session id, a per-page id and a stack of visited pages, and adds them to tracking
 * properties according to the A/B group that Valve returns at construction. Lifecycle callbacks
 * drive the state. onAppForground and onAppBackground control the session id. onPageEnter sets the
 * page id and pushes a PageInfo, and onPageLeave fills in that entry's page name and spm.
 * onActivityDestroy drops the entries of a finished activity. attachSessionData then reads the
 * shared fields and, for event "2001", renders the stack through getActivityStackInfo.
 */
package com.alibaba.wireless.ut.session;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wireless.ut.session.abtest.AllOpenGroup;
import com.alibaba.wireless.ut.session.abtest.BackUpGroup;
import com.alibaba.wireless.ut.session.abtest.E1Group;
import com.alibaba.wireless.ut.session.abtest.E2Group;
import com.alibaba.wireless.ut.session.abtest.E3Group;
import com.alibaba.wireless.ut.session.abtest.ISessionAB;
import com.alibaba.wireless.ut.session.abtest.TestABConstant;
import com.alibaba.wireless.valve.Valve;
import com.ut.mini.UTPageHitHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * AB测上线，统计跳转路径和session。
 *
 */
public class SessionTrackManager {

    /**
     * Created eagerly, so the Valve registration and lookup in the constructor run when the class
     * is first loaded.
     */
    private static SessionTrackManager instance = new SessionTrackManager();

    /**
     * Zero until onAppBackground runs, so the first onAppForground sees a gap far above ten
     * minutes and creates a session.
     */
    private long lastBackgroundTimeStamp;
    /**
     * Both ids come from generateId. Being volatile, a write made by a lifecycle callback is
     * visible to a thread that later reads it in attachSessionData.
     */
    private volatile long sessionId;
    private volatile long pageId;

    /**
     * Oldest page first, with the last element as the current top page; onPageEnter caps the size
     * at stackSize.
     */
    private List<PageInfo> activityStack = new ArrayList<>();
    /**
     * First entry whose name and spm were filled in onPageLeave. Leaving a later entry equal to it
     * (per PageInfo.equals) resets the stack to one element.
     */
    private PageInfo rootPage;
    /**
     * Default cap, replaced by the group's stack_max when Valve returns a group.
     */
    private int stackSize = 20;
    private ISessionAB abTest;

    public static SessionTrackManager getInstance() {
        return instance;
    }

    /**
     * Registers the five groups with Valve, then asks for the group under this component and
     * module. If none comes back, abTest stays null and attachSessionData adds nothing.
     */
    private SessionTrackManager() {
        Valve.put(new AllOpenGroup());
        Valve.put(new E1Group());
        Valve.put(new E2Group());
        Valve.put(new E3Group());
        Valve.put(new BackUpGroup());
        abTest = (ISessionAB) Valve.get(TestABConstant.COMPONENT_NAME, TestABConstant.MODULE_NAME);
        if (abTest != null) {
            stackSize = abTest.stackSize;
        }
    }

    /**
     * The threshold is 600,000 ms: returning after 9 minutes keeps the id, while returning after
     * 11 minutes creates a new one.
     */
    public void onAppForground() {
        // 后台超过10分钟后回到前台，重新生成session
        if (System.currentTimeMillis() - lastBackgroundTimeStamp > 1000 * 60 * 10) {
            sessionId = generateId();
        }
    }

    public void onAppBackground() {
        lastBackgroundTimeStamp = System.currentTimeMillis();
    }

    /**
     *
     * @param pageObj Activity 或者 Fragment
     */
    public void onPageEnter(Object pageObj) {
        // pageId changes on every call, including skipped pages, because it is set before any
        // check.
        try {
            pageId = generateId();
            String activityId = getActivityId(pageObj);
            if (activityId.contains("LauncherActivity") || activityId.contains("LandingActivity")) {
                return;
            }
            UTPageHitHelper.UTPageStateObject utPageStateObject = UTPageHitHelper.getInstance().
                    getOrNewUTPageStateObject(pageObj);
            // Pages that UT reports as returned to (and not frames) are already on the stack. They
            // are pushed again only when the private mIsSkipBack flag, read by reflection, is
            // true; if that field is missing, the exception lands in the catch and nothing is
            // pushed.
            if (utPageStateObject.mIsBack && !utPageStateObject.mIsFrame) {
                Field field = utPageStateObject.getClass().getDeclaredField("mIsSkipBack");
                field.setAccessible(true);
                boolean isSkipBack = (Boolean) field.get(utPageStateObject);
                if (!isSkipBack) {
                    return;
                }
            }

            if (activityStack.size() > 0) {
                PageInfo topPage = activityStack.get(activityStack.size() - 1);

                // An entry whose spm is already set has been left, so entering the same instance
                // again pushes a new entry.
                if (activityId.equals(topPage.activityId) && TextUtils.isEmpty(topPage.spm)) {
                    // 栈顶已是同一个尚未离开的页面，不重复入栈
                    return;
                }
            }
            PageInfo pageInfo = new PageInfo(activityId);
            activityStack.add(pageInfo);
            // Trims from the bottom: with stackSize 20, the 21st push drops index 0, the oldest
            // page.
            if (activityStack.size() > this.stackSize) {
                activityStack.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param pageObj Activity 或者 Fragment
     * @param pageName 页面名称
     * @param properties 属性
     */
    public void onPageLeave(Object pageObj, String pageName, Map<String, String> properties) {
        // Only the top entry is updated, and only when pageObj is that same instance by
        // getActivityId; leaving a page lower in the stack changes nothing.
        if (activityStack.size() > 0) {
            PageInfo topPage = activityStack.get(activityStack.size() - 1);
            if (topPage == null) {
                return;
            }
            String activityId = getActivityId(pageObj);
            if (!activityId.equals(topPage.activityId)) {
                return;
            }
            // The fields are filled once, so a later leave of the same entry keeps the first name
            // and spm.
            if (TextUtils.isEmpty(topPage.pageName) && TextUtils.isEmpty(topPage.spm)) {
                topPage.pageName = pageName;
                String spm = properties.get("spm-cnt");
                topPage.spm = spm;
                if (rootPage == null) {
                    rootPage = topPage;
                }

                // 回到根页面时，清空栈只保留根页面
                if (activityStack.size() > 1 && topPage.equals(rootPage)) {
                    activityStack.clear();
                    activityStack.add(topPage);
                }
            }
        }
    }

    /**
     * Removes every entry with this activity's id, wherever it sits; fragment entries have their
     * own class name and hash, so they stay.
     */
    public void onActivityDestroy(Activity activity) {
        if (activityStack.size() > 0) {
            String activityId = getActivityId(activity);
            Iterator<PageInfo> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                if (activityId.equals(iterator.next().activityId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Whole seconds since the epoch, so 5,999 ms gives 5 and two ids made within one second are
     * equal.
     */
    private long generateId() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 根据开关配置，自动加上session , pageId , stack
     */
    public Map<String, String> attachSessionData(String UTEventId, Map<String, String> properties) {
        if (properties == null) {
            properties = new HashMap<>();
        }
        if (abTest != null && abTest.trackSession) {
            properties.put("cbu_session_id", "" + sessionId);
        }
        if (abTest != null && abTest.trackPage) {
            properties.put("cbu_page_id", "" + pageId);
        }

        // The stack is attached only for event "2001", because building it walks the whole stack.
        if (abTest != null && abTest.trackStack && "2001".equals(UTEventId)) {
            String activityStackInfo = getActivityStackInfo();
            properties.put("cbu_session_stack", activityStackInfo);
        }
        return properties;
    }

    /**
     * Walks the stack from top to bottom and joins "spm@pageName" pieces with '^', collapsing runs
     * of equal entries into one piece with a ":count" suffix. For example, bottom-to-top [A, B, B,
     * B] yields "spmB@B:3^spmA@A".
     */
    private String getActivityStackInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            PageInfo lastPageInfo = null;

            int duplicatePageCount = 1;
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                PageInfo pageInfo = activityStack.get(i);
                // Entries that have not been left yet have no name or spm, so they are left out.
                if (pageInfo == null || TextUtils.isEmpty(pageInfo.pageName) || TextUtils
                        .isEmpty(pageInfo.spm)) {
                    continue;
                }
                // Placeholder SPMs whose B, C and D positions are zero are skipped as well.
                if ("a262eq.0.0.0".equals(pageInfo.spm) || "0.0.0.0".equals(pageInfo.spm)) {
                    continue;
                }
                // Skipped entries do not reset lastPageInfo, so equal pages separated only by
                // skipped entries still merge.
                if (lastPageInfo != null && lastPageInfo.equals(pageInfo)) {
                    duplicatePageCount++;
                    // From the third repeat on, the previous ":n" is cut at the last ':' before
                    // the new count is added, so B,B,B ends as ":3" and not ":2:3".
                    if (duplicatePageCount > 2) {
                        int pos = stringBuilder.toString().lastIndexOf(":");
                        stringBuilder.delete(pos, stringBuilder.length());
                    }
                    stringBuilder.append(":").append(duplicatePageCount);
                } else {
                    duplicatePageCount = 1;
                    stringBuilder.append("^").append(pageInfo.spm).append("@")
                                 .append(pageInfo.pageName);
                }

                lastPageInfo = pageInfo;
            }

            // Every piece starts with '^', so dropping the first one leaves separators only
            // between pieces.
            if (stringBuilder.length() > 0 && stringBuilder.charAt(0) == '^') {
                stringBuilder.deleteCharAt(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * The simple class name plus the hash, for example "MainActivity_12345", so two instances of
     * one class differ unless their hashCode values match.
     */
    private String getActivityId(Object activityObj) {
        return activityObj.getClass().getSimpleName() + "_" + activityObj.hashCode();
    }

    /**
     * One stack entry: activityId is set on enter, and pageName and spm are set on the first
     * matching leave.
     */
    private static class PageInfo {

        public PageInfo(String activityId) {
            this.activityId = activityId;
        }

        public String activityId;
        public String pageName;
        public String spm;

        /**
         * Two SPMs match when they are equal, or when both have at least four dot parts, the same
         * first part and the same second part up to its '/'. For example, "a.b/1.c.d" matches
         * "a.b/2.x.y". If a second part has no '/', substring throws, the catch logs it and the
         * result is false.
         */
        private static boolean isSpmEqual(String pre, String cur) {
            if (TextUtils.isEmpty(pre) || TextUtils.isEmpty(cur)) {
                return false;
            }
            if (pre.equals(cur)) {
                return true;
            }
            // A位相同且B位去掉版本号后相同时，表示页面相同
            try {
                String[] preSpm = pre.split("\\.");
                String[] curSpm = cur.split("\\.");
                if (preSpm.length >= 4 && curSpm.length >= 4) {
                    if (preSpm[0].equals(curSpm[0])) {
                        String preSpmC = preSpm[1];
                        String curSpmC = curSpm[1];
                        if (preSpmC.substring(0, preSpmC.indexOf("/")).equals(curSpmC.substring(0, curSpmC
                            .indexOf("/")))) {
                            return true;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            PageInfo pageInfo = (PageInfo) o;

            if (pageName != null ? !pageName.equals(pageInfo.pageName) : pageInfo.pageName != null) {
                return false;
            }
            if (spm != null) {
                return isSpmEqual(spm, pageInfo.spm);
            } else {
                return pageInfo.spm == null;
            }

        }

        @Override
        public int hashCode() {
            int result = activityId != null ? activityId.hashCode() : 0;
            result = 31 * result + (pageName != null ? pageName.hashCode() : 0);
            result = 31 * result + (spm != null ? spm.hashCode() : 0);
            return result;
        }
    }

}
