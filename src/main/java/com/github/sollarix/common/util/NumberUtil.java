/*
 * Does decimal arithmetic and formatting on Numbers by turning each into a BigDecimal built from
 * its double value, and tests whether a number lies inside an interval written as text. format
 * takes its DecimalFormat pattern from getPattern, which caches one pattern per scale.
 */
package com.github.sollarix.common.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {

	private static final Map<Integer, String> format = new ConcurrentHashMap<>(10);
	private static final Map<Integer, String> formatWithZero = new ConcurrentHashMap<>(10);

	private static final int MODE_ZERO = 0;
	private static final int MODE_ONLY = 1;

	private static final Pattern RANGE_PATTERN =
			Pattern.compile("([(\\[])\\s*([^,]*)\\s*,\\s*([^,]*)\\s*([)\\]])");

	/**
	 * Builds "#." followed by scale '#' characters, so scale 3 gives "#.###"; MODE_ZERO gives the
	 * same shape in '0's. The result is kept in that mode's map.
	 */
	private static final String getPattern(int mode, int scale) {
		Map<Integer, String> cache = mode == MODE_ZERO ? formatWithZero : format;
		String pattern = cache.get(scale);
		if(null == pattern) {
			synchronized (cache) {
				pattern = mode == MODE_ZERO ? "0." : "#.";
				for(int i = 0; i < scale; i ++) {
					pattern += (mode == MODE_ZERO ? "0" : "#");
				}
				cache.put(scale, pattern);
			}
		}
		return pattern;
	}

	/**
	 * HALF_UP at a fixed scale keeps trailing zeros: formatWithZero(2.5, 2) gives "2.50".
	 */
	public static String formatWithZero(Number n, int scale) {
		return BigDecimal.valueOf(n.doubleValue())
				.setScale(scale, RoundingMode.HALF_UP)
				.toString();
	}

	public static BigDecimal formatNumberWithZero(Number n, int scale) {
		return BigDecimal.valueOf(n.doubleValue())
				.setScale(scale, RoundingMode.HALF_UP);
	}

	public static String format(Number n, int scale) {
		// With scale 0 the pattern "0" is used, and DecimalFormat rounds half-even by default, so
		// 2.5 gives "2" and 3.5 gives "4".
		if(scale == 0) {
			return new DecimalFormat("0").format(n);
		}
		// Rounding first, then formatting with optional '#' digits, drops trailing zeros:
		// format(2.5, 2) gives "2.5" and format(3.14159, 2) gives "3.14".
		BigDecimal bg = BigDecimal.valueOf(n.doubleValue()).setScale(scale, RoundingMode.HALF_UP);
		DecimalFormat df = new DecimalFormat(getPattern(MODE_ONLY, scale));
		return df.format(bg.doubleValue());
	}

	public static Number add(Number... n) {
		if(null == n || n.length == 0) {
			return 0;
		}
		BigDecimal t = BigDecimal.ZERO;
		for(Number i : n) {
			t = t.add(new BigDecimal(i.doubleValue()));
		}
		return t;
	}

	public static Number subtract(Number minuend, Number... minus) {
		if(null == minus || minus.length == 0) {
			return minuend;
		}
		BigDecimal t = new BigDecimal(minuend.doubleValue());
		for(Number i : minus) {
			t = t.subtract(new BigDecimal(i.doubleValue()));
		}
		return t;
	}

	public static Number multiply(Number... n) {
		if(null == n || n.length == 0) {
			return 0;
		}
		BigDecimal t = new BigDecimal(n[0].doubleValue());
		for(int i = 1; i < n.length; i ++) {
			t = t.multiply(new BigDecimal(n[i].doubleValue()));
		}
		return t;
	}

	public static Number divide(Number dividend, Number divisor) {
		if(null == divisor || divisor.doubleValue() == 0) {
			throw new IllegalArgumentException("divisor cannot be null or zero");
		}
		// The quotient is rounded to 34 significant digits (DECIMAL128): 1 / 4 gives 0.25, and 1 / 3
		// gives 0.3333333333333333333333333333333333.
		return new BigDecimal(dividend.doubleValue()).divide(new BigDecimal(divisor.doubleValue()), MathContext.DECIMAL128);
	}

	public static boolean withinRange(Number target, String range) {
		// Groups 1 and 4 are the brackets: '[' and ']' are inclusive, '(' and ')' exclusive, and
		// an empty bound is open-ended. So "(,10]" with 10 is true, while "[1,5)" with 5 gives l =
		// 4 >= 0 but r = 0, not > 0, hence false. Non-matching text yields false, and a
		// non-numeric bound throws NumberFormatException.
		Matcher matcher = RANGE_PATTERN.matcher(range.trim());
		if(matcher.matches()) {
			String leftOp = matcher.group(1).trim();
			String rightOp = matcher.group(4).trim();
			String leftNo = matcher.group(2).trim();
			String rightNo = matcher.group(3).trim();
			BigDecimal leftValue = "".equals(leftNo) ? null : new BigDecimal(leftNo);
			BigDecimal rightValue = "".equals(rightNo) ? null : new BigDecimal(rightNo);
			if(null == leftValue && null == rightValue) {
				throw new IllegalArgumentException("invalid range pattern: both left and right values are empty");
			}

			if(null == leftValue) {
				double v = subtract(rightValue, target).doubleValue();
				return  "]".equals(rightOp) ? v >= 0 : v > 0;
			}

			if(null == rightValue) {
				double v = subtract(target, leftValue).doubleValue();
				return  "[".equals(leftOp) ? v >= 0 : v > 0;
			}

			double r = subtract(rightValue, target).doubleValue();
			double l = subtract(target, leftValue).doubleValue();

			return ("[".equals(leftOp) ? l >= 0 : l > 0) && ("]".equals(rightOp) ? r >= 0 : r > 0);

		} else {
			return false;
		}
	}

}
