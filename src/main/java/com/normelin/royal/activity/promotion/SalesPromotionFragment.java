/*
 * Shows a paged, pull-to-refresh list of the store's promotions fetched from the server, with edit
 * and delete actions on each row. Loading goes through getSalesPromotion, whose callback passes
 * the reply to parseResult. parseResult fills or replaces the shared list and switches the layout
 * container between loading, content, empty and error views, and the adapter draws that same list.
 * pageNumber is raised before a footer request and lowered again when that page fails or comes
 * back empty. In search mode, created by getInstance(true), rows load only after a broadcast
 * carrying a keyword reaches a receiver registered on resume.
 */
package com.normelin.royal.activity.promotion;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_PromotionalMessagesNew;
import com.normelin.royal.bean.Promotion;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 类描述：销售促销界面
 */
public class SalesPromotionFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView pullRefersh;
    private ListView lvSales;
    /**
     * Shared by the adapter, parseResult, parsedelResult and the header refresh; initView replaces
     * it with a fresh list each time the view is built.
     */
    private List<Promotion> list = new ArrayList<Promotion>();
    SalesPromotionListViewAdapter adapter;
    MBaseLayoutContainer layoutContainer;
    /**
     * One-based page sent as "page". Failed or empty replies step it back down, so the next footer
     * pull asks for the same page again; for example, at page 2 a footer pull sets 3, an empty
     * reply resets it to 2.
     */
    private int pageNumber = 1;
    private int pageSize = 15;
    private static final String tag = SalesPromotionFragment.class.getSimpleName();
    private Dialog myDialog;
    /**
     * Read from the arguments in initView. When true, loading waits for a search broadcast and
     * every request also carries keyword.
     */
    private boolean isSearch = false;

    /**
     * Set by the search receiver and sent only in search mode.
     */
    private String keyword = "";//搜索关键字
    /**
     * The receiver's filter matches this action; a broadcast with it and a "keyword" extra starts
     * a new search from page one.
     */
    public static String searchPromotionReceiver_Action = "searchSalesReceiver";
    private SearchPromotionReceiver searchPromotionReceiver;

    /**
     * Row whose delete was last tapped; parsedelResult removes this index on a 200 reply, so it
     * must still name the same row when the reply arrives.
     */
    private int deletePosition = 0;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_promotion, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Search mode only re-registers the receiver on each resume and loads nothing itself;
        // normal mode reloads from page one on every resume, including the return from the edit
        // screen.
        if (isSearch) {
            setSearchPromotionBroadcastReceiver();
        } else {
            pageNumber = 1;
            initData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered only in search mode, so it is unregistered only then.
        if (isSearch) {
            getActivity().unregisterReceiver(searchPromotionReceiver);
        }

    }

    /**
     * Stores the flag in the arguments under the class's simple name, the same key initView reads
     * back.
     */
    public static SalesPromotionFragment getInstance(boolean isSearch) {
        SalesPromotionFragment fragment = new SalesPromotionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(tag, isSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View parentView) {
        if (getArguments() != null) {
            isSearch = getArguments().getBoolean(tag);
        }
        pullRefersh = (PullToRefreshView) parentView.findViewById(R.id.pull_refersh);
        pullRefersh.setOnHeaderRefreshListener(this);
        pullRefersh.setOnFooterRefreshListener(this);
        // A new list on every view creation drops rows held from an earlier view.
        list = new ArrayList<Promotion>();
        adapter = new SalesPromotionListViewAdapter();
        lvSales = (ListView) parentView.findViewById(R.id.lv_sales);
        lvSales.setAdapter(adapter);
        // The container swaps the ListView for loading, empty or error views; clicking it
        // re-registers the search receiver when in search mode and reloads the current pageNumber.
        layoutContainer = new MBaseLayoutContainer(lvSales);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View backLayout, View clickView, IMBaseLayout mbaseLayout) {
                if (isSearch) {
                    setSearchPromotionBroadcastReceiver();//重新注册搜索广播
                }
                initData();

            }
        });
    }

    private void initData() {
        getSalesPromotion();
    }

    private void getSalesPromotion() {
        // Parameters keep insertion order; Util.generateKey gets the full ordered map only after
        // every field, including the optional keyword, has been added.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("storeid", AppTools.getStoreid());
        map.put("pageSize", "" + pageSize);
        map.put("page", "" + pageNumber);
        if (isSearch) {
            map.put("keyword", keyword);
        }
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        map.put("category", "promotion");
        Util.generateKey(map);
        // The full-screen loading view appears only when nothing is listed; otherwise the
        // pull-to-refresh indicator is the only progress shown.
        if (list.size() == 0) {
            layoutContainer.showLoadingViewProgress();
        }
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Promotion/getActivList", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                pullRefersh.onHeaderRefreshComplete();
                pullRefersh.onFooterRefreshComplete();
                // Undoes the footer increment so a retry asks for the same page; page 1 is never
                // lowered.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                layoutContainer.showInternetExceptionView();

            }

            @Override
            public void onResponse(String result) {
                pullRefersh.onHeaderRefreshComplete();
                pullRefersh.onFooterRefreshComplete();
                parseResult(result);
            }
        }, map);


    }

    /**
     * 解析删除
     *
     * @param result
     */
    private void parsedelResult(String result) {
        // Shows the server's description as a toast whatever the code, and removes the row at
        // deletePosition only on code 200; any parse failure ends in a toast.
        Gson g = new Gson();
        try {
            JSONObject json = new JSONObject(result);
            ResponMetaBean meta = g.fromJson(json.optString("meta"), ResponMetaBean.class);
            if (meta != null) {
                AppTools.showToast(getActivity(), meta.getDesc());
                if (meta.getCode() == 200) {
                    list.remove(deletePosition);
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            AppTools.showToast(getActivity(), "数据解析异常");
        }
    }

    /**
     * Decides between appending, replacing, empty and error views from the meta code, the returned
     * row count, pageNumber and whether rows are already listed.
     */
    private void parseResult(String result) {
        Gson g = new Gson();
        try {
            JSONObject json = new JSONObject(result);
            ResponMetaBean meta = g.fromJson(json.optString("meta"), ResponMetaBean.class);
            if (meta != null) {
                if (meta.getCode() == 200) {
                    JSONObject body = json.optJSONObject("body");
                    // activeInfo holds the promotion array, read with a TypeToken for the generic
                    // list type; a missing body throws here and lands in the catch below.
                    List<Promotion> newList = g.fromJson(body.optString("activeInfo"), new TypeToken<ArrayList<Promotion>>() {
                    }.getType());
                    if (newList != null && newList.size() > 0) {
                        // Page one replaces what is listed; later pages append.
                        if (pageNumber == 1) {
                            list.clear();
                        }
                        list.addAll(newList);
                        adapter.notifyDataSetChanged();
                        layoutContainer.showContentView();
                    } else {
                        if (pageNumber == 1) {
                            layoutContainer.showEmptyView("暂无促销活动");
                        } else {
                            // An empty later page rolls the page back; for example, an empty page
                            // 3 leaves pageNumber at 2 and shows a toast if rows remain.
                            pageNumber--;
                            if (list.size() == 0) {
                                layoutContainer.showEmptyView("没有更多促销活动");
                            } else {
                                AppTools.showToast(getActivity(), "没有更多促销活动");
                            }
                        }
                    }
                } else if (meta.getCode() == 201) {//没有更多数据
                    if (pageNumber == 1) {
                        layoutContainer.showEmptyView("暂无促销活动");
                    } else {
                        pageNumber--;
                        if (list.size() == 0) {
                            layoutContainer.showEmptyView("没有更多促销活动");
                        } else {
                            AppTools.showToast(getActivity(), "没有更多促销活动");
                        }
                    }
                } else {

                    // Any other code shows a full error view with a reload button when the list is
                    // empty, otherwise only a toast with the server's description.
                    if (list.size() == 0) {
                        layoutContainer.showOtherExceptionView(meta.getDesc(), "重新加载");
                    } else {
                        AppTools.showToast(getActivity(), meta.getDesc());
                    }
                }

            }

        } catch (Exception e) {
            if (list.size() == 0) {
                layoutContainer.showOtherExceptionView("数据解析异常", "重新加载");
            } else {
                AppTools.showToast(getActivity(), "数据解析异常");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Increment comes first so the request asks for the next page; the callbacks roll it back
        // on failure or an empty page.
        pageNumber++;
        getSalesPromotion();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNumber = 1;
        // Clearing before the request makes list.size() zero, so getSalesPromotion brings back the
        // full loading view.
        list.clear();
        adapter.notifyDataSetChanged();
        getSalesPromotion();

    }

    /**
     * Renders the fragment's list directly, so it reflects every change made by parseResult and
     * parsedelResult after notifyDataSetChanged.
     */
    class SalesPromotionListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id; the position doubles as one.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the row's views once; recycled rows reuse the holder stored in
            // the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.promotion_listview_adapter_item, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_promotionTitle);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_promotionContent);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.eidt = (TextView) convertView.findViewById(R.id.tv_editor);
                holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
                holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_cover);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are rebound on every call so a recycled row acts on its current item; the
            // final bean and position are what they capture.
            final Promotion bean = list.get(position);
            if (bean != null) {
                HtmlUtil.setTextWithHtml(holder.tv_title, bean.getTitle());
                HtmlUtil.setTextWithHtml(holder.tv_content, bean.getContent());
                holder.tv_time.setText(bean.getOperatime());
                String extendImg = bean.getProm_img();
                // Cuts the URL right after the first ".jpg"; for example "a.jpg?w=1" becomes
                // "a.jpg". URLs without ".jpg" pass unchanged.
                if (extendImg != null && extendImg.contains(".jpg")) {
                    extendImg = extendImg.substring(0, extendImg.indexOf(".jpg") + 4);
                }

                ImageLoader.getInstance().displayImage(extendImg, holder.ivCover, ImageLoaderConfig.initDisplayOptions(2));
            }

            //编辑
            holder.eidt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Mine_activity_PromotionalMessagesNew.class);
                    // The editor receives the promotion's id along with the mode.
                    intent.putExtra("promid", bean.getPromid());
                    intent.putExtra("sendType", 2);//2 是编辑

                    getActivity().startActivity(intent);

                }
            });
            //删除
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the dialog opens, so the later delete reply knows which row
                    // to remove.
                    deletePosition = position;
                    showDeleteDailog("是否删除", bean.getPromid());
                }
            });
            return convertView;
        }

    }

    public class ViewHolder {
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_time;
        private ImageView ivCover;
        private TextView eidt;
        private TextView delete;


    }

    private void showDeleteDailog(String message, final String promid) {
        // Dismisses any earlier dialog so only one confirmation is open at a time.
        if (myDialog != null) {
            myDialog.dismiss();

        }
        View myView;
        myView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) myView.findViewById(R.id.tv_tishi);
        tv_tishi.setText(message);
        myDialog = DialogUtil.createOkCancleDialog2(myView, getActivity(), "提示", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the delete for the id captured when the dialog was built, then closes the
                // dialog.
                delPromotionInfo(promid);
                myDialog.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();

    }

    private void delPromotionInfo(String promid) {
        // The loading dialog stays up until either callback hides it; an error reply shows no
        // message.
        showDialog(true);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("promid", promid);
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Promotion/deletePromotionInfo", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showDialog(false);
            }

            @Override
            public void onResponse(String result) {
                showDialog(false);
                parsedelResult(result);
            }
        }, map);
    }

    /**
     * Restarts the search on each matching broadcast, using the keyword carried by the intent.
     */
    private class SearchPromotionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Action is matched ignoring case; a new keyword resets paging so results start from
            // page one.
            if (intent.getAction().equalsIgnoreCase(searchPromotionReceiver_Action)) {
                keyword = intent.getStringExtra("keyword");
                pageNumber = 1;
                initData();
            }
        }
    }

    private void setSearchPromotionBroadcastReceiver() {
        // drop the previously registered receiver so only one stays active
        if (searchPromotionReceiver != null) {
            getActivity().unregisterReceiver(searchPromotionReceiver);
        }
        // A new receiver object is created on every call and is the one later unregistered.
        searchPromotionReceiver = new SearchPromotionReceiver();
        IntentFilter searchPromotionFilter = new IntentFilter(searchPromotionReceiver_Action);
        getActivity().registerReceiver(searchPromotionReceiver, searchPromotionFilter);
    }

    private void showDialog(boolean isShow) {
        // Shows or hides loading only while attached to a BaseActivity; otherwise the call does
        // nothing.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(isShow);
        }
    }
}
