/*
 * Keeps server endpoint URLs as public static strings. Each one is formed by plain concatenation
 * of the base server URL, a path and an endpoint name. The initial values read the base host when
 * the class is first loaded, and updateUrl later rewrites every endpoint field from a new host
 * using the same joins. A reader gets the field's value at the moment it reads it, so a string
 * saved before updateUrl still points at the old host. The member endpoints share the
 * URL_COMMON_VIPMANAGE prefix, while the account-security ones spell out their paths inline.
 */
package com.elsabex;

/**
 * 
 * 网络连接的Url地址存放库
 */
public final class UrlContainer
{

	/** 会员基本信息接口 **/
	public static String URL_COMMON_VIPMANAGE = "v2/index.php/Shop/Member/";
	
	// -------------会员基本信息管理接口----------------
	/** 获取会员信息 **/
	public static String URL_getMembers = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "getMembers";
	/** 获取会员信息 **/
	public static String URL_getMember = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "getMember";
	
	/** 查询标签 **/
	public static String URL_getLabels = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "getLabels";
	
	/** 查询标签和会员的数量**/
	public static String URL_getLabelsAndMemberCount = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "getLabelsAndMemberCount";
	
	/** 批量设置会员标签 **/
	public static String URL_addUsersLabels = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "addUsersLabels";
	
	/** 删除会员标签 **/
	public static String URL_delUserLabel = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "delUserLabel";

	/** 修改会员标签 **/
	public static String URL_setUsersLabels = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "setUsersLabels";
	
	/** 修改标签 **/
	public static String URL_modifyLabel = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "modifyLabel";
	
	/** 删除标签 **/
	public static String URL_delLabel = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "delLabel";
	
	/** 添加标签 **/
	public static String URL_addLabel = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "addLabel";
	
	/** 修改会员备注名 **/
	public static String URL_setRemarkName = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "setRemarkName";
	
	/** 搜索会员 **/
	public static String URL_search = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "search";

	/** 查询用户足迹 **/
	public static String URL_getFootprints = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "getFootprints";
	
	/**重新排列标签 **/
	public static String URL_rearrangeLabels = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "rearrangeLabels";

	/**获取订单列表 **/
	public static String URL_getOrders = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "getOrders";

	/**删除客户 **/
	public static String URL_delMember = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "delMember";
	
	/**查询用户标签和标签详情 **/
	public static String URL_getLabelsAndUserLabels = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + URL_COMMON_VIPMANAGE + "getLabelsAndUserLabels";
	
	// -------------账号安全管理----------------

	/** 个人中心——账号安全——修改密码 **/
	public static String URL_MODIFY_PWD = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Index/changePassword";

	/** 个人中心——账号安全——修改账户名 **/
	public static String URL_MODIFY_ACCOUNT_NAME = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Index/setAccountName";

	/** 个人中心——账号安全——验证修改采购商绑定手机回调 **/
	public static String URL_VERIFY_CHANGE_CELL_PHONE_TOKEN = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Index/verifyChangeCellphoneToken";

	/** 个人中心——账号安全——把原手机修改为新的手机 **/
	public static String URL_MODIFY_PHONE = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Index/changeCellphone";

	/** 个人中心——账号安全——发送验证邮箱邮件 **/
	public static String URL_SEND_EMAIL = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Index/sendEmail";

	/** 个人中心——账号安全——可以修改新邮箱 **/
	public static String URL_VERIFY_CHANGE_EMAIL_TOOKEN = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Index/verifyChangeEmailToken";

	/** 个人中心——账号安全——修改引用绑定邮箱 **/
	public static String URL_MODIFY_EMAIL = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Index/changeEmail";

	/** 个人中心——账号安全——检测账户名是否已存在 **/
	public static String URL_CHECK_ACCOUNT_NAME = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Index/checkAccountName";

	/**
	 * 服务器地址改变后重建全部地址，与类加载时的拼法相同
	 */
	public static void updateUrl(String hostUrl) {
		// The joins add no separator, so a host ending in a slash gives
		// host/v2/index.php/Shop/Member/getMembers, while a host without one runs straight into
		// v2. A null hostUrl does not throw; concatenation writes it as the text null.
		URL_getMembers = hostUrl + URL_COMMON_VIPMANAGE + "getMembers";
		// URL_COMMON_VIPMANAGE is read at call time, so if it has been reassigned, these entries
		// pick up the new prefix; the prefix field itself is never rebuilt.
		URL_getMember = hostUrl + URL_COMMON_VIPMANAGE + "getMember";
		// No assignment reads another endpoint field, so the order of these lines does not change
		// any result.
		URL_getLabels = hostUrl + URL_COMMON_VIPMANAGE + "getLabels";
		URL_getLabelsAndMemberCount = hostUrl + URL_COMMON_VIPMANAGE + "getLabelsAndMemberCount";
		URL_addUsersLabels = hostUrl + URL_COMMON_VIPMANAGE + "addUsersLabels";
		URL_delUserLabel = hostUrl + URL_COMMON_VIPMANAGE + "delUserLabel";
		URL_setUsersLabels = hostUrl + URL_COMMON_VIPMANAGE + "setUsersLabels";
		URL_modifyLabel = hostUrl + URL_COMMON_VIPMANAGE + "modifyLabel";
		URL_delLabel = hostUrl + URL_COMMON_VIPMANAGE + "delLabel";
		URL_addLabel = hostUrl + URL_COMMON_VIPMANAGE + "addLabel";
		URL_setRemarkName = hostUrl + URL_COMMON_VIPMANAGE + "setRemarkName";
		URL_search = hostUrl + URL_COMMON_VIPMANAGE + "search";
		URL_getFootprints = hostUrl + URL_COMMON_VIPMANAGE + "getFootprints";
		URL_rearrangeLabels = hostUrl + URL_COMMON_VIPMANAGE + "rearrangeLabels";
		URL_getOrders = hostUrl + URL_COMMON_VIPMANAGE + "getOrders";
		URL_delMember = hostUrl + URL_COMMON_VIPMANAGE + "delMember";
		// This is the last entry built from the shared member prefix.
		URL_getLabelsAndUserLabels = hostUrl + URL_COMMON_VIPMANAGE + "getLabelsAndUserLabels";
		// From here on the paths are literal rather than built from URL_COMMON_VIPMANAGE, so
		// changing that prefix leaves these entries untouched.
		URL_MODIFY_PWD = hostUrl + "v2/index.php/Person/Index/changePassword";
		URL_MODIFY_ACCOUNT_NAME = hostUrl + "v2/index.php/Person/Index/setAccountName";
		URL_VERIFY_CHANGE_CELL_PHONE_TOKEN = hostUrl + "v2/index.php/Person/Index/verifyChangeCellphoneToken";
		URL_MODIFY_PHONE = hostUrl + "v2/index.php/Person/Index/changeCellphone";
		// Unlike its neighbours, this path goes under Home rather than Person.
		URL_SEND_EMAIL = hostUrl + "v2/index.php/Home/Index/sendEmail";
		URL_VERIFY_CHANGE_EMAIL_TOOKEN = hostUrl + "v2/index.php/Person/Index/verifyChangeEmailToken";
		URL_MODIFY_EMAIL = hostUrl + "v2/index.php/Person/Index/changeEmail";
		// This is the last of the 25 endpoint fields; each one declared above is reassigned
		// exactly once per call.
		URL_CHECK_ACCOUNT_NAME = hostUrl + "v2/index.php/Person/Index/checkAccountName";
	}

}
