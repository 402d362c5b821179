package com.lorridor.utils.number;

import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.InvalidParameterException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

/**
 * A class for formatting numbers
 *
 */
public class NumberFormatter {
	/**
	 * BLANK is 128 spaces and ZEROS is 128 '0' characters. Padding takes a prefix of ZEROS, so at
	 * most 128 pad characters can be added.
	 */
	public static final String BLANK = "                                                                                                                                ";
	public static final String ZEROS = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";

	/**
	 * Returns a zero left padded String representation of <i>value</i> in
	 * minDigits * length.
	 *
	 * @param value
	 *            The value to format
	 * @param minDigits
	 *            The number of digits to pad the string to
	 * @param base
	 *            The format base
	 * @return A format string
	 */
	protected static String formatNumberZeroAligned(long value, int minDigits, int base) {

		// Long.toString writes a minus sign, not two's complement. The sign is removed before
		// padding and put back in front, so -5 with minDigits 4 in base 16 gives "-0005".
		String result = Long.toString(value, base).toUpperCase();

		boolean negative = false;

		if (result.startsWith("-")) {
			negative = true;
			result = result.replaceFirst("-", "");
		}

		// minDigits is a minimum: a longer result is returned unchanged, never truncated.
		if (result.length() < minDigits)
			result = ZEROS.substring(0, minDigits - result.length()) + result;

		return ((negative) ? "-" : "") + result;
	}

	protected static String formatNumberZeroAligned(BigInteger value, int minDigits, int base) {
		String result = value.abs().toString(base).toUpperCase();

		if (result.length() < minDigits)
			result = ZEROS.substring(0, minDigits - result.length()) + result;

		return ((value.signum() < 0) ? "-" : "") + result;
	}

	/**
	 * Returns this value formatted as a binary string, zero padded to
	 * minDigits digits.
	 *
	 * @param value
	 *            The value to format
	 * @param minDigits
	 *            Number of digits to zero pad in the string
	 * @return String representation of this value as a binary value
	 */
	public static String formatBinary(long value, int minDigits) {
		// For example, 5 with minDigits 8 gives "00000101".
		return formatNumberZeroAligned(value, minDigits, 2);
	}

	public static String formatBinary(BigInteger value, int minDigits) {
		return formatNumberZeroAligned(value, minDigits, 2);
	}

	/**
	 * Returns this value formatted as an upper case hex string, zero padded
	 * to minDigits digits.
	 *
	 * @param minDigits
	 *            Number of digits to zero pad the string
	 * @return String representation as a hexadecimal value
	 */
	public static String formatHexadecimal(long value, int minDigits) {
		// For example, 255 with minDigits 4 gives "00FF".
		return formatNumberZeroAligned(value, minDigits, 16);
	}

	public static String formatHexadecimal(BigInteger value, int minDigits) {
		return formatNumberZeroAligned(value, minDigits, 16);
	}

	/**
	 * Returns this value formatted as an octal string, zero padded to
	 * minDigits digits.
	 *
	 * @param minDigits
	 *            Number of digits to zero pad the string
	 * @return String representation as an octal value
	 */
	public static String formatOctal(long value, int minDigits) {
		return formatNumberZeroAligned(value, minDigits, 8);
	}

	/**
	 * Interpretuje ciag przekazany jako postac liczby osemkowej
	 */
	public static long octalToDec(String value) {
		// No prefix is accepted and a leading sign is allowed. For example, "17" gives 15.
		return Long.parseLong(value, 8);
	}

	public static BigInteger octalToBigInt(String value) {
		return new BigInteger(value, 8);
	}

	/**
	 * Interpretuje ciag przekazany jako postac liczby szesnastkowej
	 */
	public static long hexadecimalToDec(String value) {
		// For example, "ff" gives 255. A "0x" prefix makes Long.parseLong throw.
		return Long.parseLong(value, 16);
	}

	public static BigInteger hexadecimalToBigInt(String value) {
		return new BigInteger(value, 16);
	}

	/**
	 * Interpretuje ciag przekazany jako postac liczby binarnej
	 */
	public static long binaryToDec(String value) {
		return Long.parseLong(value, 2);
	}

	public static BigInteger binaryToBigInt(String value) {
		return new BigInteger(value, 2);
	}


	/**
	 * Tries to convert input dependently on it's type
	 */
	public static double valueToDouble(Object value){

		double newValue;

		if (value instanceof String)
			try{
				// A string is tried first with Double.parseDouble and then with the default-locale
				// number format, which also accepts locale separators and ignores trailing text
				// after a leading number. A type not listed below throws
				// InvalidParameterException.
				newValue = Double.parseDouble((String)value);
			}catch(NumberFormatException nfe){
				try {
					Number x = DecimalFormat.getNumberInstance().parse(value.toString());
					newValue = x.doubleValue();

				} catch (ParseException e1) {
					throw new NumberFormatException("Cannot interpret string as a double: " + (String) value);
				}
			}
		else if (value instanceof Float)
			return ((Float)value).doubleValue();
		else if (value instanceof Double)
			return (Double)value;
		else if (value instanceof Integer)
			newValue = ((Integer)value).intValue();
		else if (value instanceof Long)
			newValue = ((Long)value).longValue();
		else if (value instanceof Short)
			newValue = ((Short)value).shortValue();
		else if (value instanceof Byte)
			newValue = ((Byte)value).byteValue();
		else
			throw new InvalidParameterException();


		return newValue;
	}


	public static String formatDoubleValue(double value){

		// Writes at least one integer digit and one fraction digit, and at most 7 fraction digits,
		// using the default locale. For example, 2 gives "2.0".
		DecimalFormat myFormatter = new DecimalFormat("#0.0######");
		String output = myFormatter.format(value);

		return output;
	}


	/**
	 * Formats a double with up to 6 fractional digits, rounding half even.
	 * Returns an empty string for NaN.
	 *
	 * @param input
	 *            number to format
	 */
	public static String formatDoubleToNiceString(double input) {
		return formatDoubleToNiceString(input,6,RoundingMode.HALF_EVEN);
	}
	/**
	 * Formats a double with '.' as decimal separator and up to the given
	 * number of fractional digits. A trailing ".0" is dropped. Returns an
	 * empty string for NaN.
	 *
	 * @param input
	 *            number to format
	 * @param digits
	 *            maximal number of fractional digits
	 * @param roundingMode
	 *            FLOOR or DOWN cut off the last digit instead of rounding
	 */
	public static String formatDoubleToNiceString(double input, int digits, RoundingMode roundingMode) {
		// NaN gives "" rather than a number string.
		if (Double.isNaN(input)) {
			return "";
		}

		boolean cutLastDigit = false;

		if(	roundingMode == RoundingMode.FLOOR ||
			roundingMode == RoundingMode.DOWN)
		{
			// format with one extra digit, the last one is cut off below
			digits++;
			cutLastDigit = true;
		}

		// The pattern gets digits-1 extra '#' characters, allowing up to digits fraction digits.
		// For example, digits 3 gives "##0.0##". When digits is 1 or less, one fraction digit is
		// still allowed.
		String decFormatStr = "##0.0";

		if(digits > 1)
		{
			for(int i=1; i<digits; i++)
				decFormatStr += "#";
		}

		final DecimalFormat decFormat = new DecimalFormat(decFormatStr);
		decFormat.setParseBigDecimal(true);

		final DecimalFormatSymbols decimalFormatSymbols = decFormat.getDecimalFormatSymbols();
		// Forcing '.' makes the output independent of the default locale.
		decimalFormatSymbols.setDecimalSeparator('.');
		decFormat.setDecimalFormatSymbols(decimalFormatSymbols);

		String result = decFormat.format(input);
		// "2.0" becomes "2". Only one '.' exists, so just the trailing ".0" is removed.
		if (result.endsWith(".0")) {
			result = result.replace(".0", "");
		}
		// Ucinka ostatniej cyfry
		if(cutLastDigit)
		{
			// The last character is removed only when the extra digit is present. For example,
			// digits 2 becomes 3, 1.2345 formats as "1.234" and is cut to "1.23", while "1.2" is
			// left as it is.
			int dotIdx = result.indexOf(".");
			if(dotIdx > 0 && result.length() - dotIdx > digits)
			{
				result = result.substring(0, result.length()-1);
			}
		}


		return result;
	}

	/**
	 * Sformatowanie wartosci tak aby osiagnela jak najlepsza dokladnosc w podanym typie jednostek i standardzie SI
	 *
	 * @param baseUnit
	 * 				w jakich jednostkach jest podana wartosc
	 * @param table
	 * 				tablica najczesciej uzywanych jednostek uporzadkowana od najmniejszych
	 * @param roundDown
	 * 				czy zaokraglac w dol
	 */
	public static String formatWithBestUnits(double value, String baseUnit, String [] table, boolean roundDown){
		// Uses 6 fraction digits.
		return formatWithBestUnits(value,6,baseUnit,table, roundDown);
	}

	/**
	 * Sformatowanie wartosci tak aby osiagnela jak najlepsza dokladnosc w podanym typie jednostek i standardzie SI
	 *
	 * @param baseUnit
	 * 				w jakich jednostkach jest podana wartosc
	 * @param table
	 * 				tablica najczesciej uzywanych jednostek uporzadkowana od najmniejszych
	 * @param roundDown
	 * 				czy zaokraglac w dol
	 */
	public static String formatWithBestUnits(double value, int digits, String baseUnit, String [] table, boolean roundDown){

		// table must list units 1000 apart, smallest first. For example, 1500 "ns" with
		// {"ns","us","ms","s"} gives "1.5 us".
		String units = baseUnit;
		int i = -1;

		// szukamy najpierw podanej jednostki w tablicy
		for (int j=0; j < table.length; j++){
			if (baseUnit.equals(table[j])){
				i = j;
				break;
			}
		}

		// The base unit must appear in table, otherwise NumberFormatException is thrown.
		if (i==-1)
			throw new NumberFormatException("Invalid base unit : " + baseUnit);

		// skalujemy do najmniejszej (scislym matematycznym sensie) wartosci

		while (i!=0){
			// First the value is scaled down to the smallest unit, multiplying by 1000 per step.
			// For example, 2 "ms" becomes 2000000 "ns".
			value *= 1000;
			units = table[--i];
		}

		//a teraz do najwiekszej wartowsci > = 1

		while (i < table.length -1 && value>=1e3){
			// Then it is divided while it is at least 1000 and a larger unit exists. Values below
			// 1000, including negative ones, stay in the smallest unit, so 0.5 "ns" stays "0.5
			// ns".
			value /= 1e3;
			units = table[++i];
		}

		return formatDoubleToNiceString(value, digits, roundDown ? RoundingMode.FLOOR : RoundingMode.HALF_EVEN) + " " + units;
	}



	/**
	 * Usuwa końcowe zera np. z liczby "0.10030010000" zostanie usunięte
	 * wszystko po "0.1003001" i zwracane "0.1003001"
	 *
	 * @param number
	 *            liczba podana jako String
	 * @return String z liczbą bez końcowych zer
	 */
	public static String removeTrailingZeros(String number) {
		// "2.000" first becomes "2." and then "2". A string without '.' such as "100" is left
		// unchanged, because the first pattern needs a '.'.
		if (number == null) {
			return null;
		}
		// usuwa końcowe zera po kropce dziesiętnej
		number = number.replaceFirst("(\\.\\d*?)0+$", "$1");
		// jak zera były po przecinku, a usunięto wszystkie to usuwa tylko
		// przecinek
		return number.replaceFirst("\\.+$", "");
	}

	/**
	 * Zamienia literkę "µ" na "u". Przykładowo, jeśli tekst podamy jako
	 * "1.02 µs", to zwrócony zostanie jako "1.02 us".
	 */
	public static String convertUStoText(String text) {
		// Only the micro sign U+00B5 followed by 's' is replaced. Before any other unit it stays
		// as it is.
		return text == null ? null : text.replace("\u00b5s", "us");
	}



	/**
	 * @param text
	 * 			positive or negative text representation of value
	 * 			allowed prefixes (prefix is omitted if decimal representation used):
	 * 				0			- octal
	 * 				0x			- hex
	 * 				0b			- binary
	 * @throws NumberFormatException
	 */
	public static BigInteger getBigInteger (String text) throws NumberFormatException {
		// Only lowercase prefixes are recognized, optionally after a '-'. "0x1F" gives 31, "-0x1F"
		// gives -31, "017" gives 15, "0b101" gives 5, and a lone "0" is decimal 0.
		int index = 0;
		int fromRadix;


		if (text.startsWith("-")) {
			index++;
		}

		if (text.startsWith("0x", index)) {
			fromRadix = 16;
		} else if (text.startsWith("0b", index)) {
			fromRadix = 2;
		} else if (text.startsWith("0", index) && text.length() > index + 1) {
			fromRadix = 8;
		} else {
			fromRadix = 10;
		}

		// The prefix is removed before parsing because the BigInteger constructor rejects it.
		return new BigInteger((fromRadix == 16 || fromRadix == 2) ? text.substring(0, index) + text.substring(index + 2) : text, fromRadix);
	}




}
