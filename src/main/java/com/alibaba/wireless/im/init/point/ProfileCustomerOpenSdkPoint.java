/*
 * Supplies chat profiles to the message SDK from the app's own services. requestProfile turns each
 * ProfileParam into a Profile, choosing a domain per user, and keeps the profiles in a map keyed
 * by target. A background task then fills remark names and requests avatars in batches of 20. It
 * waits on a latch for every batch before posting the map's values to the callback through
 * Handler_. supportBizTypes reports the business-type codes from AliIMConstants that this provider
 * serves.
 */
package com.alibaba.wireless.im.init.point;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.init.constants.AliIMConstants;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.mtop.UserIconListResponse;
import com.alibaba.wireless.wangwang.mtop.UserTagInfo;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.taobao.message.datasdk.facade.openpoint.IProfileCustomerOpenSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.messagesdkwrapper.internal.tool.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ProfileCustomerOpenSdkPoint implements IProfileCustomerOpenSdkPoint {
    @Override
    public void onInitContext(UserContext userContext) {

    }

    @Override
    public boolean requestProfile(final List<ProfileParam> list, final DataCallback<List<Profile>> dataCallback) {

        // Keyed by target, so a later param whose target is an equal key replaces the earlier
        // profile. The userIds and domains lists, by contrast, stay index-aligned with list.
        final Map profileList = new HashMap<>();
        final List<String> userIds = new ArrayList<>();
        final List<String> domains = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ProfileParam profileParam = list.get(i);
            Profile profile = new Profile();

            String userNick = (String) profileParam.getExtInfo().get("userNick");
            // Domain rule: the default is cnalichn, or cntaobao when the nick starts with
            // cntaobao. Any non-null target type overrides both: "3" gives cntaobao and anything
            // else gives cnalichn. Example: nick "cntaobaoX" with target type "1" ends as
            // cnalichn.
            String domain = "cnalichn";
            if (userNick != null && userNick.startsWith("cntaobao")) {
                domain = "cntaobao";
            }
            if (profileParam.getTarget() != null && profileParam.getTarget().getTargetType() != null) {
                if ("3".equals(profileParam.getTarget().getTargetType())) {
                    domain = "cntaobao";
                } else {
                    domain = "cnalichn";
                }
            }
            domains.add(domain);
            profile.setBizType(profileParam.getBizType());
            profile.setNick(userNick);
            profile.setExtInfo(profileParam.getExtInfo());
            // An existing "domain" entry is kept, so the avatar lookup key below can use a
            // different domain from the one sent in the request for that user.
            if (!profile.getExtInfo().containsKey("domain")) {
                profile.getExtInfo().put("domain", domain);
            }
            profile.setTarget(profileParam.getTarget());
            profileList.put(profile.getTarget(), profile);
            userIds.add(profileParam.getTarget().getTargetId());
        }
        // One batch per full 20 params, plus one. Example: 45 params give 3 batches covering 0-20,
        // 20-40 and 40-45. Exactly 40 also gives 3, the last being subList(40, 40) and so empty. 0
        // params give one empty batch.
        final int requestCount = list.size() / 20 + 1;
        // Runs off the calling thread because it blocks on the latch until every batch has
        // answered.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                //更新备注
                ContactService.getInstance().updateRemarkNameForProfile(list, profileList);
                //更新头像
                final CountDownLatch countDownLatch = new CountDownLatch(requestCount);
                for (int i = 0; i < requestCount; i++) {
                    int curlen = 0;
                    List<String> tempIds = null;
                    List<String> tempDomain = null;
                    // Every batch but the last takes exactly 20 ids; the last takes the rest, up
                    // to list.size().
                    if (i != requestCount - 1) {
                        curlen = i * 20 + 20;
                        tempIds = userIds.subList(i * 20, curlen);
                        tempDomain = domains.subList(i * 20, curlen);
                    } else {
                        tempIds = userIds.subList(i * 20, list.size());
                        tempDomain = domains.subList(i * 20, list.size());
                        curlen = list.size();
                    }
                    RequestService.asyncRequestUserIconList(tempIds, tempDomain, new NetDataListener() {
                        @Override
                        public void onDataArrive(NetResult netResult) {

                            UserIconListResponse iconListResponse = (UserIconListResponse) netResult.getData();
                            if (iconListResponse != null && iconListResponse.getData() != null) {
                                if (iconListResponse.getData().isSuccess()) {
                                    HashMap userIconMap = iconListResponse.getData().getUserIds();

                                    // Each response is matched against all profiles, not only its
                                    // own batch, using the key targetId@domain, e.g.
                                    // "123@cntaobao".
                                    for (Object value : profileList.values()) {
                                        Profile profile = (Profile) value;
                                        UserTagInfo userTagInfo = (UserTagInfo) userIconMap.get(profile.getTarget().getTargetId()+"@"+(String) profile.getExtInfo().get("domain"));
                                        if (userTagInfo != null) {
                                            profile.setAvatarURL(userTagInfo.getIcon());
                                            // The nick is replaced only when it is exactly the
                                            // empty string, not when it is null. The display name
                                            // is filled when TextUtils.isEmpty reports it empty.
                                            if ("".equals(profile.getNick())) {
                                                profile.setNick(userTagInfo.getNick());
                                            }
                                            if (TextUtils.isEmpty(profile.getDisplayName())){
                                                 profile.setDisplayName(userTagInfo.getDisplayName());
                                            }
                                        }

                                    }
                                } else {
                                    DLog.e("Mtop", "31012", netResult != null ? netResult.toString() : "", "");
                                }
                            } else {
                                DLog.e("Mtop", "31012", netResult != null ? netResult.toString() : "", "");
                            }
                            // Counted down on success, failure and missing data alike, so a failed
                            // batch still lets await return.
                            countDownLatch.countDown();
                        }
                        @Override
                        public void onProgress(String apiKey, int progress, int total) {
                        }
                    });
                }
                // If the wait is interrupted, the stack trace is printed and the task still
                // delivers whatever avatars had arrived.
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Posted through Handler_, so onData (given a fresh list of the map's values) and
                // then onComplete run there rather than on the worker thread.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dataCallback.onData(new ArrayList<Profile>(profileList.values()));
                        dataCallback.onComplete();
                    }
                });

            }
        });


        // Returns before any profile data is delivered; results arrive only through dataCallback.
        return true;
    }

    @Override
    public List<String> supportBizTypes() {
        return allSupportBizTypes();
    }

    /**
     * Builds a new list of ten codes on each call: the SELF and CONTACTS values as literals, then
     * the eight business types.
     */
    public static List<String> allSupportBizTypes() {
        List<String> bizList = new ArrayList<>();
        bizList.add("-1");
        bizList.add("1");
        bizList.add(AliIMConstants.DEFAULT_BIZTYPE);
        bizList.add(AliIMConstants.BIZTYPE_TAO_CC);
        bizList.add(AliIMConstants.BIZTYPE_BC);
        bizList.add(AliIMConstants.BIZTYPE_TAOBAO_1688);
        bizList.add(AliIMConstants.BIZTYPE_CC);
        bizList.add(AliIMConstants.BIZTYPE_ALI);
        bizList.add(AliIMConstants.BIZTYPE_1688B_1688B);
        bizList.add(AliIMConstants.BIZTYPE_1688_SUBACCOUNT);
        return bizList;
    }

    @Override
    public long getProfileRole() {
        return 0L;
    }

    private ProfileCustomerOpenSdkPoint() {
    }
}
