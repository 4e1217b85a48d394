/*
 * Shows the signed-in user's lottery tickets and switches between the unused and used lists with a
 * radio group. Each refresh goes through getData, which shows the container's loading view and
 * runs GetDataTask in the background. The task posts the user id and the current type to the
 * server, parses the "data" array into beans and refills ticketList, which TicketAdapter reads.
 * The field type is shared by the tabs, the adapter and the task's stale-result check. initView
 * must run before getData, because getData uses layoutContainer.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.luckdraw.LuckDrawTicketBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的抽奖券列表
 */

public class Mine_activity_MyLuckdrawActivity extends BaseActivity {

    private int type = 0;   // 0：未使用 1：已使用
    private TopView topbar;
    private RadioGroup rg_ticket;
    private LinearLayout layout_explain;
    private List<LuckDrawTicketBean> ticketList;
    private ListView lv_ticket;
    private TicketAdapter adapter;
    /**
     * onActivityResult reloads the list only when the draw screen returns RESULT_OK under this
     * code, so a cancelled draw leaves the list unchanged.
     */
    private int requestCode_toLuckDraw = 0X42;
    MBaseLayoutContainer layoutContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_myluckdraw);

        initView();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == requestCode_toLuckDraw) {
            getData();
        }
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle("我的抽奖券");
        topbar.setLeftImgVListener(viewOnClick);

        rg_ticket = (RadioGroup) findViewById(R.id.rg_ticket);
        layout_explain = (LinearLayout) findViewById(R.id.layout_explain);

        ticketList = new ArrayList<>();
        lv_ticket = (ListView) findViewById(R.id.lv_ticket);
        adapter = new TicketAdapter();
        lv_ticket.setAdapter(adapter);

        // Each tab sets type before calling getData, so the new task captures the new value.
        rg_ticket.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {

                    case R.id.rb_notuser:
                        layout_explain.setVisibility(View.VISIBLE);
                        type = 0;
                        getData();
                        break;

                    case R.id.rb_user:
                        layout_explain.setVisibility(View.GONE);
                        type = 1;   //已使用的抽奖券
                        getData();
                        break;
                }
            }
        });

        // Lets the container swap in loading, empty or error views over the list; tapping any of
        // them retries through getData.
        layoutContainer = new MBaseLayoutContainer(lv_ticket);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View customView, IMBaseLayout layoutImpl) {
                getData();
            }
        });
    }

    private void getData() {
        // onPostExecute later replaces this loading view with the content, empty or error view,
        // unless it drops the result as stale.
        layoutContainer.showLoadingViewProgress();
        new GetDataTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
    }

    public class TicketAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return ticketList.size();
        }

        @Override
        public Object getItem(int position) {
            return ticketList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflating with no parent leaves the row unattached, and the ListView adds it
                // itself.
                convertView = LayoutInflater.from(Mine_activity_MyLuckdrawActivity.this).inflate(R.layout.item_luckdraw_ticket, null);
                viewHolder.img = (ImageView) convertView
                        .findViewById(R.id.img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The icon follows the current type, since the list holds only one kind of ticket at a
            // time.
            if (type == 0) {
                viewHolder.img.setImageResource(R.drawable.ticket_nouser);
            } else {
                viewHolder.img.setImageResource(R.drawable.ticket_user);
            }

            // A new listener is set on each bind, so the captured position matches the row that
            // the recycled view now shows.
            viewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // type is read at tap time, and only unused tickets open the draw screen,
                    // passing that ticket's ucoupid.
                    if (type == 0) {
                        Intent intent = new Intent(Mine_activity_MyLuckdrawActivity.this, Mine_activity_LuckdrawActivity.class);
                        intent.putExtra("ucoupid", ticketList.get(position).getUcoupid());
                        startActivityForResult(intent, requestCode_toLuckDraw);
                    } else {
                        AppTools.showToast(Mine_activity_MyLuckdrawActivity.this, "该抽奖券已使用过");
                    }

                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView img;
        }

    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the top bar's left icon is handled here, and it closes the screen.
            if (v.getId() == topbar.getIv_left().getId()) {
                Mine_activity_MyLuckdrawActivity.this.finish();
            }
        }
    };


    /**
     * Reads type when the task is created, not when the background work runs.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {

        /**
         * Sent as the state parameter and checked against type when the request completes.
         */
        private final int state = type;

        @Override
        protected String doInBackground(Void... params) {
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            List<String> notInDataList = new ArrayList<String>();
            map.put("userid", AppTools.getLoginId());
            map.put("state", state);
            String data = SendPost.sendPostRequest(map, notInDataList, "newHomenav.php", "person_coupon_list", false);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Drops results whose tab is no longer shown. For example, a request made with state 0
            // that completes after the user switches to the used tab (type 1) returns here and
            // leaves the list untouched.
            if (state != type) {
                return;
            }

            // Old rows are cleared before parsing, so the list never mixes two loads.
            ticketList.clear();

            String json = AppTools.removeUtf8_BOM(result);
            try {
                JSONObject jsonObject = new JSONObject(json);

                List<LuckDrawTicketBean> list = new ArrayList<LuckDrawTicketBean>();

                // isNull is true both when "data" is absent and when it is JSON null, and both
                // cases end in the empty view.
                if (!jsonObject.isNull("data")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            LuckDrawTicketBean bean = new LuckDrawTicketBean(jsonArray.optJSONObject(i));
                            list.add(bean);
                        }
                        ticketList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }

                // An empty list covers a missing, null or zero-length data array; for example,
                // {"data":[]} shows "暂无抽奖券".
                if (list.size() <= 0) {
                    layoutContainer.showEmptyView("暂无抽奖券");
                } else {
                    layoutContainer.showContentView();
                }

            } catch (JSONException e) {
                // A response that does not parse as a JSON object shows the network error view,
                // and tapping that view retries.
                layoutContainer.showInternetExceptionView();
            }


        }
    }

}
