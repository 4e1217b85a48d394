/*
 * Feeds an expandable list in which each AgentsModel is a group and its RecommendationModel
 * entries are the child rows. Child rows show a user's name, licence status, avatar, store logo,
 * store name and star rating, or a placeholder row when the first child has no user id. That
 * placeholder row is either an add form or a tip, chosen by the flag from setAddRecommended. Text
 * typed into the form's field is kept in phone for the activity to read through getPhone, and the
 * add button reports clicks straight to that activity. Group headers show the group title and, on
 * the last group only, the referral count.
 */
package com.normelin.royal.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.Mine_activity_MyHuangJia;
import com.normelin.royal.bean.AgentsModel;
import com.normelin.royal.bean.RecommendationModel;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class Mine_adapter_MyHuangJiaAdapter extends BaseExpandableListAdapter{
	private List<AgentsModel> agentlists;
	/**
	 * Kept as the concrete activity type because it is both the click listener for the add button
	 * and the source context for store navigation.
	 */
	private Mine_activity_MyHuangJia context;
	private LayoutInflater inflater;
	/**
	 * Picks what the placeholder row shows: the add form when true, the tip when false.
	 */
	private boolean isAddRecommended = false;
	private String refernum;//推荐人数
	/**
	 * Updated on every keystroke in any child row's input field, trimmed of surrounding spaces;
	 * stays null until something is typed.
	 */
	private String phone;

	public String getPhone() {
		return phone;
	}

	public Mine_adapter_MyHuangJiaAdapter(Mine_activity_MyHuangJia context, List<AgentsModel> agentlists,String refernum){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.agentlists = agentlists;
		this.refernum = refernum;
	}



	public void setAddRecommended(boolean flag){
		this.isAddRecommended = flag;
	}
	
	public String getRefernum() {
		return refernum;
	}
	public void setRefernum(String refernum) {
		this.refernum = refernum;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return agentlists.get(groupPosition).getChildItem(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	class ViewHolder{
		private TextView mWddl,mName,mRz,mDpname,tv_star_num,tv_refernum;
		private ImageView mYhPic,mDpPic,iv_renzheng;
		private RatingBar rb_starratingbar;
		private LinearLayout layout_pingfen;
		private LinearLayout layout_add,layout_hasdata;
		private EditText et_add;
		private TextView tv_add,tv_tip;
	}
	
	@Override
	public View getChildView(int gposition, final int cposition, boolean isLastChild, View cview, ViewGroup parent) {
		final ViewHolder vh;
		if(cview==null){
			vh = new ViewHolder();
			cview = inflater.inflate(R.layout.mine_adapter_myhuangjiaadapter_child, null);
			vh.mName = (TextView) cview.findViewById(R.id.tv_name);
			vh.mRz = (TextView) cview.findViewById(R.id.tv_yyzz);
			vh.mDpname =  (TextView) cview.findViewById(R.id.tv_dpname);
			vh.mYhPic = (ImageView) cview.findViewById(R.id.iv_yhpic);
			vh.mDpPic = (ImageView) cview.findViewById(R.id.iv_dppic);
			vh.iv_renzheng = (ImageView) cview.findViewById(R.id.iv_renzheng);
			vh.rb_starratingbar = (RatingBar) cview.findViewById(R.id.rb_starratingbar);
			vh.tv_star_num = (TextView) cview.findViewById(R.id.tv_star_num);
			vh.layout_pingfen = (LinearLayout) cview.findViewById(R.id.layout_pingfen);
			vh.layout_add = (LinearLayout) cview.findViewById(R.id.layout_add);
			vh.et_add = (EditText) cview.findViewById(R.id.et_add);
			vh.tv_add = (TextView) cview.findViewById(com.alrevex.api.R.id.tv_add);
			vh.tv_tip = (TextView) cview.findViewById(com.alrevex.api.R.id.tv_tip);
			vh.layout_hasdata = (LinearLayout) cview.findViewById(R.id.layout_hasdata);
			cview.setBackgroundResource(com.alrevex.api.R.color.white);
			// Added once, when the row is created, so a recycled row does not pile up watchers.
			vh.et_add.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					phone = s.toString().trim();
				}
			});
			cview.setTag(vh);
		}else{
			vh = (ViewHolder) cview.getTag();
		}
		
		// Every bind starts from the data layout and hides the form and tip, since a recycled view
		// may carry the placeholder state.
		vh.layout_hasdata.setVisibility(View.VISIBLE);
		vh.layout_add.setVisibility(View.GONE);
		vh.tv_tip.setVisibility(View.GONE);
		vh.tv_add.setOnClickListener(this.context); //添加
		// The test reads group 0's first child on every call, so whenever a child row is drawn
		// there must be at least one group, and that group must have at least one child. Only row
		// 0 of group 0 becomes the placeholder, and only when that child's user id is empty.
		if(AppTools.isEmptyString(agentlists.get(0).getChildItem(0).getUserid())&& gposition == 0 && cposition==0){//没有推荐人，但组存在
			if(this.isAddRecommended){
				vh.layout_add.setVisibility(View.VISIBLE);
				vh.tv_tip.setVisibility(View.GONE);
			}else{
				vh.layout_add.setVisibility(View.GONE);
				vh.tv_tip.setVisibility(View.VISIBLE);
			}
			vh.layout_hasdata.setVisibility(View.GONE);
		}
		final RecommendationModel child = agentlists.get(gposition).getChildItem(cposition);	
		// A child without a user id returns here with none of the user fields filled; for the
		// placeholder row the data layout is already hidden.
		if(AppTools.isEmptyString(child.getUserid())){
			return cview;	
		}
		
		HtmlUtil.setTextWithHtml(vh.mName,child.getUsername());
		// Only "0" and "2" are handled. Any other value clears the mRz text and hides
		// iv_renzheng.
		if(child.getBusinessif().equals("0")){
			vh.mRz.setText("营业执照未认证");
			vh.iv_renzheng.setVisibility(View.GONE);
		}else if(child.getBusinessif().equals("2")){
			vh.mRz.setText("营业执照已认证");
			vh.iv_renzheng.setVisibility(View.VISIBLE);
		}else{
			vh.mRz.setText("");
			vh.iv_renzheng.setVisibility(View.GONE);
		}
		HtmlUtil.setTextWithHtml(vh.mDpname,child.getStorename());
		ImageLoader.getInstance().displayImage(child.getPhoto(), vh.mYhPic, ImageLoaderConfig.initDisplayOptions(9));
		ImageLoader.getInstance().displayImage(child.getLogo(), vh.mDpPic, ImageLoaderConfig.initDisplayOptions(10));
		// The rating is halved onto the star bar while the text keeps the raw value, e.g. a
		// goodrate of 8 gives 4.0 stars and the label "8分".
		vh.rb_starratingbar.setRating((float) (child.getGoodrate()/2.0));
		vh.tv_star_num.setText(child.getGoodrate()+"分");
		
		// This runs after the licence branch on purpose: with no store id it overwrites the
		// licence text and hides the badge, whatever Businessif said.
		if(AppTools.isEmptyString(child.getStoreid())){  //没有店面
			vh.mRz.setText("该用户未开店");
			vh.mDpPic.setVisibility(View.GONE);
			vh.mDpname.setVisibility(View.GONE);
			vh.layout_pingfen.setVisibility(View.GONE);
			vh.tv_star_num.setVisibility(View.GONE);
			vh.iv_renzheng.setVisibility(View.GONE);
		}else{
			vh.mDpPic.setVisibility(View.VISIBLE);
			vh.mDpname.setVisibility(View.VISIBLE);
			vh.layout_pingfen.setVisibility(View.VISIBLE);
			vh.tv_star_num.setVisibility(View.VISIBLE);
		}
		// The listener uses this bind's child, so a recycled view opens the store of the user it
		// now shows.
		vh.mDpPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpManager.toNewStoreInfoActivity(context, child.getUserid(), child.getStoreid());
			}
		});
		return cview;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return agentlists.get(groupPosition).getChildrenCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return agentlists.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return agentlists.size();
	}

	/**
	 * Ids are plain positions, which is why hasStableIds reports false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View gview, ViewGroup parent) {
		// Headers reuse ViewHolder but fill only mWddl and tv_refernum.
		final	AgentsModel group = agentlists.get(groupPosition);
		ViewHolder vh;
		if(gview==null){
			vh = new ViewHolder();
			gview = inflater.inflate(R.layout.mine_adapter_myhuangjiaadapter_group, null);
			vh.mWddl = (TextView) gview.findViewById(R.id.tv_wdedl);
			vh.tv_refernum = (TextView) gview.findViewById(R.id.tv_refernum);
			gview.setBackgroundResource(com.alrevex.api.R.color.white);
			gview.setTag(vh);
		}else{
			vh = (ViewHolder) gview.getTag();
		}
		vh.mWddl.setText(group.getAgents());
		// The count is written only on the last group's header. Other headers' tv_refernum is
		// cleared.
		vh.tv_refernum.setText("");
		// With refernum "12", for example, the last header reads "12人"; an empty refernum leaves
		// every header's count blank.
		if(!AppTools.isEmptyString(refernum)){
			if(groupPosition == agentlists.size()-1){
				vh.tv_refernum.setText(refernum+"人");
			}
		}
		return gview;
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
