/*
 * Collects the filter conditions for an ordinary member query: gender, member grade, label and
 * city. The grade comes from a fixed list dialog, the labels are fetched from the server through
 * VipManagerApi.getMemberLabels before a picker opens, and the area comes from AddrSelDialog. Each
 * selection stores an id field and switches its TextView to the chosen text in a darker colour. If
 * the store has no labels yet, a confirm dialog leads to showAddCategoryDialog, which sends a new
 * label name through VipManagerApi.addLabel. getSetData packs the four fields into a
 * VipUserQueryBean, and reset puts back the -1 ids, sex 0 and the grey placeholder texts.
 */
package com.elsabex.store.vip.manager;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.LableBean;
import com.alrevex.bean.vipmanager.MemberLabelsBean;
import com.alrevex.bean.vipmanager.VipConditionBean;
import com.alrevex.bean.vipmanager.VipGradeBean;

/** 
 * @Description: 普通会员查询
 */
public class VipUserQueryFragment extends VipBaseQueryFrament<VipConditionBean.VipUserQueryBean> implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView selectVipGrade;

    private TextView selectLable;

    private RadioButton man;

    private RadioButton women;

    private TextView selectArea;
    
    private RadioButton allperson;
    
    
    /**
     * Gender code set by onCheckedChanged: 0 for man, 1 for women, -1 for allperson.
     */
    private int sex = 0;
    
    /**
     * -1 means no area selected; replaced only by a non-null AddrInfo from the address dialog.
     */
    private int cityId = -1;
    
    /**
     * -1 means no label selected; set from the label picker's getLabelid.
     */
    private int lableid = -1;
    
    /**
     * -1 means no grade selected; set from the chosen VipGradeBean's memberRankId.
     */
    private int memberRankId = -1;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.vip_userquery_fragment);
        assignViews();
        selectVipGrade.setOnClickListener(this);
        selectLable.setOnClickListener(this);
        selectArea.setOnClickListener(this);
        man.setOnCheckedChangeListener(this);
        women.setOnCheckedChangeListener(this);
        allperson.setOnCheckedChangeListener(this);
    }

    @SuppressWarnings("deprecation")
    private void assignViews() {
        selectVipGrade = (TextView) findViewById(R.id.selectVipGrade);
        selectLable = (TextView) findViewById(R.id.selectLable);
        man = (RadioButton) findViewById(R.id.man);
        women = (RadioButton) findViewById(R.id.women);
        allperson = (RadioButton) findViewById(R.id.allperson);
        selectArea = (TextView) findViewById(R.id.selectArea);
    }

    public static VipUserQueryFragment getInstance() {
        return new VipUserQueryFragment();
    }

    @Override
    public void onClick(View v) {
        
        int id = v.getId();
        if (id == R.id.selectVipGrade) {// 选择会员等级
            // The grade list comes from VipGradeBean.getVipGradeBeens() with no network call. A
            // null selection leaves the previous grade and text in place.
            DialogUtil.getIntance().showVipGradeDialog(getActivity(), VipGradeBean.getVipGradeBeens(), new DialogUtil.IVipListener<VipGradeBean>() {

                @Override
                public void selectVipLable(VipGradeBean lable) {
                    if(lable != null){
                        memberRankId = lable.memberRankId;
                        selectVipGrade.setText(lable.vipName);
                        selectVipGrade.setTextColor(getResources().getColor(R.color.color6e6e6e));
                    }
                }
            });
        } else if (id == R.id.selectLable) {// 选择标签
            // The wait dialog opens before the request, and both callbacks close it once they pass
            // the lifecycle check.
            showMBaseWaitDialog();
            // Requests the store's labels with the arguments 1 and Integer.MAX_VALUE. The result
            // decides whether the user is offered the picker or the create-label prompt.
            VipManagerApi.getMemberLabels(com.normelin.royal.tools.AppTools.getStoreid(), 1, Integer.MAX_VALUE, new BaseMetaCallBack<MemberLabelsBean>() {

                @Override
                public void onSuccess(MemberLabelsBean t, int digest) {
                    // The response can arrive after the fragment is detached or the activity is
                    // finishing; the guard keeps dialogs and views from being touched then.
                    if(getActivity() != null && !getActivity().isFinishing() && !isDetached()){
                        closeMBaseWaitDialog();
                        
                        // A null or empty body means the store has no labels, so the user is asked
                        // to create one instead of being shown an empty picker.
                        if(t.getBody() == null || t.getBody().size() == 0){
                            Dialog dialog = com.normelin.royal.util.DialogUtil.getOkCancelTipDialog(getActivity(), "温馨提示", "亲,您还没创建标签哦,现在去创建吧!", "确定", "取消", 
                                    new View.OnClickListener() {
                                        
                                        @Override
                                        public void onClick(View v) {
                                            // Confirm opens the add-label dialog; the cancel
                                            // listener is null, so cancel only dismisses the tip.
                                            showAddCategoryDialog();
                                        }
                                    }, null);
                            dialog.show();
                            
                        }else{
                            // The picker receives the fetched list directly; a non-null choice
                            // stores its label id and shows its name.
                            DialogUtil.getIntance().showVipLableDialog(getActivity(), t.getBody(), new DialogUtil.IVipListener<MemberLabelsBean.Lable>() {

                                @Override
                                public void selectVipLable(MemberLabelsBean.Lable lable) {
                                    if(lable != null){
                                        lableid = lable.getLabelid();
                                        selectLable.setText(lable.getLabelname());
                                        selectLable.setTextColor(getResources().getColor(R.color.color6e6e6e));
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg, int digest) {
                    // Same lifecycle guard as onSuccess; the server's error message is shown as a
                    // toast.
                    if(getActivity() != null && !getActivity().isFinishing() && !isDetached()){
                        closeMBaseWaitDialog();
                        showToast(errorMsg);
                    }
                    
                }
            });
            
        } else if (id == R.id.selectArea) {// 选择区域
            // A new AddrSelDialog is created on every tap; only a non-null result changes cityId
            // and the area text.
            new AddrSelDialog(getActivity(), R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {

                @Override
                public void getAddr(AddrInfo addrInfo) {
                    if (addrInfo != null) {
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
        // Ignores the unchecked event so the button being cleared does not overwrite the newly
        // chosen gender.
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
    public VipConditionBean.VipUserQueryBean getSetData() {
        // Unlike the potential-member fragment, nothing needs re-reading here, because every
        // condition is already stored in a field when it is selected.
        return new VipConditionBean.VipUserQueryBean(sex,cityId,lableid,memberRankId);
    }

    @Override
    public void reset() {
        sex = 0;
        cityId = -1;
        lableid = -1;
        memberRankId = -1;
        // All view updates sit under the man null check, which relies on assignViews binding man
        // together with the three selector TextViews.
        if(man != null){
            man.setChecked(true);
            
            selectVipGrade.setText(R.string.vip_select_vipGrade);
            selectVipGrade.setTextColor(getResources().getColor(R.color.colorCCCCCC));
            
            selectLable.setText(R.string.vip_select_lable);
            selectLable.setTextColor(getResources().getColor(R.color.colorCCCCCC));
            
            selectArea.setText(R.string.vip_select_area);
            selectArea.setTextColor(getResources().getColor(R.color.colorCCCCCC));
        }
    }


    
    
    /**
     * 显示添加分类弹出框
     */
    private void showAddCategoryDialog(){
        // Arguments are the title, message, input hint, cancel text and confirm text, followed by
        // the callback that runs on confirm.
        VipAddCategoryDialog dialog = new VipAddCategoryDialog(getActivity(), "新添分类",
                "请输入你新增的会员分类", "输入分类名称", "取消", "确定", new VipAddCategoryDialog.IDialogCallBack() {
                    
                    @Override
                    public void dialogConfirm(String input) {
                        // The entered name goes to addLabel with the store id; the wait dialog
                        // covers the request.
                        showMBaseWaitDialog();
                        VipManagerApi.addLabel(com.normelin.royal.tools.AppTools.getStoreid(), input, new BaseMetaCallBack<LableBean>() {

                            @Override
                            public void onSuccess(LableBean t, int digest) {
                                if(getActivity() != null && !getActivity().isFinishing() && !isDetached()){
                                    closeMBaseWaitDialog();
                                    // Shows the server's message on success. The label list is not
                                    // refreshed here; tapping the label field again fetches it,
                                    // including the new label.
                                    showToast(t.meta.msg);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg, int digest) {
                                if(getActivity() != null && !getActivity().isFinishing() && !isDetached()){
                                    closeMBaseWaitDialog();
                                    showToast(errorMsg);
                                }
                            }
                        });
                        
                    }
                    
                    @Override
                    public void dialogCancle() {
                        
                    }
                });
        dialog.show();
    }
}
