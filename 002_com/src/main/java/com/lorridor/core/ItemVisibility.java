/*
 * Converts visibility levels, kept as bytes 0 to 3, to and from text. The byte constants double as
 * indexes into both string arrays, so the arrays must keep the same order as the constants.
 */
package com.lorridor.core;

import com.lorridor.core.items.CommonStrings;

public class ItemVisibility {
	
	public static final byte ITL_BASIC = 0;
	public static final byte ITL_ADVANCED = 1;
	public static final byte ITL_EXPERT = 2;
	public static final byte ITL_HIDDEN = 3;

	public static final String[] viewLevelToStr = new String[]{
		"BASIC",
		"ADVANCED",
		"EXPERT",
		"@ HIDDEN @" 
		}; /* String array for all visibility levels */
	
	
	/**
	 * Resource keys of the human readable names of the visibility levels.
	 */
	public static final String[] viewLevelToHumanStr = new String[]{ 
		"ViewLevel.Basic",
		"ViewLevel.Advanced",
		"ViewLevel.Expert",
		"ViewLevel.Hidden" 
		};
	
	
	public static byte getVisibilityLow(){
		byte result;	
		
		result = ITL_BASIC;
		
		return result;
	}
	
	
	
	/**
	 * With debug the upper bound is the hidden level (3); otherwise it is advanced (1), leaving
	 * expert and hidden above it.
	 */
	public static byte getVisibilityHigh(boolean debug){
		byte result;
		
		if(debug){
			result = ITL_HIDDEN;
		}else{
			result = ITL_ADVANCED;
		}

		
		return result;
	}

	
	/**
	 * There is no range check: a level outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	public static String levelToString( byte level  ){
		return ItemVisibility.viewLevelToStr[level];
	}
	
	
	public static String levelToHumanString( byte level )
	{
		return CommonStrings.getString(ItemVisibility.viewLevelToHumanStr[level]);	
	}
	
	
	/**
	 * The match is exact and case-sensitive, so "EXPERT" gives 2 but "expert", null or any unknown
	 * text gives 0, the same as BASIC.
	 */
	public static  byte stringToLevel( String level ){
		
		if( level == null )
		{
			return 0;
		}
		for( byte i = 0; i < viewLevelToStr.length; i++ )
		{
			if( level.equals(viewLevelToStr[i]) )
			{
				return i;
			}
		}
		return 0;
	}
}
