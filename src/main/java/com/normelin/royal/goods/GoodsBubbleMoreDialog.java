/*
 * Positioned popup of extra actions for one goods item. Each tapped entry passes the stored list
 * position to GoodsManagementCallback, and the dialog is then dismissed. Whether the sub-branch
 * and recommend entries appear depends on head-shop, custom-build and enterprise-user checks.
 * topBottomChangeCallback switches the bubble background depending on which side of the target the
 * popup opens.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.dialog.common.AnyPositionDialogBase;

public class GoodsBubbleMoreDialog extends AnyPositionDialogBase implements OnClickListener {

	/**
	 * 复制公共商品
	 */
	private TextView tvCopyPublicGoods;
	
	/**
	 * 加入推荐
	 */
	private TextView tvAddRecommandGoods;
	
	/**
	 * 调拨到分店
	 */
	private TextView tvCopyToSubbranch;
	
	/**
	 * 转入到分店
	 */
	private TextView tvMoveToSubbranch;
	
	/**
	 * May be null; a tap then only dismisses the dialog.
	 */
	GoodsManagementCallback callback;
	
	
	View layoutBg;
	
	boolean isOnSelling = true;
	boolean isOnRecommad = false;
	
	/**
	 * The list index of the goods item, passed unchanged to every callback method.
	 */
	int position = 0;
	
	public void setCallback(GoodsManagementCallback callback) {
		this.callback = callback;
	}

	public GoodsBubbleMoreDialog(Context context, View targetview, int position) {
		super(context, R.style.custom_dialog_tranlation, targetview);
		this.position=position;
		initView();
		// The copy-to-branch entry appears only for a head shop when AppTools.isCustom() is false.
		// The inner check repeats the outer condition.
		if (RoyalApplication.getInstance().isHeadShop() && !AppTools.isCustom()) {
			if (RoyalApplication.getInstance().isHeadShop()) {
				tvCopyToSubbranch.setVisibility(View.VISIBLE);
			} 
		}else{
			tvCopyToSubbranch.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Call this after construction. isOnSelling decides whether the recommend entry is shown, and
	 * isOnRecommad decides its label. For example, (true, true) shows it as "取消推荐". Enterprise
	 * users never see this entry.
	 */
	public void setOnSellingAndOnRecommad(boolean isOnSelling,boolean isOnRecommad){
		this.isOnSelling=isOnSelling;
		this.isOnRecommad=isOnRecommad;
		if(tvAddRecommandGoods!=null && !BaseActivity.isEnterPriseUser(context)){
			if(this.isOnSelling){
				
				tvAddRecommandGoods.setVisibility(View.VISIBLE);
			}else{
				tvAddRecommandGoods.setVisibility(View.GONE);
			}
			if(this.isOnRecommad){
				
				tvAddRecommandGoods.setText("取消推荐");
			}else{
				tvAddRecommandGoods.setText("加入推荐");
			}
		}else{
			tvAddRecommandGoods.setVisibility(View.GONE);
		}
	}

	private void initView() {
		dialogView = View.inflate(context, R.layout.goods_bubblemore_dialog, null);
		
		tvCopyPublicGoods = (TextView) dialogView.findViewById(R.id.tvCopyPublicGoods);
		tvAddRecommandGoods = (TextView) dialogView.findViewById(R.id.tvAddRecommandGoods);
		tvCopyToSubbranch = (TextView) dialogView.findViewById(R.id.tvCopyToSubbranch);
		tvMoveToSubbranch = (TextView) dialogView.findViewById(R.id.tvMoveToSubbranch);
		layoutBg=dialogView.findViewById(R.id.layoutBg);
		
		tvCopyPublicGoods.setOnClickListener(this);
		tvAddRecommandGoods.setOnClickListener(this);
		tvCopyToSubbranch.setOnClickListener(this);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.tvCopyPublicGoods) {
			if(callback!=null){
				callback.copyGood(position);
			}
		} else if (i == R.id.tvAddRecommandGoods) {
			if(callback!=null){
				callback.addRecommendedGood(position);
			}
		} else if (i == R.id.tvCopyToSubbranch) {
			if(callback!=null){
				callback.copyToSubbranch(position);
			}
		}
		// Runs for every tap, including taps on views that match no branch.
		dismiss();
	}
	
	public void topBottomChangeCallback(boolean isTop) {
		super.topBottomChangeCallback(isTop);
		if(layoutBg!=null){
			// isTop selects bubble_more_b; otherwise bubble_more_b2 is used.
			if(isTop){
				layoutBg.setBackgroundResource(R.drawable.bubble_more_b);
				
			}else{
				layoutBg.setBackgroundResource(R.drawable.bubble_more_b2);
			}
		}
	}
	
	

}
