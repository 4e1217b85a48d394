/*
 * Shows a store's QR code in a dialog and lets the user append a WiFi name and password to build a
 * second, WiFi QR code. The constructor inflates the layout, binds views and starts EncoderTask
 * with ewmHolder.ewm for a single store image and for both pages of a two-page ViewPager. Whether
 * the pager or the single image is visible depends on the value stored under "wifi_store_ewm" in
 * SystemQRCodeSharedPrefer, which the dlg_ewm_clear button writes and the dlg_ewm_generate button
 * reads back to prefill the inputs. Long-pressing any code opens a bottom sheet that saves a
 * screenshot of the dialog.
 */
package com.normelin.royal.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.bean.EwmHolder;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.scan.android.common.EncoderTask;
import com.elsabex.util.MBaseViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.storages.sharedprefer.SystemQRCodeSharedPrefer;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class EWMStoreDialog extends Dialog
		implements View.OnLongClickListener, MBaseBottomDialog.OnMBaseBottomDialogItemOnClick, View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private static final String TAG = "EWMStoreDialog";
	private RelativeLayout rlyt_all;
	private ImageView fistImageView;

	private TextView tv_name, tv_addr;

	private Button ewm_clear, ewm_generate;
	private int screeWith = 400, screeHeight = 400;
	/** 切换二维码 */
	private TextView dlg_change_ewm;
	private RelativeLayout dlg_change_ewm_generate;
	private TextView dlg_ewm_tv_bottom;
	/** 输入WIFI名称 */
	private EditText wifi_username;
	/** 输入WIFI密码 */
	private EditText wifi_userpwd;

	/** 生成拼接之后店铺二维码 */
	private String storeWifiEwm;

	private String wifiUsername;

	private String wifiUserpwd;
	/**
	 * False until a valid input builds a WiFi code; while true, further presses of dlg_ewm_clear
	 * do nothing until dlg_ewm_generate sets it back to false.
	 */
	private boolean ewmTag = false;

	/**
	 * The two pager pages in fixed order: index 0 holds the store code, index 1 the WiFi code.
	 * onPageSelected and the indicator dots rely on that order.
	 */
	private List<View> picList = new ArrayList<View>();
	private ViewPager dlg_ewm_viewpager;
	private LinearLayout item_container_indicator;
	private LinearLayout viewpager_container;
	private EwmAdapter ewmAdapter;
	private RoundedImageView ImgLogo;
	private MBaseBottomDialog saveDilog;
	private ImageView iv_dp_logo;
	private ImageView iv_wifi_logo;
	private ImageView iv_dp;
	private DisplayImageOptions options_circle_avatar = null;
	private ImageView iv_wifi;
	private View view_dp;
	private View view_wifi;
	private ImageView iv_logo;
	private EwmHolder ewmHolder;

	public EWMStoreDialog(Context context, int theme, EwmHolder ewmHolder) {
		super(context, theme);
		// requestWindowFeature has to run before setContentView, which in turn has to run before
		// the findViewById calls in initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_ewm_store);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screeWith = windowManager.getDefaultDisplay().getWidth();
		screeHeight = windowManager.getDefaultDisplay().getHeight();
		this.ewmHolder = ewmHolder;

		// With no holder the dialog keeps its bare layout: no views are bound, no listeners are
		// set and no codes are drawn.
		if (ewmHolder == null) {
			return;
		}
		initOptions();
		initView();
		setLocation();
		initEvent();
	}

	private void initOptions() {
		options_circle_avatar = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_circle_image_load_def)
				.showImageForEmptyUri(R.drawable.app_circle_image_load_def)
				.showImageOnFail(R.drawable.app_circle_image_load_def).cacheInMemory(true).cacheOnDisk(true)
				.build();
	}

	public void initEvent() {
		ewm_clear.setOnClickListener(this);
		ewm_generate.setOnClickListener(this);
		fistImageView.setOnLongClickListener(this);
		view_dp.setOnLongClickListener(this);
		view_wifi.setOnLongClickListener(this);
	}

	public void initView() {
		// Creates saveDilog, which onLongClick shows.
		initBottomDialig();
		ImgLogo = (RoundedImageView) findViewById(R.id.iv_head);
		rlyt_all = (RelativeLayout) findViewById(R.id.dlg_ewm_rlyt_all);
		fistImageView = (ImageView) findViewById(R.id.main_qr_image_view_dianpu);
		tv_name = (TextView) findViewById(R.id.dlg_ewm_name);
		tv_addr = (TextView) findViewById(R.id.dlg_ewm_addr);
		ewm_clear = (Button) findViewById(R.id.dlg_ewm_clear);
		ewm_generate = (Button) findViewById(R.id.dlg_ewm_generate);
		ewm_generate.setText("生成WIFI二维码");
		wifi_username = (EditText) findViewById(R.id.wifi_user_name);
		wifi_userpwd = (EditText) findViewById(R.id.wifi_user_pwd);

		dlg_change_ewm = (TextView) findViewById(R.id.dlg_change_ewm);
		dlg_change_ewm_generate = (RelativeLayout) findViewById(R.id.dlg_change_ewm_generate);

		dlg_ewm_tv_bottom = (TextView) findViewById(R.id.dlg_ewm_tv_bottom);

		item_container_indicator = (LinearLayout) findViewById(R.id.item_container_indicator);
		viewpager_container = (LinearLayout) findViewById(R.id.viewpager_container);

		view_dp = getLayoutInflater().inflate(R.layout.dlg_container_dianpu, null);
		iv_dp = (ImageView) view_dp.findViewById(R.id.main_dp_image_view);
		iv_dp_logo = (ImageView) view_dp.findViewById(R.id.dlg_dp_iv_logo);
		// Both pages start with the plain store code; the WiFi page is redrawn with the extended
		// code further down when the stored-value check holds.
		new EncoderTask(iv_dp).execute(ewmHolder.ewm);
		ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, iv_dp_logo,
				ImageLoaderConfig.initDisplayOptions(9));
		picList.add(view_dp);

		view_wifi = getLayoutInflater().inflate(R.layout.dlg_container_ewm, null);
		iv_wifi = (ImageView) view_wifi.findViewById(R.id.main_wifi_image_view);
		iv_wifi_logo = (ImageView) view_wifi.findViewById(R.id.dlg_wifi_iv_logo);
		new EncoderTask(iv_wifi).execute(ewmHolder.ewm);
		ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, iv_wifi_logo,
				ImageLoaderConfig.initDisplayOptions(9));
		picList.add(view_wifi);

		// fistImageView shows the same store code outside the pager; it and iv_logo are visible
		// whenever the pager is hidden.
		new EncoderTask(fistImageView).execute(ewmHolder.ewm);

		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		iv_logo.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, iv_logo, ImageLoaderConfig.initDisplayOptions(9));

		dlg_ewm_viewpager = (ViewPager) findViewById(R.id.dlg_ewm_viewpager);
		ewmAdapter = new EwmAdapter();
		dlg_ewm_viewpager.setAdapter(ewmAdapter);

		// One dot per page with the first one selected; width, height and margins are 6dp
		// converted to pixels. onPageSelected later finds these dots by child index.
		for (int i = 0; i < picList.size(); i++) {
			ImageView indicator = new ImageView(getContext());
			indicator.setImageResource(R.drawable.icon_dot_normal);
			if (i == 0) {
				indicator.setImageResource(R.drawable.home_page_dot_select);
			}
			int indicatorWidth = AppTools.dip2px(getContext(), 6);
			int indicatorHeight = AppTools.dip2px(getContext(), 6);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
			layoutParams.leftMargin = AppTools.dip2px(getContext(), 6);
			layoutParams.bottomMargin = AppTools.dip2px(getContext(), 6);
			item_container_indicator.addView(indicator, layoutParams);
		}

		if (picList.size() > 1) {
			item_container_indicator.setVisibility(View.VISIBLE);
		} else {
			item_container_indicator.setVisibility(View.INVISIBLE);
		}

		dlg_ewm_viewpager.setOnPageChangeListener(this);

		String storename = ewmHolder.name;
		// A name that AppTools.isEmptyString reports as empty is replaced with "" before it goes
		// to setTextWithHtml.
		if (AppTools.isEmptyString(storename)) {
			storename = "";
		}
		HtmlUtil.setTextWithHtml(tv_name, storename);

		dlg_change_ewm.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, ImgLogo, options_circle_avatar);

		// The stored value must contain '?'. Without a WiFi suffix the last '=' part is used. For example,
		// "x?t=store&userid=42&ssid=A&password=B" splits into [t, store&userid, 42&ssid, A&password, B],
		// and index length-3 gives "42&ssid", which becomes "42".
		String wifiStoreEmail = SystemQRCodeSharedPrefer.getInstance().getString("wifi_store_ewm", ewmHolder.ewm);
		String[] wifiStoreEmailArray = wifiStoreEmail.split("[?]");
		String[] wifiStoreEmailSplit = wifiStoreEmailArray[1].split("=");
		String s_usr = wifiStoreEmailSplit.length > 4
				? wifiStoreEmailSplit[wifiStoreEmailSplit.length - 3].split("&")[0]
				: wifiStoreEmailSplit[wifiStoreEmailSplit.length - 1];

		// 成功把wifi用户和密码拼接之后，二维码重新生成。
		if (!ewmHolder.ewm.equals(wifiStoreEmail) && iv_wifi != null && s_usr.equals(ewmHolder.storeUserId)) {
			new EncoderTask(iv_wifi).execute(wifiStoreEmail);
			viewpager_container.setVisibility(View.VISIBLE);
			fistImageView.setVisibility(View.GONE);
			iv_logo.setVisibility(View.GONE);
			dlg_change_ewm.setText("WIFI二维码");
			ewm_generate.setText("修改WIFI二维码");
			dlg_ewm_tv_bottom.setText(R.string.sweep_ewm_wifi);
			dlg_ewm_viewpager.setCurrentItem(1);
		} else {
			viewpager_container.setVisibility(View.GONE);
			fistImageView.setVisibility(View.VISIBLE);
			iv_logo.setVisibility(View.VISIBLE);
			ewm_generate.setText("生成WIFI二维码");

			dlg_change_ewm.setText("店铺二维码");
			dlg_ewm_tv_bottom.setText(R.string.sweep_ewm_associator);
		}

	}

	public void setLocation() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		lp.alpha = 1.0f;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		// A touch outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
	}

	@Override
	public boolean onLongClick(View v) {
		// All three code views open the same save sheet; returning false reports the long click as
		// not consumed.
		if (v == view_dp) {
			saveDilog.show();
		} else if (v == view_wifi) {
			saveDilog.show();
		} else if (v == fistImageView) {
			saveDilog.show();
		}
		return false;
	}

	private void initBottomDialig() {
		saveDilog = new MBaseBottomDialog(getContext());
		saveDilog.addItemView("保存二维码到手机");
		saveDilog.setOnMBaseBottomDialogItemOnClick(this);
	}

	@Override
	public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dlg) {
		// Whichever item is tapped, the area rlyt_all is captured; a non-empty result is shown in
		// the toast after the "saved to" text.
		String ss = MBaseViewUtils.viewScreenshot(rlyt_all);
		if (!TextUtils.isEmpty(ss)) {
			AppTools.showToast(getContext(), "已保存至" + ss);
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// Builds and stores the WiFi code from the two inputs; both trimmed fields must be
		// non-empty.
		if (vId == R.id.dlg_ewm_clear) {
			wifiUsername = wifi_username.getText().toString().trim();
			wifiUserpwd = wifi_userpwd.getText().toString().trim();

			if (AppTools.isEmptyString(wifiUsername) || AppTools.isEmptyString(wifiUserpwd)) {
				ToastUtil.show(getContext(), "请先输入WIFI账号或者密码");
				return;
			}

			// The length is taken from the EditText's text as typed, not the trimmed copy; a
			// password "abc" is rejected here.
			if (wifi_userpwd.length() < 8) {
				ToastUtil.show(getContext(), "wifi密码的长度不能低于8位数");
				return;
			}
			if (!ewmTag) {
				// Appends the credentials to the store code: "s?a=1&uid=7" with name N and
				// password P becomes "s?a=1&uid=7&ssid=N&password=P". The full code, the name and
				// the password are each saved under their own key so the generate branch can
				// prefill them.
				storeWifiEwm = ewmHolder.ewm + "&ssid=" + wifiUsername + "&password=" + wifiUserpwd;
				SystemQRCodeSharedPrefer.getInstance().setString("wifi_store_ewm", storeWifiEwm);
				SystemQRCodeSharedPrefer.getInstance().setString("wifi_store_ewm_name", wifiUsername);
				SystemQRCodeSharedPrefer.getInstance().setString("wifi_store_ewm_pwd", wifiUserpwd);
				// Redraws only the WiFi page; the store page and fistImageView keep the plain
				// code, and the pager moves to page 1 below.
				new EncoderTask(iv_wifi).execute(storeWifiEwm);

				dlg_change_ewm.setVisibility(View.VISIBLE);
				dlg_change_ewm_generate.setVisibility(View.GONE);
				ewm_generate.setText("修改WIFI二维码");
				ewm_generate.setVisibility(View.VISIBLE);

				viewpager_container.setVisibility(View.VISIBLE);
				fistImageView.setVisibility(View.GONE);
				iv_logo.setVisibility(View.GONE);

				dlg_ewm_tv_bottom.setText(R.string.sweep_ewm_wifi);
				dlg_ewm_viewpager.setCurrentItem(1);
				ewmTag = true;
			}
		} else if (vId == R.id.dlg_ewm_generate) {
			// Parses the stored code the same way as initView: "s?a=1&uid=7&ssid=N&password=P"
			// splits on '=' into five pieces, and piece 2, "7&ssid", cut at '&' yields "7".
			String wifiStoreEmail = SystemQRCodeSharedPrefer.getInstance().getString("wifi_store_ewm",
					ewmHolder.ewm);
			String[] wifiStoreEmailArray = wifiStoreEmail.split("[?]");
			String[] wifiStoreEmailSplit = wifiStoreEmailArray[1].split("=");
			String s_usr;
			if (wifiStoreEmailSplit.length > 4) {
				s_usr = wifiStoreEmailSplit[wifiStoreEmailSplit.length - 3].split("&")[0];
			} else {
				s_usr = wifiStoreEmailSplit[wifiStoreEmailSplit.length - 1];
			}

			String has_wifi_name = SystemQRCodeSharedPrefer.getInstance().getString("wifi_store_ewm_name", "");
			String has_wifi_pwd = SystemQRCodeSharedPrefer.getInstance().getString("wifi_store_ewm_pwd", "");
			// The inputs are prefilled, with the cursor at the end, only when a name and password
			// were saved and the stored code's user part equals this store's storeUserId;
			// otherwise both are cleared.
			if (AppTools.isEmptyString(has_wifi_name) || AppTools.isEmptyString(has_wifi_pwd)
					|| !s_usr.equals(ewmHolder.storeUserId)) {
				wifi_username.setText("");
				wifi_userpwd.setText("");
			} else {
				wifi_username.setText(has_wifi_name);
				wifi_userpwd.setText(has_wifi_pwd);
				wifi_username.setSelection(has_wifi_name.length());
				wifi_userpwd.setSelection(has_wifi_pwd.length());
			}
			// Switches to input mode: the input panel replaces the code label and the generate
			// button, and the single store code replaces the pager.
			dlg_change_ewm.setVisibility(View.GONE);
			dlg_change_ewm_generate.setVisibility(View.VISIBLE);
			ewm_generate.setVisibility(View.GONE);

			viewpager_container.setVisibility(View.GONE);
			fistImageView.setVisibility(View.VISIBLE);
			iv_logo.setVisibility(View.VISIBLE);
			new EncoderTask(fistImageView).execute(ewmHolder.ewm);
			ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, iv_logo,
					ImageLoaderConfig.initDisplayOptions(9));
			// Lets the next valid press of dlg_ewm_clear build a new WiFi code.
			ewmTag = false;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Expects one indicator child per page, as added in initView; each dot is reset and only
		// the selected one is highlighted.
		for (int i = 0; i < picList.size(); i++) {
			ImageView indicator = (ImageView) item_container_indicator.getChildAt(i);
			indicator.setImageResource(R.drawable.icon_dot_normal);
			if (position == i) {
				indicator.setImageResource(R.drawable.home_page_dot_select);
			}
		}

		// Page 0 is the store code and every other page the WiFi code, matching the order of
		// picList.
		if (position == 0) {
			dlg_change_ewm.setText("店铺二维码");
			dlg_ewm_tv_bottom.setText(R.string.sweep_ewm_associator);
		} else {
			dlg_change_ewm.setText("WIFI二维码");
			dlg_ewm_tv_bottom.setText(R.string.sweep_ewm_wifi);
		}
	}

	/**
	 * Serves the prebuilt pages from picList instead of inflating new ones, so a page removed by
	 * destroyItem and shown again keeps its drawn code.
	 */
	class EwmAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return picList != null ? picList.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = picList.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The object returned by instantiateItem is the page view itself, so an identity
			// comparison is enough.
			return view == object;
		}
	}
}
