package com.normelin.royal.activity.yingyong;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.SelectImageAdapter;
import com.normelin.royal.getimage.PhotoActivityNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.QuestionRewardPointDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * One onClick handles both the top-bar publish button and the reward label, telling them apart by
 * view id.
 */
public class App_activity_SaidQuestion extends BaseActivity implements View.OnClickListener {
    // 图片
    private ScrollGridView gv_goodsImage;
    // 图片选择的Adapter
    private SelectImageAdapter adapter;
    // 已选图片路径，末尾为加号图片
    private ArrayList<String> showList;

    /**
     * Refilled from the trimmed inputs on every click, then read by the background task, so the
     * upload sends the text as it stood at the tap.
     */
    private String content;
    private String againContent;
    // 是否匿名
    private CheckBox cb_ischeck;


    private EditText et_content;// 提问输入框
    private EditText et_againContent;// 问题补充内容
    private TextView RemainingQustionsWords, RemainingDesWords;// 已输入字数
    // 对话框
    private Dialog dialog;
    // 获取手机相册请求码
    private final int REQUESTCODE_SELECT_PHOTO = 10;

    /**
     * Created in initData, shown in onPreExecute and dismissed in onPostExecute around the upload.
     */
    private LoadingDialog loading;
    // 问题类型
    private String qtype = "0";
    // 积分数量
    public String bonus_points = "0";
    // "1"显示用户名称, "2"不显示用户名称
    private String is_anonymous = "1";

    private TextView tv_reward;
    /**
     * Public, and only looked up by id here; this class never writes text to it itself.
     */
    public TextView tv_rewardNumber;
    // 系统照相请求码
    private final int SYSTEM_CAPTURE_PICTURE = 111;
    //系统照相之后的名称
    private String systemPhotoName;
    //用户的积分
    private String jifen = "0";

    /**
     * Reads the user's points ("jf", later handed to the reward dialog) and "qtype" from the
     * launching intent, and an empty qtype falls back to "0".
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_said_question);
        jifen = getIntent().getStringExtra("jf");
        qtype = getIntent().getStringExtra("qtype");
        if (AppTools.isEmptyString(qtype))
            qtype = "0";
        // Order matters, because initData attaches listeners and an adapter to views that initView
        // has just looked up.
        initView();
        initData();
    }

    private void initView() {
        setTitle("提问");
        // The top bar's right text becomes the publish button and is routed to this activity's
        // onClick.
        TextView tv_right = topBar.getTv_right();
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发布");
        tv_right.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        cb_ischeck = (CheckBox) findViewById(R.id.cb_ischeck);
        et_againContent = (EditText) findViewById(R.id.et_againContent);
        gv_goodsImage = (ScrollGridView) findViewById(R.id.gv_goodsImage);
        tv_reward = (TextView) findViewById(R.id.tv_reward);
        tv_rewardNumber = (TextView) findViewById(R.id.tv_rewardNumber);
        tv_reward.setOnClickListener(this);
        RemainingQustionsWords = (TextView) findViewById(R.id.RemainingQustionsWords);
        RemainingDesWords = (TextView) findViewById(R.id.RemainingDesWords);

        // Only displays the current length against 100, so typing 12 characters shows "12/100";
        // nothing in this watcher limits the input.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    int len = s.length();
                    RemainingQustionsWords.setText(len + "/100");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        // Same counter for the supplement field, written to RemainingDesWords.
        et_againContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    int len = s.length();
                    RemainingDesWords.setText(len + "/100");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    private void initData() {
        loading = new LoadingDialog(this, null);
        // The list starts with only the placeholder, so an empty selection has size 1 and every
        // real image sits before the last index.
        showList = new ArrayList<String>();
        showList.add("drawable://2130838117");
        adapter = new SelectImageAdapter(App_activity_SaidQuestion.this, showList);
        gv_goodsImage.setAdapter(adapter);
        gv_goodsImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // The placeholder opens the camera/album chooser, and any other cell opens the
                // image viewer at that position.
                if (showList.get(position).startsWith("drawable://")) {
                    // size - 1 counts the real images because the placeholder is last, so with 10
                    // images (size 11) adding more is refused with a toast.
                    if (showList != null && (showList.size() - 1) >= 10) {
                        AppTools.showToast(App_activity_SaidQuestion.this, "最多选择10张图片");
                        return;
                    } else {
                        dialog = DialogUtil.getCapturePictureDialog(App_activity_SaidQuestion.this,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 跳到系统拍照
                                        systemPhotoName = AppTools.systemPhotoName();
                                        // The generated name is kept in a field so
                                        // onActivityResult can look for the captured file under
                                        // Constants.Photo_PATH.
                                        AppTools.takePhoto(App_activity_SaidQuestion.this, SYSTEM_CAPTURE_PICTURE, systemPhotoName);
                                        dialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 跳到选择相册
                                        Intent intent = new Intent(App_activity_SaidQuestion.this, PhotoChooseActivity.class);
                                        // 已选择的图片，在这个List中传入
                                        ArrayList<String> selectedList = new ArrayList<String>();
                                        for (String path : showList) {
                                            if (!StringUtil.isEmpty(path) && !path.contains("drawable://"))
                                                selectedList.add(path.replace("file://", ""));
                                        }
                                        // 最多选择图片的个数
                                        intent.putExtra("key_max_photo_count", 10);
                                        intent.putExtra("key_select_list", selectedList);
                                        intent.putExtra("key_need_compress", false);
                                        startActivityForResult(intent, REQUESTCODE_SELECT_PHOTO);
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    }
                } else {
                    // The viewer receives the whole showList, placeholder included, plus the
                    // tapped position, and its result returns under request code 11.
                    Intent showImageIntent = new Intent(App_activity_SaidQuestion.this, PhotoActivityNew.class);
                    showImageIntent.putExtra("pagePosition", position);
                    showImageIntent.putStringArrayListExtra("imgeList", showList);
                    startActivityForResult(showImageIntent, 11);
                }
            }

        });
        cb_ischeck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sets "2" and unchecked sets "1", matching the meaning given on the
                // is_anonymous field.
                if (isChecked) {
                    is_anonymous = "2";
                } else {
                    is_anonymous = "1";
                }
            }
        });
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch leaves showList ending with exactly one placeholder, because
        // sendQuestionTask treats the last entry as non-image.
        switch (requestCode) {
            case REQUESTCODE_SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    handleChoosePhoto(data);
                }
                break;
            case 11:
                // This branch ignores resultCode and only needs data, and a returned list replaces
                // showList before the placeholder is appended again.
                if (data == null)
                    return;
                // 查看大图回来的list
                List<String> seeAfterList = data.getStringArrayListExtra("imgeList");
                if (seeAfterList != null) {
                    showList.clear();
                    showList.addAll(seeAfterList);
                    // 添加加号
                    showList.add("drawable://2130838117");
                    adapter.notifyDataSetChanged();
                }
                break;
            case SYSTEM_CAPTURE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // 移除加号
                    if (showList.size() == 1) {
                        showList.clear();
                    } else if (showList.size() > 1) {
                        showList.remove(showList.size() - 1);
                    }
                    // 判断文件是否已经拍摄
                    if (FileUtil.isExist(new File(Constants.Photo_PATH, systemPhotoName).getAbsolutePath())) {
                        showList.add("file://" + Constants.Photo_PATH + systemPhotoName);
                    }
                    // 添加加号
                    showList.add("drawable://2130838117");
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 从相册选择照片
     *
     * @param data Intent
     */
    private void handleChoosePhoto(Intent data) {
        try {
            ArrayList<String> selectList = data.getStringArrayListExtra("key_back_data");
            if (selectList != null && selectList.size() > 0) {
                showList.clear();
                for (String path : selectList)
                    showList.add("file://" + path);
                // 添加加号
                showList.add("drawable://2130838117");
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both fields are read first on any click, and publishing requires a non-empty trimmed
     * question, so input of only spaces shows the prompt toast instead.
     */
    public void onClick(View v) {
        content = et_content.getText().toString().trim();
        againContent = et_againContent.getText().toString().trim();
        if (v.getId() == topBar.getTv_right().getId()) {
            if (AppTools.isEmptyString(content)) {
                AppTools.showToast(getApplicationContext(), "请填写你的问题!");
            } else {
                // Runs on SettingUtil.FULL_TASK_EXECUTOR instead of AsyncTask's default executor.
                new sendQuestionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            }
        } else {
            switch (v.getId()) {
                case R.id.tv_reward:
                    // The dialog gets the user's points from the "jf" extra for its display.
                    new QuestionRewardPointDialog(this, R.style.info_dialog).setDisplay(App_activity_SaidQuestion.this, jifen);
                    break;
            }
        }
    }

    /**
     * Shows the loading dialog, builds and sends the request off the main thread, then parses the
     * reply back on the main thread.
     */
    private class sendQuestionTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            if (loading != null)
                loading.show();
        }

        protected String doInBackground(String... params) {
            String url = Constants.serverUrl + "hotsale.php";
            String androidName = android.os.Build.MODEL;
            if (AppTools.isEmptyString(androidName)) {
                androidName = "android";
            }
            // 生成MD5码 密文
            String keyStr = MD5.getInstance().getMD5String(AppTools.getLoginId() + "YOUR_KEY_SALT");
            // The "key" parameter is the MD5 of the login id joined with a fixed suffix, computed
            // just above.
            Map<String, Object> addpPramater = new HashMap<String, Object>();
            addpPramater.put("action", "ask_questions");
            addpPramater.put("userid", AppTools.getLoginId());
            addpPramater.put("content", content);
            // 补充内容为空的话，就不传补充内容参数了
            if (!AppTools.isEmptyString(againContent))
                addpPramater.put("supplement", againContent);
            // 积分
            addpPramater.put("bonus_points", bonus_points);
            addpPramater.put("source", androidName);
            // 是否显示用户姓名
            addpPramater.put("is_anonymous", is_anonymous);
            addpPramater.put("key", keyStr);
            // 问题类型
            addpPramater.put("qtype", qtype);
            String[] filePath = null;
            String[] fileKey = null;
            // Every entry except the last becomes an upload, so [a, b, placeholder] gives paths
            // [a, b] with keys question[0] and question[1]. With only the placeholder, both arrays
            // stay null.
            if (showList.size() > 1) {
                filePath = new String[showList.size() - 1];
                fileKey = new String[showList.size() - 1];
                int count = showList.size();
                for (int i = 0; i < count - 1; i++) {
                    filePath[i] = showList.get(i).replace("file://", "");
                    fileKey[i] = "question" + "[" + i + "]";
                }
            }
            // Sends the parameters and files in one POST to hotsale.php, and the raw response
            // string goes to onPostExecute.
            String result = SendPost.sendPhotoPostRequest(filePath, fileKey, url, addpPramater, true);
            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null)
                loading.dismiss();
            try {
                // The UTF-8 BOM is removed before parsing, and any parse failure or missing "code"
                // falls into the catch and shows the generic failure toast.
                JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(result));
                // Any server message is shown whatever the code, so failures can still display the
                // server's reason.
                if (!object.isNull("message")) {
                    AppTools.showToast(getApplicationContext(), object.getString("message"));
                }
                // Only code "0" counts as success: "0" is posted under tag "tag_ask_question" for
                // subscribers and the screen closes, while other codes keep the draft open.
                if (object.getString("code").equals("0")) {
                    EventBus.getDefault().post(object.getString("code"), "tag_ask_question");
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppTools.showToast(getApplicationContext(), "发布失败，请稍后重试");
            }
        }
    }

    /**
     * Only delegates to the superclass and adds no handling of its own.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
