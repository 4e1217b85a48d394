/*
 * Holds one community post for display: the poster's text fields, a list of praising user names,
 * its comments and its pictures. The three lists start empty, so the add and get calls work
 * without setup, while the setters replace a list wholesale. The praise list and username work
 * together: removelistItem drops every praise entry equal to the current username, and
 * getcountlistItem reports how many entries remain.
 */
package com.normelin.royal.bean;

import java.util.ArrayList;
import java.util.List;

public class CommunityModle{

	    /**
	     * Starts true and is changed only through setFlag.
	     */
	    boolean flag = true;
	    
	    private String oid;
		private String dynid;
		private String posterImgstrurl;
		private String posterName;
		private String posterContent;
		private String outtime;
		private String posterPostImageurl;
		private String posterReplies;
		private String posterFavour;
		private String ispraise;
		private List<String> list_praise = new ArrayList<>();
		private List<CommentModle> listitem = new ArrayList<CommentModle>();
		private List<PictureModle> piclist = new ArrayList<PictureModle>();
		private String username;
		
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		public boolean isFlag() {
			return flag;
		}
		public void setFlag(boolean flag) {
			this.flag = flag;
		}
		public List<String> getList_praise() {
			return list_praise;
		}
		public void setList_praise(List<String> list_praise) {
			this.list_praise = list_praise;
		}
		public void addChildrenItem(CommentModle item){
			listitem.add(item);
		}
		public void addlistItem(String item){
			list_praise.add(item);
		}
		public void addPicItem(PictureModle item){
			piclist.add(item);
		}
		/**
		 * Counts praise entries, duplicates included, so the same name added twice counts twice.
		 */
		public int getcountlistItem(){
			return list_praise.size();
		}
		/**
		 * Removes every entry equal to getUsername(), not just the first. Stepping i back after a
		 * removal rechecks the index that the next element shifted into; e.g. ["a","a","b"] with
		 * username "a" leaves ["b"].
		 */
		public void removelistItem(){
			for (int i = 0; i < list_praise.size(); i++) {
				if(list_praise.get(i).equals(getUsername())){
					list_praise.remove(i);
					i--;
				}
			}
		}
		public List<PictureModle> getPiclist() {
			return piclist;
		}
		public void setPiclist(List<PictureModle> piclist) {
			this.piclist = piclist;
		}
		public List<CommentModle> getListitem() {
			return listitem;
		}
		public void setListitem(List<CommentModle> listitem) {
			this.listitem = listitem;
		}
		/**
		 * Throws IndexOutOfBoundsException when index is outside 0 to size minus one; getChildItem
		 * behaves the same on the comment list.
		 */
		public PictureModle getPicIteem(int index){
			return piclist.get(index);
		}
		public CommentModle getChildItem(int index){
			return listitem.get(index);
		}
		
		public String getOid() {
			return oid;
		}
		public void setOid(String oid) {
			this.oid = oid;
		}
		public String getIspraise() {
			return ispraise;
		}
		public void setIspraise(String ispraise) {
			this.ispraise = ispraise;
		}
		public String getPosterReplies() {
			return posterReplies;
		}
		public void setPosterReplies(String posterReplies) {
			this.posterReplies = posterReplies;
		}
		public String getPosterFavour() {
			return posterFavour;
		}
		public void setPosterFavour(String posterFavour) {
			this.posterFavour = posterFavour;
		}
		public String getDynid() {
			return dynid;
		}
		public void setDynid(String dynid) {
			this.dynid = dynid;
		}
		public String getPosterImgstrurl() {
			return posterImgstrurl;
		}
		public void setPosterImgstrurl(String posterImgstrurl) {
			this.posterImgstrurl = posterImgstrurl;
		}
		public String getPosterName() {
			return posterName;
		}
		public void setPosterName(String posterName) {
			this.posterName = posterName;
		}
		public String getPosterContent() {
			return posterContent;
		}
		public void setPosterContent(String posterContent) {
			this.posterContent = posterContent;
		}
		public String getOuttime() {
			return outtime;
		}
		public void setOuttime(String outtime) {
			this.outtime = outtime;
		}
		public String getPosterPostImageurl() {
			return posterPostImageurl;
		}
		public void setPosterPostImageurl(String posterPostImageurl) {
			this.posterPostImageurl = posterPostImageurl;
		}
		
}
