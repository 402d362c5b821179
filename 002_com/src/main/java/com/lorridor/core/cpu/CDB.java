/*
 * Loads per-CPU "cdb" configuration files on demand into one static cache. The cache maps a CPU
 * component name to its device list, and each device carries a list of "component=mode;alloc"
 * strings. cdb_isCpuSupported is the entry point the query methods share: it returns the cached
 * index or loads the file. The query methods then read device and component lists through that
 * index. A "*" request merges the component names of all devices and caches the result as a new
 * device entry. CDB_finalization clears the cache, so the next query reloads from disk.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class CDB {

    // CPU device / component database

	static boolean CDB_loaded = false;

	/**
	 * Sentinel device name that cdb_getSupportedPrphsForCpuAndBean skips unless all peripherals
	 * are requested.
	 */
	public static final String CDB_NONE_DEVICE = "#~none~#";

	/**
	 * Created lazily by cdb_isCpuSupported; each object is a TStringList of device names whose
	 * objects are component lists.
	 */
	static TStringList Cpu_Dev_Bean_DB;
	/**
	 * Returns -1 only when the file cannot be loaded; an invalid header still caches an empty
	 * device list under CpuBeanName, so that CPU is not read again.
	 */
	static int loadCpuDevBeanDB(java.lang.String CpuBeanName)
	{

	    int Result = -1;
	    TStringList Devs, StrList;
			TLinePos Line;
			TStringList supportedComponentForPeripheral = null;
	    java.lang.String DeviceName, compnentName,  componentMode, componentAllocInfo;
	    StrList = Config.loadAllUsersConfigFile("CPUs\\" + CpuBeanName + "\\" + CpuBeanName + "." + "cdb");
	    if (StrList==null) return Result;
	    Devs = new TStringList();
			Line = new TLinePos();
		try{
	    if (Utils_StrList.loadCorrectSection(StrList, Line, CpuBeanName)) {
	    // Device sections are read in sequence, and inside each, Bean entries are read until the
	    // first empty name ends the device.
	    while ( Utils_StrList.loadCorrectSection(StrList, Line, "Device")) {
					DeviceName = Utils_StrList.loadString( StrList, Line, "Device", "" );
				if (!(DeviceName.isEmpty() )) {
	     	supportedComponentForPeripheral = new TStringList();
					Devs.addObject(DeviceName, supportedComponentForPeripheral);
        do {
				compnentName = Utils_StrList.loadString( StrList, Line, "Bean", "" );
	    if (!(compnentName.isEmpty() ))
	    {
	    	componentMode = Utils_StrList.loadCorrectString(StrList, Line, "Mode","");
	    	 componentAllocInfo = Utils_StrList.loadString(StrList, Line, "Allocate","");
          // With CDB_InitBeansOnly set, a component for which existProcessorComponent is false is
          // kept only if its description marks it as a peripheral initialization component; an
          // entry reads e.g. "Comp=m1;a" for component "Comp", mode "m1" and Allocate "a".
          if (!CDB_InitBeansOnly || Config.existProcessorComponent(compnentName))
          {
          	supportedComponentForPeripheral.add(compnentName + "=" + componentMode + ";" + componentAllocInfo);
          	}	else
						{
          	ISavedCompDescr descr = Config.getComponentDescription(compnentName);
            if ( (descr!=null) && descr.isPeripheralInitBean() ) { // peripheral initialization component
            	supportedComponentForPeripheral.add(compnentName + "=" + componentMode + ";" + componentAllocInfo);
            }
					}
	      }else
	      {
	        break;
	      }
	  }while( true);
	 }
	  }

			// Device names are sorted once all of them are read.
			Devs.setSorted(true);

			}else
	   Utils_Console.logConsoleError_Internal("Invalid CDB file header, does not match processor component: " + CpuBeanName);
		}finally{
				StrList.Destroy();
			Line.Destroy();
			}
	    // Relies on the cache already existing, which cdb_isCpuSupported ensures before calling.
	    return Cpu_Dev_Bean_DB.addObject(CpuBeanName, Devs);
	}

	/**
	 * Yields the CPU's index in the cache, loading its file on first use, or -1 when no file could
	 * be loaded.
	 */
	public synchronized static int cdb_isCpuSupported(java.lang.String CpuBeanName){
	    int Result;
	    if (Cpu_Dev_Bean_DB == null) Cpu_Dev_Bean_DB = new TStringList();
	    Result = Cpu_Dev_Bean_DB.indexOf(CpuBeanName);
	    if ( Result < 0 ) {
	      Result = loadCpuDevBeanDB(CpuBeanName);
	    }
			return Result;
	}

	/**
	 * Each device list is cleared from the last entry down before the top-level list itself.
	 */
	public static void cdb_unloadAllCpuDevBeanDB(){
	    int Ind;
	    if ( Cpu_Dev_Bean_DB!=null) {
	    	Ind = Cpu_Dev_Bean_DB.count();
	    	while ( (Ind--) >0) {
	    		Utils_Mem.clearStringsWithObjects((TStringList)Cpu_Dev_Bean_DB.getObject(Ind));
	    	}
	    	Utils_Mem.clearStringsWithObjects(Cpu_Dev_Bean_DB);
	    }
	}

	/**
	 * Always returns a new list, which is empty when the CPU or device is unknown.
	 */
	public synchronized
	static TStringList cdb_getApplicableBeansAndAllocForCpu(java.lang.String CpuBeanName, java.lang.String PrphName)
	{
      int Ind, BInd;
      TStringList Result, Beans, Devs, NB;
			java.lang.String BN;
	      Result = new TStringList();
	      BInd = 0;
	      Beans = null;
	      NB = null;
	      BN = "";
	      Devs = null;
	      Ind = cdb_isCpuSupported(CpuBeanName);
	      if (Ind >= 0) {
	        Devs = (TStringList)Cpu_Dev_Bean_DB.getObject(Ind);
	        Ind = Devs.indexOf(PrphName);
	        if (Ind < 0) {
	          // The merged "*" entry holds bare component names, without the "=mode;alloc" part
	          // that per-device entries carry, and is stored so later "*" calls find it directly.
	          if ("*".contentEquals(PrphName)) {
	            // collect the components of all devices
	            NB = new TStringList();
	            Ind = Devs.count();
	            while ( (Ind--)!=0) {
	              Beans = (TStringList)Devs.getObject(Ind);
	              BInd = Beans.count();
	              while ( (BInd--)!=0) {
	              	BN = Beans.getName(BInd);
	              	cdb_getPrphMode(Beans.getValue(BInd));
	                if (NB.indexOf(BN)<0) NB.add(BN);
	              }
	            }
	            Ind = Devs.addObject(PrphName, NB );
	          }else
	            Ind = Devs.indexOf("`" + PrphName);
	        }
	        if (Ind >= 0) Result.addStrings((TStringList)Devs.getObject(Ind));
	      }
	      return Result;
	}


	/**
	 * Returns null when the CPU is unsupported or no device lists BeanName; otherwise device names
	 * in reverse list order.
	 */
	public
	static TStringList  cdb_getSupportedPrphsForCpuAndBean(java.lang.String CpuBeanName,
		java.lang.String BeanName,
		int Info)
	{
    int Ind, BInd;
    TStringList Result, Beans;
  int allCompnModes = gpiALL_PRPHS;

    Result = null;
    BInd = 0;
    Beans = null;
  java.lang.String DevsIndStr;
    DevsIndStr = "";


    Ind = cdb_isCpuSupported(CpuBeanName);
    if ( Ind < 0) return Result;

    TStringList Devs = (TStringList)Cpu_Dev_Bean_DB.getObject(Ind);
    Ind = Devs.count();
nextDevice:
    while ((Ind--) > 0) {
        DevsIndStr = Devs.get(Ind);
       // special entries are listed only when all peripherals are requested
       if ( ((allCompnModes & Info)==0) && (("*".contentEquals(DevsIndStr)) || ("#~none~#".contentEquals(DevsIndStr))
       || (DevsIndStr.length()==0)	|| (DevsIndStr.startsWith("`")) ) )
         {
			 continue;
         }
  Beans = (TStringList)Devs.getObject(Ind);
  BInd = Beans.count();
  // Scans the components from last to first, comparing names case-insensitively; with two entries
  // it checks indexes 1 and 0, then moves to the next device.
  do{ if (BInd <= 0){
        continue nextDevice;
      }
      BInd--;
   }while( !Beans.getName(BInd).equalsIgnoreCase(BeanName));
  if (Result == null) {
    Result = new TStringList();
  }
  Result.add(DevsIndStr);
 }
		return Result;
	}

	/**
	 * Returns a copy of the device list itself, or null for an unsupported CPU.
	 */
	public static
	TStringList cdb_getEncapsulatedPeripheralsForCpu(java.lang.String CpuBeanName){
	    int Ind;
	    TStringList Result;

	    Ind = cdb_isCpuSupported(CpuBeanName);
	    if (Ind < 0) return null;
	    Result = new TStringList();
	    Result.assign((TStringList)Cpu_Dev_Bean_DB.getObject(Ind));
	    return Result;
	}

	/**
	 * Info is the value part "mode;alloc": for "m1;a", indexOf gives 2 and pp becomes 3, so the
	 * first two characters "m1" are copied; without ';' the count is 0 and the result is empty.
	 */
	public static
	java.lang.String cdb_getPrphMode(java.lang.String Info){

	    int pp;
	    pp = 1 + Info.indexOf(";");
	    if ( pp<=0 )  pp = 1;
	    return SYSTEM.Copy(Info, 1, pp - 1);
	}

	/**
	 * Bit tested against the Info argument of cdb_getSupportedPrphsForCpuAndBean.
	 */
	public final static int gpiALL_PRPHS = 1;
	/**
	 * Read only while a CPU file is loaded, so changing it later does not affect CPUs already
	 * cached.
	 */
	public static boolean CDB_InitBeansOnly;

	public static void CDB_initialization()
	{
	  CDB_InitBeansOnly = false;
	}

	/**
	 * After the cache is set to null, the next query creates a new cache and reloads every CPU
	 * file.
	 */
	public static void CDB_finalization()
	{
	  cdb_unloadAllCpuDevBeanDB();
	  com.lorridor.runtime.system.SysUtils.DestroyNotNil( Cpu_Dev_Bean_DB );
	  Cpu_Dev_Bean_DB = null;
	}


	/** @deprecated */
	public static void main(String... args) {
		initializeModule();
	}

	/**
	 * The flag is set before the dependent modules initialize, so a repeated or recursive call
	 * returns at once.
	 */
	public static void initializeModule() {
    if (CDB_loaded) return;
    CDB_loaded = true;

    SYSTEM.initializeModule();
    Classes.initializeModule();
    SysUtils.initializeModule();
    Config.initializeModule();
    Utils_StrList.initializeModule();
    Utils_Mem.initializeModule();
	}

}
