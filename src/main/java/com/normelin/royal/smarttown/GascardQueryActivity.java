/*
 * Shows gas card recharge amounts fetched from the server in a grid, lets the user pick one, and
 * after checking the form hands the holder's name, phone, card number and chosen amount to
 * GascardPayActivity. The fetch runs once from initView. Its callback appends parsed Money entries
 * to the list behind getMoneys and refreshes the adapter, which reads that same list. Selection is
 * kept both in each Money's isSelected flag and in lastSelected. The money field holds the chosen
 * amount string, which toRecharge requires to be non-empty.
 */
package com.normelin.royal.smarttown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.BlackTopView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * @Desp 加油卡-充钱
 */
public class GascardQueryActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name, et_phone, et_number;
    private GridView gridview;
    private GridViewAdapter adapter;
    private LoadingDialog loading;
    /**
     * Index into getMoneys() of the highlighted amount, or -1 before any tap; it is used to clear
     * the old item's flag when another cell is picked.
     */
    private int lastSelected = -1;// 上次选择的位置
    /**
     * Amount string copied from the tapped Money; it stays empty until a tap, and toRecharge
     * treats empty as no amount chosen.
     */
    private String money = "";
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gascard_query);
        initView();
    }

    private void initView() {
        BlackTopView topbar = (BlackTopView) findViewById(R.id.topbar);
        topbar.setLeftListener(this);

        tvTip = (TextView) findViewById(com.alrevex.api.R.id.tv_tip);

        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_number = (EditText) findViewById(R.id.et_number);
        gridview = (GridView) findViewById(R.id.gridview);

        findViewById(R.id.tv_recharge).setOnClickListener(this);

        adapter = new GridViewAdapter();
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Tapping the cell that is already selected does nothing, so a selection can be
                // moved but never cleared. Example: with cell 2 selected, tapping cell 0 sets cell
                // 0's flag, clears cell 2's, redraws the grid and stores 0 in lastSelected.
                if (lastSelected != position) {
                    Money item = getMoneys().get(position);
                    item.isSelected = true;
                    money = item.money;
                    if (lastSelected != -1) {
                        getMoneys().get(lastSelected).isSelected = false;
                    }
                    adapter.notifyDataSetChanged();
                    lastSelected = position;
                }
            }
        });

        loading = new LoadingDialog(this, null);

        getDataApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_recharge:
                toRecharge();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in this order and stop at the first failure with a toast: name, phone, card
     * number, its length, chosen amount, then login. The pay screen opens only when all of them
     * pass.
     */
    private void toRecharge() {
        String gasCardName = et_name.getText().toString().trim();
        if (AppTools.isEmptyString(gasCardName)) {
            AppTools.showToast(getApplicationContext(), "请输入持卡人姓名");
            return;
        }

        String gasCardTel = et_phone.getText().toString().trim();
        if (AppTools.isEmptyString(gasCardTel)) {
            AppTools.showToast(getApplicationContext(), "请输入持卡人手机号");
            return;
        }

        String gasCardNo = et_number.getText().toString().trim();
        if (AppTools.isEmptyString(gasCardNo)) {
            AppTools.showToast(getApplicationContext(), "请输入加油卡号");
            return;
        }

        // The trimmed card number must be exactly 19 characters long; only its length is checked
        // here, not that every character is a digit.
        if (gasCardNo.length() != 19) {
            AppTools.showToast(getApplicationContext(), "请输入19位加油卡号");
            return;
        }
        if (AppTools.isEmptyString(money)) {
            AppTools.showToast(getApplicationContext(), "请选择充值金额");
            return;
        }

        // A user who is not logged in is sent to the login screen instead, and the form keeps what
        // was entered so the tap can be repeated after login.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(GascardQueryActivity.this);
            return;
        }
        Intent intent = new Intent(GascardQueryActivity.this, GascardPayActivity.class);
        // Phone and name are read from the fields a second time here, which gives the same trimmed
        // values that were checked above.
        intent.putExtra("gasCardTel", et_phone.getText().toString().trim());
        intent.putExtra("gasCardName", et_name.getText().toString().trim());
        intent.putExtra("gasCardNo", gasCardNo);
        intent.putExtra("rechargeAmount", money);
        startActivity(intent);
    }

    /**
     * Shows the loading dialog, then posts type=1 asynchronously; both callbacks dismiss the
     * dialog first, so it does not stay up once the request ends.
     */
    private void getDataApi() {
        loading.show();
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("type", "1");
        OkHttpClientManager.postAsyn(Constants.URL_MOBILE_RECHARGE + "gascharge_show.do", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject result = new JSONObject(response);
                    int code = result.optInt("code");

                    // Only code 0 fills the grid. Any other code leaves the grid empty and shows a
                    // notice that gas card recharge is not supported yet. A missing code also
                    // reads as 0 through optInt.
                    if (code == 0) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        // Gson fills each Money's money field from the objects in the rechangelist
                        // array, and isSelected stays false unless the JSON carries it. A missing
                        // array throws, and the catch below handles it.
                        List<Money> list = gson.fromJson(result.getJSONArray("rechangelist").toString(), new TypeToken<ArrayList<Money>>() {
                        }.getType());
                        if (list != null) {
                            // Entries are appended to the shared list that the adapter reads.
                            getMoneys().addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        tvTip.setText("还未支持加油卡充值");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppTools.showToast(GascardQueryActivity.this, "网络异常!");
                }
            }
        }, param);
    }


    /**
     * One selectable amount: the server's amount string and whether its cell is highlighted.
     */
    class Money {
        public String money;// 金额
        public boolean isSelected;
    }

    class GridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return getMoneys().size();
        }

        @Override
        public Money getItem(int i) {
            return getMoneys().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled cell through its MyHolder tag when one is passed in; otherwise it
         * inflates gv_item_gascardrecharge and stores a new holder on it.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Money item = getItem(i);
            MyHolder holder = null;
            if (view == null) {
                holder = new MyHolder();
                view = getLayoutInflater().inflate(R.layout.gv_item_gascardrecharge, null);
                holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
                holder.tv_money_bottom = (TextView) view.findViewById(R.id.tv_money_bottom);
                view.setTag(holder);
            } else {
                holder = (MyHolder) view.getTag();
            }
            // The gray style is applied first on every call because a recycled cell may still
            // carry the red selected style, and only a selected item switches to red. A cell whose
            // amount is "50" gets the text "50元".
            view.setBackgroundResource(R.drawable.btn_gray_line_white_bg);
            holder.tv_money.setTextColor(getResources().getColor(R.color.black1));
            holder.tv_money_bottom.setTextColor(getResources().getColor(R.color.black1));
            if (item != null) {
                holder.tv_money.setText(item.money + "元");
                if (item.isSelected) {
                    view.setBackgroundResource(R.drawable.btn_red_line_white_bg);
                    holder.tv_money.setTextColor(getResources().getColor(R.color.red));
                    holder.tv_money_bottom.setTextColor(getResources().getColor(R.color.red));
                }
            }

            return view;
        }

        class MyHolder {
            TextView tv_money;
            TextView tv_money_bottom;
        }
    }

    private List<Money> moneys;

    /**
     * Creates the list on first use so the adapter and the network callback can both read it
     * before any data arrives; it is never null afterwards.
     */
    public List<Money> getMoneys() {
        if (moneys == null) {
            moneys = new ArrayList<Money>();
        }
        return moneys;
    }
}
