/*
 * Lets the user toggle two message reminder switches whose values live in MsgRemindSharedPrefer
 * under the keys "msgBoolean" and "vidioBoolean". The switches are loaded from those keys on
 * create, defaulting to off. They are written back only in onDestroy, so a change is saved when
 * the screen is destroyed rather than at each toggle.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.core.storages.sharedprefer.MsgRemindSharedPrefer;
import com.alrevex.switchbutton.SwitchButton;

public class Mine_activity_MessageSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private SwitchButton tb_msgShake,tb_vidioremind;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_messagesetactivity);
        setTitle("消息设置");
        tb_msgShake = (SwitchButton) findViewById(R.id.tb_xxzd);
        tb_vidioremind = (SwitchButton) findViewById(R.id.tb_sytx);
        tb_msgShake.setOnCheckedChangeListener(this);
        tb_vidioremind.setOnCheckedChangeListener(this);
        // Reading uses the same keys that onDestroy writes, so renaming one side breaks the saved
        // setting; a missing key shows the switch off.
        tb_msgShake.setChecked(MsgRemindSharedPrefer.getInstance().getBoolean("msgBoolean", false));
        tb_vidioremind.setChecked(MsgRemindSharedPrefer.getInstance().getBoolean("vidioBoolean", false));
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch ( buttonView.getId()){
            case R.id.tb_xxzd:

                break;
            case R.id.tb_sytx:

                break;
        }
    }

   @Override
    protected void onDestroy() {
       super.onDestroy();
       //消息提醒
       MsgRemindSharedPrefer.getInstance().setBoolean("msgBoolean", tb_msgShake.isChecked());
       MsgRemindSharedPrefer.getInstance().setBoolean("vidioBoolean", tb_vidioremind.isChecked());


   }
}
