/*
 * Holds an invite code result: a status, the code itself and a nested block of share data, all of
 * it Serializable.
 */
package com.alrevex.bean.invites.beans;

import java.io.Serializable;

public class InviteCodeBean implements Serializable {

	public int			status;
	/**邀请码*/
	public String		invite_code;

    /**
     * 用于分享的基本信息，url,标题和摘要等
     */
	public ShareInfo	shareInfo;

	/**
	 * As a non-static inner class, each ShareInfo is bound to an enclosing InviteCodeBean.
	 */
	public class ShareInfo implements Serializable {
		/**
		 * 分享链接
		 */
		public String	shareUrl;
		/** 图片地址 */
		public String	shareImg;

		/** 分享标题 */
		public String	shareTitle;

		/** 分享提示信息 */
		public String	shareMsg;
	}
}
