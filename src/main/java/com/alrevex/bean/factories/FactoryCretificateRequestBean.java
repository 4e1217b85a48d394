/*
 * Mutable request object with twenty string fields covering the factory's name and type,
 * registration and legal details, contacts, province, city and area ids, address and coordinates,
 * and main products and industry. Numbers such as ids and coordinates are strings too, so callers
 * convert them before setting. Most fields have a getter and a setter, but factory_info_id,
 * factory_id and address_complete have only setters, so their values are read out only through
 * reflection or serialization of the whole object.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class FactoryCretificateRequestBean implements Serializable {
    private String factory_info_id;
    private String main_products;
    private String main_industry;
    /**
     * telephone and contact_phone are separate fields; each keeps its own value and neither falls
     * back to the other.
     */
    private String telephone;
    private String factory_type;
    private String address;
    /**
     * Region ids for province (spelled provice_id), city and area are plain strings; nothing here
     * checks that they belong together.
     */
    private String provice_id;
    private String city_id;
    private String area_id;
    private String factory_name;
    private String business_account;
    private String organization_code;
    private String legal_representatives;
    private String lr_id_num;
    private String contacts;
    private String contact_phone;
    /**
     * Coordinates are strings here, unlike the double coordinates of CityWideFactoryBean, so
     * numeric values must be formatted before setting and parsed after getting.
     */
    private String latitude;
    private String longitude;
    /**
     * Distinct from factory_info_id; both are set-only, and nothing here keeps the two consistent.
     */
    private String factory_id;
    /**
     * Held apart from address; setting one never updates the other.
     */
    private String address_complete;

    /**
     * Every setter stores its argument as given, null or empty included, with no trimming or
     * format check.
     */
    public void setFactory_info_id(String factory_info_id) {
        this.factory_info_id = factory_info_id;
    }

    public String getMain_products() {
        return main_products;
    }

    public void setMain_products(String main_products) {
        this.main_products = main_products;
    }

    public String getMain_industry() {
        return main_industry;
    }

    public void setMain_industry(String main_industry) {
        this.main_industry = main_industry;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFactory_type() {
        return factory_type;
    }

    public void setFactory_type(String factory_type) {
        this.factory_type = factory_type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvice_id() {
        return provice_id;
    }

    public void setProvice_id(String provice_id) {
        this.provice_id = provice_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public String getBusiness_account() {
        return business_account;
    }

    public void setBusiness_account(String business_account) {
        this.business_account = business_account;
    }

    public String getOrganization_code() {
        return organization_code;
    }

    public void setOrganization_code(String organization_code) {
        this.organization_code = organization_code;
    }

    public String getLegal_representatives() {
        return legal_representatives;
    }

    public void setLegal_representatives(String legal_representatives) {
        this.legal_representatives = legal_representatives;
    }

    public String getLr_id_num() {
        return lr_id_num;
    }

    public void setLr_id_num(String lr_id_num) {
        this.lr_id_num = lr_id_num;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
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

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public void setAddress_complete(String address_complete) {
        this.address_complete = address_complete;
    }
}
