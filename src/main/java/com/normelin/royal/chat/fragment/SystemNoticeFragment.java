package com.normelin.royal.chat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.chat.activity.ChatSystemNoticeListActivity;
import com.normelin.royal.chat.adapter.MineFragmentSystemInfoAdapter;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.view.ChatSystemDialog;
import com.normelin.royal_home.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Row clicks arrive through the adapter's ClickCallback rather than a ListView item listener.
 */
public class SystemNoticeFragment extends Fragment implements MineFragmentSystemInfoAdapter.ClickCallback{

    private View mMainView;
    private MineFragmentSystemInfoAdapter mAdapter;
    private ListView lv_systemList;
    public List<SystemNoticeBean> messageSysList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once and reused across views, as in the order tab. The parent only supplies
        // layout params.
        mMainView = getActivity().getLayoutInflater().inflate(
                R.layout.mine_fragment_system_inform_item,
                (ViewGroup) getActivity().findViewById(R.id.vp_sxzx), false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view may still sit in an earlier container. That container is emptied so the
        // view can be attached again.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // Sticky registration per view lifetime, undone in onDestroyView.
        EventBus.getDefault().registerSticky(this);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, since initData sets the adapter on lv_systemList.
        initView();
        initData();
    }

    private void initView() {
        lv_systemList = (ListView) mMainView.findViewById(R.id.lv_system_inform);
        lv_systemList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ChatSystemDialog mDialog = new ChatSystemDialog(SystemNoticeFragment.this,
                        R.style.info_dialog);
                mDialog.setDisplay(getActivity(), position);
                return true;
            }
        });
    }

    private void initData() {
        messageSysList = new ArrayList<>();
        mAdapter = new MineFragmentSystemInfoAdapter(getActivity(), messageSysList);
        mAdapter.setClickCallback(this);
        lv_systemList.setAdapter(mAdapter);
        initRxSystemList();
    }

    /**
     * 接收通知
     */
    @Subscriber(tag = "system_notice_broadcast")
    public void systemNoticeReceived(String p) {
        initRxSystemList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除item
     */
    public void deleteItem(final SystemNoticeBean bean) {
        // A sender id is required because the database delete is keyed by it.
        if (null == bean || null == bean.getSenderid()) {
            return;
        }
        ChatDBRxManagerImpl.getIntance()
                .deleteSystemNoticeBySenderId(bean.getSenderid())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Unlike the order tab, the row is removed only after the database delete
                        // completes. If the fragment is gone by then, the list stays as it was.
                        messageSysList.remove(bean);
                        mAdapter.notifyDataSetChanged();
                        Integer noReadNumCount = bean.getUnReadNumber();
                        // getUnReadNumber may be null, so it is checked before unboxing. Badges
                        // are refreshed only when the deleted group was unread.
                        if (noReadNumCount != null && noReadNumCount > 0) {
                            if (getParentFragment() instanceof ChatMessageCenterFragment) {
                                ((ChatMessageCenterFragment) getParentFragment()).systemIsShowRedPoint();
                            }
                            ChatUnReadNumManager.refreshUnReadNum();
                        }
                    }
                });
    }

    /**
     * tab双击滚动到有未读数的条目
     * @param num
     */
    @Subscriber(tag = "double_click_receiver")
    private void moveToNoReadNum(int num){
        // Only 1 belongs to this tab. Other tab values are ignored.
        switch (num) {
            case 1:
                break;
            default:
                return;
        }
        // Assumes the parent fragment is a ChatMessageCenterFragment.
        int lastPosition = ((ChatMessageCenterFragment)SystemNoticeFragment.this.getParentFragment()).lastSelectPosition;
        if(messageSysList == null){
            return;
        }
        int size = messageSysList.size();
        for(int i = 0;i < size;i++){
            SystemNoticeBean bean = messageSysList.get(i);
            // Rows with a null unread count are skipped, because unboxing them would throw.
            if(bean == null || bean.getUnReadNumber() == null){
                continue;
            }
            int unReadCount = bean.getUnReadNumber();
            // Row 0 is never a target. Each double click advances past lastPosition to the next
            // unread row. Once none remain after it, nothing moves.
            if(unReadCount > 0 && i > 0 && i > lastPosition){
                lv_systemList.setSelection(i);
                ((ChatMessageCenterFragment)SystemNoticeFragment.this.getParentFragment()).lastSelectPosition = i;
                break;
            }
        }
    }
    @Override
    public void itemClickListener(final SystemNoticeBean bean) {
        if (null == bean) {
            return;
        }
        // The database is written only when the group is unread. The list activity opens
        // regardless, without waiting for the write.
        if (bean.getUnReadNumber() != null && bean.getUnReadNumber() > 0) {
            ChatDBRxManagerImpl.getIntance()
                    .updateSystemNoticeReadState(bean.getSenderid())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // Marks the cached bean read so the row re-renders without a reload.
                            bean.setUnReadNumber(0);
                            mAdapter.notifyDataSetChanged();
                            ChatUnReadNumManager.refreshUnReadNum();
                            if (getParentFragment() instanceof ChatMessageCenterFragment) {
                                ((ChatMessageCenterFragment) getParentFragment()).systemIsShowRedPoint();
                            }
                        }
                    });
        }
        startActivity(ChatSystemNoticeListActivity
                .obtainIntent(getActivity(), bean.getSenderid()));
    }

    private void initRxSystemList() {
        ChatDBRxManagerImpl.getIntance()
                .getSysNoticeGroupList()
                .subscribe(new Consumer<List<SystemNoticeBean>>() {
                    @Override
                    public void accept(List<SystemNoticeBean> systemNoticeBeanList) throws Exception {
                        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Mutates the list the adapter holds, rather than replacing it.
                        messageSysList.clear();
                        messageSysList.addAll(systemNoticeBeanList);
                        mAdapter.notifyDataSetChanged();
                        for (SystemNoticeBean bean : messageSysList) {
                            if (bean != null && bean.getUnReadNumber() != null) {
                                int unReadCount = bean.getUnReadNumber();
                                if (unReadCount > 0) {
                                    // Shows the point on the first unread group found. It is never
                                    // hidden from here.
                                    if (getParentFragment() instanceof ChatMessageCenterFragment) {
                                        ((ChatMessageCenterFragment) getParentFragment()).systemRedPointShow();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 监听是否要清除消息的通知
     * @param str
     */
    @Subscriber(tag = "bus_clear_notice_refresh")
    public void clearNoticMsgRefresh(String str){
        // Clears only the in-memory list, then lets the parent recompute its red point.
        messageSysList.clear();
        mAdapter.notifyDataSetChanged();
        if (getParentFragment() instanceof ChatMessageCenterFragment) {
            ((ChatMessageCenterFragment) getParentFragment()).systemIsShowRedPoint();
        }
    }
}
