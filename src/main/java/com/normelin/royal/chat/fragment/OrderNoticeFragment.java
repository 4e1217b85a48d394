package com.normelin.royal.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.chat.activity.ChatOrderNoticeListActivity;
import com.normelin.royal.chat.adapter.Mine_adapter_OrderNoticeAdapter;
import com.normelin.royal.chat.bean.OrderNoticeBean;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.view.ChatOrderNoticeDialog;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 消息中心 -- 订单通知
 *
 */
public class OrderNoticeFragment extends Fragment {
    /**
     * The layout is inflated once in onCreate and this same view is handed back from every
     * onCreateView, so it outlives each view lifecycle.
     */
    private View mMainView;
    public Mine_adapter_OrderNoticeAdapter mAdapter;
    private ListView lv_orderList;
    public List<OrderNoticeBean> orderNoticeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view-pager container only supplies layout params. Passing false keeps the view
        // unattached, so the fragment manager can add it itself.
        mMainView = getActivity().getLayoutInflater().inflate(
                R.layout.mine_fragment_order_inform,
                (ViewGroup) getActivity().findViewById(R.id.vp_sxzx), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A View can have only one parent. If the cached view is still in a container from an
        // earlier onCreateView, that container is emptied before the view is returned again.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // Registration happens once per view lifetime and is paired with the unregister in
        // onDestroyView. Being sticky, the last sticky event for a tag is delivered right away.
        EventBus.getDefault().registerSticky(this);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first, because initData sets the adapter on lv_orderList.
        initView();
        initData();
    }

    private void initView() {
        lv_orderList = (ListView) mMainView.findViewById(R.id.lv_order_inform);
        lv_orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is used directly as a list index, so this relies on the ListView having
                // no header rows.
                if (position < 0 || position >= orderNoticeList.size()) {
                    return;
                }
                final OrderNoticeBean bean = orderNoticeList.get(position);
                if (bean == null || bean.getSenderid() == null) {
                    return;
                }
                // The read-state write only runs when there is something unread. Navigation below
                // happens at once, without waiting for the write to finish.
                if (bean.getUnReadNumber() > 0) {
                    ChatDBRxManagerImpl.getIntance()
                            .updateOrderNoticeReadState(bean.getSenderid())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    // The write completes asynchronously, so the fragment may
                                    // already be detached or its activity finishing. In that case
                                    // the UI is left untouched.
                                    if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                                        return;
                                    }
                                    // The cached bean is zeroed so the row re-renders as read
                                    // without reloading the list.
                                    bean.setUnReadNumber(0);
                                    mAdapter.notifyDataSetChanged();
                                    ChatUnReadNumManager.refreshUnReadNum();
                                    if (getParentFragment() instanceof ChatMessageCenterFragment) {
                                        ((ChatMessageCenterFragment) getParentFragment()).orderIsShowRedPoint();
                                    }
                                }
                            });
                }
                Intent intent = ChatOrderNoticeListActivity.obtainIntent(getActivity(), bean.getSenderid());
                getActivity().startActivity(intent);

            }
        });
        lv_orderList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ChatOrderNoticeDialog mDialog = new ChatOrderNoticeDialog(
                        OrderNoticeFragment.this, R.style.info_dialog);
                mDialog.setDisplay(getActivity(), position);

                AppTools.setShock(getActivity(), 40); //震动
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    private void initData() {
        orderNoticeList = new ArrayList<>();
        // The adapter holds this same list instance. Later clear/addAll calls on orderNoticeList
        // change what it shows once notifyDataSetChanged is called.
        mAdapter = new Mine_adapter_OrderNoticeAdapter(getActivity(), orderNoticeList);
        lv_orderList.setAdapter(mAdapter);
        lv_orderList.setLongClickable(true);
        initOrderTipsList();
    }

    /**
     * 删除item
     */
    public void deleteItem(OrderNoticeBean item) {
        if (item == null) {
            return;
        }
        // The unread count is captured before removal, so the callback knows whether the badges
        // need refreshing. The row disappears immediately, before the database delete completes.
        final Integer unReadNum = item.getUnReadNumber();
        orderNoticeList.remove(item);
        mAdapter.notifyDataSetChanged();
        ChatDBRxManagerImpl.getIntance()
                .deleteOrderNoticeBySenderId(item.getSenderid())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (unReadNum != null && unReadNum > 0) {
                            ChatUnReadNumManager.refreshUnReadNum();
                            if (getParentFragment() instanceof ChatMessageCenterFragment) {
                                ((ChatMessageCenterFragment) getParentFragment()).orderIsShowRedPoint();
                            }
                        }
                    }
                });
    }

    /**
     * 订单通知 消息接收通知
     *
     * @param action
     */
    @Subscriber(tag = "order_notice_broadcast")
    public void orderNoticeReceived(String action) {
        initOrderTipsList();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * tab双击滚动到有未读数的条目
     *
     * @param tag
     */
    @Subscriber(tag = "double_click_receiver")
    private void moveToNoReadNum(int tag) {
        // Every subscriber on this tag receives the event. Only 2 belongs to this tab, and any
        // other value is ignored.
        switch (tag) {
            case 2:
                break;
            default:
                return;
        }
        // Assumes the parent fragment is a ChatMessageCenterFragment. There is no instanceof check
        // here.
        int lastPosition = ((ChatMessageCenterFragment) OrderNoticeFragment.this.getParentFragment()).lastSelectPosition;
        if (orderNoticeList == null) {
            return;
        }
        int size = orderNoticeList.size();
        int selectPosition = -1;
        for (int i = 0; i < size; i++) {
            OrderNoticeBean bean = orderNoticeList.get(i);
            if (bean == null) {
                continue;
            }
            int unReadCount = bean.getUnReadNumber();
            // Row 0 is never a target. Each double click jumps to the next unread row after the
            // last one reached. With unread rows at 0, 3 and 7 and lastPosition -1, the jumps go
            // 3, then 7, then nothing, because lastPosition is not reset here.
            if (unReadCount > 0 && i > lastPosition && i > 0) {
                selectPosition = i;
                lv_orderList.setSelection(selectPosition);
                ((ChatMessageCenterFragment) OrderNoticeFragment.this.getParentFragment()).lastSelectPosition = selectPosition;
                return;
            }
        }
    }

    /**
     * Replaces the whole list with the stored groups. The red point is shown if any group is
     * unread and is never hidden from here.
     */
    private void initOrderTipsList() {
        ChatDBRxManagerImpl.getIntance()
                .getOrderNoticeGroupList()
                .subscribe(new Consumer<List<OrderNoticeBean>>() {
                    @Override
                    public void accept(List<OrderNoticeBean> orderNoticeBeanList) throws Exception {
                        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        OrderNoticeFragment.this.orderNoticeList.clear();
                        OrderNoticeFragment.this.orderNoticeList.addAll(orderNoticeBeanList);
                        mAdapter.notifyDataSetChanged();
                        if (orderNoticeList != null) {
                            for (OrderNoticeBean orderBean : orderNoticeList) {
                                if (orderBean != null) {
                                    int unReadNumber = orderBean.getUnReadNumber();
                                    if (unReadNumber > 0) {
                                        if (getParentFragment() instanceof ChatMessageCenterFragment) {
                                            ((ChatMessageCenterFragment) getParentFragment()).orderResPointShow();
                                        }
                                        // One unread row is enough to show the point.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 监听是否要清除消息的通知
     *
     * @param str
     */
    @Subscriber(tag = "bus_clear_notice_refresh")
    public void clearNoticMsgRefresh(String str) {
        // Clears only the in-memory list. Nothing is deleted from the database here.
        orderNoticeList.clear();
        mAdapter.notifyDataSetChanged();
        if (getParentFragment() instanceof ChatMessageCenterFragment) {
            ((ChatMessageCenterFragment) getParentFragment()).orderIsShowRedPoint();
        }
    }
}
