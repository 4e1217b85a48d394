/*
 * Shows a full-width list of customer entries built from the given list and ChatUrlBean. The
 * constructor inflates the layout, creates the adapter with this dialog as its click callback,
 * wires the list and the cancel button, and sets up the window. It does not show the dialog.
 * Tapping cancel, tapping any row, calling dialogDismiss from the adapter or touching outside the
 * dialog all close it.
 */
package com.normelin.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.adapter.custom.CustomWoXinAdapter;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.WoLianCustomBean;

import java.util.List;

public class WoLianCustomerSelDialog extends Dialog implements
		android.view.View.OnClickListener, CustomWoXinAdapter.click {
	private boolean isExistNavigationBar;
	private int screenHeight, navigationBarHeight;
	private Context context;
	private TextView tvCancel;
	private List<WoLianCustomBean> list;
	private CustomWoXinAdapter adapter;
	private ListView customlist;

	public WoLianCustomerSelDialog(Context context,
			List<WoLianCustomBean> list, ChatUrlBean bean) {
		super(context, R.style.Translucent_NoTitle);
		this.context = context;
		this.list = list;
		setContentView(R.layout.dlg_sel_wolian_customer);
		// The dialog passes itself as the adapter's click callback, which is how the adapter
		// reaches dialogDismiss. The adapter is created before initView, which attaches it.
		adapter = new CustomWoXinAdapter(this.context, this.list, this,bean);
		initView();
		// The context must be a FragmentActivity, since initWindow casts it to one.
		initWindow(context);
	}

	public void initView() {
		customlist = (ListView) findViewById(R.id.customlist);
		tvCancel = (TextView) findViewById(R.id.cancel);
		tvCancel.setOnClickListener(this);
		customlist.setAdapter(adapter);
		customlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A row tap only closes the dialog; this class does not report which row was
				// tapped.
				dismiss();
			}
		});
	}

	public void initWindow(Context context) {
		isExistNavigationBar = AppTools.checkDeviceHasNavigationBar(context);
		screenHeight = AppTools.getScreenHeight((FragmentActivity) context);
		navigationBarHeight = AppTools
				.getNavigationBarHeight((FragmentActivity) context);
		if (isExistNavigationBar) {
			screenHeight = screenHeight + navigationBarHeight;
		}
		Window window = this.getWindow();
		// Applies the menu animation style to the window's enter and exit.
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.x = 0;
		wlp.y = AppTools.getScreenWidth((Activity) context);
		wlp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		this.onWindowAttributesChanged(wlp);
		// Unlike the other dialogs here, touching outside this one dismisses it.
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancel) {
			dismiss();
		}
	}

	/**
	 * Called by CustomWoXinAdapter through its click interface to close the dialog.
	 */
	@Override
	public void dialogDismiss() {
		this.dismiss();
	}
}
