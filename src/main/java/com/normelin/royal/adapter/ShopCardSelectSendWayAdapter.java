/*
 * Binds each cart item to a row showing its thumbnail, name, spec text, price and quantity, plus a
 * delivery-method line. The delivery choices come from setData: getView reads goodAndSendWayList,
 * so setData has to run before the list is drawn. For each row, the first GoodAndSendWay entry
 * with the same goods id sets the weatherSelect flag on that item's Shipping options and supplies
 * the text shown. Tapping that text opens ShopCardSendWayDialog for the row's shipping list. The
 * delivery line is hidden on a row when the next row has the same goodsId, so a run of identical
 * goods shows it once, on the last row.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.ShopCardSelectSendWayActivity;
import com.normelin.royal.bean.GoodAndSendWay;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.ShopCardSendWayDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse.Goods;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse.Shipping;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse.Speci;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class ShopCardSelectSendWayAdapter extends BaseAdapter{

	private List<Goods> list;
	private Context context;
	ShopCardSelectSendWayActivity activity;
  
	// 初始化布局
	private LayoutInflater mInflater = null;
	 /**
	  * Filled by setData; each entry pairs a goods id with the chosen smid and the description
	  * shown in tv_sendway.
	  */
	 List<GoodAndSendWay> goodAndSendWayList;  //商品配送方式提交选项
	 
	 private Shipping defaultShipping;//默认配送方式

	public ShopCardSelectSendWayAdapter(Context context, List<Goods> list) {
		this.list = list;
		this.context = context;
		// The cast requires the context to be a ShopCardSelectSendWayActivity, or construction
		// throws ClassCastException; the activity is later handed to the send-way dialog.
		activity = (ShopCardSelectSendWayActivity) context;
		mInflater = LayoutInflater.from(context);
		
	}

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
		return position;
	}

	@Override
	public View getView(final int  position, View convertView, ViewGroup parent) {
		ViewHolder viewhoder;
		if (convertView == null) {
			 viewhoder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_shopcard_select_sendway, null);
			
			viewhoder.iv_good_thumb = (ImageView) convertView.findViewById(R.id.iv_good_thumb);
			viewhoder.tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
			viewhoder.tv_spec =  (TextView) convertView.findViewById(R.id.tv_spec);
			viewhoder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewhoder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			viewhoder.layout_sendway = (LinearLayout) convertView.findViewById(R.id.layout_sendway);
			viewhoder.tv_sendway = (TextView) convertView.findViewById(R.id.tv_sendway);
			
			// The holder is kept in the view's tag so recycled rows skip the findViewById lookups.
			convertView.setTag(viewhoder);
		} else {
			viewhoder = (ViewHolder) convertView.getTag();
		}
		
		final Goods goods = list.get(position);
		
		if(goods != null)
		{
			//设置商品名称
			 HtmlUtil.setTextWithHtml(viewhoder.tv_good_name,goods.goodsName);
			 String spec = "";
			 spec =getSpec(goods.speciList);
			 
			 HtmlUtil.setTextWithHtml(viewhoder.tv_spec,spec);
			 viewhoder.tv_price.setText(String.valueOf(AppTools.doubleFormatMoney(goods.unitPrice)));
			 
			 // Quantity is shown with a multiplication sign prefix, e.g. number 3 becomes "×3".
			 viewhoder.tv_number.setText("×"+String.valueOf(goods.number));
			 
			 
			 ImageLoader.getInstance().displayImage(goods.thumb, viewhoder.iv_good_thumb, ImageLoaderConfig.initDisplayOptions(2));
		}
		
		//配送方式
		if(list.size() == 1)
		{
			// A single item always shows its delivery selector.
			viewhoder.layout_sendway.setVisibility(View.VISIBLE);
		}
		else
		{
			// Rows are compared with the row after them; for goodsIds [A, A, B], row 0 hides the
			// selector (next is A), row 1 shows it (next is B), and row 2 shows it as the last
			// row.
			if((position+1) < list.size()){
				if(goods.goodsId.equals(list.get(position+1).goodsId)){
					//相同商品则不显示配送方式选择
					viewhoder.layout_sendway.setVisibility(View.GONE);	
				}
				else
				{
					viewhoder.layout_sendway.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				viewhoder.layout_sendway.setVisibility(View.VISIBLE);
			}
		}
		
		// Only the first entry whose goods id matches is used, because of the break below; a row
		// with no matching entry leaves tv_sendway as it was.
		for (int i = 0; i < goodAndSendWayList.size(); i++) {
			
			if(goods.goodsId.equals(goodAndSendWayList.get(i).getGoods_id())){
				
				List<Shipping> shippingList = goods.shippingList; 
				
				// A null shipping list counts as empty, so no flags are touched.
				int shippingsize = shippingList == null ? 0 : shippingList.size();
				
				for(int j = 0 ;j < shippingsize;j++){
					
					if(shippingList.get(j).smid.equals(goodAndSendWayList.get(i).getSmid())){
						
						// The flags are written onto the shared Goods objects, so the dialog
						// opened from this row sees which option is currently chosen.
						shippingList.get(j).weatherSelect = 1;
					}else{
						
						shippingList.get(j).weatherSelect = 0;
						
					}
				}
				
				 viewhoder.tv_sendway.setText(goodAndSendWayList.get(i).getDescribe());
				break;
			}
			
		}
		
		// The listener needs a final reference to this row's holder so the dialog can update this
		// row's tv_sendway.
		final ViewHolder holder = viewhoder;
		viewhoder.tv_sendway.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is read again at click time, so the dialog gets the shipping options
				// current at that moment rather than at bind time.
				if(list.get(position).shippingList != null &&  list.get(position).shippingList.size()>0)
				{
					new ShopCardSendWayDialog(activity, R.style.info_dialog).setDisplay(context, holder.tv_sendway, list.get(position).shippingList,position);
				}
				else
				{
					AppTools.showToast(context, "没有可选的配送方式");
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views; private fields are readable here because this is an inner
	 * class of the adapter.
	 */
	public class ViewHolder
	{
		private ImageView iv_good_thumb;
		private TextView tv_good_name;
		private TextView tv_spec;
		private TextView  tv_price;
		private TextView  tv_number;
		
		private LinearLayout layout_sendway; //配送方式布局
		
		private TextView tv_sendway; //配送方式

	}
	
	
	/**
	 * Joins each spec as "name:value" with commas and no trailing comma, e.g. two specs give
	 * "Color:Red,Size:L"; a null or empty list gives an empty string.
	 */
	private String getSpec(List<Speci> speciList){
		StringBuilder buffer = new StringBuilder();
		if(speciList != null && speciList.size() > 0){
			for (int i = 0; i < speciList.size(); i++) {
				Speci speci = speciList.get(i);
				buffer.append(speci.speciName + ":" + speci.speciValueName);
				if(i != speciList.size() - 1){
					buffer.append(",");
				}
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Stores the chosen delivery methods and redraws all rows so their flags and texts are
	 * applied.
	 */
	public void setData(Shipping defaultShipping,List<GoodAndSendWay> goodAndSendWayList){
		this.defaultShipping = defaultShipping;
		this.goodAndSendWayList = goodAndSendWayList;
		notifyDataSetChanged();
	}

}
