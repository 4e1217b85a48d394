/*
 * Loads the list of professions from the server once the screen opens and shows it in a list.
 * Tapping a row stores that profession as the single value under the key "profession" and saves at
 * once through the base class. The `profession` field is shared between the click handler, which
 * writes it, and the save-success listener, which returns it to the caller as "content".
 * `onCreate` sets the user id and registers the key and listener in `initView` before it fires the
 * request.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.PersonInfoBaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class PinfoSelectProfessionActivity extends PersonInfoBaseActivity {

	private ListView lv_professions;
	private List<Profession> professions;
	/**
	 * Last tapped profession name. It starts empty and is read later by the save-success listener,
	 * so it must be set before `save()` runs.
	 */
	private String profession="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinfoselectprofession);
		// The user id from the "userid" extra goes to the base class before any save can happen.
		setUserId(getIntent().getStringExtra("userid"));
		initView();
		getProfession();
	}

	private void initView() {
		setTitle("职业");
		lv_professions = (ListView) findViewById(R.id.lv_professions);
		lv_professions
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id1) {
						// Positions past the end of the loaded list are ignored rather than
						// indexed.
						if (position < getProfessions().size()) {
							// Clearing first keeps exactly one value paired with the single
							// "profession" key. Tapping row 2 leaves values as just that row's
							// name.
							getValues().clear();
							profession = getProfessions().get(position).profession;
							getValues().add(profession);
							// The base class is marked changed and asked to save right away, so a
							// tap is the whole confirmation step.
							setChanged(true);
							save();
						}
					}
				});
		// Registered once here. Its index lines up with the one value written on each tap.
		getKeys().add("profession");
		setOnSaveSuccessListener(new OnSaveSuccessListener() {
			
			@Override
			public void onSuccess(Intent data) {
				// The base class may pass no Intent. In that case "content" is not set, but the
				// result is still RESULT_OK.
				if (data != null) {
					data.putExtra("content", profession);
				}
				setResult(RESULT_OK, data);
			}
		});
	}
	

	private void getProfession() {
		// The dialog is shown before the request and hidden again in both callbacks.
		showLoadingDialog(true);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The only post parameters are the ones `Util.generateKey` puts into this map.
		Util.generateKey(hashMap);
		OkHttpClientManager.postAsyn((UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Index/getProfession"),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						// On failure only the dialog is hidden; the list stays empty and has no
						// adapter.
						showLoadingDialog(false);
					}

					@Override
					public void onResponse(String response) {
						showLoadingDialog(false);
						Gson gson = new Gson();
						try {
							// The reply is a JSON object: "meta" is decoded with Gson from its
							// string form, and "body" is decoded only when meta's code is 200.
							JSONObject jsonObject = new JSONObject(response);
							ResponMetaBean meta = gson.fromJson(
									jsonObject.optString("meta"),
									ResponMetaBean.class);
							if (meta != null) {
								if (meta.getCode().intValue() == 200) {
									// This local variable shadows the field, so the rows are
									// appended through `getProfessions()`, not assigned.
									List<Profession> professions = new GsonBuilder()
											.serializeNulls()
											.create()
											.fromJson(jsonObject.optString("body"),
													new TypeToken<ArrayList<Profession>>() {
													}.getType());
									if (professions != null) {
										// Rows are appended, not replaced; the request is made
										// once, from `onCreate`.
										getProfessions().addAll(professions);
										// The adapter is attached only after data arrives and
										// reads the shared list on each call.
										lv_professions.setAdapter(new ProfessionAdapter());
									}
								} else {
									AppTools.showToast(PinfoSelectProfessionActivity.this, meta.getDesc());
								}
							}
						} catch (Exception e) {
							// Parse errors are printed and dropped; by this point the dialog is
							// already hidden.
							e.printStackTrace();
						}
					}

				}, hashMap);
	}

	/**
	 * Created on first use, so callers never get null, even before the response.
	 */
	public List<Profession> getProfessions() {
		if (professions == null) {
			professions = new ArrayList<Profession>();
		}
		return professions;
	}

	/**
	 * Filled by Gson from each element of "body", matching the JSON keys category, profession_id
	 * and profession.
	 */
	class Profession {
		public String category;
		public String profession_id;
		public String profession;
	}
	
	class ProfessionAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return getProfessions().size();
		}

		@Override
		public Profession getItem(int position) {
			return getProfessions().get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Profession profession = getItem(position);
			MyHolder myHolder;
			// A new row is inflated once and its two text views are cached in the tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				myHolder = new MyHolder();
				convertView = getLayoutInflater().inflate(R.layout.lv_item_profession, null);
				myHolder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
				myHolder.tv_profession = (TextView) convertView.findViewById(R.id.tv_profession);
				convertView.setTag(myHolder);
			}else{
				myHolder = (MyHolder) convertView.getTag();
			}
			// A null element keeps whatever text the recycled row last showed.
			if (profession!=null) {
				myHolder.tv_category.setText(profession.category);
				myHolder.tv_profession.setText(profession.profession);
			}
			return convertView;
		}
		
		class MyHolder{
			public TextView tv_category;
			public TextView tv_profession;
		}
		
	}
}
