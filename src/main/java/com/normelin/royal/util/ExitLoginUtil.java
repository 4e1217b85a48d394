/*
 * Ends a user session and resets everything tied to it. First the chat connection is either told
 * to go offline or shut down on the spot. Then stored settings, the token, chat caches, carts, the
 * application's user, factory and store data, unread counts, notifications, push registration and
 * any third-party auth login are cleared. exitLogin does all of this; the Context given to the
 * constructor is used only to cancel the navigation notification and to reach the auth login
 * manager.
 */
package com.normelin.royal.util;

import android.app.NotificationManager;
import android.content.Context;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatManager;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.netty.ChannelManage;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.utils.NettyUtil;
import com.normelin.royal.push.PushManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.elsabex.util.authlogin.AuthLoginManager;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.shopcart.ShoppingCartBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.ExpressPayAgentSharedPrefer;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.core.utils.SPUtils;

/**
 * 用户退出登录工具
 *
 */
public class ExitLoginUtil {
	private Context context;

	public ExitLoginUtil(Context context) {
		this.context = context;
	}

	/**
	 * 退出登录，所有相关设置都清空 <br/>
	 * 包含聊天相关的设置
	 * 
	 */
	public void exitLogin() {

		if (AppTools.isLogin()) {
			if (ChannelManage.getInstance().isChannelOpen()
					&& !ChatManager.getInstance().isForceOutLine()) {
				//如果连接中没有强制退出，那么这里还需要发送聊天退出登录信息给服务器
				ChatToolsNew.chatOffLine();
			} else {
				// Reached when the channel is closed or the server already forced the user
				// offline; the channel, the Netty group and the chat service are then shut down
				// here directly.
				ChannelManage.getInstance().closeChannel();
				NettyUtil.getInstance().closeGroup();
				IntentUtil.stopChatService();
			}
		} else {
			// When no user is logged in, the chat service is the only chat resource that is
			// stopped.
			IntentUtil.stopChatService();
		}
		SystemSettingSharedPrefer.getInstance().clear();
		RoyalApplication.getInstance().setVerify(false);
		//清除token
		ConsumerApplication.setToken("");
		// The first_advance_deliver value is set back to 1 so that it does not carry over to the
		// next account.
		ExpressPayAgentSharedPrefer.getInstance().setInt("first_advance_deliver", 1);
		ChatCacheUtil.setCacheNull();//清除聊天缓存
		ChatSettings.setSettingNull();//清除聊天设置
		
		//清空登录时接收到的信息缓存
		LoginSharedPrefer.getInstance().clear();
		
		//退出登录后恢复默认,不忽略设置蓝牙
		SPUtils.getInstance().setBoolean("ignore_setting_bluetooth_key", false);
		
		ShoppingCartBean.clear();
		// Empty beans rather than null are set, so later reads get blank user, factory and store data.
		RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
		RoyalApplication.getInstance().setFactoryBean(new FactoryBean());
		RoyalApplication.getInstance().setUserStoreBean(new UserStoreBean());
		// Store type is set to null, unlike the three beans above, which are replaced with new
		// empty objects.
		RoyalApplication.getInstance().setStoreType(null);

		// 离线数据归0
		ChatUnReadNumManager.setUnReadNum(0);
		// Zero is stored first and then passed to noticeUnReadNum.
		ChatUnReadNumManager.noticeUnReadNum(0);

		clearNativigation();

		PushManager.clearNotification();
		
		//注销推送
		PushManager.unRegisterPush();

		//清除工厂缓存数据
		FactoryCache.clearData();
		//清除外卖购物车数据
		TakeAwayShopCartCache.clear();
		
		//清空首页显示的明星工厂类型的值
		Constants_Register.clearIndexStarDisplayType();
		
		// Third-party auth logout runs only when getAuthPlatformType returns a non-empty value.
		if(!AppTools.isEmpty(AuthLoginManager.getInstance(context).getAuthPlatformType(""))){
			AuthLoginManager.getInstance(context).authLogout();
		}
	}
	/**
	 * 清除导航服务图标
     */
	public void clearNativigation(){
		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification with id 100; it must be the same id used when that notification
		// was posted, or nothing is removed.
		mgr.cancel(100);
	}
}
