/*
 * Holds one group chat's profile and settings as private fields with getters and setters, with
 * defaults set at declaration. Several accessors go by names other than their fields: getGroupId
 * and setGroupId use gchatid, and getPhoto and setPhoto use ico, not localphoto. The Integer
 * getters box primitive int fields, so they never return null.
 */
package com.normelin.royal.chat.bean;

public class ChatGroupBean {
	/*
	 * gchatid：群id
	 * ico：群头像
	 * name：群名称
	 * chattop：是否置顶
	 * disturb：是否消息免打扰
	 * background：聊天背景
	 * showmember：是否显示群成员
	 * saveinphone：是否保存到手机
	 * userid：群主的userid
	 * */
	private String gchatid;
	private String ico;
	private String name; // 备注名
	private String localphoto;
	private int chattop = 0;// 默认不置顶
	private int disturb = 0; // 默认关闭
	private String background;
	private int showmember = 1; // 默认打开
	private int saveinphone = 0; // 默认关闭

	/**
	 * Starts at 0; getHasNum boxes it into an Integer.
	 */
	private int hasNum;
	private String userid;
	/**
	 * Starts at 0, as does v2.
	 */
	private int modiVer = 0;
	private int v2 = 0;
	private int allowInvite = 0;//是否允许成员邀请 1 允许，0不允许，默认为0

	private String publicNotice; //群公告
	private String publicNoticeTime; //群主发布群公告的时间
	private String content; //内容


	/**
	 * Boxed from the primitive field, so callers may unbox without a null check.
	 */
	public Integer getDisturb() {
		return disturb;
	}

	public void setDisturb(int disturb) {
		this.disturb = disturb;
	}

	public Integer getChattop() {
		return chattop;
	}

	public void setChattop(int chattop) {
		this.chattop = chattop;
	}

	/**
	 * Reads gchatid; no accessor carries that field's own name.
	 */
	public String getGroupId() {
		return gchatid;
	}

	public void setGroupId(String gchatid) {
		this.gchatid = gchatid;
	}

	/**
	 * Returns ico, the remote avatar; localphoto has its own accessor.
	 */
	public String getPhoto() {
		return ico;
	}

	public void setPhoto(String ico) {
		this.ico = ico;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public Integer getShowmember() {
		return showmember;
	}

	public void setShowmember(int showmember) {
		this.showmember = showmember;
	}

	public int getSaveinphone() {
		return saveinphone;
	}

	public void setSaveinphone(int saveinphone) {
		this.saveinphone = saveinphone;
	}

	public Integer getHasNum() {
		return hasNum;
	}

	public void setHasNum(int hasNum) {
		this.hasNum = hasNum;
	}

	public String getLocalphoto() {
		return localphoto;
	}

	public void setLocalphoto(String localphoto) {
		this.localphoto = localphoto;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getModiVer() {
		return modiVer;
	}

	public void setModiVer(int modiVer) {
		this.modiVer = modiVer;
	}

	public int getV2() {
		return v2;
	}

	public void setV2(int v2) {
		this.v2 = v2;
	}

	/**
	 * Returns 0 until a setter runs, as the field comment gives.
	 */
	public Integer getAllowInvite() {
		return allowInvite;
	}

	public void setAllowInvite(int allowInvite) {
		this.allowInvite = allowInvite;
	}

	public String getPublicNotice() {
		return publicNotice;
	}

	public void setPublicNotice(String publicNotice) {
		this.publicNotice = publicNotice;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublicNoticeTime() {
		return publicNoticeTime;
	}

	public void setPublicNoticeTime(String publicNoticeTime) {
		this.publicNoticeTime = publicNoticeTime;
	}
}
