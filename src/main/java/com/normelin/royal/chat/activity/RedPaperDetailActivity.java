/*
 * Shows a red packet's detail screen: a header with the sender's photo, name, message and amounts,
 * and a paged list of received shares below it. Launch values come from the intent; a ready JSON
 * result is parsed at once, otherwise the detail endpoint is requested. Both network methods post
 * the same signed parameters and pass the JSON to analysis, which fills the header and appends
 * rows to the list that backs the adapter. The refresh callbacks set pageNumber, wheatherReflush
 * and requestDetailType before each request, and the response handlers read them to choose which
 * progress indicator to close and whether to step the page back.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.adapter.RedPaperDetailAdapter;
import com.normelin.royal.chat.bean.RedDetailBean;
import com.normelin.royal.chat.bean.RedGrabDetailBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class RedPaperDetailActivity extends ChatBaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private final String TAG = RedPaperDetailActivity.class.getCanonicalName();
    private ImageView iv_back;
    private PullToRefreshView pull_refersh;
    private ListView lv_grabPeople;
    private RedPaperDetailAdapter adapter;
    private ImageView circle_head;
    private TextView tv_redPaperName;
    private TextView tv_grabNum;
    public TextView tv_grabMoney;
    private TextView tv_message;
    private TextView tv_totalMoney;
    private RelativeLayout layout_allTips;
    private TextView tv_oneRedPageReceiverTips;
    private LinearLayout layout_showGradMoney;
    private TextView tv_getGrabTips;
    /**
     * Rows shown under the header; the adapter built in initData holds this same list, so it is
     * changed in place and the adapter notified rather than replaced.
     */
    private List<RedGrabDetailBean> list;
    private LoadingDialog loading;
    private String tradeno;
    private String operation;
    private String redPageGroupId;
    /**
     * One-based page requested next; footer pulls raise it before the request, and it is stepped
     * back when a later page returns empty so the next pull asks for that page again.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private RedDetailBean detailBean;
    /**
     * Latest parsed response; its redpageid is sent with page 2 onward so later pages stay within
     * the same packet.
     */
    private RedPageBean redPageBean;
    /**
     * Read from the intent with default 0; a value of 1 makes analysis show the received count one
     * higher than the count in the response.
     */
    private int redPageState = 0;
    /**
     * JSON passed in by the caller; when non-empty it is rendered directly and the detail endpoint
     * is not called on start.
     */
    private String redPageResult;
    /**
     * 请求详情的类型，1表示抢红包接口，2表示红包详情接口
     */
    private int requestDetailType = 1;
    /**
     * Built on the first code-11 response only, then shown again on later ones.
     */
    private Dialog noRedPage;
    /**
     * 判断是否是刷新操作，false-表示不是刷新，true-表示是刷新
     */
    private boolean wheatherReflush = false;
    Gson gson = null;

    // 当红包领完的时候，需要的个人信息
    private String name = "";
    private String photo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_chat_red_paper_detail);
        // tradeno is later sent as the pagetype parameter of both requests.
        tradeno = getIntent().getStringExtra("tradeno");
        operation = getIntent().getStringExtra("operation");
        redPageGroupId = getIntent().getStringExtra("redPageGroupId");
        redPageState = getIntent().getIntExtra("redPageState", 0);
        redPageResult = getIntent().getStringExtra("redPageResult");
        name = getIntent().getStringExtra("name");
        photo = getIntent().getStringExtra("photo");
        // initView has to run before initData, which sets the adapter on the list view and toggles
        // header views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        // Pull-down from the top is disabled and only the footer listener is registered, so paging
        // happens by pulling up at the end of the list.
        pull_refersh.setWheatherTopRefresh(false);
        pull_refersh.setOnFooterRefreshListener(this);
        lv_grabPeople = (ListView) findViewById(R.id.lv_grabPeople);
        View headView = getLayoutInflater().inflate(R.layout.chat_red_paper_detail_list_headview, null);
        initHeadView(headView);
        // The header is added here, before initData calls setAdapter, since older ListView
        // versions reject addHeaderView after an adapter is set.
        lv_grabPeople.addHeaderView(headView);

    }

    private void initHeadView(View headView) {
        circle_head = (ImageView) headView.findViewById(R.id.circle_head);
        tv_redPaperName = (TextView) headView.findViewById(R.id.tv_redPaperName);
        tv_message = (TextView) headView.findViewById(R.id.tv_message);
        tv_grabMoney = (TextView) headView.findViewById(R.id.tv_grabMoney);
        tv_grabNum = (TextView) headView.findViewById(R.id.tv_grabNum);
        tv_totalMoney = (TextView) headView.findViewById(R.id.tv_totalMoney);
        layout_allTips = (RelativeLayout) headView.findViewById(R.id.layout_allTips);
        tv_oneRedPageReceiverTips = (TextView) headView.findViewById(R.id.tv_oneRedPageReceiverTips);
        layout_showGradMoney = (LinearLayout) headView.findViewById(R.id.layout_showGradMoney);
        tv_getGrabTips = (TextView) headView.findViewById(R.id.tv_getGrabTips);
    }

    private void initData() {
        gson = new Gson();
        loading = new LoadingDialog(this, null);
        list = new ArrayList<RedGrabDetailBean>();
        adapter = new RedPaperDetailAdapter(this, list);
        lv_grabPeople.setAdapter(adapter);


        // For "sendmsg" the header shows one summary line about a single packet instead of the
        // count and total block.
        if ("sendmsg".equals(operation)) {
            layout_allTips.setVisibility(View.GONE);
            tv_oneRedPageReceiverTips.setVisibility(View.VISIBLE);
        } else {
            layout_allTips.setVisibility(View.VISIBLE);
            tv_oneRedPageReceiverTips.setVisibility(View.GONE);
        }
        // An empty string keeps the literal text "null" out of the groupid parameter and the
        // hashed key.
        if (redPageGroupId == null) {
            redPageGroupId = "";
        }
        // redPageResult不为空
        if (!AppTools.isEmptyString(redPageResult)) {

            // true marks the result as local, so analysis forces code "0" and renders it as a
            // success.
            analysis(redPageResult, true);
        } else {// redPageResult为空
            getRedPageDetail(tradeno, operation, redPageGroupId);
        }
        // Set after the first load has been started; from here footer pulls use the detail
        // endpoint, and analysis opens the code-11 dialog only while this value is 1.
        requestDetailType = 2;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 抢红包接口
     */
    private void openRedPage(final String pagetype, final String operation, final String groupid) {

        // Only the first page blocks with the loading dialog; later pages rely on the pull view's
        // footer indicator.
        if (pageNumber == 1) {
            loading.show();
        }
        String url = UrlContainer.getBaseHost().getRedPageServerUrl() + "open_redpacket.do";
        Map<String, String> params = new HashMap<String, String>();
        params.put("pagetype", pagetype);
        params.put("userid", ConsumerApplication.getUserId_2());
        params.put("operation", operation);
        params.put("groupid", groupid);
        params.put("pageNo", pageNumber + "");
        params.put("pageSize", pageSize + "");
        // key is the MD5 of pagetype, user id, operation and groupid joined with a fixed suffix;
        // pageNo, pageSize and redpageid are not part of the hashed string.
        params.put("key", MD5.getInstance().getMD5String(pagetype + ConsumerApplication.getUserId_2() + operation + groupid + "1234567890aAbBcCdDeEfFgGhHiIjJkKmMnNoOpPqQrRsStTuUvVwWxXyYzZ"));
        // Page 1 needs no packet id; later pages add the id taken from the previous response, and
        // nothing is added if that response had none.
        if (pageNumber > 1) {
            if (redPageBean != null && redPageBean.getRedpageid() != null) {
                params.put("redpageid", redPageBean.getRedpageid()+"");
            }
        }

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A refresh shows progress in the pull view rather than the dialog, so the
                // indicator matching the current page is closed.
                if (wheatherReflush) {
                    if (pageNumber == 1) {
                        pull_refersh.onHeaderRefreshComplete();
                    } else {
                        pull_refersh.onFooterRefreshComplete();
                    }
                } else {
                    loading.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                if (wheatherReflush) {
                    if (pageNumber == 1) {
                        pull_refersh.onHeaderRefreshComplete();
                    } else {
                        pull_refersh.onFooterRefreshComplete();
                    }
                } else {
                    loading.dismiss();
                }
                // false lets the server's code pick the branch in analysis instead of forcing
                // success.
                analysis(response, false);
            }

        }, params);

    }

    /**
     * 红包详情
     */
    private void getRedPageDetail(final String pagetype, final String operation, final String groupid) {

        // Unlike openRedPage, a refresh of page 1 skips the dialog because the pull view already
        // shows progress.
        if (pageNumber == 1 && !wheatherReflush) {
            loading.show();
        }
        String url = UrlContainer.getBaseHost().getRedPageServerUrl() + "search_redpagelist.do";
        Map<String, String> params = new HashMap<String, String>();
        params.put("pagetype", pagetype);
        params.put("userid", ConsumerApplication.getUserId_2());
        params.put("operation", operation);
        params.put("groupid", groupid);
        params.put("pageNo", pageNumber + "");
        params.put("pageSize", pageSize + "");
        params.put("key", MD5.getInstance().getMD5String(pagetype + ConsumerApplication.getUserId_2() + operation + groupid + "1234567890aAbBcCdDeEfFgGhHiIjJkKmMnNoOpPqQrRsStTuUvVwWxXyYzZ"));
        if (pageNumber > 1) {
            if (redPageBean != null && redPageBean.getRedpageid() != null) {
                params.put("redpageid", redPageBean.getRedpageid()+"");
            }
        }
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (wheatherReflush) {
                    if (pageNumber == 1) {
                        pull_refersh.onHeaderRefreshComplete();
                    } else {
                        pull_refersh.onFooterRefreshComplete();
                        // A failed footer load rolls the page back so the next pull retries it:
                        // page 2 fails, pageNumber returns to 1, and the next pull requests page 2
                        // again.
                        pageNumber--;
                    }
                } else {
                    loading.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                if (wheatherReflush) {
                    if (pageNumber == 1) {
                        pull_refersh.onHeaderRefreshComplete();
                    } else {
                        pull_refersh.onFooterRefreshComplete();
                    }
                } else {
                    loading.dismiss();
                }
                analysis(response, false);
            }

        }, params);

    }

    /**
     * 解析正常数据
     *
     * @param result
     */
    private void analysis(String result, boolean local) {
        try {
            // Gson fills the private inner bean by field name; a malformed body throws into the
            // catch below, leaving redPageBean and the screen unchanged.
            redPageBean = gson.fromJson(result, RedPageBean.class);
            if (local) {
                redPageBean.setCode("0");
            }
            if (redPageBean != null && "0".equals(redPageBean.getCode())) {
                if ("sendmsg".equals(operation)) {
                    String showMoneyText;
                    // With no rows on a later page, the page is stepped back and the current
                    // summary text kept; with none on page 1, nothing has been received yet, so
                    // the waiting text is shown.
                    if (redPageBean.getRedpagelist() == null || redPageBean.getRedpagelist().size() == 0) {
                        if (pageNumber > 1) {
                            pageNumber--;
                            showMoneyText = tv_oneRedPageReceiverTips.getText().toString();
                        } else {
                            showMoneyText = "红包金额" + redPageBean.getAllmoney() + "元，等待对方领取";
                        }
                    } else {
                        // Once any row exists the summary switches to the packet total, and the
                        // rows are appended after those already listed.
                        showMoneyText = "一个红包共" + redPageBean.getAllmoney() + "元";
                        list.addAll(redPageBean.getRedpagelist());
                        adapter.notifyDataSetChanged();
                    }
                    tv_oneRedPageReceiverTips.setText(showMoneyText);
                } else {
                    String grabPageNum;
                    // State 1 adds one share to the response's count: with count 2 and num 3, 2+1
                    // equals 3 so the text is "3个红包"; with count 1 it reads "已领取2/3个，".
                    if (redPageState == 1) {
                        if (redPageBean.getCount() + 1 == redPageBean.getNum()) {
                            grabPageNum = redPageBean.getNum() + "个红包";
                        } else {
                            grabPageNum = "已领取" + (redPageBean.getCount() + 1) + "/" + redPageBean.getNum() + "个，";
                        }
                    } else {
                        if (redPageBean.getCount() == redPageBean.getNum()) {
                            grabPageNum = redPageBean.getNum() + "个红包";
                        } else {
                            grabPageNum = "已领取" + redPageBean.getCount() + "/" + redPageBean.getNum() + "个，";
                        }
                    }

                    tv_grabNum.setText(grabPageNum);

                    String showTotalMoney;
                    // Doubles are compared exactly: the total alone appears when all of it or none
                    // of it is received, otherwise "received/total", e.g. 4.5 and 10.0 give
                    // "4.5/10.0".
                    if (redPageBean.getReceivemoney() == redPageBean.getAllmoney()
                            || redPageBean.getReceivemoney() == 0) {
                        showTotalMoney = redPageBean.getAllmoney() + "";
                    } else {
                        showTotalMoney = redPageBean.getReceivemoney() + "/" + redPageBean.getAllmoney();
                    }
                    tv_totalMoney.setText(showTotalMoney);

                    // The grabbed amount row and its tip appear only when money is non-empty, and
                    // are hidden otherwise.
                    if (redPageBean != null && !AppTools.isEmptyString(redPageBean.getMoney())) {
                        layout_showGradMoney.setVisibility(View.VISIBLE);
                        tv_getGrabTips.setVisibility(View.VISIBLE);
                        String grabMoney;
                        if (redPageBean != null && redPageBean.getMoney() != null) {
                            grabMoney = redPageBean.getMoney();
                        } else {
                            grabMoney = "";
                        }
                        tv_grabMoney.setText(grabMoney);
                    } else {
                        layout_showGradMoney.setVisibility(View.GONE);
                        tv_getGrabTips.setVisibility(View.GONE);
                    }
                    // Rows are always appended; onHeaderRefresh clears the list before reloading
                    // so page 1 is not listed twice.
                    if (redPageBean.getRedpagelist() != null && redPageBean.getRedpagelist().size() > 0) {
                        list.addAll(redPageBean.getRedpagelist());
                        adapter.notifyDataSetChanged();
                    } else {
                        if (pageNumber > 1) {
                            // Empty later page: the page is stepped back so the next footer pull
                            // asks for the same page again.
                            pageNumber--;
                        }
                    }
                }

                // Photo, name and message are set for every code-0 response, in both the "sendmsg"
                // and group layouts.
                ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(redPageBean.getPhoto()), circle_head, ImageLoaderConfig.initDisplayOptions(7));
                tv_redPaperName.setText(redPageBean.getName());
                tv_message.setText(redPageBean.getContent());
            } else if (redPageBean != null && redPageBean.getCode().equals("11") && requestDetailType == 1) {
                // 服务器返回11，弹出红包已领完的对话框
                if (noRedPage == null) {
                    // name and photo from the intent may be null, so the dialog receives empty
                    // strings instead.
                    if (name == null) {
                        name = "";
                    }
                    if (photo == null) {
                        photo = "";
                    }
                    // The first listener closes the dialog and the screen; the second loads the
                    // detail endpoint with the current page values.
                    noRedPage = DialogUtil.grabOverDialog(RedPaperDetailActivity.this, name, photo, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            noRedPage.dismiss();
                            finish();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //点击查看手气，走后台接口，拿到详情的接口信息
                            requestDetailType = 2;
                            // requestDetailType is set to 2 before the reload, so a further code
                            // 11 no longer reopens this dialog and later pulls use the detail
                            // endpoint.
                            noRedPage.dismiss();
                            getRedPageDetail(tradeno, operation, redPageGroupId);
                        }
                    });
                }
                noRedPage.show();
            }
        } catch (Exception e) {
            // Parse and view errors are printed and swallowed; the screen keeps whatever it showed
            // before.
            e.printStackTrace();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Marks the request as a refresh so its response closes the footer indicator rather than
        // the loading dialog.
        wheatherReflush = true;
        // Raised before the request; the empty-page branches in analysis, and the error path of
        // getRedPageDetail, step it back.
        pageNumber += 1;
        if (requestDetailType == 1) {
            openRedPage(tradeno, operation, redPageGroupId);
        } else if (requestDetailType == 2) {
            getRedPageDetail(tradeno, operation, redPageGroupId);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        wheatherReflush = true;
        // Clears the rows and restarts at page 1 so the response replaces the list rather than
        // adding to it.
        list.clear();
        pageNumber = 1;
        if (requestDetailType == 1) {
            openRedPage(tradeno, operation, redPageGroupId);
        } else if (requestDetailType == 2) {
            getRedPageDetail(tradeno, operation, redPageGroupId);
        }
    }

    /**
     * Gson target for both endpoints: code "0" is rendered as success, "11" can open the dialog,
     * money is kept as text while allmoney and receivemoney are doubles, and redpageid is an
     * Integer so a missing value stays null and is not sent.
     */
    private class RedPageBean {
        String name;
        String content;
        int num;
        double allmoney;
        String photo;
        int count;
        String code;
        double receivemoney;
        String money;
        Integer redpageid;
        List<RedGrabDetailBean> redpagelist;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getAllmoney() {
            return allmoney;
        }

        public void setAllmoney(double allmoney) {
            this.allmoney = allmoney;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public double getReceivemoney() {
            return receivemoney;
        }

        public void setReceivemoney(double receivemoney) {
            this.receivemoney = receivemoney;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public List<RedGrabDetailBean> getRedpagelist() {
            return redpagelist;
        }

        public void setRedpagelist(List<RedGrabDetailBean> redpagelist) {
            this.redpagelist = redpagelist;
        }

        public Integer getRedpageid() {
            return redpageid;
        }

        public void setRedpageid(Integer redpageid) {
            this.redpageid = redpageid;
        }

    }


}
