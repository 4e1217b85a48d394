/*
 * Binds a list of refund conversation messages to list rows, styling each row by its sender and
 * adding a grid of attached images. getView reuses row views through a ViewHolder stored in the
 * view tag. On each bind it resets the text colors and the system title, then picks a bubble
 * background from the message's roleid and the detailtype given at construction. A row with images
 * gets a new ImageAdapter over its URLs, and tapping an image opens ImagePagerActivity at that
 * index. Message content is URL-decoded and stripped of HTML before it is shown.
 */
package com.normelin.royal.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class RefundMessageAdapter extends BaseAdapter {

	public List<RefundMessageBean> refundMessageList = new ArrayList<>();

	public Context context;
	/**
	 * Sets which side each chat party is drawn on: with 1, roleid 1 gets the chatto background and
	 * roleid 3 gets chatfrom; any other value swaps them.
	 */
	private int detailtype;

	/**
	 * Stores the caller's list reference in place of the initial empty list, so later changes to
	 * that list appear after notifyDataSetChanged.
	 */
	public RefundMessageAdapter(Context context, List<RefundMessageBean> refundMessageList, int detailtype) {
		this.refundMessageList = refundMessageList;
		this.context = context;
		this.detailtype = detailtype;
	}

	@Override
	public int getCount() {
		return refundMessageList.size();
	}

	@Override
	public Object getItem(int i) {
		return refundMessageList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vHolder = null;
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_refundmessage, null);
			vHolder = new ViewHolder();
			vHolder.itmRefundmsgTxtTime = (TextView) view.findViewById(R.id.itm_refundmsg_txt_time);
			vHolder.itmRefundmsgTxtSystitle = (TextView) view.findViewById(R.id.itm_refundmsg_txt_systitle);
			vHolder.itmRefundmsgTxtTitle = (TextView) view.findViewById(R.id.itm_refundmsg_txt_title);
			vHolder.itmRefundmsgTxtContent = (TextView) view.findViewById(R.id.itm_refundmsg_txt_content);
			vHolder.itmRefundmsgLyt = (LinearLayout) view.findViewById(R.id.itm_refundmsg_lyt);
			vHolder.gridView = (GridView) view.findViewById(R.id.gridView);

			view.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) view.getTag();
		}

		RefundMessageBean bean = refundMessageList.get(i);
		// Recycled rows may still have a system row's white text and visible title, so both are
		// reset before the role-specific styling.
		vHolder.itmRefundmsgTxtTitle.setTextColor(context.getResources().getColor(R.color.textcolor));
		vHolder.itmRefundmsgTxtContent.setTextColor(context.getResources().getColor(R.color.textcolor));
		vHolder.itmRefundmsgTxtSystitle.setVisibility(View.GONE);

		// Roles 1 and 3 mirror each other's background for a given detailtype; role 2 gets the
		// system background, white text and the system title.
		if (bean.roleid == 1) {
			if (detailtype == 1) {
				vHolder.itmRefundmsgLyt.setBackgroundResource(R.drawable.refundmsg_chatto_bg);
			} else {
				vHolder.itmRefundmsgLyt.setBackgroundResource(R.drawable.refundmsg_chatfrom_bg);
			}
		} else if (bean.roleid == 2) { // 系统
			vHolder.itmRefundmsgLyt.setBackgroundResource(R.drawable.refundmsg_sys_bg);
			vHolder.itmRefundmsgTxtTitle.setTextColor(context.getResources().getColor(R.color.white));
			vHolder.itmRefundmsgTxtContent.setTextColor(context.getResources().getColor(R.color.white));
			vHolder.itmRefundmsgTxtSystitle.setVisibility(View.VISIBLE);
			vHolder.itmRefundmsgTxtSystitle.setText(bean.system);
		} else if (bean.roleid == 3) {
			if (detailtype == 1) {
				vHolder.itmRefundmsgLyt.setBackgroundResource(R.drawable.refundmsg_chatfrom_bg);
			} else {
				vHolder.itmRefundmsgLyt.setBackgroundResource(R.drawable.refundmsg_chatto_bg);
			}
		}

		if (bean.imgs != null && bean.imgs.length > 0) {
			ArrayList<String> lists = new ArrayList<>();
			// Copies the array into an ArrayList because ImageAdapter and the pager intent take
			// that type.
			for (int j = 0; j < bean.imgs.length; j++) {
				lists.add(bean.imgs[j]);
			}
			ImageAdapter im = new ImageAdapter(context, lists);
			vHolder.gridView.setAdapter(im);
			vHolder.gridView.setVisibility(View.VISIBLE);
			// The cast requires the adapter's context to be an Activity. Example: on a
			// 1080-pixel-wide screen, (1080 - 80) / 3.5 = 285.7, which truncates to a cell width
			// of 285.
			double width = AppTools.getScreenWidth((Activity) context) - 80;
			int cellwidth = (int) (width / 3.5);
			// 计算grideview的高度
			ViewSetUtil.gridViewSpace(im, vHolder.gridView, cellwidth);
		} else {
			// Hidden so a recycled row does not show the previous message's images.
			vHolder.gridView.setVisibility(View.GONE);
		}

		vHolder.itmRefundmsgTxtTime.setText(bean.optime);
		vHolder.itmRefundmsgTxtTitle.setText(bean.title);
		try {
			// URL-decoding turns '+' into a space and %XX sequences into UTF-8 characters, so
			// "a%20b+c" becomes "a b c". Html.fromHtml then drops tags and resolves entities, and
			// toString keeps only the plain text.
			String decode = URLDecoder.decode(bean.content, "UTF-8");
			vHolder.itmRefundmsgTxtContent.setText(Html.fromHtml(decode).toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException | NullPointerException e) {
			vHolder.itmRefundmsgTxtContent.setText(bean.content);
		}

		return view;
	}

	/**
	 * Holds a row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	class ViewHolder {

		TextView itmRefundmsgTxtTime;
		TextView itmRefundmsgTxtSystitle;
		TextView itmRefundmsgTxtTitle;
		TextView itmRefundmsgTxtContent;

		LinearLayout itmRefundmsgLyt;

		GridView gridView;

	}

	// 图片的adapter
	public static class ImageAdapter extends BaseAdapter {

		/**
		 * URLs of one message's images; the same list is passed to the pager intent on click.
		 */
		ArrayList<String> lists = new ArrayList<>();

		Context context;

		public ImageAdapter(Context context, ArrayList<String> lists) {
			this.context = context;
			this.lists = lists;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageViewHodler itemViewHodler = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_select_image, null);
				itemViewHodler = new ImageViewHodler();
				itemViewHodler.iv_image = (ProcessImageView) convertView.findViewById(R.id.iv_image);
				itemViewHodler.ibtn_del = (ImageButton) convertView.findViewById(R.id.ibtn_del);

				// Hidden because nothing in this adapter removes images.
				itemViewHodler.ibtn_del.setVisibility(View.GONE);

				convertView.setTag(itemViewHodler);
			} else {
				itemViewHodler = (ImageViewHodler) convertView.getTag();
			}

			// 加载图片
			String string = lists.get(position);
			// Called on every bind, so a recycled cell is pointed at its new URL.
			ImageLoader.getInstance().displayImage(string, itemViewHodler.iv_image, ImageLoaderConfig.initDisplayOptions(2));

			// 点击图片放大查看
			itemViewHodler.iv_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到查看大图的界面
					Intent intent = new Intent(context, ImagePagerActivity.class);
					// Sends the whole list and the tapped position, so the pager opens at that
					// image and can move through the rest. A new listener is set on each bind, so
					// position always matches the current cell.
					intent.putExtra("image_urls", lists);
					intent.putExtra("image_index", position);
					context.startActivity(intent);
				}
			});

			return convertView;
		}

		class ImageViewHodler {
			ImageButton ibtn_del;
			ImageView iv_image;
		}
	}

}
