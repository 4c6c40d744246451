/*
 * Feedback form that collects a message, a category, a contact value and up to three pictures,
 * then submits them. Categories load into a list that is shown in a dialog, and picked pictures
 * arrive by local broadcast and fill image slots. Submitting uploads the pictures one at a time
 * through FileUploader callbacks that call uploadFeedbackImg again. Once no picture is pending, it
 * may upload screenshot diagnostics and then calls setRequest. setRequest sends the main request
 * and also passes the same content to the feedback SDK on a pool thread. onResume registers the
 * picture receiver and onDestroy unregisters it.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.logcenter.LogCenter;
import com.alibaba.wireless.logcenter.UploadFilesAsync;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.mgr.SDKMgr;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;
import com.alibaba.wireless.workbench.myali.FeedbackActivity;
import com.alibaba.wireless.workbench.myali.request.CategoryQueryInfoResult;
import com.alibaba.wireless.workbench.myali.request.FeedbackTypeSelectModel;
import com.alibaba.wireless.workbench.myali.request.SuggestionCategory;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestResponseData;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceGetCategoryInfoResponseData;
import com.alibaba.wireless.workbench.util.FileUploader;
import com.alibaba.wireless.workbench.util.V5RequestApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 反馈页面
 */
public class FeedbackCommitView extends CommonViewStub implements View.OnClickListener {
	
	private static final String TAG = "FeedbackCommitView";
	/**
	 * Caps the number of image slots in mFeedbackImgContainer and sets the starting capacity of
	 * the lists built from mFeedbackImgs.
	 */
	private static final int MAX_FEEDBACK_IMG_COUNT = 3;
    /**
     * Once an image's upload has failed this many times, getUploadFileWrapper skips it and its URL
     * is left out of the submission.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Category id for which onThreadDataArrive, after a successful submit, also uploads system
     * info and logcat text tied to the returned id.
     */
    private static final int TYPE_ERR_REPORT = 1707;
	private EditText mFeedbackEditText;
	private View mFubmitButton;
	private Button mServiceButton;
    private IntentFilter mSelectedImageFilter;
    private ListView mListView;
	private FeedbackSelectAdapter mFeedbackSelectAdapter;
	private List<FeedbackTypeSelectModel> data;
	private RelativeLayout mFeedbackTypeSelectRelativeLayout;
	private TextView mFeedbackCountTextView;
	/**
	 * Selected category id; 0 means nothing is chosen yet, and setCommitButton refuses to submit
	 * in that state.
	 */
	private  long cuFeedbackTypeId;
	private  String cuFeedbackTypeTitle;
	private TextView mFeedbackTypeSelectDesc;
	private ProgressDialog mProgressDialog;
	private EditText mFeedbackWWEmailEditText;
	private MyAliScrollView scrollView;
	private TextView mJoinGroup;
	private TextView feedbackKsjd;
	private boolean isScrollDown;
	private boolean isClickFeedBackEdit;
	private boolean isClickWWPhone;
	private AlibabaAlertDialog mDialog;
	
	//防连续点击
	private boolean isCommiting;
	/**
	 * Holds the image slot views; comparing its child count with mFeedbackImgs.size() decides when
	 * an empty add slot is created or restored.
	 */
	private ViewGroup mFeedbackImgContainer;
	/**
	 * One wrapper per picked picture, in pick order; the upload chain walks this list from front
	 * to back.
	 */
	private List<UploadFileWrapper> mFeedbackImgs = new ArrayList<UploadFileWrapper>(MAX_FEEDBACK_IMG_COUNT);
	/**
	 * Slot that the next picked picture is drawn into; it is set when the user taps a slot's add
	 * button.
	 */
	private ViewHolder mCurrentHolder;
    /**
     * Receives picker results through LocalBroadcastManager for the two actions registered in
     * onResume; each non-empty path becomes an upload wrapper and is drawn into mCurrentHolder.
     */
    private BroadcastReceiver mSelectedImageReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onPickedImage(String path, boolean original) {
            if (!TextUtils.isEmpty(path)) {
                UploadFileWrapper f = generateUploadFileWrapper(path, "mtopupload");
                mFeedbackImgs.add(f);
                updateFeedbackImageView(mCurrentHolder, path);
                // Cleared after drawing, so a later broadcast draws into no slot until add is
                // tapped again.
                mCurrentHolder = null;
            }
        }

        @Override
        public void onPickedImageArray(ArrayList<String> paths, boolean original) {
            // An array result is handled one path at a time through onPickedImage.
            if (paths != null && paths.size() > 0) {
                for (String pp : paths) {
                    onPickedImage(pp, original);
                }
            }
        }
    };

    public FeedbackCommitView(Context context,  AttributeSet a) {
		super(context, a);
	}

	/**
	 * Adds a picture to a given slot without the broadcast; findView uses it to prefill the
	 * screenshot passed to FeedbackActivity.
	 */
	public void addImg(ViewHolder holder, String path) {
        if (!TextUtils.isEmpty(path)) {
            UploadFileWrapper f = generateUploadFileWrapper(path, "mtopupload");
            mFeedbackImgs.add(f);
            updateFeedbackImageView(holder, path);
        }
	}
	
	/**
	 * Replaces the category list with the server's categories, in server order, and refreshes the
	 * adapter that reads that list.
	 */
	private V5RequestListener<V5FeedBackServiceGetCategoryInfoResponseData> feedbackCategoryInfoCallBack = new V5RequestListener<V5FeedBackServiceGetCategoryInfoResponseData>() {

		@Override
		public void onUIDataArrive(Object source,
				V5FeedBackServiceGetCategoryInfoResponseData data) {
			// The list is emptied before the null check, so a null response leaves it empty and
			// the adapter is not notified.
			if (FeedbackCommitView.this.data != null) {
				FeedbackCommitView.this.data.clear();
			}
			if (data != null) {
				CategoryQueryInfoResult model = data.getModel();
				if (model != null) {
					List<SuggestionCategory> categroys = model
							.getSuggestionCategories();
					if (categroys != null && categroys.size() > 0) {
						for (SuggestionCategory category : categroys) {
							FeedbackTypeSelectModel feedback = new FeedbackTypeSelectModel();
							feedback.setId(category.getId());
							feedback.setTitle(category.getName());
							FeedbackCommitView.this.data.add(feedback);
						}
					}
				}
				mFeedbackSelectAdapter.notifyDataSetChanged();
			}
			// A progress dialog exists here only if selectFeedbackList or a submit created one; in
			// that case the category dialog opens at once, but only if it has not been built yet.
			if (FeedbackCommitView.this.mProgressDialog != null) {
				mProgressDialog.dismiss();
				if (mDialog == null) {
					if (data != null && FeedbackCommitView.this.data != null && FeedbackCommitView.this.data.size() > 0) {
						mDialog = new AlibabaAlertDialog(mActivity).setTitle("选择反馈类型")
		                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
		                            public void onClick(DialogInterface dialog, int which) {
		
		                            }
		                        }).setView(mListView).setOutsideTouchable(false).hiddenButtons();
						mDialog.show();
                    }
				}
			}
		}

		@Override
		public void onUIProgress(Object source, String cacheKey, int step,
				int max) {

		}

	};
	
	/**
	 * Key of the uploaded screenshot diagnostics file; the screenshot callback in
	 * uploadFeedbackImg sets it and submit2xianzhi attaches it.
	 */
	private String fdlogs = null;
	
	/**
	 * Listener for the main feedback request sent by setRequest; its UI part resets the
	 * double-submit guard and its thread part may upload logs.
	 */
	private V5RequestListener<V5FeedBackServiceCreateSuggestResponseData> callBack = new V5RequestListener<V5FeedBackServiceCreateSuggestResponseData>() {

		@Override
		public void onUIDataArrive(Object source,
				V5FeedBackServiceCreateSuggestResponseData data) {

			// Reset first so that, after a failed submit, the same button can send again.
			isCommiting = false;
			FeedbackCommitView.this.mProgressDialog.dismiss();
			if (data != null) {
				Toast.makeText(mContext, "提交反馈成功！", Toast.LENGTH_SHORT).show();
				FeedbackCommitView.this.mFeedbackEditText.setText("");
				FeedbackCommitView.this.mFeedbackEditText.clearFocus();
				FeedbackCommitView.this.mFeedbackWWEmailEditText.setText("");
				FeedbackCommitView.this.mFeedbackWWEmailEditText.clearFocus();
				// On success the fields are cleared and the hosting activity is closed.
				FeedbackCommitView.this.mActivity.finish();
			} else {
				Toast.makeText(mContext, "提交反馈失败,请重试！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onUIProgress(Object source, String cacheKey, int step,
				int max) {

		}

		// Uploads diagnostics only for TYPE_ERR_REPORT, and only when the response model, which is
		// used as the feedback id, is positive.
		@Override
		public void onThreadDataArrive(Object source,
				V5FeedBackServiceCreateSuggestResponseData data) {
			FeedbackCommitView.this.mProgressDialog.dismiss();
			if (TYPE_ERR_REPORT == cuFeedbackTypeId && data != null && data.getModel() > 0) {
				Map<String, String> logs = new HashMap<>();
				// If reading either log throws, the error is swallowed and the upload still runs
				// with whatever entries were put before the throw.
				try {
					String sysInfo = LogCenter.getInstance().getSysInfoData();
					String logcat = LogCenter.getInstance().getLogcatMsg();
					logs.put("sysinfo.txt", sysInfo);
					logs.put("logcat.txt", logcat);
				} catch (Throwable e) {

				}
				long pkId = data.getModel();
				UploadFilesAsync uploadLogTask = new UploadFilesAsync(pkId);
		            uploadLogTask.execute(logs);
			}
		}
	};

    /**
     * Compares the new height with the old one: a shrink sends message 0 to inputKeyStateHandler,
     * and any other resize sends 1.
     */
    MyAliScrollView.InputKeyStateListener inputKeyStateListener = new MyAliScrollView.InputKeyStateListener() {

        @Override
        public void onResize(int width, int height, int oldw, int oldh) {
            if (height < oldh) {
                inputKeyStateHandler.sendEmptyMessage(0);
            } else {
                inputKeyStateHandler.sendEmptyMessage(1);
            }

        }
    };

    /**
     * Receives the resize messages; both cases end without action before the default handling
     * runs.
     */
    private Handler inputKeyStateHandler = new Handler() {

        // 接收其他线程传递过来的数据
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:

                    break;


            }
            super.handleMessage(msg);
        }
    };
	/**
	 * Layout that CommonViewStub inflates for this view.
	 */
	@Override
	protected int onCreateView() {
		return R.layout.v5_myali_setting_feedback_commit_layout;
	}

	/**
	 * Order matters: findView must set up the widgets before selectListView builds the list, and
	 * both must finish before the category request's callback touches the adapter and dialog.
	 */
	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		findView();
		selectListView();
		getFeedbackCategoryInfo();
	}
	/**
	 * While online, requests categories again if none are loaded and hides the no-network view; it
	 * then registers the picture receiver.
	 */
	public void onResume() {
		if (PhoneInfo.checkNetWork(mContext)) {
			if (data == null || data.size() == 0) {
				getFeedbackCategoryInfo();
			}
		}

		if (PhoneInfo.checkNetWork(mContext)) {
			dismiss(CommonViewContexts.NO_NET);
		}

        if (mSelectedImageFilter == null) {
            mSelectedImageFilter = new IntentFilter();
            mSelectedImageFilter.addAction("ACTION_ADD");
            mSelectedImageFilter.addAction("ACTION_ADD_ARRAY");
        }
        // Unregistering before registering keeps a single registration across repeated onResume
        // calls.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSelectedImageReceiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mSelectedImageReceiver, mSelectedImageFilter);
	}

    /**
     * Cancels any category dialog and unregisters the receiver, so no picker broadcast reaches a
     * destroyed view.
     */
    public void onDestroy() {
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSelectedImageReceiver);
    }

    private void findView() {
		mFeedbackEditText = (EditText) findViewByID(R.id.feedback_textview);
		mFeedbackWWEmailEditText = (EditText) findViewByID(R.id.feedback_textview_ww_pho);
		mFubmitButton = findViewByID(R.id.feedback_button);
		mServiceButton = (Button) findViewByID(R.id.feedback_services);
		mFeedbackTypeSelectRelativeLayout = (RelativeLayout) findViewByID(R.id.feedback_type_select);
		mFeedbackCountTextView = (TextView) findViewByID(R.id.feedback_textview_count);
		mFeedbackTypeSelectDesc = (TextView) findViewByID(R.id.feedback_type_select_desc);
		scrollView = (MyAliScrollView) findViewByID(R.id.feedback_scrollView);
        mJoinGroup = (TextView)findViewByID(R.id.feedback_join_group);
        feedbackKsjd = (TextView)findViewByID(R.id.feedback_ksjd);

        mFeedbackImgContainer = (ViewGroup)findViewByID(R.id.feedback_img_container);

        // The first empty image slot is always created here; later slots appear only as pictures
        // are added.
        ViewHolder h =  createNewImgSelectView();
        // When the view is opened from FeedbackActivity with a screenshot path, that picture fills
        // the first slot and joins the upload list.
        if (h != null && getContext() instanceof FeedbackActivity) {
            String fromScreenshot =  ((FeedbackActivity)getContext()).getScreenshotPath();
            if (!TextUtils.isEmpty(fromScreenshot)) {
                addImg(h, fromScreenshot);
            }
        }
		mFubmitButton.setOnClickListener(this);
		mServiceButton.setOnClickListener(this);
		mFeedbackTypeSelectRelativeLayout.setOnClickListener(this);
        // The span offsets index into the text the layout gives this view, so changing that string
        // means changing the offsets too.
        mJoinGroup.setText(getClickableSpan(mJoinGroup.getText().toString(), 11, 14, new OnClickListener() {

            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("feedback_btn_join_group");
                Nav.from(null).to(Uri.parse("http://joingroup.feedback.example/index.htm"));
            }
        }));
        // Offsets 12 to 22 cover the characters after the '<' through the trailing newline, since
        // the span's end is exclusive.
        feedbackKsjd.setText(getClickableSpan("问题咨询或交易求助，请<点此立即获得帮助>\n", 12, 22, new OnClickListener() {

            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("https://help.example/portal.htm"));
            }
        }));
        // Appended after setText, so the clickable span stays on the first line only.
        feedbackKsjd.append("对手机阿里功能改进等意见，请填写反馈");
        // LinkMovementMethod routes taps to the ClickableSpan; without it the spans are drawn but
        // do not react.
        mJoinGroup.setMovementMethod(LinkMovementMethod.getInstance());
        feedbackKsjd.setMovementMethod(LinkMovementMethod.getInstance());

		mFeedbackEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter reads the field's whole text, so a 57-character message shows
				// 57/200; at 200 or more it switches to the limit message and highlight color.
				String feedbackString = mFeedbackEditText.getText().toString();

				if (feedbackString != null && feedbackString.length() > 0) {
					if (feedbackString.length() >= 200) {
						mFeedbackCountTextView.setTextColor(mContext
								.getResources().getColor(R.color.color_ff7300));
						mFeedbackCountTextView
								.setText("已达输入数字上限  " + 200 + "/" + 200);

					} else {
						mFeedbackCountTextView.setTextColor(mContext
								.getResources().getColor(R.color.G_black_light_5));
						mFeedbackCountTextView.setText(feedbackString.length()
								+ "/" + 200);

					}
				} else {
					mFeedbackCountTextView.setText("0" + "/" + 200);
				}
			}
		});


        // Touching this field marks it active and the contact field finished, and the listener
        // below does the reverse; returning false lets the EditText still take focus and place the
        // cursor.
        mFeedbackEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                mFeedbackEditText.setBackgroundResource(R.drawable.feed_back_input_nor);
                mFeedbackWWEmailEditText.setBackgroundResource(R.drawable.feedback_input_finish);
                isClickFeedBackEdit = true;
                return false;
            }
        });

        mFeedbackWWEmailEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mFeedbackWWEmailEditText.setBackgroundResource(R.drawable.feed_back_input_nor);
                mFeedbackEditText.setBackgroundResource(R.drawable.feedback_input_finish);
                isClickWWPhone = true;
                return false;
            }
        });


        // Fills the contact field with the logged-in user's masked account; the return value is
        // not used here.
        getUIPhoneOrWWOrEmail();
	}

	/**
	 * 获取界面上的联系方式（第一次显示）
	 */
    private String getUIPhoneOrWWOrEmail() {
		// Uses the email first, then the mobile number, then the login id, and masks the value;
		// the result is written into the contact field only when logged in, and an empty string is
		// returned when not logged in.
		String phoneEmailWWContact = "";
		if (AppUtils.hasLogin(mContext)) {
			String loginEmail = LoginStorage.getInstance().getEmail();
			String loginPhone = LoginStorage.getInstance().getMobile();
			String account = "";
			if (!TextUtils.isEmpty(loginEmail)
					&& !TextUtils.isEmpty(loginEmail.trim())) {
				// 'abcdef@host' becomes 'abc***@host'; a local part shorter than 3 characters is
				// kept whole, so 'ab@host' becomes 'ab***@host', and an email without '@' stays
				// unmasked.
				String[] emailInfos = loginEmail.split("@");
				if (emailInfos.length > 1) {
					if (emailInfos[0].length() >= 3) {
						loginEmail = emailInfos[0].substring(0, 3) + "***@"
								+ emailInfos[1];

					} else {
						loginEmail = emailInfos[0] + "***@" + emailInfos[1];
					}

				}
				phoneEmailWWContact = "邮箱：" + loginEmail;

			} else if (!TextUtils.isEmpty(loginPhone)
					&& !TextUtils.isEmpty(loginPhone.trim())) {
				String showPhone = "";
				// Numbers of 7 characters or fewer are shown as they are; longer ones keep the
				// first 3 and last 4, so '13800001234' becomes '138****1234'.
				if (loginPhone.length() > 7) {
					showPhone = loginPhone.substring(0, 3)
							+ "****"
							+ loginPhone.substring((loginPhone.length() - 4),
							loginPhone.length());
				} else {
					showPhone = loginPhone;
				}
				phoneEmailWWContact = "电话：" + showPhone;

			} else {
				String uniqueId = LoginStorage.getInstance().getLoginId();
				if (TextUtils.isEmpty(account)) {
					if (!TextUtils.isEmpty(uniqueId)
							&& !TextUtils.isEmpty(uniqueId.trim())) {
						String showId = "";
						// Keeps the first and last characters around two asterisks, so 'abcd'
						// becomes 'a**d'; a one-character id 'a' becomes 'a**'.
						if (uniqueId.length() >= 2) {

							showId = uniqueId.substring(0, 1)
									+ "**"
									+ uniqueId.substring(
									(uniqueId.length() - 1),
									uniqueId.length());
						} else {
							showId = uniqueId + "**";
						}

						phoneEmailWWContact = "阿里旺旺：" + showId;
					}
				}
			}
            mFeedbackWWEmailEditText.setText(phoneEmailWWContact);
		}

		return phoneEmailWWContact;

	}

	/**
	 * 获取界面上的联系方式（并更新的联系信息，标联系信息和原来信息不一致则提交更新）
	 */
	private String getUpdatePhoneOrWWOrEmail() {
		// Builds the same label as getUIPhoneOrWWOrEmail, but unmasked. If the field still holds
		// exactly the masked label, the unmasked one is sent; otherwise the user's typed text is
		// sent. Returns empty when not logged in.
		String phoneEmailWWContact = "";
		if (AppUtils.hasLogin(mContext)) {
			String loginEmail = LoginStorage.getInstance().getEmail();
			String loginPhone = LoginStorage.getInstance().getMobile();
			String account = "";
			if (!TextUtils.isEmpty(loginEmail)
					&& !TextUtils.isEmpty(loginEmail.trim())) {
				phoneEmailWWContact = "邮箱：" + loginEmail;
				account = loginEmail;
			} else if (!TextUtils.isEmpty(loginPhone)
					&& !TextUtils.isEmpty(loginPhone.trim())) {
				phoneEmailWWContact = "电话：" + loginPhone;
				account = loginPhone;
			} else {
				String uniqueId = LoginStorage.getInstance().getLoginId();
				if (TextUtils.isEmpty(account)) {
					if (!TextUtils.isEmpty(uniqueId)
							&& !TextUtils.isEmpty(uniqueId.trim())) {
						phoneEmailWWContact = "阿里旺旺：" + uniqueId;
						account = uniqueId;
					}
				}
			}
            // The comparison call also writes the masked label back into the field while logged
            // in, so afterwards the field shows the masked value again.
            String selectedContacts =   mFeedbackWWEmailEditText.getText().toString().trim();
            if (!selectedContacts.equals(getUIPhoneOrWWOrEmail())) {
                phoneEmailWWContact = selectedContacts;
            }
		}
		return phoneEmailWWContact;

	}

	private void selectListView() {
		// Seeds four local categories with fixed ids only when the network type is not WIFI; a
		// category response later clears and replaces this list.
		data = new ArrayList<FeedbackTypeSelectModel>();
        if (!"WIFI".equals(PhoneInfo.getNetworkType2(mContext))) {
            FeedbackTypeSelectModel feedback10 = new FeedbackTypeSelectModel();
            feedback10.setId(6L);
            feedback10.setTitle("交易相关");
            data.add(feedback10);

            FeedbackTypeSelectModel feedback11 = new FeedbackTypeSelectModel();
            feedback11.setId(8L);
            feedback11.setTitle("会员相关");
            data.add(feedback11);

            FeedbackTypeSelectModel feedback12 = new FeedbackTypeSelectModel();
            feedback12.setId(10L);
            feedback12.setTitle("旺旺相关");
            data.add(feedback12);

            FeedbackTypeSelectModel feedback13 = new FeedbackTypeSelectModel();
            feedback13.setId(12L);
            feedback13.setTitle("其它");
            data.add(feedback13);
        }

		// The adapter reads the data field directly, and the ListView built here is reused as the
		// content of the category dialog.
		mFeedbackSelectAdapter = new FeedbackSelectAdapter(mContext);
		mListView = new ListView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mListView.setLayoutParams(params);
		mListView.setDividerHeight(0);
		mListView.setAdapter(mFeedbackSelectAdapter);
	}

	private void setCommitButton() {

		// Checks run in this order: a submit already in flight, an empty message, no category
		// chosen (which also opens the picker), then pictures with no login token (which starts
		// login and stops).
		if (isCommiting) {
			Toast.makeText(mContext, "已提交反馈，无需重复提交", Toast.LENGTH_LONG).show();
			return;
		}

		if (TextUtils.isEmpty(mFeedbackEditText.getText().toString())) {
			Toast.makeText(mContext, "反馈内容为空，无法提交!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (cuFeedbackTypeId == 0) {
			Toast.makeText(mContext, "请选择反馈类型", Toast.LENGTH_SHORT).show();
			selectFeedbackList();
			return;
		}

		String token = LoginStorage.getInstance().getToken();
		// Text-only feedback goes ahead without a token; a token is checked only when pictures are
		// attached.
		if (mFeedbackImgs.size() > 0) {
			if (TextUtils.isEmpty(token)) {
                AliMemberHelper.getService().login(true);
				return;
			}
		}

		if (!TextUtils.isEmpty(mFeedbackEditText.getText())) {
			mFeedbackEditText.getText().toString();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage("正在提交反馈，请稍等 ...");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
			// Set before the uploads begin, so further taps are refused until the UI part of
			// callBack resets it.
			isCommiting = true;

            uploadFeedbackImg();
		}
	}

	private void getFeedbackCategoryInfo() {
		// Requests the 'mobile' categories; the results arrive in feedbackCategoryInfoCallBack.
		V5RequestApi.requestFeedbackCategoryInfo("mobile",
				feedbackCategoryInfoCallBack);
    }

    private void setRequest(String submit2xianzhiContent) {
		// Sends the device id, the content, the member id, the successful image URLs, a version
		// string, the category, the contact, the device model with network type and the OS
		// release, then passes the same content to submit2xianzhi.
		String userId = LoginStorage.getInstance().getMemberId();
		StringBuilder versionCode = new StringBuilder();
		// The version string is name_code_channel, for example '1.2.0_120_C'; a null name becomes
		// empty instead of the text 'null'.
		String version = AppUtil.getVersionName() == null ? "" : AppUtil.getVersionName();
		versionCode.append(version).append("_").append(AppUtil.getVersionCode())
                    .append("_").append(AppUtils.getChannelCode(AppUtil.getApplication()));

		String phoneOrEmail = getUpdatePhoneOrWWOrEmail();
		String phoneType = null;
		if (Build.MODEL != null) {
            phoneType = Build.MODEL;
		}else {
            phoneType = "";
		}
        // The network description is appended in parentheses after the model name.
        phoneType += " ("+NetWorkUtils.getNetWork()+")";
		
		String phoneOS = null;
		if (Build.VERSION.RELEASE != null) {
            phoneOS = Build.VERSION.RELEASE;
		}else {
            phoneOS = "";
		}

		V5RequestApi.requestFeedbackData(AliBaseApplication.getInstance().getDeviceUUIDString(),submit2xianzhiContent, userId,
				getFeedbackImgUrl(), versionCode.toString(), cuFeedbackTypeId,
                phoneOrEmail, phoneType, phoneOS, callBack);

        submit2xianzhi(submit2xianzhiContent);
	}


    private void submit2xianzhi(final String submit2xianzhiContent) {
        // Runs on a pool thread, and only when the feedback SDK is available. It builds an
        // attachment map and a map of extra fields keyed by fixed codes, then submits; the outcome
        // is only logged, and toasted in debug builds.
        UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_2_xianzhi");
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (FeedbackMgr.getInstance() != null && FeedbackMgr.getInstance().getSDK() != null) {
                    List<String> imgList = getFeedbackImgUrl();

                    Map<String,String> imageUrls = new HashMap<String,String>();
                    if (imgList != null && imgList.size() > 0) {
                        for (int i = 0; i < imgList.size(); i++) {
                            String url = imgList.get(i);
                            // '.../a/b/pic.jpg' maps 'pic.jpg' to the full URL; when two URLs end
                            // in the same name, only the later one is kept.
                            imageUrls.put(url.substring(url.lastIndexOf("/") + 1, url.length()), url);
                        }
                    }
                    Map<String,String> expand = new HashMap<String,String>();

                    if (!TextUtils.isEmpty(cuFeedbackTypeTitle)) {
                        expand.put("103106", cuFeedbackTypeTitle);
                    }
                    String userId = LoginStorage.getInstance().getLoginId();

                    // When the diagnostics file was uploaded, its key joins the attachments and
                    // the flag field is set to '是'; otherwise the flag is '否'.
                    if (!TextUtils.isEmpty(fdlogs)) {
                        imageUrls.put("诊断日志", fdlogs);
                        expand.put("103107", "是");
                    } else {
                        expand.put("103107", "否");
                    }

                    // strip the attachment suffix appended after the log upload
                    String content = submit2xianzhiContent;
                    if (submit2xianzhiContent.indexOf(" 附件:") != -1) {
                        content = submit2xianzhiContent.substring(0, submit2xianzhiContent.indexOf(" 附件:"));
                    }

                    // The buyer or seller role comes from the workbench service; any other status
                    // leaves that field out.
                    IWorkbench iWorkbench = ApplicationBundleContext.getInstance().getService(IWorkbench.class);
                    if (iWorkbench != null) {
                        Object buyerStatus = iWorkbench.requestData("readStatus", null);
                        if ("seller".equals(""+buyerStatus)) {
                            expand.put("103124", "卖家");
                        } else if ("buyer".equals(""+buyerStatus)) {
                            expand.put("103124", "买家");
                        }
                    }
                    FeedbackMgr.getInstance().getSDK().submit2Xianzhi(content, userId, expand, imageUrls,
                            new SDKMgr.OnBugSubmitCallback() {
                        @Override
                        public void onBugSubmitSuccess(String articleUrl, String articleCode) {
                            if (Global.isDebug()) {
                                ToastUtil.show(AppUtil.getApplication(), "提交成功");
                            }
                            UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_2_xianzhi_success");
                        }

                        @Override
                        public void onBugSubmitFaild(int errorCode, String message) {
                            if (Global.isDebug()) {
                                ToastUtil.show(AppUtil.getApplication(), errorCode + ":" + message);
                            }
                            UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_2_xianzhi_faild");
                        }
                    });
                }
            }
        });
    }
	
	private List<String> getFeedbackImgUrl() {
		// Collects the URLs of successful uploads in pick order; failed or exhausted pictures are
		// left out, so the list can be shorter than mFeedbackImgs.
		List<String> list = new ArrayList<String>(MAX_FEEDBACK_IMG_COUNT);
		for (UploadFileWrapper w: mFeedbackImgs) {
			if (w.ret) {
				list.add(w.url);
			}
		}
		return list;
	}

    private UploadFileWrapper generateUploadFileWrapper(final String path, final String limitID) {
		// Each wrapper owns a listener that records its own result and then calls
		// uploadFeedbackImg; this is how the upload chain moves on to the next picture.
		final UploadFileWrapper wrapper = new UploadFileWrapper();
		wrapper.path = path;
		wrapper.listener = new FileUploader.FileUploadListener() {
			@Override
			public void onError(int what, String msg) {
				if (Global.isDebug()) {
					Log.e(TAG, "Upload Error[what:"+what + ", msg:"+msg + "]");
				}
				// On error the count rises and the chain resumes; getUploadFileWrapper returns
				// this same wrapper until it has failed MAX_RETRY_COUNT times.
				wrapper.ret = false;
                wrapper.retryCount++;
                uploadFeedbackImg();
			}

			@Override
			public void onStart() {
				if (Global.isDebug()) {
					Log.e(TAG, "Start Upload path:" + wrapper.path + ", c:"+wrapper.retryCount);
				}
			}

			@Override
			public void onUploadSuccess(String url) {
				// Once marked successful the wrapper is no longer picked, so the next call moves
				// to the next pending picture.
				wrapper.ret = true;
				wrapper.url = url;
				
				uploadFeedbackImg();
			}

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onProgress(long current, long total) {
				
			}
		}; 
		return wrapper;
	}
	
	private void uploadFeedbackImg() {
		// Start and re-entry point of the submit chain: while any wrapper is pending it uploads
		// exactly one, whose listener calls back here. With pictures A and B where A fails three
		// times, A is uploaded three times, then B, then the final branch runs with only B's URL.
		UploadFileWrapper w = getUploadFileWrapper();
		if (w != null) {
			FileUploader fu = new FileUploader();
			fu.asyncUpload("https://upload.example/album/ajax/image_upload_phone.json", LoginStorage.getInstance().getMemberId(), w.path, w.listener);
		} else {
            // Once nothing is pending, the message is read; on a screenshot launch the diagnostics
            // file is uploaded first, and its key is appended as ' 附件:key' before setRequest runs.
            final String content = mFeedbackEditText.getText().toString();
            boolean fromScreenshot = false;
            if (getContext() instanceof FeedbackActivity) {
                 fromScreenshot  =  ((FeedbackActivity)getContext()).fromScreenshot();
            }
            if (fromScreenshot && FeedbackMgr.getInstance() != null) {
                UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_uploadfile");

                final OnScreenshotFeedbackCallback callback = new OnScreenshotFeedbackCallback() {
                    @Override
                    public void onScreenshotResult(SDKMgr.UploadResult ret) {
                        String updateContent = "";
                        if (ret != null && !TextUtils.isEmpty(ret.fileOssKey)) {
                            updateContent = " 附件:" + ret.fileOssKey;
                            fdlogs = ret.fileOssKey;
                            UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_uploadfile_success");
                        } else {
                            UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_uploadfile_faild");
                        }
                        // setRequest runs whether or not the diagnostics upload worked; a failure
                        // only leaves the suffix off.
                        setRequest(content + updateContent);
                    }
                };

                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        SDKMgr.UploadResult uploaded = null;
                        try {
                            uploaded = FeedbackMgr.getInstance().getSDK().syncUpload2file();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        // The SDK upload blocks, so it runs on a pool thread. The result, or null
                        // on failure, is posted back to the main thread because setRequest
                        // touches views.
                        final SDKMgr.UploadResult ret = uploaded;
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onScreenshotResult(ret);
                            }
                        });
                    }
                });
            } else {
                setRequest(content);
            }
		}
	}
	
	private UploadFileWrapper getUploadFileWrapper() {
		// Returns the first wrapper in list order that has not succeeded and has failed fewer than
		// MAX_RETRY_COUNT times, or null when every wrapper is done or the list is empty.
		for (UploadFileWrapper w: mFeedbackImgs) {
			if (!w.ret && w.retryCount < MAX_RETRY_COUNT) {
				return w;
			}
		}
		return null;
	}
	
    public void selectFeedbackList() {
		// With categories loaded, shows the dialog, building it once and reusing it. Without
		// categories, it shows a waiting dialog when online, which feedbackCategoryInfoCallBack
		// dismisses before opening the picker.
		if (this.data != null && this.data.size() > 0) {
            if (mDialog == null) {
                mDialog = new AlibabaAlertDialog(mActivity).setTitle("选择反馈类型").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setView(mListView).setOutsideTouchable(false).hiddenButtons();
            }
			mDialog.show();
		} else {
			if (notNetWork()) {
				this.mProgressDialog = new ProgressDialog(mContext);
				this.mProgressDialog.setMessage("正在获取反馈分类请稍等。。。");
				this.mProgressDialog.setIndeterminate(true);
				this.mProgressDialog.setCancelable(true);
				this.mProgressDialog.show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id; the join-group action is also reachable through the span set
		// in findView.
		int id = v.getId();
		if (id == R.id.feedback_button) {
			UTLog.pageButtonClick("feedback_btn_submit_content");
			setCommitButton();
		} else if (id == R.id.feedback_type_select) {
			UTLog.pageButtonClick("feedback_btn_select_type");
			selectFeedbackList();
		} else if (id == R.id.feedback_services) {
			UTLog.pageButtonClick("feedback_btn_online_question_answer");
			Nav.from(null).to(Uri.parse("http://service.example/page/portal.html?question=&uuid=&clientSource=wireless"));
		} else if (id == R.id.feedback_join_group) {
			UTLog.pageButtonClick("feedback_btn_join_group");
			Nav.from(null).to(Uri.parse("http://joingroup.feedback.example/index.htm"));
		}
	}

    /**
     * Remembers the slot, so the picker's broadcast knows where to draw the chosen picture.
     */
    private void choosePhoteFromPhone(ViewHolder holder) {
        UTLog.pageButtonClick("feedback_btn_img");
        mCurrentHolder = holder;
        PhotoNav.goPhotoPickActivity(getContext(), 0, 1);
    }

	/**
	 * 网络是否连接
	 * @return
	 */
	private boolean notNetWork() {
		// Returns true when the network is connected; when offline it shows the no-network view
		// and returns false.
		if (!PhoneInfo.checkNetWork(mContext)) {
			AlibabaNoView view = (AlibabaNoView)show(CommonViewContexts.NO_NET);
			// The retry callback does nothing, so the no-network view offers no reload from here.
			view.handler(new AlibabaNoView.OnNoViewCallBack() {

				@Override
				public void tryAgainHandler() {

				}
			});
			return false;
		} else {
			return true;
		}
	}

	private void updateData(long feedbackTypeId) {
		// Marks the matching category checked and all others unchecked, stores its id and title,
		// shows the title and closes the dialog; an id not in the list clears every check but
		// keeps the previous selection fields.
		if (this.data != null) {
			for (FeedbackTypeSelectModel fc : this.data) {
				if (feedbackTypeId == fc.getId()) {
                    cuFeedbackTypeId = fc.getId();
                    cuFeedbackTypeTitle = fc.getTitle();
					fc.setChecked(true);
				} else {
					fc.setChecked(false);
				}
			}
			this.mFeedbackTypeSelectDesc.setText(cuFeedbackTypeTitle);
			this.mFeedbackTypeSelectDesc.setTextColor(mContext.getResources()
					.getColor(R.color.color_666666));

			this.mFeedbackSelectAdapter.notifyDataSetChanged();
			if (mDialog != null) {
				mDialog.dismiss();
                UTLog.pageButtonClickExt("feedback_btn_click_type", "feedback_type=" + feedbackTypeId);
			}
		}
	}

    private void updateFeedbackImageView(ViewHolder holder, String path) {
        // While fewer than MAX_FEEDBACK_IMG_COUNT slots exist, a new empty slot is added before
        // this one is filled, so after the third picture no add slot remains. The thumbnail loads
        // at 50dp square.
        if (holder != null && !TextUtils.isEmpty(path)) {

            if (mFeedbackImgContainer.getChildCount() < MAX_FEEDBACK_IMG_COUNT) {
                createNewImgSelectView();
            }
            holder.path = path;
            int size = DisplayUtil.dipToPixel(50);
            Request r = new Request.Builder(path, R.drawable.wave_default_error).setBitmapType(Request.THUMB).resize(size, size).build();
            LocalPhotoLoader.getInstance().intoView(holder.content, r);

            // setVisibility decides between showing add and showing delete by whether content has
            // a drawable.
            holder.setVisibility(View.VISIBLE);
        }
    }

    private ViewHolder createNewImgSelectView() {
        // Inflates a slot without attaching it, then adds it at the end of the container and
        // stores the holder as the root's tag.
        ViewGroup root = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.v5_myali_setting_feedback_commit_addimg_layout, mFeedbackImgContainer, false);
        mFeedbackImgContainer.addView(root);
        final ViewHolder holder = ViewHolder.findView(root);
        bindFeedbackImgEvent(holder);
        root.setTag(holder);
        return holder;
    }

    private void bindFeedbackImgEvent(final ViewHolder holder) {
        holder.add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               choosePhoteFromPhone(holder);
            }
        });
        holder.del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deleting drops the picture's wrapper, clears the thumbnail and removes the slot
                // from the container.
                String path = holder.path;
                if (!TextUtils.isEmpty(path)) {
                    removeFeedbackImgWrapper(path);
                }
                holder.content.setImageDrawable(null);
                mFeedbackImgContainer.removeView(holder.root);

                // The emptied slot comes back only when every remaining slot holds a picture: 3
                // pictures minus one leaves 2 in 2 slots, so it returns as the add slot; 2
                // pictures plus an empty slot, minus one, leaves 1 in 2 slots, so it stays
                // removed.
                if (mFeedbackImgs.size() < MAX_FEEDBACK_IMG_COUNT && mFeedbackImgs.size() == mFeedbackImgContainer.getChildCount()) {
                    mFeedbackImgContainer.addView(holder.root);
                }
                // The drawable was cleared above, so the slot shows its add button again.
                holder.setVisibility(View.VISIBLE);
            }
        });
    }

    private void removeFeedbackImgWrapper(String path) {
        // Removes every wrapper with that path, so a picture picked twice loses both entries.
        Iterator<UploadFileWrapper> it = mFeedbackImgs.iterator();
        while (it.hasNext()) {
            UploadFileWrapper w = it.next();
            if (!TextUtils.isEmpty(w.path) && w.path.equals(path)) {
                it.remove();
            }
        }
    }

	/**
	 * Reads the outer data list live, so changes to that list show after notifyDataSetChanged;
	 * getItemId returns the position.
	 */
	private class FeedbackSelectAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public FeedbackSelectAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (data == null)
				return 0;
			else
				return data.size();
		}

		@Override
		public Object getItem(int position) {
			if (data == null)
				return null;
			else
				return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			FeedbackSelectItemViewHolder holder;
			if (view == null) {
				view = inflater.inflate(
						R.layout.v5_myali_setting_feedback_commit_item, null);
			}
			// A reused row already carries its holder in the tag; a freshly inflated row has none
			// and gets one below.
			holder = (FeedbackSelectItemViewHolder) view.getTag();
			if (holder == null) {
				holder = new FeedbackSelectItemViewHolder();
				holder.img = (ImageView) view
						.findViewById(R.id.feedback_type_select_item_img);
				holder.title = (TextView) view
						.findViewById(R.id.feedback_type_select_item_title);
				holder.line = (ImageView) view.findViewById(R.id.line);
				view.setTag(holder);
			}

			final FeedbackTypeSelectModel item = data.get(position);
			String title = item.getTitle();

			if (item.isChecked()) {
				holder.img
						.setVisibility(View.VISIBLE);
				holder.title
						.setTextColor(mContext.getResources().getColor(
								R.color.color_ff7300));
			} else {
				holder.img
						.setVisibility(View.GONE);
				holder.title
						.setTextColor(mContext.getResources().getColor(
								R.color.color_666666));
			}
			// The divider shows on every row except the last, but the first row always shows it,
			// so a one-item list shows it too.
			if (position == 0) {
				holder.line
						.setVisibility(View.VISIBLE);
			} else {
				if (getCount() > 0 && position == (getCount() - 1)) {
					holder.line
							.setVisibility(View.GONE);
				} else {
					holder.line
							.setVisibility(View.VISIBLE);
				}
			}
			holder.title.setText(title);

			// Both the title and the whole row select the category, so a tap on either reaches
			// updateData.
			holder.title
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							updateData(item.getId());
						}
					});
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					updateData(item.getId());
				}
			});

			return view;
		}
	}

	private class FeedbackSelectItemViewHolder {
		public ImageView img = null;
		public TextView title = null;
		public ImageView line = null;
	}

    /**
     * Upload state of one picture: ret true means url holds the uploaded address, and retryCount
     * counts failures.
     */
    private static class UploadFileWrapper {
        public int retryCount;
        public String url;
        public String path;
        public boolean ret;
        public FileUploader.FileUploadListener listener;
    }

    /**
     * Views of one image slot, plus the path of the picture drawn into it.
     */
    private static class ViewHolder {
        public ViewGroup root;

        public ImageView add;

        public ImageView content;

        public ImageView del;

        public String path;

        public void setVisibility(int type) {
            // Any value other than VISIBLE hides the whole slot; VISIBLE shows delete when a
            // picture is drawn and add when the slot is empty.
            if (type != View.VISIBLE) {
                root.setVisibility(View.GONE);
            } else {
                root.setVisibility(View.VISIBLE);
                if (content.getDrawable() != null) {
                    content.setVisibility(View.VISIBLE);
                    del.setVisibility(View.VISIBLE);
                    add.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                    del.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                }
            }
        }

        public static ViewHolder findView(ViewGroup root) {
            // Looks up the three image views inside an inflated slot.
            ViewHolder h = new ViewHolder();

            h.root = root;

            h.add = (ImageView)root.findViewById(R.id.feedback_img_add);

            h.content = (ImageView)root.findViewById(R.id.feedback_img);

            h.del = (ImageView)root.findViewById(R.id.feedback_img_del);

            return h;
        }
    }


	/**
	 * Span that forwards clicks to a view listener and draws in the feedback link color without an
	 * underline.
	 */
	class Clickable extends ClickableSpan implements OnClickListener {    
		private final OnClickListener mListener;    
		public Clickable(OnClickListener listener) {        
		mListener = listener;    
		}   
		@Override    
		public void onClick(View view) {        
		mListener.onClick(view);    
		}    
		@Override    
		public void updateDrawState(TextPaint ds) {        
		ds.setColor(getResources().getColor(R.color.feedback_line_bgcolor_new));        
		ds.setUnderlineText(false);    
		}
	}

    /**
     * Receives the diagnostics upload result, which may be null, on the main thread inside
     * uploadFeedbackImg.
     */
    public interface OnScreenshotFeedbackCallback  {
        void onScreenshotResult(SDKMgr.UploadResult result);
    }


    private SpannableString getClickableSpan(String place,int start,int end,OnClickListener listener){
        // Wraps the whole text and makes the characters from start up to, but not including, end
        // clickable.
        SpannableString str = new SpannableString(place);
        str.setSpan(new Clickable(listener), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }
}
