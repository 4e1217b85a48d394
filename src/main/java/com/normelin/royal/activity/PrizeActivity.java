/*
 * Fetches the logged-in user's prizes and lists them in a RecyclerView, or shows an empty-state
 * layout when there are none. The activity owns `beanList`, which the adapter displays; the
 * response callback appends into it and notifies the adapter. Tapping a prize opens
 * `PrizeSetAddActivity` with its id, title and goods name, then closes this screen.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.royal.adapter.PrizeAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.PrizeBean;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class PrizeActivity extends MBaseActivity implements View.OnClickListener {

    private LinearLayout layout_prize;

    private ImageView iv_left;

    private RecyclerView rvPrizeList;

    /**
     * Passed by reference to the adapter, so appending here and calling notify is what updates the
     * list on screen.
     */
    private List<PrizeBean.BodyBean> beanList = new ArrayList<>();
    private PrizeAdapter adapter;
    private LinearLayout ll_prizeList;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_prize);
        initView();
        // Requested after `initView`, because the callback touches the adapter and both layouts.
        Prize();
    }


    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        rvPrizeList = (RecyclerView) findViewById(R.id.rv_prize_list);
        ll_prizeList = (LinearLayout) findViewById(R.id.ll_prizeList);
        layout_prize = (LinearLayout) findViewById(R.id.layout_prize);
        iv_left.setOnClickListener(this);
        rvPrizeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrizeAdapter(beanList);
        rvPrizeList.setAdapter(adapter);
        adapter.setOnClickListener(new PrizeAdapter.OnClickListener() {
            @Override
            public void click(String id_2, String title, String goodsName) {
                onIntegralItemClick(id_2, title, goodsName);
            }
        });
    }

    public void onIntegralItemClick(String id_2, String title, String goodsName) {
        Intent intent = new Intent(PrizeActivity.this, PrizeSetAddActivity.class);
        intent.putExtra("id", id_2);
        intent.putExtra("title", title);
        intent.putExtra("goodsName", goodsName);
        startActivity(intent);
        // Closing here means leaving the next screen does not return to this list.
        finish();

    }


    private void Prize() {
        // The login id is appended straight onto the prize URL; no form parameters are sent.
        OkHttpClientManager.postAsyn(UrlContainer.getPrize() + AppTools.getLoginId()
                , new OkHttpClientManager.ResultCallback<PrizeBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failure only toasts the exception text; both layouts stay as the XML set them.
                ToastUtil.show(e.toString());
            }

            @Override
            public void onResponse(PrizeBean bean) {
                // For any other code both layouts are left unchanged.
                if (bean.getMeta().getCode() == 200) {
                    List<PrizeBean.BodyBean> body = bean.getBody();
                    // A non-empty body shows the list and hides `layout_prize`. A null or empty
                    // body does the reverse. Three prizes, for example, give three rows.
                    if (bean.getBody() != null && body.size() > 0) {
                        layout_prize.setVisibility(View.GONE);
                        ll_prizeList.setVisibility(View.VISIBLE);
                        // The list starts empty and this is the only request, so this fills it
                        // once.
                        beanList.addAll(body);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                        layout_prize.setVisibility(View.VISIBLE);
                        ll_prizeList.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; it closes the screen.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
