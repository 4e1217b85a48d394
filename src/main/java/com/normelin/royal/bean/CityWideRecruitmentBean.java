package com.normelin.royal.bean;

import java.io.Serializable;

/**
 * 商家的招聘信息
 */

public class CityWideRecruitmentBean implements Serializable {
}
