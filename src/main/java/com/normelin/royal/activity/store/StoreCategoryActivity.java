/*
 * Lets the user drill down through store categories level by level in an expandable list, then
 * returns the chosen name path and id to the calling screen. onCreate asks the server for root
 * categories, and the response reaches setExpandListViewAdapter through the handler. The first
 * result builds the root group and the adapter. Each later result, whether from the server or from
 * a tapped item's nested list, appends one deeper group. A child click trims deeper groups,
 * snapshots the groups into changeBefore, records the choice in tvResult and tvRealResult, and
 * updates parentID. Saving joins the group names with "-" and finishes with RESULT_OK, first
 * showing a confirmation dialog when tag is 0.
 */
package com.normelin.royal.activity.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.SearchStoreCategoriesActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.citywide.CityWideItemBean2;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.OkHttpClientManager.ResultCallback;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商铺，店铺分类
 */
public class StoreCategoryActivity extends BaseActivity implements OnClickListener {

	/**
	 * Stays null until the first list of categories arrives; setExpandListViewAdapter uses that
	 * null to tell the root load apart from a deeper level.
	 */
	private StoreCategoryAdapter adapter;
	private ImageView ivBack;
	private TextView tvSave;
	private TextView tvResult;
	private TextView tvTitle;
	/**
	 * Holds the selected category id as its text and the parent id as its hint; the save button
	 * reads the text as the id to return.
	 */
	private TextView tvRealResult;
	/**
	 * Starts empty, so the first request sends an empty s_catid; each child click sets it to the
	 * chosen item's parent id, and deleteCommonLevelGroup matches snapshot groups against it.
	 */
	private String parentID = "";
	private ExpandableListView mCategory;
	private ImageView ivSearch;// 搜索按钮
	private LoadingDialog loading;
	private final int LOAD_DATA_SUCCESS = 0x00;
	private String selectedCategoryName = "";

	// 为0时保存前先弹出确认对话框，否则直接保存
	private int tag = 0;
	private Dialog okDialog;

	/**
	 * Reused buffer that each successful response clears and refills; this same instance is posted
	 * to the handler and becomes the root group's children.
	 */
	private List<CityWideItemBean2> itemBeanList = new ArrayList<CityWideItemBean2>();

	/**
	 * Created as a field on the UI thread, so handleMessage runs there; both the network callback
	 * and child clicks route new category lists through this handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_DATA_SUCCESS:
				setExpandListViewAdapter(msg.obj);
				break;

			default:
				break;
			}
		}

	};
	/**
	 * One GroupModel per visible level, where the index is the depth; it is null until
	 * loadRootCategory runs.
	 */
	private List<GroupModel> list;

	/**
	 * 设置Adapter数据集
	 * 
	 * @param obj
	 */
	private void setExpandListViewAdapter(Object obj) {
		if (obj != null) {
			@SuppressWarnings("unchecked")
			List<CityWideItemBean2> child = (List<CityWideItemBean2>) obj;
			// A null or empty list adds no group, so choosing an item with no nested entries
			// leaves the levels unchanged.
			if (child != null && child.size() > 0) {

				if (adapter == null) { // 说明没有初始化,先加载第一级目录
					loadRootCategory(child);
				} else {
					// The new level is pre-filled with its first entry, both as the group name and
					// through setChooseTextResult, so that entry counts as selected until the user
					// taps another.
					GroupModel model = new GroupModel();
					model.setLabel("下级目录");
					model.setChildren(child);
					model.setName(child.get(0).getS_cat_name());
					CityWideItemBean2 category = child.get(0);
					// Prefers ps_cgryid as the parent id and falls back to s_catid, the same rule
					// onChildClick uses.
					if (!AppTools.isEmptyString(category.getPs_cgryid())) {
						model.setChoosedParentID(category.getPs_cgryid());
					} else {
						model.setChoosedParentID(category.getS_catid());
					}
					model.setChoosedID(category.getS_cgryid());
					setChooseTextResult(child.get(0).getS_cat_name(), category.getS_cgryid(), category.getS_catid());
					// Clears the previously shown branch under the same parent before the new
					// level is appended at the end.
					deleteCommonLevelGroup();
					list.add(model);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Stores the display name and puts the id into tvRealResult's text and the parent id into its
	 * hint; save later reads only the text.
	 */
	private void setChooseTextResult(String text, String cid, String pid) {
		selectedCategoryName = text;
		tvResult.setText("您当前选择的是:" + text);
		tvRealResult.setText("" + cid);
		tvRealResult.setHint("" + pid);

	}

	/**
	 * 当我点击同级分类时候，下面的分类要把之前的布局去掉
	 */
	private void deleteCommonLevelGroup() {
		GroupModel parent = null;
		for (GroupModel m : changeBefore) {
			if (m.choosedParentID.equals(parentID)) {
				parent = m;
				break;
			}
		}
		if (parent != null) {
			deleteGoupModule(parent);
		}
	}

	/**
	 * Walks down the chain recursively: it removes the group whose parent id is this group's
	 * choosedID, then repeats from that group until getSon finds none.
	 */
	private void deleteGoupModule(GroupModel groupModel) {
		GroupModel m = getSon(groupModel);
		if (m == null) {
			list.remove(groupModel);
		} else {
			list.remove(m);
			deleteGoupModule(m);
		}
	}

	/**
	 * Returns the first group in list whose choosedParentID equals this group's choosedID, or null
	 * when there is none.
	 */
	private GroupModel getSon(GroupModel groupModel) {
		GroupModel model = null;
		for (Iterator<GroupModel> iterator = list.iterator(); iterator.hasNext();) {
			model = iterator.next();
			if (groupModel.getChoosedID().equals(model.getChoosedParentID())) {
				return model;
			}
		}
		return null;
	}

	/**
	 * The root group uses "-1" as its parent id and an empty choosedID, so no real category can be
	 * its parent.
	 */
	private void loadRootCategory(List<CityWideItemBean2> child) {
		GroupModel modle = new GroupModel();
		modle.setLabel("第一级目录");
		modle.setName("请选择");
		modle.setChoosedParentID("-1");
		modle.setChoosedID("");
		modle.setChildren(child);
		list = new ArrayList<GroupModel>();
		list.add(modle);
		adapter = new StoreCategoryAdapter(this);
		mCategory.setAdapter(adapter);
	}

	private void setGroupChooseName(String name, int groupPosition) {
		list.get(groupPosition).setName(name);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_category);
		// When the "tag" extra is missing it defaults to 0, which makes save ask for confirmation
		// first.
		tag = getIntent().getIntExtra("tag", 0);
		initViews();
		initListener();
		loadData();
	}

	private void loadData() {
		getCategoryByParentID(parentID);
	}

	private void showLoading() {
		if (loading != null && !loading.isShowing()) {
			loading.show();
		}
	}

	/**
	 * One level of the picker: the items offered at that level, plus the name, id and parent id of
	 * the item chosen there.
	 */
	class GroupModel {
		private List<CityWideItemBean2> children;
		private String label;
		private String name;
		private String choosedID;
		private String choosedParentID;

		/**
		 * Used by copyToList to snapshot a level; the children list is shared with the original,
		 * not copied.
		 */
		public GroupModel(String label, String name, String choosedID, String choosedParentID, List<CityWideItemBean2> children) {
			this.label = label;
			this.name = name;
			this.choosedID = choosedID;
			this.choosedParentID = choosedParentID;
			this.children = children;
		}

		public GroupModel() {
			children = new ArrayList<CityWideItemBean2>();

		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getChoosedID() {
			return choosedID;
		}

		public void setChoosedID(String choosedID) {
			this.choosedID = choosedID;
		}

		public String getChoosedParentID() {
			return choosedParentID;
		}

		public void setChoosedParentID(String choosedParentID) {
			this.choosedParentID = choosedParentID;
		}

		public List<CityWideItemBean2> getChildren() {
			return children;
		}

		public void setChildren(List<CityWideItemBean2> children) {
			this.children = children;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return "GroupModel [label=" + label + ", name=" + name + ", choosedID=" + choosedID + ", choosedParentID=" + choosedParentID + "]";
		}

	}

	/**
	 * Posts s_catid and is_store_cat=1; a 200 meta code with a non-null body leads to a
	 * LOAD_DATA_SUCCESS message, and any other outcome only dismisses the loading dialog.
	 */
	private void getCategoryByParentID(final String parentId) {
		showLoading();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("s_catid", parentId);
		paramMap.put("is_store_cat", "1");
		Util.generateKey(paramMap);
		OkHttpClientManager.postAsyn((Constants.indexPhpUrl + "/Shop/City/getSonCityCategory"), new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				Gson gson = new Gson();
				try {
					JSONObject jsonObj1 = new JSONObject(response);
					// The meta object is read from the raw response, while the body is parsed
					// again after AppTools.removeUtf8_BOM.
					ResponMetaBean responMetaBean = gson.fromJson(jsonObj1.optString("meta"), ResponMetaBean.class);
					if (responMetaBean != null) {
						if (responMetaBean.getCode() == 200) {
							String s = AppTools.removeUtf8_BOM(response);
							JSONObject jsonobject = new JSONObject(s);
							if (!jsonobject.isNull("body")) {
								String jsonstr = jsonobject.optString("body");
								List<CityWideItemBean2> itemList = gson.fromJson(jsonstr, new TypeToken<ArrayList<CityWideItemBean2>>() {
								}.getType());
								// If Gson returns null, the buffer keeps its old contents and
								// those are posted anyway.
								if (itemList != null) {
									itemBeanList.clear();
									itemBeanList.addAll(itemList);
								}

								handler.sendMessage(handler.obtainMessage(LOAD_DATA_SUCCESS, itemBeanList));
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, paramMap);

	}

	private void initViews() {
		// 初始化加载对话框
		loading = new LoadingDialog(this, null);
		mCategory = (ExpandableListView) findViewById(R.id.expand_Listview_category);
		tvResult = (TextView) findViewById(R.id.tv_choose_result);
		tvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
		tvRealResult = (TextView) findViewById(R.id.tv_choose_real_result);
		tvSave = (TextView) findViewById(R.id.tv_save);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		tvTitle.setText("店铺分类");

	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		mCategory.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandListview, View view, int groupPosition, int childPosition, long id) {
				// Drops every group after the tapped one. For example, with 4 groups and a tap in
				// group 1, the loop removes index 3, then index 2, and stops at size 2.
				if (list != null && list.size() > 0) {// 点击某级分类时，将该级之后的目录全部删除
					for (int len = list.size() - 1; groupPosition < len; len = list.size() - 1) {
						list.remove(len);
					}
				}
				// The snapshot is taken after trimming, so deleteCommonLevelGroup searches only
				// the levels that remain.
				changeBefore.clear();
				copyToList();

				String title = "";
				boolean isChild = false;
				List<CityWideItemBean2> itemBeans = null;
				String cId = "";
				String pId = "";
				CityWideItemBean2 module = list.get(groupPosition).getChildren().get(childPosition);
				// Items come in two forms. One has s_cat_name, uses s_cgryid as its id and has
				// nested entries only when s_cgryids is non-empty. The other uses cat_name and
				// s_catid, leaves the parent id empty and always passes getSon on as its nested
				// list.
				if (!AppTools.isEmptyString(module.getS_cat_name())) {
					title = module.getS_cat_name();
					cId = module.getS_cgryid();
					if (!AppTools.isEmptyString(module.getPs_cgryid())) {
						pId = module.getPs_cgryid();
					} else {
						pId = module.getS_catid();
					}
					if (!AppTools.isEmptyString(module.getS_cgryids())) {
						itemBeans = module.getListson();
						isChild = true;
					}
				} else {
					title = module.getCat_name();
					cId = module.getS_catid();
					isChild = true;
					itemBeans = module.getSon();
				}
				setChooseTextResult(title, cId, pId);
				// Collapses the tapped group and renames it after the chosen item, so the group
				// header shows the current choice.
				expandListview.collapseGroup(groupPosition);
				setGroupChooseName(title, groupPosition);
				list.get(groupPosition).setChoosedID(cId);
				list.get(groupPosition).setChoosedParentID(pId);
				setParentID(pId);
				// Posting to the handler appends the nested list as a new level, because the
				// adapter already exists at this point.
				if (isChild) { // 如果说有子分类的时候
					handler.sendMessage(handler.obtainMessage(LOAD_DATA_SUCCESS, itemBeans));
				} else { // 没有子分类的时候
					deleteCommonLevelGroup();
					adapter.notifyDataSetChanged();
				}
				// Returning false leaves the click to ExpandableListView's default handling.
				return false;
			}

		});
	}

	private List<GroupModel> changeBefore = new ArrayList<GroupModel>();

	/**
	 * Appends to changeBefore without clearing it, so the caller must clear it first.
	 */
	private void copyToList() {
		for (GroupModel g : list) {
			changeBefore.add(new GroupModel(g.getLabel(), g.getName(), g.getChoosedID(), g.getChoosedParentID(), g.getChildren()));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			// Example: groups named "A", "B" and "C" give the path "A-B-C". An empty id stops the
			// save with a toast.
			if (tvRealResult != null) {
				String cid = tvRealResult.getText().toString();
				if (TextUtils.isEmpty(cid)) {
					AppTools.showToast(this, "请选择分类");
					return;
				}
				String catString = "";
				if (list != null) {
					for (GroupModel m : list) {
						if (TextUtils.isEmpty(catString)) {
							catString = catString + m.getName();
						} else {
							catString = catString + "-" + m.getName();
						}
					}
					dpfl = catString;
					dpflid = cid;
					if (tag == 0) {
						showOkDialog();
					} else {
						save();
					}
				}
			}

			break;
		case R.id.iv_search:// 搜索界面
			Intent intent2 = new Intent(this, SearchStoreCategoriesActivity.class);
			intent2.putExtra("tag", tag);
			startActivity(intent2);
			break;
		// The dialog buttons reach this method because showOkDialog passes this activity as both
		// click listeners.
		case R.id.dialog_ensure_button_cancel:
			if (okDialog != null)
				okDialog.dismiss();
			break;
		case R.id.dialog_ensure_button_sure:
			if (okDialog != null)
				okDialog.dismiss();
			save();
			break;
		default:
			break;
		}
	}

	private void showOkDialog() {
		// The dialog is built on first use and then reused on later saves.
		if (okDialog == null) {
			TextView content = new TextView(this);
			content.setText("请确认您选择的店铺类型，店铺类型在审核通过后将无法自行修改。");
			int padding = AppTools.dip2px(this, 10);
			content.setPadding(padding, padding, padding, padding);
			content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			content.setTextColor(getResources().getColor(R.color.textcolor));
			okDialog = DialogUtil.createOkCancleNoTitleDialog(content, this, "再看看", "确认", this, this);
		}
		okDialog.show();
	}

	private String dpfl = "";
	private String dpflid = "";

	/**
	 * Returns the joined path as "dpfl" and the id as "dpflid", using the values onClick stored
	 * just before.
	 */
	private void save() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("dpfl", dpfl);
		bundle.putString("dpflid", dpflid);
		intent.putExtras(bundle);
		StoreCategoryActivity.this.setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * ExpandListView的Adapter
	 */
	class StoreCategoryAdapter extends BaseExpandableListAdapter {
		private boolean flag = true;
		private boolean istouch = true;
		private Context context;
		private LayoutInflater inflater;

		public StoreCategoryAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getChildren().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions; hasStableIds returns false to match, since levels are
			// removed and added.
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = inflater.inflate(R.layout.goods_catergory_expandlistview_adapter_child, null);

				viewHolder.tvCategoryName = (TextView) convertView.findViewById(R.id.tv_category_name);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CityWideItemBean2 childModule = list.get(groupPosition).getChildren().get(childPosition);
			// Shows s_cat_name when it is present and falls back to cat_name, the same split
			// onChildClick uses.
			if (!AppTools.isEmptyString(childModule.getS_cat_name()))
				viewHolder.tvCategoryName.setText(childModule.getS_cat_name());
			else
				viewHolder.tvCategoryName.setText(childModule.getCat_name());

			return convertView;

		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return list.get(groupPosition).getChildren().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();

				view = inflater.inflate(R.layout.goods_category_expandlistview_adapter_group, null);

				viewHolder.tvCategoryLabel = (TextView) view.findViewById(R.id.tv_category_label);

				viewHolder.tvCategoryName = (TextView) view.findViewById(R.id.tv_category_name);

				viewHolder.tvCategoryId = (TextView) view.findViewById(R.id.tv_category_id);

				viewHolder.ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			GroupModel groupModule = list.get(groupPosition);
			viewHolder.tvCategoryLabel.setText(groupModule.getLabel());
			viewHolder.tvCategoryName.setText(groupModule.getName());
			if (isExpanded) {
				viewHolder.ivArrow.setImageResource(R.drawable.arrow_gray_up);
			} else {
				viewHolder.ivArrow.setImageResource(R.drawable.arrow_gray_down);
			}
			final ViewHolder holder = viewHolder;
			// The click on the header replaces the default expand toggle. isExpanded is fixed when
			// the view is bound, and the view is bound again after each expand or collapse, so the
			// next click reads the current state.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					holder.ivArrow.setBackgroundDrawable(null);
					if (!isExpanded) {
						mCategory.expandGroup(groupPosition);
						holder.ivArrow.setImageResource(R.drawable.arrow_gray_up);
					} else {
						mCategory.collapseGroup(groupPosition);
						holder.ivArrow.setImageResource(R.drawable.arrow_gray_down);
					}

				}
			});
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	/**
	 * Caches the row's views in the row's tag so that recycled rows skip findViewById; child rows
	 * set only tvCategoryName.
	 */
	class ViewHolder {
		TextView tvCategoryLabel;
		TextView tvCategoryName;
		TextView tvCategoryId;
		ImageView ivArrow;
	}

}
