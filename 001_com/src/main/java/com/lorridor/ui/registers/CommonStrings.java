package com.lorridor.ui.registers;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Static access to localized strings from the commonstrings bundle. The constants below are the
 * keys.
 */
public class CommonStrings {
	
	private static final String BUNDLE_NAME = "com.lorridor.ui.registers.commonstrings"; //$NON-NLS-1$
	private static ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/** KEY for REGISTER_NAME_COLUMN for register name column */
	public static final String REGISTER_NAME_COLUMN = "REGISTER_NAME_COLUMN";

	/** KEY for REGISTER_INIT_COLUMN for register initialization column */
	public static final String REGISTER_INIT_COLUMN = "REGISTER_INIT_COLUMN";

	/** KEY for REGISTER_ADDRESS_COLUMN for register address column */
	public static final String REGISTER_ADDRESS_COLUMN = "REGISTER_ADDRESS_COLUMN";

	/** KEY for REGISTER_RESET_COLUMN for register after reset value column */
	public static final String REGISTER_RESET_COLUMN = "REGISTER_RESET_COLUMN";

	/** KEY for REGISTER_BITS_COLUMN for register bits column */
	public static final String REGISTER_BITS_COLUMN = "REGISTER_BITS_COLUMN";

	/** KEY prefix for register and bits description group */
	public static final String REG_GROUP_PREFIX = "group.";

	public CommonStrings() {
		// Creating an instance reloads the bundle into the shared static field, which replaces it
		// for every caller.
		RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key never throws. The key comes back wrapped in exclamation marks, so
			// "group.X" becomes "!group.X!" and the gap shows in the UI.
			return new StringBuilder().append('!')
				.append(key).append('!').toString();
		}
	}
}
