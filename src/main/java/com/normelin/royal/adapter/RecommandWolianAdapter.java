/*
 * Feeds an ExpandableListView in which each AgentsModel is a group and its RecommendationModel
 * entries are the children. Group 0 is inflated once and kept in mFirstGroupView, with mHeadView
 * inserted at the top of its ll_content. Every other group is inflated fresh on each call. A child
 * row shows a user's name, photo, store name, logo and halved rating. When the very first child
 * has an empty user id, that row shows either an input row or a tip instead, chosen by
 * isAddRecommended. Text typed into et_add is kept in phone for getPhone, tv_add clicks go to the
 * activity, and tapping a store logo runs requestStoreInfo.
 */
package com.normelin.royal.adapter;

import android.text.Editable;
import android.text.TextUtils;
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
import com.normelin.royal.bean.AgentsModel;
import com.normelin.royal.bean.RecommendationModel;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.recommends.RecommendWoLianActivity;
import com.normelin.ui.widgets.recommends.RecommendHeadView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.RequestStoreInfoResponse;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class RecommandWolianAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<AgentsModel> agentlists;
	/**
	 * Shown with the 人 suffix in the last group's header only; an empty or null value leaves that
	 * text as it was.
	 */
	private String refernum ;
	/**
	 * Typed as the activity because it is also used as tv_add's click listener and as the context
	 * for opening store pages.
	 */
	private RecommendWoLianActivity context;
	/**
	 * Added at index 0 of the first group's ll_content; a View can have only one parent, so it is
	 * attached only while mFirstGroupView is first built.
	 */
	private RecommendHeadView mHeadView;
	/**
	 * Cached view for group 0, returned on every call so mHeadView stays attached to a single
	 * parent.
	 */
	private View mFirstGroupView;
	
	/**
	 * In the placeholder child, true shows layout_add and false shows tv_tip; it is read on the
	 * next bind, so a refresh is needed after changing it.
	 */
	private boolean isAddRecommended = false;

	/**
	 * Last trimmed text typed into any child's et_add; null until something is typed.
	 */
	private String phone;

	public RecommandWolianAdapter(RecommendWoLianActivity context,
								   List<AgentsModel> agentlists, String refernum, RecommendHeadView mHeadView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.agentlists = agentlists;
		this.refernum = refernum ;
		this.mHeadView = mHeadView ;
	}

	public String getPhone() {
		return phone;
	}

	public void setAddRecommended(boolean addRecommended) {
		isAddRecommended = addRecommended;
	}

	public String getRefernum() {
		return refernum;
	}

	public void setRefernum(String refernum) {
		this.refernum = refernum;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Delegates to the group model's own child lookup; the same call is repeated in
		// getChildView.
		return agentlists.get(groupPosition).getChildItem(childPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions only, so they repeat across groups; hasStableIds reports false to
		// match.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// The first bind inflates the row and caches its widgets in the tag; later binds reuse
		// them, so every visibility below must be set explicitly.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.mine_adapter_myhuangjiaadapter_child, null);
			holder.mName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mRz = (TextView) convertView.findViewById(R.id.tv_yyzz);
			holder.mDpname = (TextView) convertView.findViewById(R.id.tv_dpname);
			holder.mYhPic = (ImageView) convertView.findViewById(R.id.iv_yhpic);
			holder.mDpPic = (ImageView) convertView.findViewById(R.id.iv_dppic);
			holder.iv_renzheng = (ImageView) convertView.findViewById(R.id.iv_renzheng);
			holder.rb_starratingbar = (RatingBar) convertView.findViewById(R.id.rb_starratingbar);
			holder.tv_star_num = (TextView) convertView.findViewById(R.id.tv_star_num);
			holder.layout_pingfen = (LinearLayout) convertView.findViewById(R.id.layout_pingfen);
			holder.layout_add = (LinearLayout) convertView.findViewById(R.id.layout_add);
			holder.et_add = (EditText) convertView.findViewById(R.id.et_add);
			holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
			holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
			holder.layout_hasdata = (LinearLayout) convertView.findViewById(R.id.layout_hasdata);
			convertView.setBackgroundResource(R.color.white);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each keystroke writes its trimmed text to the shared phone field, whichever row the
		// EditText belongs to.
		holder.et_add.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				phone = s.toString().trim();
			}
		});

		// Resets the row to its data state first, because a recycled view may still hold the
		// placeholder state from an earlier bind.
		holder.layout_hasdata.setVisibility(View.VISIBLE);
		holder.layout_add.setVisibility(View.GONE);
		holder.tv_tip.setVisibility(View.GONE);
		holder.tv_add.setOnClickListener(context);

		// The placeholder applies only to group 0, child 0, and only when that child's user id is
		// empty. The check reads agentlists.get(0).getChildItem(0) on every bind, so at least one
		// group with at least one child must exist.
		if(AppTools.isEmptyString(agentlists.get(0).getChildItem(0).getUserid()) && groupPosition == 0 && childPosition == 0){

			if(isAddRecommended){
				holder.layout_add.setVisibility(View.VISIBLE);
				holder.tv_tip.setVisibility(View.GONE);
			}else{
				holder.layout_add.setVisibility(View.GONE);
				holder.tv_tip.setVisibility(View.VISIBLE);
			}
			holder.layout_hasdata.setVisibility(View.GONE);
		}

		final RecommendationModel child = agentlists.get(groupPosition).getChildItem(childPosition);

		// Rows without a user id return here and keep whatever data a recycled view last showed;
		// only the layout visibility set above changes.
		if(AppTools.isEmptyString(child.getUserid())){
			return convertView ;
		}


		HtmlUtil.setTextWithHtml(holder.mName, child.getUsername());

		// Only an authorization value of "2" selects the certified text and shows iv_renzheng;
		// null, empty and any other value get the other text and hide it.
		if(!TextUtils.isEmpty(child.getAuthorized())&&"2".equals(child.getAuthorized())){
			holder.mRz.setText("营业执照已认证");
			holder.iv_renzheng.setVisibility(View.VISIBLE);
		}else{
			holder.mRz.setText("营业执照未认证");
			holder.iv_renzheng.setVisibility(View.GONE);
		}

		HtmlUtil.setTextWithHtml(holder.mDpname, child.getStorename());
		ImageLoader.getInstance().displayImage(child.getPhoto(), holder.mYhPic, ImageLoaderConfig.initDisplayOptions(9));
		ImageLoader.getInstance().displayImage(child.getLogo(), holder.mDpPic, ImageLoaderConfig.initDisplayOptions(10));

		// The star bar gets half of goodrate, so a goodrate of 8 gives 4.0 stars, while
		// tv_star_num shows the raw 8 with the 分 suffix.
		holder.rb_starratingbar.setRating((float) (child.getGoodrate() / 2.0));
		holder.tv_star_num.setText(child.getGoodrate() + "分");

		// Without a store id, the authorization text is replaced and the store widgets and
		// iv_renzheng are hidden. The else branch shows them again because views are recycled, but
		// iv_renzheng there keeps the state the authorization check gave it.
		if(AppTools.isEmptyString(child.getStoreid())){
			holder.mRz.setText("该用户未开店");
			holder.mDpPic.setVisibility(View.GONE);
			holder.mDpname.setVisibility(View.GONE);
			holder.layout_pingfen.setVisibility(View.GONE);
			holder.tv_star_num.setVisibility(View.GONE);
			holder.iv_renzheng.setVisibility(View.GONE);
		}else{
			holder.mDpPic.setVisibility(View.VISIBLE);
			holder.mDpname.setVisibility(View.VISIBLE);
			holder.layout_pingfen.setVisibility(View.VISIBLE);
			holder.tv_star_num.setVisibility(View.VISIBLE);
		}

		// The listener captures this bind's child, so a recycled view always opens the store of
		// the row it currently shows.
		holder.mDpPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestStoreInfo(child.getUserid(),child.getStoreid());
			}
		});
		return convertView;
	}

	/**
	 * Requests the store by storeid under the tag "requestStoreInfo". It acts only on a non-null,
	 * successful response with a non-empty is_look. An is_look of "2" shows a toast and stays on
	 * the page; any other value opens the store page with both the user id and the store id.
	 * Failures and errors do nothing visible.
	 */
	private void requestStoreInfo(final String id , final String storeid) {

		CityExpressCourierApi.requestStoreInfo(storeid,"requestStoreInfo",new BaseMetaCallBack<RequestStoreInfoResponse>(){

			@Override
			public void onSuccess(RequestStoreInfoResponse response, int tag) {
				if (null != response) {
					if (response.isSuccess() && !AppTools.isEmptyString(response.body.is_look)) {
						if(response.body.is_look.equals("2")){
							AppTools.showToast("该店铺已被冻结，无法查看哦。");
						}else {
							ActivityJumpManager.toNewStoreInfoActivity(context,id, storeid);
						}
					}
				}
			}

			@Override
			public void onError(int statusCode, String msg, int tag) {

			}
		});

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return agentlists.get(groupPosition).getChildrenCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the position itself rather than the AgentsModel.
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return agentlists.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		ViewHolder holder;
		AgentsModel model = agentlists.get(groupPosition);
		
		// Group 0 ignores convertView and always returns the cached view, rebinding only its text.
		if(groupPosition == 0){
			if(mFirstGroupView == null){
				holder = new ViewHolder();
				mFirstGroupView = inflater.inflate(R.layout.mine_adapter_myhuangjiaadapter_group, null);
				holder.mWddl = (TextView) mFirstGroupView.findViewById(R.id.tv_wdedl);
				holder.tv_refernum = (TextView) mFirstGroupView.findViewById(R.id.tv_refernum);
				mFirstGroupView.setBackgroundResource(R.color.white);
				mFirstGroupView.setTag(holder);
				LinearLayout content = (LinearLayout) mFirstGroupView.findViewById(R.id.ll_content) ;
				content.addView(mHeadView, 0) ;
			}else{
				holder = (ViewHolder) mFirstGroupView.getTag();
			}
			holder.mWddl.setText(model.getAgents());
			// Group 0 also gets the count only when it is the last group, that is, when the list
			// holds exactly one group.
			if(!AppTools.isEmptyString(refernum)){
				if(groupPosition == (agentlists.size() - 1)){
					holder.tv_refernum.setText(refernum + "人");
				}
			}

			return mFirstGroupView ;
		}


		// Other groups inflate a new view on every call and never reuse convertView.
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.mine_adapter_myhuangjiaadapter_group, null);
		holder.mWddl = (TextView) convertView.findViewById(R.id.tv_wdedl);
		holder.tv_refernum = (TextView) convertView.findViewById(R.id.tv_refernum);
		convertView.setBackgroundResource(R.color.white);
		convertView.setTag(holder);

		holder.mWddl.setText(model.getAgents());

		// Only the last group shows the count; for example, with three groups only position 2 gets
		// it.
		if(!AppTools.isEmptyString(refernum)){
			if(groupPosition == (agentlists.size() - 1)){
				holder.tv_refernum.setText(refernum + "人");
			}
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Shared by group and child rows. Group rows fill only mWddl and tv_refernum, and child rows
	 * fill the rest.
	 */
	class ViewHolder {
		TextView mWddl;
		TextView mRz;
		TextView mName;
		TextView mDpname;
		ImageView mYhPic;
		ImageView mDpPic;
		ImageView iv_renzheng;
		RatingBar rb_starratingbar;
		TextView tv_star_num;
		LinearLayout layout_pingfen;
		LinearLayout layout_add;
		EditText et_add;
		LinearLayout layout_hasdata;
		TextView tv_refernum;
		TextView tv_add;
		TextView tv_tip;
	}
}
