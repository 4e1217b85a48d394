/*
 * Edits up to six prize tiers for a promotion, each with a tier label, a winner count and a goods
 * id plus image picked on another screen. The starting rows are parsed from four parallel
 * comma-separated intent extras, and save joins them back in the same order and returns them with
 * result code 14. Because ListView recycles rows, a typed winner count lives only in its EditText
 * until getEditTextValueSetToList copies it into list. Adding, deleting, picking a prize and
 * saving all call that copy first so that rebinding from list does not wipe input. Tier labels
 * come from map by list index and are renumbered after a delete.
 */
package com.normelin.royal.activity.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_AddProductActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PromotionActivitiesPrizeSetActivity extends BaseActivity {
	private String tag = PromotionActivitiesPrizeSetActivity.class
			.getSimpleName();
	private TextView tvSave;
	private ListView lvPrize;
	PrizeListViewAdapter adapter;
	private List<PrizeBean> list = null;
	private TextView tvAdd;
	/**
	 * Maps list index 0–5 to a tier label. New rows and updatePrize both key it by position, so
	 * labels follow row order, and its six keys match the six-row cap.
	 */
	private HashMap<Integer, String> map = new HashMap<Integer, String>();
	/**
	 * Default image path for rows made by the two-argument PrizeBean constructor. It makes
	 * filePath non-empty, so such a row fails the save check only through its missing gid until a
	 * prize is picked.
	 */
	private String addImage = "drawable://2130838117";
	/**
	 * Row index captured when a delete icon is tapped and read later by the dialog's confirm
	 * handler.
	 */
	private int deletePosition = 0;
	private Dialog myDialog;
	/**
	 * Row whose prize image was tapped; onActivityResult writes the picked goods into list at this
	 * index.
	 */
	private int prizePosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_activities_prize_set_activity);

		getIntent();
		initView();
		initData();
	}

	private void initData() {
		list = new ArrayList<PrizeBean>();
		map.put(0, "一等奖");
		map.put(1, "二等奖");
		map.put(2, "三等奖");
		map.put(3, "四等奖");
		map.put(4, "五等奖");
		map.put(5, "六等奖");
		adapter = new PrizeListViewAdapter();

		// The extras are split into arrays indexed by the name array. For example, prizeName
		// "一等奖,二等奖" with prizePersonNum "1,5" gives two rows. If another extra has fewer items,
		// the index throws, it is caught, and the rows added so far are kept.
		if (getIntent() != null) {
			String prizeName = getIntent().getStringExtra("prizeName");// 一等奖，二等奖
			String prizePersonNum = getIntent().getStringExtra("prizePersonNum");// 1,2,5
			String gids = getIntent().getStringExtra("gids");
			String images = getIntent().getStringExtra("images");
			if (!TextUtils.isEmpty(prizeName)) {
				String[] name = prizeName.split(",");
				String[] person = prizePersonNum.split(",");
				String[] gid = gids.split(",");
				String[] image = images.split(",");
				try {
					for (int i = 0; i < name.length; i++) {
						list.add(new PrizeBean(name[i], person[i], gid[i], image[i]));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		// Guarantees at least one row: the first tier with 1 winner and the default image.
		if (list.size() == 0) {
			list.add(new PrizeBean("一等奖", "1"));
		}
		lvPrize.setAdapter(adapter);
	}

	private void initView() {
		setTitle("获奖人数设置");
		lvPrize = (ListView) findViewById(R.id.lv_prize);
		tvSave = (TextView) findViewById(R.id.tv_save);

		tvAdd = (TextView) findViewById(com.alrevex.api.R.id.tv_add);
		tvAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cap of six rows, matching map's keys. With six rows, 6 + 1 = 7 > 6, so a toast
				// is shown and nothing is added.
				if (adapter.getCount() + 1 > 6) {
					AppTools.showToast(PromotionActivitiesPrizeSetActivity.this, "最多可以添加6个奖项");
					return;
				}
				// Visible counts are copied into list first, because notifyDataSetChanged rebinds
				// every row from list and would overwrite unsaved text.
				getEditTextValueSetToList();
				// The label is looked up by the current size. With 2 rows, getCount() is 2, giving
				// map.get(2), the third tier.
				list.add(new PrizeBean(map.get(adapter.getCount()), "1"));
				adapter.notifyDataSetChanged();
			}
		});
		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getEditTextValueSetToList();

				StringBuffer prizeName = new StringBuffer();// 一等奖
				StringBuffer prizePersonNum = new StringBuffer();// 8人
				StringBuffer images = new StringBuffer();// 奖品图片
				StringBuffer gids = new StringBuffer();// 奖品id

				int count = 0;

				// Rows are checked in order, and the first invalid one shows a toast and returns
				// without setting any result. An empty count, a single space or "0" is rejected,
				// as is a missing image or gid.
				for (PrizeBean bean : list) {
					if (TextUtils.isEmpty(bean.getPerson()) || " ".equals(bean.getPerson())) {
						AppTools.showToast(PromotionActivitiesPrizeSetActivity.this, bean.getPrize()
								+ "还未设置中奖人数");
						return;
					}
					if ("0".equals(bean.getPerson())) {
						AppTools.showToast(PromotionActivitiesPrizeSetActivity.this, bean.getPrize()
								+ "中奖人数不能为0");
						return;
					}

					if (TextUtils.isEmpty(bean.getFilePath()) || TextUtils.isEmpty(bean.getGid())) {
						AppTools.showToast(PromotionActivitiesPrizeSetActivity.this, bean.getPrize()
								+ "奖品不能为空");
						return;
					}

					// Every field is followed by a comma; the trailing comma is trimmed below,
					// giving the same format initData splits.
					prizeName.append(bean.getPrize()).append(",");
					prizePersonNum.append(bean.getPerson()).append(",");
					images.append(bean.getFilePath()).append(",");
					gids.append(bean.getGid()).append(",");
					count++;
				}

				// The length guards cover an empty list, for example after every row was deleted;
				// the extras are then empty strings.
				if(prizeName.length() > 0){
					prizeName.deleteCharAt(prizeName.length() -1);
				}
				if(prizePersonNum.length() > 0){
					prizePersonNum.deleteCharAt(prizePersonNum.length() -1);
				}
				if(gids.length() > 0){
					gids.deleteCharAt(gids.length() -1);
				}
				if(images.length() > 0){
					images.deleteCharAt(images.length() -1);
				}

				Intent it = new Intent();
				it.putExtra("prizeName", prizeName.toString());
				it.putExtra("prizePersonNum", prizePersonNum.toString());
				it.putExtra("gids", gids.toString());
				it.putExtra("images", images.toString());

				// Returns the four joined strings, all in the same row order, under result code
				// 14.
				setResult(14, it);
				finish();
			}
		});
	}

	/**
	 * 把所有中奖人数的EditText的内容取出来，设置到list
	 */
	private void getEditTextValueSetToList() {
		// Child i is mapped to list index first visible position + i. Rows not on screen keep
		// their stored count.
		for (int i = 0; i < lvPrize.getChildCount(); i++) {
			RelativeLayout layout = (RelativeLayout) lvPrize.getChildAt(i);
			if (layout != null) {
				EditText et = (EditText) layout.findViewById(R.id.et_person);
				list.get(lvPrize.getFirstVisiblePosition() + i).setPerson(et.getText().toString());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the row unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		// Request 1 comes from the prize-image click. The row takes the returned gid and the first
		// entry of "tpurl" as its image; if "tpurl" is empty, only the gid changes.
		case 1:
			if(data != null){
			Bundle b = data.getExtras();
			String gid = b.getString("gid");
			List<String> goodsResult = b.getStringArrayList("tpurl");
			PrizeBean bean = list.get(prizePosition);
			bean.setGid(gid);
			
			if(goodsResult != null && goodsResult.size() > 0){
				bean.setFilePath(goodsResult.get(0));
			}
			
			adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Caches the child views of an inflated row so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView ivDel, ivPrize;
		TextView tvPrizeLevel;
		EditText etPerson;
		int position;

	}

	class PrizeListViewAdapter extends BaseAdapter {
		/**
		 * Shared across getView calls and reassigned on every call, so it only refers to the row
		 * currently being bound.
		 */
		ViewHolder holder = null;
		private Integer index = -1;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = LayoutInflater.from(PromotionActivitiesPrizeSetActivity.this).inflate(
						R.layout.promotion_activities_prize_set_listview_item, null);
				holder = new ViewHolder();

				holder.ivDel = (ImageView) view.findViewById(R.id.iv_del);
				holder.ivPrize = (ImageView) view.findViewById(R.id.iv_prize);
				holder.tvPrizeLevel = (TextView) view.findViewById(R.id.tv_prize_level);
				holder.etPerson = (EditText) view.findViewById(R.id.et_person);
				holder.etPerson.setTag(position);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Listeners are set again on every bind so their closures capture the current
			// position, replacing those left from the row's previous position.
			holder.etPerson.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						index = (Integer) v.getTag();
					}
					return false;
				}
			});

			final PrizeBean prizeBean = list.get(position);
			holder.ivPrize.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the row and flushes typed counts before leaving, so they survive the
					// rebind after returning.
					prizePosition = position;
					getEditTextValueSetToList();
					Intent selectGoodsImageIntent = new Intent(PromotionActivitiesPrizeSetActivity.this,
							Mine_activity_AddProductActivity.class);

					if (!AppTools.isEmptyString(prizeBean.getGid()))// 若为空说明是新加商品，没有id
					{
						selectGoodsImageIntent.putExtra("selectGoodsId", prizeBean.getGid());
					}
					// The current gid, when present, and type "1" are passed to the picker; the
					// result comes back as request 1.
					selectGoodsImageIntent.putExtra("type", "1");
					startActivityForResult(selectGoodsImageIntent, 1);
				}
			});

			// The prize image is loaded only when a path is present.
			if (!TextUtils.isEmpty(prizeBean.getFilePath())) {
				ImageLoader.getInstance().displayImage(prizeBean.getFilePath(), holder.ivPrize,
						ImageLoaderConfig.initDisplayOptions(2));
			}
			if (prizeBean != null) {

				if (!TextUtils.isEmpty(prizeBean.getPerson())) {
					holder.etPerson.setText(prizeBean.getPerson());
				} else {
					holder.etPerson.setText("");
				}
				// The label is set only for positions that have a map entry, which is 0–5.
				if (!TextUtils.isEmpty(map.get(position))) {
					holder.tvPrizeLevel.setText(prizeBean.getPrize());
				}
				holder.ivDel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deletePosition = position;
						showDeleteDailog("是否删除");
					}
				});

			}

			return view;
		}
	}

	/**
	 * Dismisses any earlier dialog so only one is shown, then builds an OK/cancel dialog whose
	 * confirm removes the row at deletePosition.
	 */
	private void showDeleteDailog(String contentStr) {
		if (myDialog != null) {
			myDialog.dismiss();
		}
		View view3 = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
		TextView tv_tishi = (TextView) view3.findViewById(R.id.tv_tishi);
		tv_tishi.setText(contentStr);

		myDialog = DialogUtil.createOkCancleDialog2(view3, this, "提示", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flushing before the remove stores each visible count on its bean, so the counts
				// move with their beans when later rows shift up.
				getEditTextValueSetToList();
				list.remove(deletePosition);
				// Deleting the second of three rows leaves labels 一等奖, 三等奖; renumbering makes them
				// 一等奖, 二等奖.
				updatePrize();
				adapter.notifyDataSetChanged();
				myDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	/**
	 * 重新序列化list中的已获奖
	 */
	private void updatePrize() {
		// Relabels each bean by its current index through map, so labels stay consecutive from the
		// first tier.
		int i = 0;
		for (PrizeBean bean : list) {
			bean.setPrize(map.get(i));
			i++;
		}
	}

	/**
	 * One prize tier. The two-argument constructor is for new rows (default image, no gid); the
	 * four-argument one restores rows from the incoming extras.
	 */
	class PrizeBean {

		private String id;// 奖励id
		private String prize;// 奖项
		private String person;// 中奖人数
		private String gid;// 商品id
		private String filePath;// 图片路径

		public PrizeBean(String prize, String person) {
			this.prize = prize;
			this.person = person;
			filePath = addImage;
		}

		public PrizeBean(String prize, String person, String gid, String filePath) {
			super();
			this.prize = prize;
			this.person = person;
			this.gid = gid;
			this.filePath = filePath;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPrize() {
			return prize;
		}

		public void setPrize(String prize) {
			this.prize = prize;
		}

		public String getPerson() {
			return person;
		}

		public void setPerson(String person) {
			this.person = person;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public String getGid() {
			return gid;
		}

		public void setGid(String gid) {
			this.gid = gid;
		}

	}
}
