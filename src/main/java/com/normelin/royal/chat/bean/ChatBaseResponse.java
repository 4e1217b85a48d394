/*
 * A Serializable response base; code starts at -1 until a value is assigned.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class ChatBaseResponse implements Serializable{
    public String status;
    public String message;
    public int code = -1;
}
