/*
 * Shake settings screen. A SwitchButton stores its state as the int "audioCount" in the system
 * settings preferences, with checked saved as 0 and unchecked as 1. Two rows open
 * App_activity_ShakeResultActivity with type "历史" or "向我打招呼" and an empty json extra.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.switchbutton.SwitchButton;

public class App_activity_ShakeSettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_history,rl_sayhellomam;
    private SwitchButton tbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_shakesettingactivity);
        initViews();
    }


    private void initViews() {
        setTitle("摇一摇设置");
        tbtn= (SwitchButton) findViewById(R.id.tb_xxzd);
        rl_history=(RelativeLayout)findViewById(R.id.rl_history);
        rl_sayhellomam=(RelativeLayout)findViewById(R.id.rl_sayhellomam);
        rl_history.setOnClickListener(this);
        rl_sayhellomam.setOnClickListener(this);

        // The listener is attached before the stored value is applied, so restoring the switch
        // below writes the same value back.
        tbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    SystemSettingSharedPrefer.getInstance().setInt("audioCount",0);
                }
                else {
                    SystemSettingSharedPrefer.getInstance().setInt("audioCount",1);
                }
            }
        });
        // An unset key reads as 0, so the switch starts checked. Values other than 0 and 1 leave
        // the layout's default state.
        int count=SystemSettingSharedPrefer.getInstance().getInt("audioCount",0);
        if(count==0){
            tbtn.setChecked(true);
        }else if(count==1){
            tbtn.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_history) {
            Intent intent = new Intent(this, App_activity_ShakeResultActivity.class);
            intent.putExtra("type", "历史");
            // An empty json makes the result screen load its list from the server by type.
            intent.putExtra("json", "");
            startActivity(intent);
        } else if (id == R.id.rl_sayhellomam) {
            Intent intent1 = new Intent(this, App_activity_ShakeResultActivity.class);
            intent1.putExtra("type", "向我打招呼");
            intent1.putExtra("json", "");
            startActivity(intent1);
        }
    }
}
