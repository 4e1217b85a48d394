/*
 * Sorts ContectModel entries by their sort letters: "@" comes first, "#" comes last, and
 * everything else is in plain string order.
 */
package com.normelin.royal.tools;

import com.normelin.royal.bean.ContectModel;

import java.util.Comparator;

/**
 * 通讯录联系人按拼音首字母排序: "@" 最前, "#" 最后
 */
public class PinyinConstanceComparator implements Comparator<ContectModel> {

	@Override
	public int compare(ContectModel o1, ContectModel o2) {
		// Equal non-null letters tie here. Two nulls fall through to the last branch, where both
		// become "" and also compare as 0.
		if (o1.getSortLetters() != null && o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if ("@".equals(o1.getSortLetters()) || "#".equals(o2.getSortLetters())) {
			return -1;
		} else if ("#".equals(o1.getSortLetters()) || "@".equals(o2.getSortLetters())) {
			return 1;
		} else {
			String sLetter1 = o1.getSortLetters() == null ? "" : o1.getSortLetters();
			String sLetter2 = o2.getSortLetters() == null ? "" : o2.getSortLetters();
			return sLetter1.compareTo(sLetter2);
		}
	}
}
