/*
 * Lets the user pick tags for one offer by tapping a listed tag, tapping a suggestion that matches
 * the typed text, or typing a new tag, and then saves the chosen names. Clicks, IME actions and
 * text changes arrive as bus events on the main thread and change the view model's selected list
 * and its commitEnable flag. Commit sends findCommitTagList through the model's editTags and
 * returns the updated TagEditEvent as the result when one was passed in. Cancel and back compare
 * the current tag names with the incoming ones and ask before leaving. Load events from the base
 * class switch between the loading, empty or error, and content views.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.ABaseActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.FavTagResponseData;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.event.TagEditEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.vm.FavoriteTagExistItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.vm.FavoriteTagItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.vm.FavoriteTagMappingItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.vm.FavoriteTagVM;
import com.alibaba.wireless.favorite.support.TagContentChangeEvent;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.KeyboardUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class FavoriteTagFactoryActivity extends ABaseActivity<FavoriteTagVM> {
    /**
     * Offer whose tags are saved; it comes from the TagEditEvent extra, or from the plain
     * "offerId" extra when no event was passed.
     */
    String offerId;
    // 传入的原始标签
    String sourceTagList;
    /**
     * Set once any tag has been added or removed, so commit stays enabled after the input text is
     * cleared (see the TagContentChangeEvent handler).
     */
    boolean hasTagAction;
    /**
     * Null when the page was opened without a "tagEditEvent" extra; the commit success path then
     * skips rebuilding and returning it.
     */
    TagEditEvent tagEditEvent;

    /** 标签事件是否从外部页面触发 */
    boolean fromOutSide;

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_fav2018_tag_factory;
    }

    @Override
    protected FavoriteTagVM createViewModel() {
        return new FavoriteTagVM();
    }

    @Override
    protected void bindView(View bindView, Bundle savedInstanceState) {
        super.bindView(bindView, savedInstanceState);

        GridLayout gridLayout = (GridLayout) findViewById(R.id.all_tag_gridlayout);
        gridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(10));
        gridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(10));

        ((TRecyclerView) findViewById(R.id.exist_tag_recyclerview)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // With an event, the original tag names are kept for change detection; without one,
        // sourceTagList stays null, so any selected tag counts as a change.
        tagEditEvent = (TagEditEvent) getIntent().getSerializableExtra("tagEditEvent");
        if (null != tagEditEvent) {
            offerId = tagEditEvent.getOfferId();
            sourceTagList = tagEditEvent.getTagNames();
        } else {
            fromOutSide = true;
            offerId = getIntent().getStringExtra("offerId");
        }

        // Gives the view model no preselected tags when opened from outside.
        getViewModel().setOfferTagList(tagEditEvent == null ? null : tagEditEvent.getTagItems());
    }

    @Override
    protected void notifyLoading() {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // The xpath names which bound list was tapped: every tag, tags already selected, or
        // suggestions for the typed text.
        if (event.getXPath().equals("$tagList")) {
            //全部标签可点击
            FavoriteTagItemVM tagVM = (FavoriteTagItemVM) event.getListAdapter().getItemData();
            resolveTagClickEvent(tagVM, false);
        } else if (event.getXPath().equals("$existTagList")) {
            //已存在标签可点击
            FavoriteTagExistItemVM vm = (FavoriteTagExistItemVM) event.getListAdapter().getItemData();
            TagItem tagItem = vm.getData();
            // Only items with editType false are removed on tap; the click is logged either way.
            if (!tagItem.editType) {
                getViewModel().removeFromExistTagList(event.getListAdapter().itemPosition());
                hasTagAction = true;
                getViewModel().commitEnable.set(true);
                // After a removal frees a slot, the keyboard is reopened on the input after 200
                // ms.
                if (getViewModel().canAddNewTag()) {
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.showKeyboard(getRootView().findViewById(R.id.tag_edittext));
                        }
                    }, 200);
                }
            }
            UTLog.pageButtonClick("Fav_AddCustomTag_DeleteCustomTag");
        } else if (event.getXPath().equals("$mappingTagList")) {
            //联想标签可点击
            FavoriteTagMappingItemVM vm = (FavoriteTagMappingItemVM) event.getListAdapter().getItemData();
            // A suggestion is resolved to the matching entry in the full tag list; if none
            // matches, the tap does nothing.
            FavoriteTagItemVM target = getViewModel().findTag(vm.getData());
            if (null != target) {
                resolveTagClickEvent(target, true);
            }
        }
    }

    /**
     * A tag that is already selected is ignored, with a toast only when it came from a suggestion.
     * Otherwise it is added if the view model still has room, or a limit toast is shown. In both
     * cases the input is cleared.
     */
    private void resolveTagClickEvent(FavoriteTagItemVM vm, boolean fromMapping) {
        if (vm.isSelected()) {
            if (fromMapping) {
                FavoriteToastUtil.showToast("您已经添加过该标签");
            }
        } else {
            if (getViewModel().canAddNewTag()) {
                // Suggestions are cleared before the tag is added, so the list for the old query
                // disappears along with the text.
                getViewModel().clearMapping();
                getViewModel().addToExistTagList(vm);
                hasTagAction = true;
                getViewModel().commitEnable.set(true);
                if (!getViewModel().canAddNewTag()) {//可以添加标签时，不要隐藏键盘
                    KeyboardUtil.dismissKeyboard(getRootView());
                }
            } else {
                FavoriteToastUtil.showToast("每个货品最多可添加三个标签");
            }
            // The input is emptied even when the limit toast was shown, so stale text does not
            // linger.
            View editText = findViewById(R.id.tag_edittext);
            if (editText != null) {
                ((EditText) editText).setText("");
            }
        }
        UTLog.pageButtonClick(fromMapping ? "Fav_AddCustomTag_SelectSuggestCustomTag" : "Fav_AddCustomTag_SelectCustomTag");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // With text still in the input, commit first goes through addTag(commit = true). That
        // clears the text and clicks commit again, so the second pass reaches onClickBtnCommit.
        if (event.getSource().getId() == R.id.btn_commit) {

            View editText = findViewById(R.id.tag_edittext);
            if (editText != null && !TextUtils.isEmpty(((EditText) editText).getText().toString())) {
                addTag((EditText) editText, true);
            } else {
                onClickBtnCommit();
            }

        } else if (event.getSource().getId() == R.id.btn_cancel) {
            onClickBtnCancel();
        }
    }

    /**
     * Shows the save spinner and disables commit so a second tap cannot start another save while
     * this one runs. The model posts its result back through Handler_, and both outcomes hide the
     * spinner and re-enable commit.
     */
    private void onClickBtnCommit() {
        getViewModel().progressSaveVisiable.set(View.VISIBLE);
        getViewModel().commitEnable.set(false);
        // Kept final so the success callback can rebuild tagEditEvent from exactly the names that
        // were sent.
        final List<String> commitTagList = getViewModel().findCommitTagList();
        getViewModel().getModel().editTags(offerId, commitTagList, new FavoriteModel.OnFollowCallback() {
            @Override
            public void onSuccess() {
                KeyboardUtil.dismissKeyboard(getRootView());
                getViewModel().progressSaveVisiable.set(View.GONE);
                getViewModel().commitEnable.set(true);
                // When opened from outside, tagEditEvent is null, so only the result code is
                // returned.
                if (!fromOutSide) {
                    tagEditEvent.buildTagItems(commitTagList);
                    Intent data = new Intent();
                    data.putExtra("tagEditEvent", tagEditEvent);
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onFaild(String err) {
                // On failure the page stays open with commit enabled, so the user can retry.
                showToast(err);
                getViewModel().progressSaveVisiable.set(View.GONE);
                getViewModel().commitEnable.set(true);
            }
        });
        UTLog.pageButtonClick("Fav_AddCustomTag_Complete");
    }

    private void onClickBtnCancel() {
        // The keyboard is closed before the dialog opens; without changes the page closes at once.
        if (checkTagChanged()) {
            KeyboardUtil.dismissKeyboard(getRootView());
            CustomDialog.showDialog(this, "保存本次编辑？", "不保存", "保存", new CustomDialog.DialogCallback() {
                @Override
                public void onPositive() {
                    // Saving from the dialog reuses the commit button path, including adding any
                    // pending input text.
                    findViewById(R.id.btn_commit).performClick();
                }

                @Override
                public void onNegative() {
                    backOut();
                }
            });
        } else {
            backOut();
        }
    }

    /**
     * 检查标签是否发生变化，不发生变化执行返回，发生变化弹窗提示
     */
    private boolean checkTagChanged() {
        // Unsubmitted text in the input counts as a change on its own.
        View editText = findViewById(R.id.tag_edittext);
        if (editText != null && !TextUtils.isEmpty(((EditText) editText).getText().toString())) {
            return true;
        }
        // The remaining checks compare name strings. Because the empty cases return first, equals
        // below only runs when sourceTagList is non-empty.
        String currentTagList = getViewModel().getTagNames();
        if (TextUtils.isEmpty(sourceTagList) && !TextUtils.isEmpty(currentTagList)) {
            return true;
        }
        if (!TextUtils.isEmpty(sourceTagList) && TextUtils.isEmpty(currentTagList)) {
            return true;
        }
        if (TextUtils.isEmpty(sourceTagList) && TextUtils.isEmpty(currentTagList)) {
            /** 中间没有动作 */
            return false;
        }
        if (!sourceTagList.equals(currentTagList)) {
            /** 最终标签不同 */
            return true;
        }
        return false;
    }

    private void backOut() {
        KeyboardUtil.dismissKeyboard(getRootView());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the cancel logic and consumed, so unsaved edits trigger the
        // prompt instead of closing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBtnCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EditorActionEvent event) {
        // IME done only adds the typed tag and keeps the page open; it never saves.
        if (event.getActionId() == EditorInfo.IME_ACTION_DONE) {
            addTag((EditText) event.getSource(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TagContentChangeEvent event) {
        // While a slot is free, commit is enabled by an earlier add or remove or by non-empty
        // text, and suggestions follow the query. At the limit, commit is forced on and
        // suggestions are not updated.
        if (getViewModel().canAddNewTag()) {
            String query = event.getTagContent();
            getViewModel().commitEnable.set(hasTagAction || !TextUtils.isEmpty(query));
            getViewModel().resolveTagMapping(query);
        } else {
            getViewModel().commitEnable.set(true);
        }
    }

    /**
     * Validates the typed name, then adds it unless it is already selected or already in the full
     * list. With commit true, each accepted path ends by clicking commit once the text is cleared.
     */
    private void addTag(EditText editText, boolean commit) {
        String editTagName = editText.getText().toString();
        if (TextUtils.isEmpty(editTagName)) {
            showToast("标签不能为空哦");
            return;
        }
        // Spaces are removed only after the emptiness check, so "ab cd" becomes "abcd".
        editTagName = editTagName.replaceAll(" ", "");

        if (editTagName.contains(":") || editTagName.contains("#")) {
            showToast("标签不能包含\":\",\"#\"等字符哦!");
        } else if (editTagName.length() > 6) {
            showToast("标签最多只能输入六个字哦");
        } else {
            TagItem editTagItem = new TagItem();
            editTagItem.filterName = editTagName;
            // A name already selected is not added again. On commit it goes straight to saving;
            // otherwise a toast is shown.
            if (getViewModel().findTagExistInAddedPool(editTagItem)) {                                                      //添加的标签存在于已有标签中
                if (commit) {
                    editText.setText("");
                    findViewById(R.id.btn_commit).performClick();
                } else showToast("您已经添加过该标签");
                return;
            }
            // A name found in the full list returns without being added and without a toast; on
            // commit it still proceeds to save.
            if (getViewModel().findTagExistInAllTagList(editTagItem)) {                                                      //添加的标签存在于全部标签中
                if (commit) {
                    editText.setText("");
                    findViewById(R.id.btn_commit).performClick();
                }

                return;
            }
            // Only names in neither list reach this point and are added as new selected tags.
            getViewModel().addToExistTagList(editTagItem);                                                         //添加标签
            hasTagAction = true;
            if (!getViewModel().canAddNewTag()) {//可以添加标签时，不要隐藏键盘
                KeyboardUtil.dismissKeyboard(getRootView());
            }
            // The input is cleared before commit is clicked, so the commit handler goes straight
            // to saving.
            editText.setText("");
            if (commit) findViewById(R.id.btn_commit).performClick();
        }
        // Reached after the character and length toasts and after a successful add, but not after
        // the early returns.
        UTLog.pageButtonClick("Fav_AddCustomTag_AddCustomTag");
    }

    private void showToast(String msg) {
        ToastUtil.showToast(msg, true, 2);
    }

    @Override
    public void onDataEvent(final IView.DataEvent e) {
        super.onDataEvent(e);
        final RelativeLayout load_tag_fail_layout = (RelativeLayout) getRootView().findViewById(R.id.load_tag_fail_layout);
        final View tag_factory_scrollview = getRootView().findViewById(R.id.tag_factory_scrollview);
        if (e instanceof IView.DataSuccessEvent) {
            getViewModel().progressLoadVisiable.set(View.GONE);
            getRootView().findViewById(R.id.loading_progress).setVisibility(View.GONE);
            //无数据页面显示                                                                   
            if (getViewModel().emptyData()) {
                tag_factory_scrollview.setVisibility(View.GONE);
                load_tag_fail_layout.setVisibility(View.VISIBLE);
                load_tag_fail_layout.findViewById(R.id.load_tag_fail_refresh_btn).setVisibility(View.GONE);
                ((TextView) load_tag_fail_layout.findViewById(R.id.load_tag_fail_refresh_txt)).setText("暂无现有标签，请输入新标签");
            } else {
                //无网络等错误页面隐藏                                                                    
                load_tag_fail_layout.setVisibility(View.GONE);
                tag_factory_scrollview.setVisibility(View.VISIBLE);
            }
            // After every successful load the keyboard opens on the tag input after 200 ms.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showKeyboard(getRootView().findViewById(R.id.tag_edittext));
                }
            }, 200);
        } else if (e instanceof IView.DataErrorEvent) {
            getViewModel().progressLoadVisiable.set(View.GONE);
            getRootView().findViewById(R.id.loading_progress).setVisibility(View.GONE);
            //无数据页面显示                                                                    
            if (getViewModel().emptyData()) {
                tag_factory_scrollview.setVisibility(View.GONE);
                // On error with no data, the view model is reset with an empty response, and
                // refresh is wired to reload.
                getViewModel().onDataReset(new FavTagResponseData());
                load_tag_fail_layout.findViewById(R.id.load_tag_fail_refresh_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                load_tag_fail_layout.setVisibility(View.VISIBLE);
            }
            //无网络等错误页面隐藏                                                                    
            else {
                tag_factory_scrollview.setVisibility(View.VISIBLE);
                load_tag_fail_layout.setVisibility(View.GONE);
            }
        } else if (e instanceof IView.DataLoadingEvent) {
            // While loading, only the progress view is shown.
            getRootView().findViewById(R.id.load_tag_fail_layout).setVisibility(View.GONE);
            getRootView().findViewById(R.id.tag_factory_scrollview).setVisibility(View.GONE);
            getRootView().findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
            getViewModel().progressLoadVisiable.set(View.VISIBLE);
        }
    }
}
