/*
 * Lets the user pick one photo or album from a grid loaded from the server and returns the choice
 * to the caller. initViews reads the "picd" extra and starts a PhotoThread, which posts the
 * request through getGoodsJson off the main thread. The raw reply goes to handler as message 1.
 * The handler parses the "list" array with getlistItems into listitem and only then attaches a
 * SelectPhotoAdapter, because the adapter reads listitem directly. A tap on an image stores picid
 * and tpurl in the activity, and the determine button hands them back in the result extras.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**相册选择界面
 */
public class MineSelectPhotoActivity extends BaseActivity implements View.OnClickListener  {
	
	private GridView gridView;
	private LoadingDialog dialog;
	/**
	 * Rows parsed from the server reply; this stays null until the handler handles message 1,
	 * which is why the adapter is created there and not in initViews.
	 */
	private List<PhotoModle> listitem;
	private Button btn_determine;
	private SelectPhotoAdapter adapter;
	/**
	 * Mode taken from the "picd" extra: the literal "pic" asks for the user's own album list, and
	 * any other value is sent to the server as the album id pcid.
	 */
	private String picd;
	/**
	 * Id of the last tapped item: the album pcid in "pic" mode, the image pimgid otherwise. It
	 * stays null if the user confirms without tapping anything.
	 */
	private String picid;
	/**
	 * Image URL (person_img) of the last tapped item, returned next to picid so the caller can
	 * show a preview.
	 */
	private String tpurl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mineselectphotoactivity);
		initViews();
	}
	
	private void initViews(){
		
		setTitle("请选择");
		
		gridView=(GridView) findViewById(R.id.gv_photo);
		btn_determine=(Button) findViewById(R.id.btn_determine);
		btn_determine.setOnClickListener(this);
		picd=getIntent().getStringExtra("picd");
		
		dialog = new LoadingDialog(this, null);
		// Constructing PhotoThread shows the loading dialog, so this happens on the UI thread;
		// only run() executes on the new thread.
		new Thread(new PhotoThread()).start();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_determine:
			Intent intent=new Intent(this,MineNewPhotoActivity.class);
			Bundle b=new Bundle();
			b.putString("picid", picid);
			b.putString("tpurl", tpurl);
			intent.putExtras(b);
			// The caller reads "picid" and "tpurl" from these extras after checking only that the
			// result is not RESULT_CANCELED.
			this.setResult(123, intent);
			finish();
			
			break;

		default:
			break;
		}
	}

	  
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler()
	 {

	 	@Override
	 	public void handleMessage(Message msg) {
	 		super.handleMessage(msg);
	 		switch (msg.what) {
	 		case 1:
	 			try
	 			{
	 				JSONObject object = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
	 				String photo=object.getString("list");
	 				// getlistItems catches its own JSON errors, so a malformed array gives an
	 				// empty or partial grid rather than an exception here.
	 				listitem=getlistItems(photo);
	                adapter=new SelectPhotoAdapter(MineSelectPhotoActivity.this);
	                gridView.setAdapter(adapter);
	 				dialog.dismiss();
	 			}
	 			catch (JSONException e)
	 			{
	 				e.printStackTrace();
	 				dialog.dismiss();
	 			}
	 		
	 		default:
	 			break;
	 		}
	 	}
	};

	/**
	 * Blocking POST to personcenter.php, so it must run off the main thread. The same "pic" test
	 * as in PhotoThread picks the action, and keyStr is the MD5 the caller computed. The reply is
	 * returned unparsed.
	 */
	public String getGoodsJson(String keyStr){
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		if(picd.equals("pic"))
		{
			params.add(new BasicNameValuePair("action", "personphoto"));
			params.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
			params.add(new BasicNameValuePair("key", keyStr));
		}
		else
		{
			params.add(new BasicNameValuePair("action", "lookpcategory"));
			params.add(new BasicNameValuePair("pcid", picd));
			params.add(new BasicNameValuePair("key", keyStr));
		}
		
		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl+"personcenter.php", params);
	}
	/**
	 * Turns each array element into one PhotoModle; keys that are missing or JSON null leave that
	 * field null. Example: [{"pcid":"5"},{"pimgid":"9"}] gives two models, the first with only
	 * pcid set. If parsing fails partway, the rows read so far are returned.
	 */
	private List<PhotoModle> getlistItems(String jsonstr)
	{
		List<PhotoModle> list=new ArrayList<PhotoModle>();
		
		try
		{
			JSONArray array=new JSONArray(jsonstr);
			
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject object=array.getJSONObject(i);
				
				PhotoModle pm=new PhotoModle();
				
				if (!object.isNull("cover"))
				{
					pm.setCover(object.getString("cover"));
				}
				if (!object.isNull("imginfo"))
				{
					pm.setImginfo(object.getString("imginfo"));
				}
				if (!object.isNull("operatime"))
				{
					pm.setOperatime(object.getString("operatime"));
				}
				if (!object.isNull("pcid"))
				{
					pm.setPcid(object.getString("pcid"));
				}
				if (!object.isNull("person_img"))
				{
					pm.setPerson_img(object.getString("person_img"));
				}
				if (!object.isNull("person_thumb"))
				{
					pm.setPerson_thumb(object.getString("person_thumb"));
				}
				if (!object.isNull("pimgid"))
				{
					pm.setPimgid(object.getString("pimgid"));
				}
				if (!object.isNull("userid"))
				{
					pm.setUserid(object.getString("userid"));
				}
				if (!object.isNull("category_name"))
				{
					pm.setCategory_name(object.getString("category_name"));
				}
			
				list.add(pm);
			}
		}catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return list;
	} 
	/**
	 * One server row, with every field kept as the string the JSON held.
	 */
	class PhotoModle
	{
		private String category_name;
		private String pimgid;
		private String person_thumb;
		private String person_img;
		private String userid;
		private String cover;
		private String pcid;
		private String imginfo;
		private String operatime;
		
		
		public String getCategory_name() {
			return category_name;
		}

		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}

		public String getPimgid() {
			return pimgid;
		}
		
		public void setPimgid(String pimgid) {
			this.pimgid = pimgid;
		}

		public String getPerson_thumb() {
			return person_thumb;
		}

		public void setPerson_thumb(String person_thumb) {
			this.person_thumb = person_thumb;
		}

		public String getPerson_img() {
			return person_img;
		}

		public void setPerson_img(String person_img) {
			this.person_img = person_img;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public String getPcid() {
			return pcid;
		}

		public void setPcid(String pcid) {
			this.pcid = pcid;
		}

		public String getImginfo() {
			return imginfo;
		}

		public void setImginfo(String imginfo) {
			this.imginfo = imginfo;
		}

		public String getOperatime() {
			return operatime;
		}

		public void setOperatime(String operatime) {
			this.operatime = operatime;
		}
	}
	
	/**
	 * Because the constructor shows the dialog, instances must be created on the UI thread.
	 */
	class PhotoThread implements Runnable
	{
		public PhotoThread()
		{
			dialog.show();
		}

		@Override
		public void run()
		{
			// The key is the MD5 of the login id plus a fixed suffix in "pic" mode, or of picd
			// plus the same suffix otherwise. Both branches post the result to handler as what =
			// 1.
			if(picd.equals("pic"))
			{
				String keyStr = MD5.getInstance().getMD5String(AppTools.getLoginId() + "esaafafasfafafsaff");
				String result=getGoodsJson(keyStr);
				
				Message msg = handler.obtainMessage(1, result);
				
				handler.sendMessage(msg);
			}
			else
			{
				String keyStr = MD5.getInstance().getMD5String(picd + "esaafafasfafafsaff");
				String result=getGoodsJson(keyStr);
				
				Message msg = handler.obtainMessage(1, result);
				
				handler.sendMessage(msg);
			}
		}	
	}

	/**
	 * postion holds the selected index (-1 means none), and flag turns true on the first tap, so
	 * at most one cell shows the check mark.
	 */
	class SelectPhotoAdapter extends BaseAdapter{

		private Context context;
		private int postion = -1;
		private LayoutInflater inflater;
		private boolean flag=false;
		public SelectPhotoAdapter(Context c) {
			context = c;
			inflater = LayoutInflater.from(c);
			postion=postion;
		}

		@Override
		public int getCount() {
			return listitem.size();
		}

		@Override
		public Object getItem(int position) {
			return listitem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private void select(int _position) {
			postion = _position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A freshly inflated cell gets a ViewHolder stored in its tag; recycled cells reuse it
			// and skip the findViewById calls.
			if (convertView == null) {
				holder =new ViewHolder();
				
				convertView =inflater.inflate(R.layout.selectphotoadapter, null);
				
				holder.mIv=(ImageView) convertView.findViewById(R.id.iv_sppic);
				holder.mcheck=(ImageView) convertView.findViewById(R.id.iv_check);
				holder.mtxt=(TextView) convertView.findViewById(R.id.iv_text);
				
			
				convertView.setTag(holder);
			} else {
				holder	= (ViewHolder) convertView.getTag();
			}

			final PhotoModle pm=listitem.get(position);
			holder.mtxt.setText(pm.getCategory_name());
			
			// The thumbnail always comes from person_img, in both modes.
			ImageLoader.getInstance().displayImage(pm.getPerson_img(), holder.mIv,ImageLoaderConfig.initDisplayOptions(2));

			// The listener is rebuilt on every getView so that a recycled cell captures its
			// current position and row, not those of its previous use.
			holder.mIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(picd.equals("pic"))
					{
						picid=pm.getPcid();
						tpurl=pm.getPerson_img();
						select(position);
						// Redrawing every cell lets the previously checked cell hide its mark on
						// the next getView.
						notifyDataSetChanged();
						flag = true;
					}
					else
					{
						picid=pm.getPimgid();
						tpurl=pm.getPerson_img();
						
						select(position);
						notifyDataSetChanged();
						flag = true;
					}
				}
			});

			// Example: a tap on cell 3 sets postion = 3 and flag = true, so only the cell at
			// position 3 shows iv_check and all others are GONE.
			if (postion == position & flag) {
				holder.mcheck.setVisibility(View.VISIBLE);
			} else {
				holder.mcheck.setVisibility(View.GONE);
			}
			
			

			return convertView;
		}
	}

	/**
	 * Holds the views found once per inflated cell and is stored in the cell's tag.
	 */
	class ViewHolder	{
		TextView mtxt;
		ImageView mIv;
		ImageView mcheck;
		RadioButton mrb;
	}

}
