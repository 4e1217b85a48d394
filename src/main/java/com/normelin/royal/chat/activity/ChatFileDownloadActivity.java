/*
 * Shows a chat file message's name and a type icon, downloads the file into a local chat folder
 * while showing progress, and lets the user open it once the download has finished. onCreate reads
 * the serialized message bean and binds the views, then initData works out the conversation key
 * and network path and starts the download. The download's success callback sets isdownloadOver
 * and downloadOverPaht, stores the local path in the chat database, hides the progress UI and
 * posts the paths on the EventBus. onClick reads that shared state and opens the file only after a
 * successful download.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal_home.R;

import org.simple.eventbus.EventBus;

public class ChatFileDownloadActivity extends ChatBaseActivity implements
		View.OnClickListener {
	private static final String TAG = ChatFileDownloadActivity.class
			.getSimpleName();

	private ChatTopView topbarView;
	private ImageView iv_fileType, iv_cancel;
	private TextView tv_fileName, tv_tips;
	private LinearLayout layout_downloading;
	private ProgressBar pb_downloading;

	private SendMsgBeanNew sendMsgBeanNew;
	/**
	 * downloadFilePath is the network source taken from the message; downloadOverPaht is the local
	 * path reported by the download and is set only in onSuccess.
	 */
	private String downloadFilePath, downloadOverPaht;
	private String fileName;// 文件名
	private String chatId;
	private boolean isGroup = false;// true:代表消息来自于群；false：消息来自个人
	private String msgId;
	/**
	 * Stays false until onSuccess runs, so tapping the icon during or after a failed download does
	 * nothing.
	 */
	private boolean isdownloadOver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_chat_file_download_activity);

		Bundle extras = getIntent().getExtras();
		sendMsgBeanNew = (SendMsgBeanNew) extras.getSerializable("sendMsgBean");
		initViews();
		initData();
	}

	private void initViews() {
		topbarView = (ChatTopView) findViewById(R.id.topbar);
		topbarView.setTitle("文件预览");
		topbarView.setRightTextVisibility(View.VISIBLE);
		topbarView.getRightTextView().setVisibility(View.GONE);
		iv_fileType = (ImageView) findViewById(R.id.iv_fileType);
		tv_fileName = (TextView) findViewById(R.id.tv_fileName);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		layout_downloading = (LinearLayout) findViewById(R.id.layout_downloading);
		pb_downloading = (ProgressBar) findViewById(R.id.pb_downloading);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		iv_fileType.setOnClickListener(this);
		iv_cancel.setOnClickListener(this);
	}

	private void initData() {
		if (sendMsgBeanNew == null) {
			return;
		}

		// By default the conversation key is the sender id; for "sendgroup" messages it becomes
		// the group id, which changes the folder the file is saved into.
		chatId = sendMsgBeanNew.getSenderid() + "";

		downloadFilePath = MessageUtils.getMessageNetworkFilePath(sendMsgBeanNew);
		if ("sendgroup"
				.equals(sendMsgBeanNew.getOperation())) {
			isGroup = true;
			chatId = sendMsgBeanNew.getGroupid()+"";
		}
		// The message content is what gets displayed as the file name.
		fileName = sendMsgBeanNew.getContent();
		msgId = sendMsgBeanNew.getMsgId();

		if (!AppTools.isEmptyString(fileName)) {
			tv_fileName.setText(fileName);
		}
		// With no network path, nothing is downloaded, the tip and progress layout are hidden, and
		// the icon keeps its layout default.
		if (!AppTools.isEmptyString(downloadFilePath)) {
			showFileLogo(downloadFilePath, iv_fileType);

			// This runs after chatId and isGroup are settled, because downloadChatFile uses them
			// to pick the target folder.
			downloadChatFile(msgId, downloadFilePath);

		} else {
			tv_tips.setVisibility(View.GONE);
			layout_downloading.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			break;
		case R.id.iv_fileType:
			// Both the success flag and a non-empty local path are required before a file is
			// opened.
			if (isdownloadOver == false || AppTools.isEmptyString(downloadOverPaht)) {
				return;
			}

			FileUtils.openFile(this, downloadOverPaht.replace("file://", ""));
			break;
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param msgId
	 * @param originalpath
	 */
	public void downloadChatFile(final String msgId, final String originalpath) {
		// Progress is reset to 0 out of 100, so the values passed to onProgress are shown as
		// percentages.
		if (pb_downloading != null) {
			pb_downloading.setVisibility(View.VISIBLE);
			pb_downloading.setMax(100);
			pb_downloading.setProgress(0);
		}

		OkHttpClientManager.downloadAsyn(originalpath,
				ChatUtil.getChatFileFolder(chatId + "", isGroup),
				new OkHttpClientManager.FileDownLoadCallBack() {

					@Override
					public void onProgress(int progress) {
						if (pb_downloading != null) {
							pb_downloading.setProgress(progress);
						}
					}

					@Override
					public void onSuccess(String filePath) {

						isdownloadOver = true;
						downloadOverPaht = filePath;

						// Records the local path against msgId and the network path, so this
						// message can later find the downloaded copy.
						ChatDBUtils
								.getInstance()
								.changeMsgDownloadFilePath(msgId, originalpath,
										downloadOverPaht);

						tv_tips.setVisibility(View.GONE);
						layout_downloading.setVisibility(View.GONE);

						// The payload order is msgId, local path, network path, posted under the
						// "bus_update_file_path" tag.
						String[] temp = { msgId, downloadOverPaht, originalpath };
						EventBus.getDefault().post(temp,
								"bus_update_file_path");
					}

					@Override
					public void onFailure(Exception exception) {
						// Any download failure shows the expired-file text; the tip stays visible
						// while the progress layout is hidden.
						tv_tips.setText("文件已过期");
						layout_downloading.setVisibility(View.GONE);
					}
				});

	}

	/**
	 * 按文件后缀显示图标：doc,ppt,xls,pdf，其他格式显示通用图标
	 * 
	 * @param downloadFilePath
	 * @param iv_fileType
	 */
	private void showFileLogo(String downloadFilePath, ImageView iv_fileType) {
		if (!AppTools.isEmptyString(downloadFilePath)) {

			// 提取文件后缀
			int dotIndex = downloadFilePath.lastIndexOf(".");
			// The suffix keeps its dot; if there is no dot, the start index is the length and the
			// suffix is empty, so the generic icon is used. For example, "report.docx" gives
			// ".docx", which contains "doc" and shows the Word icon.
			String fileName = downloadFilePath.substring(
					dotIndex < 0 ? downloadFilePath.length() : dotIndex,
					downloadFilePath.length());
			if (fileName.contains("doc")) {
				iv_fileType.setImageResource(R.drawable.file_word);
			} else if (fileName.contains("ppt")) {
				iv_fileType.setImageResource(R.drawable.file_ppt);
			} else if (fileName.contains("xls")) {
				iv_fileType.setImageResource(R.drawable.file_excel);
			} else if (fileName.contains("pdf")) {
				iv_fileType.setImageResource(R.drawable.file_pdf);
			} else {
				iv_fileType.setImageResource(R.drawable.file_other);
			}
		}
	}

}
