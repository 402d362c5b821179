package com.lorridor.ui.registers;

/**
 * Name parts combined by getSharedImage. For example, IMAGE_ZERO loads "icons/zero_enabled.gif".
 */
public class RegistersResources {
	/** prefix for image registry */
	public static final String IMAGE_REGISTRY_PREFIX = "PE_ICONS_REGS_";	

	/** image registry path prefix */
	public static final String IMAGE_REGISTRY_PATH = "icons/";	
	
	/** Name of resource for zero bit image */
	public static final String  IMAGE_ZERO = "zero_enabled";
	
	/** Name of resource for one bit image */
	public static final String  IMAGE_ONE = "one_enabled";
}
