package com.alrevex.bean.login;

/**
 * 工厂详情中的基本信息，与登录返回的工厂信息同构
 */
public class FactoryBean extends com.alrevex.bean.factories.FactoryBean {
}
