/*
 * Shows the logged-in user's friends as an indexed, fast-scrolling list, with a header of shortcut
 * rows and a footer that holds the contact count. onCreateView inflates header, footer and list
 * first, then bindData wires the adapter, click handlers and pull-to-refresh, so those views must
 * exist before binding. Every reload goes through refreshList, which asks ContactService for all
 * friends and posts the result to Handler_ before touching views. A non-empty result is sorted and
 * indexed, while a null or empty one shows the no-contacts text. Reloads come from
 * pull-to-refresh, a finished delete, a RefreshContactEvent on the EventBus, and onResume while
 * the loading layout still reports refreshing.
 */
package com.alibaba.wireless.im.ui.contact;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.service.event.RefreshContactEvent;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.ui2.WWBundleBaseFragment;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsRecycleView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.ContactsSectionIndexer;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactFragment extends WWBundleBaseFragment implements View.OnClickListener {

    /**
     * List view that takes a section indexer, fast scrolling, a top index icon and a
     * pull-to-refresh listener, all set in bindData and onContactsLoadSuccess.
     */
    private BaseContactsRecycleView recyclerView;
    private IMContactsAdapter mAdapter;
    private View footer;
    private View header;
    private TextView contactsNum;
    private Loading1688Layout loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not applied; the fragment
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.wave_frag_contacts, null);
        initViews(view,inflater);
        bindData();
        return view;
    }

    @TargetApi(11)
    private void initViews(View view, LayoutInflater inflater) {

        header = inflater.inflate(R.layout.wave_home_contacts_new_list_header, null);
        footer = inflater.inflate(R.layout.wave_home_contacts_list_footer, null);
        // The footer is also inflated without a parent, so it gets no layout params unless they
        // are set here: full width, wrapping its content height.
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The count text lives inside the footer, so both load outcomes write their message below
        // the last contact row.
        contactsNum = (TextView) footer.findViewById(R.id.contacts_num);
        loading = (Loading1688Layout) view.findViewById(R.id.loading_layout);
        recyclerView = (BaseContactsRecycleView) view.findViewById(R.id.contacts_listview);

    }

    private void bindData() {
        // All three header rows share this fragment as listener, and onClick tells them apart by
        // view id.
        header.findViewById(R.id.new_friends_layout).setOnClickListener(this);
        header.findViewById(R.id.group_layout).setOnClickListener(this);
        header.findViewById(R.id.search_layout).setOnClickListener(this);

        // Header and footer are handed to the adapter, so they scroll as rows of the list instead
        // of sitting outside it.
        mAdapter = new IMContactsAdapter(getActivity());
        mAdapter.setCustomHeader(header);
        mAdapter.setCustomFooter(footer);

        //单击
        mAdapter.setItemClick(new ItemClick() {
            @Override
            public void onItemClick(int position, View view, IBaseData data) {
                IMContactModel userModel= (IMContactModel) data;
                // Opens the friend detail screen with the item's id, the contact's user id and the
                // logged-in member's user id.
                IMNavHelp.goFriendDetail(getActivity(),data.getID(), userModel.getUserId(), AliMemberHelper.getService().getUserId());

            }
        });
        //长按
        mAdapter.setItemLongClick(new ItemClick() {
            @Override
            public void onItemClick(int position, View view, IBaseData data) {

                final IMContactModel userModel;
                List<String> list=new ArrayList<>();
                // Items that are not IMContactModel end the long click before any dialog is built.
                if(data instanceof IMContactModel){
                    userModel= (IMContactModel) data;
                }else{
                    return;
                }
                // The pop-up holds this one entry, so position 0 is the only choice the listener
                // below can receive.
                list.add("删除");
                WWAliUtil.showPopUpDialog(getActivity(), list, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //删除
                        if(0==position){
                            // The boolean result is not read: the list is reloaded whether or not
                            // the delete succeeded, and the reload is posted through Handler_
                            // instead of running on the callback's thread.
                            ContactService.getInstance().deleteContact(userModel.getTargetType(), userModel.getUserId(), new ContactService.DeleteContactCallBack() {
                                @Override
                                public void onResult(boolean result) {
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshList();
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        });


        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // Fast scrolling relies on the section indexer that onContactsLoadSuccess installs for
        // each loaded list.
        recyclerView.setFastScrollEnabled(true);
        recyclerView.setHasFixedSize(false);
        // With no item animator, notifyDataSetChanged replaces rows without change animations.
        recyclerView.setItemAnimator(null);

        // Places an icon bitmap and a one-character label at the top of the index bar.
        recyclerView.addScrollerTopIcon(BitmapFactory.decodeResource(getResources(), R.drawable.wave_icon_search_index),
                "搜");

        //下拉刷新
        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                refreshList();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Any other clicked id falls through and does nothing.
        int i = view.getId();
        //            进入“新的朋友”界面
        if (i == R.id.new_friends_layout) {
            IMNavHelp.goNewFriend(getActivity());
//            进入“群分组”界面
        } else if (i == R.id.group_layout) {
            IMNavHelp.goFriendGroup(getActivity());
//            进入搜索界面
        } else if (i == R.id.search_layout) {
            IMNavHelp.goSearch(getActivity());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A resume reloads only while the loading layout reports it is still refreshing; otherwise
        // the current list is kept.
        if (loading.isRefreshing()) {
            refreshList();
        }
    }


    /**
     * Receives a null or empty list and passes it to the adapter unchanged; the section indexer
     * from the last successful load is left in place.
     */
    private void onContactsLoadFail(List<IMContactModel> data) {
        contactsNum.setText("暂无联系人");
        mAdapter.setList(data);
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }

    public void onContactsLoadSuccess(List<IMContactModel> data) {
        // Each loaded list gets its own section indexer, which also marks its rows' sections.
        ContactsSectionIndexer<IMContactModel> contactsSectionIndexer = new ContactsSectionIndexer<IMContactModel>(data);
        recyclerView.setSectionIndexer(contactsSectionIndexer);
        // The count is the list size, so a load of 12 friends writes 12 between the two parts of
        // the text.
        contactsNum.setText("共" + data.size() + "个联系人");
        mAdapter.setList(data);
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }

    //请求联系人
    public void refreshList() {
        // Without a login nothing is requested, and the loading layout is neither hidden nor
        // updated.
        if (AliMemberHelper.getService().isLogin()) {

            ContactService.getInstance().getAllFriendList(new ContactService.ContactCallBack() {
                @Override
                public void onResult(final List<IMContactModel> list) {

                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // A null list goes to the failure path as well, so onContactsLoadFail
                            // must accept null.
                            if (list == null || list.isEmpty()) {
                                onContactsLoadFail(list);
                            } else {
                                // Sorts in place with IMContactModel's natural order before the
                                // indexer is built, so sections follow the same order as the
                                // adapter rows.
                                Collections.sort(list);
                                onContactsLoadSuccess(list);
                            }
                        }
                    });
                }
            });
        }


    }

    /**
     * MainThread mode delivers the event on the main thread before refreshList runs.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshContactEvent event) {
        refreshList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check prevents a second registration, which EventBus rejects, if onActivityCreated
        // runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts from onActivityCreated to onDestroy, so events also arrive while the
        // fragment is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public String getClassName() {
        return ContactFragment.class.getName();
    }

}
