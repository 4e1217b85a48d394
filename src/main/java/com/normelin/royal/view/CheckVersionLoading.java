/*
 * Launches a background APK download and closes itself at once. onCreate passes the apkUrl extra
 * to DownloadService, both starts and binds the service, shows a toast and finishes. When the
 * binding connects, conn registers a callback with the binder and tells it to start.
 */
package com.normelin.royal.view;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.normelin.royal.bgservice.DownloadService;
import com.normelin.royal_home.R;

public class CheckVersionLoading extends Activity {
	private String apkUrl;
	private DownloadService.DownloadBinder binder;
	/**
	 * True between onServiceConnected and onServiceDisconnected.
	 */
	private boolean isBinded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		apkUrl = this.getIntent().getStringExtra("apkUrl");
		Intent intent = new Intent(this, DownloadService.class);
		intent.putExtra("apkUrl", apkUrl);
		// Starting the service as well as binding it lets it keep running after this activity
		// finishes.
		startService(intent);
		this.bindService(intent, conn, Service.BIND_AUTO_CREATE);
		Toast.makeText(getApplicationContext(), "已在后台更新", Toast.LENGTH_SHORT).show();
		finish();
	}

	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
			System.out.println("服务启动!!!");
			isBinded = true;
			binder.addCallback(callback);
			binder.start();
		}
	};

	private ICallbackResult callback = new ICallbackResult() {
		@Override
		public void OnBackResult(Object s) {
			if ("finish".equals(s)) {
			}
		}
	};

	public interface ICallbackResult {
		void OnBackResult(Object result);
	}

}
