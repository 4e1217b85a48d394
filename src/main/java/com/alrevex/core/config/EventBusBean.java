/*
 * Event object with a fixed key and an optional payload; the one-argument constructor leaves args
 * null.
 */
package com.alrevex.core.config;

/**
 * EventBus 事件：key 区分事件，args 携带数据
 */
public class EventBusBean {

    private String key;

    /**
     * Public and mutable, unlike key, which only the constructors assign.
     */
    public Object args;

    public EventBusBean(String key) {
        this.key = key;
    }

    public EventBusBean(String key, Object args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object getArgs() {
        return args;
    }
}
