/*
 * Positioned popup with three goods actions: category, dispatch to branch and move to branch. The
 * constructor inflates the layout and wires every entry. Each tap calls the matching no-argument
 * IgoodsCallback method and then dismisses the dialog.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.dialog.common.AnyPositionDialogBase;

public class GoodsBubbleMoreEditDialog extends AnyPositionDialogBase implements OnClickListener{

	/**商品分类*/
	private TextView tvGoodsCategory;
	
	/**调拨到分店*/
	private TextView tvDispatchToSubbranch;
	
	/**转入到分店*/
	private TextView tvMoveToSubbranch;
	
	/**
	 * May be null; a tap then only closes the popup.
	 */
	IgoodsCallback callback;

	public GoodsBubbleMoreEditDialog(Context context, View targetview,IgoodsCallback callback) {
		super(context, R.style.custom_dialog_tranlation, targetview);
		dialogView = View.inflate(context, R.layout.goods_bubblemore_edit_dialog, null);
		tvGoodsCategory = (TextView) dialogView.findViewById(R.id.tvGoodsCategory);
		tvDispatchToSubbranch = (TextView) dialogView.findViewById(R.id.tvDispatchToSubbranch);
		tvMoveToSubbranch = (TextView) dialogView.findViewById(R.id.tvMoveToSubbranch);
		this.callback=callback;
		tvGoodsCategory.setOnClickListener(this);
		tvDispatchToSubbranch.setOnClickListener(this);
		tvMoveToSubbranch.setOnClickListener(this);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.tvGoodsCategory){// 商品分类
			if(callback!=null)callback.goodsCagory();
		}else if(id==R.id.tvDispatchToSubbranch){// 调拨分店
			if(callback!=null)callback.dispatchToSubbranch();
		}else if(id==R.id.tvMoveToSubbranch){// 转入分店
			if(callback!=null)callback.moveToSubbranch();
		}
		// Dismisses after any tap, whether or not a callback ran.
		dismiss();
	}
	
	/**
	 * Implemented by the host to carry out the chosen action; no goods data is passed.
	 */
	public interface IgoodsCallback{
		/**商品分类*/
		void goodsCagory();
		/**调拨到分店*/
		void dispatchToSubbranch();
		/**转入到分店*/
		void moveToSubbranch();
	}
	
}
