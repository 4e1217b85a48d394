/*
 * Binds one goods row for assigning goods to a category, and routes each row button to the
 * GoodsManagementCallback by the row's position. convert fills the name, price, badges, image and
 * buttons from a SelectCategoryGoodsResponse.BodyBean. Enterprise users see a discounted price and
 * no recommend, copy, sales or stock fields. The selection checkbox changes the bean's isSelect in
 * place and posts the goods id on EventBus, so the held list carries the selection state between
 * binds.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.SelectCategoryGoodsResponse;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 店内商品管理adapter
 */

public class SetCategoryToSelectGoodsAdapter extends QuickAdapter<SelectCategoryGoodsResponse.BodyBean> {
	/**
	 * 需要显示的数据
	 */
	private List<SelectCategoryGoodsResponse.BodyBean> data;

	/**
	 * Receives row positions from the button clicks; when it is null the buttons do nothing.
	 */
	GoodsManagementCallback callback;

	public SetCategoryToSelectGoodsAdapter(Context context, int layoutResId, List<SelectCategoryGoodsResponse.BodyBean> data,GoodsManagementCallback callback) {
		super(context, layoutResId, data);
		this.data=data;
		this.callback=callback;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final SelectCategoryGoodsResponse.BodyBean item, final int position) {
		// 企业站不显示推荐、复制、销量和库存
		if (BaseActivity.isEnterPriseUser(context)) {
			// GONE removes these buttons from the layout, while INVISIBLE below keeps the space of
			// the sales and stock texts.
			helper.getView(R.id.tv_add).setVisibility(View.GONE);
			helper.getView(R.id.tv_copy).setVisibility(View.GONE);
			helper.getView(R.id.tv_sales).setVisibility(View.INVISIBLE);
			helper.getView(R.id.tv_inventory).setVisibility(View.INVISIBLE);
		}

		helper.setText(R.id.tv_name,item.goodsname);
		// 将信息设置到合适的地方
		if (BaseActivity.isEnterPriseUser(context)) {
			// Enterprise rows show gdiscount and skip the sales and stock texts; other rows show
			// minPrice.
			helper.setText(R.id.tv_price,"¥" + item.gdiscount);
		} else {
			helper.setText(R.id.tv_price,"¥" + item.minPrice);
			helper.setText(R.id.tv_sales,"已售 " + item.sales);
			helper.setText(R.id.tv_inventory,"库存 " + item.inventory);
		}

		// Only the value 1 shows the bound-category badge; any other value hides it.
		if (item.isSetClass == 1) {//商品已经绑定分类
			helper.setVisible(R.id.is_set_class,true);
		} else {
			helper.setVisible(R.id.is_set_class,false);

		}
		helper.setVisible(R.id.cb_select_goods,true);
		// The box shows checked only for 1, so a recycled row is reset from the bean on every
		// bind.
		if (item.isSelect == 1) {
			helper.setChecked(R.id.cb_select_goods,true);//已经选中
		} else {
			helper.setChecked(R.id.cb_select_goods,false);
		}
		helper.setOnClickListener(R.id.cb_select_goods, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gid is posted before the flag flips, so subscribers to this tag get only the
				// id and not the new state.
				EventBus.getDefault().post(item.gid,"refresh_select_category_goods_tag");
				// 0 becomes 1 and any other value becomes 0, and the checkbox is set to match.
				if (item.isSelect == 0) {//未选中，改为选中
					item.isSelect = 1;
					helper.setChecked(R.id.cb_select_goods,true);
				} else {
					item.isSelect = 0;
					helper.setChecked(R.id.cb_select_goods,false);
				}
			}
		});

		// 根据上架状态显示状态标签
		if ("2".equals(item.isShow)) {
			helper.setVisible(R.id.tv_state,true);
		} else {
			helper.setVisible(R.id.tv_state,false);
		}

		helper.setImageUrlOptions(R.id.iv_goodimg,item.goodsThumb, ImageLoaderConfig.initDisplayOptions(2));

		TextView tvShelve = (TextView) helper.getView(R.id.tv_shelve);
		// 设置“下架”按钮的图标和文字
		Drawable unableShelve = context.getResources().getDrawable(R.drawable.good_unshelve);
		// setCompoundDrawables draws nothing useful without bounds, so the drawable is sized to
		// its minimum width and height first; the second slot puts it above the text.
		unableShelve.setBounds(0,0,unableShelve.getMinimumWidth(),unableShelve.getMinimumHeight());
		tvShelve.setCompoundDrawables(null,unableShelve,null,null);
		tvShelve.setText("下架");

		// 如果不是企业站，那么便显示“加入推荐”
		if (!BaseActivity.isEnterPriseUser(context)) {
			helper.setVisible(R.id.tv_add,true);
			// Both labels call addRecommendedGood on click, so the callback decides whether to add
			// or cancel from the item's state.
			if ("1".equals(item.isRecommend)) {
				helper.setText(R.id.tv_add,"取消推荐");
			} else {
				helper.setText(R.id.tv_add,"加入推荐");
			}
		}

		// 下架
		helper.setOnClickListener(R.id.tv_shelve, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != callback) {
					// The position comes from this bind, and the callback uses it to find the item
					// in its own list.
					callback.unShelveGood(position);
				}
			}
		});
		// 编辑
		helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != callback) {
					callback.editGood(position);
				}
			}
		});
		// 复制
		helper.setOnClickListener(R.id.tv_copy, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != callback) {
					callback.copyGood(position);
				}
			}
		});
		// 加入推荐
		helper.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != callback) {
					callback.addRecommendedGood(position);
				}
			}
		});

		helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != callback) {
					callback.deleteGood(position);
				}
			}
		});

	}
}
