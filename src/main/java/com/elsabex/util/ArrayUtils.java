package com.elsabex.util;

/**
 * Array helpers
 */
public class ArrayUtils {
	ArrayUtils() {

	}

	/**
	 * True for a null or zero-length array.
	 */
	public static <T> boolean isEmpty(T[] array) {
		return array == null || array.length == 0;
	}

	/**
	 * Joins the items with the separator between them; a null or empty array gives "".
	 */
	public static String converToString(String[] array, String separator) {
		StringBuilder sb = new StringBuilder();
		if (isEmpty(array)) {
			return sb.toString();
		}
		for (int i = 0; i < array.length; i++) {
			if (i > 0 && separator != null) {
				sb.append(separator);
			}
			sb.append(array[i]);
		}
		return sb.toString();
	}
}
