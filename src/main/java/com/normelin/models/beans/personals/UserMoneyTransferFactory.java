package com.normelin.models.beans.personals;

/**
 * Factory details of a transfer target. All values are strings.
 */
public class UserMoneyTransferFactory {
    private String factoryid;
    private String userid;
    private String logo;
    private String factory_name;
    private String name;

    public String getFactoryid() {
        return factoryid;
    }

    public String getUserid() {
        return userid;
    }

    public String getLogo() {
        return logo;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public String getName() {
        return name;
    }

    public void setFactoryid(String factoryid) {
        this.factoryid = factoryid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
