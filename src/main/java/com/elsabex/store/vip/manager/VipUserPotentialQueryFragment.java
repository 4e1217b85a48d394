/*
 * Collects the filter conditions for a potential-member query: a gender choice, an invite count
 * held between 0 and maxInvitTime, and a city picked from an address dialog. onMBaseCreateView
 * inflates the layout, binds the views and registers this fragment as the click and check listener
 * for the plus and minus buttons, the area label and the three radio buttons. Those callbacks
 * write into the sex, int_invitTime and cityId fields. getSetData re-reads the edit box and packs
 * the three values into a VipUserPotentialQueryBean. reset restores the defaults and the views
 * that show them.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.alrevex.bean.vipmanager.VipConditionBean;

/** 
 * @Description: 潜在会员查询
 */
public class VipUserPotentialQueryFragment extends VipBaseQueryFrament<VipConditionBean.VipUserPotentialQueryBean> implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText invitTimeEdit;

    private RadioButton man;

    private RadioButton women;

    private TextView selectArea;
    
    private RadioButton allperson;
    
    /**
     * Upper bound shared by the plus button check in onClick and the text watcher on the edit box,
     * so typed and tapped values obey the same limit.
     */
    public final int maxInvitTime = 100;
    
    /**
     * Gender code written by onCheckedChanged: 0 for man, 1 for women, -1 for allperson; the
     * default 0 matches reset checking the man button.
     */
    private int sex = 0;
    
    private int int_invitTime = 0;
    
    /**
     * -1 means no area chosen; it changes only when the address dialog returns a non-null
     * AddrInfo.
     */
    private int cityId = -1;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.vip_potential_userquery_fragment);
        assignViews();
        findViewById(R.id.subInvitTime).setOnClickListener(this);
        findViewById(R.id.addInvitTime).setOnClickListener(this);
        selectArea.setOnClickListener(this);
        man.setOnCheckedChangeListener(this);
        women.setOnCheckedChangeListener(this);
        allperson.setOnCheckedChangeListener(this);
        
        // Applies the 0 to maxInvitTime range to typed input as well, since the plus and minus
        // buttons only guard their own steps.
        invitTimeEdit.addTextChangedListener(new VipLimitTextWatcher(getActivity(), invitTimeEdit, 0, maxInvitTime, false));
    }

    @SuppressWarnings("deprecation")
    private void assignViews() {
        invitTimeEdit = (EditText) findViewById(R.id.invitTimeEdit);
        man = (RadioButton) findViewById(R.id.man);
        women = (RadioButton) findViewById(R.id.women);
        selectArea = (TextView) findViewById(R.id.selectArea);
        allperson = (RadioButton) findViewById(R.id.allperson);
    }

    public static VipUserPotentialQueryFragment getInstance() {
        return new VipUserPotentialQueryFragment();
    }

    @Override
    public void onClick(View v) {
        // Reads the box first so a typed value is the base for the step, e.g. "7" then plus gives
        // 8; empty or non-numeric text counts as 0.
        int_invitTime = VipUtil.getEditNum(invitTimeEdit, 0);
        int id = v.getId();
        if (id == R.id.subInvitTime) {// 减号
            if (int_invitTime > 0) {
                int_invitTime -= 1;
                invitTimeEdit.setText("" + int_invitTime);
            } else {
                showToast("邀请次数不能小于0");
            }
        } else if (id == R.id.addInvitTime) {// 加号
            if (int_invitTime >= maxInvitTime) {
                showToast("邀请次数不能大于" + maxInvitTime);
            } else {
                int_invitTime += 1;
                invitTimeEdit.setText("" + int_invitTime);
            }
            // Moves the caret to the end of the new text so further typing appends to the number.
            invitTimeEdit.setSelection(invitTimeEdit.getText().toString().length());
        } else if (id == R.id.selectArea) {// 选择区域
            new AddrSelDialog(getActivity(), R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {

                @Override
                public void getAddr(AddrInfo addrInfo) {
                    if (addrInfo != null) {
                        // Only the city id is stored for the query; the address text is just
                        // shown, and switching to the darker colour marks the label as filled in
                        // rather than a placeholder.
                        cityId = addrInfo.cityid;
                        selectArea.setText(addrInfo.addr);
                        selectArea.setTextColor(getResources().getColor(R.color.color6e6e6e));
                    }
                }
            }).show();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button becoming checked updates sex, so the event for a button being cleared
        // never overwrites the new choice.
        if (isChecked) {
            if (man == buttonView) {
                sex = 0;
            } else if (women == buttonView) {
                sex = 1;
            }else if(allperson == buttonView){
                sex = -1;
            }

        }
    }
    @Override
    public VipConditionBean.VipUserPotentialQueryBean getSetData() {
        // Typing does not update int_invitTime, so the box is parsed again here to return what the
        // user currently sees.
        int_invitTime = VipUtil.getEditNum(invitTimeEdit, 0);
        return new VipConditionBean.VipUserPotentialQueryBean(sex,int_invitTime,cityId);
    }

    @Override
    public void reset() {
        sex = 0;
        int_invitTime = 0;
        cityId = -1;
        // Each view is null-checked so reset can run before onMBaseCreateView has bound them; the
        // fields above are reset either way.
        if(man != null){
            man.setChecked(true);
        }
        if(invitTimeEdit != null){
            invitTimeEdit.setText("0");
            invitTimeEdit.setSelection(invitTimeEdit.getText().toString().length());
        }
        if(selectArea != null){
            selectArea.setText(R.string.vip_select_area);
            selectArea.setTextColor(getResources().getColor(R.color.colorCCCCCC));
        }
    }

    
}
