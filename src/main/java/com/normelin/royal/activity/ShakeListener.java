/*
 * Runs a "shake" screen that listens to the accelerometer, plays sounds and vibrates when a shake
 * is detected, and asks the server for a shake result. onResume registers for sensor events, and
 * onSensorChanged strips gravity out of each reading with a low-pass filter. A strong enough shake
 * unregisters the listener, shows a loading dialog, and two seconds later starts ShakeThread,
 * which posts a signed request on a background thread. The main-thread handler receives the reply
 * and either opens the result screen or re-arms the sensor while the screen is still resumed. The
 * "设置" button in the top bar opens the shake settings screen.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.yingyong.App_activity_ShakeResultActivity;
import com.normelin.royal.activity.yingyong.App_activity_ShakeSettingActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ShakeListener extends BaseActivity implements SensorEventListener, View.OnClickListener {
    private SensorManager sensorManager;
    private Vibrator vibrator = null;

    private ImageView yyy_top;
    private ImageView yyy_bttom;
    private Animation top_animout;
    private Animation top_animin;
    private Animation bttom_animout;
    private Animation bttom_animin;

    private LoadingDialog dialog;

    private SoundPool soundPool;// 声音池
    private HashMap<Integer, Integer> soundPoolMap;// 音频id

    /**
     * True only between onResume and onPause. The handler checks it before re-registering, so a
     * reply that arrives while the screen is in the background does not restart sensor events.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yaoyiyao);
        initViews();
    }

    private void initViews() {
        setTitle("摇一摇");
        TextView tv_right = topBar.getTv_right();
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("设置");
        tv_right.setOnClickListener(this);

        dialog = new LoadingDialog(this, null);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);// 传感服务
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);// 震动
        loadSound();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Sensor events stop while the screen is not in front. onResume registers again, which is
        // also how detection restarts after the result screen closes, because the success path
        // never re-registers.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Frees the loaded sounds. The null check covers a destroy before loadSound has built the
        // pool.
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Low-pass estimate of gravity per axis. It starts at zero, so the first reading of z = 9.8
     * gives gravity 1.96 and linear acceleration 7.84, still under the threshold.
     */
    float[] gravity = new float[3];
    /**
     * Weight kept from the old gravity estimate: each reading moves it 20% of the way toward the
     * new value.
     */
    final float alpha = 0.8f;
    float[] linear_acceleration = new float[3];

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
            gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
            gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

            linear_acceleration[0] = event.values[0] - gravity[0];
            linear_acceleration[1] = event.values[1] - gravity[1];
            linear_acceleration[2] = event.values[2] - gravity[2];

            float a = Math.abs(linear_acceleration[0]);
            float b = Math.abs(linear_acceleration[1]);
            float c = Math.abs(linear_acceleration[2]);
            // Any one axis above 10 m/s² counts as a shake. With gravity settled at 9.8 on z, a
            // reading of 23 gives gravity 0.8*9.8 + 0.2*23 = 12.44 and linear 10.56, which
            // triggers; a reading of 22 gives 9.76, which does not.
            if ((a > 10) || (b > 10) || (c > 10)) {
                vibrator.vibrate(500);
                // The shake settings' sound switch stores 0 for on.
                final boolean soundOn = SystemSettingSharedPrefer.getInstance().getInt("audioCount", 0) == 0;
                // The play arguments are full left and right volume, priority 0, no loop and
                // normal rate. Key 0 is the shake sound from loadSound.
                if (soundOn) soundPool.play(soundPoolMap.get(0), 1, 1, 0, 0, 1);

                // The Handler is created on the sensor callback's thread, so after two seconds the
                // runnable plays the match sound (key 1), stops the vibration and starts the
                // request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (soundOn) soundPool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1);
                        vibrator.cancel();
                        // The network call runs off the main thread. Its reply comes back through
                        // handler.
                        new Thread(new ShakeThread()).start();
                        System.out.println("请求一次");
                    }
                }, 2000);

                if (dialog != null && !isFinishing()) {
                    dialog.show();
                }
                // Stops further events so one shake sends one request. Sensing resumes only from
                // the handler's failure branches or from onResume.
                sensorManager.unregisterListener(this);
            }

        }
    }

    /**
     * This field is built while the activity is constructed on the main thread, so handleMessage
     * runs there and can touch views and start activities. It dismisses the dialog for every
     * message, then handles what = 1 from ShakeThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    try {
                        String rechargeResultlight = (String) msg.obj;
                        // 去除json中UTF－８ＢＯＭ头
                        rechargeResultlight = AppTools.removeUtf8_BOM(rechargeResultlight);
                        // A null or non-JSON reply throws here, and the catch block re-arms the
                        // sensor.
                        JSONObject jsonObject = new JSONObject(rechargeResultlight);
                        if (!jsonObject.isNull("code")) {
                            String code = jsonObject.getString("code");
                            // Code "0" opens the result screen with the raw JSON and leaves the
                            // listener off.
                            if (code.equals("0")) {
                                Intent intent = new Intent(ShakeListener.this, App_activity_ShakeResultActivity.class);
                                intent.putExtra("json", rechargeResultlight);
                                intent.putExtra("type", "");
                                startActivity(intent);
                            } else {
                                AppTools.showToast(getApplicationContext(), "没有摇到，请再次摇晃！");
                                if (resumed) {
                                    sensorManager.registerListener(ShakeListener.this,
                                            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                            SensorManager.SENSOR_DELAY_NORMAL);
                                }
                            }
                        } else {
                            // A reply without a code re-arms the sensor without any toast.
                            if (resumed) {
                                sensorManager.registerListener(ShakeListener.this,
                                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                        SensorManager.SENSOR_DELAY_NORMAL);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (resumed) {
                            sensorManager.registerListener(ShakeListener.this,
                                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                    SensorManager.SENSOR_DELAY_NORMAL);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    class ShakeThread implements Runnable {

        public ShakeThread() {
            super();
        }

        @Override
        public void run() {
            MD5 md5 = MD5.getInstance();
            // The key is the MD5 of the login id followed by a fixed suffix, and it is sent with
            // userid and action "shake".
            String key = md5.getMD5String(AppTools.getLoginId() + "YOUR_SHAKE_KEY_SALT");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action", "shake"));
            params.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
            params.add(new BasicNameValuePair("key", key));
            // Blocks until the POST returns. Whatever string comes back, even null, is handed to
            // handler as obj.
            String json = MyHttpClientHelper.doPostSubmit(UrlContainer.getBaseHost().getServerUrl() + "hotsale.php", params);
            // 发送消息到主线程
            Message msg = handler.obtainMessage(1, json);
            handler.sendMessage(msg);
        }

    }

    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {// 设置
            Intent intent = new Intent(this, App_activity_ShakeSettingActivity.class);
            startActivity(intent);
        }

    }

    // 加载声音
    public void loadSound() {
        // 创建音频池 source-》跟着顺序关系 priority 优先级
        soundPoolMap = new HashMap<>();// 音频id
        // Allows at most two sounds playing at once on the system stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        new Thread() {
            @Override
            public void run() {
                try {
                    // Loads both assets on a background thread, storing their SoundPool ids under
                    // keys 0 (shake) and 1 (match) for onSensorChanged.
                    soundPoolMap.put(0, soundPool.load(getAssets().openFd("sound/shake_sound_male.mp3"), 1));
                    soundPoolMap.put(1, soundPool.load(getAssets().openFd("sound/shake_match.mp3"), 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
