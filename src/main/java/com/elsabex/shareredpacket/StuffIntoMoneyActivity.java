/*
 * Collects a red-packet count and an amount, keeps a running total in tv_showMoney, and on confirm
 * builds an ActiveRedPacketBean and opens ActiveRedPacketGiveMoneyActivity. The count watcher, the
 * amount watcher and the type radio listener all write the shared fields redPaperNumber,
 * needChangeMoney, changeMoney, iInt and hbtype, and the click handler reads them. With
 * seek_packet set, the type comes from the intent and the type buttons are locked. Otherwise an
 * activity must first be added through AddActivityRedPacketActivity (request 22), whose result is
 * sent with requestAddActive and yields activityHbId, which the confirm button requires.
 */
package com.elsabex.shareredpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.shareredpacket.ActiveRedPacketBean;
import com.alrevex.bean.shareredpacket.RedActiveResponse;
import com.alrevex.bean.shareredpacket.RedPacketPayListResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class StuffIntoMoneyActivity extends MBaseActivity implements View.OnClickListener {

    TextView ivBack;
    TextView addActiveRedPacketEnter;
    EditText etRedPaperNumber;
    LinearLayout layoutNumber;
    TextView tvMoneyType;
    RadioButton stuffTypeRandom;
    RadioButton stuffTypeRegular;
    TextView tv_showMoney;
    RadioGroup rgStuffTypeMoney;
    TextView tvAllMoney;
    EditText etRedPaperMoney;
    Button btnGiveMoney;

    /**
     * Raw text of the count field, written by the count watcher; empty until something is typed.
     */
    private String redPaperNumber;
    /**
     * Trimmed text of the amount field, written by the amount watcher. In fixed mode it means the
     * amount per packet; in random mode it means the total.
     */
    private String needChangeMoney;
    /**
     * Amount text captured in beforeTextChanged, put back when the new text fails
     * StringUtil.isMatchMoney.
     */
    private String mBeforeInputTxt;
    /**
     * Computed total as a string. The confirm button sends it as the total; null or empty blocks
     * sending.
     */
    private String changeMoney;
    private String money;
    private String desc;
    private String activeImgUrl;
    private String videoUrl;
    private String selectedImgUrl;
    private String condition; //参与抽奖的条件
    private String payfullmoney = "";
    private String shareGoodId = "";//分享商品ID
    private String shareGoodsImg;//分享商品图片URL
    private ArrayList<String> mSelectedGoodIds;// 商品ID
    private ArrayList<String> goodsImgList;// 商品图片
    private ArrayList<String> goodsList;
    private int limitnum;
    private long lasttime;
    private int hbtype = 0;//红包类型 0没有选择红包类型 1固定红包 2随机红包
    /**
     * Preset type from the intent; initData maps 1 to fixed (hbtype 1) and 2 to random (hbtype 2).
     */
    private int moneytype;
    private String hbid ;
    private String number, cityId;
    /**
     * Per-packet amount, set only for fixed packets just before building the bean.
     */
    private double everymoney;
    private boolean seekpacket;
    private int activityid;
    /**
     * Id returned by requestAddActive; 0 means no activity has been added yet, and outside seek
     * mode that blocks sending.
     */
    private int activityHbId = 0;
    private UserInfoBean userBean;
    private List<RedPacketPayListResponse.BodyBean.PaywayBean> payWayList;
    private double iInt;  // 当前红包个数允许的最大总金额（个数 * 200）
    private double hbmoney; // 红包金额
    private int sendImObject;
    private int areaType = 2;
    private boolean canPushPromotionIm = false;
    private UploadImage uploadImagePoster = null;
    private ArrayList<UploadImage> uploadImageList;
    private String localVideoPath = null;
    private String videoCoverUrl = null;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_stuff_into_money);
        ivBack = findViewById(R.id.iv_back);
        addActiveRedPacketEnter = findViewById(R.id.add_active_red_packet_enter);
        etRedPaperNumber = findViewById(R.id.et_redPaperNumber);
        layoutNumber = findViewById(R.id.layout_number);
        tvMoneyType = findViewById(R.id.tv_moneyType);
        stuffTypeRandom = findViewById(R.id.stuff_type_random);
        stuffTypeRegular = findViewById(R.id.stuff_type_regular);
        rgStuffTypeMoney = findViewById(R.id.rg_stuff_type_money);
        tvAllMoney = findViewById(R.id.tv_all_money);
        etRedPaperMoney = findViewById(R.id.et_redPaperMoney);
        tv_showMoney = findViewById(R.id.tv_showMoney);
        btnGiveMoney = findViewById(R.id.btn_giveMoney);

        // The canPushPromotionIm flag is only passed on to the add-activity screen.
        if (getIntent() != null) {
            canPushPromotionIm = getIntent().getBooleanExtra("canPushPromotionIm", false);
        }

        // userBean supplies the store name in requestAddActive; it may be null, and that case is
        // handled there.
        userBean = RoyalApplication.getInstance().getUserInfoBean();
        payWayList = new ArrayList<>();

        // initData runs before initEvent, so the radio buttons it checks in seek mode do not fire
        // the group listener; hbtype is set directly instead.
        initData();
        initEvent();
    }

    private void initData() {
        Intent intent = getIntent();
        // In seek mode these extras fix the packet type and, for fixed packets, the per-packet
        // amount in hbmoney.
        hbid = intent.getStringExtra("red_packet_id");
        seekpacket = intent.getBooleanExtra("seek_packet", false);
        moneytype = intent.getIntExtra("money_type", 0);
        hbmoney = intent.getDoubleExtra("hb_money", 0);
        activityid = intent.getIntExtra("activity_id", 0);
        if (RoyalApplication.getInstance().getUserStoreBean() != null) {
            cityId = RoyalApplication.getInstance().getUserStoreBean().getCityid();
        }

        //红包个数监听器
        etRedPaperNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s, so a setText inside this listener re-enters it
                // with the new text before the outer call goes on.
                redPaperNumber = etRedPaperNumber.getText().toString();
                if (!AppTools.isEmptyString(redPaperNumber)) {
                    // Counts above 2000 are replaced by "2000", for example 2500 becomes 2000, and
                    // a toast states the range.
                    if (Integer.parseInt(redPaperNumber) > 2000) {
                        etRedPaperNumber.setText("2000");
                        etRedPaperNumber.setSelection(etRedPaperNumber.getText().toString()
                                .length());
                        AppTools.showToast(getApplicationContext(), "红包数量1到2000个");
                    }
                    if (Integer.parseInt(redPaperNumber) > 0) {
                        // Cap on the total is count times 200; for example, 15 packets give
                        // 3000.0.
                        iInt = Double.parseDouble(String.valueOf(Integer.parseInt(redPaperNumber) * 200));
                        // Fixed seek mode: total is count times the preset amount, for example 10
                        // × 5.0 = "50.0". Setting the read-only amount field fires the amount
                        // watcher, which writes tv_showMoney.
                        if ((seekpacket && moneytype == 1) && hbmoney != 0) {
                            changeMoney = String.valueOf(Integer.parseInt(redPaperNumber) * hbmoney);
                            etRedPaperMoney.setText(String.valueOf(hbmoney));
                            etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString()
                                    .length());
                        } else if (seekpacket && moneytype == 2) {
                            if (!AppTools.isEmptyString(needChangeMoney) && Double.parseDouble(needChangeMoney) > 0) {
                                changeMoney = needChangeMoney;
                                tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(String.valueOf(changeMoney))));
                            }
                            if (!AppTools.isEmptyString(needChangeMoney) && (iInt < Double.parseDouble(needChangeMoney))) {
                                changeMoney = String.valueOf(iInt);
                                etRedPaperMoney.setText(String.valueOf(changeMoney));
                                etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString()
                                        .length());
                                showToast("当前金额最多为" + String.valueOf(iInt) + "元");
                            }
                        } else {
                            // Normal mode recomputes only when a positive amount is already typed
                            // and a type has been chosen.
                            if (!AppTools.isEmptyString(needChangeMoney) && Double.parseDouble(needChangeMoney) > 0) {
                                if (hbtype == 1) {
                                    // A per-packet amount over 200 is rewritten to 200, which
                                    // fires the amount watcher again.
                                    if (Double.parseDouble(needChangeMoney) > 200) {
                                        etRedPaperMoney.setText(String.valueOf(200));
                                        etRedPaperMoney.setSelection(etRedPaperMoney.getText()
                                                .toString().length());
                                    }
                                    // The product exceeds the cap only when the amount is above
                                    // 200. For example, 3 packets at 250 gives 750 > 600, so the
                                    // total becomes 600.0.
                                    if ((Double.parseDouble(needChangeMoney) * Integer.parseInt(redPaperNumber) > (iInt))) {
                                        changeMoney = String.valueOf(iInt);
                                        tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(String.valueOf(changeMoney))));
                                        showToast("当前金额最多为" + String.valueOf(iInt) + "元");
                                    } else {
                                        changeMoney = String.valueOf(Double.parseDouble(needChangeMoney) * Integer.parseInt(redPaperNumber));
                                        tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(String.valueOf(changeMoney))));
                                    }
                                } else if (hbtype == 2) {
                                    showRandomTotal(needChangeMoney);
                                }
                            }
                        }
                    }
                } else {
                    // An empty count shows zero, but changeMoney keeps whatever it last held.
                    tv_showMoney.setText("¥0.00");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //金额监听器
        etRedPaperMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so surrounding spaces never reach parsing.
                needChangeMoney = s.toString().trim();
                if (!StringUtil.isEmpty(needChangeMoney)) {
                    // A lone "." is cleared, which keeps Double.parseDouble below from seeing it.
                    if (needChangeMoney.equals(".")) {
                        etRedPaperMoney.setText("");
                        etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString()
                                .length());
                    } else if (needChangeMoney.startsWith("0") && !needChangeMoney.contains(".") && needChangeMoney.length() > 1) {
                        needChangeMoney = needChangeMoney.substring(1, needChangeMoney.length());
                        etRedPaperMoney.setText(needChangeMoney);
                        etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString()
                                .length());
                    } else if (!StringUtil.isMatchMoney(needChangeMoney)) {
                        etRedPaperMoney.setText(mBeforeInputTxt);
                        etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString()
                                .length());
                    } else if (!AppTools.isEmptyString(needChangeMoney) && Double.parseDouble(needChangeMoney) > 0) {
                        try {
                            // Without a count no total is computed, so changeMoney keeps its
                            // previous value until a count is typed.
                            if (!AppTools.isEmptyString(redPaperNumber) && Double.parseDouble(needChangeMoney) > 0) {
                                iInt = Double.parseDouble(String.valueOf(Integer.parseInt(redPaperNumber) * 200));
                                // Fixed seek mode ignores the typed amount: the total is count
                                // times hbmoney.
                                if ((seekpacket && moneytype == 1) && hbmoney != 0) {
                                    changeMoney = String.valueOf(Integer.parseInt(redPaperNumber) * hbmoney);
                                    tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(String.valueOf(changeMoney))));
                                } else {
                                    if (hbtype == 1) {
                                        showFixedTotal();
                                    } else if (hbtype == 2) {
                                        showRandomTotal(String.valueOf(Double.parseDouble(needChangeMoney)));
                                    } else {
                                        // With no type chosen, only random seek mode gets a total,
                                        // capped at count × 200 as in showRandomTotal.
                                        if (seekpacket && moneytype == 2) {
                                            if (Double.parseDouble(needChangeMoney) > iInt) {
                                                changeMoney = String.valueOf(iInt);
                                                showToast("当前金额最多为" + String.valueOf(iInt) + "元");
                                                etRedPaperMoney.setText(changeMoney);
                                                etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString()
                                                        .length());
                                            } else {
                                                changeMoney = String.valueOf(Double.parseDouble(needChangeMoney));
                                            }
                                            tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(String.valueOf(changeMoney))));
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            tv_showMoney.setText("¥0.00");
                        }
                    } else {
                        changeMoney = null;
                        tv_showMoney.setText("¥0.00");
                    }
                } else {
                    changeMoney = null;
                    tv_showMoney.setText("¥0.00");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot of the text before this edit, used to restore it when the new text is
                // rejected.
                mBeforeInputTxt = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Seek mode locks the type: only the matching radio button is visible, and neither can be
        // clicked. The add-activity entry is hidden because onClick skips the activity check in
        // this mode.
        if (seekpacket) {
            if (moneytype == 1) {
                hbtype = 1;
                tvAllMoney.setText("单个金额");
                stuffTypeRandom.setChecked(false);
                stuffTypeRegular.setChecked(true);
                stuffTypeRegular.setVisibility(View.VISIBLE);
                stuffTypeRandom.setVisibility(View.GONE);
                // Fixed seek amounts come from hbmoney, so the field is made non-editable.
                setEditTextReadOnly(etRedPaperMoney);
            } else if (moneytype == 2) {
                hbtype = 2;
                tvAllMoney.setText("总金额");
                stuffTypeRandom.setChecked(true);
                stuffTypeRegular.setChecked(false);
                stuffTypeRegular.setVisibility(View.GONE);
                stuffTypeRandom.setVisibility(View.VISIBLE);
            }
            addActiveRedPacketEnter.setVisibility(View.GONE);
            stuffTypeRandom.setClickable(false);
            stuffTypeRegular.setClickable(false);
        }
    }

    private void initEvent() {
        ivBack.setOnClickListener(this);
        btnGiveMoney.setOnClickListener(this);
        addActiveRedPacketEnter.setOnClickListener(this);
        // Switching type changes the meaning of the amount field (total for random, per packet for
        // fixed) and recomputes the total when both fields hold text.
        rgStuffTypeMoney.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (stuffTypeRandom.isChecked()) {
                    hbtype = 2;
                    tvAllMoney.setText("总金额");
                    if (hbtype == 2 && !AppTools.isEmptyString(needChangeMoney) && !AppTools.isEmptyString(redPaperNumber)) {
                        showRandomTotal(needChangeMoney);
                    }
                } else if (stuffTypeRegular.isChecked()) {
                    hbtype = 1;
                    tvAllMoney.setText("单个金额");
                    if (hbtype == 1 && !AppTools.isEmptyString(needChangeMoney) && !AppTools.isEmptyString(redPaperNumber)) {
                        showFixedTotal();
                    }
                }
            }
        });
    }

    /**
     * Fixed packets: the typed amount is held to 200 each, and the total is that amount times the
     * count.
     */
    private void showFixedTotal() {
        // Precondition: needChangeMoney and redPaperNumber both parse as numbers; callers check
        // that they are non-empty first.
        if (Double.parseDouble(needChangeMoney) > 200) {
            showToast("当前固定金额最多为200元");
            etRedPaperMoney.setText(String.valueOf(200));
            etRedPaperMoney.setSelection(etRedPaperMoney.getText()
                    .toString().length());
            // For example, 250 typed with 4 packets is rewritten to 200, giving a total of "800".
            // The setText also re-enters the amount watcher.
            changeMoney = String.valueOf(200 * Integer.parseInt(redPaperNumber));
        } else {
            changeMoney = String.valueOf(Double.parseDouble(needChangeMoney) * Integer.parseInt(redPaperNumber));
        }
        tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(String.valueOf(changeMoney))));
    }

    /**
     * Random packets: the typed amount is the total, held to count * 200 (iInt); below the cap the
     * total is {@code uncapped}.
     */
    private void showRandomTotal(String uncapped) {
        // Compares the typed amount, not the argument, against iInt. For example, with 2 packets
        // the cap is 400.0, so 500 becomes "400.0" in the field and the total.
        if (Double.parseDouble(needChangeMoney) > iInt) {
            changeMoney = String.valueOf(iInt);
            showToast("当前金额最多为" + String.valueOf(iInt) + "元");
            etRedPaperMoney.setText(changeMoney);
            etRedPaperMoney.setSelection(etRedPaperMoney.getText().toString()
                    .length());
        } else {
            changeMoney = uncapped;
        }
        tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(String.valueOf(changeMoney))));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.add_active_red_packet_enter) {
            // Passes the current draft activity fields so the add screen reopens filled in; its
            // result arrives in onActivityResult as request 22.
            Intent intent = AddActivityRedPacketActivity.obtainIntent(this, mSelectedGoodIds, desc, activeImgUrl, videoUrl, selectedImgUrl, sendImObject, condition, payfullmoney, shareGoodId, shareGoodsImg, limitnum, lasttime, uploadImagePoster, uploadImageList, localVideoPath, goodsImgList, goodsList, videoCoverUrl, areaType, canPushPromotionIm);
            startActivityForResult(intent, 22);
        } else if (id == R.id.btn_giveMoney) {

            // Snapshots the watcher-maintained fields that the checks below read.
            number = redPaperNumber;
            money = changeMoney;
            // Outside seek mode a server-created activity is required; activityHbId becomes
            // non-zero only after requestAddActive succeeds.
            if (!seekpacket) {
                if (activityHbId == 0) {
                    AppTools.showToast(getApplicationContext(), "请添加活动!");
                    return;
                }
            }
            if (AppTools.isEmptyString(number)) {
                AppTools.showToast(getApplicationContext(), "请输入红包个数!");
            } else {
                if (Integer.parseInt(number) <= 0) {
                    AppTools.showToast(getApplicationContext(), "红包个数必须大于0!");
                    return;
                }
                if (hbtype == 0) {
                    AppTools.showToast(getApplicationContext(), "请选择金额方式!");
                    return;
                }
                if (AppTools.isEmptyString(money)) {
                    AppTools.showToast(getApplicationContext(), "请输入红包金额!");
                } else {
                    if (Double.parseDouble(money) <= 0) {
                        AppTools.showToast(getApplicationContext(), "红包金额必须大于0!");
                        return;
                    }
                    // Each packet must get at least 0.01. For example, 0.05 over 10 packets is
                    // 0.005 per packet and is rejected.
                    if (Double.parseDouble(money) / Integer.parseInt(number) < 0.01) {
                        AppTools.showToast(getApplicationContext(), "单个红包金额不可低于0.01元");
                        return;
                    }
                    if (Double.parseDouble(money) > 2000000) {
                        AppTools.showToast(getApplicationContext(), "单次支付总额不可超过2000000");
                        return;
                    }
                    // Random packets carry only the total; the server-side split is not shown
                    // here.
                    if (hbtype == 2 || hbtype == 0) {// 判断随机红包和不设置红包

                    } else {
                        // Fixed packets: total divided back by the count, for example 50.0 / 10 =
                        // 5.0 each.
                        everymoney = Double.parseDouble(money) / Integer.parseInt(number);
                    }
                    ActiveRedPacketBean activityBeenfit = new ActiveRedPacketBean();
                    activityBeenfit.setCounMoney(Double.parseDouble(money));
                    // Seek mode reports the type received from the intent; otherwise it reports
                    // the type chosen on screen.
                    if (seekpacket) {
                        activityBeenfit.setHbtype(moneytype);
                    } else {
                        activityBeenfit.setHbtype(hbtype);// 红包类型
                    }
                    if (hbtype == 2 || hbtype == 0) {// 判断随机红包和不设置红包
                    } else {
                        activityBeenfit.setMoney(everymoney);// 每个金额
                    }
                    // Ids are attached only when present: hbid from the intent and activityHbId
                    // from the add-activity request.
                    if (!AppTools.isEmpty(hbid)) {
                        activityBeenfit.setHbid(hbid);
                    }
                    if (activityHbId != 0) {
                        activityBeenfit.setActivityHbId(activityHbId);
                    }
                    activityBeenfit.setNum(Integer.parseInt(number));
                    activityBeenfit.setStoreid("");
                    activityBeenfit.setSeekpacket(seekpacket);
                    if (activityid > 0)
                        activityBeenfit.setActivityid(activityid);
                    // The total and the count are passed alongside the bean as separate arguments.
                    startActivity(ActiveRedPacketGiveMoneyActivity.obtainIntent(this, activityBeenfit, Double.parseDouble(money), Integer.parseInt(number)));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 22 is the add-activity screen started in onClick.
        switch (requestCode) {
            case 22:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        desc = bundle.getString("desc");
                        activeImgUrl = bundle.getString("activeImgUrl");
                        videoUrl = bundle.getString("videoUrl");
                        selectedImgUrl = bundle.getString("selectedImgUrl");
                        sendImObject = bundle.getInt("sendImObject", 0);
                        condition = bundle.getString("condition");
                        mSelectedGoodIds = bundle.getStringArrayList("mSelectedGoodIds");
                        payfullmoney = bundle.getString("payfullmoney");
                        shareGoodId = bundle.getString("sharegoodsid");
                        shareGoodsImg = bundle.getString("sharegoodsimg");
                        // If missing, limitnum defaults to 3 and lasttime to 0; areaType uses
                        // Bundle's default of 0.
                        limitnum = bundle.getInt("limitnum", 3);
                        lasttime = bundle.getLong("lasttime", 0);
                        uploadImagePoster = (UploadImage) bundle.getSerializable("uploadImagePoster");
                        uploadImageList = (ArrayList<UploadImage>) bundle.getSerializable("uploadImageList");
                        localVideoPath = bundle.getString("localVideoPath");
                        goodsImgList = bundle.getStringArrayList("goodsImgList");
                        goodsList = bundle.getStringArrayList("goodsList");
                        videoCoverUrl = bundle.getString("videoCoverUrl");
                        areaType = bundle.getInt("areaType");
                        // Every returned draft is sent straight to the server, replacing nothing
                        // locally until activityHbId comes back.
                        requestAddActive(activeImgUrl, condition, limitnum, lasttime, videoUrl, desc, selectedImgUrl, shareGoodId, payfullmoney, sendImObject, videoCoverUrl, areaType);
                    } else {
                        // With no extras, the draft is reset so the add screen reopens empty;
                        // limitnum 3 and areaType 2 match the defaults used elsewhere.
                        desc = null;
                        activeImgUrl = null;
                        videoUrl = null;
                        selectedImgUrl = null;
                        sendImObject = 0;
                        condition = null;
                        payfullmoney = null;
                        shareGoodId = null;
                        shareGoodsImg = null;
                        mSelectedGoodIds = null;
                        limitnum = 3;
                        lasttime = 0;
                        uploadImagePoster = null;
                        uploadImageList = null;
                        goodsImgList = null;
                        goodsList = null;
                        localVideoPath = null;
                        videoCoverUrl = null;
                        areaType = 2;
                    }
                }
                break;
            // A returned intent on request 2 closes this screen.
            case 2:
                if (data != null) {
                    data.getStringExtra("tradeno");
                    finish();
                }
                break;
        }
    }

    /**
     * Turns off cursor and focus so the user cannot type, while setText from the watchers still
     * works.
     */
    public void setEditTextReadOnly(EditText view) {
        view.setTextColor(getResources().getColor(R.color.color_333333));
        if (view instanceof EditText) {
            view.setCursorVisible(false);
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
        }
    }

    /*
     * 添加活动
     * @param condition 参与抽奖的条件
     * @param lasttime 截止时间
     * @param sharegoodsid 分享商品ID
     */
    private void requestAddActive(String activeImgUrl, String condition, int limitnum, long lasttime, String videoUrl,
                                  String desc, String selectedImgUrl, String sharegoodsid,
                                  String payfullmoney, int sendImObject, String videoCoverUrl, int areaType) {
        // Stops before the network call when not logged in or when no condition was chosen.
        if (!AppTools.isLogin()) {
            AppTools.showToast("未登录");
            return;
        }
        if (AppTools.isEmptyString(condition)) {
            AppTools.showToast("活动方式未选择");
            return;
        }
        if (AppTools.isEmptyString(String.valueOf(lasttime))) {
            AppTools.showToast("截止时间未选择");
            return;
        }
        if (AppTools.isEmptyString(String.valueOf(lasttime))) {
            AppTools.showToast("截止时间未选择");
            return;
        }
        // The loading dialog opened here is closed in both onSuccess and onError.
        showLoadingDialog(true);
        String storename = "";
        // Without a store on the user, an empty store name is sent.
        if (userBean != null && userBean.getUserStoreBean() != null) {
            storename = userBean.getUserStoreBean().getStorename();
        }
        ConsumerRedPacketApi.createAddActiveCode(AppTools.getStoreid(), AppTools.getLoginId(), storename, lasttime, condition, activeImgUrl, limitnum,
                videoUrl, cityId, desc, selectedImgUrl, sharegoodsid, payfullmoney, sendImObject, videoCoverUrl, areaType, new BaseMetaCallBack<RedActiveResponse>() {
                    @Override
                    public void onSuccess(RedActiveResponse response, int id) {
                        showLoadingDialog(false);
                        if (response != null && response.getBody() != null && response.getBody().getStatus() == 1) {
                            AppTools.showToast("添加活动成功");
                            // Only a body with status 1 sets activityHbId, which unlocks the
                            // confirm button outside seek mode.
                            activityHbId = response.getBody().getActivityid();// 返回的活动的流水ID
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg, int id) {
                        showLoadingDialog(false);
                        // Errors leave activityHbId unchanged and show the message given by the
                        // callback.
                        AppTools.showToast(getApplicationContext(), errMsg);
                    }
                });
    }
}
