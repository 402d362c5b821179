package com.lorridor.core.items;

import com.lorridor.utils.UtilsText;

/**
 * Evaluation result of a single enumeration value, used for marking the values
 * in the dropdown lines with enumeration.
 */
class EnumerationValueError {
	/** type name NONE */
	public static final String TYPE_NONE = "NONE";
	/** type name ERROR */
	public static final String TYPE_ERROR = "ERROR";
	/** type name WARNING */
	public static final String TYPE_WARNING = "WARNING";
	/** type name ALLOCATED */
	public static final String TYPE_ALLOCATED = "ALLOCATED";
	/** evaluation value NONE */
	public static final int NONE = 0x0;
	/** evaluation value ERROR */
	public static final int ERROR = 0x1;
	/** evaluation value WARNING */
	public static final int WARNING = 0x2;
	/** evaluation value ALLOCATED */
	public static final int ALLOCATED= 0x3;
	
	/**
	 * The order must match the numeric constants, because getTypeStr and setTypeStr convert by
	 * array index.
	 */
	public static final String[] TYPE_ARRAY = {EnumerationValueError.TYPE_NONE,EnumerationValueError.TYPE_ERROR,
											   EnumerationValueError.TYPE_WARNING,EnumerationValueError.TYPE_ALLOCATED};
	/** position index in enum field array  */
	private int index = -1;
	/**evaluation result type */
	private int type = EnumerationValueError.NONE;
	/** error message to be shown */
	private String msg = "";
	/** enum value the result belongs to */
	private String value = "";
	
	/**
	* Return the type of the evaluation result (NONE,ERROR,WARNING,ALLOCATED).
	* 
	* @return the type
	*/
	public int getType() {
		return type;
	}
	/**
	 * Set the type of the evaluation result (NONE,ERROR,WARNING,ALLOCATED).
	 * ALLOCATED has the highest value.
	 * 
	 * @param type the type to set
	 */
	public void setType(int type) {
		// Values at or above ALLOCATED are clamped to it, so 7 is stored as 3.
		if(type >= EnumerationValueError.ALLOCATED) 
			this.type = EnumerationValueError.ALLOCATED;
		else
			this.type = type;
	
	}
	/**
	 * Return the index of item in field array.  
	 * 
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}
	/**
	 * Set the index of item in field array. The item which will be 
	 * marked depending on result type.
	 * 
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Returns the message.
	 * 
	 * @return the message or empty string if it is not set
	 */
	public String getMsg() {
		// A null message is read as an empty string.
		return (msg == null) ? "" : msg;
	}
	/**
	 * Set the message telling the problem description.
	 * 
	 * @param msg the message
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Set the type of the evaluation result (NONE,ERROR,WARNING,ALLOCATED).
	 * 
	 * @param type the string type to set
	 */
	public void setTypeStr(String type) {
		// An unknown name falls back to NONE.
		this.type = UtilsText.indexOfString(EnumerationValueError.TYPE_ARRAY, type);
		if (this.type == -1)
			this.type = EnumerationValueError.NONE;
	
	}
	
	/**
	 * Return the type of the evaluation result as string (NONE,ERROR,WARNING,ALLOCATED).
	 * 
	 * @return the type as string
	 */
	public String getTypeStr() {
		// The type is used directly as an index into TYPE_ARRAY.
		return EnumerationValueError.TYPE_ARRAY[this.type];
	}   
	/**
	 * Set the enum value.
	 * 
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Return the enum value associated value
	 * 
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
}
