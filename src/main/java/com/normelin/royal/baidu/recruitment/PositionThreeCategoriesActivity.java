/*
 * Lets the user pick a job category from a three-level tree loaded from the server, and hands the
 * chosen name and id back to the calling activity as its result. onCreate builds the views and
 * starts a background thread that posts the server's response to the handler. The handler parses
 * that JSON into GroupModel, ChildModle and ChildsModle objects and installs an expandable
 * adapter. Groups expand in the ExpandableListView, and each second-level row toggles its own
 * embedded list of third-level items. Tapping a third-level item stores its name and id, which the
 * save button returns; the top-right button returns "所有职位" with an empty id instead.
 */
package com.normelin.royal.baidu.recruitment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//职位类别
public class PositionThreeCategoriesActivity extends BaseActivity implements OnClickListener{

	
	private TopView topbar;
	private ExpandableListView mCategory;
	/**
	 * Null until the handler parses the response; both adapters read it by index, so it must be
	 * assigned before the adapter is created.
	 */
	private List<GroupModel> list;
	private StoreCategoryAdapter adapter;
	private LoadingDialog loading;
	private TextView tv_dpflbc;
	
	/**
	 * Name and id of the last tapped third-level item, written by ListAdapter click listeners and
	 * read by the save button; both stay null until an item is tapped, so saving before any tap
	 * puts null for both extras.
	 */
	private String childString,childi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_threecategoriesactivity);
		initViews();
	}
	private void initViews() {
		topbar=(TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("职位类别");
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText("不限");
		topbar.setRightTxtVListener(this);
		
		loading=new LoadingDialog(this, null);
		mCategory=(ExpandableListView) findViewById(R.id.elv_dpfl);
		
		tv_dpflbc=(TextView) findViewById(R.id.tv_dpflbc);
		tv_dpflbc.setOnClickListener(this);
		// The thread is started only after the views are found, because the handler it triggers
		// uses mCategory and loading; the thread's constructor shows the dialog on the main thread
		// before the work begins.
		new Thread(new StoreCategoryThread()).start();
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==topbar.getIv_left().getId()){
			finish();
		}
		if(v.getId()==topbar.getTv_right().getId()){//不限 所有职位
			Intent data=new Intent();
			data.putExtra("position", "所有职位");
			// An empty id stands for "no restriction" in the returned result.
			data.putExtra("positionid", "");
			setResult(RESULT_OK,data);
			finish();
		}
		switch (v.getId()) {
		case R.id.tv_dpflbc://保存
			Intent data=new Intent();
			data.putExtra("position", childString);
			data.putExtra("positionid", childi);
			setResult(RESULT_OK,data);
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Runs on the main thread, so it can touch views; only what == 1 is handled. The loading
	 * dialog is dismissed on both the success and the JSON-error path, so it does not stay on
	 * screen after a bad response.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:	
				JSONObject j;
				try {
					// The UTF-8 byte order mark is stripped first so the text passed to JSONObject
					// starts at the JSON itself.
					j = new JSONObject(AppTools.removeUtf8_BOM((String)msg.obj));
					// The "list" value is read as text and re-parsed as an array inside
					// getListGroup.
					list=getListGroup(j.getString("list"));
					adapter=new StoreCategoryAdapter(PositionThreeCategoriesActivity.this);				
					mCategory.setAdapter(adapter);
					loading.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					loading.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	class StoreCategoryThread implements Runnable{

		public StoreCategoryThread(){
			loading.show();
		}
		@Override
		public void run() {
			// The network call runs off the main thread; its body travels to the handler as the
			// message's obj.
			String s=getJsonObject();
			Message msg=handler.obtainMessage(1, s);
			handler.sendMessage(msg);
		}
	}
		//post方法向服务器发送请求
		public String  getJsonObject() {
			String urlPath= Constants.serverUrl + "newHomenav.php";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("action","recruitment_condition"));

				return MyHttpClientHelper.doPostSubmit(urlPath,params);
		}

	/**
	 * Expects an array of groups, each with g_catgryname and a son array; each son entry has
	 * gcryid, g_catgryname and an end array of leaf items with the same two keys. Example:
	 * [{"g_catgryname":"A","son":[{"gcryid":"5","g_catgryname":"B","end":[{"gcryid":"9","g_catgryname":"C"}]}]}]
	 * yields group A holding child B (id 5), which holds leaf C (id 9).
	 */
	public List<GroupModel> getListGroup(String result){
		List<GroupModel> list=new ArrayList<GroupModel>();
		try {
			JSONArray a=new JSONArray(result);
			for(int i=0;i<a.length();i++){
				JSONObject j=a.getJSONObject(i);
				GroupModel gm=new GroupModel();
				gm.setGroup(j.getString("g_catgryname"));
				JSONArray a1=new JSONArray(j.getString("son"));
				for(int i2=0;i2<a1.length();i2++){
					JSONObject j2=a1.getJSONObject(i2);
					ChildModle cm=new ChildModle();
					cm.setChildid(j2.getString("gcryid"));
					cm.setChild(j2.getString("g_catgryname"));
					gm.addChildrenItem(cm);
					/**
					 * 加载职位显示列表
					 */
					JSONArray a2=new JSONArray(j2.getString("end"));
					for(int i3=0;i3<a2.length();i3++){
						JSONObject j3=a2.getJSONObject(i3);
						ChildsModle cms=new ChildsModle();
						cms.setChildids(j3.getString("gcryid"));
						cms.setChilds(j3.getString("g_catgryname"));
						cm.addChildrensItem(cms);
					}
				}
				// A group is added only after all its children parse, so on a JSONException the
				// groups completed so far are returned and the failing group is left out.
				list.add(gm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Groups map to GroupModel and children to ChildModle; each child row also embeds a
	 * ScrollListView showing that child's ChildsModle items.
	 */
	class StoreCategoryAdapter extends BaseExpandableListAdapter{

		private Context context;
		private LayoutInflater inflater;
		private int position=-1;
		
		public StoreCategoryAdapter(Context context) {
			this.context=context;
			inflater=LayoutInflater.from(context);
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getChildItem(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which matches hasStableIds returning false.
			return childPosition;
		}
		private void setSelect(int position){
			this.position=position;
		}
		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View gview, ViewGroup parent) {
			final ViewHolder holder;
			if(gview==null){
				holder=new ViewHolder();
				gview=inflater.inflate(R.layout.mine_adapter_storecategoryadaper_childs, null);
				holder.mChildtxt=(TextView) gview.findViewById(R.id.tv_dpflchild);					
				holder.mCbr=(ImageView) gview.findViewById(R.id.iv_cg);
				holder.lv_threelist=(ScrollListView) gview.findViewById(R.id.lv_threelist);
				gview.setTag(holder);
			}else{
				holder=(ViewHolder) gview.getTag();
			}
			final ChildModle cm = list.get(groupPosition).getChildItem(childPosition);
			holder.mChildtxt.setText(cm.getChild());
			
			// A fresh ListAdapter is built on every bind, so its check-mark position starts again
			// at -1 whenever the row is redrawn, while childString and childi keep the last
			// choice.
			ListAdapter adapter=new ListAdapter(context,list.get(groupPosition).getChildItem(childPosition).getChilds());
			holder.lv_threelist.setAdapter(adapter);
			// Visibility is restored from cm.open because a recycled view may previously have
			// shown a different row in another state.
			holder.lv_threelist.setVisibility(cm.open?View.VISIBLE:View.GONE);
			holder.mCbr.setImageResource(cm.open?R.drawable.lxr_down:R.drawable.lxr_right);
				
			// The click flips cm.open and updates this row's views directly, without notifying the
			// adapter.
			gview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!cm.open){
						cm.open=true;
						holder.lv_threelist.setVisibility(View.VISIBLE);
						holder.mCbr.setImageResource(R.drawable.lxr_down);
					}else{
						cm.open=false;
						holder.lv_threelist.setVisibility(View.GONE);
						holder.mCbr.setImageResource(R.drawable.lxr_right);
					}
				}
			});
			
			
			return gview;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			return list.get(groupPosition).getChildrenCount();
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
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View view, ViewGroup parent) {
			final ViewHolder holder;
			if(view==null){
				holder=new ViewHolder();
				view=inflater.inflate(R.layout.mine_adapter_storecategoryadaper_group, null);
				holder.mIv=(ImageView)view.findViewById(R.id.iv_rd);
				holder.mGrouptxt=(TextView) view
						.findViewById(R.id.tv_dpflgroup);
				view.setTag(holder);
			}else{
				holder=(ViewHolder) view.getTag();
			}
			GroupModel gm=list.get(groupPosition);
			holder.mGrouptxt.setText(gm.getGroup());
			// The arrow follows isExpanded so recycled group views show the right state.
			holder.mIv.setImageResource(isExpanded?R.drawable.lxr_down:R.drawable.lxr_right);
			
			// Expansion is driven by this listener; it is set again on every bind so it captures
			// the current groupPosition.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!mCategory.isGroupExpanded(groupPosition)){
						mCategory.expandGroup(groupPosition);
						holder.mIv.setImageResource(R.drawable.lxr_down);
					}else{
						mCategory.collapseGroup(groupPosition);
						holder.mIv.setImageResource(R.drawable.lxr_right);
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
			// Child rows report themselves as not selectable and react through their own click
			// listener instead.
			return false;
		}
		
	}
	/**
	 * One holder class serves group rows, second-level rows and third-level rows; each kind fills
	 * only the fields its layout has.
	 */
	class ViewHolder{
		TextView mGrouptxt;
		ImageView mIv;
		TextView mChildtxt;
		RadioButton mChildrb;
		ImageView mCbr;
		ScrollListView lv_threelist;
		//三级列表
		TextView mThreename;//三级名称
		ImageView iv_select;//选中图片
	}
	
	/**
	 * Lists the third-level items of one ChildModle and marks the tapped one.
	 */
	class ListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return threechild.size();
		}

		@Override
		public Object getItem(int position) {
			return threechild.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private Context context;
		private LayoutInflater inflater;
		/**
		 * -1 means nothing is marked; the mark follows an index within this list.
		 */
		private int position=-1;
		private List<ChildsModle> threechild;
		
		public ListAdapter(Context context,List<ChildsModle> threechild) {
			this.context=context;
			inflater=LayoutInflater.from(context);
			this.threechild=threechild;
		}
		private void setSelect(int position){
			this.position=position;
		}
		@Override
		public View getView(final int position2, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if(convertView==null)
			{
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.threelistadapter,null);
				holder.mThreename=(TextView) convertView.findViewById(R.id.tv_dpflchild);
				holder.iv_select=(ImageView) convertView.findViewById(R.id.iv_select);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			final ChildsModle cms=threechild.get(position2);
			holder.mThreename.setText(cms.getChilds());
			
			// Records the tapped leaf in the activity fields, then notifyDataSetChanged redraws
			// this list so only position2 shows its check image.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					childString=cms.getChilds();
					childi=cms.getChildids();
					setSelect(position2);//position 是对应选择子条目的位置 
					notifyDataSetChanged();
				}
			});
			if(position==position2){//这段代码是判断当前的选项是否被选中。
				holder.iv_select.setVisibility(View.VISIBLE);
			}else{
				holder.iv_select.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
	}
	/**
	 * One top-level category with its second-level children in insertion order.
	 */
	class GroupModel{
		private String group;
		private List<ChildModle> children=new ArrayList<ChildModle>();
		public String getGroup() {
			return group;
		}
		public void setGroup(String group) {
			this.group = group;
		}
		public void addChildrenItem(ChildModle child) {
			children.add(child);
		}
		public void removeChildrenItem(int position) {
			children.remove(position);
		}
		public int getChildrenCount() {
			return children.size();
		}
		public ChildModle getChildItem(int index) {
			return children.get(index);
		}
	}
	/**
	 * open defaults to false, so second-level rows start collapsed; it lives here rather than in
	 * the view so it survives view recycling.
	 */
	class ChildModle{
		private String childid;
		private String child;
		private boolean open;
		private List<ChildsModle> childs=new ArrayList<ChildsModle>();
				
		public void addChildrensItem(ChildsModle childs) {
				this.childs.add(childs);
			}
		public int getChilderenCount() {
				return childs.size();
			}	
		public ChildsModle getChildsItem(int index) {
				return childs.get(index);
			}

			public List<ChildsModle> getChilds() {
				return childs;
			}
			public void setChilds(List<ChildsModle> childs) {
				this.childs = childs;
			}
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
	/**
	 * A third-level item: display name plus its id, which becomes the returned positionid.
	 */
	class ChildsModle{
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
	
}
