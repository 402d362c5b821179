package com.lorridor.core.internal;

import com.lorridor.core.PEApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Process-wide debug switches held in static fields and read from the "internal" preference node
 * when the class initializes. Flags are bits of one long and may be combined.
 */
public class PEDebug {

	public static final long DEBUG_DISABLED = 0; 				// dis
	public static final long DEBUG_COMPONENT_CDE = 1; 			// 0x1
	public static final long DEBUG_DONT_SHOW_MESSAGES = 2;		// 0x2
	public static final long DEBUG_SHOW_SYMBOLS_IN_HINTS = 4; 	// 0x4
	public static final long DEBUG_SHOW_COMP_IDS_IN_HINTS = 8; 	// 0x8
	
	/**
	 * Flags from this value upward also switch on the generic check in isFSLdebug, because that
	 * check compares numerically rather than by mask.
	 */
	public static final long DEBUG_FSL_INTERNAL = 1024;			// 0x400
	public static final long DEBUG_SHOW_PERFORMANCE_MESSAGES = 2048; // 0x800
	public static final long DEBUG_SCRIPT_EXECUTION = 4096;			// 0x1000

	private static final String PREF_NODE_INTERNAL = "internal";
	private static final String TAG_DEBUG_LEVEL = "debugLevel";
	private static long debugLevel;
	private static long timeStampStarted;
	
	static {
		loadSettings();
		// Zero means no time has been logged yet, so the first logCurrentTime call reports a delta
		// of 0 ms.
		timeStampStarted = 0;
	}
	
	// TODO find & replace references to this method -> add more details via variable or remove debug messages 
	@Deprecated
	public static boolean isDebug() {
		return isFSLdebug();
	}
	
	/**
	 * Returns true if ElnerixDebug level is enabled.
	 * @return - True if generic ElnerixDebug is enabled
	 */
	public static boolean isFSLdebug() {
		// Any level with a bit at 0x400 or higher passes, e.g. 0x800 alone. A level of 0x1 | 0x8 =
		// 9 fails.
		if (debugLevel >= DEBUG_FSL_INTERNAL)
			return true;
		
		return false;
	}
	
	public static boolean isCDEdebug() {
		// here we do binary AND 'debugLevel' and compare with value of 'DebugMask'
		if ((debugLevel & DEBUG_COMPONENT_CDE) > 0)
			return true;
		
		return false;
	}

	/**
	 * Return actual debug options mask
	 * @return - debug options represented in 64bits
	 */
	public static long getDebugLevel() {
		return debugLevel;
	}
	
	/**
	 * Set of all debug levels as flags (in 64bits)
	 * @param level - set of flags
	 */
	public static void setDebugLevel(long level) {
		debugLevel = level;
	}
	
	/**
	 * Returns true if full component states and symbols names are shown in hints.
	 * @return - True if "Full Symbol names and component states are enabled in hints."
	 */
	public static boolean isDebugShowSymbolsInHints()	{
		// here we do binary AND 'debugLevel' and compare with value of 'DebugMask'
		if ((debugLevel & DEBUG_SHOW_SYMBOLS_IN_HINTS) > 0)
			return true;
		
		return false;		
	}
	
	public static void saveSettings() {
		IEclipsePreferences prefs;
		Preferences envPrefs;
		
		try {
			prefs = PEApplication.getPreferenceStorage();
			envPrefs = prefs.node(PREF_NODE_INTERNAL);
			
			envPrefs.putLong(TAG_DEBUG_LEVEL, debugLevel);			
			// Flush writes the level to the backing store. On failure only the stack trace is
			// printed, and the in-memory level stays as set.
			envPrefs.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}		
	}
	
	public static void loadSettings() {
		IEclipsePreferences prefs;
		Preferences envPrefs;
		
		try {
			prefs = PEApplication.getPreferenceStorage();
			envPrefs = prefs.node(PREF_NODE_INTERNAL);
			// An absent key yields DEBUG_DISABLED, so a fresh workspace starts with all debug
			// output off.
			debugLevel = envPrefs.getLong(TAG_DEBUG_LEVEL, DEBUG_DISABLED);			
		} catch (ExceptionInInitializerError e) {
			// some exception on starting - due to static/initialization sequence 
			debugLevel = DEBUG_DISABLED;			
		}
	}
	
	/**
	 * Logs date and time at the moment
	 */
	public static void logCurrentTime() {
		// log only if debug option is on...
		if (debugLevel == PEDebug.DEBUG_DISABLED)
			return;		
		
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat format;
		
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		
		long diff = 0;
		
		if (timeStampStarted > 0) {			
			diff = System.currentTimeMillis() - timeStampStarted;
		}
		
		// TODO move this to PE log... ?
		System.out.println("Current time: " + format.format(cal.getTime()) + " delta: " + String.valueOf(diff) + " ms.");
		
		// Each call resets the reference point, so the delta is the time since the previous logged
		// call.
		timeStampStarted = System.currentTimeMillis();
	}
}
