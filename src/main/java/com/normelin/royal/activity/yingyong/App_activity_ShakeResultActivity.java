/*
 * Lists shake results, either from a JSON string passed in the "json" extra or from the server. A
 * server load happens when the "type" extra is "历史" (shake history) or "向我打招呼" (people who greeted
 * the user). Both sources go through getjsonstr, which turns the "list" array into
 * ShakeResultModel objects in listitems, the list the adapter reads directly. Network loads run on
 * a worker thread and post their response to the main-thread handler, which replaces listitems and
 * sets a fresh adapter. Tapping a row opens App_activity_ShakeResultForDetails with that row's
 * fields, but only when a non-empty json extra was supplied.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇结果列表
 */
public class App_activity_ShakeResultActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_result;
    /**
     * Replaced wholesale on each parse rather than updated in place. That is why a new adapter is
     * set after every load.
     */
    private List<ShakeResultModel> listitems;
    private ShakeResultAdapter adapter;
    private LoadingDialog dialog;

    /**
     * Besides choosing the title and request action, this also decides how the adapter formats the
     * distance column.
     */
    private String type; //跳转过来的类型
    /**
     * Rows open the detail screen only when this is non-empty.
     */
    private String jsonString; //后台传过来的数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_shakeresultactivity);
        initView();
    }

    private void initView() {
        lv_result=(ListView)findViewById(R.id.lv_result);

        dialog=new LoadingDialog(this, null);

        jsonString=getIntent().getStringExtra("json");
        type=getIntent().getStringExtra("type");
        // A missing or empty json skips local parsing. The settings screen passes "" and relies on
        // the server load instead.
        if(!AppTools.isEmptyString(jsonString)){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                listitems=getjsonstr(jsonObject.getString("list"));
                adapter = new ShakeResultAdapter(this);
                lv_result.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The default title stays "摇一摇" for any other type. In that case only the json extra fills
        // the list and no request is made.
        String title="摇一摇";
        if (type.equals("历史")){
            new Thread(new ShakeResultThread()).start();
            title="摇到的历史";
        }else if(type.equals("向我打招呼")){
            new Thread(new ShakeResultThread()).start();
            title="打招呼的人";
        }
        setTitle(title);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Its constructor runs on the UI thread, so the dialog shows before the request starts.
     */
    class ShakeResultThread implements Runnable {
        public ShakeResultThread() {
            if (dialog!=null) {
                dialog.show();
            }
        }
        @Override
        public void run() {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // The two branches differ only in the action name. Their key is the MD5 of the login
            // id plus a fixed suffix, with no target id. The thread is started only for these two
            // types, so the form is never left empty in practice.
            if (type.equals("历史")) {
                String key = MD5.getInstance().getMD5String(
                        AppTools.getLoginId() + "SIGN_SALT_PLACEHOLDER");
                nvps.add(new BasicNameValuePair("action", "shake_history"));
                nvps.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
                nvps.add(new BasicNameValuePair("key", key));
            }else if (type.equals("向我打招呼")){
                String key = MD5.getInstance().getMD5String(
                        AppTools.getLoginId() + "SIGN_SALT_PLACEHOLDER");
                nvps.add(new BasicNameValuePair("action", "say_hello"));
                nvps.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
                nvps.add(new BasicNameValuePair("key", key));
            }
            String data = MyHttpClientHelper.doPostSubmit(UrlContainer
                    .getBaseHost().getServerUrl() + "hotsale.php",nvps);
            // Message 1 is the only code the handler reacts to.
            Message tMessage = handler.obtainMessage(1, data);
            handler.sendMessage(tMessage);
        }
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed before the message code is checked, so any message ends the
            // loading state.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (msg.what == 1) {
                try {
                    String jsonstr = AppTools.removeUtf8_BOM((String) msg.obj);
                    JSONObject jsonObject =new JSONObject(jsonstr);
                    // A null response or a reply without a "list" key throws here and shows
                    // "加载失败".
                    listitems=getjsonstr(jsonObject.getString("list"));
                    adapter = new ShakeResultAdapter(App_activity_ShakeResultActivity.this);
                    lv_result.setAdapter(adapter);
                    // An empty array still installs an empty adapter and then tells the user
                    // "无数据".
                    if (adapter.getCount() == 0) {
                        AppTools.showToast(getApplicationContext(),
                                "无数据");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppTools.showToast(getApplicationContext(),
                            "加载失败");
                }
            }
        }
    };
    /**
     * Parses a JSON array text into models. On malformed input it does not throw: it returns the
     * models completed before the error, which may be none. Only city, province, signatures,
     * userid, history_userid, content and meter are optional; name, photo and sex are required,
     * and a missing one stops the loop at that row.
     */
    private List<ShakeResultModel> getjsonstr(String jsonstr){
        List<ShakeResultModel> lists=new ArrayList<ShakeResultModel>();
        try {
            JSONArray byidarr=new JSONArray(jsonstr);
            for(int i=0;i<byidarr.length();i++){
                JSONObject object=byidarr.getJSONObject(i);
                ShakeResultModel model=new ShakeResultModel();
                if(!object.isNull("city")){
                    model.setCity(object.getString("city"));
                }
                if(!object.isNull("province")){
                    model.setProvince(object.getString("province"));
                }
                if(!object.isNull("signatures")){
                    model.setSignatures(object.getString("signatures"));
                }
                if(!object.isNull("userid")){
                    model.setUserid(object.getString("userid"));
                }
                // Applied after userid, so history_userid wins when both are present.
                if(!object.isNull("history_userid")){
                    model.setUserid(object.getString("history_userid"));
                }
                // content is stored in the meter slot, which the adapter shows unformatted for the
                // "向我打招呼" type. A non-null "meter" key below replaces it.
                if(!object.isNull("content")){
                    model.setMeter(object.getString("content"));
                }
                if(!object.isNull("meter")){
                    model.setMeter(object.getString("meter"));
                }
                model.setName(object.getString("name"));
                model.setPhotourl(object.getString("photo"));
                model.setSex(object.getString("sex"));
                lists.add(model);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return lists;
    }
    /**
     * Plain holder for one row's strings, filled by getjsonstr and read by the adapter and the row
     * click.
     */
    public class ShakeResultModel {
        private String name;//名字
        private String userid;//账号
        private String photourl;//头像地址
        private String sex;//性別。0為男性,1為女性
        private String province;//省份
        private String city;//市
        private String signatures;//个性签名
        private String meter;//距离
        private String content;

        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public String getUserid() {
            return userid;
        }
        public void setUserid(String userid) {
            this.userid = userid;
        }
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getSignatures() {
            return signatures;
        }

        public void setSignatures(String signatures) {
            this.signatures = signatures;
        }

        public String getMeter() {
            return meter;
        }

        public void setMeter(String meter) {
            this.meter = meter;
        }

    }
    /**
     * Caches the row's views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView mName, mDistance;
        CircleImageView mHead;
    }

    /**
     * Reads the outer listitems and type directly instead of holding its own copy.
     */
    class ShakeResultAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public ShakeResultAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // getjsonstr always returns a list, so listitems is non-null whenever an adapter
            // exists.
            return listitems.size();
        }

        @Override
        public Object getItem(int position) {
            return listitems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A null convertView means a new row is inflated; otherwise a recycled row is reused
            // through its tag.
            if (convertView == null) {
                holder=new ViewHolder();
                convertView = inflater.inflate(R.layout.shakeresultadapter, null);
                holder.mName = (TextView) convertView.findViewById(R.id.tv_uname);
                holder.mDistance = (TextView) convertView.findViewById(R.id.tv_juli);
                holder.mHead = (CircleImageView) convertView.findViewById(R.id.img_civ);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            final ShakeResultModel srm=listitems.get(position);
            holder.mName.setText(srm.getName());
            // A blank meter shows as "0". For example, meter "120" shows "120" for the greeting
            // type and "距离120米" for every other type.
            String meter="0";
            if(StringUtil.isBlank(srm.getMeter())){
            }else{
                meter=srm.getMeter();
            }
            if(type.equals("向我打招呼")){
                holder.mDistance.setText(meter);
            }else{
                holder.mDistance.setText("距离" + meter + "米");
            }


            // Here the sex icon sits right of the name, whereas the single-user screens put it on
            // the left.
            if (srm.getSex().equals("0")){
                Drawable male = context.getResources().getDrawable(R.drawable.male);
                male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());
                holder.mName.setCompoundDrawables(null, null, male, null);
            }
            else if (srm.getSex().equals("1")){
                Drawable female = context.getResources().getDrawable(R.drawable.female);
                female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumHeight());
                holder.mName.setCompoundDrawables(null, null, female, null);
            }

            //应该有头像地址
            ImageLoader.getInstance().displayImage(srm.getPhotourl(), holder.mHead,ImageLoaderConfig.initDisplayOptions(4));
            // Each bind attaches a new listener that captures this position's model, so a recycled
            // row always opens the data it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppTools.isEmptyString(jsonString)) {
                        Intent mIntent = new Intent(context, App_activity_ShakeResultForDetails.class);
                        mIntent.putExtra("photourl", srm.getPhotourl());
                        mIntent.putExtra("name", srm.getName());
                        mIntent.putExtra("userid", srm.getUserid());
                        mIntent.putExtra("sex", srm.getSex());
                        // Province and city are joined with one space, e.g. "广东" and "深圳" become
                        // "广东 深圳".
                        mIntent.putExtra("address", srm.getProvince()+" "+srm.getCity());
                        mIntent.putExtra("signatures", srm.getSignatures());
                        // Uses the same blank-to-"0" rule as the list display.
                        mIntent.putExtra("meter", StringUtil.isBlank(srm.getMeter()) ? "0" : srm.getMeter());
                        startActivity(mIntent);
                    }
                }
            });

            return convertView;
        }

    }
}
