/*
 * Keeps a process-wide debug level as a bit mask of the flags below. It is read from the
 * "internal" node of the application's Eclipse preference storage when the class initializes, and
 * it is written back only by saveSettings. The query methods test that mask. setDebugLevel
 * replaces the mask and reconfigures logging but does not persist it, so saveSettings must follow
 * for the value to survive a restart. logCurrentTime and printStackTraceForDebug print only when
 * debugging is on.
 */
package com.lorridor.core.internal;

import com.lorridor.core.PEApi;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PECoreActivator;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Debugging helper and configuration. 
 * The debug level is kept in the Eclipse preference storage.
 */
public class PEDebug {
	public static final long DEBUG_DISABLED = 0;

	public static final long DEBUG_COMPONENT_CDE = 0x1;

	public static final long DEBUG_DONT_SHOW_MESSAGES = 0x2;

	public static final long DEBUG_SHOW_SYMBOLS_IN_HINTS = 0x4;
	public static final long DEBUG_SHOW_COMP_IDS_IN_HINTS = 0x8;

	public static final long DEBUG_LOADING_PRJ_STATUS_MASK = 0x10;

	public static final long DEBUG_CLOCK_DIAGRAM_STATUS = 0x20;
	
	public static final long DEBUG_FSL_INTERNAL = 0x400; 

	public static final long DEBUG_SHOW_PERFORMANCE_MESSAGES = 0x800;
	
    public static final long DEBUG_SCRIPT_EXECUTION     = 0x1000;
    /**
     * Shares bit 0x1000 with DEBUG_SCRIPT_EXECUTION, so turning on either one turns on both, and a
     * check cannot tell them apart.
     */
    public static final long DEBUG_DETAILED_SCRIPT_EXECUTION = DEBUG_SCRIPT_EXECUTION;
    
    public static final int reportMinimalScriptExecutionTimeMS = 100;
	
	private static final String PREF_NODE_INTERNAL = "internal";
	private static final String TAG_DEBUG_LEVEL = "debugLevel";

	private static long debugLevel;

	
	static {
	    loadSettings();
	}

	@Deprecated
	public static boolean isDebug() {
		return isFSLdebug();
	}
    public static boolean isFSLdebug() {
        // This is a numeric comparison, not a bit test: any level whose value is at least 0x400
        // counts, so 0x800 alone returns true while 0x3FF returns false.
        if (debugLevel >= PEDebug.DEBUG_FSL_INTERNAL) {
            return true;
        }
        return false;
	}
    
	public static boolean isDebugLoadingPrjStatus() {
		// Both bits must be set: 0x410 returns true, while 0x10 alone or 0x400 alone returns
		// false.
		if ((debugLevel & (DEBUG_LOADING_PRJ_STATUS_MASK | DEBUG_FSL_INTERNAL)) == (DEBUG_LOADING_PRJ_STATUS_MASK | DEBUG_FSL_INTERNAL)) {
			return true;
		}
		return false;
	}

	public static boolean isDebugClockDiagramStatus() {
		// Same two-bit rule as the loading check, so the level needs both 0x20 and 0x400, e.g.
		// 0x420.
		if ((debugLevel & (DEBUG_CLOCK_DIAGRAM_STATUS | DEBUG_FSL_INTERNAL)) == (DEBUG_CLOCK_DIAGRAM_STATUS | DEBUG_FSL_INTERNAL)) {
			return true;
		}
		return false;

	}

	public static boolean isCDEdebug() {
		// check one bit value
		if ((debugLevel & DEBUG_COMPONENT_CDE) > 0) {
			return true;
		}
		return false;
	}

	public static long getDebugLevel() {
		return debugLevel;
	}

	public static void setDebugLevel(long level) {
		debugLevel = level;
		PEApi.configureLogging();
	}

	public static boolean isDebugShowSymbolsInHints() {
		// check one bit value
		if ((debugLevel & DEBUG_SHOW_SYMBOLS_IN_HINTS) > 0) {
			return true;
		}
		return false;
	}

	
	  public static void saveSettings() {
	     
	      try {
              IEclipsePreferences prefs = PEApplication.getPreferenceStorage();
              Preferences envPrefs = prefs.node(PREF_NODE_INTERNAL);
              envPrefs.putLong(TAG_DEBUG_LEVEL, debugLevel);
              // flush writes the node to its backing store; if that fails the error is only
              // printed, and the in-memory level stays as it is.
              envPrefs.flush();        
              
          } catch (BackingStoreException e) {
              e.printStackTrace();
          }
	  }
	  
	  
	  
	  public static void loadSettings() {
	    
	      try {
              IEclipsePreferences prefs = PEApplication.getPreferenceStorage();
              Preferences envPrefs = prefs.node(PREF_NODE_INTERNAL);
              // Falls back to 0 (disabled) when no value has been stored under this key yet.
              debugLevel = envPrefs.getLong(TAG_DEBUG_LEVEL, 0);
          } catch(ExceptionInInitializerError e)
	      {
	          debugLevel = 0;
	      }
	  }
	  
	  
	private static long timeStampStarted = 0;
	
	public static void logCurrentTime() { 
	    
	    if (debugLevel == DEBUG_DISABLED)
	        return;

	    Calendar cal = Calendar.getInstance();
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
	    
	    long delta = 0;
	    // On the first call timeStampStarted is still 0, so the printed delta is 0; later calls
	    // report the milliseconds since the previous call.
	    if (timeStampStarted > 0) {
	        delta = System.currentTimeMillis() - timeStampStarted;
	    }
	    
	    System.out.println("Current time: "+format.format(cal.getTime()) + " delta: " + String.valueOf(delta) + " ms.");
	    timeStampStarted = System.currentTimeMillis();
	}

	public static void  printStackTraceForDebug(Throwable e) {
	    // Gated on isFSLdebug, so at the default level 0 nothing is logged or printed.
	    if(e!=null && isFSLdebug()) {
	        PECoreActivator.logError(e);
	        e.printStackTrace();
	    }
	}
	
}
