/*
 * Groups the parties of a transfer (a user, a person, a store held in the field named shop, and a
 * factory) with a tradeno and a randkey. It serves as the body of
 * UserMoneyTransferInfoRequestResult. Every field starts null and the accessors only assign, so
 * callers must check which party objects were actually filled.
 */
package com.normelin.models.beans.personals;

public class UserMoneyTransferInfo {
    private UserMoneyTransferUser user;
    private UserMoneyTransferPerson person;
    /**
     * The store object lives in a field named shop, so its accessors are getShop and setShop
     * rather than following the class name.
     */
    private UserMoneyTransferStore shop;
    private UserMoneyTransferFactory factory;
    private String tradeno;
    private String randkey;

    public UserMoneyTransferPerson getPerson() {
        return person;
    }

    public UserMoneyTransferStore getShop() {
        return shop;
    }

    public UserMoneyTransferFactory getFactory() {
        return factory;
    }

    public String getTradeno() {
        return tradeno;
    }

    public String getRandkey() {
        return randkey;
    }

    public void setPerson(UserMoneyTransferPerson person) {
        this.person = person;
    }

    public void setShop(UserMoneyTransferStore shop) {
        this.shop = shop;
    }

    public void setFactory(UserMoneyTransferFactory factory) {
        this.factory = factory;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public void setRandkey(String randkey) {
        this.randkey = randkey;
    }

    public UserMoneyTransferUser getUser() {
        return user;
    }

    public void setUser(UserMoneyTransferUser user) {
        this.user = user;
    }
}
