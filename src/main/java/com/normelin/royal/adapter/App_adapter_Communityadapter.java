/*
 * Renders a feed of community posts, one list row per post with author, time, avatar, linked text,
 * a nine-image grid, a line of praising names and a nested list of comments, and sends praise,
 * comment and delete requests to the server or opens the report screen. Tapping a comment button
 * or a comment calls getsend, which shows the host's input bar and rewires its send button to
 * start a praiseThread. That runnable posts the form request off the main thread through
 * getpraiseJson and passes the raw reply to the handler under message code 1 to 4. The handler, on
 * the main thread, parses the JSON, shows the server message and, on code "0", edits cmlist and
 * refreshes. The fields originid, repliedUser and index are set when an input or delete starts and
 * read only when the reply arrives, so they must still point at the same post then.
 */
package com.normelin.royal.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.activity.yingyong.App_activity_CommunityActivity;
import com.normelin.royal.activity.yingyong.App_fragment_CommunityFragment;
import com.normelin.royal.bean.CommentModle;
import com.normelin.royal.bean.CommunityModle;
import com.normelin.royal.bean.PictureModle;
import com.normelin.royal.chat.activity.ReportActivity;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.NineImageGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class App_adapter_Communityadapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Display name of the current user; it is appended to a post's praise list on a local praise
	 * and stored as the author of locally added comments.
	 */
	private String username;
	/**
	 * The input bar, send button and edit box belong to the host screen; this adapter only toggles
	 * the bar's visibility and replaces the send listener.
	 */
	private LinearLayout ll_input;
	private TextView tv_sendout;
	private EditText tv_input;
	private List<CommunityModle> cmlist;
	private String dynid;

	/**
	 * Respondent id of the comment being replied to, or empty for a top-level comment; set by
	 * getsend and copied into the local CommentModle by handler code 2.
	 */
	private String originid;
	private String repliedUser;
	/**
	 * Row that receives a new comment (code 2) or is removed (code 3); set by getsend and by the
	 * delete click.
	 */
	private int index;
	/**
	 * Last tapped row, used by indexOfDynid as the fallback result.
	 */
	private int postion;
	/**
	 * Replaced on every getView call, so it only ever holds the comment adapter of the row bound
	 * last.
	 */
	private CommentAdapter adapter_comm;
	private TipsCenterOrBottomPopupWindow myPwDialog;
	private TextView tv_report;

	/**
	 * Refreshed on each long press so the single report listener, built once, always reports the
	 * post pressed last.
	 */
	String report_dynid;
	String report_oid;

	public App_adapter_Communityadapter(Context context, List<CommunityModle> cmlist, String username, LinearLayout ll_input, TextView tv_sendout, EditText tv_input) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.cmlist = cmlist;
		this.username = username;
		this.ll_input = ll_input;
		this.tv_sendout = tv_sendout;
		this.tv_input = tv_input;
	}

	/**
	 * Shows the input bar with a hint, focuses it and opens the keyboard, then replaces the send
	 * listener so only the latest target is sent to. The text itself is not captured here:
	 * getpraiseJson and handler code 2 both read tv_input later, so the box must not be changed
	 * until the reply is handled.
	 */
	private void getsend(final String dynid, final String odid, String repliedUser, int index) {
		ll_input.setVisibility(View.VISIBLE);
		// With a name the hint reads 回复 plus the name plus a full-width colon; with none it is a
		// plain comment hint.
		if (!AppTools.isEmptyString(repliedUser)) {
			tv_input.setHint("回复" + repliedUser + "：");
		} else {
			tv_input.setHint("评论：");
		}
		tv_input.setFocusable(true);
		tv_input.setFocusableInTouchMode(true);
		tv_input.requestFocus();
		originid = odid;
		this.repliedUser = repliedUser;
		this.index = index;
		AppTools.showInput(context, tv_input);
		tv_sendout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty and only shows a toast; nothing is sent.
				if (!tv_input.getText().toString().trim().equals("")) {
					// 隐藏输入框
					AppTools.hiddenSoftInput(context, v);
					ll_input.setVisibility(View.GONE);
					// Type "2" makes praiseThread post a comment; the input is cleared by handler
					// code 2, and only after a success.
					new Thread(new praiseThread(dynid, odid, "2")).start();
				} else {
					AppTools.showToast(context, "评论内容不能为空");
				}
			}
		});

	}

	/***
	 * 记录当前点击列表的位置
	 * 
	 * @param postion
	 */
	private void getPostion(int postion) {
		this.postion = postion;
	}

	/**
	 * Linear search for the row whose post has this dynid; e.g. dynids a, b, c with "b" gives 1. A
	 * null dynid or no match returns postion. Comment rows use this because they know the post id
	 * but not their row number.
	 */
	private int indexOfDynid(String dynid) {
		for (int i = 0; i < cmlist.size(); i++) {
			if (cmlist.get(i) != null && dynid != null && dynid.equals(cmlist.get(i).getDynid())) {
				return i;
			}
		}
		return postion;
	}

	@Override
	public int getCount() {
		return cmlist.size();
	}

	@Override
	public Object getItem(int position) {
		return cmlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.app_adapter_communityadapter, null);

			vh.tv_content = (TextView) convertView.findViewById(R.id.iv_communitycontent);
			vh.tv_name = (TextView) convertView.findViewById(R.id.iv_communityname);
			vh.tv_time = (TextView) convertView.findViewById(R.id.iv_communitytime);
			vh.iv_Praise = (TextView) convertView.findViewById(R.id.tv_praise);
			vh.iv_delete = (TextView) convertView.findViewById(R.id.iv_delete);
			// 评论，点赞
			vh.tv_bj = (TextView) convertView.findViewById(R.id.tv_pyqpl);
			vh.tv_zan = (TextView) convertView.findViewById(R.id.tv_pyqdz);

			vh.iv_pic = (ImageView) convertView.findViewById(R.id.iv_communitypic);
			vh.nineImageView = (NineImageGridView) convertView.findViewById(R.id.nineImageView);

			vh.lv_Comment = (ScrollListView) convertView.findViewById(R.id.lv_comment);
			vh.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final CommunityModle communityModle = cmlist.get(position);
		// A null entry returns the view unchanged, so a recycled view keeps the old row's content.
		if (communityModle == null) {
			return convertView;
		}
		// 删除
		if (communityModle.getOid().equals(AppTools.getLoginId())) {
			vh.iv_delete.setVisibility(View.VISIBLE);
		} else {
			vh.iv_delete.setVisibility(View.GONE);
		}
		vh.iv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the row so handler code 3 removes the right entry after the server
				// confirms.
				index = position;
				showTipDialog(communityModle.getDynid(), communityModle.getOid());
			}
		});

		vh.tv_content.setText(communityModle.getPosterContent());

		// 去EditText的链接部分可以链接，保留TextView其他属性,实现部分点击
		CharSequence text = vh.tv_content.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) vh.tv_content.getText();

			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();
			for (URLSpan url : urls) {
				JayceSpan myURLSpan = new JayceSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			vh.tv_content.setText(style);
		}
		final ViewHolder vh1 = vh;
		// 长按弹出图标
		vh.tv_content.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A long press opens the report popup, vibrates for 40 and sets upReturn so the
				// ACTION_UP that ends the press is consumed.
				showDialog(vh1.tv_content, communityModle.getDynid(), communityModle.getOid());
				AppTools.setShock(context, 40);
				upReturn = true;
				return true;
			}
		});

		// 解决长按出现复制，剪切等 按钮上抬没有响应onclick事件
		vh.tv_content.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN resets upReturn to false, so ordinary taps pass through; after a
				// long press the finishing ACTION_UP returns true and is swallowed.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					return upReturn;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					upReturn = false;
				}
				return false;
			}
		});

		String posterName = communityModle.getPosterName();
		// Blank names and the 未填写 ("not filled in") placeholder both show as empty.
		if (!AppTools.isEmptyString(posterName) && !"未填写".equals(posterName)) {
			vh.tv_name.setText(posterName);
		} else {
			vh.tv_name.setText("");
		}
		// 进入个人主页
		vh.tv_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the poster's page only when the fragment is not already showing someone
				// else's; the static fields are set before starting so the activity can read them.
				if (!App_fragment_CommunityFragment.isNotSelf) {
					Intent intent = new Intent(context, App_activity_CommunityActivity.class);
					App_activity_CommunityActivity.isNotSelf = true;
					App_activity_CommunityActivity.releasid = communityModle.getOid();
					context.startActivity(intent);
				}
			}
		});

		vh.tv_time.setText(communityModle.getOuttime());
		ImageLoader.getInstance().displayImage(communityModle.getPosterImgstrurl(), vh.iv_pic, ImageLoaderConfig.initDisplayOptions(4));
		// ll_praise is hidden when getPraise yields no names, e.g. an empty list or one holding
		// only placeholders.
		vh.iv_Praise.setText(getPraise(position));
		if (getPraise(position).equals("")) {
			vh.ll_praise.setVisibility(View.GONE);
		} else {
			vh.ll_praise.setVisibility(View.VISIBLE);
		}

		if (communityModle.getPiclist() != null && communityModle.getPiclist().size() > 0) {
			vh.nineImageView.setVisibility(View.VISIBLE);
			vh.nineImageView.setImageDataList(communityModle.getPiclist());
			vh.nineImageView.setOnNineGridViewItemAction(new NineImageGridView.OnNineGridViewItemAction() {
				// This position is the tapped image's index, not the row; the small-image models
				// are turned into their large URLs and the pager opens at that index.
				@Override public void nineGridViewItemOnClick(ViewGroup parent, ImageView imageView, int position, List imageDatas) {
					List<PictureModle> imgurl = (ArrayList<PictureModle>) imageDatas;
					final ArrayList<String> imgs = new ArrayList<String>();
					for (PictureModle modle : imgurl) {
						imgs.add(modle.getBigurl());
					}
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("image_urls", imgs);
					intent.putExtra("image_index", position);
					context.startActivity(intent);
				}

				@Override
				public void nineGridViewDisplayImageView(final ViewGroup parent, final ImageView imageView, int position, List imageDatas) {
					// The grid shows each picture's getPicurl, while the pager opened on tap uses
					// getBigurl.
					PictureModle modle = (PictureModle) imageDatas.get(position);
					ImageLoader.getInstance().displayImage(modle.getPicurl(), imageView, ImageLoaderConfig.initDisplayOptions(15));
				}
			});

		} else {
			vh.nineImageView.setVisibility(View.GONE);
		}

		// 跳转
		vh.iv_pic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!App_fragment_CommunityFragment.isNotSelf) {
					Intent intent = new Intent(context, App_activity_CommunityActivity.class);
					App_activity_CommunityActivity.isNotSelf = true;
					App_activity_CommunityActivity.releasid = communityModle.getOid();
					context.startActivity(intent);
				}
			}
		});

		// A new comment adapter wraps the model's own comment list, so comments appended to that
		// list by the handler show after notifyDataSetChanged.
		adapter_comm = new CommentAdapter(context, communityModle.getDynid(), cmlist.get(position).getListitem());
		vh.lv_Comment.setAdapter(adapter_comm);
		// "1" sets the selected icon and flag true, "0" the plain icon and flag false; empty or
		// any other value leaves both unchanged. getIspraise must not be null.
		if (!communityModle.getIspraise().equals("")) {
			if (communityModle.getIspraise().equals("1")) {
				Drawable drawable = context.getResources().getDrawable(R.drawable.pyq_praise_sel);
				// setCompoundDrawables draws with the drawable's own bounds, so they are set to
				// its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				vh.tv_zan.setCompoundDrawables(drawable, null, null, null);
				cmlist.get(position).setFlag(true);
			} else if (communityModle.getIspraise().equals("0")) {
				Drawable drawable = context.getResources().getDrawable(R.drawable.pyq_praise);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				vh.tv_zan.setCompoundDrawables(drawable, null, null, null);
				cmlist.get(position).setFlag(false);
			}
		}

		vh.tv_bj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getPostion(position);
				// Empty odid and reply name make this a top-level comment on the post.
				getsend(communityModle.getDynid(), "", "", position);
			}
		});

		final ViewHolder vh2 = vh;
		vh.tv_zan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getPostion(position);
				// The flag chooses the branch: the icon, ispraise and the name list change at
				// once, before any reply, and both branches send request type "1".
				// notifyDataSetChanged rebinds the row, which sets flag again from ispraise.
				if (!cmlist.get(position).isFlag()) {
					Drawable drawable = context.getResources().getDrawable(R.drawable.pyq_praise_sel);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					vh2.tv_zan.setCompoundDrawables(drawable, null, null, null);
					new Thread(new praiseThread(communityModle.getDynid(), communityModle.getOid(), "1")).start();
					communityModle.setIspraise("1");
					cmlist.get(position).addlistItem(username);
					notifyDataSetChanged();
				} else {
					Drawable drawable = context.getResources().getDrawable(R.drawable.pyq_praise);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					vh2.tv_zan.setCompoundDrawables(drawable, null, null, null);
					new Thread(new praiseThread(communityModle.getDynid(), communityModle.getOid(), "1")).start();
					communityModle.setIspraise("0");
					cmlist.get(position).removelistItem();
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	/**
	 * Shared by both adapters; CommentAdapter uses only tv_comm_content.
	 */
	class ViewHolder {
		TextView tv_content;
		TextView tv_name;
		TextView tv_time;
		TextView iv_Praise;
		ImageView iv_pic;
		TextView iv_delete;
		TextView tv_bj;
		TextView tv_zan;
		ImageView iv_piclist;
		NineImageGridView nineImageView;
		ScrollListView lv_Comment;
		LinearLayout ll_praise;

		TextView tv_comm_content;

	}

	/**
	 * Lists the comments of one post; dynid is kept so a tap on a comment targets that post.
	 */
	class CommentAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<CommentModle> commentlist;
		private Context context;
		private String dynid;

		public CommentAdapter(Context context, String dynid, List<CommentModle> list) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.dynid = dynid;
			commentlist = list;
		}

		@Override
		public int getCount() {
			return this.commentlist.size();
		}

		@Override
		public Object getItem(int position) {
			return commentlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder vh = null;
			if (view == null) {
				vh = new ViewHolder();

				view = inflater.inflate(R.layout.mine_adapter_commentadapter, null);

				vh.tv_comm_content = (TextView) view.findViewById(R.id.tv_comcontent);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			final CommentModle cModle = commentlist.get(position);

			String name1  = cModle.getReplyUser();
			String name2  = cModle.getRepliedUser();
			
			// Names and text go through htmlEncode so markup in them shows as literal text;
			// String.valueOf turns a null name into "null".
			String replyUserName = "<font color='#4458A0'>"+ TextUtils.htmlEncode(String.valueOf(name1)) + "</font>";
			String repliedUserName = "<font color='#4458A0'>"+ TextUtils.htmlEncode(String.valueOf(name2)) + "</font>";
			String replyInfo = "";
			try {
				// Reply text is kept URL-encoded (handler code 2 stores it that way), so it is
				// decoded before display; if decoding throws, the text stays empty.
				replyInfo = URLDecoder.decode(cModle.getReplyInfo(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String comcontent = "<font color='#4c4c4c'>：" + TextUtils.htmlEncode(String.valueOf(replyInfo)) + "</font>";
			// With a replied user the line reads A回复B：text, otherwise A：text, with names in blue
			// and the rest grey.
			if (!AppTools.isEmptyString(cModle.getRepliedUser())) {
				String huifu = "<font color='#4c4c4c'>回复</font>";
				String content = replyUserName + huifu + repliedUserName + comcontent;
				HtmlUtil.setTextWithHtml(vh.tv_comm_content, content);
			} else {
				String content =replyUserName +comcontent;
				HtmlUtil.setTextWithHtml(vh.tv_comm_content, content);
			}

			vh.tv_comm_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping one's own comment starts a top-level comment; tapping another's
					// replies to that commenter, with their respondid as originid.
					if (AppTools.getLoginId().equals(cModle.getRespondid())) {
						getsend(dynid, "", "", indexOfDynid(dynid));
					} else {
						getsend(dynid, cModle.getRespondid(), cModle.getReplyUser(), indexOfDynid(dynid));
					}
				}
			});
			return view;
		}

	}

	/**
	 * Builds a confirmation dialog whose message has 30dp left, 20dp top and bottom and 10dp right
	 * padding. The first listener dismisses and starts the delete request; the second only
	 * dismisses. The row to remove comes from index, set by the delete click.
	 */
	private void showTipDialog(final String dynid, final String oid) {
		TextView tv = new TextView(context);
		int padding = AppTools.dip2px(context, 10);
		tv.setPadding(padding * 3, padding * 2, padding, padding * 2);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setText("确认要删除该说说吗？");

		dialog = DialogUtil.createOkCancleNoTitleDialog(tv, context, "取消", "确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new Thread(new praiseThread(dynid, oid, "3")).start();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	private Dialog dialog;

	/**
	 * Runs one action off the main thread. Types 1 to 3 compute a key as the MD5 of login id,
	 * dynid, originid and a fixed suffix, block on getpraiseJson, and post the raw reply to the
	 * handler with what equal to the type. Type 4 makes no request and only passes dynid on; any
	 * other type does nothing.
	 */
	public class praiseThread implements Runnable {

		private String dynid;
		private String originid;
		private String type;

		public praiseThread(String dynid, String originid, String type) {
			this.dynid = dynid;
			this.originid = originid;
			this.type = type;

		}

		@Override
		public void run() {

			if (type.equals("1")) {
				String strMd5 = MD5.getInstance().getMD5String(AppTools.getLoginId() + dynid + originid + "MD5_SALT_PLACEHOLDER");
				String msg = getpraiseJson(dynid, originid, strMd5, "1");
				Message msg_str = handler.obtainMessage(1, msg);
				handler.sendMessage(msg_str);
			} else if (type.equals("2")) {
				String strMd5 = MD5.getInstance().getMD5String(AppTools.getLoginId() + dynid + originid + "MD5_SALT_PLACEHOLDER");
				String msg = getpraiseJson(dynid, originid, strMd5, "2");
				Message msg_str = handler.obtainMessage(2, msg);
				handler.sendMessage(msg_str);
			} else if (type.equals("3")) {
				String strMd5 = MD5.getInstance().getMD5String(AppTools.getLoginId() + dynid + originid + "MD5_SALT_PLACEHOLDER");
				String msg = getpraiseJson(dynid, originid, strMd5, "3");
				Message msg_str = handler.obtainMessage(3, msg);
				handler.sendMessage(msg_str);
			} else if (type.equals("4")) {
				Message msg_str = handler.obtainMessage(4, dynid);// dynid投诉的类型
				handler.sendMessage(msg_str);
			}

		}

	}

	/**
	 * Starts true and is shared by every row's text view.
	 */
	boolean upReturn = true;// 解决长按出现复制，剪切等 按钮上抬没有响应onclick事件

	/**
	 * The popup is built once, anchored to the view passed on the first call; later calls reuse it
	 * and only refresh the report fields. Its report tap goes through praiseThread type 4 so the
	 * handler opens ReportActivity on the main thread.
	 */
	public void showDialog(View v, String dynid, String oid) {
		report_dynid = dynid;
		report_oid = oid;

		if (myPwDialog == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_ios_common, null);
			tv_report = (TextView) view.findViewById(R.id.tv1);
			tv_report.setText("举报");

			tv_report.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					new Thread(new praiseThread(report_dynid, report_oid, "4")).start();
				}
			});
			myPwDialog = new TipsCenterOrBottomPopupWindow(context, v, view, 1);
		}
		myPwDialog.showPop();

	}

	/**
	 * Does nothing if the popup was never built.
	 */
	public void dialogDismiss() {
		if (myPwDialog != null) {
			myPwDialog.dismiss();
		}
	}

	// 点赞/取消、评论、删除动态
	public String getpraiseJson(String dynid, String originid, String strMd5, String type) {
		String json = null;
		if (type.equals("1")) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("action", "praise"));
			pairs.add(new BasicNameValuePair("dynid", dynid));
			pairs.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
			pairs.add(new BasicNameValuePair("originid", originid));
			pairs.add(new BasicNameValuePair("key", strMd5));
			json = MyHttpClientHelper.doPostSubmit(UrlContainer.getBaseHost().getServerUrl() + "hotsale.php", pairs);
		} else if (type.equals("2")) {
			String comcon = "";
			try {
				// The comment is read from the box at send time, trimmed and URL-encoded; e.g. "hi
				// there" is sent as "hi+there".
				String content = new String(tv_input.getText().toString().trim().getBytes(), "UTF-8");
				comcon = URLEncoder.encode(content, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("action", "comments"));
			pairs.add(new BasicNameValuePair("dynid", dynid));
			pairs.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
			pairs.add(new BasicNameValuePair("originid", originid));
			pairs.add(new BasicNameValuePair("content", comcon));
			pairs.add(new BasicNameValuePair("key", strMd5));
			json = MyHttpClientHelper.doPostSubmit(UrlContainer.getBaseHost().getServerUrl() + "hotsale.php", pairs);
		} else if (type.equals("3")) {

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("action", "delete_dynamic"));
			pairs.add(new BasicNameValuePair("dynid", dynid));
			json = MyHttpClientHelper.doPostSubmit(UrlContainer.getBaseHost().getServerUrl() + "hotsale.php", pairs);

		}

		return json;

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter, so the
	 * adapter must be built on the main thread for the toasts and list edits below.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				try {
					// A UTF-8 byte-order mark is stripped first so the JSON parser accepts the
					// reply.
					JSONObject object = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					Toast.makeText(context, object.optString("message"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 2) {
				JSONObject object;
				try {
					object = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					// On code "0" a local comment is built from the shared fields and the current
					// input, appended to the post at index and shown; comid stays empty because
					// the server's id is not read. The text is URL-encoded to match the decoding
					// in CommentAdapter.
					if (object.optString("code").equals("0")) {
						CommentModle item = new CommentModle();
						item.setComid("");
						item.setOriginid(originid);
						item.setRepliedUser(repliedUser);
						try {
							item.setReplyInfo(URLEncoder.encode(tv_input.getText().toString(), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						item.setReplyUser(username);
						item.setRespondid(AppTools.getLoginId());
						cmlist.get(index).addChildrenItem(item);
						notifyDataSetChanged();
						tv_input.setText("");
					}
					AppTools.showToast(context, object.optString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == 3) {

				JSONObject object;
				try {

					object = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					if (object.optString("code").equals("0")) {
						// The bounds check skips removal if index no longer fits the list, e.g.
						// after the list shrank.
						if (index < cmlist.size()) {
							cmlist.remove(index);
							notifyDataSetChanged();
						}
					}
					Toast.makeText(context, object.optString("message"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == 4) {

				// msg.obj carries the report_dynid given to praiseThread type 4.
				String typeid = (String) msg.obj;
				dialogDismiss();
				Intent intent = new Intent(context, ReportActivity.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("ritemid", "2");
				context.startActivity(intent);

			}

		}
	};

	/**
	 * Joins the post's praise names with commas, skipping blank names and the placeholder; e.g.
	 * ["A", "", "B"] gives "A,B". The trailing comma is dropped, and no names gives "".
	 */
	public String getPraise(int index) {

		StringBuffer buffer = new StringBuffer();
		String praiseinfo = "";
		if (cmlist.get(index).getList_praise().size() >= 0) {
			for (int i = 0; i < cmlist.get(index).getList_praise().size(); i++) {
				String data = cmlist.get(index).getList_praise().get(i);
				if (!AppTools.isEmptyString(data) && !"未填写".equals(data)) {
					buffer.append(data + ",");
				}
			}
			if (buffer.length() > 1) {
				praiseinfo = "" + buffer.deleteCharAt(buffer.length() - 1);
			}
		}

		return praiseinfo;
	}

	/**
	 * Replaces a plain URLSpan so link taps are logged and passed to urlSpanType.
	 */
	private class JayceSpan extends ClickableSpan {

		private String mSpan;

		JayceSpan(String span) {
			mSpan = span;
		}

		@Override public void onClick(View widget) {
			Log.e("jayce", "span:" + mSpan);
			urlSpanType(mSpan);
		}
	}

	/**
	 * Empty input is ignored. "tel:" links open the dialer with the number filled in; http and
	 * https links open through IntentUtil only when the context is an Activity. Any other scheme
	 * does nothing.
	 */
	private void urlSpanType(String spancontent) {

		if (AppTools.isEmpty(spancontent)) {
			return;
		}

		if (spancontent.startsWith("tel:")) {
			Uri uri = Uri.parse(spancontent);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(it);
		} else if (spancontent.startsWith("http://") || spancontent.startsWith("https://")) {
			if (context instanceof Activity) {
				IntentUtil.loadUrl((Activity) context, spancontent);
			}
		}
	}

}
