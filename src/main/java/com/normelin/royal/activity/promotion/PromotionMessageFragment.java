/*
 * Shows a paged list of promotion messages fetched by POST from the server, with pull-to-refresh
 * on both ends. A header pull reloads page 1, and a footer pull asks for the next page. The
 * pageNumber, list and keyword fields are shared by these requests and by the response parser. In
 * search mode, set by the factory argument, the fragment fetches nothing on resume. It waits
 * instead for a broadcast that carries a keyword. A row's delete button asks for confirmation,
 * posts a delete request, and removes the row when the server answers with code 200. The
 * MBaseLayoutContainer switches between loading, empty, error and content views, and clicking its
 * state view retries the load.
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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.Promotion;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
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

/** 促销消息列表 */
public class PromotionMessageFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Also used as the Bundle key under which getInstance stores the search flag and initView
     * reads it back.
     */
    private static final String tag = PromotionMessageFragment.class.getSimpleName();
    private PullToRefreshView pullRefersh;
    PromotionMessageListViewAdapter adapter;

    /**
     * A 1-based page index. A footer pull raises it before the request, and an error or an empty
     * later page lowers it again.
     */
    private int pageNumber = 1;
    private int pageSize = 15;

    MBaseLayoutContainer layoutContainer;
    private boolean isSearch = false;
    /**
     * Sent to the server only in search mode. It stays empty until a search broadcast sets it.
     */
    private String keyword = "";
    private ListView lvSales;

    private Dialog myDialog;

    /**
     * Senders of the search broadcast must use this action. The receiver also checks it, ignoring
     * case.
     */
    public static String searchPromotionReceiver_Action = "searchMessageReceiver";
    private SearchPromotionReceiver searchPromotionReceiver;

    public static PromotionMessageFragment getInstance(boolean isSearch){
        PromotionMessageFragment fragment = new PromotionMessageFragment();
        Bundle args = new Bundle();
        args.putBoolean(tag, isSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Backs the adapter. The parser appends to it, a header refresh clears it, and a successful
     * delete removes entries from it.
     */
    private List<Promotion> list = new ArrayList<Promotion>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_promotion, container, false);
        initView(view);
        return view;
    }

    /**
     * Holds the row index captured when a delete button is clicked. parsedelResult removes the
     * entry at this index after the asynchronous delete returns.
     */
    private int deletePosition = 0;

    private void initView(View view) {
        // With no arguments, isSearch keeps its default of false, and the fragment behaves as the
        // plain list.
        if(getArguments() != null){
            isSearch = getArguments().getBoolean(tag);
        }
        pullRefersh = (PullToRefreshView) view.findViewById(R.id.pull_refersh);
        pullRefersh.setOnHeaderRefreshListener(this);
        pullRefersh.setOnFooterRefreshListener(this);

        adapter = new PromotionMessageListViewAdapter();

        lvSales = (ListView) view.findViewById(R.id.lv_sales);
        lvSales.setAdapter(adapter);

        // Wraps the ListView so that status views can take its place. A click on a status view
        // retries the load. In search mode it first makes sure the keyword receiver is registered.
        layoutContainer = new MBaseLayoutContainer(lvSales);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View view, IMBaseLayout imBaseLayout) {
                if(isSearch){
                    setSearchPromotionBroadcastReceiver();
                }
                initData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The plain list reloads page 1 on every resume, and parseResult then clears the old rows.
        // Search mode only registers the receiver and loads nothing until a keyword arrives.
        if(isSearch){
            setSearchPromotionBroadcastReceiver();
        }else{
            pageNumber = 1;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only in search mode, which is the only mode that registers the receiver.
        if(isSearch){
            getActivity().unregisterReceiver(searchPromotionReceiver);
        }
    }

    private void initData() {
        getPromotionMessage();
    }

    private void getPromotionMessage() {
        // LinkedHashMap keeps the parameters in insertion order. Util.generateKey is called once
        // every parameter has been added.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("storeid", AppTools.getStoreid());
        params.put("page_size", "" + pageSize);
        params.put("page", "" + pageNumber);

        if(isSearch) params.put("keyword",keyword);
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        Util.generateKey(params);

        // The full-screen loading view appears only when no rows are shown, so a refresh of a
        // filled list keeps its rows visible.
        if(list.size() == 0){
            layoutContainer.showLoadingViewProgress();
        }
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Promotion/listPromotionNews",new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Both refresh indicators are ended here, since either a header pull or a footer
                // pull may have started this request.
                pullRefersh.onHeaderRefreshComplete();
                pullRefersh.onFooterRefreshComplete();
                // Undoes the footer increment. For example, if loading page 3 fails, pageNumber
                // goes back to 2, and the next footer pull tries page 3 again.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                layoutContainer.showInternetExceptionView();
            }

            @Override
            public void onResponse(String response) {
                pullRefersh.onHeaderRefreshComplete();
                pullRefersh.onFooterRefreshComplete();
                parseResult(response);
            }
        },params);
    }

    /**
     * The server's desc message is shown for any parsed reply. The row is removed only when the
     * code is 200.
     */
    private void parsedelResult(String response) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String meta = jsonObject.optString("meta");
            ResponMetaBean body = gson.fromJson(meta, ResponMetaBean.class);
            if (body != null) {
                AppTools.showToast(getActivity(), body.getDesc());
                if (body.getCode() == 200) {
                    list.remove(deletePosition);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            AppTools.showToast(getActivity(), "数据解析异常");
        }
    }

    /**
     * The meta object decides the outcome. Code 200 with items appends them, code 200 with no
     * items and code 201 are both treated as no data, and any other code shows the server's desc.
     */
    private void parseResult(String response) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String meta = jsonObject.optString("meta");
            ResponMetaBean body = gson.fromJson(meta, ResponMetaBean.class);
            if (body != null) {
                if (body.getCode() == 200) {
                    String bodyJson = jsonObject.optString("body");
                    List<Promotion> listPromotionNewsBean = gson.fromJson(bodyJson, new TypeToken<ArrayList<Promotion>>() {
                    }.getType());
                    if (listPromotionNewsBean != null && listPromotionNewsBean.size() > 0) {
                        // 清空数据
                        if (pageNumber == 1) {
                            list.clear();
                        }
                        list.addAll(listPromotionNewsBean);
                        adapter.notifyDataSetChanged();

                        layoutContainer.showContentView();
                    } else {
                        // An empty later page rolls pageNumber back, so the next footer pull asks
                        // for it again.
                        if (pageNumber == 1) {
                            layoutContainer.showEmptyView("暂无促销消息");
                        } else {
                            pageNumber--;
                            if (list.size() == 0) {
                                layoutContainer.showEmptyView("没有更多促销消息");
                            } else {
                                AppTools.showToast(getActivity(), "没有更多促销消息");
                            }
                        }
                    }
                } else if (body.getCode() == 201) {
                    // Handled the same way as an empty body from code 200: page 1 shows the empty
                    // view, and a later page rolls pageNumber back.
                    if (pageNumber == 1) {
                        layoutContainer.showEmptyView("暂无促销消息");
                    } else {
                        pageNumber--;
                        if (list.size() == 0) {
                            layoutContainer.showEmptyView("没有更多促销消息");
                        } else {
                            AppTools.showToast(getActivity(), "没有更多促销消息");
                        }
                    }
                } else {
                    // An error on an empty list gets a full-screen error view with a reload
                    // action. When rows already exist, the error only shows as a toast.
                    if (list.size() == 0) {
                        layoutContainer.showOtherExceptionView(body.getDesc(), "重新加载");
                    } else {
                        AppTools.showToast(getActivity(), body.getDesc());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the JSON or Gson parsing ends here, and is shown with the same split
            // between the empty-list view and the toast.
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

    public class ViewHolder {
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_content;
        private TextView delete;
    }

    class PromotionMessageListViewAdapter extends BaseAdapter {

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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder;
            // Inflates a row and its holder only when there is no view to recycle. Otherwise it
            // reuses the holder stored in the recycled view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                view = inflater.inflate(R.layout.promotion_message_listview_adapter_item, null);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_promotionTitle);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_promotionContent);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.delete = (TextView) view.findViewById(R.id.tv_delete);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            final Promotion bean = list.get(position);
            // Text is bound only when the entry at this position is non-null.
            if (bean != null) {
                String protype = bean.getProtype();
                // Shows the message's protype after a "To:" prefix.
                holder.tv_title.setText("To:" + protype);
                String desc = bean.getContent();
                // The content is rendered as HTML through HtmlUtil, not set as plain text.
                HtmlUtil.setTextWithHtml(holder.tv_content, desc);
                holder.tv_time.setText(bean.getOperatime());
            }
            // Set again on every bind, so that the captured position and bean match the row this
            // view now shows.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePosition = position;
                    showDeleteDailog("是否删除", bean.getPronewsid());
                }
            });
            return view;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is raised before the request. parseResult or onError lowers it again if that
        // page brings nothing.
        pageNumber++;
        getPromotionMessage();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing the list before fetching makes getPromotionMessage show the loading view,
        // because the list is now empty.
        pageNumber = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getPromotionMessage();
    }

    private void showDeleteDailog(String msg, final String promid) {
        // Dismisses any earlier dialog first, so that at most one confirmation dialog is showing.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.dialog_tv, null);
        TextView tishi = (TextView) v.findViewById(R.id.tv_tishi);
        tishi.setText(msg);
        // The first listener sends the delete for the captured pronewsid. The second only closes
        // the dialog.
        myDialog = DialogUtil.createOkCancleDialog2(v, getActivity(), "提示", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    private void delPromotionInfo(String pronewsid) {
        // The loading dialog is hidden in both callbacks, whether the request succeeds or fails.
        showDialog(true);
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("pronewsid", pronewsid);
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Promotion/delPromotionNews",new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(getActivity(), "网络异常");
                showDialog(false);
            }

            @Override
            public void onResponse(String response) {
                showDialog(false);
                parsedelResult(response);
            }
        },params);
    }

    private class SearchPromotionReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only for the search action. This sets the new keyword and restarts at page
            // 1, so parseResult replaces the shown rows.
            if(intent.getAction().equalsIgnoreCase(searchPromotionReceiver_Action)){
                keyword = intent.getStringExtra("keyword");
                pageNumber = 1;
                initData();
            }
        }
    }

    /**
     * Registers the receiver on the Activity, not on the fragment.
     */
    private void setSearchPromotionBroadcastReceiver(){
        // Registers one receiver on the first call; later calls reuse it, and onDestroy
        // unregisters it.
        if(searchPromotionReceiver != null){
            return;
        }
        searchPromotionReceiver = new SearchPromotionReceiver();
        IntentFilter searchOrderFilter =  new IntentFilter(searchPromotionReceiver_Action);
        getActivity().registerReceiver(searchPromotionReceiver, searchOrderFilter);
    }

    private void showDialog(boolean isFlags) {
        // This does nothing unless the host Activity is a BaseActivity, because that class
        // provides showLoadingDialog.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.showLoadingDialog(isFlags);
        }
    }
}
