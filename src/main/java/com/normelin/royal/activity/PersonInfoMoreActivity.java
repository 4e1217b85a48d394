/*
 * Shows the extra profile fields of a PersonalBean passed as the serializable intent extra
 * personalBean, and lets each row be edited. Text rows open PersonalTextEditActivity with a type
 * code from 2 to 10. The new value comes back as a PersonalDataChangeEvent tagged
 * tags_personal_change_info, which onDataChange maps by the same code to one bean setter and one
 * TextView. Profession and hometown open picker screens for a result under request codes 102 and
 * 101; onActivityResult stores the returned content and redraws everything through initData. exit
 * reports RESULT_OK to the caller when isChanged was set.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.beans.personals.PersonalDataChangeEvent;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.deliver.DeliverInfoActivity;
import com.normelin.royal.bean.PersonalBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

/**
 * 个人资料更多信息
 */
public class PersonInfoMoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Value views filled all at once in initData from the bean, and singly by onDataChange.
     */
    private TextView tv_pgzdw;
    private TextView tv_pbyxx;
    private TextView tv_pczdz;
    private TextView tv_pzsxm;
    private TextView tv_psj;
    private TextView tv_telephone, tv_profession, tv_hometown;
    private TextView tv_private_email;
    private TextView tv_pwxh;
    private TextView tv_pqq;
    /**
     * Bean from the intent. Null leaves the screen unfilled and makes every edit row return early.
     * Setters on it keep it in step with the views after edits.
     */
    private PersonalBean personalBean;
    private TextView tv_deliver, tv_managerAddress;
    private LinearLayout layout_receiveAddress;
    private int type = -1;
    /**
     * Stays empty when no bean arrives; it is compared with the login id to decide whether the
     * address row appears.
     */
    private String userid = "";
    /**
     * Set only in onActivityResult; exit turns it into RESULT_OK.
     */
    private boolean isChanged = false;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personinfomore);
        // getSerializableExtra returns null when the extra is missing, which the check below and
        // initData handle.
        personalBean = (PersonalBean) getIntent().getSerializableExtra("personalBean");
        if (personalBean != null) {
            userid = personalBean.getUserid();
        }
        this.initView();
        this.initData();
    }

    private void initView() {
        setTitle("更多资料");
        // The top bar's left image shares this listener, so its click reaches onClick as iv_left
        // and leaves through exit.
        topBar.setLeftImgVListener(this);
        layout_receiveAddress = (LinearLayout) findViewById(R.id.layout_receiveAddress);
        tv_managerAddress = (TextView) findViewById(R.id.tv_manageAddress);
        layout_receiveAddress.setOnClickListener(this);
        tv_deliver = (TextView) findViewById(R.id.tv_deliver);
        tv_deliver.setOnClickListener(this);
        tv_pgzdw = (TextView) findViewById(R.id.tv_pgzdw);
        tv_pbyxx = (TextView) findViewById(R.id.tv_pbyxx);
        tv_pczdz = (TextView) findViewById(R.id.tv_pczdz);
        tv_hometown = (TextView) findViewById(R.id.tv_hometown);
        tv_pzsxm = (TextView) findViewById(R.id.tv_pzsxm);
        tv_psj = (TextView) findViewById(R.id.tv_psj);
        tv_telephone = (TextView) findViewById(R.id.tv_telephone);
        tv_private_email = (TextView) findViewById(R.id.tv_private_email);
        tv_pwxh = (TextView) findViewById(R.id.tv_pwxh);
        tv_pqq = (TextView) findViewById(R.id.tv_pqq);
        tv_profession = (TextView) findViewById(R.id.tv_profession);
        // Each row container, not the value TextView, receives the click; onClick maps the
        // container id to the field.
        findViewById(R.id.ll_pgzdw).setOnClickListener(this);
        findViewById(R.id.ll_pbyxx).setOnClickListener(this);
        findViewById(R.id.ll_pczdz).setOnClickListener(this);
        findViewById(R.id.ll_pzsxm).setOnClickListener(this);
        findViewById(R.id.ll_psj).setOnClickListener(this);
        findViewById(R.id.ll_telephone).setOnClickListener(this);
        findViewById(R.id.ll_profession).setOnClickListener(this);
        findViewById(R.id.ll_hometown).setOnClickListener(this);
        findViewById(R.id.ll_private_email).setOnClickListener(this);
        findViewById(R.id.ll_pwxh).setOnClickListener(this);
        findViewById(R.id.ll_pqq).setOnClickListener(this);
    }

    private void initData() {
        // With no bean there is nothing to show, and the views keep their layout defaults.
        if (personalBean == null) return;
        // The receiving-address row appears when no login id is stored or the profile belongs to
        // the logged-in user; for example, userid 42 with login id 42 shows it, while login id 7
        // hides it.
        if (AppTools.isEmptyString(AppTools.getLoginId()) || userid.equals(AppTools.getLoginId())) {
            layout_receiveAddress.setVisibility(View.VISIBLE);
        } else {
            layout_receiveAddress.setVisibility(View.GONE);
        }
        // The delivery entry appears only when is_city_deliver is exactly "1"; null, empty or any
        // other value hides it.
        if (personalBean != null && !TextUtils.isEmpty(personalBean.getIs_city_deliver()) && personalBean.getIs_city_deliver().equals("1")) {
            tv_deliver.setVisibility(View.VISIBLE);
        } else {
            tv_deliver.setVisibility(View.GONE);
        }
        this.tv_pgzdw.setText(personalBean.getWorkplace());
        this.tv_pbyxx.setText(personalBean.getGradute());
        this.tv_pczdz.setText(personalBean.getCzaddr());
        this.tv_hometown.setText(personalBean.getHometown());
        this.tv_pzsxm.setText(personalBean.getUsername());
        this.tv_psj.setText(personalBean.getPerson_mobile_phone());
        this.tv_telephone.setText(personalBean.getTelephone());
        this.tv_private_email.setText(personalBean.getPrivate_email());
        this.tv_pwxh.setText(personalBean.getWeixin());
        this.tv_pqq.setText(personalBean.getQq());
        this.tv_profession.setText(personalBean.getProfession());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            exit();
        } else if (id == R.id.layout_receiveAddress) {
            Intent intent = new Intent(PersonInfoMoreActivity.this, TakeDeliveryManageAddressActivity.class);
            intent.putExtra("addressType", "1");
            startActivity(intent);
        } else if (id == R.id.tv_deliver) {
            startActivity(new Intent(PersonInfoMoreActivity.this, DeliverInfoActivity.class));
        } else if (id == R.id.ll_pgzdw) {
            if (personalBean == null) {
                return;
            }
            // The codes 2 to 10 passed to toTextEdit must match the branches in onDataChange, or
            // the edited value will not reach its view.
            toTextEdit(2, personalBean.getWorkplace());
        } else if (id == R.id.ll_pbyxx) {
            if (personalBean == null) {
                return;
            }
            toTextEdit(3, personalBean.getGradute());
        } else if (id == R.id.ll_pczdz) {
            if (personalBean == null) {
                return;
            }
            toTextEdit(4, personalBean.getCzaddr());
        } else if (id == R.id.ll_pzsxm) {
            if (personalBean == null) {
                return;
            }
            toTextEdit(5, personalBean.getUsername());
        } else if (id == R.id.ll_psj) {
            if (personalBean == null) {
                return;
            }
            toTextEdit(6, personalBean.getPerson_mobile_phone());
        } else if (id == R.id.ll_telephone) {
            if (personalBean == null) {
                return;
            }
            toTextEdit(7, personalBean.getTelephone());
        } else if (id == R.id.ll_private_email) {
            if (personalBean == null) {
                return;
            }
            toTextEdit(8, personalBean.getPrivate_email());
        } else if (id == R.id.ll_pwxh) {
            if (personalBean == null) {
                return;
            }
            toTextEdit(9, personalBean.getWeixin());
        } else if (id == R.id.ll_pqq) {
            if (personalBean == null) {
                return;
            }
            toTextEdit(10, personalBean.getQq());
        } else if (id == R.id.ll_profession) {
            if (personalBean == null) {
                return;
            }
            // Profession and hometown are picked on their own screens and come back through
            // onActivityResult under request codes 102 and 101; hometown also sends type 1 and the
            // current address.
            startActivityForResult(new Intent(this, PinfoSelectProfessionActivity.class)
                    .putExtra("userid", personalBean.getUserid()), 102);
        } else if (id == R.id.ll_hometown) {
            if (personalBean == null) {
                return;
            }
            startActivityForResult(new Intent(this, PinfoSelectAddrActivity.class)
                    .putExtra("userid", personalBean.getUserid()).putExtra("type", 1).putExtra("address", personalBean.getHometown()), 101);
        }
    }

    /**
     * 文本编辑
     */
    private void toTextEdit(int type, String text) {
        // Starts the editor with plain startActivity, so no result returns here and the new value
        // arrives through onDataChange. Callers check personalBean first, because this reads its
        // userid without a check.
        this.type = type;
        Intent intent = new Intent(this, PersonalTextEditActivity.class);
        intent.putExtra("userid", personalBean.getUserid());
        intent.putExtra("type", type);
        intent.putExtra("text", text);
        startActivity(intent);
    }

    /**
     * 数据改变
     */
    @Subscriber(tag = "tags_personal_change_info")
    public void onDataChange(PersonalDataChangeEvent event) {
        // Event codes mirror those sent by toTextEdit: edit type 9, for example, goes to setWeixin
        // and tv_pwxh. Codes outside 2 to 10 change nothing, and these edits do not set isChanged.
        if (event.getEditType() == 2) {
            personalBean.setWorkplace(event.getValue());
            tv_pgzdw.setText(event.getValue());
        } else if (event.getEditType() == 3) {
            personalBean.setGradute(event.getValue());
            tv_pbyxx.setText(event.getValue());
        } else if (event.getEditType() == 4) {
            personalBean.setCzaddr(event.getValue());
            tv_pczdz.setText(event.getValue());
        } else if (event.getEditType() == 5) {
            personalBean.setUsername(event.getValue());
            tv_pzsxm.setText(event.getValue());
        } else if (event.getEditType() == 6) {
            personalBean.setPerson_mobile_phone(event.getValue());
            tv_psj.setText(event.getValue());
        } else if (event.getEditType() == 7) {
            personalBean.setTelephone(event.getValue());
            tv_telephone.setText(event.getValue());
        } else if (event.getEditType() == 8) {
            personalBean.setPrivate_email(event.getValue());
            tv_private_email.setText(event.getValue());
        } else if (event.getEditType() == 9) {
            personalBean.setWeixin(event.getValue());
            tv_pwxh.setText(event.getValue());
        } else if (event.getEditType() == 10) {
            personalBean.setQq(event.getValue());
            tv_pqq.setText(event.getValue());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data leaves the bean and isChanged untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String content = data.getStringExtra("content");
        // The same content extra serves both requests, and the request code picks the field. Any
        // other code with RESULT_OK still sets isChanged and redraws.
        if (requestCode == 101) {
            personalBean.setHometown(content);
        }
        if (requestCode == 102) {
            personalBean.setProfession(content);
        }
        isChanged = true;
        // initData rewrites every field from the bean, so the newly stored hometown or profession
        // shows along with the rest.
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is taken over, so leaving by the hardware key also goes
        // through exit and keeps the result.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // With no change no result is set, so the caller receives RESULT_CANCELED, the Android
        // default for a finished activity.
        if (isChanged) {
            setResult(RESULT_OK);
        }
        PersonInfoMoreActivity.this.finish();
    }

}
