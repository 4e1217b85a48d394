package com.elsabex.util;

/**
 * Math helpers
 */
public class MathUtils {
	MathUtils() {

	}

	/**
	 * Constrains a value to not exceed a maximum and minimum value.
	 * 
	 * @param value
	 *            float: the value to constrain
	 * @param a
	 *            float: minimum limit
	 * @param b
	 *            float: maximum limit
	 * @return float
	 */
	public static float constrain(float value, float a, float b) {
		// The lower bound is checked first. If a > b the result is always a or b, never value,
		// e.g. constrain(2f, 5f, 3f) gives 5f.
		return (value < a) ? a : ((value > b) ? b : value);
	}

	/**
	 * Constrains a value to not exceed a maximum and minimum value.
	 * 
	 * @param value
	 *            int: the value to constrain
	 * @param a
	 *            int: minimum limit
	 * @param b
	 *            int: maximum limit
	 * @return int
	 */
	public static int constrain(int value, int a, int b) {
		// Same rule as the float version: constrain(10, 0, 3) gives 3 and constrain(-1, 0, 3)
		// gives 0.
		return (value < a) ? a : ((value > b) ? b : value);
	}
}
