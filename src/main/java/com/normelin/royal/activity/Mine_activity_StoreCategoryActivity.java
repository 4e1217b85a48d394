/*
 * Lets the user pick one store category from a two-level tree loaded from the server, then returns
 * the choice to the calling screen. initData creates the loading dialog and then starts
 * StoreCategoryThread. That thread's constructor shows the dialog, and its run method posts the
 * raw response to handler as message 1. The handler parses the response with getListGroup and
 * installs a StoreCategoryAdapter, which reads the activity's list field directly. Child clicks
 * record the chosen names and id and mark that row. Save packs them into the result intent.
 */
package com.normelin.royal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_StoreCategoryActivity extends BaseActivity implements View.OnClickListener {
	private ExpandableListView mCategory;
	/**
	 * Both names start empty; only childString is checked on save, so a child must be picked
	 * before the screen will return anything.
	 */
	private String groupString="";
	private String childString="";
	private TextView mSave;
	private ImageView mFh;
	private String jsonString;
	private List<GroupModel> list;
	private StoreCategoryAdapter adapter;
	private ImageView iv_search;
	private LoadingDialog loading;
	/**
	 * Server id of the chosen child; returned as "dpflid".
	 */
	private String childi;
	/**
	 * Read from the launching intent and forwarded unchanged to the search screen.
	 */
	private int tag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_storecategoryactivity);
		// Defaults to 0 when the caller passed no "tag" extra.
		tag=getIntent().getIntExtra("tag", 0);
		initViews();
		initData();
	}

	private void initViews() {
		mSave=(TextView)findViewById(R.id.tv_dpflbc);
		mFh=(ImageView)findViewById(R.id.iv_fh);
		mCategory=(ExpandableListView)findViewById(R.id.elv_dpfl);
		iv_search=(ImageView)findViewById(R.id.iv_search);
		mSave.setOnClickListener(this);
		mFh.setOnClickListener(this);
		iv_search.setOnClickListener(this);
	}
	private void initData() {
		// Must exist before StoreCategoryThread is constructed, because that constructor shows the
		// dialog only if it is non-null.
		loading=new LoadingDialog(this, null);
		// Starts empty so the click listeners and adapter never see null; the handler later
		// replaces it with the parsed tree.
		list=new ArrayList<Mine_activity_StoreCategoryActivity.GroupModel>();
		new Thread(new StoreCategoryThread()).start();
		mCategory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Only records the group name; returning false lets ExpandableListView perform its
				// normal expand or collapse.
				GroupModel groupModel = list.get(groupPosition);
				if(groupModel!=null){
					groupString=groupModel.getGroup();
				}
				return false;
			}
		});
		mCategory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				GroupModel groupModel = list.get(groupPosition);
				ChildModle childItem = groupModel.getChildItem(childPosition);
				if(childItem!=null){
					// The group name is taken again from the child's own group, because
					// groupString may hold another group if the user clicked a different group
					// after expanding this one.
					groupString=groupModel.getGroup();
					childString=childItem.getChild();
					childi=childItem.getChildid();
					// Only one child across all groups is marked; notifyDataSetChanged redraws the
					// rows so the old mark disappears.
					adapter.setSelect(groupPosition,childPosition);
					adapter.notifyDataSetChanged();
				}
				return false;
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			Intent i2=new Intent(Mine_activity_StoreCategoryActivity.this,SearchStoreCategoriesActivity.class);
			i2.putExtra("tag", tag);
			startActivity(i2);
			break;
		case R.id.iv_fh:
			finish();
			break;
		case R.id.tv_dpflbc:
			// A group alone is not enough; the save fails with a toast until a child has been
			// clicked.
			if(AppTools.isEmptyString(childString)){
				AppTools.showToast(Mine_activity_StoreCategoryActivity.this,"请选择店铺类型");
				return;
			}
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			// For group "A" and child "B", the caller receives "A-B" under "dpfl" along with
			// RESULT_OK.
			bundle.putString("dpfl", groupString+"-"+childString);
			bundle.putString("dpflid", childi);
			intent.putExtras(bundle);
			this.setResult(RESULT_OK,intent);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before parsing, so it also closes when the response is not
			// valid JSON.
			if (loading!=null&&loading.isShowing()) {
				loading.dismiss();
			}
			switch (msg.what) {
			case 1:
				try {
					// The BOM is stripped first. The "data" value is a string that getListGroup
					// parses again as an array. On a JSONException no adapter is set and the list
					// stays empty.
					JSONObject parseObject = new JSONObject(AppTools.removeUtf8_BOM((String)msg.obj));
					String data = parseObject.getString("data");
					// list is reassigned before the adapter is built; the adapter reads the field
					// on each call, so it sees this new tree.
					list=getListGroup(data);
					adapter=new StoreCategoryAdapter(Mine_activity_StoreCategoryActivity.this);
					mCategory.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};
	//Get分类方法
	public String getJsonObject(){
		List<NameValuePair> valuePairs=new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("action", "onecity_cat_ios"));
		valuePairs.add(new BasicNameValuePair("is_store_cat", "1"));
		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl+"oneCity.php", valuePairs);
	}
	/**
	 * Each array element supplies "cat_name" and a "son" array of children with "s_cgryid" and
	 * "s_cat_name". Parsing stops at the first JSONException, and the groups completed before it
	 * are still returned. The group being parsed is dropped, because it is added only after its
	 * children loop ends.
	 */
	public List<GroupModel> getListGroup(String jsonString){
		List<GroupModel> list=new ArrayList<GroupModel>();
		try {
			JSONArray parseArray =  new JSONArray(jsonString);
			for (int i = 0; i < parseArray.length(); i++) {
				JSONObject jsonObject = parseArray.getJSONObject(i);
				GroupModel groupModel=new GroupModel();
				groupModel.setGroup(jsonObject.getString("cat_name"));
				// "son" is read as a string and parsed again, which accepts both a nested array
				// and a string that holds one.
				JSONArray son =  new JSONArray(jsonObject.getString("son"));
				for (int j = 0; j < son.length(); j++) {
					JSONObject childJsonOject = son.getJSONObject(j);
					ChildModle childModel=new ChildModle();
					childModel.setChildid(childJsonOject.getString("s_cgryid"));
					childModel.setChild(childJsonOject.getString("s_cat_name"));
					groupModel.addChildrenItem(childModel);
				}
				list.add(groupModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Child indexes here match child positions in the expandable list, which is how the listeners
	 * and adapter look children up.
	 */
	class GroupModel{
		private String group;
		private java.util.List<ChildModle> children=new ArrayList<ChildModle>();
		public GroupModel(){
		}
		public String getGroup() {
			return group;
		}
		public void setGroup(String group) {
			this.group = group;
		}
		public void addChildrenItem(ChildModle child){
			children.add(child);
		}
		public void removeChildrenItem(int position){
			children.remove(position);
		}
		public  int getChildrenCount(){
			return children.size();
		}
		public ChildModle getChildItem(int index){
			return children.get(index);
		}
	}
	class ChildModle{
		private String child;
		private String childid;
		
		public String getChildid() {
			return childid;
		}

		public void setChildid(String childid) {
			this.childid = childid;
		}

		public String getChild() {
			return child;
		}

		public void setChild(String child) {
			this.child = child;
		}
	}
//Adapter
	class StoreCategoryAdapter extends BaseExpandableListAdapter{
		private LayoutInflater inflater;
		
		public StoreCategoryAdapter(Context context){
			inflater=LayoutInflater.from(context);
		}
		
		public Object getChild(int groupPosition, int childPosition) {
			GroupModel groupModel = list.get(groupPosition);
			ChildModle childItem = groupModel.getChildItem(childPosition);
			return childItem;
		}
		/**
		 * Ids are plain positions, consistent with hasStableIds returning false.
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		//定住位置数据
		private int position=-1;
		private int groupposition=-1;
		private void setSelect(int groupposition,int position) {
			this.position=position;
			this.groupposition=groupposition;
		}
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View gview, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled rows reuse the ViewHolder stored in the view's tag instead of calling
			// findViewById again.
			if(gview==null){
				viewHolder=new ViewHolder();
				gview=inflater.inflate(R.layout.mine_adapter_storecategoryadaper_child,null);
				viewHolder.mChildtxt=(TextView)gview.findViewById(R.id.tv_dpflchild);
				viewHolder.iv_selected=(ImageView)gview.findViewById(R.id.iv_selected);
				gview.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder)gview.getTag();
			}
			GroupModel groupModel = list.get(groupPosition);
			ChildModle childItem = groupModel.getChildItem(childPosition);
			viewHolder.mChildtxt.setText(childItem.getChild());
			// Both indexes must match; otherwise the same child position in every group would show
			// the mark. Visibility is set in both branches so a recycled row never keeps a stale
			// mark.
			if(this.position==childPosition&&groupposition==groupPosition){
				viewHolder.iv_selected.setVisibility(View.VISIBLE);
			}else{
				viewHolder.iv_selected.setVisibility(View.GONE);
			}
			return gview;
		}

		public int getChildrenCount(int groupPosition) {
			GroupModel groupModel = list.get(groupPosition);
			return groupModel.getChildrenCount();
		}

		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		public int getGroupCount() {
			return list.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			if(view==null){
				viewHolder=new ViewHolder();
				view=inflater.inflate(R.layout.mine_adapter_storecategoryadaper_group, null);
				viewHolder.mIv = (ImageView)view.findViewById(R.id.iv_rd);
				viewHolder.mGrouptxt = (TextView)view.findViewById(R.id.tv_dpflgroup);
				view.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder)view.getTag();
			}
			GroupModel groupModel = list.get(groupPosition);
			viewHolder.mGrouptxt.setText(groupModel.getGroup());
			// The arrow image follows the expanded state, pointing down when open and right when
			// closed.
			if(isExpanded){
				viewHolder.mIv.setImageResource(R.drawable.lxr_down);
			}else{
				viewHolder.mIv.setImageResource(R.drawable.lxr_right);
			}
			return view;
		}

		public boolean hasStableIds() {
			return false;
		}
		
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
	/**
	 * Shared by both row types; group rows fill mGrouptxt and mIv, and child rows fill mChildtxt
	 * and iv_selected.
	 */
	class ViewHolder{
		TextView mGrouptxt;
		ImageView mIv;
		TextView mChildtxt;
		ImageView iv_selected;
	}
	/**
	 * The constructor runs on the creating thread (the main thread in initData), so the dialog is
	 * shown there. run executes on the worker thread, stores the response in jsonString and hands
	 * it to handler as message 1.
	 */
	class StoreCategoryThread implements Runnable{
		public StoreCategoryThread() {
			if(loading!=null)
				loading.show();
		}
		public void run() {
			jsonString = getJsonObject(); 
			Message msg=handler.obtainMessage(1, jsonString);
			handler.sendMessage(msg);
		}
	}
}
