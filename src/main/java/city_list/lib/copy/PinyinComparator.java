package city_list.lib.copy;

import com.normelin.royal.bean.ProvinceBean;

import java.util.Comparator;

/**
 * 按拼音首字母排序省份，"@" 排最前，"#" 排最后
 */
public class PinyinComparator implements Comparator<ProvinceBean> {

	@Override
	public int compare(ProvinceBean o1, ProvinceBean o2) {
		String s1 = o1.getSortLetters() == null ? "" : o1.getSortLetters();
		String s2 = o2.getSortLetters() == null ? "" : o2.getSortLetters();
		if (s1.equals(s2)) {
			return 0;
		} else if ("@".equals(s1) || "#".equals(s2)) {
			return -1;
		} else if ("#".equals(s1) || "@".equals(s2)) {
			return 1;
		} else {
			return s1.compareTo(s2);
		}
	}
}
