/*
 * Lists distributors for the store held by the hosting Mine_activity_shop_MyDistributor, 10 per
 * page, fetching on worker threads and applying results in handler. Each DistributionThread
 * captures the current page and requestGeneration when it is built, and sends both back in the
 * Message. A header refresh raises the generation, so replies to earlier requests are dropped, and
 * page is rolled back only when the reply belongs to the current page. The host must be that
 * activity, because the thread and getListItem both cast getActivity() to it.
 */
package com.normelin.royal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.normelin.royal.activity.Mine_activity_shop_MyDistributor;
import com.normelin.royal.adapter.Mine_adapter_shop_MyDistributor;
import com.normelin.royal.bean.DistributionModel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_fragment_MyDistributor_wdpdfxs extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private View rootView;
    private ListView mWdfxs;
    private PullToRefreshView refersh;
    private List<DistributionModel> distributionlist;

    private Mine_adapter_shop_MyDistributor adapter;
    private int page = 1;
    /**
     * Raised by each header refresh; a reply whose arg2 differs is ignored.
     */
    private int requestGeneration = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mine_fragment_mydistributor_wdpdfxs, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        mWdfxs = (ListView) rootView.findViewById(R.id.lv_wdpdfxs);
        refersh = (PullToRefreshView) rootView.findViewById(R.id.refersh);
        refersh.setOnFooterRefreshListener(this);
        refersh.setOnHeaderRefreshListener(this);

    }

    /**
     * dialog must exist before the first DistributionThread is built, because its constructor
     * shows it. The adapter shares distributionlist, so addAll and clear on it change what the
     * list shows.
     */
    private void initData() {
        dialog = new LoadingDialog(getActivity(), null);
        distributionlist = new ArrayList<DistributionModel>();
        // Pauses ImageLoader while the list scrolls or flings, so row photos load only once it
        // stops.
        mWdfxs.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        adapter = new Mine_adapter_shop_MyDistributor(getActivity(), distributionlist, "1");
        mWdfxs.setAdapter(adapter);
        new Thread(new DistributionThread()).start();
    }

    /**
     * Blocking call; the store id and page are passed in so the worker uses the values it
     * captured, not the live fields.
     */
    public String getJsonObject(String keystr, String storeId, int requestPage) {
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("action", "retailperson"));
        postParams.add(new BasicNameValuePair("storeid", storeId));
        postParams.add(new BasicNameValuePair("pageSize", 10 + ""));
        postParams.add(new BasicNameValuePair("page", requestPage + ""));
        postParams.add(new BasicNameValuePair("key", keystr));
        return MyHttpClientHelper.doPostSubmit(Constants.serverUrl + "personcenter.php", postParams);
    }

    /**
     * Runs in handler on the main thread. A malformed element ends the loop, and the rows parsed
     * before it are kept. Each row takes the host's storeId at parse time.
     */
    public List<DistributionModel> getListItem(String jsonString) {
        JSONArray array;
        List<DistributionModel> list = new ArrayList<DistributionModel>();
        try {
            array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                DistributionModel distribution = new DistributionModel();
                distribution.setIncome(object.getString("income"));
                distribution.setName(object.getString("name"));
                distribution.setOperatime(object.getString("operatime"));
                distribution.setOrderid(object.getString("orderid"));
                distribution.setPhotourl(object.getString("photo"));
                distribution.setRetailid(object.getString("retailid"));
                distribution.setSales(object.getString("sales"));
                distribution.setUserid(object.getString("userid"));
                distribution.setUsername(object.getString("username"));
                distribution.setStorid(((Mine_activity_shop_MyDistributor) getActivity()).storeId);
                list.add(distribution);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Build it on the main thread: the constructor calls getActivity() and shows the dialog.
     */
    class DistributionThread implements Runnable {
        private final Mine_activity_shop_MyDistributor activity;
        private final int requestPage;
        private final int generation;

        public DistributionThread() {
            activity = (Mine_activity_shop_MyDistributor) getActivity();
            requestPage = page;
            generation = requestGeneration;
            dialog.show();
        }


        @Override
        public void run() {
            // An empty store id is replaced before signing, so the signed value and the storeid
            // parameter agree.
            if (AppTools.isEmptyString(activity.getStoreId())) {
                activity.setStoreId("1");
            }
            // request signature: MD5 of the parameters followed by the signing salt
            String keyStr = MD5.getInstance().getMD5String(activity.getStoreId() + "10" + requestPage + "SIGN_SALT_PLACEHOLDER");
            String jsonString = getJsonObject(keyStr, activity.getStoreId(), requestPage);
            // arg1 carries the requested page and arg2 the generation, which handler compares with
            // the live fields.
            Message msg = handler.obtainMessage(1, requestPage, generation, jsonString);
            handler.sendMessage(msg);
        }
    }

    private LoadingDialog dialog;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A stale reply leaves the dialog open; the reply to the newer request closes
                    // it.
                    if (msg.arg2 != requestGeneration) {
                        break;
                    }
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
                        List<DistributionModel> resultList = getListItem(jsonObject.getString("list"));
                        if (resultList != null && resultList.size() > 0) {
                            distributionlist.addAll(resultList);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (page == 1) {
                                AppTools.showToast(getActivity(), "暂无数据！");
                            } else if (page > 1) {
                                // Rolls back only for the page that came back empty. For example,
                                // if footer pulls ask for pages 3 and 4 and page 3 is empty, page
                                // stays 4; if page 4 is then empty, page drops to 3.
                                if (page == msg.arg1) {
                                    page--;
                                }
                                AppTools.showToast(getActivity(), "没有更多数据！");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The arg1 > 1 guard keeps page from going below 1 on a failed first page.
                        if (msg.arg1 > 1 && page == msg.arg1) {
                            page--;
                        }
                        AppTools.showToast(getActivity(), "加载失败！");
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The generation stays the same here, so several pages can be loading at once, and their
        // rows are appended in the order the replies arrive.
        page++;
        new Thread(new DistributionThread()).start();
        refersh.postDelayed(new Runnable() {

            @Override
            public void run() {
                refersh.onFooterRefreshComplete();
            }
        }, 1000);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list is cleared and redrawn at once, so old rows disappear before the new page 1
        // arrives.
        page = 1;
        requestGeneration++;
        distributionlist.clear();
        adapter.notifyDataSetChanged();
        new Thread(new DistributionThread()).start();
        refersh.postDelayed(new Runnable() {

            @Override
            public void run() {
                refersh.onHeaderRefreshComplete();
            }
        }, 1000);

    }
}
