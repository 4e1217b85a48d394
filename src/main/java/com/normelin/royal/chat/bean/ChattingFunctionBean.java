/*
 * One entry of the chat function menu: the label shown, an image resource id and the Function
 * value that tells the caller which action to run.
 */
package com.normelin.royal.chat.bean;

/**
 * 聊天功能菜单
 */
public class ChattingFunctionBean {
	public enum Function{
		PHOTO,TAKEPHOTO,VIDEO,COLLECT,REDPAGE,POSITION,SHAKE,TRANSFER,CARD
	}
	
    public Function function;
    public int imageId;
    public String name;

    /**
     * The arguments come in the order name, imageId, function, which differs from the field order.
     */
    public ChattingFunctionBean(String name, int imageId, Function function) {
        this.function = function;
        this.imageId = imageId;
        this.name = name;
    }
}
