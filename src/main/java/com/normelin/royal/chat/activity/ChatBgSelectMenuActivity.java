/*
 * Lets the user choose a chat background from three sources and applies it either globally or to
 * one chat. Each button starts a sub-activity with its own request code, and onActivityResult
 * routes the result by that code. Ready string paths go straight to setBackground. Bitmaps and
 * photo files first pass through an AsyncTask that scales them, centre-crops them to the screen's
 * aspect ratio and saves the result. The flags isGlobal, chatId and isGroup are read once in
 * onCreate and decide in setBackground where the path is stored.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.activity.TakePictureAcitivty;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.ImageFactory;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.alrevex.utils.medias.bitmaps.ImageCompressUtil;

import java.io.File;

import org.simple.eventbus.EventBus;

public class ChatBgSelectMenuActivity extends ChatBaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by startIntent and onCreate; if only one side is renamed, onCreate falls
     * back to its defaults of false and null.
     */
    private static final String ISGLOBAL = "isGlobal";
    private static final String CHATID = "chatId";
    private static final String ISGROUP = "isGroup";
    private boolean isGlobal;
    private String chatId;
    private boolean isGroup;


    /**
     * Request codes are 0 for the grid picker, 1 for the system image picker and 2 for the camera
     * activity, and onActivityResult must test the same values.
     */
    private static final int REQUESTCODE_CHAT_TAKE_PHOTO = 2;


    /**
     * chatId and isGroup matter only when isGlobal is false, since only that branch of
     * setBackground uses them.
     */
    public static void startIntent(Context context, boolean isGlobal, String chatId, boolean isGroup) {
        Intent intent = new Intent(context, ChatBgSelectMenuActivity.class);
        intent.putExtra(ISGLOBAL, isGlobal);
        intent.putExtra(CHATID, chatId);
        intent.putExtra(ISGROUP, isGroup);
        context.startActivity(intent);
    }

    ChatTopView topbar;
    TextView tvSelectImage;
    TextView tvSelectFromCamera;
    TextView tvTakePhoto;

    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_bg_select_menu_activity);

        topbar = (ChatTopView) findViewById(R.id.topbar);

        tvSelectImage = (TextView) findViewById(R.id.tv_select_image);
        tvSelectImage.setOnClickListener(this);
        tvSelectFromCamera = (TextView) findViewById(R.id.tv_select_from_camera);
        tvSelectFromCamera.setOnClickListener(this);
        tvTakePhoto = (TextView) findViewById(R.id.tv_take_photo);
        tvTakePhoto.setOnClickListener(this);
        isGlobal = getIntent().getBooleanExtra(ISGLOBAL, false);
        chatId = getIntent().getStringExtra(CHATID);
        isGroup = getIntent().getBooleanExtra(ISGROUP, false);
        // One dialog instance is shared by both background tasks; each shows it in onPreExecute
        // and dismisses it in onPostExecute.
        loading = new LoadingDialog(this, null);
        loading.setLoadtext("\u8bf7\u7a0d\u5019\u002e\u002e\u002e");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_image) {
            Intent intent = new Intent(this, ChatBgSelectGridActivity.class);
            startActivityForResult(intent, 0);
        } else if (id == R.id.tv_select_from_camera) {
            // Opens a picker over external image content; its result arrives with request code 1
            // and normally carries a content Uri.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 1);
        } else if (id == R.id.tv_take_photo) {
            takePicture();
        }
    }

    public void takePicture() {
        // Camera output goes under Constants.BASE_PATH + "camera", and the file name carries the
        // current time in milliseconds so repeated shots do not collide. The full path is passed
        // to TakePictureAcitivty as "imagePath" and read back under the same key in
        // handleTakePicture.
        String cameraDir = Constants.BASE_PATH + "camera";
        boolean sdCardExist = DeviceUtils.existSDCard();
        if (sdCardExist) {
            boolean mkdirs = FileUtil.mkDirs(cameraDir);
            if (mkdirs) {
                Intent intent = new Intent(this, TakePictureAcitivty.class);
                intent.putExtra("imagePath", cameraDir + "/IMG_" + System.currentTimeMillis() + ".jpg");
                startActivityForResult(intent, REQUESTCODE_CHAT_TAKE_PHOTO);
            } else {
                ToastUtil.show("初始化相册目录失败");
            }
        } else {
            ToastUtil.show("SD卡不可用");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only non-cancelled results are handled, so cancelling any picker leaves the background
        // unchanged.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 0) {
                if (data != null) {
                    // The grid picker returns a ready background string under "bg", which is
                    // applied without any image processing.
                    String bg = data.getStringExtra("bg");
                    if (!AppTools.isEmptyString(bg)) {
                        setBackground(bg);
                    }
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    try {
                        Uri mImageCaptureUri = data.getData();
                        // 返回的Uri不为空时，那么图片信息数据都会在Uri中获得。如果为空，那么我们就进行下面的方式获取
                        if (mImageCaptureUri != null) {
                            // The full-size bitmap is loaded from the content resolver on the main
                            // thread, and only scaling, cropping and saving move to the background
                            // task. Exceptions here are printed and swallowed, so a failed load
                            // shows no message.
                            Bitmap image = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                                    mImageCaptureUri);
                            new saveBmpBgTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, image);
                        } else {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                // When no Uri is returned, the bitmap is taken instead from the
                                // extras, where it is parcelled under "data".
                                Bitmap image = extras.getParcelable("data");
                                new saveBmpBgTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, image);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUESTCODE_CHAT_TAKE_PHOTO) {
                handleTakePicture(data);
            }
        }

    }


    public void handleTakePicture(Intent data) {
        // Reads the path back under "imagePath"; a missing file shows a toast instead of setting a
        // background.
        String path = data.getStringExtra("imagePath");
        boolean exist = FileUtil.isExist(path);
        if (exist) {
            //告诉媒体库 有新图片产生
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);

            // The photo is first compressed and written to a temporary file named by the current
            // millisecond under compress_temp. saveBgTask deletes that file after cropping. If
            // saving fails, nothing further happens and no message is shown.
            Bitmap bitmap = ImageCompressUtil.compressImageTo1080P(path);
            String temppath = Constants.BASE_PATH + "compress_temp/" + System.currentTimeMillis();
            boolean isok = BitmapUtil.saveBitmapToFile(bitmap, temppath);
            if (isok) {
                new saveBgTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, temppath);
            }
        } else {
            ToastUtil.show("拍照失败");
        }
    }

    /**
     * An empty or null bg, which is what the tasks deliver when cropping or saving failed, only
     * shows the failure toast. In global mode the activity stays open, and a failed save resets
     * ChatSettings via setSettingNull. In per-chat mode the database row is updated, chatId is
     * posted on the EventBus under the tag "update_chat_bg" so listeners can refresh, and the
     * activity finishes.
     */
    private void setBackground(String bg) {
        if (!AppTools.isEmptyString(bg)) {
            if (isGlobal) {
                if (ChatSettings.getInstance().setGlobalChatBg(bg)) {//改变设置信息
                    AppTools.showToast(this, "设置成功!");
                } else {
                    AppTools.showToast(this, "设置失败!");
                    ChatSettings.setSettingNull();
                }
            } else {
                ChatDBUtils.getInstance().updateChatBg(chatId, isGroup, bg);
                EventBus.getDefault().post(chatId, "update_chat_bg");
                AppTools.showToast(this, "设置成功!");
                finish();
            }

        } else {
            AppTools.showToast(this, "设置失败!");
        }
    }

    /**
     * 裁剪图像
     */
    private String cropImage(Bitmap bitmap) {
        // Cuts the largest centred region that matches the screen's aspect ratio and saves it with
        // AppTools.saveImage. It returns the saved path, or null for a null or empty bitmap or a
        // failed save. Example with a 1080x1920 screen: a 1500x2000 bitmap is relatively wider
        // (0.75 ≥ 0.5625), so cropWidth = 2000/1920*1080 = 1125 and the crop starts at x =
        // (1500-1125)/2 = 187. A relatively taller bitmap takes the second branch and is cut at
        // top and bottom instead.
        String path = null;
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Bitmap newbitmap = null;
            if ((float) w / (float) h >= (float) screenWidth / screenHeight) {
                int cropWidth = (int) ((float) h / screenHeight * screenWidth);
                newbitmap = Bitmap.createBitmap(bitmap, (w - cropWidth) / 2, 0, cropWidth, h);
            } else {
                int cropHeight = (int) ((float) w / screenWidth * screenHeight);
                newbitmap = Bitmap.createBitmap(bitmap, 0, (h - cropHeight) / 2, w, cropHeight);
            }
            try {
                path = AppTools.saveImage(newbitmap, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return path;
    }

    /**
     * Shrinks the bitmap so that it still covers the given size; smaller bitmaps are returned unchanged.
     */
    public Bitmap getScaleBitmap(Bitmap b, int newWidth, int newHeight) {
        Bitmap bitmap = b;

        if (b != null && b.getWidth() > 0 && b.getHeight() > 0) {
            int width = b.getWidth();
            int height = b.getHeight();

            // The bitmap is left as is only when both sides already fit the target. Otherwise the
            // scale is 1 over the smaller of the two ratios, so one side lands on its target and
            // the other ends at or above it. Example with a target of 1080x1920: a 2160x4800
            // bitmap gives ratios 2.5 for height and 2 for width, so the scale is 0.5 and the
            // result is 1080x2400. A 2000x500 bitmap against 1000x1000 gives ratios 0.5 and 2, so
            // the scale is 2 and the result is 4000x1000.
            if (height > newHeight || width > newWidth) {
                float sale = 1;
                float salew = (float) height / (float) newHeight;
                float saleh = (float) width / (float) newWidth;
                float comvale = salew > saleh ? saleh : salew;


                sale = 1 / comvale;

                Matrix matrix = new Matrix();
                matrix.postScale(sale, sale);

                bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            }
        }
        return bitmap;
    }


    private class saveBmpBgTask extends AsyncTask<Bitmap, Void, String> {
        // 可变长输入参数，与AsyncTask.exucute()对应

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loading != null) {
                loading.show();
            }
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // Only the first argument is used. The bitmap is scaled to cover the screen before
            // cropImage cuts it to the screen ratio.
            Bitmap bitmap = params[0];

            bitmap = getScaleBitmap(bitmap, screenWidth, screenHeight);
            String bgimgpath = cropImage(bitmap);
            if (!AppTools.isEmptyString(bgimgpath)) {
                return "file://" + bgimgpath;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // Runs on the main thread, so setBackground can show toasts and finish the activity.
            setBackground(result);
        }
    }

    private class saveBgTask extends AsyncTask<String, Void, String> {
        // 可变长输入参数，与AsyncTask.exucute()对应

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loading != null) {
                loading.show();
            }
        }

        @Override
        protected String doInBackground(String... path) {

            String filePath = path[0];

            if (!AppTools.isEmptyString(filePath)) {
                // ImageFactory.scaleBitmap loads the temporary file at a size based on the screen.
                // The temporary file is deleted whether or not cropping succeeded.
                Bitmap bitmap = ImageFactory.getIntance().scaleBitmap(filePath, screenWidth, screenHeight);
                String bgimgpath = cropImage(bitmap);
                new File(filePath).delete();
                if (!AppTools.isEmptyString(bgimgpath)) {
                    return "file://" + bgimgpath;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            setBackground(result);
        }
    }

}
