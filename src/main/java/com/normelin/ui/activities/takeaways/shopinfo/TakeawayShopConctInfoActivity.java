/*
 * Lets the user edit a shop's contact name, main contact phone and a list of other phones, then
 * sends them to the server. The static launcher packs the three values into the intent, and
 * onMBaseCreate reads them back before building the screen. refreshView fills the fields and backs
 * the list with two bean lists: datas, which the rows edit in place, and telephonesOrigin, a
 * snapshot for change checks. The confirm button runs save, which validates and comma-joins the
 * phones before the request; the back key asks phonesHasChange and may show a discard dialog.
 */
package com.normelin.ui.activities.takeaways.shopinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.rules.StringRules;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人&联系电话
 */
public class TakeawayShopConctInfoActivity extends MBaseActivity implements
        OnClickListener {

    /**
     * Extra keys shared by the launcher and onMBaseCreate; renaming one side alone would make the
     * screen open with empty values.
     */
    private static final String ContacterPhoneKey = "ContacterPhoneKey";
    private static final String ContacterKey = "ContacterKey";
    private static final String TelephonesKey = "TelephonesKey";

    /**
     * @param contacterPhone 联系人电话
     * @param contacter      联系人
     * @param telephones     其它联系电话
     */
    public static void gotoTakeawayShopConctInfoActivity(Context from, String contacterPhone, String contacter, ArrayList<String> telephones) {
        // With no context there is nothing to start from, so the call silently does nothing.
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, TakeawayShopConctInfoActivity.class);
        intent.putExtra(ContacterPhoneKey, contacterPhone);
        intent.putExtra(ContacterKey, contacter);
        // A null list is allowed; refreshView then shows no extra rows.
        intent.putStringArrayListExtra(TelephonesKey, telephones);
        from.startActivity(intent);
    }


    private ListView listPhone;

    private EditText editContacter;
    private EditText editPhone;
    private ArrayList<String> telephones;
    private String contacterPhone;
    private String contacter;
    /**
     * datas is the adapter's backing list, so rows added, deleted or typed into change it
     * directly; telephonesOrigin is only compared against it.
     */
    private List<TelephonesBean> datas = new ArrayList<>();
    private ArrayList<TelephonesBean> telephonesOrigin = new ArrayList<>();

    /**
     * Must run after setContentView, since each lookup searches the inflated layout.
     */
    private void assignViews() {
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        findViewById(R.id.tvAddPhone).setOnClickListener(this);
        listPhone = (ListView) findViewById(R.id.listPhone);
        findViewById(R.id.btn_next).setOnClickListener(this);
        editContacter = (EditText) findViewById(R.id.editContacter);
        editPhone = (EditText) findViewById(R.id.editPhone);

    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            contacterPhone = getIntent().getStringExtra(ContacterPhoneKey);
            contacter = getIntent().getStringExtra(ContacterKey);
            telephones = getIntent().getStringArrayListExtra(TelephonesKey);
        }
        // Extras are read before the layout so refreshView can fill the fields with them.
        setContentView(R.layout.takeaway_shopconctinfo_activity);
        assignViews();
        refreshView();
    }

    void refreshView() {
        //联系人
        editContacter.setText(contacter);
        //联系电话
        editPhone.setText(contacterPhone);
        editPhone.requestFocus();

        if (telephones != null) {
            for (String t : telephones) {
                // Drops list entries equal to the main phone: main A with list [A, B] gives one
                // row, B.
                if (!StringUtil.isEmpty(contacterPhone) && contacterPhone.equals(t)) {
                    continue;
                }
                datas.add(new TelephonesBean(t));
                // A bean of its own, so text typed into the row leaves this original as it was.
                telephonesOrigin.add(new TelephonesBean(t));
            }
        }
        adapter = new QuickAdapter<TelephonesBean>(this, R.layout.takeaway_phone_item, datas) {
            @Override
            protected void convert(BaseAdapterHelper helper, final TelephonesBean item, int position) {
                EditText editItemPhone = helper.getView(R.id.editItemPhone);
                // The tag is set before setText so a watcher already on a reused view writes into
                // the bean now shown, not the one it showed before.
                editItemPhone.setTag(item);
                editItemPhone.setText(item.telephone);
                helper.setOnClickListener(R.id.btnDelete, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // TelephonesBean does not override equals, so this removes this exact bean
                        // even when another row holds the same number.
                        datas.remove(item);
                        notifyDataSetChanged();
                    }
                });
                editItemPhone.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The bean is looked up through the tag at edit time rather than the
                        // captured item, following whatever bean the view is bound to now.
                        if (editItemPhone.getTag() != null && editItemPhone.getTag() instanceof TelephonesBean) {
                            ((TelephonesBean) editItemPhone.getTag()).telephone = s.toString();
                        }
                    }
                });
            }
        };
        listPhone.setAdapter(adapter);
    }

    QuickAdapter<TelephonesBean> adapter;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleBarBack) {
            onBackPressed();
        } else if (id == R.id.tvAddPhone) {
            // The limit of five counts only the extra rows, blank ones included; the main phone is
            // not counted.
            if (datas.size() >= 5) {
                showToast("最多添加5个联系方式");
                return;
            }
            // A blank row is accepted here but save rejects it until a number is typed.
            datas.add(new TelephonesBean(""));
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (id == R.id.btn_next) {
            save();
        }
    }

    private void save() {

        // These locals shadow the fields, which keep the launch values until a save succeeds.
        String contacterPhone = editPhone.getText().toString();
        String contacter = editContacter.getText().toString();
        if (StringUtil.isEmpty(contacter)) {
            showToast("请输入联系人");
            return;
        }
        if (StringUtil.isEmpty(contacterPhone)) {
            showToast("请输入联系电话");
            return;
        }
        // The main phone must pass checkMobile or checkPhone, while extra rows are checked with
        // checkPhone2 instead.
        if (!StringRules.checkMobile(contacterPhone) && !StringRules.checkPhone(contacterPhone)) {
            showToast("请输入正确的联系电话");
            return;
        }
        //字符串拼接
        StringBuilder sb = new StringBuilder();
        // Any blank or invalid row stops the whole save. Rows "A" and "B" join as "A,B"; with no
        // rows an empty string is sent.
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            TelephonesBean telephonesBean = datas.get(i);
            String telephone = telephonesBean.telephone;
            if (StringUtil.isEmpty(telephone)) {
                showToast("请输入其他联系电话");
                return;
            }
            if (!StringRules.checkMobile(telephone) && ! StringRules.checkPhone2(telephone)) {
                showToast("请输入正确的联系电话");
                return;
            }
            // True only on the last index, so no trailing comma is added.
            if (i >= size - 1) {
                sb.append(telephone);
            } else {
                sb.append(telephone + ",");
            }
        }

        saveContactAndPhone(contacterPhone, contacter, sb.toString());
    }

    void showNotSaveMorePhonesDialog() {
        // The left button, recoloured below, exits and drops the edits; the right one runs save,
        // which may still stop on a validation toast.
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(this,
                "提示",
                "亲，您的编辑还未保存，确定退出吗？",
                "退出",
                "先保存"
        );
        dialog.getLeftBtn().setTextColor(getResources().getColor(R.color.mbasedialog_title_textColor_light));
        dialog.show();
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                TakeawayShopConctInfoActivity.this.finish();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                save();
            }
        });
    }

    /**
     * Mutable holder so a row's EditText can write its text back into the list item.
     */
    class TelephonesBean {
        String telephone;

        public TelephonesBean(String telephone) {
            this.telephone = telephone;
        }
    }


    /**
     * 保存联系人和手机号码
     */
    void saveContactAndPhone(final String contacter_phone, final String contacter, String telephonesStr) {
        // The wait dialog is closed in both the success and error callbacks.
        showMBaseWaitDialog();
        TakeawayShopInfoApi.editStoreinfoPhp(AppTools.getStoreid(), contacter_phone, contacter, telephonesStr, "editStoreinfoPhp", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                showToast(response.meta.desc);
                // Stored values and the snapshot are brought up to date before finishing, so a
                // change check made now would report nothing to save.
                TakeawayShopConctInfoActivity.this.contacter = contacter;
                TakeawayShopConctInfoActivity.this.contacterPhone = contacter_phone;
                telephonesOrigin.clear();
                // The snapshot now holds the same bean objects as datas, not copies.
                telephonesOrigin.addAll(datas);
                finish();
            }

            @Override
            public void onError(int errTyp, String errmsg, final int id) {
                closeMBaseWaitDialog();
                showToast(errmsg);
            }
        });
    }

    /**
     * 保存更多联系电话
     */
    void saveMorePhones(String morePhones) {
        // Sends only the joined extra phones, with the same wait dialog, toast and finish handling
        // as saveContactAndPhone.
        showMBaseWaitDialog();
        TakeawayShopInfoApi.editStoreinfoMorePhonesPhp(AppTools.getStoreid(), morePhones, "editStoreinfoMorePhonesPhp", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                showToast(response.meta.desc);
                finish();
            }

            @Override
            public void onError(int errTyp, String errmsg, final int id) {
                closeMBaseWaitDialog();
                showToast(errmsg);
            }
        });
    }


    /**
     * Branches are tried in order: both main phones empty means no change; then contact name, then
     * main phone, then the rows. Each text pair treats null and empty alike: launch value null and
     * field "" fail both sides of the test.
     */
    boolean phonesHasChange() {
        boolean hasChange = false;
        int size = datas.size();
        int oroginSize = telephonesOrigin.size();

        String currentPhone = editPhone.getText().toString();
        String currentContacter = editContacter.getText().toString();
        // When both the old and the new main phone are empty, the result is "no change" and the
        // phone list is not compared.
        if (TextUtils.isEmpty(contacterPhone) && TextUtils.isEmpty(currentPhone)) {
            hasChange = false;
        } else if ((!TextUtils.isEmpty(currentContacter) && !currentContacter.equals(contacter))
                || (!TextUtils.isEmpty(contacter) && !contacter.equals(currentContacter))) {
            hasChange = true;
        } else if ((!TextUtils.isEmpty(currentPhone) && !currentPhone.equals(contacterPhone))
                || (!TextUtils.isEmpty(contacterPhone) && !contacterPhone.equals(currentPhone))) {
            hasChange = true;
        } else {
            // A different row count always counts as a change, even if the row texts would match.
            if (size == oroginSize) {
                for (int i = 0; i < size; i++) {
                    TelephonesBean phonesBean = telephonesOrigin.get(i);
                    TelephonesBean phonesBeanNew = datas.get(i);
                    // A row whose text is null is never reported as changed.
                    if (phonesBeanNew.telephone != null && !phonesBeanNew.telephone.equals(phonesBean.telephone)) {
                        hasChange = true;
                        break;
                    }
                }
            } else {
                hasChange = true;
            }
        }
        return hasChange;
    }

    @Override
    public void onBackPressed() {
        // Leaves only when nothing differs from the last loaded or saved state; otherwise the user
        // must pick exit or save.
        if (phonesHasChange()) {
            showNotSaveMorePhonesDialog();
        } else {
            super.onBackPressed();
        }
    }

}
