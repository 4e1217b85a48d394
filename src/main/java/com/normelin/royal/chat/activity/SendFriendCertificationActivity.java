/*
 * Collects an optional verification message and sends a friend request for the friend whose id and
 * name arrive as intent extras. Tapping the top bar's right area does not send anything directly:
 * it opens SelectFriendGroupActivity for a result, and onActivityResult sends the request once a
 * group has been chosen. A successful parse of the reply shows its "message" as a toast and closes
 * the screen. A network error only dismisses the wait dialog.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友添加页面
 */
public class SendFriendCertificationActivity extends ChatBaseActivity {

    /**
     * Extra keys written by intentInto and read back in onCreate. Both sides must use these same
     * constants, or the id and name come back as null.
     */
    private static final String KEY_FRIEND_DI = "oid";
    private static final String KEY_FRIEND_NAME = "oname";
    /**
     * Lets onActivityResult recognise the result of the group picker started from the top bar.
     */
    private static final int SELECT_GROUP_REQUEST_CODE = 1001;

    private MyEditText mEtMessage;
    private ChatTopView mTopBar;

    /**
     * Group id sent with the request. It stays "1" unless the picker returns a non-empty
     * "groudId".
     */
    private String fcgryid = "1";
    private String friendId;
    private String friendName;

    /**
     * @param context
     *            上下文
     * @param chataid
     *            好友id
     */
    public static void intentInto(Context context, String chataid, String friendName) {
        // A null context makes the call do nothing instead of throwing.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, SendFriendCertificationActivity.class);
            intent.putExtra(KEY_FRIEND_DI, chataid);
            intent.putExtra(KEY_FRIEND_NAME, friendName);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_friendcertification);
        // Either extra may be null if the activity is started without intentInto. They are passed
        // to addFriend as they are.
        friendId = getIntent().getStringExtra(KEY_FRIEND_DI);
        friendName = getIntent().getStringExtra(KEY_FRIEND_NAME);
        initView();
    }

    private void initView() {
        mEtMessage = (MyEditText) findViewById(R.id.et_message);
        mTopBar = (ChatTopView) findViewById(R.id.topbar);
        // Sending is deferred: the click asks for a group first, and requestAddFriends runs only
        // from onActivityResult.
        mTopBar.setRightLayoutOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendFriendCertificationActivity.this, SelectFriendGroupActivity.class);
                startActivityForResult(intent, SELECT_GROUP_REQUEST_CODE);
            }
        });
    }

    private void requestAddFriends() {
        showMBaseWaitDialog();
        String userName = ConsumerApplication.getUserName();
        // The message is trimmed, so whitespace-only input is sent as an empty string.
        ChatHttpUtils.getInstance().addFriend(AppTools.getLoginId(), friendId, userName, friendName, fcgryid, mEtMessage.getText().toString().trim(),
                new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // A reply arriving after the user has left is dropped before it touches
                        // the dialog of a closing activity.
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        // Only a non-null reply that parses as JSON closes the screen. A null
                        // reply, or a parse failure that is only printed, leaves it open with no
                        // toast.
                        if (response != null) {
                            try {
                                // Strips a leading UTF-8 byte-order mark, which would otherwise
                                // make the JSONObject constructor throw.
                                JSONObject jsObject = new JSONObject(AppTools.removeUtf8_BOM(response));

                                if (!jsObject.isNull("message")) {
                                    AppTools.showToast(getApplicationContext(), jsObject.getString("message"));
                                }
                                // Runs whether or not a message was present, so any parsed reply
                                // ends the screen.
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker, or any result other than RESULT_OK, sends nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case SELECT_GROUP_REQUEST_CODE:
            // An OK result without an intent also returns before sending.
            if (null == data) {
                return;
            } else {
                // The key is read exactly as "groudId". A picker that puts the id under another
                // key leaves fcgryid at its current value, and the request is still sent.
                String groupId = data.getStringExtra("groudId");
                if (!AppTools.isEmptyString(groupId)) {
                    fcgryid = groupId;
                }
            }
            requestAddFriends();
            break;

        default:
            break;
        }
    }
}
