/*
 * Sorts City objects by their sort letters, treating null as empty and placing "#" after every
 * other key.
 */
package com.normelin.royal.tools;

import com.normelin.royal.smarttown.bean.City;

import java.util.Comparator;

/**
 * 按城市名的拼音首字母排序, "#" 排在最后
 */
public class CityComparator implements Comparator<City> {

	@Override
	public int compare(City o1, City o2) {
		String s1 = o1.getSortLetters() == null ? "" : o1.getSortLetters();
		String s2 = o2.getSortLetters() == null ? "" : o2.getSortLetters();
		// Only a single "#" side forces the order; two "#" keys compare equal.
		if ("#".equals(s1) && !"#".equals(s2)) {
			return 1;
		} else if ("#".equals(s2) && !"#".equals(s1)) {
			return -1;
		}
		return s1.compareTo(s2);
	}
}
