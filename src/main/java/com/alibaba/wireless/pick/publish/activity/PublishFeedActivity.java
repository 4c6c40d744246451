/*
 * Lets a signed-in user write and publish a post, either a general feed post or a hot-product
 * post, made of text plus optional picture, video, product and coupon attachments. Each attachment
 * picker is a BaseItemView kept both in the layout container and in mSelctorView. Activity results
 * are routed to the pickers, and at commit their results are merged into one CommitModel. Commit
 * checks login and text first. UploadTask then compresses and uploads each picture off the UI
 * thread and sends the text, the uploaded URLs and the other ids in a single create-feed call. On
 * success it opens the user's feed page and closes; switching tabs rebuilds the picker list.
 */
package com.alibaba.wireless.pick.publish.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponseData;
import com.alibaba.wireless.pick.fragment.V8PickFragment;
import com.alibaba.wireless.pick.publish.mtop.FeedBO;
import com.alibaba.wireless.pick.publish.request.CreateFeedResponseData;
import com.alibaba.wireless.pick.publish.utils.FileUploader;
import com.alibaba.wireless.pick.publish.utils.ImageUtils;
import com.alibaba.wireless.pick.publish.view.AddOfferItemView;
import com.alibaba.wireless.pick.publish.view.AddPicItemView;
import com.alibaba.wireless.pick.publish.view.AddVideoItemView;
import com.alibaba.wireless.pick.publish.view.BaseItemView;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.video.IVideo;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布帖子界面
 * 
 */
public class PublishFeedActivity extends AlibabaBaseLibActivity implements View.OnClickListener {

    /**
     * Used in two places: the text watcher disables commit once the field holds this many
     * characters or more, and checkData rejects trimmed text longer than this.
     */
    private static final int MAX_CONTENT_LENGTH = 500;
    private View mCancel;
    private TextView mCommit;
    private EditText mSummary;
    private LinearLayout mContainer;
    //包含视频/照片/营销 类型的发布类
    private List<BaseItemView> mSelctorView = new ArrayList<BaseItemView>();
    /**
     * Latest pickers created by addPicItem and addVideoItem, kept so a repeat call can remove the
     * old instance first; the pickers built in initView are held only in locals, not here.
     */
    private AddPicItemView picItemView;
    private AddVideoItemView videoItemView;
    /**
     * Raw intent extra: exactly "true" shows the video picker at once, null or empty triggers a
     * server query, and any other value leaves it out.
     */
    private String hasPublishVideoAuthority;
    private TextView mPublishFeed;
    private TextView mPublishProduct;
    /**
     * Topic the post belongs to, with 0 meaning none; filled by getTopicId.
     */
    private long mTopicId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_publish_feed);
        hasPublishVideoAuthority = getIntent().getStringExtra("hasPublishVideoAuthority");
        mCancel = findViewById(R.id.cancle);

        mCommit = (TextView)findViewById(R.id.commit);
        mSummary = (EditText)findViewById(R.id.summary);
        mContainer = (LinearLayout)findViewById(R.id.select_content);
        mPublishFeed = (TextView)findViewById(R.id.tv_publish_feed);
        mPublishProduct = (TextView)findViewById(R.id.tv_publish_product);
        // Must be set before initView, which picks the topic-specific hint when the id is
        // non-zero.
        mTopicId = getTopicId();

        initView(mActivity);
        // 降级代码
        Object object = ApplicationBundleContext.getInstance().getService(IVideo.class);
        // When no IVideo service is registered, a fallback activity is started by intent action;
        // this screen itself is not closed.
        if (object == null) {
            Intent intent = new Intent("android.alibaba.action.fakeactivator");
            startActivity(intent);

        }

    }

    private void requestPublishVideoAuth() {
        // Only a positive answer from the server adds the video picker; the no-network and no-data
        // callbacks are empty, so on those paths the screen simply stays without one.
        FeedBO.getInstance().queryPublishFeedAuth(new V5RequestListener2<QueryPublishAuthorityResponseData>() {

            @Override
            public void onUINoNet() {
            }

            @Override
            public void onUINoData() {
            }

            @Override
            public void onUIProgress(Object token, String caption, int current, int max) {
            }

            @Override
            public void onUIDataArrive(Object token, QueryPublishAuthorityResponseData returnValue) {
                if (returnValue == null || returnValue.getResultModel() == null) {
                    return;
                }
                if (returnValue.getResultModel().isHasPublishVideoAuthority()) {// 有权限
                    Handler_.getInstance().post(new Runnable() {

                        @Override
                        public void run() {
                            addVideoItem();
                        }
                    });
                }
            }
        });
    }

    private void addVideoItem() {
        // Replaces any earlier video picker: the old instance leaves both the layout and the
        // result list, and the new one is inserted at index 0 so it sits at the top.
        if (videoItemView != null) {
            mContainer.removeView(videoItemView);
            mSelctorView.remove(videoItemView);
        }
        videoItemView = new AddVideoItemView(mActivity);
        mContainer.removeView(videoItemView);
        mContainer.addView(videoItemView, 0, generateLayoutParam());
        mSelctorView.add(videoItemView);
    }

    private void addPicItem() {
        // Same replace-then-insert-at-top pattern as addVideoItem; onFeedClick calls this first,
        // so the order from the top ends up video, pictures, then the remaining offer picker.
        if (picItemView != null) {
            mContainer.removeView(picItemView);
            mSelctorView.remove(picItemView);
        }
        picItemView = new AddPicItemView(mActivity);
        mContainer.removeView(picItemView);
        mContainer.addView(picItemView, 0, generateLayoutParam());
        mSelctorView.add(picItemView);
    }

    private long getTopicId() {
        // The extra is re-read only while no positive id is cached. Long.valueOf on a null string
        // throws NumberFormatException, so an absent extra gives 0, as does "12a"; "42" gives 42.
        if (mTopicId <= 0) {
            long topicId = 0;
            try {
                topicId = Long.valueOf(getIntent().getStringExtra("topicId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mTopicId = topicId;

        }
        return mTopicId;

    }

    /**
     * 设置发送按钮是否可用，不可用时显示灰色
     * 
     * @param bEnabled 是否可用
     */
    private void enableCommit(boolean bEnabled) {
        mCommit.setEnabled(bEnabled);

        // Disabled text is light gray, enabled text dark gray.
        int nDisabledColor = Color.parseColor("#c7c7c7");
        int nNetualColor = bEnabled ? Color.parseColor("#333333") : nDisabledColor;
        mCommit.setTextColor(nNetualColor);

    }

    private void initView(Context context) {
        if (mTopicId != 0) {
            mSummary.setHint("说点什么吧（请发布与该话题相关的内容，不要出现低俗、恶俗、违法等信息，否则会被删帖或封禁发布动态的权限）");
        }
        mPublishFeed.setSelected(true);
        mPublishProduct.setSelected(false);
        // An empty or null extra sends a query, and a positive answer later inserts the video
        // picker at the top, above the pictures and offers added below.
        if (!TextUtils.isEmpty(hasPublishVideoAuthority) && hasPublishVideoAuthority.equals("true")) {
            // 添加视频item
            AddVideoItemView addVideoItemView = new AddVideoItemView(context);
            // Pickers are appended in the order video, picture, offer. Each one is also registered
            // in mSelctorView so it receives activity results and contributes to the commit.
            addSelector(addVideoItemView);
            mSelctorView.add(addVideoItemView);
        } else if (TextUtils.isEmpty(hasPublishVideoAuthority)) {
            // 未传入权限时查询一次，有权限再显示视频的item
            requestPublishVideoAuth();
        }
        // 添加图片item
        AddPicItemView addPicItemView = new AddPicItemView(context);
        addSelector(addPicItemView);
        mSelctorView.add(addPicItemView);
        // 添加营销item
        AddOfferItemView addOfferItemView = new AddOfferItemView(context);
        addSelector(addOfferItemView);
        mSelctorView.add(addOfferItemView);

        mCancel.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mPublishFeed.setOnClickListener(this);
        mPublishProduct.setOnClickListener(this);

        // Commit starts disabled and only the text watcher enables it, once non-empty text under
        // the limit has been entered.
        enableCommit(false);

        mSummary.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the newly inserted span is checked: pasting "ab" at index 3 checks
                // positions 3 to 4, and text already in the field is not rescanned.
                CharSequence content = s.subSequence(start, start + count);// 获取insert的内容
                if (isContainsEmoji(content)) {
                    showToast("抱歉不支持发表情~~~");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Commit is enabled only for lengths 1 to 499; at 500 or more each further change
                // shows the toast again and keeps commit disabled.
                if (s == null || s.length() == 0) {
                    enableCommit(false);
                } else {
                    if (s.length() >= MAX_CONTENT_LENGTH) {
                        showToast(String.format("最多输入%d个字", MAX_CONTENT_LENGTH));
                        enableCommit(false);
                    } else {
                        enableCommit(true);
                    }
                }
            }
        });

    }

    /**
     * Scans UTF-16 units one at a time, and the first unit outside the accepted set marks the text
     * as containing an emoji. Null or empty input returns false.
     */
    private static boolean isContainsEmoji(CharSequence source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            char codePoint = source.charAt(i);
            if (!isWordCharacter(codePoint)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判定字符是否属于支持的字符集, 不支持的字符视为emoji
     */
    private static boolean isWordCharacter(char code) {
        // Accepted: NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Surrogate halves match
        // no range, so any character stored as a surrogate pair is rejected on its first unit; for
        // example, U+1F600 arrives as 0xD83D 0xDE00. Other control characters below 0x20 and
        // 0xFFFE or 0xFFFF are rejected too.
        return (code == 0x0)
            || (code == 0x9)
            || (code == 0xA)
            || (code == 0xD)
            || ((code >= 0x20) && (code <= 0xD7FF))
            || ((code >= 0xE000) && (code <= 0xFFFD))
            || ((code >= 0x10000) && (code <= 0x10FFFF));
    }

    /**
     * 把选择器添加到对应的列表itemview
     * 
     * @param baseView 要添加的选择器
     */
    private void addSelector(BaseItemView baseView) {
        // Removing first lets a view already in this container be moved to the end rather than
        // added a second time.
        mContainer.removeView(baseView);
        mContainer.addView(baseView, generateLayoutParam());
    }

    /**
     * Each picker fills the container width and takes its own height.
     */
    private ViewGroup.LayoutParams generateLayoutParam() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back goes through the same confirmation dialog as the cancel button instead of closing
        // at once.
        confirmExit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // The result is offered to each picker in list order. The first one that returns true
        // claims it, and later pickers never see it; the base class is still called afterwards in
        // every case.
        if (mSelctorView != null) {
            for (BaseItemView view : mSelctorView) {
                if (view.onActivityResult_2(requestCode, resultCode, intent)) {
                    break;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            confirmExit();
        } else if (v == mCommit) {
            commitFeed();
        } else if (v == mPublishFeed) {
            onFeedClick();
        } else if (v == mPublishProduct) {
            onProductClick();
        }
    }

    /**
     * 发布feed(帖子)
     */
    private void onFeedClick() {
        // Tapping the tab that is already selected does nothing, so the pickers are not rebuilt.
        if (mPublishFeed.isSelected()) {
            return;
        }

        // Switching back keeps the offer picker left by onProductClick and adds fresh picture and
        // video pickers above it. The video picker returns only when the extra was exactly "true";
        // permission learned from the server query is not consulted here.
        mPublishFeed.setSelected(true);
        mPublishProduct.setSelected(false);
        addPicItem();
        if (("true").equals(hasPublishVideoAuthority)) {
            addVideoItem();
        }
    }

    /**
     * 发布热货
     */
    private void onProductClick() {
        if (mPublishProduct.isSelected()) {
            return;
        }
        mPublishFeed.setSelected(false);
        mPublishProduct.setSelected(true);

        // Drops every picker, and any selection it held, from both the list and the layout,
        // leaving only a new offer picker.
        mSelctorView.clear();
        mContainer.removeAllViews();

        AddOfferItemView addOfferItemView = new AddOfferItemView(this);
        addSelector(addOfferItemView);
        mSelctorView.add(addOfferItemView);

    }

    private boolean checkData() {
        // Text is trimmed before the checks, so whitespace-only input counts as empty and leading
        // or trailing spaces do not count toward the limit.
        String summary = mSummary.getText().toString().trim();
        if (TextUtils.isEmpty(summary) || summary.length() < 1) {
            showToast("说点什么吧");
            return false;
        } else if (summary.length() > MAX_CONTENT_LENGTH) {
            showToast(String.format("文字不能超过%d个字", MAX_CONTENT_LENGTH));
            return false;

        } else {
            if (isContainsEmoji(summary)) {
                showToast("抱歉不支持发表情~~~");
                return false;
            }
        }
        return true;
    }

    private boolean checkLogin() {
        // When the user is not signed in, this starts the login flow and returns false; the commit
        // is abandoned, and the user taps commit again after signing in.
        boolean isLogin = AliMemberHelper.getService().isLogin();
        if (!isLogin) {
            AliMemberHelper.getService().login(true);
        }
        return isLogin;
    }

    /**
     * 提交发布帖子
     */
    private void commitFeed() {
        if (!checkLogin()) {
            return;
        }
        if (!checkData()) {
            return;
        }
        // Merges every picker's result into one model, keyed by type code. If two pickers report
        // the same type, the later one in mSelctorView overwrites the earlier one.
        CommitModel commitModel = new CommitModel();
        commitModel.setContent(mSummary.getText().toString().trim());

        for (BaseItemView item : mSelctorView) {

            BaseItemView.Result result = item.getResult();
            if (result.hasResult()) {
                // 1: 图片, 3: 商品, 2: 视频, 4: 优惠券
                if (result.getType() == 1) {
                    commitModel.setImgPaths(result.getPaths());
                } else if (result.getType() == 3) {
                    commitModel.setOfferId(result.getIds());
                } else if (result.getType() == 2) {
                    commitModel.setFileId(result.getFileId());
                    commitModel.setCoverImage(result.getCoverImage());
                } else if (result.getType() == 4) {
                    commitModel.setCouponIds(result.getIds());
                }

            }
        }
        // The task's non-cancelable progress dialog blocks further taps until the upload and
        // create steps finish.
        new UploadTask().execute(commitModel);

    }

    /**
     * 显示提示信息
     */
    private void showToast(String tip) {
        // Empty messages are ignored; all toasts are long-duration and shown on mActivity.
        if (TextUtils.isEmpty(tip)) {
            return;
        }

        Toast.makeText(mActivity, tip, Toast.LENGTH_LONG).show();
    }

    /**
     * 弹框确认是否放弃发布并退出
     */
    private void confirmExit() {

        // The positive callback finishes the activity; the negative one only closes the dialog and
        // keeps the draft.
        CustomDialog.showDialog(mActivity, "确定要取消发布吗？你草稿将不会被保存",
                                "继续编辑", "离开", new CustomDialog.DialogCallback() {
                                    @Override
                                    public void onPositive() {
                                        super.onPositive();
                                        mActivity.finish();
                                    }

                                    @Override
                                    public void onNegative() {
                                        super.onNegative();

                                    }
                                });

    }

    /**
     * 先上传图片，再把帖子内容和图片URL列表提交到服务端
     * 
     * @see CommitModel
     */
    private class UploadTask extends AsyncTask<CommitModel, Void, CreateFeedResponseData> {
        private ProgressDialog mProgress;
        private String feedType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(mActivity);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setCancelable(false);
            mProgress.show();
            // The tab state is read here on the UI thread, before the background work starts: the
            // feed tab gives "feed", otherwise "hotoffer".
            feedType = mPublishFeed.isSelected() ? "feed" : "hotoffer";
        }

        @Override
        protected CreateFeedResponseData doInBackground(CommitModel... params) {
            FileUploader fileUploader = new FileUploader();
            CommitModel commitModel = params[0];
            List<String> urls = new ArrayList<String>();
            // Each local picture is compressed, then uploaded synchronously under the current
            // member id. A picture that fails to compress is skipped silently, and one whose
            // response has no URL is skipped after a toast. The post is still created with the
            // URLs that did succeed, so three pictures with one failed upload send two URLs.
            if (commitModel.imgPaths != null && commitModel.imgPaths.size() > 0) {

                for (String iPath : commitModel.imgPaths) {
                    String imgPath = ImageUtils.compressImage(iPath);// 压缩图片
                    if (TextUtils.isEmpty(imgPath)) {
                        continue;
                    }

                    String ret = fileUploader.syncUpload("https://upload.example/album/ajax/image_upload_phone.json",
                                                         LoginStorage.getInstance()
                                                             .getMemberId(),
                                                         imgPath);
                    String url = parseUploadImgUrl(ret);
                    if (!TextUtils.isEmpty(url)) {
                        // 上传图片成功
                        urls.add(url);
                    } else {
                        ToastUtil.show(AppUtil.getApplication(), "上传图片失败");
                    }
                }
            }

            // 上传图片之后再去上传帖子内容只带图片URL列表
            CreateFeedResponseData syncCreateFeed = new FeedBO().syncCreateFeed(getTopicId(),
                                                                                commitModel.getContent(),
                                                                                urls,
                                                                                commitModel.getVideoId(),
                                                                                commitModel.getCouponIds(),
                                                                                commitModel.getOfferId(),
                                                                                feedType,
                                                                                commitModel.getFileId(),
                                                                                commitModel.getCoverImage());
            return syncCreateFeed;
        }

        @Override
        protected void onPostExecute(CreateFeedResponseData conetnt) {
            super.onPostExecute(conetnt);
            // If the activity is already finishing, this returns before any UI work, including
            // dismissing the progress dialog.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            if (mProgress != null) {
                mProgress.dismiss();
            }

            // A null response or an unsuccessful result shows a retry toast and keeps the screen
            // open with the draft intact.
            if (conetnt != null && conetnt.isSuccess()) {
                onPublishSuccess();

            } else {
                showToast("发布失败，请稍后重试");
            }
        }
    }

    /**
     * Returns imageUrl only when the response parses as a JSON object whose success flag is true.
     * Unparsable input or a missing or false flag gives null; the caller treats null as a failed
     * upload.
     */
    private String parseUploadImgUrl(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return null;
        }

        Boolean success = jsonObject.getBoolean("success");
        String imageUrl = jsonObject.getString("imageUrl");

        if (success == null || !success) {
            return null;
        }
        return imageUrl;
    }

    /**
     * 发布成功后，跳转到我的动态页面
     */
    private void onPublishSuccess() {
        showToast("发布成功");
        // The scene name depends on V8PickFragment.isV8, and then the login id and a fixed page
        // title are appended as query parameters.
        StringBuilder url = new StringBuilder();
        if (V8PickFragment.isV8) {
            url.append("https://feeds.example/page/tiaohuo.html?sceneName=chimera_5983");
        } else {
            url.append("https://feeds.example/page/tiaohuo.html?sceneName=tiaohuo_my_feeds");

        }
        url.append("&supplierLoginId=");
        url.append(AliMemberHelper.getService().getLoginId());
        url.append("&title=我的动态");
        // Navigates from a null context and then finishes this screen, so Back does not return to
        // the composer.
        Nav.from(null).to(Uri.parse(url.toString()));

        mActivity.finish();
    }

    /**
     * Holder passed from commitFeed to UploadTask; each list field stays null when no picker of
     * that type produced a result.
     */
    public static class CommitModel {
        public String content;
        public List<String> imgPaths;
        public List<String> videoId;
        public List<String> couponIds;
        public List<String> offerId;
        public String fileId;
        public String coverImage;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImgPaths() {
            return imgPaths;
        }

        public void setImgPaths(List<String> imgPaths) {
            this.imgPaths = imgPaths;
        }

        public List<String> getVideoId() {
            return videoId;
        }

        public void setVideoId(List<String> videoId) {
            this.videoId = videoId;
        }

        public List<String> getCouponIds() {
            return couponIds;
        }

        public void setCouponIds(List<String> couponIds) {
            this.couponIds = couponIds;
        }

        public List<String> getOfferId() {
            return offerId;
        }

        public void setOfferId(List<String> offerId) {
            this.offerId = offerId;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        /**
         * The list is created on the first add.
         */
        public void addImg(String url) {
            if (imgPaths == null) {
                imgPaths = new ArrayList<String>();
            }
            imgPaths.add(url);
        }

        /**
         * Stores the numeric id as its decimal string, so 123 becomes "123".
         */
        public void addOffer(long offerId) {
            if (this.offerId == null) {
                this.offerId = new ArrayList<String>();
            }
            this.offerId.add(offerId + "");
        }

    }

}
