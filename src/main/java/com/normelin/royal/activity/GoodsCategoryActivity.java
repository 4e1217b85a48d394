/*
 * Lets the user pick a goods category by drilling down a category tree, with one expandable group
 * per level. Each level is fetched from the server by parent id, and the callback hands the list
 * to the handler. setExpandListViewAdapter then either builds the root group and adapter, or
 * appends a lower-level group after trimming stale deeper groups. Tapping a child records it as
 * the choice, snapshots the groups into changeBefore and, when it has subcategories, fetches the
 * next level. When started with an "ids" list, the activity replays that path one level at a time
 * before applying the intent's category, and save or a search result returns the choice with
 * result code 5.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GetGoodsCategoriesResponse;
import com.alrevex.bean.goods.GoodsCategoryModuleBean;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 商品类目
 */
public class GoodsCategoryActivity extends BaseActivity implements View.OnClickListener {

	private String tag = GoodsCategoryActivity.class.getSimpleName();
	
	// 存储各级类目信息
	private List<GroupModel> list;
	/**
	 * Created on the first response; a null adapter is how setExpandListViewAdapter tells the
	 * first load from later ones.
	 */
	private StoreCategoryAdapter adapter;

	private ExpandableListView mCategory; 
	
	private TextView tvResult; // 展示结果
	private TextView tvRealResult; // 展示真实的要传递的数据
	private TextView tvSave; // 保存
	private ImageView ivBack; // 返回
	private ImageView ivSearch; // 搜索
	
	private LoadingDialog loading;
	
	/**
	 * Parent id of the level whose choice just changed; deleteCommonLevelGroup compares it with
	 * the snapshot to find stale groups. getCategoryByParentID's parameter shadows it, so only
	 * loadData, getSelectedCategory and setParentID change this field.
	 */
	private String parentID = "0";
	
	private final int LOAD_DATA_SUCCESS = 0;
	
	/**
	 * Id and parent id of the current choice, taken from the intent at start and then from each
	 * tapped child; setGroupChooseName copies these fields into the group, so they must be set
	 * before it runs.
	 */
	private String categoryID;
	private String categoryParentID;
	private String categoryName;
	private String categoryPathName;
	/**
	 * Returned as "dpfl" on save.
	 */
	private String selectedCategoryName = "";

	/**
	 * Edit-mode path from the "ids" extra, consumed from its end, one entry per response; null
	 * means normal browsing, and any child tap sets it to null.
	 */
	private List<String> parentIds = null;

	
	/**
	 * Receives each successful response body and runs setExpandListViewAdapter on the thread that
	 * created the handler, the activity's own.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == LOAD_DATA_SUCCESS) {
				setExpandListViewAdapter(msg.obj);
			}
		};
	};
	/**
	 * Copies of the groups taken at each child tap, before the tapped group is renamed, so the old
	 * choice ids survive for deleteCommonLevelGroup.
	 */
	private List<GroupModel> changeBefore = new ArrayList<GroupModel>();
	
	/**
	 * Turns one fetched level into a group; a null or empty list is ignored and the view stays as
	 * it was.
	 */
	private void setExpandListViewAdapter(Object obj) {
		if (obj == null) {
			return;
		}
		
		@SuppressWarnings("unchecked")
		List<GoodsCategoryModuleBean> subs = (List<GoodsCategoryModuleBean>)obj;
		if (subs == null || subs.size() <= 0) {
			return;
		}

		// The first response builds the root group and the adapter; every later one is a lower
		// level.
		if (adapter == null) {// 第一次加载
			loadRootCategory(subs);
		} else {
			GroupModel model = new GroupModel();
			model.setLabel("下级目录");
			model.setChildren(subs);
			
			GoodsCategoryModuleBean category = subs.get(0);// 只要一个
			
			model.setName(subs.get(0).getCategoryName());
			
			// In edit mode the group's choice is the child whose id is the last remaining path
			// entry, falling back to the first child if none matches; in normal mode it is the
			// first child.
			if (parentIds != null) {
				if(parentIds.size() > 0){
					GoodsCategoryModuleBean goodsCategoryModuleBean = getNameByCategoryID(subs, parentIds.get(parentIds.size() - 1));
					if (goodsCategoryModuleBean == null) {
						goodsCategoryModuleBean = category;
					}
					model.setName(goodsCategoryModuleBean.getCategoryName());
					model.setChoosedParentID(goodsCategoryModuleBean.getParentId());
					model.setChoosedID(goodsCategoryModuleBean.getCategoryId());
				}
			} else {
				model.setChoosedParentID(category.getParentId());
				model.setChoosedID(category.getCategoryId());
			}
			
			// Shows the level's first child as the current choice, so tapping a category with
			// subcategories preselects its first child until another tap or setSelected changes
			// it.
			setChooseTextResult(subs.get(0).getCategoryName(),category.getCategoryId(), category.getParentId(), subs.get(0).getCateNamePath());
			
			// Must run before the add, so groups left from an earlier choice at the same level are
			// gone and the new group lands right after its parent.
			deleteCommonLevelGroup();
			
			list.add(model);
			adapter.notifyDataSetChanged();
		}
		
		// While path entries remain, fetch the next level; once the path is used up, apply the
		// category passed in the intent to the last group.
		if (parentIds != null) {
			if(parentIds.size() > 0){
				getSelectedCategory();
			} else {
				setSelected(categoryName, categoryID, categoryParentID,categoryPathName);
			}
		}
	}
	
	/**
	 * 若是从编辑传过来的，需从服务器加载选中的类目
	 */
	private void getSelectedCategory() {
		if (parentIds == null) {
			return;
		}
		// Pops the next path entry into parentID and fetches its children; an empty entry ends the
		// replay without a fetch.
		parentID = parentIds.remove(parentIds.size() - 1);
		if (!TextUtils.isEmpty(parentID)) {
			getCategoryByParentID(parentID);
		}
	}
	
	private void setSelected(String categoryName, String categoryID, String parentID,String categoryPathName) {
		// Marks the last group with the choice; the path name comes from the matching child of
		// that group, or the passed value when no child has that id.
		setGroupChooseName(categoryName, adapter.getGroupCount() - 1);
		GoodsCategoryModuleBean selected = getNameByCategoryID(list.get(list.size() - 1).getChildren(), categoryID);
		setChooseTextResult(categoryName, categoryID, parentID, selected != null ? selected.getCateNamePath() : categoryPathName);
	}
	
	private void setChooseTextResult(String categoryName,String categoryID, String parentID,String categoryPathName) {
		// tvRealResult holds "id,parentId", which onClick splits on the comma when saving; the
		// name and path are kept in fields for the same result.
		this.selectedCategoryName = categoryName;
		this.categoryPathName = categoryPathName;
		tvResult.setText("您当前选择的是:" + categoryName);
		tvRealResult.setText(categoryID+","+parentID);
	}
	
	/**
	 * 如果调用了同级的目录，则在调用之前先删除下级目录
	 */
	private void deleteCommonLevelGroup() {
		// Finds the snapshot group whose choice had parentID as its parent, i.e. the level just
		// re-chosen, and removes the groups below it. Example: X chosen at the root (parent "0")
		// with Y below it; tapping Z at the root leaves parentID "0", the snapshot root still
		// holds choice X, so the group whose parent is X goes, then the one whose parent is Y.
		GroupModel delete= null;
		for (GroupModel model : changeBefore) {
			if (!TextUtils.isEmpty(model.choosedParentID)) {
				if (model.choosedParentID.equals(parentID)) {
					delete = model;
					break;
				}
			}
		}
		if (delete != null) {
			deleteGoupModule(delete);
		}
	}
	
	private void deleteGoupModule(GroupModel delete) {
		// Walks down the chain: each step takes the group whose chosen parent id equals the
		// previous group's chosen id, removes it and recurses from it.
		GroupModel son  = getSon(delete);
		if (son == null) {
			list.remove(delete);
		} else {
			list.remove(son);
			deleteGoupModule(son);
		}
	}
	
	private GroupModel getSon(GroupModel delete) {
		// Returns the first group in list whose chosen parent id equals this group's chosen id, or
		// null.
		for (GroupModel model : list) {
			if (delete.getChoosedID().equals(model.getChoosedParentID())) {
				return model;
			}
		}
		return null;
	}

	private GoodsCategoryModuleBean getNameByCategoryID(List<GoodsCategoryModuleBean> subs, String categoryID) {
		// Linear search by id; returns null when nothing matches.
		for (GoodsCategoryModuleBean goodsCategoryModuleBean : subs) {
			if (goodsCategoryModuleBean.getCategoryId().equals(categoryID)) {
				return goodsCategoryModuleBean;
			} 
		}
		return null;
	}

	private void loadRootCategory(List<GoodsCategoryModuleBean> subs) {
		// With a non-empty path the root preselects the last path entry, or the first child if
		// absent; with an empty path the name and ids stay null; in normal mode it shows the
		// prompt with empty ids, which deleteCommonLevelGroup skips.
		GroupModel model = new GroupModel();
		model.setLabel("第一级目录");
		if (parentIds != null) {
			if(parentIds.size() > 0){
				GoodsCategoryModuleBean goodsCategoryModuleBean = getNameByCategoryID(subs, parentIds.get(parentIds.size() - 1));
				if (goodsCategoryModuleBean == null) {
					goodsCategoryModuleBean = subs.get(0);
				}
				model.setName(goodsCategoryModuleBean.getCategoryName());

				model.setChoosedParentID(goodsCategoryModuleBean.getParentId());
				model.setChoosedID(goodsCategoryModuleBean.getCategoryId());
			}
		} else {
			model.setName("请选择");
			model.setChoosedParentID("");
			model.setChoosedID("");
		}
		
		model.setChildren(subs);
		// list is created only here, so nothing may read it before the first response.
		list=new ArrayList<GoodsCategoryActivity.GroupModel>();
		list.add(model);
		adapter = new StoreCategoryAdapter(this);
		mCategory.setAdapter(adapter);
	}

	private void setGroupChooseName(String name, int position) {
		// Uses the categoryID and categoryParentID fields, not parameters, as the group's chosen
		// ids, then refreshes the list.
		list.get(position).setName(name);
		list.get(position).setChoosedID(categoryID);
		list.get(position).setChoosedParentID(categoryParentID);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.goods_category);
		
		Intent getData = getIntent();
		if (getData != null) {
			// Extras are read before loadData, because it consumes parentIds.
			parentIds = getData.getStringArrayListExtra("ids");
			// Appends "0" so the root is fetched first, then drops the first entry. Example: ids
			// [A, B, C] becomes [A, B, C, "0"], parentID is set to C, then [B, C, "0"]. loadData
			// pops "0" for the root; the root picks C and fetches its children; that level picks B
			// and fetches its children; with the list empty, setSelected applies the intent's
			// category.
			if (parentIds != null) {
				parentIds.add("0");
				if (parentIds.size() > 2) {
					setParentID(parentIds.get(2));
				}
				parentIds.remove(0);
			}
			
			categoryID = getData.getStringExtra("categoryID");
			categoryParentID = getData.getStringExtra("categoryParentID");
			categoryName = getData.getStringExtra("categoryName");
		}
		
		// Views must exist before loadData, because the response callbacks use loading, mCategory
		// and the result text views.
		initViews();
		initListener();
		
		loadData();
	}

	/**
	 * 从服务器加载数据，如果是编辑的话，parentIds是有值的
	 */
	private void loadData() {
		// With a path, pops its last entry, which is "0" after onCreate, and loads that level;
		// otherwise loads the root "0".
		if (parentIds != null && parentIds.size() > 0) {
			parentID = parentIds.remove(parentIds.size() - 1);
			if (!TextUtils.isEmpty(parentID)) {
				getCategoryByParentID(parentID);
			}
		} else {
			getCategoryByParentID("0");
		}
	}
	
	private void showLoading() {
		// Skips show when the dialog is already up, since fetches can overlap.
		if (loading != null && !loading.isShowing()) {
			loading.show();
		}
	}
	
	private void getCategoryByParentID(String parentID) {
		
		// The second argument is "1" in takeaway mode and "0" otherwise.
		ApiManager.getGoodsCategories( parentID,String.valueOf(RoyalApplication.getInstance().isTakeaway()?1:0), new BaseMetaCallBack<GetGoodsCategoriesResponse>() {

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				
				showLoading();
			}
			
			@Override
			public void onSuccess(GetGoodsCategoriesResponse response, int id) {
				// Ignores responses arriving once the activity is finishing; the body is passed to
				// handler rather than processed here.
				if (isFinishing()) {
					return;
				}
				Message message=handler.obtainMessage(LOAD_DATA_SUCCESS,response.body);
				handler.sendMessage(message);
			}

			@Override
			public void onError(int responseCode, String responseString, int id) {
				AppTools.showToast(getApplicationContext(), responseString);
			}
			
			@Override
			public void onAfter(int id) {
				if (isFinishing()) {
					return;
				}
				super.onAfter(id);
				// Dismisses after success or error alike, unless finishing.
				loading.dismiss();
			}
		});
		
	}
	
	private void initViews() {
		loading = new LoadingDialog(this, null);
		mCategory = (ExpandableListView)findViewById(R.id.expand_Listview_category);
		
		tvResult = (TextView)findViewById(R.id.tv_choose_result);
		tvRealResult = (TextView)findViewById(R.id.tv_choose_real_result);
		tvSave = (TextView)findViewById(R.id.tv_save);
		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivSearch = (ImageView)findViewById(R.id.iv_search);

		String classificationName=getIntent().getStringExtra("goodsClassificationName");
		// Initial text comes from "goodsClassificationName", blank when missing.
		tvResult.setText(String.format("您当前选择的是:%s",StringUtil.isEmpty(classificationName)?"":classificationName));
	}
	
	private void initListener() {
		ivBack.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		
		mCategory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// A tap ends edit-mode replay and snapshots the groups before anything is renamed,
				// for deleteCommonLevelGroup.
				parentIds = null;
				changeBefore.clear();
				copyToList();
				GoodsCategoryModuleBean goodsCategoryModuleBean = list.get(groupPosition).getChildren().get(childPosition);
				
				categoryID = goodsCategoryModuleBean.getCategoryId();
				categoryParentID = goodsCategoryModuleBean.getParentId();
				
				setChooseTextResult(goodsCategoryModuleBean.getCategoryName(), goodsCategoryModuleBean.getCategoryId(), goodsCategoryModuleBean.getParentId(),goodsCategoryModuleBean.getCateNamePath());
				
				parent.collapseGroup(groupPosition);
				setGroupChooseName(goodsCategoryModuleBean.getCategoryName(),groupPosition);
				// Sets parentID to this level's parent so the stale groups under this level can be
				// found.
				setParentID(goodsCategoryModuleBean.getParentId());
				// With subcategories, stale groups are trimmed when the next level arrives;
				// otherwise they are trimmed now.
				if(goodsCategoryModuleBean.getIsSubcate() == 1){ // 有子目录， 展开下级目录
					getCategoryByParentID(goodsCategoryModuleBean.getCategoryId());
				} else { 
					deleteCommonLevelGroup();
					adapter.notifyDataSetChanged();
				}
				
				return false;
			}
		});
	}
	private void copyToList(){
		// New GroupModel objects with copied fields, but the children lists are shared.
		for (GroupModel model:list) {
			changeBefore.add(new GroupModel(model.getLabel(),model.getName(),model.getChoosedID(),model.getChoosedParentID(),model.getChildren()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			String realResult = tvRealResult.getText().toString();
			// Empty means nothing has been chosen yet.
			if (TextUtils.isEmpty(realResult)) {
				AppTools.showToast(this, "请选择类目");
				return;
			}
			Intent data = new Intent();
			// Splits the "id,parentId" text; both category_id and dpflid get the id.
			String[] results = realResult.split(",");
			Bundle bundlel = new Bundle();
			bundlel.putString("category_id", results[0]);//门店分类ID
			bundlel.putString("parent_id", results[1]);//门店分类父级ID
			bundlel.putString("dpfl", selectedCategoryName);//门店分类名称
			bundlel.putString("categoryPathName", categoryPathName);//门店分类名称链
			bundlel.putString("dpflid", results[0]);//门店分类ID
			bundlel.putString("oon", "2");
			data.putExtras(bundlel);
			// The caller gets result code 5 from both save and search.
			setResult(5, data);
			finish();
			break;
		case R.id.iv_search:
			startActivityForResult(new Intent(this,SearchCategoriesActivity.class),REQUESTCODE_SEARCH);
			break;
		default:
			break;
		}
	}
	
	private static final int REQUESTCODE_SEARCH = 111;
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the search screen's choice under the same keys and result code as save, without
		// touching the tree.
		if(requestCode==REQUESTCODE_SEARCH&&resultCode==RESULT_OK){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("category_id", data.getStringExtra("categoryID"));
			bundle.putString("parent_id", data.getStringExtra("parentID"));
			bundle.putString("dpfl", data.getStringExtra("categoryName"));
			bundle.putString("categoryPathName", data.getStringExtra("categoryPathName"));
			bundle.putString("dpflid", data.getStringExtra("categoryID"));
			bundle.putString("oon", "2");
			intent.putExtras(bundle);
			setResult(5, intent);
			finish();
		}
	}
	
	class GroupModel {
		/**
		 * One tree level: label, shown name, chosen id and parent id, plus the children offered at
		 * that level.
		 */
		private String label;// 标签
		private String name; // 名字
		private String choosedID; // 选中的类目id
		private String choosedParentID;//选中的类目父id
		private List<GoodsCategoryModuleBean> children;
		
		public GroupModel(String label,String name, String id,String pid,List<GoodsCategoryModuleBean> children) {
			this.label = label;
			this.name = name;
			this.choosedID = id;
			this.choosedParentID = pid;
			this.children = children;
		}

		public GroupModel() {
			// Starts with empty children so the adapter's counts work before setChildren.
			children = new ArrayList<GoodsCategoryModuleBean>();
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

		public List<GoodsCategoryModuleBean> getChildren() {
			return children;
		}

		public void setChildren(List<GoodsCategoryModuleBean> children) {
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
			return "GroupModel [label=" + label + ", name=" + name + ", choosedID=" + choosedID
					+ ", choosedParentID=" + choosedParentID + "]";
		}

	}

	class ChildsModle {
		private String childs;
		private String childids;

		public String getChilds() {
			return childs;
		}

		public void setChilds(String childs) {
			this.childs = childs;
		}

		public String getChildids() {
			return childids;
		}

		public void setChildids(String childids) {
			this.childids = childids;
		}
	}
	
	/**
	 * BaseExpandableListAdapter 用于实现双层listview
	 */
	class StoreCategoryAdapter extends BaseExpandableListAdapter {
		private Context context;
		private LayoutInflater inflater;

		public StoreCategoryAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		private boolean istouch=true;

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Reads the outer list directly, so counts and views reflect list at each refresh.
			return list.get(groupPosition).getChildren().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// 获取某个子类项的id,这里我直接取它的位置
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Child rows fill only tvCategoryName of the shared ViewHolder.
			if (convertView == null) {
				holder = new ViewHolder();
				// 把XML文件转换为View对象
				convertView = inflater.inflate(R.layout.goods_catergory_expandlistview_adapter_child, null);
				// 在View中获取控件对象
				holder.tvCategoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			GoodsCategoryModuleBean goodsCategoryModuleBean = list.get(groupPosition).getChildren().get(childPosition);
			holder.tvCategoryName.setText(goodsCategoryModuleBean.getCategoryName());
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// 获取某个组中子类的总数目
			return list.get(groupPosition).getChildren().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// 获取某个位置的组项
			return list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// 获取组的总数
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// 获取当前组的ID
			return groupPosition;
		}
		

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView,  ViewGroup parent) {
			 final ViewHolder  holder;

			if (convertView == null ) {
				holder = new ViewHolder();
				// 把XML文件转换为View对象
				convertView = inflater.inflate(R.layout.goods_category_expandlistview_adapter_group, null);
				// 在View中获取控件对象
				holder.tvCategoryLabel = (TextView) convertView.findViewById(R.id.tv_category_label);
				holder.tvCategoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
				holder.tvCategoryId = (TextView) convertView.findViewById(R.id.tv_category_id);
				holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

				// 把holder与View绑定起来
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GroupModel groupModel = list.get(groupPosition);

			holder.tvCategoryLabel.setText(groupModel.getLabel());
			holder.tvCategoryName.setText(groupModel.getName());

			//利用isExpanded这个属性判断当前是否展开
			if (isExpanded) {
				holder.ivArrow.setImageResource(R.drawable.arrow_gray_up);
			} else {
				holder.ivArrow.setImageResource(R.drawable.arrow_gray_down);
			}
			
			// The group row handles its own click, toggling expansion and the arrow by hand; the
			// listener is set again on every bind, so groupPosition stays current.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					holder.ivArrow.setBackgroundDrawable(null);
					if(!mCategory.isGroupExpanded(groupPosition)){
						// 展开组， ExpandableListView.expandGroup(groupPos)
						mCategory.expandGroup(groupPosition);
						holder.ivArrow.setImageResource(R.drawable.arrow_gray_up);
					}else{
						// 收起组  ExpandableListView.collapseGroup(groupPos)
						mCategory.collapseGroup(groupPosition);
						holder.ivArrow.setImageResource(R.drawable.arrow_gray_down);
					}
					}
				});
			
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, and groups are removed and appended, so they are not stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
	
	/**
	 * Shared by group and child rows; each layout fills only the fields it uses.
	 */
	class ViewHolder {
		TextView tvCategoryLabel;
		TextView tvCategoryName;
		TextView tvCategoryId;
		ImageView ivArrow;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}
	

}
