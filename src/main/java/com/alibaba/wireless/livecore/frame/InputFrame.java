/*
 * Builds the live-room chat input bar and sends what the viewer types or taps. onCreateView
 * inflates the bar into the given container and wires the editor, send, clear and more buttons and
 * three quick-word buttons. Event 5011 fills the editor and raises the keyboard. Event 5009 with
 * true then shows the bar, sizes the space under it once and loads quick words; with false it
 * hides the bar unless the quick-word panel is expanded. Every send path goes through
 * onEditTextSend, which throttles sends, builds the message in sendMessage, posts it as event 5001
 * and logs it. The shared flags isOpen, expanded and status decide whether keyboard events show or
 * hide the bar.
 */
package com.alibaba.wireless.livecore.frame;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.livecore.util.QuickWordUtil;
import com.alibaba.wireless.livecore.util.StyleDataSpaceXUtil;
import com.alibaba.wireless.livecore.view.HintTagView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.KeyboardUtil;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputFrame extends IFrame implements View.OnClickListener {
    /**
     * Audience info taken from event 5026; sendMessage copies its identity and level fields into
     * the outgoing message when it is not null.
     */
    private AliLiveDetailExtraData.AudienceInfo levelModel;
    private ViewGroup mEditBar;
    private EditText mTextEditor;
    private TextView mActionBtn;
    private View mClearBtn;
    /**
     * Last status from onDataArrive; while it is 1, event 5009 is ignored and the bar stays
     * hidden.
     */
    private int status;
    /**
     * True while the quick-word panel opened by the more button is expanded; a keyboard-hide event
     * then leaves the bar up, and a tap on the container closes the bar instead of only dismissing
     * the keyboard.
     */
    private boolean expanded = false;
    private HintTagView hintTagView;
    private TextView hintTv1;
    private TextView hintTv2;
    private TextView hintTv3;
    private View moreBtn;
    private FrameLayout bottomFrameLayout;
    /**
     * Keyboard height found on the first show; 0 means not yet measured, so the measurement runs
     * once per frame instance.
     */
    private int bottomLayoutHeight = 0;
    /**
     * Time in milliseconds of the last accepted send; 0 means nothing sent yet, so the first send
     * is never throttled.
     */
    private long mLastSendTime;
    private ViewGroup mContainer;

    /**
     * Set by event 5011 and cleared whenever the bar is hidden; event 5009 is ignored while this
     * is false, so the bar appears only after an open request.
     */
    private boolean isOpen = false;
    private InteractBusiness mInteractBusiness = new InteractBusiness();

    public InputFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);

        // Views and listeners are created only when a container is supplied.
        if (container != null) {
            mContainer = container;
            // A tap on the container outside the bar either closes an expanded bar, posting 5035
            // with false, or just dismisses the keyboard.
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        isOpen = false;
                        mEditBar.setVisibility(View.GONE);
                        LiveEventCenter.getDefault().post(new InteractiveEvent(5035, false));
                    } else {
                        KeyboardUtil.dismissKeyboard(v);
                    }
                }
            });

            // Inflated without a parent, so the layout params are set explicitly as RelativeLayout
            // params that fill the container.
            FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.live_frame_input, null);
            container.addView(view);
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            mEditBar = (ViewGroup) view.findViewById(R.id.taolive_msg_bar);
            mClearBtn = view.findViewById(R.id.taolive_msg_clear_icon);
            mClearBtn.setOnClickListener(this);
            mActionBtn = (TextView) view.findViewById(R.id.taolive_msg_action_btn);
            mActionBtn.setOnClickListener(this);
            mTextEditor = (EditText) view.findViewById(R.id.taolive_msg_editor);

            mTextEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showKeyboard();
                }
            });

            // Any IME action or key event sends the current text; returning true consumes it so
            // the IME does not run its default action.
            mTextEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    onEditTextSend(mTextEditor.getText().toString());
                    return true;
                }
            });

            // The send button is enabled and the clear icon shown only while the editor has text;
            // INVISIBLE keeps the icon's space so the layout does not shift.
            mTextEditor.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    boolean isVisible = !TextUtils.isEmpty(mTextEditor.getText());
                    mActionBtn.setEnabled(isVisible);
                    if (!isVisible) {
                        mClearBtn.setVisibility(View.INVISIBLE);
                    } else {
                        mClearBtn.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            bottomFrameLayout = view.findViewById(R.id.bottom_fl);
            moreBtn = view.findViewById(R.id.hint_more);
            moreBtn.setOnClickListener(this);
            hintTagView = view.findViewById(R.id.hint_tag_view);
            hintTv1 = view.findViewById(R.id.hint1);
            hintTv1.setOnClickListener(this);
            hintTv2 = view.findViewById(R.id.hint2);
            hintTv2.setOnClickListener(this);
            hintTv3 = view.findViewById(R.id.hint3);
            hintTv3.setOnClickListener(this);

            // Tapping a tag in the expanded panel sends that word directly without touching the
            // editor text.
            hintTagView.setTagClickListener(new HintTagView.OnTagClickListener() {
                @Override
                public void onTagClick(int pos, String word) {
                    onEditTextSend(word);
                }
            });

        }
    }

    @Override
    public void onDataArrive(int status) {
        // Stores the status that gates event 5009 and starts with the bar hidden.
        this.status = status;

        mEditBar.setVisibility(View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void showKeyboard() {
        // Focus comes first so the input method attaches to this editor; landscape forces the
        // keyboard while portrait only requests it implicitly.
        mTextEditor.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mLandscape) {
            imm.showSoftInput(mTextEditor, InputMethodManager.SHOW_FORCED);
        } else {
            imm.showSoftInput(mTextEditor, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    @Override
    public void onEvent(InteractiveEvent event) {
        if (event.getType() == 5026) {
            Object obj = event.getData();
            // Payloads of any other type leave the stored audience info unchanged.
            if (obj != null && obj instanceof AliLiveDetailExtraData.AudienceInfo) {
                levelModel = (AliLiveDetailExtraData.AudienceInfo) obj;
            }
        } else if (event.getType() == 5011) {
            // The payload map may carry a token to prefill and a hint; isOpen is set before
            // raising the keyboard so a later 5009 event is not ignored.
            HashMap<String, Object> data = (HashMap<String, Object>) event.getData();
            if (data != null && data.get("token") != null) {
                mTextEditor.setText((String) data.get("token"));
            }
            if (data != null && data.get("hint") != null) {
                mTextEditor.setHint((String) data.get("hint"));
            }
            isOpen = true;
            showKeyboard();
        } else if (event.getType() == 5009) {
            // The boolean payload is true when the keyboard shows and false when it hides.
            boolean bottomFlag = (boolean) event.getData();
            if (this.status == 1) {
                return;
            }
            if (!isOpen) {
                return;
            }
            if (bottomFlag) {

                // measure the keyboard height once and reserve that space below the input bar
                if (bottomLayoutHeight == 0) {
                    // Keyboard height is the decor view height minus the bottom of the visible
                    // frame, e.g. 2000 − 1200 = 800 px reserved under the bar; the context must be
                    // an AlibabaBaseLibActivity for this cast.
                    Rect r = new Rect();
                    mEditBar.getWindowVisibleDisplayFrame(r);
                    int screenHeight = ((AlibabaBaseLibActivity) mContext).getWindow().getDecorView().getHeight();
                    int keyboardHeight = screenHeight - r.bottom ;
                    if (bottomFrameLayout != null) {
                        bottomFrameLayout.getLayoutParams().height = keyboardHeight;
                    }
                    bottomLayoutHeight = keyboardHeight;
                }

                // Brought to front so the bar draws above sibling views; quick words are reloaded
                // on every show and the panel starts collapsed.
                mEditBar.setVisibility(View.VISIBLE);
                mEditBar.bringToFront();

                LiveEventCenter.getDefault().post(new InteractiveEvent(5035, true));
                fetchQuickWord();
                expanded = false;
            } else {
                // An expanded panel keeps the bar visible, because the more button hides the
                // keyboard on purpose.
                if (!expanded) {
                    isOpen = false;
                    mEditBar.setVisibility(View.GONE);

                    LiveEventCenter.getDefault().post(new InteractiveEvent(5035, false));
                }
            }
        } else if (event.getType() == 5039) {
            // Sends the payload's string form as a chat message through the same throttled path.
            String content = event.getData().toString();
            onEditTextSend(content);
        }
    }

    /**
     * The first three words fill the hint buttons and any remaining words go to the tag view, with
     * the more button shown only above three words; e.g. 5 words put words 0–2 on the buttons and
     * words 3–4 in the tag view, and 2 words hide hint3 and the more button. With no list nothing
     * changes, and with three or fewer the tag view keeps its earlier words.
     */
    private void fetchQuickWord() {
        JSONArray array = QuickWordUtil.wordlist;
        if (array == null) {
            return;
        }

        if (array.size() > 3) {
            moreBtn.setVisibility(View.VISIBLE);
            List<String> words = new ArrayList<>();
            for (int i = 3; i < array.size(); i++) {
                words.add(array.getString(i));
            }
            hintTagView.setWord(words);
        } else {
            moreBtn.setVisibility(View.GONE);
        }

        if (array.size() > 0) {
            hintTv1.setVisibility(View.VISIBLE);
            hintTv1.setText(array.getString(0));
        } else {
            hintTv1.setVisibility(View.GONE);
        }

        if (array.size() > 1) {
            hintTv2.setVisibility(View.VISIBLE);
            hintTv2.setText(array.getString(1));
        } else {
            hintTv2.setVisibility(View.GONE);
        }

        if (array.size() > 2) {
            hintTv3.setVisibility(View.VISIBLE);
            hintTv3.setText(array.getString(2));
        } else {
            hintTv3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taolive_msg_action_btn) {
            //发送输入框内容
            onEditTextSend(mTextEditor.getText().toString());
        } else if (v.getId() == R.id.taolive_msg_clear_icon) {
            //点击清理按钮清除已经输入内容
            mTextEditor.setText("");
        } else if (v.getId() == R.id.hint_more) {
            // Toggling expands or collapses the panel; expanding hides the keyboard while the bar
            // stays up, and collapsing raises the keyboard again.
            expanded = !expanded;
            if (expanded) {
                KeyboardUtil.dismissKeyboard(v);
            } else {
                showKeyboard();
            }
        } else if (v.getId() == R.id.hint1) {
            // A hint tap sends its text, collapses the panel and hides the keyboard.
            onEditTextSend(hintTv1.getText().toString());
            expanded = false;
            KeyboardUtil.dismissKeyboard(v);
        } else if (v.getId() == R.id.hint2) {
            onEditTextSend(hintTv2.getText().toString());
            expanded = false;
            KeyboardUtil.dismissKeyboard(v);
        } else if (v.getId() == R.id.hint3) {
            onEditTextSend(hintTv3.getText().toString());
            expanded = false;
            KeyboardUtil.dismissKeyboard(v);
        }
    }

    @Override
    public boolean acceptMessage(int msg) {
        return false;
    }

    @Override
    public void handleMessage(int msg, Object object) {

    }

    @Override
    public void reset() {

    }

    /**
     * Drops empty text and any send within 3000 ms of the last accepted one, e.g. last send at
     * 10000 ms and a new one at 12500 ms gives 2500 < 3000, so a toast shows and nothing is sent;
     * at 13000 ms it passes. Nothing is sent and the timestamp is kept when the live data model or
     * its video info is missing.
     */
    private void onEditTextSend(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        long now = System.currentTimeMillis();
        if (mLastSendTime > 0 && now - mLastSendTime < 3000) {
            Toast.makeText(mContext, R.string.taolive_chat_too_fast, Toast.LENGTH_SHORT).show();
            return;
        }

        if (mInteractBusiness == null) {
            mInteractBusiness = new InteractBusiness();
        }

        TBLiveDataModel dataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();

        if (dataModel != null && dataModel.mVideoInfo != null) {
            // sendMessage dispatches the text and returns the built message, which is copied into
            // a ChatMessage and posted as event 5001.
            TextPowerMessage message = sendMessage(dataModel.mVideoInfo.topic, text);
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.mType = ChatMessage.MessageType.TXT;
            chatMessage.mContent = message.text;
            chatMessage.mUserNick = message.from;
            chatMessage.renders = (HashMap<String, String>) message.value;

            LiveEventCenter.getDefault().post(new InteractiveEvent(5001, chatMessage));
            RealTimeReportHelper.reportTalk();

            mTextEditor.setText("");
            // The editor is cleared at once and the keyboard hidden 50 ms later.
            mTextEditor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideKeyboard(mTextEditor);
                }
            }, 50);

            // Only this successful path updates the throttle timestamp.
            mLastSendTime = now;

            HashMap<String, String> args = new HashMap<>();
            args.putAll(UTCoreTypes.getUtArgs());
            args.put("text", chatMessage.mContent);
            UTLog.pageButtonClickExt("Live_LiveRoomSendMsgBtnClick", args);

            // A message equal to the current lottery token also registers the viewer as a lottery
            // participant and logs it with the lottery fields added to the send arguments.
            if (text.equals(LiveDataManager.getInstance().getLotteryToken())) {
                String lotteryId = LiveDataManager.getInstance().getLotteryId();
                String streamerUserId = LiveDataManager.getInstance().getStreamerUserId();
                String memberId = LiveDataManager.getInstance().audienceUserId();
                String liveId = LiveDataManager.getInstance().getTBLiveId();
                LiveCoreBusiness.addParticipateMember(lotteryId, streamerUserId, memberId, liveId);
                HashMap<String, String> args1 = new HashMap<>();
                args1.put("streamerUserId", streamerUserId);
                args1.put("feedId", liveId);
                args1.put("memberId", memberId);
                args1.put("lotteryId", lotteryId);
                args1.put("action", "participant_lottery");
                args.putAll(args1);
                UTLog.pageButtonClickExt("LiveRoomParticipantLottery", args);
            }
        }
    }

    /**
     * Builds a text message with bizCode 1 and an extra-value map holding identity and level from
     * levelModel and buyer level and fan flag from LiveDataManager, skipping empty values. It is
     * sent only when a login strategy exists: through PowerMsgService when isPowerMsgOpen is true,
     * and through LiveCoreBusiness.sendPowerMsg in either case; without a login strategy the
     * message is returned with no sender.
     */
    private TextPowerMessage sendMessage(String topic, String content) {
        TextPowerMessage message = new TextPowerMessage();
        message.bizCode = 1;
        message.topic = topic;
        message.text = content;

        message.value = new HashMap<>();

        if (levelModel != null) {
            if (!TextUtils.isEmpty(levelModel.getIdentity())) {
                message.value.put("identity", levelModel.getIdentity());
            }

            if (levelModel.levelInfo != null && !TextUtils.isEmpty(levelModel.levelInfo.getLevelText())) {
                message.value.put("level", levelModel.levelInfo.getLevelText());
            }

            if (levelModel.levelInfo != null && !TextUtils.isEmpty(levelModel.levelInfo.getLevelPic())) {
                message.value.put("level_url", levelModel.levelInfo.getLevelPic());
            }

        }

        AliLiveNewDetailData.LevelInfo buyerInfo = LiveDataManager.getInstance().getLevelInfo();
        if (buyerInfo != null) {
            if (!TextUtils.isEmpty(buyerInfo.buyerLevel)) {
                message.value.put("buyerLevel", buyerInfo.buyerLevel);
            }
            if (!TextUtils.isEmpty(buyerInfo.buyerLevelPic)) {
                message.value.put("buyerLevelPic", buyerInfo.buyerLevelPic);
            }

            if (!TextUtils.isEmpty(buyerInfo.isFans)) {
                message.value.put("isFans", buyerInfo.isFans);
            }
        }

        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            message.from = loginStrategy.getNick();

            if (StyleDataSpaceXUtil.isPowerMsgOpen()) {
                PowerMsgService.sendText(1, message, new IPowerMsgCallback() {
                    @Override
                    public void onResult(int code, Map<String, Object> result, Object... context) {
                        // Code 1000 is logged as success and anything else as failure; the result
                        // map is not read.
                        if (code == 1000) {
                            TaoLog.Logi("Live","sendMessage SUCCESS");
                        } else {
                            TaoLog.Logi("Live","sendMessage FAIL");
                        }
                    }
                });
            }

            // JSON body repeating the message fields plus the 1688 live id; the listener adapter
            // overrides nothing, so the response is not handled here.
            JSONObject obj = new JSONObject();
            obj.put("topic", message.topic);
            obj.put("data", message.text);
            obj.put("from", message.from);
            obj.put("extParams", message.value);
            obj.put("liveId", LiveDataManager.getInstance().get1688LiveId());
            LiveCoreBusiness.sendPowerMsg(obj.toJSONString(), "1", new NetDataListenerAdapter() {
            });
        }

        return message;

    }
}
