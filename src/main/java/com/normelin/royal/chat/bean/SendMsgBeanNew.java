/*
 * Holds one chat message as a mutable bean that can pass between Android components as a
 * Parcelable, be written by Java serialization and be copied with clone. Callers fill it through
 * setters. writeToParcel and the Parcel constructor flatten and rebuild the fields in one fixed
 * order, and the two must share that order. isEquals matches two instances by message id or by
 * sequence rather than by every field. getName and getChatname read the same stored name.
 */
package com.normelin.royal.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SendMsgBeanNew implements Parcelable, Serializable, Cloneable {

    private String msgId;
    private String senderid; // 发送人id
    private String recevierid; // 接受人id
    private String groupid; // 群组id
    private String operation;
    private String msgtype; // 消息类型
    private String content; // 文本内容
    private String title; // 标题
    /**
     * This and the other numeric fields are Integer rather than int, so each can be null when the
     * message does not carry it; writeValue parcels them and keeps that null.
     */
    private Integer redpagenum;
    private String countmoney; // 总金额
    private String pagetype;
    private String filepath;    //发送的文件路径
    private String sendtime;//发送的时间
    private Integer readState; //消息的阅读状态
    private String thumb;
    private Integer state;
    private String url;
    private String originalPath;
    private String latitude;
    private String longitude;
    private String msgSeq;
    private String photo;
    /**
     * Backs both getName/setName and getChatname/setChatname, so a write through either pair
     * replaces what the other pair returns.
     */
    private String name;
    private Integer textorfile;
    private String at;
    private Integer showtime;
    private String bucketName;
    private String objectKey;
    private Integer v1;
    private Integer v2;
    private Integer saletype;
    private Integer mixId;
    private Integer customType;
    private Integer permission;
    private Integer fileSize;
    private Integer videoTime;

    private String extJson;

    /**
     * Declared explicitly because defining the Parcel constructor removes the implicit no-argument
     * one; every field starts null.
     */
    public SendMsgBeanNew() {

    }

    public Integer getSaletype() {
        return saletype;
    }

    public void setSaletype(Integer saletype) {
        this.saletype = saletype;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getRecevierid() {
        return recevierid;
    }

    public void setRecevierid(String recevierid) {
        this.recevierid = recevierid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getRedpagenum() {
        return redpagenum;
    }

    public void setRedpagenum(Integer redpagenum) {
        this.redpagenum = redpagenum;
    }

    public String getCountmoney() {
        return countmoney;
    }

    public void setCountmoney(String countmoney) {
        this.countmoney = countmoney;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public Integer getReadState() {
        return readState;
    }

    public void setReadState(Integer readState) {
        this.readState = readState;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(String msgSeq) {
        this.msgSeq = msgSeq;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getChatname() {
        return name;
    }

    public void setChatname(String name) {
        this.name = name;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public Integer getShowtime() {
        return showtime;
    }

    public void setShowtime(Integer showtime) {
        this.showtime = showtime;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public Integer getTextorfile() {
        return this.textorfile;
    }

    public void setTextorfile(Integer textorfile) {
        this.textorfile = textorfile;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public Integer getV1() {
        return v1;
    }

    public void setV1(Integer v1) {
        this.v1 = v1;
    }

    public Integer getV2() {
        return v2;
    }

    public void setV2(Integer v2) {
        this.v2 = v2;
    }

    public Integer getMixId() {
        return mixId;
    }

    public void setMixId(Integer mixId) {
        this.mixId = mixId;
    }

    public Integer getCustomType() {
        return customType;
    }

    public void setCustomType(Integer customType) {
        this.customType = customType;
    }

    public Integer getPermission() {
        return permission;
    }

    public void setPermission(Integer permission) {
        this.permission = permission;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public Integer getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(Integer videoTime) {
        this.videoTime = videoTime;
    }

    // Same message if either the id or the sequence matches
    public boolean isEquals(SendMsgBeanNew smbn) {
        // A field is compared only when this object's copy is non-null, so two messages whose ids
        // and sequences are all null never match. For example, ids "a" and "b" with sequences "7"
        // and "7" give true through the second test. This is not equals(), so HashMap and
        // List.contains still compare by identity.
        return smbn != null && ((this.msgId != null && this.msgId.equals(smbn.getMsgId()))
                || (this.msgSeq != null && this.msgSeq.equals(smbn.getMsgSeq())));
    }


    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one for one.
        // This order is not declaration order (extJson follows saletype, then thumb), so a new
        // field must go at the same place in both methods or every later read lands on the wrong
        // field.
        dest.writeString(msgId);
        dest.writeString(senderid);
        dest.writeString(recevierid);
        dest.writeString(groupid);
        dest.writeString(operation);
        dest.writeString(msgtype);
        dest.writeString(content);
        dest.writeString(title);
        // writeValue tags the value's type and accepts null, unlike writeInt, so an unset Integer
        // comes back as null after the round trip.
        dest.writeValue(redpagenum);
        dest.writeString(countmoney);
        dest.writeString(pagetype);
        dest.writeString(filepath);
        dest.writeString(sendtime);
        dest.writeValue(readState);
        dest.writeValue(state);
        dest.writeString(url);
        dest.writeString(originalPath);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(msgSeq);
        dest.writeString(photo);
        dest.writeString(name);
        dest.writeValue(textorfile);
        dest.writeString(at);
        dest.writeValue(showtime);
        dest.writeString(bucketName);
        dest.writeString(objectKey);
        dest.writeValue(v1);
        dest.writeValue(v2);
        dest.writeValue(saletype);
        dest.writeString(extJson);
        dest.writeString(thumb);
        dest.writeValue(mixId);
        dest.writeValue(customType);
        dest.writeValue(permission);
        dest.writeValue(fileSize);
        dest.writeValue(videoTime);
    }

    /**
     * Only CREATOR calls this; each read must mirror writeToParcel in position and method, with a
     * readString for each writeString and a readValue for each writeValue.
     */
    protected SendMsgBeanNew(Parcel in) {
        msgId = in.readString();
        senderid = in.readString();
        recevierid = in.readString();
        groupid = in.readString();
        operation = in.readString();
        msgtype = in.readString();
        content = in.readString();
        title = in.readString();
        // readValue returns the boxed Integer, or null if null was written; the cast holds because
        // the matching write was an Integer field.
        redpagenum = (Integer) in.readValue(Integer.class.getClassLoader());
        countmoney = in.readString();
        pagetype = in.readString();
        filepath = in.readString();
        sendtime = in.readString();
        readState = (Integer) in.readValue(Integer.class.getClassLoader());
        state = (Integer) in.readValue(Integer.class.getClassLoader());
        url = in.readString();
        originalPath = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        msgSeq = in.readString();
        photo = in.readString();
        name = in.readString();
        textorfile = (Integer) in.readValue(Integer.class.getClassLoader());
        at = in.readString();
        showtime = (Integer) in.readValue(Integer.class.getClassLoader());
        bucketName = in.readString();
        objectKey = in.readString();
        v1 = (Integer) in.readValue(Integer.class.getClassLoader());
        v2 = (Integer) in.readValue(Integer.class.getClassLoader());
        saletype = (Integer) in.readValue(Integer.class.getClassLoader());
        extJson = in.readString();
        thumb = in.readString();
        mixId = (Integer) in.readValue(Integer.class.getClassLoader());
        customType = (Integer) in.readValue(Integer.class.getClassLoader());
        permission = (Integer) in.readValue(Integer.class.getClassLoader());
        fileSize = (Integer) in.readValue(Integer.class.getClassLoader());
        videoTime = (Integer) in.readValue(Integer.class.getClassLoader());

    }

    @Override
    public SendMsgBeanNew clone() {
        SendMsgBeanNew o = null;
        try {
            // Object.clone copies each field reference, so both objects share the same String and
            // Integer instances; these are immutable, so setting a field on one copy leaves the
            // other unchanged.
            o = (SendMsgBeanNew) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here and o is set;
            // the catch exists only because the exception is checked.
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel,
     * for example when reading an Intent extra; newArray lets it allocate typed arrays of this
     * class.
     */
    public static final Creator<SendMsgBeanNew> CREATOR = new Creator<SendMsgBeanNew>() {
        @Override
        public SendMsgBeanNew createFromParcel(Parcel in) {
            return new SendMsgBeanNew(in);
        }

        @Override
        public SendMsgBeanNew[] newArray(int size) {
            return new SendMsgBeanNew[size];
        }
    };
}
