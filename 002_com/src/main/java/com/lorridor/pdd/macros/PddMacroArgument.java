/*
 * Holds one macro argument: name, type string, hint, an optional default value and, for enum
 * arguments, the allowed values. PddLoader fills it from XML, and PddMacro and PddModule read the
 * type to build tooltips and expanded calls.
 */
package com.lorridor.pdd.macros;

import java.text.MessageFormat;

public class PddMacroArgument {
	/**
	 * Type strings compared with getType; PddMacro.getTooltip lists the values of enum arguments.
	 */
	public static final String TYPE_ENUM = "enum"; //$NON-NLS-1$
	public static final String TYPE_NUMBER = "number"; //$NON-NLS-1$
	
	protected String name;
	protected String hint;
	protected String type;
	protected String defaultValue;
	protected PddMacroEnum[] enums;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHint() {
		return hint;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public PddMacroEnum[] getEnums() {
		return enums;
	}
	public void setEnums(PddMacroEnum[] enums) {
		this.enums = enums;
	}
	
	/**
	 * A null or empty array is replaced by a one-element array; otherwise the values are copied
	 * into an array one slot longer and the new value goes last. The same object is returned so
	 * callers can fill it in after adding.
	 */
	public PddMacroEnum addEnum(PddMacroEnum enumValue)
	{
		if (enums == null || enums.length == 0) {
			enums = new PddMacroEnum[] { enumValue };
			return enumValue;
		}
		else
		{
			PddMacroEnum[] enumsNew = new PddMacroEnum[enums.length + 1];
			System.arraycopy(enums, 0, enumsNew, 0, enums.length);
			enumsNew[enums.length] = enumValue;
			enums = enumsNew;
			return enumValue;
		}
	}
	@Override
	public String toString() {
		return MessageFormat.format("name={0}, type={1}", getName(), getType());
	}
	
}
