/*
 * Holds the localized strings the formatters use for names and error messages. When the class
 * loads, NLS fills each public static String field from the resource bundle whose name is this
 * class's canonical name. Each field name has to match a key in that bundle.
 */
package com.elnerix.importexportmemory.formatters;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * The bundle is looked up under the class's own fully qualified name, so the properties file
     * must sit beside this class in the same package.
     */
    private final static String BUNDLE_NAME = Messages.class.getCanonicalName();

    private Messages() {
    // Do not instantiate
    }


    public static String FileEndpoint_Err_CouldNotReadWholeFile;

    public static String FileEndpoint_Err_DataFileTooLarge;

    public static String FileEndpoint_Name;

    public static String Formatter_AnnotatedHexName;

    public static String Formatter_UBootFormat;

    public static String Formatter_CodeWarriorRegistersname;

    public static String Formatter_Err_InvalidDataSection;

    public static String Formatter_Err_InvalidDecimal;

    public static String Formatter_Err_InvalidHex;

    public static String Formatter_Err_InvalidSRecFormat;

    public static String Formatter_Err_MismatchedAccessSize;

    public static String Formatter_Err_MissingAddress;

    public static String Formatter_Err_ParseErrorAtLine;

    public static String Formatter_Err_UnsuportedAccessSize;

    public static String Formatter_HexName;

    public static String Formatter_RawBinName;

    public static String Formatter_SignedDecimalName;

    public static String Formatter_SREC_Name;

    public static String Formatter_UnsignedDecimalName;

    /**
     * Initialize messages.
     */
    static {
        // This runs once at class load, before any of the fields can be read.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

	/**
	 * This field is still filled by the static block above because it has no initializer. An
	 * initializer here would run after that block and overwrite the loaded text.
	 */
	public static String Formatter_Err_InvalidFormat;
}
