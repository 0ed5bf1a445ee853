/*
 * Formats amounts in fen (hundredths) as grouped two-decimal strings; for example, 123456 gives
 * "1,234.56" under an English locale. The String variant divides with BigDecimal and truncates
 * digits beyond two places.
 */
package com.dorrafen.base.app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MoneyUtils {
	
	public static String formatFen(long fen) {
		return new DecimalFormat("###,##0.00").format((double)fen / 100);
	}
	
	public static String formatFenString(String fen) {
		return new DecimalFormat("###,##0.00").format(new BigDecimal(fen).divide(new BigDecimal(100), 2, RoundingMode.DOWN));
	}
	
	public static String multiplyDecimal(String decimalString, String multiplierString) {
		return new BigDecimal(decimalString).multiply(new BigDecimal(multiplierString)).toPlainString();
	}
	
}
