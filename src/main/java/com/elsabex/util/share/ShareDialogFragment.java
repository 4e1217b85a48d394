/*
 * Shows a bottom sheet of share targets and sends one share when a row is tapped. A tap first
 * closes the dialog. It then asks the InitShareData callback to load content into the ShareUtil
 * singleton for the current activity, and then calls the matching ShareUtil share method. The two
 * Woxin rows need a logged-in user and open app screens instead of ShareUtil. The copy row puts
 * the link on the clipboard. setData builds the callback from a ShareModel. The callback must be
 * set, and setShowWoxin called, before the dialog is shown, because onCreateView reads isShowWoxin
 * once.
 */
package com.elsabex.util.share;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.alrevex.utils.ClipBordUtil;

/**
 * The fragment is its own click listener for every row and for the cancel text, so onClick tells
 * them apart by view id.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {
	public static final String TAG=ShareDialogFragment.class.getName();
    private View dialogView;
    /**
     * Read only in onCreateView, so changing it after the view is built has no effect until the
     * view is inflated again.
     */
    public boolean isShowWoxin=false;

    public void setShowWoxin(boolean isShowWoxin) {
		this.isShowWoxin = isShowWoxin;
	}    
    /**
     * Supplies the share content on each tap; while it is null, every tap only closes the dialog
     * and logs a message.
     */
    private InitShareData initShareData;
    public InitShareData getInitShareData() {
		return initShareData;
	}

	public void setInitShareData(InitShareData initShareData) {
		this.initShareData = initShareData;
	}

	/**
	 * The style is set in the constructor so that it is in place before the dialog is created.
	 */
	public ShareDialogFragment() {
        /**
         * 设置DialogFragment的样式，必须得写，这个样式控制了背景、标题栏
         */
        setStyle(DialogFragment.STYLE_NORMAL,R.style.mbasebottomdialog_style);
    }
    
	public static ShareDialogFragment newInstance( ) {
        return new ShareDialogFragment();
    }
    
    
    @Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
        dialogView=LayoutInflater.from(getActivity()).inflate(R.layout.share_layout, container,  false);
        LinearLayout view_sinaweibo= (LinearLayout) dialogView.findViewById(R.id.view_sinaweibo);
        LinearLayout view_wechat= (LinearLayout) dialogView.findViewById(R.id.view_wechat);
        LinearLayout view_wechatmoments= (LinearLayout) dialogView.findViewById(R.id.view_wechatmoments);
        LinearLayout view_qq= (LinearLayout) dialogView.findViewById(R.id.view_qq);
        LinearLayout view_qzone= (LinearLayout) dialogView.findViewById(R.id.view_qzone);
        LinearLayout view_woxin= (LinearLayout) dialogView.findViewById(R.id.view_woxin);
        LinearLayout view_woxin_hy= (LinearLayout) dialogView.findViewById(R.id.view_woxin_hy);
        LinearLayout view_copy= (LinearLayout) dialogView.findViewById(R.id.view_copy);
        TextView tv_cancel= (TextView) dialogView.findViewById(R.id.tv_cancel);
        
        view_sinaweibo.setOnClickListener(this);
        view_wechat.setOnClickListener(this);
        view_wechatmoments.setOnClickListener(this);
        view_qq.setOnClickListener(this);
        view_qzone.setOnClickListener(this);
        view_woxin.setOnClickListener(this);
        view_woxin_hy.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        view_copy.setOnClickListener(this);   
        // Only the view_woxin_hy row depends on the flag; the view_woxin row is always shown.
        if (isShowWoxin) {
			view_woxin_hy.setVisibility(View.VISIBLE);
		}else {
	        view_woxin_hy.setVisibility(View.GONE);
		}
        
        Window win=getDialog().getWindow();
        // The params are read here and written back after the gravity and background calls.
        WindowManager.LayoutParams params=win.getAttributes();
        
        //定义dialog的位置，这里是底部并靠左右
        win.setGravity(Gravity.BOTTOM|Gravity.LEFT|Gravity.RIGHT);
      
        //透明背景
        win.setBackgroundDrawableResource(R.drawable.touming);
        win.setBackgroundDrawable(new BitmapDrawable());
        win.setAttributes(params);
        
        //设置点击外部区域关闭
        getDialog().setCanceledOnTouchOutside(true);
        // Cancelable, so the back key closes the dialog as well as an outside touch.
        getDialog().setCancelable(true);
        
		return dialogView;
	} 
	
	@Override
	public void onClick(View v) {
		// Taps that arrive after the fragment is detached or while the activity is finishing are
		// ignored, because every target below needs getActivity().
		if(isDetached() || getActivity()==null || getActivity().isFinishing()){
			return;
		}
		// The dialog is closed before dispatch, so it closes even when no callback is set or the
		// target opens another screen.
		dismiss();
		if (initShareData==null) {
			Logger.d("------分享出错，记得设置initShareData回调监听：dialog.setInitShareData(this)-----");
			return;
		}
		// The cancel view's id matches none of these branches, so it only closes the dialog.
		int id = v.getId();
		if (id == R.id.view_sinaweibo) {
			sinaOnClick( v);
		} else if (id == R.id.view_wechat) {
			wechatOnClick( v);
		} else if (id == R.id.view_wechatmoments) {
			wechatMomentsOnClick(v);
		} else if (id == R.id.view_qq) {
			qqOnClick( v);
		} else if (id == R.id.view_qzone) {
			qzoneOnClick( v);
		} else if (id == R.id.view_woxin) {
			woxinMomentsOnClick( v);
		} else if (id == R.id.view_woxin_hy) {
			woxinOnClick( v);
		} else if (id == R.id.view_copy) {
			copyOnClick(v);
		}
		// tv_cancel：只关闭对话框
	}

	/**复制链接*/
	private void copyOnClick(View v) {
		initShareData.initCopy();
	}

	/**
	 * Order matters: the init call stages title, link and image in ShareUtil, and the share_ call
	 * that follows sends what was staged.
	 */
	private void sinaOnClick(View v) {
		initShareData.initSina(this);
		ShareUtil.getInstance(getActivity()).share_sina();
	}

	private void wechatOnClick(View v) {
		initShareData.initWechat(this);
		ShareUtil.getInstance(getActivity()).share_wechat();  
	}

	private void wechatMomentsOnClick(View v) {
		initShareData.initWechatMoments(this);
		ShareUtil.getInstance(getActivity()).share_wechatMoments();
	}

	private void qqOnClick(View v) {
		initShareData.initQQ(this);
		ShareUtil.getInstance(getActivity()).share_qq();  
	}

	private void qzoneOnClick(View v) {
		initShareData.initQzone(this);
        ShareUtil.getInstance(getActivity()).share_qzone();
	}

	private void woxinMomentsOnClick(View v) {
		// If the user is not logged in, this opens the login screen instead, and nothing is shared
		// after login.
		if(AppTools.isLogin()){
			initShareData.initWoxinMoments(this);
	    }else{
	    	ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
	    }
	}

	private void woxinOnClick(View v) {
		if(AppTools.isLogin()){
			initShareData.initWoxin(this);
	    }else{
	    	ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
	    }
	}

	//设置分享数据
	public void setData(final ShareModel shareModel){
			setInitShareData(new InitShareData() {
				@Override
				public void initWechatMoments(ShareDialogFragment dialog) {
					dialog.initWechatMoments(shareModel.getTitle(), shareModel.getLink(), shareModel.getContent(), shareModel.getImageUrl());
				}
				
				@Override
				public void initWechat(ShareDialogFragment dialog) {
					dialog.initWechat(shareModel.getTitle(), shareModel.getLink(), shareModel.getContent(), shareModel.getImageUrl());
				}
				
				@Override
				public void initWoxinMoments(ShareDialogFragment dialog) {
					// For a title "A" and link "L", the post text is "A", a newline, then "链接：L".
					String content = shareModel.getTitle()+"\n链接："+shareModel.getLink();
 	    	    	Intent intent =new Intent(getActivity(),ReleaseTalkActivity.class);
 	     			// An image URL starting with "http" counts as remote and is sent as an empty
 	     			// file_path; any other value is passed on as a local path. The image URL must
 	     			// be non-null here.
 	     			if(shareModel.getImageUrl().startsWith("http")){
 	     				intent.putExtra("file_path", "");
 	     			}else{
 	     				intent.putExtra("file_path", shareModel.getImageUrl());
 	     			}
 	     			intent.putExtra("contentStr", content);
 	     			intent.putExtra("ShareModelKey", shareModel);
 	     			getActivity().startActivity(intent);
				}
				@Override
				public void initWoxin(ShareDialogFragment dialog) {
 	     			ChatUrlBean urlBean=new ChatUrlBean(shareModel.getLink(), shareModel.getImageUrl(), shareModel.getTitle(), shareModel.getContent(), shareModel.getMoney());
 	     			Intent intent=Mine_activity_FriendsActivity.obtainIntent(getActivity(),null,urlBean);
 	     			getActivity().startActivity(intent);
				}
				@Override
				public void initSina(ShareDialogFragment dialog) {
					// This target gets title and link joined with no separator as one text, plus
					// the image URL on its own.
					dialog.initSina(shareModel.getTitle()+shareModel.getLink(),shareModel.getImageUrl());
				}
				@Override
				public void initQzone(ShareDialogFragment dialog) {
					dialog.initQzone(shareModel.getTitle(), shareModel.getLink(), shareModel.getContent(), shareModel.getImageUrl());
				}
				
				@Override
				public void initQQ(ShareDialogFragment dialog) {
					dialog.initQQ(shareModel.getTitle(), shareModel.getLink(), shareModel.getContent(), shareModel.getImageUrl());
				}

				@Override
				public void initCopy() {
					// No dialog argument is passed in, so the outer fragment's activity is used as
					// the clipboard context.
					ClipBordUtil.copyToClipBord(ShareDialogFragment.this.getActivity(), shareModel.getLink()); 
					ToastUtil.show("链接已复制到剪切板");
				}
			});
	}

	
	/**
	 * Each method is called at most once per tap, after the dialog has closed. Implementations
	 * usually call back into the fragment's public init methods to stage content in ShareUtil.
	 */
	public interface InitShareData{
		
		public void initSina(ShareDialogFragment dialog);

		public void initQzone(ShareDialogFragment dialog);

		public void initQQ(ShareDialogFragment dialog);

		public void initWoxinMoments(ShareDialogFragment dialog);

		public void initWoxin(ShareDialogFragment dialog);

		public void initWechat(ShareDialogFragment dialog);

		public void initWechatMoments(ShareDialogFragment dialog);

		public void initCopy();
		
	}
	
	/**
	 * These public helpers only stage content in the ShareUtil instance for the current activity;
	 * the share_ call in the click handler sends it.
	 */
	public void initSina(String text,String pictureUrl) {
		ShareUtil.getInstance(getActivity()).initSina(text, pictureUrl);
	}
	public void initWechat(String title,String link,String content,String imgUrl) {
		ShareUtil.getInstance(getActivity()).initWechat(title, link, content, imgUrl);
	}
	/**
	 * Stages content through the same ShareUtil.initWechat as the chat target; only the later
	 * share_wechatMoments call differs.
	 */
	public void initWechatMoments(String title,String link,String content,String imgUrl) {
		ShareUtil.getInstance(getActivity()).initWechat(title, link, content, imgUrl);
	}
	public void initQQ(String title,String link,String content,String imgUrl) {
		ShareUtil.getInstance(getActivity()).initQQ(title,link,content,imgUrl);
	}
	public void initQzone(String title,String link,String content,String imgUrl) {
		ShareUtil.getInstance(getActivity()).initQzone(title,link,content,imgUrl);
	}
}
