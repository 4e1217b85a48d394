/*
 * Carries an event key with an optional payload. value holds the payload only when it is a String,
 * while args holds a payload of any type.
 */
package com.elsabex;

/**
 * EventBus 通用事件：key 区分事件，value 携带字符串，args 携带任意数据
 */
public class MBaseEvent {

    private String key;

    private String value;

    public Object args;

    public MBaseEvent(String key) {
        this.key = key;
    }

    /**
     * A String payload fills both fields, so new MBaseEvent("k", "v") gives "v" from both
     * getValue() and getArgs().
     */
    public MBaseEvent(String key, String value) {
        this.key = key;
        this.value = value;
        this.args = value;
    }

    public MBaseEvent(String key, Object args) {
        this.key = key;
        this.args = args;
        // A non-String payload leaves value null, and only args carries it.
        if (args instanceof String) {
            this.value = (String) args;
        }
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public Object getArgs() {
        return args;
    }
}
