/*
 * Shows the user's car details and starts the car verification flow. The Intent extra "state"
 * chooses the mode: 1 makes the plate and colour fields non-focusable, labels the row "已认证" and
 * loads the stored car through MyCarTask. Any other value enables the brand picker and the
 * verification row instead. The brand comes back from SelectCarBrandActivity through
 * onActivityResult, and the verification row checks all three fields before passing them as a
 * CarBean to CarAuthenticationActivity.
 */
package com.normelin.royal.baidu.carlive;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.carlive.CarBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车辆页面
 *
 */
public class MyCarActivity extends BaseActivity {

	private LoadingDialog loading;

	/**
	 * Matched in onActivityResult to recognise the brand picker's result.
	 */
	public final static int requestCode_to_selectcarbrand = 1; // 选择车品牌请求码

	/**
	 * Defaults to -1 when the extra is absent; any value other than 1 is handled as the editable
	 * mode.
	 */
	private int state = -1;

	/**
	 * Last brand returned by the picker, which is also copied into tv_carbrand.
	 */
	private String carbrand;

	// view
	private TopView topbar;
	private EditText et_linumber;
	private EditText et_carcolor;
	private LinearLayout layout_carbrand;
	private LinearLayout layout_renzheng;

	// view
	private TextView tv_carbrand;
	private TextView tv_renzheng;
	private CarBean carBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpooling_mycar);
		state = getIntent().getIntExtra("state", -1);
		initView();
	}

	private void initView() {
		topbar = (TopView) this.findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("我的车辆信息");

		et_linumber = (EditText) this.findViewById(R.id.et_linumber);
		et_carcolor = (EditText) this.findViewById(R.id.et_carcolor);
		layout_carbrand = (LinearLayout) this.findViewById(R.id.layout_carbrand);
		layout_renzheng = (LinearLayout) this.findViewById(R.id.layout_renzheng);
		tv_carbrand = (TextView) this.findViewById(R.id.tv_carbrand);
		tv_renzheng = (TextView) this.findViewById(R.id.tv_renzheng);

		loading = new LoadingDialog(this, null);

		// In state 1 the brand and verification rows get no click listener, so tapping them does
		// nothing.
		if (state == 1) {
			// Non-focusable fields take no typing, so the loaded values can only be viewed.
			et_linumber.setFocusable(false);
			et_carcolor.setFocusable(false);
			tv_renzheng.setText("已认证");
			getDataAPI();
		} else {
			layout_carbrand.setOnClickListener(viewOnClick);
			layout_renzheng.setOnClickListener(viewOnClick);
		}
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == topbar.getIv_left().getId()) {
				finish();
			}

			switch (v.getId()) {
			case R.id.layout_carbrand:
				startActivityForResult(new Intent(MyCarActivity.this, SelectCarBrandActivity.class),
						requestCode_to_selectcarbrand);
				break;
			case R.id.layout_renzheng:
				// Fields are checked in order brand, plate, colour, and only the first empty one
				// is reported; for example, a chosen brand with an empty plate shows "车牌号码不能为空".
				if (AppTools.isEmptyString(tv_carbrand.getText().toString())) {
					AppTools.showToast(MyCarActivity.this, "车品牌不能为空");
				} else if (AppTools.isEmptyString(et_linumber.getText().toString())) {
					AppTools.showToast(MyCarActivity.this, "车牌号码不能为空");
				} else if (AppTools.isEmptyString(et_carcolor.getText().toString())) {
					AppTools.showToast(MyCarActivity.this, "车颜色不能为空");
				} else {
					Intent intent = new Intent(MyCarActivity.this, CarAuthenticationActivity.class);
					CarBean bean = new CarBean();
					bean.setCarbrand(tv_carbrand.getText().toString());
					bean.setLinumber(et_linumber.getText().toString());
					bean.setCarcolor(et_carcolor.getText().toString());
					// This putExtra overload only compiles if CarBean is Serializable or
					// Parcelable.
					intent.putExtra("car", bean);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	private void getDataAPI() {
		new MyCarTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading != null)
			loading.show();
	}

	private class MyCarTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			// Requests the stored car of the logged-in user.
			paramMap.put("userid", AppTools.getLoginId());
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "oneCity.php", "my_car", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null)
				loading.dismiss();
			String s = AppTools.removeUtf8_BOM(result);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(s);
				// A response without "car" leaves the three fields empty; a response that is not
				// JSON is only logged.
				if (!jsonObject.isNull("car")) {
					carBean = new CarBean(jsonObject.optJSONObject("car"));
					if (carBean != null) {
						et_linumber.setText(carBean.getLinumber());
						tv_carbrand.setText(carBean.getCarbrand());
						et_carcolor.setText(carBean.getCarcolor());
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the brand picker's RESULT_OK updates the brand text; a cancelled pick leaves the
		// previous brand showing.
		if (requestCode == requestCode_to_selectcarbrand) {
			if (resultCode == RESULT_OK) {
				carbrand = data.getStringExtra("carbrand");
				tv_carbrand.setText(carbrand);
			}
		}
	}
}
