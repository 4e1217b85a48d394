/*
 * Displays a read-only list of the goods in a cart order being confirmed, received as a
 * serializable list under "goods_list". The intent must carry that extra, because the list's size
 * is read as soon as the view is built. Each row shows the name, joined specs, formatted unit
 * price, quantity and thumbnail. A footer added through a header/footer wrapper opens a
 * price-explanation dialog when tapped.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.List;

/**
 * 显示购物车列表
 */
public class ConfirmGoodsListActivity extends BaseActivity implements View.OnClickListener{
    private TopView topView;
    private RecyclerView mRvGoodsList;
    /**
     * The same list backs the adapter and the item count in the title bar.
     */
    private List<ConfirmCartOrderResponse.Goods> goods;
    private CommonAdapter<ConfirmCartOrderResponse.Goods> adapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * The "\r\n\r" + "\n" split still yields \r\n\r\n, which puts a blank line between the two
     * sentences in the dialog.
     */
    private final String tipContent = "由于可能存在系统缓存、页面更新导致价格变动等情况出现，商品售价以本结算页的商品价格为准。\r\n\r" +
            "\n如有疑问，请及时联系销售店铺咨询";
    /**
     * The dialog is created on the first footer tap and reused for every later tap.
     */
    private Dialog dialog;
    private LinearLayout mQuestionFooterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        goods = (List<ConfirmCartOrderResponse.Goods>) getIntent().getExtras().getSerializable("goods_list");
        initView();
    }

    private void initView() {
        topView=(TopView) findViewById(R.id.topbar);
        mRvGoodsList = (RecyclerView) findViewById(R.id.rv_goods_list);
        topView.setTitle("商品清单");
        topView.getTv_right().setVisibility(View.VISIBLE);
        // This counts list entries, not summed quantities: two entries with number 3 each still
        // show "共2件".
        topView.getTv_right().setText("共"+goods.size()+"件");
        mRvGoodsList.setLayoutManager(new LinearLayoutManager(this));
        mRvGoodsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 1dp gap below every child, the footer included, which serves as a
                // divider.
                outRect.bottom = AppTools.dip2px(ConfirmGoodsListActivity.this,1);
            }
        });
        initAdapter();
        // The wrapper, not the inner adapter, is attached so that the footer renders after the
        // goods rows.
        mRvGoodsList.setAdapter(headerAndFooterWrapper);
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAdapter() {
        adapter = new CommonAdapter<ConfirmCartOrderResponse.Goods>(this, R.layout.item_list_goods_info, goods) {
            @Override
            protected void convert(ViewHolder helper, ConfirmCartOrderResponse.Goods item, int position) {
                // Null entries bind nothing.
                if (item==null) {
                    return;
                }
                helper.setText(R.id.tv_goodsName, item.goodsName);
                String spec = getSpec(item.speciList);
                helper.setText(R.id.tv_spec,spec);
                helper.setText(R.id.tv_price,"¥ "+ AppTools.doubleFormatMoney2(item.unitPrice));
                // A number of 3 is shown as "×3".
                helper.setText(R.id.tv_number,"×"+item.number+"");
                ImageLoader.getInstance().displayImage(item.thumb, (ImageView) helper.getView(R.id.iv_goodsThum),
                        ImageLoaderConfig.initDisplayOptions(8));
            }
        };

        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        View footView = LayoutInflater.from(this).inflate(R.layout.goods_list_foot_view, null);
        mQuestionFooterView = (LinearLayout) footView.findViewById(R.id.ll_footer_view);
        // The footer row's parent in the layout must be a LinearLayout for this cast to succeed.
        // Its params, with horizontal-centre gravity, are then reused for the inflated root.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mQuestionFooterView.getLayoutParams();
        params.gravity= Gravity.CENTER_HORIZONTAL;
        footView.setLayoutParams(params);
        // The activity itself handles the click, and onClick matches it by view id.
        mQuestionFooterView.setOnClickListener(this);
        headerAndFooterWrapper.addFootView(footView);
    }

    private String getSpec(List<ConfirmCartOrderResponse.Speci> speciList) {
        // Builds "name:value" pairs joined by commas with no trailing comma, so [color=red,
        // size=L] gives "color:red,size:L". A null or empty list gives "".
        StringBuilder stringBuilder=new StringBuilder();
        if (speciList!=null&&speciList.size()>0) {
            for (int i = 0; i < speciList.size(); i++) {
                ConfirmCartOrderResponse.Speci speci = speciList.get(i);
                stringBuilder.append(speci.speciName+":"+speci.speciValueName);
                if (i!=speciList.size()-1) {
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onClick(View view) {
       if (view.getId()==R.id.ll_footer_view){
           showTipsDialog();
       }
    }

    private void showTipsDialog() {
        if (dialog==null) {
            dialog = DialogUtil.centerNoCannelWithTitleDialog(this, "价格说明", tipContent, "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This reads the field, which is already assigned by the time the button can
                    // be clicked.
                    dialog.dismiss();
                }
            });
        }
        // Prevents showing the same dialog again while it is already visible after repeated taps.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
