/*
 * Keeps a loaded processor description as parallel tables of device names, default names, hints,
 * redefinition flags and device objects, all addressed by a 1-based field index i and slot index
 * j, and answers resource, clock, prescaler and timing queries on them by name. loadINI fills the
 * tables and marks the model loaded; buildNames then calls build, which sorts every (i, j) pair by
 * current name into FBinTree so that search and searchDev can binary-search a name. Allocation
 * calls (useRes, unuseRes, useTimer) mark devices used and record owners, and through onAlloc and
 * onDeAlloc they pass that use along the blocked and blocked3 dependency lists. Clock methods
 * derive MHz and Hz values from FActualClock, the PLL values and the system prescaler
 * FSystemPresc, and the timing methods give FSystemPresc or the device a temporary setting and
 * restore it afterwards. Renames are saved and reloaded through saveCpuModelState and
 * loadCpuModelState, keyed by each slot's default name.
 */
package com.lorridor.core.cpumodel;
import java.util.Locale;
import java.util.HashSet;
import java.util.Collections;
import java.util.Collection;
import java.util.ArrayList;
import java.math.BigInteger;

import com.lorridor.core.defs.Types;

import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.runtime.system.DelphiSystem;
import java.util.EnumSet;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TCpuInternalMemorySizes;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.contnrs.TObjectList;
import mhc.runtime.pas.SYSTEM_PDOUBLE;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PSINGLE;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import com.lorridor.core.pe.TPEPoint;
import com.lorridor.runtime.classes.TListEnumerator;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringsEnumerator;

/**
 * CPU model whose devices sit in a two-level table reached through search() as FDevices.a[i].a[j].
 * FDevHints and FRedefHints use the same i/j indexing, so the three tables must stay aligned. Group
 * i == 1 holds pins.
 * <p>
 * Device model over the 2-D table FDevices, addressed as FDevices.a[i].a[j] at positions found by
 * searchDev. Class sets are 32-byte (256-bit) sets, tested for emptiness by MemCmp against a zeroed
 * array.
 * <p>
 * Implements a model of the CPU.
 * <p>
 * Device model kept as parallel tables addressed by a 1-based field index i and slot index j.
 * FDevices, FDevNames and FDevDefaults share that indexing, fields is the count of fields, and
 * FLens.a[i] is the slot count of field i.
 */
public class TCpuModel extends TCpuWithXmlInterface
{
  /**
   * Number of entries last listed by getSystemClockSpeed: one per divider value plus one for the
   * low clock, or 1 when there is no system prescaler.
   */
  public int cpuClckCtr;

  /**
   * Set to true by the setters below after a change is applied; nothing in this class sets it back
   * to false.
   */
  public boolean FActionOK;
  /**
   * Re-entry guard for the dependency walk: onAlloc and onDeAlloc return at once while it is true,
   * so uses triggered from inside a walk do not start another walk.
   */
  public boolean FAllocUsed;
  /**
   * When true, useRes, unuseRes, useTimer and unuseTimer pass each allocation or release by
   * default name to onAlloc or onDeAlloc; the naming constructor sets it to true.
   */
  public boolean FGenOnAlloc;


// Model Data
  public StringBuffer CPUType;
  
  public StringBuffer FDBVersion;				// version of the components database
  public double minClock;							// minimum clock frequency
  public double maxClock;							// maximum clock frequency
  public double minClockLow;						// minimum frequency of the internal (low) clock source
  public double maxClockLow;						// maximum frequency of the internal (low) clock source
  public int FTStoreMin;							// minimum storage temperature
  public int FTStoreMax;							// maximum storage temperature
  public int FTWorkMin;							// minimum working temperature
  public int FTWorkMax;							// maximum working temperature
  public float FPowMin;								// minimum supply voltage
  public float FPowMax;								// maximum supply voltage
  

  /**
   * Read first by loadINI; every table loop runs i from 1 to this value, and freeLoadedCpu resets
   * it to 0 so those loops do nothing on an unloaded model.
   */
  public short fields;								// Number of data areas
  /**
   * 1-based; FLens.a[i] is the upper bound of j for field i in all tables, and freeDeviceArray
   * sets it to 0 when it frees that field.
   */
  public TInt4WArray FLens;          // Array of length-per-area
  /**
   * When null, getCpuVariants falls back to the saved descriptions in Config; Destroy frees it but
   * freeLoadedCpu keeps it.
   */
  public TStringList FVariants;     // list of available variants
  /**
   * Used by getVolatileRegisters as the index of the field whose devices are control-register
   * devices; 0 means there is none, and freeLoadedCpu resets it to 0.
   */
  public int FRegisters;					// amount of available CPU registers

  /**
   * getPinNum returns -1 for a pin slot above this count, so field 1 may hold more pin entries
   * than the package has pins.
   */
  public short FPinsOnPackageCnt;					// number of pins on the package

  /**
   * Package geometry copied out by getCpuLookup; the naming constructor zeroes it, and
   * getPinNumStr reads PcgType to choose BGA notation.
   */
  public TCpuLookup CPUPackage;

// -------------------- Clock settings
  public double FMaxOutputClock;
  /**
   * Bit widths of the PLL multiplier and divider fields; when FPLLMulti or FPLLDivi is missing,
   * setPLLclock uses 2 to their power, less one when FPLLmultDiv_sub1 is set, as the largest value
   * it may pick.
   */
  public int FMultWidth;
  /**
   * FMultVal and FDivVal are the chosen PLL multiplier and divider; getPLLclock scales the source
   * clock by FPLLMulAll * FMultVal / FDivVal.
   */
  public long FMultVal;
  public int FDivWidth;
  public long FDivVal;
  /**
   * When true the largest multiplier and divider are 2^width - 1 instead of 2^width; the naming
   * constructor sets it to true.
   */
  public boolean FPLLmultDiv_sub1;
  public long FPLLMulAll;                 // total clock multiplying factor. Initialized in CTOR to 1
	
  /**
   * When both FPLLMulti and FPLLDivi are set, setPLLclock takes the allowed values from their
   * Presc ranges instead of from the bit widths.
   */
  public TPrescalerDevice FPLLMulti;     //    PLL multiplier
  public TPrescalerDevice FPLLDivi;      //    PLL divider.
  /**
   * Set by setPLLclock on success and cleared when it is called with a negative clock;
   * getCpuSourceClockType reports PLL while it is true.
   */
  public boolean FPLL_Active;              // informs if PLL is used at all
  /**
   * When true, the PLL input comes from getActiveClock (Hz, scaled to MHz) instead of getClock,
   * and a non-fixed system prescaler keeps the PLL clock instead of switching to the low clock.
   */
  public boolean modelSupportsPLLfromLowClock;
  /**
   * When null the clocks are taken undivided; buildTiming needs it set and either fixed or running
   * on the low clock.
   */
  public TPrescalerDevice FSystemPresc;  //   system prescaler device
	
// ------------------------- Device Data areas
  public TNameField FDevNames;			// names of devices
  /**
   * loadINI stores each slot's loaded name here as well; these default names are not changed
   * afterwards and key renames in saved state, onAlloc, onDeAlloc and getDefaultsIndex.
   */
  public TNameField FDevDefaults;		// default values for devices, if any
  /**
   * Hints may be replaced by setResHint or loadCpuModelState, which then set the matching
   * FRedefHints flag.
   */
  public TNameField FDevHints;			// hints for devices
  /**
   * A slot may hold null; searchDev treats such a slot as not found, although search still finds
   * its name.
   */
  public TDevField FDevices;			// device properties
  public TNameArray FSections;			// names of the areas
  /**
   * A true flag makes saveCpuModelState write the slot even when its name equals the default.
   */
  public TRedefinedField FRedefHints;// table of modified Hints
  /**
   * blocked and blocked3 are singly linked lists of TDepStructure nodes joined by Nxt; each node
   * pairs an upper and a lower group of (I, J) positions, and getBlockedBy, onAlloc and onDeAlloc
   * treat the two groups as blocking each other.
   */
  public TDepStructure blocked;
  public TDepStructure blocked3;

  /**
   * Used entries are packed from the front: the first entry with an empty Dvcs set ends the scans
   * in addAssoc and resetAssoc, and a 0 in Indexes ends an entry's index list.
   */
  public TAssoc assoc[];// associative memory: 20 entries of a 32-byte device set with up to 50 indexes each

  public short IsSelected[];          // indexes collected by resetAssoc
  public short ctr;									// read position in IsSelected, used by getNext
  public short maxCtr;              // end of the collected entries in IsSelected
  

  /**
   * Name-sorted index over all slots: entries 1..FBuiltTree hold (i, j) pairs ordered by
   * FDevNames, so doSearchCore can binary-search it.
   */
  public TSearchArray FBinTree;
  /**
   * FMaxTree is the capacity allocated by the first build; FBuiltTree is how many entries the last
   * build filled.
   */
  public int FMaxTree;
  public int FBuiltTree;

	public TStringList SpecIOSpaceNames;  //   names of special memory spaces


  @Override
  public void _init()
  {
      // Runs once per object; both constructors call it, and the naming constructor calls it right
      // after super so these members exist before its field settings.
      if (_init_called) return; super._init();

      CPUType=new StringBuffer();
      FDBVersion=new StringBuffer();
      CPUPackage=new TCpuLookup();
      // Twenty associative entries and a 50-slot selection buffer, matching the bounds written
      // into addAssoc, resetAssoc and isAssoc.
      assoc=new TAssoc[20];
      SYSTEM.InitArray(assoc);
      IsSelected=new short[50];
  }
  public TCpuModel() { _init(); }

  /**
   * Scalar fields and the contents of CPUType, FDBVersion and CPUPackage go into this object's own
   * instances, while the table, list and device fields are assigned by reference, so the copy and
   * the origin share the same device tables.
   */
  public void _copy(TCpuModel _origin) {
    super._copy((TCpuWithXmlInterface)_origin);
    cpuClckCtr = _origin.cpuClckCtr;


    FActionOK = _origin.FActionOK;
    FAllocUsed = _origin.FAllocUsed;
    FGenOnAlloc = _origin.FGenOnAlloc;

    CPUType.setLength(0);
    CPUType.append(_origin.CPUType);
    FDBVersion.setLength(0);
    FDBVersion.append(_origin.FDBVersion);
    minClock = _origin.minClock;
    maxClock = _origin.maxClock;
    minClockLow = _origin.minClockLow;
    maxClockLow = _origin.maxClockLow;
    FTStoreMin = _origin.FTStoreMin;
    FTStoreMax = _origin.FTStoreMax;
    FTWorkMin = _origin.FTWorkMin;
    FTWorkMax = _origin.FTWorkMax;
    FPowMin = _origin.FPowMin;
    FPowMax = _origin.FPowMax;
    fields = _origin.fields;
    FLens=_origin.FLens;
    FVariants = _origin.FVariants;
    FRegisters = _origin.FRegisters;
    FPinsOnPackageCnt = _origin.FPinsOnPackageCnt;
    CPUPackage._copy(_origin.CPUPackage);
    FMaxOutputClock = _origin.FMaxOutputClock;
    FMultWidth = _origin.FMultWidth;
    FMultVal = _origin.FMultVal;
    FDivWidth = _origin.FDivWidth;
    FDivVal = _origin.FDivVal;
    FPLLmultDiv_sub1 = _origin.FPLLmultDiv_sub1;
    FPLLMulAll = _origin.FPLLMulAll;
    FPLLMulti = _origin.FPLLMulti;
    FPLLDivi = _origin.FPLLDivi;
    FPLL_Active = _origin.FPLL_Active;
    modelSupportsPLLfromLowClock = _origin.modelSupportsPLLfromLowClock;
    FSystemPresc = _origin.FSystemPresc;


    FDevNames=_origin.FDevNames;
    FDevDefaults = _origin.FDevDefaults;
    FDevHints = _origin.FDevHints;
    FDevices = _origin.FDevices;
    FSections = _origin.FSections;
    FRedefHints = _origin.FRedefHints;

    blocked = _origin.blocked;
    blocked3 = _origin.blocked3;
    // Entries are copied one by one into this object's entries; both arrays hold 20 entries
    // because _init creates them.
    int max = _origin.assoc.length;
for (int idx=0; idx<max; idx++)  {
      assoc[idx]._copy(_origin.assoc[idx]);
    }
    // The whole 50-slot buffer is copied together with ctr and maxCtr, so a getNext sequence can
    // continue on the copy.
    System.arraycopy(_origin.IsSelected,0,IsSelected,0,50);
    ctr = _origin.ctr;
    maxCtr = _origin.maxCtr;

    FBinTree = _origin.FBinTree;
    FMaxTree = _origin.FMaxTree;
    FBuiltTree = _origin.FBuiltTree;

    SpecIOSpaceNames = _origin.SpecIOSpaceNames;

  }

  @Override
  public Object _clone() { TCpuModel dest = new TCpuModel(); dest._copy(this); return dest; }

//TCpuModel Class ;
//-----------------------------------------------------------------
  public TCpuModel(String CompName,TPE_Sts PE_Sts){
    super(CompName,PE_Sts);
    int i=0;int j=0;
    _init();
    // Dependency propagation through onAlloc and onDeAlloc is on by default for a named model.
    FGenOnAlloc=true;
    CPUType.setLength(0);
    minClock=0.00;
    maxClock=0.00;
    minClockLow=0.00;
    maxClockLow=0.00;
    FTStoreMin=0;
    FTStoreMax=0;
    FTWorkMin=0;
    FTWorkMax=0;
    FPowMin=0.00f;
    FPowMax=0.00f;
    // All tables stay null until loadINI allocates them, so methods that test FDevNames or
    // FDevices for null treat this as an unloaded model.
    fields=0;
    FLens=null;
    FVariants=null;
    FRegisters=0;
    FPinsOnPackageCnt=0;
    FDevNames=null;
    FDevHints=null;
    FDevices=null;
    FSections=null;
    FRedefHints=null;
    blocked = null;
    blocked3 = null;
    FMaxOutputClock=0.00;
    FMultWidth=0;
    FMultVal=0;
    FDivWidth=0;
    FDivVal=0;
    // FPLLMulAll starts at 1 so it does not change the products in getPLLclock and setPLLclock
    // until a model sets it.
    FPLLmultDiv_sub1=true;
    FPLLMulAll=1;
    FActualClock=0.00;
    FActualClockLow=0.00;
    FSystemPresc=null;
    FPLLMulti=null;
    FPLLDivi=null;
    FBinTree=null;
    FAllocUsed=false;
    // Clears all 20 associative entries: an empty class set marks the entry unused and a 0 marks
    // each index slot 1..50 empty.
    for(i=1;i<=20;i++) {
      assoc[i-1].Dvcs = EnumSet.noneOf(TCPUDevices.class);
			for(j=1;j<=50;j++) {
				assoc[i-1].Indexes[j]=0;
      }
    }
    // Package defaults: classic package, zero sizes and pin counts, pin 1 and the marking on the
    // upper side.
    CPUPackage.PcgType=IOTypes.TPackageType.ptCLASSIC;
    CPUPackage.PcgWidth=0.00f;
    CPUPackage.PcgHeight=0.00f;
    CPUPackage.PcgLT=0.00f;
    CPUPackage.PcgLB=0.00f;
    CPUPackage.PcgRT=0.00f;
    CPUPackage.PcgRB=0.00f;
    CPUPackage.NPinsHoriz=0;
    CPUPackage.NPinsVert=0;
    CPUPackage.PinLen=0.00f;
    CPUPackage.PinWdth=0.00f;
    CPUPackage.Pin2PinHoriz=0.00f;
    CPUPackage.Pin2PinVert=0.00f;
    CPUPackage.Pin2EdgeHoriz=0.00f;
    CPUPackage.Pin2EdgeVert=0.00f;
    CPUPackage.ClockNumbering=false;
    CPUPackage.Pin1_Side=IOTypes.TOrientation.orUP;
    CPUPackage.Pin1_Pos=IOTypes.TPin1Position.ppEDGE;
    CPUPackage.Sign_Side=IOTypes.TOrientation.orUP;
    CPUPackage.Sign_Size=0.00f;
    // The status flags are written on the passed PE_Sts object.
    PE_Sts.ExternalClockSourceCall=false;

    PE_Sts.LowClockIsOff=false;
    PE_Sts.FreeRunFailureStatus=0;
    Aliases = new TStringList(2);
  }

//TCpuModel freeDeviceArray;
//-----------------------------------------------------------------
public void freeDeviceArray(int i){
  // Frees field i in every table: name, hint and default strings are emptied, rows destroyed and
  // set to null, each device destroyed, and FLens.a[i] set to 0. FLens must be non-null, while the
  // other tables may be null or lack row i.
  int j=0;
  if( (FDevNames!=null) &&  (FDevNames.a[i]!=null)  ) {
    for(j=1;j<=FLens.a[i];j++) {
      if(FDevNames.a[i].a[j].length()!=0) {
        FDevNames.a[i].a[j].setLength(0);
      }
    }
    FDevNames.a[i].Destroy();
    FDevNames.a[i]=null;
  }
  if( (FDevHints!=null) &&  (FDevHints.a[i]!=null) ) {
    for(j=1;j<=FLens.a[i];j++) {
      if(FDevHints.a[i].a[j].length()!=0) {
        FDevHints.a[i].a[j].setLength(0);
      }
    }
    FDevHints.a[i].Destroy();
    FDevHints.a[i]=null;
  }
  if( (FDevDefaults!=null) &&  (FDevDefaults.a[i]!=null) ) {
    for(j=1;j<=FLens.a[i];j++) {
      if(FDevDefaults.a[i].a[j].length()!=0) {
        FDevDefaults.a[i].a[j].setLength(0);
      }
    }
    FDevDefaults.a[i].Destroy();
    FDevDefaults.a[i]=null;
  }
  if( (FRedefHints!=null) &&  (FRedefHints.a[i]!=null) )  {
    FRedefHints.a[i].Destroy();
    FRedefHints.a[i]=null;
  }
  // Device objects are destroyed slot by slot before their row, skipping slots that were never
  // filled.
  if( (FDevices!=null) &&  (FDevices.a[i]!=null) )  {
    for(j=1;j<=FLens.a[i];j++) {
      if(FDevices.a[i].a[j]!=null) {
        FDevices.a[i].a[j].Destroy();
        FDevices.a[i].a[j]=null;
      }
    }
    FDevices.a[i].Destroy();
    FDevices.a[i]=null;
  }
  FLens.a[i]=0;
}   //freeDeviceArray////


//TCpuModel freeLoadedCpu;
//-----------------------------------------------------------------
  @Override
  public void freeLoadedCpu (){
    // Empties the loaded model in a fixed order: the superclass first, then each field through
    // freeDeviceArray, and only afterwards FLens and the outer tables.
    short i=0;
    super.freeLoadedCpu();
    // freeDeviceArray reads FLens.a[i], so this loop has to run before FLens is destroyed below.
    for(i=1;i<=fields;i++) {
      freeDeviceArray(i);
      if( (FSections!=null) &&  (FSections.a[i].length()!=0) ){
        FSections.a[i].setLength(0);
      }
    }
    if(FLens!=null) {
      FLens.Destroy();
      FLens=null;
    }
    if(FDevNames!=null) {
      FDevNames.Destroy();
      FDevNames=null;
    }
    if(FDevDefaults!=null) {
      FDevDefaults.Destroy();
      FDevDefaults=null;
    }
    if(FDevHints!=null) {
      FDevHints.Destroy();
      FDevHints=null;
    }
    if(FDevices!=null) {
      FDevices.Destroy();
      FDevices=null;
    }
    if(FSections!=null) {
      FSections.Destroy();
      FSections=null;
    }
    if(FRedefHints!=null) {
      FRedefHints.Destroy();
      FRedefHints=null;
    }
    // Dropping FBinTree and its counters makes the next build allocate an index sized for the
    // newly loaded tables.
    if(FBinTree!=null) {
      FBinTree.Destroy();
      FBinTree=null;
      FMaxTree=0;
      FBuiltTree=0;
    }
    SysUtils.DestroyNotNil(blocked);
    blocked=null;
    SysUtils.DestroyNotNil(blocked3);
    blocked3=null;
    // Aliases is only cleared here, so loadINI can refill the same list; Destroy frees it.
    if(Aliases!=null) {
      Aliases.clear();
    }
    // With fields at 0 every later table loop is empty, and FRegisters 0 makes
    // getVolatileRegisters return an empty list.
    fields=0;
    FRegisters=0;
  }

//TCpuModel Destroy;
//-----------------------------------------------------------------
@Override
public void Destroy (){
  // The tables are freed first, then the lists kept across loads, and the superclass last.
  freeLoadedCpu();
  if(FVariants != null) {
    SysUtils.DestroyNotNil(FVariants);
    FVariants=null;
  }
  if(Aliases!=null){
    SysUtils.DestroyNotNil(Aliases);
    Aliases = null;
  }
  if(SpecIOSpaceNames !=null){
    SysUtils.DestroyNotNil(SpecIOSpaceNames);
			SpecIOSpaceNames=null;
  }
  super.Destroy();

}   //Destroy////
 


// stores INDEX under the entry for the device set Dev
public void addAssoc(Set<TCPUDevices> Dev,int INDEX){
  int i=1;int j=0;
  
	// Scans used entries until one for which TAnyDevice.diff(Dev, Dvcs) is empty; an unused entry
	// also stops the scan and is then claimed with a copy of Dev.
	while ((i<=20) && (!assoc[i-1].Dvcs.isEmpty()) && (!TAnyDevice.diff(Dev, assoc[i-1].Dvcs).isEmpty())){
		i++;
  }
  // All 20 entries are taken by other sets.
  if(i>20) {
		throw ExceptionDelphi.Create("Out of associative memory");
  }
  if(assoc[i-1].Dvcs.isEmpty()){
    assoc[i-1].Dvcs = TAnyDevice.copyOfEnumSet(Dev);
  }
  // INDEX goes into the first empty slot unless it is already listed, so repeated calls add it
  // once; since 0 marks an empty slot, an INDEX of 0 is never recorded. Reaching the exception
  // after the loop means all 50 slots hold other indexes.
  for(j=1;j<=50;j++) {
    if(assoc[i-1].Indexes[j]==0){
       assoc[i-1].Indexes[j]=INDEX;
      return;
    }
    if(assoc[i-1].Indexes[j]==INDEX) {
      return;
    }
  }
  throw ExceptionDelphi.Create("Out of associative memory");
}

// collects into IsSelected the indexes of all entries whose device set lies within Dev
public void resetAssoc(Set<TCPUDevices> Dev) {
  int i=0;int j=0;int k=0;
  
  // ctr and maxCtr restart at 1, so IsSelected[0..maxCtr-2] holds the collected indexes and
  // getNext starts from the first.
  ctr=1; maxCtr=1; //clear indexes auxiliary table
  for(i=1;((i <= 20) && (!assoc[i-1].Dvcs.isEmpty()));i++) {
    // Only entries for which TAnyDevice.diff(Dvcs, Dev) is empty contribute their indexes.
    if( TAnyDevice.diff(assoc[i-1].Dvcs, Dev).isEmpty()) {
		  for(j=1;(j<=50) && (assoc[i-1].Indexes[j]!=0);j++) {
			  // Linear search among the indexes already collected; k reaching maxCtr means this
			  // index is new, so each index is stored once. Example: two qualifying entries
			  // listing 3, 5 and 5, 7 give IsSelected 3, 5, 7 and maxCtr 4.
			  for(k=1;(k<maxCtr) && (IsSelected[k-1]!=assoc[i-1].Indexes[j]);k++) ;
			  if(k==maxCtr){        // each index appears once only
				  // maxCtr above 50 means all 50 buffer slots are already filled.
				  if(maxCtr>50) {
						throw ExceptionDelphi.Create("Out of associative memory buffer");
				  }
				  IsSelected[k-1]=(short)assoc[i-1].Indexes[j];
				  maxCtr++;
			  }
			}
		}
	}
}

/**
 * Returns the next index collected by the last resetAssoc, or -1 once ctr reaches maxCtr; with 3,
 * 5, 7 collected it yields 3, 5, 7 and then -1 on every further call.
 */
public int getNext() {
  int Result=0;
  if(ctr==maxCtr) {
	  Result=-1;
	} else {
		Result=IsSelected[ctr-1];
	  ctr++;
	}
  return Result;
}

/**
 * True only when an entry's class set equals Dev exactly and lists IndexField; values outside
 * 1..20 give false. getActiveFromDefault uses it to skip fields registered for interrupt and
 * register devices.
 */
public boolean isAssoc(int IndexField,Set<TCPUDevices> Dev) {
  boolean Result=false;
  int i=0;int j=0;
  Result=false;
  if((IndexField< 1) || (IndexField>20)) {
    return Result;      // index field out of range
	}
  for(i=1;i<=20;i++) {
    if(assoc[i-1].Dvcs.equals(Dev)){
      for(j=1;j<=50;j++){
         if(assoc[i-1].Indexes[j]==IndexField){
          return true;
        }
      }
    } 
  }
  return Result;
}


// quicksort of FBinTree entries by device name
public void quickBuild(int l,int h) {
  int Tmp=0;int Mid=0;int i=0;int j=0;
  StringBuffer ss = new StringBuffer();

	if(l>=h) return;
  Mid=(l+h)/2;
  i=l;  j=h;
  ss.setLength(0);
  ss.append(FDevNames.a[FBinTree.a[Mid].i].a[FBinTree.a[Mid].j]);
  while(i<=j) {
	while((i<h) && (SYSTEM.StrCmp(FDevNames.a[FBinTree.a[i].i].a[FBinTree.a[i].j].toString().toCharArray(),ss.toString().toCharArray())<0))  i++;
	while((j>l) && (SYSTEM.StrCmp(FDevNames.a[FBinTree.a[j].i].a[FBinTree.a[j].j].toString().toCharArray(),ss.toString().toCharArray())>0)) j--;
    if(i<=j) {
      Tmp=FBinTree.a[i].i; FBinTree.a[i].i=FBinTree.a[j].i; FBinTree.a[j].i=Tmp;
      Tmp=FBinTree.a[i].j; FBinTree.a[i].j=FBinTree.a[j].j; FBinTree.a[j].j=Tmp;
      i++; j--;
    }
  }
  if(l<j) quickBuild(l, j);
  if(i<h) quickBuild(i, h);
}



/**
 * Indexes every slot of every field, including slots whose device is null, and sorts the index by
 * current name; it does nothing until loadINI has set IsCPUmodelInited.
 */
public void build () {
	int i=0;int j=0;int ind=0;
  if(!IsCPUmodelInited) return;
  // Allocated once with room for the total slot count; later builds reuse it, so tables whose slot
  // total grew beyond FMaxTree end in the exception below.
  if(FBinTree==null) {          // allocate on first use
	  FMaxTree=0;
	  FBuiltTree=0;
	  for(i=1;i<=fields;i++) {
		FMaxTree+=FLens.a[i];
	  }
	  FBinTree=new TSearchArray(FMaxTree);
	}
  // Example: fields 2 with FLens 3 and 2 gives (1,1), (1,2), (1,3), (2,1), (2,2) at positions 1 to
  // 5, then ind is 5 and FBuiltTree becomes 5.
  ind=1;
	for(i=1;i<=fields;i++) {
	  for(j=1;j<=FLens.a[i];j++) {
		FBinTree.a[ind].i=i;
		FBinTree.a[ind].j=j;
		ind++;
	  }
	}
  ind--;
	if(ind>FMaxTree){
		throw ExceptionDelphi.Create("internal error in allocated binTree size");
	}
  FBuiltTree=ind;
  quickBuild(1,ind);

}


// binary search of a device name in the sorted FBinTree
public boolean doSearchCore(String ss,TInt4WijVar ij){
  boolean Result=false;
  int m=0;int l=0;int r=0;int h=0;
  
  Result=false;
  ij.i=0;
  ij.j=0;
  if(!IsCPUmodelInited) return Result;
	l=1;
	h=FBuiltTree;
	while(l<=h) {
	  m=(l+h)/2;
	  // r < 0 means the wanted name sorts before entry m, so the upper half is dropped; an equal
	  // name returns that entry's position.
	  r=SYSTEM.StrCmp(ss.toCharArray(), FDevNames.a[FBinTree.a[m].i].a[FBinTree.a[m].j].toString().toCharArray());
	  if(r<0) {
		h=m-1 ;
	  } else if(r>0) {
		l=m+1 ;
	  } else {
		ij.i=FBinTree.a[m].i;
		ij.j=FBinTree.a[m].j;
		return true;
	  }
	}
	return Result;
}


/**
 * An empty name is not searched and gives (0, 0); otherwise a name is found even when its slot
 * holds no device object.
 */
public boolean search(String s,TInt4WijVar ij){
    boolean Result=false;
    if(s.length()==0){
        Result=false; ij.i=0; ij.j=0;
    } else {
        Result=doSearchCore(s,ij);
    }
    return Result;
}   //search////



/**
 * Stricter than search: the name must exist and its slot must hold a device. When the name exists
 * but the slot is empty, ij keeps the found position while the result is false, so callers must
 * test the result rather than ij.
 */
public boolean searchDev(String s,TInt4WijVar ij) {
  boolean Result=false;
  if( s.length()==0 || FDevNames == null){
    Result=false;
    ij.i=0; ij.j=0;
  } else {    // search component
    Result=search(s,ij);
    if(Result && ( (FDevices==null) || (FDevices.a[ij.i]==null) || (FDevices.a[ij.i].a[ij.j] ==null) ) ){
      Result=false;
    }
	}
  return Result;
}   // searchDev////


/**
 * Finds the device named s.
 * @return the device, or null when there is no device of that name
 */
public TDevHierarchy searchDev(String s) {
  TInt4WijVar ij = new TInt4WijVar();
  if (!searchDev(s, ij)) {
    return null;
  }
  return (TDevHierarchy) FDevices.a[ij.i].a[ij.j];
}



 @Override
 public void getCpuLookup (TCpuLookup CpuLookup){
		CpuLookup._copy(CPUPackage);
 }

@Override
public String getDBVersion() {

  return  FDBVersion.toString();
}

@Override
public String getCpuVariant() {
StringBuffer Result =  new StringBuffer();
    if(IsCPUmodelInited){
				Result.setLength(0);
				Result.append(CPUType);
    } else{     // CPU not inited: return the stored not-inited variant name
      Result.setLength(0);
      Result.append(FNotInitedCPUvariant);
    }

  return Result.toString();
}

@Override
public TStringList getCpuVariants(){

        TStringList Result = null;
	int ind=0;
        // Without its own variants list, the saved descriptions in Config are looked up by
        // FCompType, the processor components first. The result is the stored list itself, or null
        // if neither has it.
        if(FVariants==null){
            TSavedCpuDescr descr = Config.getProcessorComponentDescription(FCompType.toString());
            if (descr == null)
                descr = Config.getProcessorDatabaseWithoutComponentDescription(FCompType.toString());
            Result = descr == null ? null : descr.CpuVariants;
} else{
	    // The model's own list object is returned, so callers see later changes to FVariants.
	    Result=FVariants;
	}
	return Result;
}//getCpuVariants()

@Override
public short getPins() {
  return FPinsOnPackageCnt;
}


@Override
public void setClock(double NewClk) {
  // The main clock is kept in MHz: getActiveClock multiplies it by 1e6 to get Hz. FActionOK is set
  // even if the value did not change.
  FActualClock=NewClk;
  FActionOK=true;
}
@Override
public double getClock(){
  return FActualClock;
}

@Override
public double getMinClock(){
	return minClock;
}
@Override
public double getMaxClock(){
	return maxClock;
}
@Override
public double getMinClockLow(){
	return minClockLow;
}
@Override
public double getMaxClockLow(){
	return maxClockLow;
}

	@Override
	public String getCpuSourceClockType()
	{
		StringBuffer Result = new StringBuffer();
		TStringList Itms  = null;
		
		if (FPLL_Active) 
		{
      			Result.setLength(0);
      			Result.append("PLL");
    		} 
		else if (FSystemPresc != null && FSystemPresc.LowClock) 
		{
		      	// The list is built for this call and destroyed here; with a low clock above zero
		      	// its last entry is the low-clock text.
		      	Itms = getSystemClockSpeed();
		      	Result.setLength(0);
		      	Result.append(Itms.get(Itms.count() - 1));
		      	Itms.Destroy();
		} 
		else 
		{
      			// In the crystal case the internal clock is expected to equal the main clock.
      			DelphiSystem.Assert(getInternalClock() == getClock(), "Invalid/unsupported source clock");
      			Result.setLength(0);
      			Result.append("Xtal");
    		}
    		return Result.toString();
	}

	@Override
	public boolean isPLL()
	{
		if (FMaxOutputClock != 0.0) 
		{
      			return true;
    		}
		else
			return false;
  	}

	@Override
	public double getPLLclock()
	{
		double Result = 0;
	
		if (isPLL() && FDivVal > 0) 
		{ //PLL can Be Active, check this
			if (modelSupportsPLLfromLowClock) 
			{
        			// getActiveClock is in Hz, so dividing by 1e6 keeps the result in MHz like the
        			// other branch.
        			Result = ((getActiveClock() * FPLLMulAll * FMultVal) / FDivVal) / 1000000.0;
        		}
			else 
			{
      				Result = (getClock() * FPLLMulAll * FMultVal) / FDivVal;
      			}
    		} 
		else 
		{
      			Result = getClock();
    		}
		return Result;
  	}

	/**
	 * Chooses FMultVal and FDivVal so the PLL output comes closest to Clock within Precision, both
	 * in MHz, and marks the PLL active on success; a negative Clock turns the PLL off. With
	 * FPLLMulti and FPLLDivi set it searches their allowed ranges and honours user-fixed values
	 * from properties; otherwise it searches all values up to the bit-width limits.
	 */
	@Override
	public boolean setPLLclock(double Clock, double Precision)
	{
		boolean Result = false;
    		double ac = 0;
		double mReq = 0;
		double mMax = 0;
		double mMin = 0;
		double tmp = 0;
		long maxM = 0;
		long maxD = 0;
		long m, m_i = 0;
		long d_i = 0; 
		int dii = 0;
		int mii = 0;
		int UserReqMul = 0;
		int UserReqDiv = 0;
		long om = 0;
		long od = 0;
		int StepFrom = 0;
		int StepTill = 0;
		int TmpStep = 0;
		int From_I64toI32 = 0;
		int Till_I64toI32 = 0;
		int DivIndex = 0;
		int MultIndex = 0;
		boolean doMaximize = false;
		
		// In model compare-test mode nothing is changed: only a negative clock reports success.
		if (ModelCPU.CPUDB_Model_CompareTest) 
		{
			if (Clock < 0) return true;
			return false;
		}

		Result = false;
    		// Without a PLL nothing can be set; a request above the maximum output is clamped to
    		// that maximum.
    		if (!isPLL()) return Result;
    		if (Clock > FMaxOutputClock) Clock = FMaxOutputClock;
	
		TInt4WijVar ij = new TInt4WijVar();
		// A negative clock turns the PLL off: FMultVal 1 and FDivVal FPLLMulAll make getPLLclock
		// return the plain source, e.g. with FPLLMulAll 4 it computes source * 4 * 1 / 4. The
		// PLLsource prescaler also gets bit 123 of its Desc set and a zero MinOutputClock.
		if(Clock < 0) 
		{
			
			if(search("PLLsource", ij) && (FDevices.a[ij.i].a[ij.j] instanceof TPrescalerDevice)) 
			{
			      	SYSTEM.SetBitRange(((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).Desc,123,123, 255);
			      	((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).MinOutputClock = 0;
			}
			
			FMultVal = 1;
			FDivVal = FPLLMulAll;
			Result = true;
			FPLL_Active = false;
			ij.Destroy();
			return Result;
		}
		
		// For any other request bit 123 of the PLLsource prescaler's Desc is cleared first, before
		// the arguments are validated.
		if(search("PLLsource", ij) && (FDevices.a[ij.i].a[ij.j] instanceof TPrescalerDevice)) {
			SYSTEM.DelBitRange(((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).Desc,123,123, 255);
		}
		ij.Destroy();
		
	   	// A negative precision or a zero clock is rejected after that bit was cleared.
	   	if((Precision < 0)||(Clock <= 0)) return Result;
	
		// ac is the PLL input in MHz; below 1e-9 it is replaced by 1 so the ratios below never
		// divide by zero.
		if(modelSupportsPLLfromLowClock) 
		{
			ac = getActiveClock() / 1000000;
		} else {
			ac = getClock();
	  	}
	
		if (ac < 1e-9) ac = 1;

		double ge, e;
		// e stays at 1000000 as the 'nothing found' marker and the cut-off for candidate errors;
		// ge holds the smallest error found so far.
		ge = e = 1000000; // The largest difference
		
		// mclock is the output needed from the programmable stage before the fixed FPLLMulAll
		// factor.
		double mclock = Clock / FPLLMulAll;
		if ((FPLLMulti != null) && (FPLLDivi != null))
		{
			UserReqMul = UserReqDiv = 0;
			// A multiplier or divider may be fixed per speed mode in a property named with the
			// mode's capitalised name as prefix or its indexed name as suffix; 0, which
			// StrToIntDef also yields for text that is not a number, leaves the value free.
			if (FPE_Sts_PrjNode.SpeedMode != Types.TSpeedMode.speedUNDEF) 
			{
				if(existsProperty(FPE_Sts_PrjNode.SpeedMode.getCapName()+"PE_PLLMultiply")){
					UserReqMul = SysUtils.StrToIntDef(getTextPropValue(FPE_Sts_PrjNode.SpeedMode.getCapName()+"PE_PLLMultiply").toString(), 0);
				}
				else
				{
					if(existsProperty("PE_PLLMultiply"+FPE_Sts_PrjNode.SpeedMode.getIndexedName())){
						UserReqMul = SysUtils.StrToIntDef(getTextPropValue("PE_PLLMultiply"+FPE_Sts_PrjNode.SpeedMode.getIndexedName()).toString(), 0);
					}
				}
				if(existsProperty(FPE_Sts_PrjNode.SpeedMode.getCapName()+"PE_PLLDivide")){
					UserReqDiv = SysUtils.StrToIntDef(getTextPropValue(FPE_Sts_PrjNode.SpeedMode.getCapName()+"PE_PLLDivide").toString(), 0);
				}
				else
				{
					if(existsProperty("PE_PLLDivide"+FPE_Sts_PrjNode.SpeedMode.getIndexedName())){
						UserReqDiv = SysUtils.StrToIntDef(getTextPropValue("PE_PLLDivide"+FPE_Sts_PrjNode.SpeedMode.getIndexedName()).toString(), 0);
					}
				}					  
			}
			// Ratio window for the search: mReq is the exact ratio and mMin..mMax covers Clock ±
			// Precision. Example: Clock 48, Precision 1, FPLLMulAll 1, ac 8 gives mReq 6, mMax
			// 6.125, mMin 5.875. A precision not below the clock would make the lower bound zero
			// or negative, so a tiny positive bound is used instead.
			mReq = mclock / ac;
			mMax = (Clock + Precision) / FPLLMulAll / ac;
			if(Precision >= Clock) 
			{
				mMin = Clock / 1000000 / FPLLMulAll / ac;
			} else {
				mMin = (Clock - Precision) / FPLLMulAll / ac;
			}
	      		// Every pair of divider range and multiplier range is tried.
	      		for(DivIndex = 1; DivIndex <= FPLLDivi.PrescNum; DivIndex++) 
			{
				for(MultIndex = 1; MultIndex <= FPLLMulti.PrescNum; MultIndex++) 
				{
					// For a ratio of at least 1 each allowed divider d fixes a multiplier window
					// trunc(mMin*d) .. trunc(mMax*d + 1); with the example ratios and d = 2 that
					// is 11 .. 13, which is then clipped to the multiplier range.
					if (mReq >= 1) 
					{
						From_I64toI32 = (int)FPLLDivi.Presc.a[DivIndex].From;
						Till_I64toI32 = (int)FPLLDivi.Presc.a[DivIndex].Till;
						for(dii = From_I64toI32; dii <= Till_I64toI32;dii++) 
						{
							if ((UserReqDiv == 0)||(UserReqDiv == dii)) 
							{
								StepFrom = ModelCPUsupport.truncToInt(mMin * dii);
								StepTill = ModelCPUsupport.truncToInt(mMax * dii+1);
								// An empty window is widened by one and a reversed one is swapped,
								// so at least two candidates are tried.
								if(StepFrom == StepTill) 
								{
									StepTill += 1;
								} else {
									if(StepFrom > StepTill) 
									{
										TmpStep = StepFrom;  StepFrom = StepTill; StepTill = TmpStep;
									}
								}
								if((StepFrom <= FPLLMulti.Presc.a[MultIndex].Till) && (FPLLMulti.Presc.a[MultIndex].From <= StepTill)) 
								{
									if(StepFrom < FPLLMulti.Presc.a[MultIndex].From) StepFrom = (int)FPLLMulti.Presc.a[MultIndex].From;
									if(StepTill > FPLLMulti.Presc.a[MultIndex].Till) StepTill = (int)FPLLMulti.Presc.a[MultIndex].Till;
									for(mii = StepFrom; mii <= StepTill;mii++) 
									{
										if ((UserReqMul == 0)||(UserReqMul == mii)) 
										{
											// evaluatePLLClock returns the absolute ratio error; a
											// candidate replaces the best one only when its error
											// is strictly smaller, so among equal errors the first
											// found wins.
											tmp = evaluatePLLClock(mclock, mii, dii);
											if ((e <= tmp)||(tmp < 0)) break;
											if (tmp < ge) 
											{
												FMultVal = mii;
												FDivVal = dii;
												ge = tmp;
											}
										}
									}
								}
							}
						}
					}
					else 
					{
						// For a ratio below 1 the roles swap: each allowed multiplier m fixes a
						// divider window from trunc(m/mMin) and trunc(m/mMax + 1), put into order.
						// Example: mMin 0.45, mMax 0.55, m 1 gives 2 and 2, widened to 2 .. 3.
						From_I64toI32 = (int)FPLLMulti.Presc.a[MultIndex].From;
						Till_I64toI32 = (int)FPLLMulti.Presc.a[MultIndex].Till;
						for(mii = From_I64toI32; mii <= Till_I64toI32;mii++) 
						{
							if ((UserReqMul == 0)||(UserReqMul == mii)) 
							{
								StepFrom = ModelCPUsupport.truncToInt(mii / mMin);
								StepTill = ModelCPUsupport.truncToInt(mii / mMax + 1);
								if(StepFrom == StepTill) {
									StepTill += 1;
								} else {
									if(StepFrom > StepTill) 
									{
										TmpStep = StepFrom;  StepFrom = StepTill; StepTill = TmpStep;
									}
								}
								if((FPLLDivi.Presc.a[DivIndex].From <= StepTill) && (StepFrom <= FPLLDivi.Presc.a[DivIndex].Till)) 
								{
									if(StepFrom < FPLLDivi.Presc.a[DivIndex].From) StepFrom = (int)FPLLDivi.Presc.a[DivIndex].From;
									if(StepTill > FPLLDivi.Presc.a[DivIndex].Till) StepTill = (int)FPLLDivi.Presc.a[DivIndex].Till;
									for(dii = StepFrom; dii <= StepTill;dii++) 
									{
										if ((UserReqDiv == 0)||(UserReqDiv == dii)) 
										{
											tmp = evaluatePLLClock(mclock, mii, dii);
											if ((e <= tmp)||(tmp < 0)) break;
											if (tmp < ge) 
					      						{
												FMultVal = mii;
												FDivVal = dii;
												ge = tmp;
					      						}
					      					}
					      				}
								}
							}
						}
					}
				}
			}
			// ge still equal to e means no candidate was accepted: the call fails, but user-fixed
			// values are stored in FMultVal and FDivVal anyway.
			if(ge == e) 
			{
				Result=false;
				if (UserReqDiv != 0) FDivVal = UserReqDiv;
				if (UserReqMul != 0) FMultVal = UserReqMul;
				return Result;
			}
			FPLL_Active = true;
			Result = true;
			
			return Result;
		}
	
		// Without range devices the limits come from the field widths: width 4 gives 16, or 15
		// with FPLLmultDiv_sub1.
		maxM = 1;
		
		maxM <<= FMultWidth;
		maxD = 1;
		
		maxD <<= FDivWidth; // 2**FMultWidth and 2**FDivWidth
		if (FPLLmultDiv_sub1) 
		{
			maxM--;
			maxD--;
		}
		
		// When the source is faster than needed, the search looks for the inverse ratio with the
		// limits swapped, and the pair is swapped back at the end.
		if (ac < mclock ) 
		{
			mReq = mclock / ac; // Composed Multiply
		} 
		else 
		{
			mReq = ac / mclock; // Composed Divide
			m = maxM;
			maxM = maxD;
			maxD = m;
		}
		
		// Divisors are tried in ascending order; above 1 the multiplier starts at d + 1, so only
		// ratios above 1 are tried there. An exact match ends both loops at once through the
		// labelled break.
		d_i = 1;
	
		ge = 1000000; // The largest difference
		doMaximize = false;
		l3: while (d_i <= maxD ) 
		{
			if (d_i == 1) 
			{
				m_i = 1;
			}
			else
			{
				m_i = d_i+1;
			}
			while(m_i <= maxM ) 
			{
				tmp = Math.abs(m_i / (double)d_i - mReq); //composed value divide
				if (tmp < e) 
				{
					if (tmp < ge) 
					{
						FMultVal = m_i; FDivVal = d_i; ge = tmp;
						if (tmp == 0) {doMaximize = true; break l3;}
					}	
				}
				else break;
				m_i++;
			}
			if (doMaximize) break;
			d_i++;
		}
		// The pair is divided by the value ModelCPUsupport.getIntgPropValue returns for it, then
		// stepped up by its reduced values while both still fit. Example: 3/2 with both limits 15
		// steps through 6/4, 9/6, 12/8 to 15/10 and stops, since another 3 would pass 15.
		m_i = ModelCPUsupport.getIntgPropValue(FMultVal, FDivVal); //maximize divisors
		FMultVal = FMultVal / m_i;
		FDivVal = FDivVal / m_i;
		om = FMultVal;
		od = FDivVal;
		while((FMultVal <= maxM - om) && (FDivVal <= maxD - od)) //maximize multipliers & divisors
		{
			FMultVal += om;
			FDivVal +=  od;
		}
		// Undo the swap made for the divide direction.
		if (ac >= mclock) 
		{
			m=FMultVal;
			FMultVal=FDivVal;
			FDivVal=m;
		}
		FPLL_Active = true;
		Result = true;
		
		return Result;
	}
	
	@Override
	public void getPLLsettings(PLongNumber MultAll, PLongNumber Mult, PLongNumber Divi)
	{
		// All three outputs are zero without a PLL; otherwise they receive the current multiplier,
		// divider and fixed factor.
		Mult.val = 0;
		Divi.val = 0;
		MultAll.val = 0;
		if (!isPLL()) return;
		Mult.val = FMultVal;
		Divi.val = FDivVal;
		MultAll.val = FPLLMulAll;
	}
	
	
	/**
	 * Builds an HTML-like hint listing the allowed multiplier and divider values; it is empty
	 * without both range devices, when the text exceeds 4096 characters, or when building it
	 * throws.
	 */
	@Override
	public String getSupportedPLLsettingsHint()
	{
		StringBuffer Result = new StringBuffer();
		
		try 
		{
		      if ((FPLLMulti != null) && (FPLLDivi != null)) 
		      {
			      Result.setLength(0);
			      Result.append("<P/><U>Supported multiplier values</U>: ");
			      Result.append(ModelCPUsupport.getSuppPrescSettings(FPLLMulti));
			      Result.append("<P/><U>Supported divider values</U>: ");
			      Result.append(ModelCPUsupport.getSuppPrescSettings(FPLLDivi));
			      if (Result.length() > 4096) 
			      {
			        Result.setLength(0);
			      }
			  } 
			  else 
			  {
			    Result.setLength(0);
			  }
		}
		catch (Exception ex) 
		{
			if(PEDebug.isFSLdebug())
			{
				ex.printStackTrace();
			}
			Result.setLength(0);
		}
		return Result.toString();
	}
	
	/**
	 * Active source clock in Hz: the main clock in MHz times 1e6, except with a system prescaler
	 * that has a value and is not fixed, where the low clock is used, times 1e3 since it is kept
	 * in kHz. Example: low clock 32.768 gives 32768 Hz.
	 */
	@Override
	public double getActiveClock()
	{
		double Result = 0.0;
		
		if (FSystemPresc == null)
		{
	    		Result = getClock() * 1000000.0;
	    	}
	    	else 
		{
      			if (FSystemPresc.PrescVal == 0)
			{
        			Result = getClock() * 1000000.0;
      			} 
			else 
			{
        		if (FSystemPresc.isFixed()) 
			{
	          		Result = getClock() * 1000000.0;
	        	} 
			else 
			{
	          		Result = getClockLow() * 1000.0;
	        	}
     		 	}
    		}
		return Result;
	}

	/**
	 * System clock in Hz after the system prescaler: the PLL clock times 1e6 without a prescaler
	 * value, divided by PrescVal for a fixed prescaler, and for a non-fixed one either the
	 * undivided PLL clock or the low clock. Example: PLL 24 MHz and a fixed PrescVal 2 give
	 * 12000000.
	 */
	@Override
	public double getSystemClock()
	{
		double Result = 0.0;
		
		if (FSystemPresc == null) 
		{
      			Result = getPLLclock() * 1000000.0;
    		}
		else 
		{
      			if (FSystemPresc.PrescVal == 0)
			{
        			Result = getPLLclock() * 1000000.0;
        		}
			else 
			{
        			if (FSystemPresc.isFixed())
				{	
          				Result = (getPLLclock() / FSystemPresc.PrescVal) * 1000000.0;
        			} 
				else 
				{
          				if (modelSupportsPLLfromLowClock) 
					{
            					Result = getPLLclock() * 1000000.0;
          				} 
					else 
					{
          					Result = getClockLow() *1000.0;
          				}
                		}
	      		}
    		}
		return Result;
	}
	
	/**
	 * Lists the system clock choices in the order setSystemClockSpeed numbers them: one entry per
	 * divider value of every range, then a low-clock entry when the low clock is above zero.
	 * Example: ranges 1..2 and 4..4 give '/ 1', '/ 2', '/ 4'. The callers here destroy the
	 * returned list.
	 */
	@Override
	public TStringList  getSystemClockSpeed()
	{
		TStringList Result = null;
		int i = 0;
		long j = 0;
	
		Result = new TStringList();
	
		if (FSystemPresc != null) 
		{
			cpuClckCtr = 0;
			for(i = 1; i <= FSystemPresc.PrescNum;i++)
			{
				for(j = FSystemPresc.Presc.a[i].From; j <= FSystemPresc.Presc.a[i].Till;j++) 
				{
					Result.add(new StringBuffer("Main clock frequency / ").append(String.valueOf(j)).toString());
			        	cpuClckCtr++;
				}
			}

	        	if(getClockLow() > 0) 
			{
	        		Result.add("Power low clock frequency");
				cpuClckCtr++;
			}
		} 
		else 
		{
	      		// Without a system prescaler the single entry shows the main clock in MHz.
	      		Result.add(new StringBuffer("Internal clock frequency ").append(SysUtils.FloatToStr(getClock())).append("MHz").toString());
	      		cpuClckCtr = 1;
	      	}
		return Result;
	}
	
	/**
	 * INDEX counts the same entries as getSystemClockSpeed from 1: a divider entry becomes both
	 * PrescVal and the fixed value and leaves the low clock; the entry after the last divider
	 * selects the low clock with PrescVal 1 and fixed value 0. Any other index changes nothing and
	 * leaves FActionOK as it was.
	 */
	@Override
	public void setSystemClockSpeed(int INDEX) //starts at 1
	{
		int i = 0;
		long j = 0;
		int c = 1;
		
		if (FSystemPresc == null)
		{
			return;
		}
		
		for(i = 1; i <= FSystemPresc.PrescNum;i++) 
		{
	       		for(j = FSystemPresc.Presc.a[i].From;j <= FSystemPresc.Presc.a[i].Till;j++) 
			{
	      			if(c == INDEX) 
				{
	          			FSystemPresc.PrescVal = j;
	          			FSystemPresc.setFixedVal(j);
	          			FSystemPresc.LowClock = false;
	          			FActionOK = true;
	          			return;
	        		}
	        		c++;
	      		}
	      	}
		
	    	if (getClockLow() > 0) 
		{
	      		if(INDEX != c) return; //Unsupported
	      		FSystemPresc.LowClock = true;
	      		FSystemPresc.PrescVal = 1;
	      		FSystemPresc.setFixedVal(0);
	      		FActionOK = true;
	      		return;
	     	}
	}
	
	/**
	 * Gives the speed modes default system clock choices: high gets the first divider, low the one
	 * at position count/2, and slow the last divider unless the low clock took it. Example: four
	 * dividers give high position 1, low position 2 and slow position 4; a single divider serves
	 * all three modes.
	 */
	public void setSystemClockDefaults()
	{
		int i, cc = 0;
		long j = 0;
        	TStringList ClkSpd = null;
   	
	      	if (FSystemPresc == null) 
		{
	      		return;
	      	}

		// With a low clock available, slow mode takes it, and the divider loop below leaves slow
		// alone.
		boolean wasLow = false;
	      	if(getClockLow() > 0) 
		{
  			setMainPrescalerValue(Types.TSpeedMode.speedSLOW, "Power low clock frequency");
        		wasLow = true;
		}

	      	/* Count states */
		int c = 0;
	      	for(i = 1; i <= FSystemPresc.PrescNum;i++)
		{
	        	for(j = FSystemPresc.Presc.a[i].From;j <= FSystemPresc.Presc.a[i].Till;j++) 
			{
			      c++;
		        }
	      	}

	      	if (c != 1)
		{
        		cc = 1;
	        	for(i = 1; i <= FSystemPresc.PrescNum;i++) 
			{
		        	for(j = FSystemPresc.Presc.a[i].From;j <= FSystemPresc.Presc.a[i].Till;j++) 
				{
					if (cc == 1) 
					{
          						setMainPrescalerValue(Types.TSpeedMode.speedHIGH, new StringBuffer("Main clock frequency / ").append(String.valueOf(j)).toString());
        				} 
					else 
					{
          					if (cc == c / 2)
						{
          						setMainPrescalerValue(Types.TSpeedMode.speedLOW, new StringBuffer("Main clock frequency / ").append(String.valueOf(j)).toString());                                                  
          					} 
					}

					if (cc == c) 
					{
	 					if (!wasLow) 
						{
        						setMainPrescalerValue(Types.TSpeedMode.speedSLOW, new StringBuffer("Main clock frequency / ").append(String.valueOf(j)).toString());
        					}
        				}
					cc++;
				}
		    	}
		} 
		else 
		{
			j = FSystemPresc.Presc.a[1].From;
			setMainPrescalerValue(Types.TSpeedMode.speedHIGH, new StringBuffer("Main clock frequency / ").append(String.valueOf(j)).toString());
			setMainPrescalerValue(Types.TSpeedMode.speedLOW, new StringBuffer("Main clock frequency / ").append(String.valueOf(j)).toString());
			if (!wasLow)
			{
				setMainPrescalerValue(Types.TSpeedMode.speedSLOW, new StringBuffer("Main clock frequency / ").append(String.valueOf(j)).toString());
			}		    	
		}
	      		
		// Set Normal mode if is assigned
		if (oldSpeedModes_MainPrescalerItems[Types.TSpeedMode.speedHIGH.ordinal()] != null)
		{
	  		// When a high-mode choice is recorded, each indexed mode whose stored text is missing
	  		// from the current list is reset to the entry at ordinal * (count - 1) / 2; with five
	  		// entries, ordinals 0, 1 and 2 pick entries 0, 2 and 4.
	  		ClkSpd = getSystemClockSpeed();
	  		if (ClkSpd != null)
			{
	    			if (ClkSpd.count() > 0)
				{
	      				for(Types.TSpeedMode Spd: Types.INDEXED_SPEED_MODES_ENUMSET)
					{
	        					// Correct speed
	  	      				if(ClkSpd.indexOf(getMainPrescalerValue(Spd)) < 0) 
					      	{
	        					setMainPrescalerValue(Spd, ClkSpd.get(Spd.ordinal() * (ClkSpd.count() - 1) / 2));
	        				}
	      				}
				}
	  			ClkSpd.Destroy();
			}
		}
		FActionOK = true;
	}
	
	@Override
	public void setClockLow(double NewLowClk)
	{
	  	// The low clock is kept in kHz: getActiveClock multiplies it by 1e3 for Hz and
	  	// getInternalClock divides it by 1e3 for MHz.
	  	FActualClockLow = NewLowClk;
	  	FActionOK = true;
	}
	
	@Override
	public double getClockLow()
	{
		return FActualClockLow;
	}
	
	/**
	 * Internal clock in MHz: the PLL clock, unless a non-fixed system prescaler switches to the
	 * low clock, converted from kHz; models with modelSupportsPLLfromLowClock keep the PLL clock
	 * in that case too.
	 */
	@Override
	public double getInternalClock()
	{
		double Result = 0.0;
		
		if (FSystemPresc == null || FSystemPresc.isFixed()) 
		{
			Result = getPLLclock();
		} 
		else 
		{
			if (modelSupportsPLLfromLowClock) 
			{
				Result = getPLLclock();
			} 
			else 
			{
				Result = getClockLow() / 1000.0;
			}
		}		
		return Result;
	}
	
	@Override
	public BigInteger getRAMsize()
	{
		return FIntMemSizes.RAM;
	}
	
	@Override
	public BigInteger getROMsize()
	{
		return FIntMemSizes.ROM;
	}

	@Override
	public BigInteger getOTPsize() { return FIntMemSizes.OTP; }
	@Override
	public BigInteger getEPROMsize() { return FIntMemSizes.EPROM; }
	@Override
	public BigInteger getFLASHsize() { return FIntMemSizes.FLASH; }

	@Override
	public void getIntMemSizes(TCpuInternalMemorySizes IntMemSizes)
	{
		// Copies the sizes into the caller's object; setIntMemSizes copies the other way.
		IntMemSizes._copy(FIntMemSizes);
	}
	@Override
	public void setIntMemSizes(TCpuInternalMemorySizes IntMemSizes)
	{
		FIntMemSizes._copy( IntMemSizes);
	}
	@Override
	public void getTemperature( SYSTEM_PLONGINT storLo, SYSTEM_PLONGINT storHi, SYSTEM_PLONGINT workLo, SYSTEM_PLONGINT WorkHi)
	{
		  storLo.val = FTStoreMin; storHi.val = FTStoreMax;
		  workLo.val = FTWorkMin; WorkHi.val = FTWorkMax;
	}

	@Override
	public float getPowerSupply_Min()
	{
		  return FPowMin;
	}

	@Override
	public float getPowerSupply_Max()
	{
		  return FPowMax;
	}

	/**
	 * Reads the device tables from StrList starting at Line and advancing it: the field count,
	 * then per field its slot count and for each slot a name line and a hint line, then an
	 * optional ALIASES section. Example: '2', '3', three name/hint pairs, '2', two pairs. On
	 * success the model is marked loaded and the index rebuilt; an exception makes it return
	 * false, printing the trace in debug mode, and keeps what was built so far.
	 */
	public boolean loadINI( TStringList StrList, TLinePos Line)
	{
		boolean Result = false;
		int i,j;
		StringBuffer s = new StringBuffer();

		Result = false;
	try {

		fields = (short) Utils_StrList.loadInteger( StrList, Line,"", 0L);
		// Each table gets room for fields rows, used as rows 1..fields.
		FLens = new TInt4WArray(fields);
		FDevNames = new TNameField(fields);

		FDevDefaults = new TNameField(fields);

		FDevHints = new TNameField(fields);

		FRedefHints = new TRedefinedField(fields);


		for (i=1;i<=fields;i++)
		{
		   FLens.a[i] = Utils_StrList.loadInt32( StrList, Line,"", 0);

		   FDevNames.a[i] = new  TNameArray(FLens.a[i]);

		   FDevDefaults.a[i] = new  TNameArray(FLens.a[i]);

		   FDevHints.a[i] = new   TNameArray(FLens.a[i]);

		   FRedefHints.a[i] =  new TRedefinedArray(FLens.a[i]);

		   for (j=1;j<=FLens.a[i];j++)
		   {
		        // The loaded name becomes both the current and the default name, so a freshly
		        // loaded model has no renames and all FRedefHints flags false.
		        s.setLength(0);
			    s.append( Utils_StrList.loadString(StrList,Line,"",""));
			    FDevNames.a[i].a[j].setLength(0);
			    FDevNames.a[i].a[j].append(s);

			    FDevDefaults.a[i].a[j].setLength(0);
			    FDevDefaults.a[i].a[j].append(s);

			    FDevHints.a[i].a[j].setLength(0);
			    FDevHints.a[i].a[j].append( Utils_StrList.loadString(StrList,Line,"",""));

			    FRedefHints.a[i].a[j] = false;

			 } //for
		  } //for

		  // Alias lines run until the next section header or the end of the list; blank lines are
		  // skipped and the list is kept sorted.
		  if (Utils_StrList.loadCorrectSection( StrList, Line,"ALIASES"))
		  {
			if (Aliases == null) Aliases = new TStringList(2);
			 Aliases.clear();
		     while (( Line.L<StrList.count()) && (  !Utils_StrList.isCorrectSection( StrList,Line)))
		     {
			    s.setLength(0);
			    s.append( Utils_StrList.loadString(StrList,Line,"",""));
			     if (s.length() != 0)
			        Aliases.add(s.toString());
			 }
		      Aliases.setSorted(true);
		  } //if

		  // The flag must be set before buildNames, since build does nothing while the model is
		  // not marked loaded.
		  IsCPUmodelInited = true;

		 buildNames();


		  Result = true;

   } catch (Exception ex) { if (PEDebug.isFSLdebug()) ex.printStackTrace(); }

   return  Result;
	}


	/** <summary>
	 * In the project file first save name of CPU and it's state
	 * Next, if exist, then all information about renamed
	 *</summary> */
@Override
public boolean saveCpuModelState( TAbstractStorage Strg)
{
  boolean  Result = false;
  short i;
  int j;
  StringBuffer s=new StringBuffer();

  Result = false;
  // The superclass state is written first; its failure returns false.
  if (!super.saveCpuModelState(Strg)) return Result;

  // Line-based storage gets positional values: variant, main clock, low clock, '..@start', three
  // lines per changed slot (default name, custom name, hint) and '..@end'. Other storages get
  // named values and one rename section per changed slot. A slot counts as changed when its name
  // differs from the default or its hint was redefined.
  if (Strg instanceof TStringsStorage)
  {
	  Strg.saveString("", CPUType.toString());
	  // RealToStr formats the clock into s, which is then written as the next value.
	  SYSTEM.RealToStr(FActualClock,s,17,-1,true);
      Strg.saveString("", s.toString());
      SYSTEM.RealToStr(FActualClockLow,s,17,-1,true);
      Strg.saveString("", s.toString());
      Strg.saveString("", "..@start");
	   for (i=1;i<=fields;i++)
        for (j=1;j<=FLens.a[i];j++)
	     if (!new String(FDevNames.a[i].a[j]).contentEquals(FDevDefaults.a[i].a[j])
              || FRedefHints.a[i].a[j])
          {
		      Strg.saveString("", FDevDefaults.a[i].a[j].toString());
		      Strg.saveString("", FDevNames.a[i].a[j].toString());
		      Strg.saveString("", FDevHints.a[i].a[j].toString());
          }

      Strg.saveString("", "..@end");
  }
  else
  {

	     Strg.saveString("CpuType", CPUType.toString());
	     Strg.saveReal("ActualClock", FActualClock);
         Strg.saveReal("ActualClockLow", FActualClockLow);

        Strg.saveSection("DeviceNamesDefines",false);
	    for (i=1;i<=fields;i++)
        for (j=1;j<=FLens.a[i];j++)
	     if (!new String(FDevNames.a[i].a[j]).contentEquals(FDevDefaults.a[i].a[j])
              || FRedefHints.a[i].a[j])
          {
              Strg.saveSection("rename",false);
              Strg.saveString("OrigName", FDevDefaults.a[i].a[j].toString());
		      Strg.saveString("CustName", FDevNames.a[i].a[j].toString());
		      Strg.saveString("CustHint", FDevHints.a[i].a[j].toString());
              Strg.saveSectionEnd("","rename",false);
          }
        Strg.saveSectionEnd("", "DeviceNamesDefines",false); // create always, so next load code is simple
  } // else

   return  true;
 }

 /** <summary>
  * If a section of resource names is loaded, the function corrects
  * on the base of that names
  *</summary> */
@Override
public boolean loadCpuModelState( TAbstractStorage Strg)
{
  boolean Result = false;
  int  i,j,c;
  StringBuffer S=new StringBuffer(),Sect=new StringBuffer(),NameStr=new StringBuffer(),HintStr=new StringBuffer();
  double ExtFromStr;
  boolean OldFormat;

  Result = false;

  // The superclass state is read first; its failure returns false.
  if (!super.loadCpuModelState(Strg)) return Result;


  // Line-based storage uses the positional format; named storage falls back to it when CpuType is
  // missing or empty.
  if (Strg instanceof TStringsStorage)
  {
    S.setLength(0);
    S.append(Strg.loadString("",CPUType.toString()));
    OldFormat = true;
  }
  else
  {

     // A storage holding the EmptySection_DummyValue name has no model state, and the call returns
     // false.
     if (Strg.isCorrectName("EmptySection_DummyValue"))
    { return Result; }


    S.setLength(0);
    S.append(Strg.loadString("CpuType", ""));
         
    if (S.length() == 0)
    {
      S.setLength(0);
      S.append(Strg.loadString("", CPUType.toString()));
      OldFormat = true;
    }
    else OldFormat = false;
  } // else

   // A stored variant unknown to this model is replaced by its mapped name from
   // FRenamedPeripherals, again and again, until a known variant is reached or no mapping exists.
   while (getCpuVariants().indexOf(S.toString())<0 && FRenamedPeripherals != null)
   {
      i = FRenamedPeripherals.findName(S.toString());
      if (i<0) break;
      else      { S.setLength(0); S.append(FRenamedPeripherals.getValue(i)); }
   }

   // Still unknown: keep the current variant if it is valid, otherwise take the first variant of
   // the list.
   if (getCpuVariants().indexOf(S.toString())<0)
     if (getCpuVariants().indexOf(CPUType.toString())<0)
         { S.setLength(0); S.append(getCpuVariants().get(0)); }
    else { S.setLength(0); S.append(CPUType); }


  // CPUType is emptied before setVariant is called with the chosen name; a failing setVariant
  // returns false.
  CPUType.setLength(0);


  if (!setVariant(new StringBuffer().append(S))) return false;

  c = 0;
  if (OldFormat)
  {
    // Old format: both clocks are parsed with VAL, and a non-zero error code returns false.
    ExtFromStr=0;
      {SYSTEM_PDOUBLE extVal1=new SYSTEM_PDOUBLE(ExtFromStr);SYSTEM_PLONGINT extCode1=new SYSTEM_PLONGINT(c);SYSTEM.VAL(new StringBuffer().append(Strg.loadString("","")),extVal1,extCode1);ExtFromStr=extVal1.val;c=extCode1.val;}
    if (c != 0) return Result;
    FActualClock = ExtFromStr;
      {SYSTEM_PDOUBLE extVal2=new SYSTEM_PDOUBLE(ExtFromStr);SYSTEM_PLONGINT extCode2=new SYSTEM_PLONGINT(c);SYSTEM.VAL(new StringBuffer().append(Strg.loadString("","")),extVal2,extCode2);ExtFromStr=extVal2.val;c=extCode2.val;}
    if (c != 0) return Result;
     FActualClockLow = ExtFromStr;
  }
  else { FActualClock    = Strg.loadReal("ActualClock", FActualClock);
         FActualClockLow = Strg.loadReal("ActualClockLow", FActualClockLow); }
                                                

  // Renames are read only after the '..@start' marker or inside a DeviceNamesDefines section;
  // without one, the exception at the end is thrown.
  boolean SectionCorrect = false;
  if (OldFormat)
  {
    if ("..@start".contentEquals(Strg.loadString("", "")))
        SectionCorrect = true;
  }
  else
   SectionCorrect = Strg.loadCorrectSection("DeviceNamesDefines");

  if (SectionCorrect)
  {
     while (true)
     {

	   // Each record names a slot by its default name: the old format reads it directly and stops
	   // at '..@end'; the new format takes OrigName from a rename section or the name of any other
	   // section, and stops when no section remains.
	   if (OldFormat)
       {
         S.setLength(0); S.append(Strg.loadString("", ""));
	     if ("..@end".contentEquals(S)) break;
       }
       else
       {
          Sect.setLength(0); Sect.append(Strg.loadSection());
		  if (Sect.length() == 0) break;
          if ( "rename".contentEquals(Sect))
                  { S.setLength(0); S.append(Strg.loadString("OrigName", "")); }
          else    { S.setLength(0); S.append(Sect); }
       }

	    // Finds the slot whose default name equals S; if none matches, i ends at fields + 1.
	    i = 1; j = 1;
		for (; i<=fields; i++)
		{
		  for (j=1;j<=FLens.a[i] && !new String(FDevDefaults.a[i].a[j]).contentEquals(S);j++) {}
		  if (j<=FLens.a[i]) break;
		}

        if (OldFormat)
        {
			NameStr.setLength(0); NameStr.append( Strg.loadString("", ""));
		    HintStr.setLength(0); HintStr.append( Strg.loadString("", ""));
	   }
       else
       {
             // Both the Name/Hint and the CustName/CustHint keys are accepted.
             if (Strg.isCorrectName("Name"))
              { NameStr.setLength(0); NameStr.append(Strg.loadString("Name", "")); }
             else
              { NameStr.setLength(0); NameStr.append(Strg.loadString("CustName", "")); }

             if (Strg.isCorrectName("Hint"))
              { HintStr.setLength(0); HintStr.append(Strg.loadString("Hint", "")); }
             else
              { HintStr.setLength(0); HintStr.append(Strg.loadString("CustHint", "")); }
	    }

        // The custom name is applied as stored; a hint is replaced, and marked redefined, only
        // when it differs. Records for unknown slots are logged and skipped.
        if (i<=fields)
        {
           FDevNames.a[i].a[j].setLength(0); FDevNames.a[i].a[j].append(NameStr);
           if (! new String(FDevHints.a[i].a[j]).contentEquals(HintStr))
           {
               FDevHints.a[i].a[j].setLength(0);
			   FDevHints.a[i].a[j].append(HintStr);
               FRedefHints.a[i].a[j] = true;
           }
        }
		else Utils_Console.logConsole_Internal("Peripheral rename failed in loader, peripheral not found: " + S);

      if (!OldFormat)
          Strg.skipUntilSectionEnd("", Sect.toString());
   }

	if (!OldFormat)
         Strg.skipUntilSectionEnd("", "DeviceNamesDefines");

     // Names may have changed, so the sorted index is rebuilt before returning.
     buildNames();
 
    return true;

  } //if

  // Reached only when the rename section marker is missing.
  throw ExceptionDelphi.Create("old project file format no more supported");
 }

 /** <summary>
  * Function determines an index of icon for a peripheral:
  * 1) a free resource gets 0
  * 2) a resource with one usage gets the icon of the module owning it
  * 3) otherwise the common icon of all owning modules, or 6 if their icons differ
  *</summary> */
public int getDevIcon( TDevHierarchy Dev)
{
  int  Result = 0;
  TCompPred comp;
  TInspItem OwnItm;
  int ownerIdxI,ownerIdxJ,Hops;
  TObjectList ListItms;
  int IInd;

  comp = null;

	OwnItm = null;
    ownerIdxI=0;
    ownerIdxJ = 0;
    Hops = 0;
    ListItms = null;
    IInd = 0;
    Result = 0;
    // usable() is true for a free resource, which keeps icon 0.
    if (Dev.usable())

    {
       //no connection -> resource is free
	    Result = 0;
    }
    else if (Dev.usesCnt() == 1)

    {

	    //one usage
                  {SYSTEM_PLONGINT ownerIRef=new SYSTEM_PLONGINT(ownerIdxI);SYSTEM_PLONGINT ownerJRef=new SYSTEM_PLONGINT(ownerIdxJ);SYSTEM_PLONGINT hopsRef=new SYSTEM_PLONGINT(Hops);OwnItm = Dev.getOwner(true, ownerIRef, ownerJRef, hopsRef);Hops=hopsRef.val;ownerIdxJ=ownerJRef.val;ownerIdxI=ownerIRef.val;}
                // With one use the owner item found by getOwner decides; an owner without a
                // component leaves 0.
                comp =  Beans.getCompFromItem(OwnItm,FPE_Sts_PrjNode);
    	if (comp != null)
	           Result =  comp.getImageIndex();

    } else {

       Result = 0;
       // Several uses: owner items are gathered by current name and visited from the last; the
       // first component icon is kept, a different one gives 6 and ends the scan, and items
       // without a component are ignored. Example: icons 3 and 3 give 3, icons 3 and 4 give 6.
       ListItms = getOwnerItems(FDevNames.a[Dev.ii].a[Dev.jj].toString());
       try {
	  //blocked resource in more than one place
	       if ( !(ListItms == null))
	       {

                IInd = ListItms.count() ;
               
	           //try to determine if all use the same icon
               while (IInd>0)
                  {
                    IInd--;
					comp = Beans.getCompFromItem(((TInspItem)ListItms.get(IInd)),FPE_Sts_PrjNode);

	               if (comp != null)
	               {

	                   if ((Result != 0) && (comp.getImageIndex() != Result))
	                   {
	                        //more than one icon
	                        Result = 6;
	                        break;
	                   } else Result =  comp.getImageIndex();

	               } //if
	           } //while
	        } //if

      } finally {
		// The owner list is created for this call and freed here even when the scan throws.
		if (ListItms != null ) ListItms.Destroy();
	    	    
       }
    } //else

  return Result;
}

/** <summary> Procedure generate list of peripherals, which are recognized by defined specification </summary> */
public void _proceedDevArray(Set<TCPUDevices> Dvc, Set<TCPUDevices> MDvc,Collection<String> RequiredSpecRegs, Collection<String> ExcludedSpecRegs,int  i,TImgIndxsArrWithWrtPos  Ikony,  TStringList   Res )
  {
     int  j;
    TDevHierarchy   Dev;
     int   Spci;
    StringBuffer tmp=new StringBuffer();

    // Unloaded tables yield nothing. Slots of field i are visited in order, and each device
    // passing containsYesNo(Dvc, MDvc) and the special-register filter adds its current name to
    // Res and, when Ikony is given, its icon at the same position.
    if (FDevices == null) return;

	  for  (j=1;j<=FLens.a[i];j++)
     {
       Dev = (TDevHierarchy) FDevices.a[i].a[j];

       //At least one complies
  	   if ((Dev != null) && Dev.containsYesNo(Dvc,MDvc))
       {
           //proceed spec registers
           // The device is listed only if it has every required special register and none of
           // the excluded ones (upper-case names).
           if ((RequiredSpecRegs != null) || (ExcludedSpecRegs != null))
           {
              // The device's names are upper-cased by getSpecNamesUpperCase, so RequiredSpecRegs
              // and ExcludedSpecRegs match only upper-case names.
              Set<String> specs = getSpecNamesUpperCase(Dev);
              if ((RequiredSpecRegs != null) && !specs.containsAll(RequiredSpecRegs))
                 continue;
              if ((ExcludedSpecRegs != null) && !Collections.disjoint(specs, ExcludedSpecRegs))
                 continue;
           } // if Speckontrola

           Res.add(FDevNames.a[i].a[j].toString());
           if (  ! (Ikony == null))
           {
             	 Ikony.writeInt(getDevIcon(Dev));
                 Ikony.INC();
           }
         } //if contains
     } //for
  } //_proceedDevArray



	/** <summary>
	 * Get list of all periphery resources, which used specs
	 *</summary> */
	@Override
	public TStringList getResSpec( Set<TCPUDevices> Contain, Set<TCPUDevices> NoContains, TImgIndxsArrWithWrtPos ImageIndexes, Collection<String> RequiredSpecRegs, Collection<String> ExcludedSpecRegs)
	{
			TStringList Result = null;
			int i;

			Result = new TStringList();
			  // With no required class every field is scanned. Otherwise resetAssoc collects the
			  // field indexes stored in the associative memory for Contain, and only those fields
			  // are scanned, in collection order; when none were collected, all fields are scanned
			  // after all.
			  if (Contain.isEmpty())
			  {
				for (i=1;i<=fields;i++)
					_proceedDevArray( Contain, NoContains, RequiredSpecRegs, ExcludedSpecRegs, i, ImageIndexes, Result);
			  } else
			  {
					resetAssoc(Contain);
					i = getNext();
					if (i == -1) for (i=1;i<=fields;i++)
							_proceedDevArray( Contain, NoContains, RequiredSpecRegs, ExcludedSpecRegs, i, ImageIndexes, Result);
					else
					{
					  do
					  {
					    _proceedDevArray( Contain, NoContains, RequiredSpecRegs, ExcludedSpecRegs, i, ImageIndexes, Result);
					    i = getNext();
					  } while (i>=0);
					  }
			  } //else

		return  Result;
	}


	/** <summary>
	 * Get list of all periphery resources
	 *</summary> */
	@Override
	public TStringList getRes( Set<TCPUDevices> Contain, Set<TCPUDevices> NoContains,TImgIndxsArrWithWrtPos   ImageIndexes)
	{
	  return  getResSpec( Contain, NoContains, ImageIndexes, null, null);
	}


	@Override
	public boolean existRes( String /*AnsiString*/ ResName)
	{
		  boolean Result = false;
		 TInt4WijVar ij = new TInt4WijVar();

		  // Uses search, so a name whose slot holds no device still counts as existing.
		  if (ResName.length() == 0) Result = false;
		  else Result = search(ResName.toString(),ij);
		  ij.Destroy();
		  return  Result;
	}

	/** <summary>
	 * Return child modules of specific resources
	 *</summary> */
    @Override
    public TStringList getChilds( String ResName, Set<TCPUDevices> Wanted,Set<TCPUDevices> NotWanted, TImgIndxsArrWithWrtPos Icons)
	 {
		 TStringList  Result = null;
		 int k;
		//local
		 TStringList tmpr;
       TInt4WijVar ij;
       int c;

       Result = new TStringList();
       tmpr = null;
       c=0;
       ij = new TInt4WijVar();

          // Only a name with a device object has children. The child list holds index pairs as
          // text, i then j, e.g. '3', '7', '3', '8' for (3,7) and (3,8); VAL's error code c is not
          // checked.
          if  ( searchDev(ResName.toString(),ij))
          {

             tmpr = FDevices.a[ij.i].a[ij.j].getChildsDev(Wanted);
               k=0;
               while (k < tmpr.count())
               {

                   {SYSTEM_PLONGINT iVal=new SYSTEM_PLONGINT(ij.i);SYSTEM_PLONGINT iErr=new SYSTEM_PLONGINT(c);SYSTEM.VAL(new StringBuffer().append(tmpr.get(k)),iVal,iErr);ij.i=iVal.val;c=iErr.val;}
                  k++;
                  {SYSTEM_PLONGINT jVal=new SYSTEM_PLONGINT(ij.j);SYSTEM_PLONGINT jErr=new SYSTEM_PLONGINT(c);SYSTEM.VAL(new StringBuffer().append(tmpr.get(k)),jVal,jErr);ij.j=jVal.val;c=jErr.val;}
                  k++;

                  // Children passing the Wanted/NotWanted test are listed by current name, with
                  // their icons written to Icons.
                  if (FDevices.a[ij.i].a[ij.j].containsYesNo(Wanted,NotWanted))
                  {
                       Result.add(FDevNames.a[ij.i].a[ij.j].toString());
                      ModelCPU.writeIcons(FDevices.a[ij.i].a[ij.j],Icons, FPE_Sts_PrjNode);
                  }
               } //while
               tmpr.Destroy();
          } //if
       ij.Destroy();
       return   Result;
	}


	@Override
	public TObjectList   getOwnerItems(String  ResName)
	{
        // Returns the device's owner items plus the true owners of every device that blocks or is
        // blocked by it or by the devices getOwnerItemsDev put on DevicesTrack; null when there
        // are none. The callers here destroy the list.
        TObjectList Result = null;
		//local
        TObjectList  DevicesTrack;
        TStringList	Blckd = null;
        TInspItem	OwnerItem;
        TDevHierarchy   Dev;

	Result = null;
	TInt4WijVar ij=new TInt4WijVar();

	  if (!searchDev(ResName.toString(),ij))
	  {
		         ij.Destroy();
	  }
       else
	  {
	     DevicesTrack = TObjectList.create();
         try {
            Result = ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getOwnerItemsDev( true, DevicesTrack);
	        //I have to find ownership in blocking too
	        DevicesTrack.add(FDevices.a[ij.i].a[ij.j]);
	        // DevicesTrack is consumed from the front: each device's blocking partners from
	        // getBlockedBy are searched, their true owners appended, and the partner list freed.
	        while (DevicesTrack.count() > 0)
	        {

                Dev =(TDevHierarchy) DevicesTrack.get(0);
                Blckd = getBlockedBy(getDevName(Dev.ii,Dev.jj));

	            if (Blckd != null)
                {
                  while (Blckd.count() > 0)
	                {

	                  if (searchDev(Blckd.get(0),ij))
                     {
                      OwnerItem =  ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getTrueOwner();

                       if ( !(OwnerItem == null))
                           {
                              if ( Result == null ) Result = TObjectList.create();
                              Result.add(OwnerItem);
                           }
                        }
                      Blckd.delete(0);
                    }
                  Blckd.Destroy();
                }
	            DevicesTrack.delete(0);
            }
          }
        finally {
          if  (DevicesTrack != null ) DevicesTrack.Destroy();
          ij.Destroy();
		}
	 }
		return Result;
	}

    // find extclock prescaler:
    //    -non-internal (simple interconnected) prescaler, close to peripheral pointed by ResName
    //
    // Returns "<prescaler>=<timing>", or an empty string when none is found.
    public String findExtCompPresc(String ResName, String ClockSourcePresc, boolean SearchNextsAfterSwitch) {
        StringBuffer Result = new StringBuffer();
        int ii = 0;
        TDevHierarchy TempDev = null;
        Result.setLength(0);
        TInt4WijVar ij = new TInt4WijVar();
        // Walks the prescaler graph from ResName. SearchNextsAfterSwitch false follows PreDev
        // towards the source, true follows NextDev away from it; ClockSourcePresc steers selector
        // and switch prescalers, and its '?set:' forms mean the owner prescaler is followed.
        if (search(ResName.toString(), ij)) {
            TempDev = (TDevHierarchy) FDevices.a[ij.i].a[ij.j];
            if (TempDev instanceof TPrescalerDevice) {
                // The first prescaler with the ExtComp class ends the walk with its name, '=' and
                // its getPrescalerTiming text.
                if (TempDev.contains(TAnyDevice.CPU_DEVICES_ExtComp)) {
                    Result.setLength(0);
                    Result.append(ResName); Result.append('='); Result.append(getPrescalerTiming(ResName.toString()));
                    ij.Destroy();
                    return Result.toString();
                }
                // A Join prescaler always ends this call. When searching backwards and it is also
                // a selector, the walk goes on through its pre-devices from last to first if it is
                // the named clock source, through WhichAllow when no source is named, or through
                // its owner prescaler for a '?set:' source.
                if (((TPrescalerDevice) TempDev).contains(TAnyDevice.CPU_DEVICES_Join)) {
                    if (!SearchNextsAfterSwitch) {
                        if (((TPrescalerDevice) TempDev).contains(TAnyDevice.CPU_DEVICES_Join_Select)) {
                            if (new String(ClockSourcePresc).contentEquals(ResName)) {
                                ii = ((TPrescalerDevice) TempDev).PreDevsNum;
                                while (ii >= 1) {
                                    Result.setLength(0);
                                    Result.append(findExtCompPresc(getDevName(((TPrescalerDevice) ((TPrescalerDevice) TempDev).PreDevsArray.a[ii]).ii, ((TPrescalerDevice) ((TPrescalerDevice) TempDev).PreDevsArray.a[ii]).jj), ClockSourcePresc.toString(), false));
                                    if (Result.length() != 0) {
                                        break;
                                    }
                                    ii--;
                                }
                            } else {
                                // Unless ClockSourcePresc is '?set:' or '?set:' plus this name,
                                // only an empty source with a WhichAllow selection continues the
                                // walk.
                                if (!new String(ClockSourcePresc).contentEquals(new StringBuffer("?set:").append(ResName)) && !"?set:".contentEquals(ClockSourcePresc)) {
                                    if (ClockSourcePresc.length() == 0 && ((TPrescalerDevice) TempDev).WhichAllow != null) {
                                        Result.setLength(0);
                                        Result.append(findExtCompPresc(getDevName(((TPrescalerDevice) TempDev).WhichAllow.ii, ((TPrescalerDevice) TempDev).WhichAllow.jj), ClockSourcePresc.toString(), false));
                                    }
                                } else {
                                    // The owner prescaler is searched backwards with '?set:#' as
                                    // the source.
                                    if (((TPrescalerDevice) TempDev).getOwnerPrescaler() != null) {
                                        Result.setLength(0);
                                        Result.append(findExtCompPresc(getDevName(((TPrescalerDevice) TempDev).getOwnerPrescaler().ii, ((TPrescalerDevice) TempDev).getOwnerPrescaler().jj), "?set:#", false));
                                    }
                                }
                            }
                        }
                    }
                    ij.Destroy();
                    return Result.toString();
                }
                // Forward search: a switch reached with a '?set:' source continues at its owner
                // prescaler, one reached with no source at its WhichAllow selection, and either
                // way the call ends there. Otherwise the next devices are tried from last to first
                // and the first non-empty result is kept.
                if (SearchNextsAfterSwitch) {
                    if (((TPrescalerDevice) TempDev).contains(TAnyDevice.CPU_DEVICES_SWITCH)) {
                        if (!new String(ClockSourcePresc).contentEquals(ResName)) {
                            if (new String(ClockSourcePresc).contentEquals(new StringBuffer("?set:").append(ResName)) || "?set:".contentEquals(ClockSourcePresc)) {
                                if (((TPrescalerDevice) TempDev).getOwnerPrescaler() != null) {
                                    Result.setLength(0);
                                    Result.append(findExtCompPresc(getDevName(((TPrescalerDevice) TempDev).getOwnerPrescaler().ii, ((TPrescalerDevice) TempDev).getOwnerPrescaler().jj), "?set:#", true));
                                }
                                ij.Destroy();
                                return Result.toString();
                            }
                            if (ClockSourcePresc.length() == 0) {
                                if (((TPrescalerDevice) TempDev).WhichAllow != null) {
                                    Result.setLength(0);
                                    Result.append(findExtCompPresc(getDevName(((TPrescalerDevice) TempDev).WhichAllow.ii, ((TPrescalerDevice) TempDev).WhichAllow.jj), ClockSourcePresc.toString(), true));
                                }
                                ij.Destroy();
                                return Result.toString();
                            }
                        }
                    }
                    ii = ((TPrescalerDevice) TempDev).NextDevNum;
                    while (ii >= 1) {
                        Result.setLength(0);
                        Result.append(findExtCompPresc(getDevName(((TDevHierarchy) ((TPrescalerDevice) TempDev).NextDev.a[ii]).ii, ((TDevHierarchy) ((TPrescalerDevice) TempDev).NextDev.a[ii]).jj), ClockSourcePresc.toString(), true));
                        if (Result.length() != 0) {
                            break;
                        }
                        ii--;
                    }
                } else {
                    // Backward search stops at a switch with an empty result.
                    if (((TPrescalerDevice) TempDev).contains(TAnyDevice.CPU_DEVICES_SWITCH)) {
                        ij.Destroy();
                        return Result.toString();
                    }
                }
            }
            // Backward search continues at PreDev. If that finds nothing, the highest-numbered
            // special register with role PE_SPEC_CLKSEL_PRESCALER is checked; when it names a
            // switch, the search restarts forward from that switch.
            if (!SearchNextsAfterSwitch) {
                if (TempDev.PreDev != null) {
                    Result.setLength(0);
                    Result.append(findExtCompPresc(getDevName(((TDevHierarchy) TempDev.PreDev).ii, ((TDevHierarchy) TempDev.PreDev).jj), ClockSourcePresc.toString(), false));
                    if (Result.length() == 0) {
                        ii = TempDev.SpecNum;
                        while (ii > 0) {
                            if ("PE_SPEC_CLKSEL_PRESCALER".contentEquals(TempDev.Spec.a[ii].Role)) {
                                if (getResAttr(TempDev.Spec.a[ii].SpecName.toString()).contains(TCPUDevices.d_SWITCH)) {
                                    Result.setLength(0);
                                    Result.append(findExtCompPresc(TempDev.Spec.a[ii].SpecName.toString(), ClockSourcePresc.toString(), true));
                                }
                                break;
                            }
                            ii--;
                        }
                    }
                }
            }
        }
        ij.Destroy();
        return Result.toString();
    }

    @Override
    public String disableClockPresc(String SpeedModeName, String ResName, String Reason) {
        TDevHierarchy TempDev = null;
        boolean AnyChange = false;
        boolean AnySpeedModeDisabled = false;
        // In compare-test mode nothing changes. Otherwise the name must be an internal prescaler
        // that is not among the fixed clock prescalers and has MinOutputClock 0; each failed check
        // throws.
        if (ModelCPU.CPUDB_Model_CompareTest) {
            return null;
        }
        TInt4WijVar ij = new TInt4WijVar();
        if (!search(ResName.toString(), ij)) {
            throw ExceptionDelphi.Create("Prescaler not found: " + ResName);
        }
        if (FFixedClockPrescalers != null) {
            if (FFixedClockPrescalers.indexOf(ResName.toString()) >= 0) {
                throw ExceptionDelphi.Create("Prescaler is already controlled by the TCpuClockItem property");
            }
        }
        TempDev = (TDevHierarchy) FDevices.a[ij.i].a[ij.j];
        ij.Destroy();
        if (!(TempDev instanceof TPrescalerDevice)) {
            throw ExceptionDelphi.Create("Peripheral is not prescaler: " + ResName);
        }
        if (!TempDev.contains(TAnyDevice.CPU_DEVICES_Prescaler_Intern)) {
            throw ExceptionDelphi.Create("Prescaler is not INTERN: " + ResName);
        }
        if (((TPrescalerDevice) TempDev).MinOutputClock != 0L) {
            throw ExceptionDelphi.Create("Prescaler has preset non zero MinOutputClock: " + ResName);
        }
        // "#@enabled@#" marks a speed mode in which the prescaler is enabled
        if (!((TPrescalerDevice) TempDev).Desc.contains(TCPUDevices.d_X)) {
            // For a prescaler without d_X, the first call (high-mode reason still empty) fills
            // every speed mode's reason with the enabled marker.
            if (((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Types.TSpeedMode.speedHIGH.ordinal()].length() == 0) {
                for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
                    ((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()].setLength(0);
                    ((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()].append("#@enabled@#");
                }
            }
        }
        // Modes match SpeedModeName by old lowercase name, indexed name or 'all'. A non-empty
        // Reason disables a matched mode by storing the reason, an empty Reason re-enables it.
        // AnyChange is set only when a mode switches between enabled and disabled, and
        // AnySpeedModeDisabled records whether a disabled mode remains.
        for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
            if (SysUtils.SameText(Speed.getOldNameLowercase(), SpeedModeName.toString())
                    || SpeedModeName.equals(Speed.getIndexedName())
                    || SysUtils.SameText(SpeedModeName.toString(), "all")) {
                //Disable
                if (Reason.length() != 0) {
                    if ("#@enabled@#".contentEquals(((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()])) {
                        AnyChange = true;
                    }
                    ((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()].setLength(0);
                    ((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()].append(Reason);
                    AnySpeedModeDisabled = true;
                } else {
                    if (!"#@enabled@#".contentEquals(((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()])) {
                        //Enable
                        ((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()].setLength(0);
                        ((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()].append("#@enabled@#");
                        AnyChange = true;
                    }
                }
            } else {
                if (!"#@enabled@#".contentEquals(((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()])) {
                    AnySpeedModeDisabled = true;
                }
            }
        }
        // Bit 123 of Desc is cleared when no mode is left disabled and set otherwise; setPLLclock
        // sets the same bit on the PLL source when the PLL is off.
        if (!AnySpeedModeDisabled) {
            SYSTEM.DelBitRange(((TPrescalerDevice) TempDev).Desc, 123, 123, 255);
        } else {
            SYSTEM.SetBitRange(((TPrescalerDevice) TempDev).Desc, 123, 123, 255);
        }
        //disable=enable mode is viewed as value change
        if (AnyChange) {
            // A switch between enabled and disabled counts as a value change, so timing is checked
            // again.
            setCheckTimingFlag(true);
        }
        return null;
    }

    @Override
    public TStringList getDisabledClockReasons(String ResName) {
        TStringList Result = null;
        TDevHierarchy TempDev = null;
        TInt4WijVar ij = new TInt4WijVar();
        // A channel of class TCCFDevice starts from its timer father; then PreDev links are
        // followed up to the first prescaler, whose reasons come from ModelCPU.getReasons. Null
        // when the name or a prescaler is not found.
        if (search(ResName.toString(), ij)) {
            TempDev = (TDevHierarchy) FDevices.a[ij.i].a[ij.j];
            if (TempDev instanceof TCCFDevice) {
                TempDev = ((TCCFDevice) TempDev).getSuchFather(TAnyDevice.CPU_DEVICES_TimerCounter);
            }
            // walk up to the nearest prescaler
            while (TempDev != null && !(TempDev instanceof TPrescalerDevice)) {
                TempDev = (TDevHierarchy) TempDev.PreDev;
            }
            if (TempDev != null) {
                Result = ModelCPU.getReasons((TPrescalerDevice) TempDev, this);
            }
        }
        ij.Destroy();
        return Result;
    }

    @Override
    public int getPinNumOnPort(String PinName, String FromPort) {
        int Result = 0;
        TInt4WijVar PortIJ = null;
        int Idx = 0;
        boolean Found = false;
        TPinDevice PinDevice = null;
        TPortLikeDevice PortDevice = null;
        TInt4WijVar PinIJ = new TInt4WijVar();
        // Pins must live in field 1, which the assertion checks.
        if (search(PinName.toString(), PinIJ)) {
            DelphiSystem.Assert(PinIJ.i == 1,
                    "TCpuModel.getPinNumOnPort, pin not found " + PinName);
            PinDevice = (TPinDevice) FDevices.a[PinIJ.i].a[PinIJ.j];
            PortIJ = new TInt4WijVar();
            // With a port, the result is the pin's position among the port's children plus the
            // port's Bit_Offset, e.g. child index 2 with offset 8 gives 10. Without a port, or
            // with an unknown port name, the pin's own BitOnPort is used. -1 means the pin is
            // unknown or not on that port.
            if (FromPort.length() != 0 && search(FromPort.toString(), PortIJ)) {
                PortDevice = (TPortLikeDevice) FDevices.a[PortIJ.i].a[PortIJ.j];
                // position of the pin among the port's children
                Idx = PortDevice.childrenNum();
                while (Idx > 0) {
                    Idx--;
                    if (PortDevice.getChild(Idx) == PinDevice) {
                        Found = true;
                        break;
                    }
                }
                if (Found) {
                    Result = Idx + PortDevice.Bit_Offset;
                } else {
                    DelphiSystem.Assert(false,
                            "Pin \"" + PinName + "\" is not from port: " + FromPort);
                    Result = -1;
                }
            } else {
                Result = PinDevice.BitOnPort;
            }
            PortIJ.Destroy();
        } else {
            Result = -1;
        }
        PinIJ.Destroy();
        return Result;
    }

    @Override
    public BigInteger getPortAddr(String ResName, String FromPort) {
        BigInteger Result = TCPUDev.UNDEFINED_REGISTER_ADDRESS;
        TInt4WijVar ij = new TInt4WijVar();
        // The result of search is not tested: ij stays (0, 0) for an unknown name, which the
        // switch maps to the undefined address.
        search(ResName.toString(), ij);
        // Group 0 means no resource. Pins return a bit number, not an address. Port-like devices
        // return address[1].
        switch (ij.i) {
            case 0:
                Result = TCPUDev.UNDEFINED_REGISTER_ADDRESS;
                break;
            case 1:
                // pins report their bit number on the port
                Result = BigInteger.valueOf(getPinNumOnPort(ResName.toString(), FromPort.toString()));
                break;
            case 2:
                Result = BigInteger.valueOf(((TPortLikeDevice) FDevices.a[ij.i].a[ij.j]).address[1]);
                break;
            default:
                // Other fields give address[1] only when containsYesNo holds for a 16-, 32- or
                // 64-bit port class against the combined-port class.
                if (FDevices.a[ij.i].a[ij.j].containsYesNo(TAnyDevice.CPU_DEVICES_16_IOport, TAnyDevice.CPU_DEVICES_IOPortCombined)) {
                    Result = BigInteger.valueOf(((TPortLikeDevice) FDevices.a[ij.i].a[ij.j]).address[1]);
                    break;
                }
                if (FDevices.a[ij.i].a[ij.j].containsYesNo(TAnyDevice.CPU_DEVICES_32_IOport, TAnyDevice.CPU_DEVICES_IOPortCombined)) {
                    Result = BigInteger.valueOf(((TPortLikeDevice) FDevices.a[ij.i].a[ij.j]).address[1]);
                    break;
                }
                if (FDevices.a[ij.i].a[ij.j].containsYesNo(TAnyDevice.CPU_DEVICES_64_IOport, TAnyDevice.CPU_DEVICES_IOPortCombined)) {
                    Result = BigInteger.valueOf(((TPortLikeDevice) FDevices.a[ij.i].a[ij.j]).address[1]);
                    break;
                }
                Result = TCPUDev.UNDEFINED_REGISTER_ADDRESS;
                break;
        }
        ij.Destroy();
        return Result;
    }

    @Override
    public int getADchannelNum(String ADresult, String PinName) {
        int Result = -1;
        TADResultDevice AD = null;
        TChannelPins ChannelsPins = null;
        int PinNumber = 0;
        boolean Found = false;
        TInt4WijVar ADij = new TInt4WijVar();
        TInt4WijVar Pinij = new TInt4WijVar();
        // Needs an A/D result device outside field 1 and a pin in field 1. Channels holds per
        // channel the pin slot numbers j; the result is the 0-based index of the first channel
        // listing the pin, e.g. 2 when only channel 2 lists it, and -1 when none does.
        if (search(ADresult.toString(), ADij) && search(PinName.toString(), Pinij) && Pinij.i == 1 && ADij.i > 0
                && FDevices.a[ADij.i].a[ADij.j] instanceof TADResultDevice) {
            AD = (TADResultDevice) FDevices.a[ADij.i].a[ADij.j];
            Result = 0;
            Found = false;
            while (true) {
                ChannelsPins = AD.Channels.a[Result];
                PinNumber = ChannelsPins.len();
                while (PinNumber > 0) {
                    PinNumber--;
                    if (ChannelsPins.a[PinNumber] == Pinij.j) {
                        Found = true;
                        break;
                    }
                }
                if (Found) {
                    break;
                }
                Result++;
                if (Result >= AD.Channels.len()) {
                    Result = -1;
                    break;
                }
            }
        }
        ADij.Destroy();
        Pinij.Destroy();
        return Result;
    }

    @Override
    public int getCntrExtClockNum(String Counter, String PinName) {
        int Result = -1;
        TTimerDevice Tim = null;
        TInt4WijVar Cntrij = new TInt4WijVar();
        TInt4WijVar Pinij = new TInt4WijVar();
        if (search(Counter.toString(), Cntrij) && search(PinName.toString(), Pinij) && Pinij.i == 1 && Cntrij.i > 0
                && FDevices.a[Cntrij.i].a[Cntrij.j] instanceof TTimerDevice) {
            Tim = (TTimerDevice) FDevices.a[Cntrij.i].a[Cntrij.j];
            // External clock slots are 1-based; the pin is matched by object identity, and the
            // extClockBit stored for that slot is returned, -1 when nothing matches.
            for (Result = 1; Result <= Tim.ExtClockNum; Result++) {
                if (Tim.ExtClock.a[Result] == FDevices.a[Pinij.i].a[Pinij.j]) {
                    Result = Tim.extClockBit.a[Result];
                    Pinij.Destroy();
                    Cntrij.Destroy();
                    return Result;
                }
            }
            Result = -1;
        }
        Pinij.Destroy();
        Cntrij.Destroy();
        return Result;
    }

    @Override
    public void getExtClockPrescTiming(String Counter, String PinName, SYSTEM_PPOINTER Presc, SYSTEM_PLONGINT PrescNum,
            SYSTEM_PBOOLEAN isTiming) {
        int Ind = 0;
        TTimerDevice Tim = null;
        isTiming.val = false;
        TInt4WijVar Cntrij = new TInt4WijVar();
        TInt4WijVar Pinij = new TInt4WijVar();
        // isTiming stays false unless a slot matches: the first slot whose external clock is the
        // pin, or the first slot at all when no usable pin was given, supplies its prescaler
        // ranges and their count.
        if (search(Counter.toString(), Cntrij) && Cntrij.i > 0
                && FDevices.a[Cntrij.i].a[Cntrij.j] instanceof TTimerDevice) {
            // 65535: no usable pin given, any external clock matches
            if (!search(PinName.toString(), Pinij) || Pinij.i != 1) {
                Pinij.i = 65535;
            }
            Tim = (TTimerDevice) FDevices.a[Cntrij.i].a[Cntrij.j];
            // The assertion fires when a timer lists external clocks but lacks their prescaler
            // arrays.
            if (Tim.ExtClockNum != 0 && (Tim.ExtPresc == null || Tim.ExtPrescNum == null)) {
                DelphiSystem.Assert(false,
                        "TCpuModel.getExtClockPrescTiming (Tim.ExtClockNum = 0) or ((Tim.ExtPresc <> nil) and (Tim.ExtPrescNum <> nil)");
            }
            for (Ind = 1; Ind <= Tim.ExtClockNum; Ind++) {
                if (Pinij.i != 65535 && Tim.ExtClock.a[Ind] != FDevices.a[Pinij.i].a[Pinij.j]) {
                    continue;
                }
                Presc.val = new TPLimit(Tim.ExtPresc.a[Ind]);
                PrescNum.val = Tim.ExtPrescNum.a[Ind];
                isTiming.val = true;
                Pinij.Destroy();
                Cntrij.Destroy();
                return;
            }
        }
        Pinij.Destroy();
        Cntrij.Destroy();
    }

    @Override
    public String getResHint(String ResName) {
        StringBuffer Result = new StringBuffer();
        TInt4WijVar ij = new TInt4WijVar();
        // Empty for an unknown name; a name without a device object still returns its hint.
        if (search(ResName.toString(), ij)) {
            Result.setLength(0);
            Result.append(FDevHints.a[ij.i].a[ij.j]);
        } else {
            Result.setLength(0);
        }
        ij.Destroy();
        return Result.toString();
    }

    @Override
    public void setResHint(String ResName, String NewHint) {
        TInt4WijVar ij = new TInt4WijVar();
        if (search(ResName.toString(), ij)) {
            // Only a different hint is stored and flagged in FRedefHints, so saveCpuModelState
            // writes it; FActionOK is set whenever the name is found.
            if (!new String(NewHint).contentEquals(FDevHints.a[ij.i].a[ij.j])) {
                FDevHints.a[ij.i].a[ij.j].setLength(0);
                FDevHints.a[ij.i].a[ij.j].append(NewHint);
                FRedefHints.a[ij.i].a[ij.j] = true;
            }
            FActionOK = true;
        }
        ij.Destroy();
    }

    /**
     * Registers with the project, by current name, every father of device (i, j) that is used more
     * than once, so its owners are checked again; the flag AddFathersForCheckingOwnersDisabled
     * turns this off. The list carries the father devices as objects and is freed even on the
     * early return.
     */
    public void TCpuModel_addFathersForCheckingOwners_ij (int i, int j) {
        TStringList Fathers = null;
        int FthrInd = 0;
        if(FPE_Sts_PrjNode.AddFathersForCheckingOwnersDisabled) return;
        Fathers = new TStringList();
        try {
            ((TDevHierarchy)FDevices.a[i].a[j]).getAllFathers(TAnyDevice.EMPTY_DEVICE, Fathers);
            if (Fathers.count() <= 0) return;
            FthrInd = Fathers.count();
            while (FthrInd > 0) {
                FthrInd--;
                if (Fathers.getObject(FthrInd) != null && 
                       ((TDevHierarchy)Fathers.getObject(FthrInd)).usesCnt() > 1) {
                   FPE_Sts_PrjNode.Project.addResForCheckingOwners(
                            FDevNames.a[((TDevHierarchy)Fathers.getObject(FthrInd)).ii].a[((TDevHierarchy)Fathers.getObject(FthrInd)).jj].toString());
                }
            }
        }finally {
            if(Fathers!=null) Fathers.Destroy();
        }
    }

    @Override
    public void addFathersForCheckingOwners(String ResName) {
        TInt4WijVar ij = new TInt4WijVar();
        // Only names with a device object are accepted; any other name trips the assertion.
        if(searchDev(ResName.toString(), ij)) TCpuModel_addFathersForCheckingOwners_ij(ij.i, ij.j);
        else {
            DelphiSystem.Assert(false, "TCpuModel.addFathersForCheckingOwners error");
        }
        ij.Destroy();
    }

    @Override
    public void unuseAllRes() {
        short i = 0;
        int j = 0;
        // Nothing happens on an unloaded model. Each device loses all true owners and then all
        // uses, one at a time until getTrueOwner is null and usable() is true.
        if(!IsCPUmodelInited) return;
        super.unuseAllRes();
        for(i=1;i<=fields;i++) {
           for(j=1;j<=FLens.a[i];j++) {                           
                if(FDevices.a[i].a[j] != null) {
                    while((((TDevHierarchy)FDevices.a[i].a[j]).getTrueOwner()) != null)
                        ((TDevHierarchy)FDevices.a[i].a[j]).removeOwner((((TDevHierarchy)FDevices.a[i].a[j]).getTrueOwner()),this);
                    while(!((((TDevHierarchy)FDevices.a[i].a[j]).usable())) )
                        ((TDevHierarchy)FDevices.a[i].a[j]).releaseDevice(0);
                }
           }          
        }
        // The CPU resource is taken again afterwards for the CPU's own owner item, so it does not
        // stay free.
        if(existRes("CPU")) useRes("CPU", getCpuOwnerItem());
    }

    @Override
    public void unuseRes(String ResName, TInspItem Item) {
        // Unloaded tables are ignored.
        if(FDevNames==null) return;        
        TInt4WijVar ij = new TInt4WijVar();
        if(searchDev(ResName.toString(), ij)) {
            // Fathers are registered while the device is still used; then one use and the owner
            // Item are removed, dependent devices are released by default name, and the superclass
            // is told last.
            TCpuModel_addFathersForCheckingOwners_ij(ij.i, ij.j);
            ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).releaseDevice(0);
            ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).removeOwner(Item, this);
            if(FGenOnAlloc) onDeAlloc(FDevDefaults.a[ij.i].a[ij.j].toString());
            FActionOK = true;
            super.unuseRes(ResName.toString(), Item);
        }
        ij.Destroy();
    }

    @Override
    public void useRes(String ResName, TInspItem Item) {
        TInspItem Owner = null;
        int ix = 0;
        int jx = 0;
        int hops = 0;
        int Ind = 0;
        TObjectList OwnItms = null;        
        TInt4WijVar ij = new TInt4WijVar();        
        if(searchDev(ResName.toString(), ij)) {
            // A free device gets one use and Item as owner, then dependent devices are taken
            // through onAlloc, the superclass is told, and shared fathers are registered for owner
            // checks.
            if(((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).usable()) {
                ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).useDevice(0, ResName.toString());
                ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).addOwner(Item);
                if(FGenOnAlloc) onAlloc(FDevDefaults.a[ij.i].a[ij.j].toString(), Item);
                FActionOK=true;
                super.useRes(ResName.toString(), Item);
                TCpuModel_addFathersForCheckingOwners_ij(ij.i, ij.j);
            }else {
                // already in use: share it and let all its owners re-check themselves
                SYSTEM_PLONGINT ixRef = new SYSTEM_PLONGINT(ix);             
                SYSTEM_PLONGINT jxRef = new SYSTEM_PLONGINT(jx);             
                SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(hops);             
                // The existing owner is read before the new use is added, and onAlloc is credited
                // to it when present, otherwise to Item.
                Owner = ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getOwner(true, ixRef, 
                         jxRef, 
                         hopsRef);
                        hops = hopsRef.val;
                        jx = jxRef.val;
                        ix = ixRef.val;
                ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).useDevice(0, ResName.toString());
                if(FGenOnAlloc) {
                    if(Owner!=null) onAlloc(FDevDefaults.a[ij.i].a[ij.j].toString(), Owner);
                    else onAlloc(FDevDefaults.a[ij.i].a[ij.j].toString(), Item);

                }               
                ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).addOwner(Item);
                // Every owner item that belongs to a bean rechecks itself, since the resource is
                // now shared.
                OwnItms =getOwnerItems(ResName.toString());
                if(OwnItms!=null) {
                    Ind = OwnItms.count();
                    while(Ind>0) {
                        Ind--;
                        if (Beans.getBeanFromItem((TInspItem)OwnItms.get(Ind)) != null) {
                            ((TInspItem)OwnItms.get(Ind)).checkIt_Ex();
                        }
                    }
                    OwnItms.Destroy();
                }    
                super.useRes(ResName.toString(), Item);
                ij.Destroy();
                return;
            }
        }
       ij.Destroy();
    }

    @Override
    public void useTimer(String TimerName, TInspItem Item,
                          boolean PWM, boolean PPG) {
        int k = 0;
        TInt4WijVar ij = null;
        TTimerDevice Father = null;
        TCCFDevice FreeRun = null;
        TStringList Blckd = null;
        super.useTimer(TimerName.toString(), Item, PWM, PPG);
        // Only PWM use takes more: the free-running channels of the timer's counter father are
        // taken for Item too, except those that getBlockedBy lists together with this timer.
        if(PWM) {
            ij = new TInt4WijVar();
            if(!searchDev(TimerName.toString(), ij))
            {
                ij.Destroy();
                return;
            }
            Father =(TTimerDevice)((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getSuchFather(TAnyDevice.CPU_DEVICES_TimerCounter);
            ij.Destroy();
            if(Father!=null) {
                for(k=1;k<=(Father.freeDevNum);k++) {
                    FreeRun = (TCCFDevice)(Father).freeDev.a[k];
                    Blckd = getBlockedBy(FDevNames.a[FreeRun.ii].a[FreeRun.jj].toString());
                    if(Blckd==null||Blckd.indexOf(TimerName.toString())<0) {
                        // A free channel, or one without a true owner, is taken directly; an owned
                        // one goes through useRes so it is shared and its owners recheck.
                        if(FreeRun.usable()||FreeRun.getTrueOwner()==null) {
                            FreeRun.useDevice(0, TimerName.toString());
                            FreeRun.addOwner(Item);
                            if(FGenOnAlloc) onAlloc(FDevDefaults.a[FreeRun.ii].a[FreeRun.jj].toString(), Item);
                        }else useRes(FDevNames.a[FreeRun.ii].a[FreeRun.jj].toString(),Item);
                    }
                    if (Blckd != null) Blckd.Destroy();
                }
            }
        }
    }

    @Override
    public void unuseTimer(String TimerName, TInspItem Item, boolean PWM ) {
        int k = 0;
        TTimerDevice Father = null;
        TCCFDevice FreeRun = null;
        TStringList Blckd = null;
        TInt4WijVar ij = null;
        super.unuseTimer(TimerName.toString(),Item,PWM);
        // For PWM the same free-running channels as in useTimer lose one use and the owner Item,
        // and their dependent devices are released by default name.
        if(PWM) {
            ij = new TInt4WijVar();
            if(!searchDev(TimerName.toString(), ij)) { ij.Destroy(); return;}
            Father =(TTimerDevice)((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getSuchFather(TAnyDevice.CPU_DEVICES_TimerCounter);
            ij.Destroy();
            if(Father!=null) {
                for(k=1;k<=Father.freeDevNum;k++) {
                    FreeRun =(TCCFDevice) (Father).freeDev.a[k];
                    Blckd = getBlockedBy(FDevNames.a[FreeRun.ii].a[FreeRun.jj].toString());
                    if(Blckd==null||Blckd.indexOf(TimerName.toString())<0) {
                        FreeRun.releaseDevice(0);
                        FreeRun.removeOwner(Item, this);
                        if(FGenOnAlloc) onDeAlloc(FDevDefaults.a[FreeRun.ii].a[FreeRun.jj].toString());
                    }
                    if(Blckd!=null) Blckd.Destroy();
                }
            }
        }
    }

    @Override
    public boolean sharedRes(String ResName) {
        boolean Result = false;
        int c = 0;
        // True when any member of the family returned by getFamily has a true owner and more than
        // one use; the family list is freed in the finally block.
        TStringList xFamily = getFamily(ResName.toString());        
        TInt4WijVar ij = new TInt4WijVar();
        try {
            Result = false;
            for(c=0;c<xFamily.count();c++) {                
                if(searchDev(xFamily.get(c),ij)&&
                   ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getTrueOwner()!=null &&
                   ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).usesCnt()>1) {
                   Result = true;
                   return Result;
                }
            }
            return Result;
        } finally {
          if(xFamily!=null) xFamily.Destroy();
            ij.Destroy();       
        }
    }

    @Override
    public void setResName(String OldName, String NewName) {
        TInt4WijVar ij = new TInt4WijVar();
        // An unknown old name trips the assertion and changes nothing.
        if(!search(OldName.toString(), ij)) {
            DelphiSystem.Assert(false,"TCpuModel.setResName: Invalid old-name: "+ OldName+". Peripheral renaming failed");
            ij.Destroy();
            return;
        }
        // Only the name string changes; FBinTree keeps its order until buildNames runs.
        FDevNames.a[ij.i].a[ij.j].setLength(0);
        FDevNames.a[ij.i].a[ij.j].append(NewName);
        ij.Destroy();
        FActionOK = true;
    }

    @Override
    public void buildNames() {
        // The sorted index is rebuilt before the superclass builds its own name data.
        build();
        super.buildNames();
    }

    @Override
    public void setDefaultNames(boolean resetHashes) {
        short i = 0;
        int j = 0;
        // Every renamed slot gets its default name back and the index is rebuilt; an unloaded
        // model is left alone.
        if(!IsCPUmodelInited) return;
        for(i = 1; i<= fields;i++)
            for(j=1;j<=FLens.a[i];j++)
            {
                if(!(new String(FDevNames.a[i].a[j])).contentEquals(FDevDefaults.a[i].a[j])) {
                    FDevNames.a[i].a[j].setLength(0);
                    FDevNames.a[i].a[j].append(FDevDefaults.a[i].a[j]);
                }
            }
        buildNames();
    }

    @Override
    public void getResPins(String ResName, TImgIndxsArrWithWrtPos PinsArray) {
        // A 0 is written even for an unknown name, before the device writes its pins.
        PinsArray.writeInt(0);
        TInt4WijVar ij = new TInt4WijVar();
        if(searchDev(ResName.toString(),ij)) ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).writePins(PinsArray);
        ij.Destroy();
    }

    @Override
    public String getPinName(short PinNo) {
        StringBuffer Result = new StringBuffer();
        // Pin names are slot PinNo of field 1; numbers outside 1..FLens.a[1] or an unloaded model
        // give an empty string.
        if(IsCPUmodelInited) {
            if(PinNo>0) {
                if(PinNo<=FLens.a[1]) {
                    Result.setLength(0);
                    Result.append(FDevNames.a[1].a[PinNo]);
                }else Result.setLength(0);
            }else Result.setLength(0);
        }else Result.setLength(0);
        return Result.toString();
    }

    @Override
    public int getPinNum(String PinName) {
        int Result = 0;
        TInt4WijVar ij = new TInt4WijVar();
        search(PinName.toString(), ij);
        // 0 when the name is not in field 1; otherwise its slot number, or -1 beyond the package's
        // pin count, e.g. slot 101 on a 100-pin package.
        if(ij.i!=1) Result = 0;
        else {
            Result = ij.j;
            if(Result>FPinsOnPackageCnt) Result = -1;
        }
        ij.Destroy();
        return Result;
    }

    @Override
    public String getPinNumStr(String PinName) {
        StringBuffer Result = new StringBuffer();
        TPEPoint BGApos = new TPEPoint();
        Result.setLength(0);
        short Num = (short)getPinNum(PinName.toString());
        // Zero or negative numbers give an empty string. BGA packages show the column text from
        // IOTypes.columnToBGA followed by the 0-based row plus 1; others show the number itself.
        if(Num>0) {
            if(CPUPackage.PcgType == IOTypes.TPackageType.ptBGA) {
                BGApos._copy(getPinBGApos(Num));
                Result.setLength(0);
                Result.append(IOTypes.columnToBGA(BGApos.X));
                Result.append(String.valueOf(BGApos.Y + 1));
            }
            else {
                Result.setLength(0);
                Result.append(String.valueOf(Num));
            }
        }
        return Result.toString();
    }

    @Override
    public TPEPoint getPinBGApos(short PinNo) {
        TPEPoint Result = new TPEPoint();
        TPEPoint tmp = new TPEPoint();
        tmp.X = 0;
        tmp.Y = 0;
        Result._copy(tmp);
        // A valid pin number returns the pin's BGA column and row; every other case, including an
        // unloaded model, returns (-1, -1).
        if(IsCPUmodelInited) {
            if(PinNo>0) {
                if(PinNo<=FLens.a[1]) {
                    Result.X = ((TPinDevice)FDevices.a[1].a[PinNo]).PinBGAcol;
                    Result.Y = ((TPinDevice)FDevices.a[1].a[PinNo]).PinBGArow;
                }else {
                    Result.X = -1;
                    Result.Y = -1;
                }
            }else {
                Result.X = -1;
                Result.Y = -1;
            }
        }else {
            Result.X = -1;
            Result.Y = -1;
        }
        return Result;
    }

    @Override
    public TCompPred getPinOwner(short PinNo) {
        TCompPred Result = null;
        int ix = 0;
        int jx = 0;
        int hops = 0;
        TInspItem tmpII = null;
        Result = null;
        if(IsCPUmodelInited) {
            if(PinNo>0) {
                if(PinNo<=FLens.a[1]) {
                    // A free pin has no owner; a used one maps its owner item to a component.
                    if(!((TDevHierarchy)FDevices.a[1].a[PinNo]).usable()) {
                        SYSTEM_PLONGINT ixRef = new SYSTEM_PLONGINT(ix);                    
                        SYSTEM_PLONGINT jxRef = new SYSTEM_PLONGINT(jx);                    
                        SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(hops);
                        tmpII = ((TDevHierarchy)FDevices.a[1].a[PinNo]).getOwner(true, ixRef, 
                                  jxRef, 
                                  hopsRef);
                                hops = hopsRef.val;
                                jx = jxRef.val;
                                ix = ixRef.val;
                        Result = Beans.getCompFromItem(tmpII, FPE_Sts_PrjNode);
                    }else Result = null;
                }else Result = null;
            }else Result = null;
        }else Result = null;
        return Result;
    }

    @Override
    public TInspItem getResOwnerItem(String ResName) {
        // Same lookup without returning the icon.
        return getResOwnerItem(ResName, new SYSTEM_PLONGINT(0));
    }

    @Override
    public TInspItem getResOwnerItem(String ResName, SYSTEM_PLONGINT Ikona) {
        TInspItem Result = null;
        int ix = 0;
        int jx = 0;
        int hops = 0;
        TInt4WijVar ij = new TInt4WijVar();
        // Only a used device has an owner item; Ikona then receives getDevIcon's index and is 0
        // otherwise.
        if(searchDev(ResName.toString(),ij)&&!((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).usable()) {
            SYSTEM_PLONGINT ixRef = new SYSTEM_PLONGINT(ix);                         
            SYSTEM_PLONGINT jxRef = new SYSTEM_PLONGINT(jx);                         
            SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(hops);                         
            Result = ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getOwner(true, ixRef, 
                      jxRef, hopsRef);                      
                    hops = hopsRef.val;
                    jx = jxRef.val;
                    ix = ixRef.val;
            Ikona.val = getDevIcon(((TDevHierarchy)FDevices.a[ij.i].a[ij.j]));
        }else {
            Result = null;
            Ikona.val = 0;
        }
        ij.Destroy();
        return Result;
    }

    @Override
    public TCompPred getResOwnerComp(String ResName, SYSTEM_PLONGINT Ikona) {
        TCompPred Result;
        TInspItem tmpII = getResOwnerItem(ResName.toString(),Ikona);
        Result = null;
        Result = Beans.getCompFromItem(tmpII, FPE_Sts_PrjNode);
        return Result;
    }

    @Override
    public Set<TCPUDevices> getResAttr(String ResName) {
        Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
        TInt4WijVar ij = new TInt4WijVar();
        if(searchDev(ResName.toString(),ij)) {
            // The set from copyOfEnumSet is returned; unknown names give an empty set.
            Result = TAnyDevice.copyOfEnumSet(((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getCharacteristics());
        }else Result = EnumSet.noneOf(TCPUDevices.class);
        ij.Destroy();
        return Result;
    }

    @Override
    public String getDefaultName(String ResName) {
        StringBuffer Result = new StringBuffer();
        TInt4WijVar ij = new TInt4WijVar();
        // A name is found even without a device object; empty and unknown names give an empty
        // string.
        if(ResName.length()!=0&&search(ResName.toString(),ij))
        {
            Result.setLength(0);
            Result.append(FDevDefaults.a[ij.i].a[ij.j]);
        }
        else
            Result.setLength(0);
        ij.Destroy();
        return Result.toString();
    }

    @Override
    public BigInteger getControlAndAccess(String ResName, Set<TCPUDevices> Wanted, Set<TCPUDevices> Access) {
        TDevHierarchy tmpd = null;
        TInt4WijVar ij = new TInt4WijVar();
        // Access is filled with the read/write access of the device, and emptied when the name is
        // not found. A -1 address from the device is passed through unchanged, and an unknown name
        // also gives -1.
        Access.clear();
        if(searchDev(ResName.toString(),ij))
        {
            tmpd = (TDevHierarchy)FDevices.a[ij.i].a[ij.j];
            Set<TCPUDevices> rw = tmpd.getRWaccess(Wanted);
            if (rw != null)
                Access.addAll(rw);
            ij.Destroy();
            return tmpd.getDevAddress(Wanted);
        }else
        {
            ij.Destroy();
            return TCPUDev.UNDEFINED_REGISTER_ADDRESS;
        }
    }

    @Override
    public TStringList getDeviceRegisters(String ResName, boolean onlyVolatileRegs) {
        TStringList Result = null;
        TDevHierarchy tmpd = null;
        TInt4WijVar ij = new TInt4WijVar();
        // The list comes from the device's getDevRegisters; null for names without a device.
        if(searchDev(ResName.toString(),ij))
        {
            tmpd = (TDevHierarchy)FDevices.a[ij.i].a[ij.j];
            Result = tmpd.getDevRegisters();
        }else Result = null;
        ij.Destroy();
        return Result;
    }

    @Override
    public String getRegisterName(String ResName, Set<TCPUDevices> Wanted) {
        StringBuffer Result = new StringBuffer();
        TDevHierarchy tmpd = null;
        TInt4WijVar ij = new TInt4WijVar();
        // Pins in field 1 have no register name and give an empty string, as do unknown names.
        if(searchDev(ResName.toString(), ij)&&ij.i>1)
        {
            tmpd = (TDevHierarchy)FDevices.a[ij.i].a[ij.j];
            Result.setLength(0);
            Result.append(tmpd.getDevName(Wanted));
        }else Result.setLength(0);
        ij.Destroy();
        return Result.toString();
    }

    @Override
    public String getFather(String ResName, Set<TCPUDevices> Wanted) {
        StringBuffer Result = new StringBuffer();
        TDevHierarchy Tmpd = null;
        TInt4WijVar ij = new TInt4WijVar();
        if(searchDev(ResName.toString(),ij))
        {
            // Current name of the father that getSuchFather finds for Wanted, or an empty string.
            Tmpd =((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getSuchFather(Wanted);
            if(Tmpd==null) Result.setLength(0);
            else
            {
                Result.setLength(0);
                Result.append(FDevNames.a[Tmpd.ii].a[Tmpd.jj]);
            }
        }else Result.setLength(0);
        ij.Destroy();
        return Result.toString();
    }




@Override
public TStringList getFathers( final String ResName, final Set<TCPUDevices> Wanted )
{  int k = 0;
   int c = 0;
   TStringList Result = null;
   Result = new TStringList();
   TStringList Tmpr = new TStringList();
   TInt4WijVar ij = new TInt4WijVar();
   // getAllFathers writes index pairs as text, i then j; each pair becomes one current name, in
   // that order, and VAL's error code c is not checked.
   if ( searchDev(ResName.toString(),ij) )
   {
      ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getAllFathers(Wanted,Tmpr);
      // the list holds pairs of indexes: i, then j
      for (k=0;k<Tmpr.count();)
      {
         {
            SYSTEM_PLONGINT iBox = new SYSTEM_PLONGINT(ij.i);
            SYSTEM_PLONGINT cBox = new SYSTEM_PLONGINT(c);
            SYSTEM.VAL(new StringBuffer().append(Tmpr.get(k)),iBox,cBox);
            ij.i = iBox .val;
            c = cBox.val;
         };k++;
         {
            SYSTEM_PLONGINT jBox = new SYSTEM_PLONGINT(ij.j);
            SYSTEM_PLONGINT cBox2 = new SYSTEM_PLONGINT(c);
            SYSTEM.VAL(new StringBuffer().append(Tmpr.get(k)),jBox,cBox2);
            ij.j = jBox.val;
            c = cBox2.val;
         };k++;
         Result.add(FDevNames.a[ij.i].a[ij.j].toString());
      }
   }
   ij.Destroy();
   Tmpr.Destroy();
   return Result;
}


@Override
public String getCooperative( final String ResName, final Set<TCPUDevices> Wanted, final Set<TCPUDevices> NoWanted )
{  StringBuffer Result = new StringBuffer();
   TDevHierarchy Tmpd = null;
   TInt4WijVar ij = new TInt4WijVar();
   // Current name of the cooperative device from getSuchCoop, empty when there is none or the name
   // is unknown.
   if ( searchDev(ResName.toString(),ij) )
   {
      Tmpd = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getSuchCoop(Wanted,NoWanted);
      if ( Tmpd == null )
      {
         Result.setLength(0);
      }
      else
      {
         Result.setLength(0);
         Result.append(FDevNames.a[Tmpd.ii].a[Tmpd.jj]);
      }
   }
   else
   {
      Result.setLength(0);
   }
   ij.Destroy();
   return Result.toString();
}


@Override
public TStringList getCooperatives( final String ResName, final Set<TCPUDevices> Wanted, final Set<TCPUDevices> NoWanted )
{  TStringList Result = null;
   TInt4WijVar ij = new TInt4WijVar();
   if ( searchDev(ResName.toString(),ij) )
   {
      // The device names its cooperatives itself through FDevNames; an unknown name gives an empty
      // new list.
      Result = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getAllCoops(FDevNames,Wanted,NoWanted);
   }
   else
   {
      Result = new TStringList();
   }
   ij.Destroy();
   return Result;
}


@Override
public boolean isCooperative( final String ResName, final String CooperativeName, final Set<TCPUDevices> Wanted, final Set<TCPUDevices> NoWanted )
{  boolean Result = false;
   Result = false;

   TInt4WijVar ij = new TInt4WijVar();
   TInt4WijVar kl = new TInt4WijVar();

   // Both names need device objects; otherwise the answer is false.
   if ( searchDev(ResName.toString(),ij) && searchDev(CooperativeName.toString(),kl))
   {
     Result = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).isCoopEx((TDevHierarchy) FDevices.a[kl.i].a[kl.j],Wanted,NoWanted);
   }
   ij.Destroy();
   kl.Destroy();

   return Result;
}

@Override
public int getCooperativeIndex( final String ResName, final String CooperativeName )
{  int Result = 0;
   // -1 unless both names have device objects, in which case the device decides.
   Result = -1;

   TInt4WijVar ij = new TInt4WijVar();
   TInt4WijVar kl = new TInt4WijVar();

   if ( searchDev(ResName.toString(),ij) && searchDev(CooperativeName.toString(),kl))
   {
     Result = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getCooperativeIndexDev((TDevHierarchy) FDevices.a[kl.i].a[kl.j]);
   }
   ij.Destroy();
   kl.Destroy();

   return Result;
}

@Override
public TStringList getBlockedBy( final String ResName )
{
	int k = 0;
	TDepStructure tb = null;
	TStringList res = new TStringList();
	TInt4WijVar ij = new TInt4WijVar();
	// Collects, over both dependency lists, the partners of the named slot: when it is in a node's
	// upper group all lower names are added, otherwise when it is in the lower group all upper
	// names. A slot in several nodes may appear more than once; an empty or unknown name gives an
	// empty list.
	if  (( ResName.length() != 0 )
		&& search(ResName.toString(),ij) )
	{
		//Blocked, ye linearny zoznam, teda nepojde mi for;)
		tb = blocked;
		for (;;)
		{
			if ( tb == null )
				break;
			for (k=1;
				 !( k > tb.getUpperNum() )
				 && !((tb.getUppers().a[k].I == ij.i)&&(tb.getUppers().a[k].J == ij.j)) ;
				 k++)
			{
			}
			if ( k <= tb.getUpperNum() )
			{
				for (k=1;k<=tb.getLowerNum();k++)
				{
					res.add(FDevNames.a[tb.getLowers().a[k].I].a[tb.getLowers().a[k].J].toString());
				}
				tb = tb.Nxt;
			}
			else
			{
				for (k=1;
					 !( k > tb.getLowerNum() )
					 && !((tb.getLowers().a[k].I == ij.i)&&(tb.getLowers().a[k].J == ij.j)) ;
					 k++)
				{
				}
				if ( k <= tb.getLowerNum() )
				{
					for (k=1;k<=tb.getUpperNum();k++)
					{
						res.add(FDevNames.a[tb.getUppers().a[k].I].a[tb.getUppers().a[k].J].toString());
					}
					tb = tb.Nxt;
				}
				else
				{
					tb = tb.Nxt;
				}
			}
		}

		// The second list is walked in the same way.
		tb = blocked3;
		for (;;)
		{
			if ( tb == null )
				break;
			for (k=1;
				 !( k> tb.getUpperNum() )
				 && !((tb.getUppers().a[k].I == ij.i)&&(tb.getUppers().a[k].J == ij.j)) ;
				 k++)
			{
			}
			if ( k <= tb.getUpperNum() )
			{
				for (k=1;k<=tb.getLowerNum();k++)
				{
					res.add(FDevNames.a[tb.getLowers().a[k].I].a[tb.getLowers().a[k].J].toString());
				}
				tb = tb.Nxt;
			}
			else
			{
				for (k=1;
					 !( k>tb.getLowerNum() )
					 && !((tb.getLowers().a[k].I == ij.i)&&(tb.getLowers().a[k].J == ij.j)) ;
					 k++)
				{
				}
				if ( k <= tb.getLowerNum() )
				{
					for (k=1;k<=tb.getUpperNum();k++)
					{
						res.add(FDevNames.a[tb.getUppers().a[k].I].a[tb.getUppers().a[k].J].toString());
					}
					tb = tb.Nxt;
				}
				else
				{
					tb = tb.Nxt;
				}
			}
		}
	}
	ij.Destroy();
	return res;
}


@Override
public TPLimit getPriority( final String ResName, SYSTEM_PLONGINT Pocet )
{  TPLimit Result = null;
   TInterruptDevice tmpI = null;
   Result = null;
   Pocet.val = 0;
   TInt4WijVar ij = new TInt4WijVar();
   // Only interrupt devices outside field 1 have priorities; Pocet gets the level count, and a new
   // TPLimit built from the levels is returned when there are any.
   if ( searchDev(ResName.toString(),ij) && (ij.i>1) )
   {
      if ( FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_Interrupt) )
      {
         tmpI = (TInterruptDevice) FDevices.a[ij.i].a[ij.j];
         Pocet.val = tmpI.priorityNum;
         if ( Pocet.val == 0 )
         {
            Result = null;
         }
         else
         {
            Result = new TPLimit(tmpI.priorityLev);
         }
      }
   }
   ij.Destroy();
   return Result;
}


/**
 * Depth-first walk over the next prescalers of TmpP: every prescaler that feeds JoinPresc directly
 * is added once to ExtraSelectValues by current name. The walk stops at JoinPresc itself, and
 * names are compared ignoring case.
 */
public void getPreJoinPrescalers( final TPrescalerDevice TmpP, final String JoinPresc, TStringList ExtraSelectValues )
{  int i = 0;
   TPrescalerDevice TmpPP = null;
   StringBuffer PrscNam = new StringBuffer();
   DelphiSystem.Assert(TmpP != null,"TCpuModel.getPrescaler, TmpP <> nil");

   if ( SysUtils.SameText(FDevNames.a[TmpP.ii].a[TmpP.jj].toString(),JoinPresc.toString()) )  return;

   // direct search
   for (i=1;i<=TmpP.NextDevNum;i++)
   {
      if ( TmpP.NextDev.a[i] instanceof TPrescalerDevice )
      {
         TmpPP = (TPrescalerDevice) TmpP.NextDev.a[i];
         if (  SysUtils.SameText(FDevNames.a[TmpPP.ii].a[TmpPP.jj].toString(),JoinPresc.toString())  )
         {
            PrscNam.setLength(0);
            PrscNam.append(FDevNames.a[TmpP.ii].a[TmpP.jj]);
            if ( ExtraSelectValues.indexOf(PrscNam.toString())<0 )
            {
               ExtraSelectValues.add(PrscNam.toString());
            }
         }
      }
   }

   // recursive search in others
   for (i=1;i<=TmpP.NextDevNum;i++)
   {
      if ( TmpP.NextDev.a[i] instanceof TPrescalerDevice )
      {
         getPreJoinPrescalers((TPrescalerDevice) TmpP.NextDev.a[i],JoinPresc.toString(),ExtraSelectValues);
      }
   }
}


/**
 * Returns a new TPLimit built from the device's prescaler ranges, with their count in Pocet,
 * checking classes in this order: timer counter, A/D prescaler, serial by containsYesNo against
 * pin interrupt, simple timing device, prescaler, global priority. The first match wins; unknown
 * names give null and 0.
 */
@Override
public TPLimit getPrescaler( final String ResName, SYSTEM_PLONGINT Pocet , final String JoinPresc, TStringList ExtraSelectValues )
{  TPLimit Result = null;
   int ii = 0;
   TTimerDevice TmpT = null;
   TADModeDevice TmpAD = null;
   TPrescalerDevice TmpP = null;
   TSerialDevice TmpS = null;
   TSimpleTimingDevice TmpU = null;
   TStringList OwnersList = null;
   Pocet.val = 0;
   Result = null;
   TInt4WijVar ij = new TInt4WijVar();
   if ( searchDev(ResName.toString(),ij) )
   {
      if ( FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_TimerCounter) )
      {
         TmpT = (TTimerDevice) FDevices.a[ij.i].a[ij.j];
         Pocet.val = TmpT.PrescNum;
         Result = new TPLimit(TmpT.Presc);
      }
      else if ( FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_ADconverterPrescaler) )
      {
         TmpAD = (TADModeDevice) FDevices.a[ij.i].a[ij.j];
         Pocet.val = TmpAD.PrescNum;
         Result = new TPLimit(TmpAD.presc);
      }
      else if ( FDevices.a[ij.i].a[ij.j].containsYesNo(TAnyDevice.CPU_DEVICES_Serial, TAnyDevice.CPU_DEVICES_Pin_Interrupt) )
      {
         TmpS = (TSerialDevice) FDevices.a[ij.i].a[ij.j];
         Pocet.val = TmpS.PrescNum;
         Result = new TPLimit(TmpS.Presc);
      }
      else if ( FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice )
      {
         TmpU = (TSimpleTimingDevice) FDevices.a[ij.i].a[ij.j];
         Pocet.val = TmpU.PrescNum;
         Result = new TPLimit(TmpU.Presc);
      }
      else if ( FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_Prescaler) )
      {
         TmpP = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
         Pocet.val = TmpP.PrescNum;
         Result = new TPLimit(TmpP.Presc);

         // fill clock selector values only if none are set yet
         if ( ExtraSelectValues != null  &&  ExtraSelectValues.count()==0 )
         {
            // Join prescalers offer their owners, selector prescalers the prescalers leading into
            // JoinPresc from each next prescaler, and switches their children.
            if ( TmpP.contains(TAnyDevice.CPU_DEVICES_Join) )
            {
               //owners list as selector values
               OwnersList = TmpP.getOwners();
               ExtraSelectValues.addStrings(OwnersList);
               if ( OwnersList != null )  OwnersList.Destroy();
               ;
            }
            else if ( TmpP.contains(TAnyDevice.CPU_DEVICES_Select) )
            {
               // collect the prescalers leading to the join from the next prescalers
               for (ii=1;ii<=TmpP.NextDevNum;ii++)
                  if (TmpP.NextDev.a[ii] instanceof TPrescalerDevice)
                  {
                     getPreJoinPrescalers((TPrescalerDevice) TmpP.NextDev.a[ii], JoinPresc.toString() ,ExtraSelectValues);

                     // In debug mode a selector whose next device is the join itself is logged as
                     // unsupported.
                     if (  PEDebug.isFSLdebug()  )
                     if ( SysUtils.SameText(FDevNames.a[((TPrescalerDevice)TmpP.NextDev.a[ii]).ii].a[((TPrescalerDevice)TmpP.NextDev.a[ii]).jj].toString() ,JoinPresc.toString())  )
                     {
                        addError(PEtypes.TErrorType.errINTERNAL_LOG,new StringBuffer().append("{{INTERNAL}} ").append("Clock selector contains direct link to JOIN (this feature is not supported): ").append(FDevNames.a[TmpP.ii].a[TmpP.jj]).toString());
                     }
                  }
            }

            // switch: child devices (pairs of indexes) as selector values
            else if ( TmpP.contains(TAnyDevice.CPU_DEVICES_SWITCH) )
            {
               OwnersList = TmpP.getChildsDev(TAnyDevice.EMPTY_DEVICE);
               // getChildsDev returns index pairs as text, i then j; each pair becomes one device
               // name.
               while ( OwnersList.count()>1 )
               {
                  {ij.i = SysUtils.StrToInt(OwnersList.get(0));
                     ij.j = SysUtils.StrToInt(OwnersList.get(1));
                     ExtraSelectValues.add(getDevName(ij.i,ij.j));}
                  OwnersList.delete(0);
                  OwnersList.delete(0);
               }
               OwnersList.Destroy();
            }
         }

      }
      else if ( FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_PriorityGlobal) )
      {
         TmpP = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
         Pocet.val = TmpP.PrescNum;
         Result = new TPLimit(TmpP.Presc);
      }
   }
   ij.Destroy();
   return Result;

}


@Override
public boolean setPrescaler( final String ResName, final TCompPred comp, final long Presc )
{  boolean Result = false;
   int k = 0;
   Result = false;
   TInt4WijVar ij = new TInt4WijVar();

   // The search result is not tested: (0, 0) or a pin in field 1 counts as not found.
   search(ResName.toString(),ij);
   if ( (ij.i<2) || (ij.j==0) )
   {
      if ( comp != null )
      {
         comp.addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer().append("Device \"").append(ResName).append("\" not found.").toString());
      }
      ij.Destroy();
      return Result;
   }
   if ( !FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_Prescaler) )
   {
      if ( comp != null )
      {
         comp.addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer().append("Device \"").append(ResName).append("\" is not member of prescaler device class").toString());
      }
      ij.Destroy();
      return Result;
   }
   if ( FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_PrescalerSystem) )
   {
      if ( comp != null )
      {
         comp.addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer().append("Prescaler \"").append(ResName).append("\" is system one, cannot be set this way").toString());
      }
      ij.Destroy();
      return Result;
   }

   // we got correct prescaler device, let's set the value

   TPrescalerDevice TmpP = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];

   // possible prescaler value is within some of allowed ranges or auto=-1
   boolean Flag = true;
   // -1 asks for automatic selection; any other value must lie in one of the allowed ranges.
   // Example: ranges 1..8 and 16..16 accept 16 and reject 12, which only logs an error in debug
   // mode.
   if ( Presc != -1 )
   {
      for (k=1;k<=TmpP.PrescNum;k++)
         if ( ((Presc >= TmpP.Presc.a[k].From) && (Presc <= TmpP.Presc.a[k].Till)) )
         {
            Flag = false;
            break;
         }
   }
   else
   {
      Flag = false;
   }
   if (Flag)
   {
      // assigning not allowed value

      if (  PEDebug.isFSLdebug()  )
      if ( comp != null )
      {
         comp.addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer().append("{{INTERNAL}} ").append("Prescaler \"").append(ResName).append("\" cannot be set to value: ").append(String.valueOf(Presc)).toString());
      }

      ij.Destroy();
      return Result;
   }
   else
   {

      // setting the prescaler

      if ( Presc == -1 )
         TmpP.setFixedVal(0L);  // automatic
      else
      {
         // The fixed value is set; if the current PrescVal differs, it becomes 0, meaning
         // unassigned.
         TmpP.setFixedVal(Presc);
         if ( TmpP.PrescVal != Presc )
            TmpP.PrescVal = 0L;  // unassigned
      }
   }

   // yes, it was successfull
   ij.Destroy();
   return true;

}

// getting defaultname
public String getDfName( final String NAME )
{
	return getDefaultName(NAME.toString());
}


/**
 * Marks one group of node TB used on behalf of NAME: the upper group when NAME was in the lower
 * group (blockedLower true), the lower group otherwise. Devices that were already used also
 * recheck their owners.
 */
public void onAlloc_useDevice( final String NAME, final boolean blockedLower, final TDepStructure TB )
{
	int ii = 0;
	if ( blockedLower )
	{
		for (ii=1;ii<=TB.getUpperNum();ii++)
		{
			if ( ((TDevHierarchy) FDevices.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).usable() )
			{
				((TDevHierarchy) FDevices.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).useDevice(0,NAME.toString());
			}
			else
			{
				((TDevHierarchy) FDevices.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).useDevice(0,NAME.toString());
				((TDevHierarchy) FDevices.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).checkOwners(true);
			}
		}
	}
	else
	{
		for (ii=1;ii<=TB.getLowerNum();ii++)
		{
			if ( ((TDevHierarchy) FDevices.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).usable() )
			{
				((TDevHierarchy) FDevices.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).useDevice(0,NAME.toString());
			}
			else
			{
				((TDevHierarchy) FDevices.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).useDevice(0,NAME.toString());
				((TDevHierarchy) FDevices.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).checkOwners(true);
			}
		}
	}
}


public void onAlloc( final String NAME, final TInspItem Item )
{

	int ii = 0;
	TDepStructure TB = null;
	// No dependency lists or an allocation already in progress end the call; the guard is set here
	// and cleared in the finally block.
	if ( ( blocked == null ) && ( blocked3 == null ) )
		return;
	if ( FAllocUsed )
		return;           // guard against recursive allocation
	FAllocUsed = true;
	try
	{
		if ( blocked != null )
		{
			//Blocked, ye linearny zoznam, teda nepojde mi for;)
			TB = blocked;
			for (;;)
			{
				if ( TB == null )
					break;
				// For each node NAME is matched against the default names of the lower group
				// first, and of the upper group only when that fails, so a name in both groups
				// marks just the upper group.
				for (ii=1;
					 !( ii>TB.getLowerNum() )
					 && !(new String(FDevDefaults.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).contentEquals(NAME));
					 ii++)
				{
				}
				if ( ii > TB.getLowerNum() )
				{
					for (ii=1;
						 !( ii>TB.getUpperNum() )
						 && !(new String(FDevDefaults.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).contentEquals(NAME));
						 ii++)
					{
					}
					if ( ii <= TB.getUpperNum() )
					{
						onAlloc_useDevice(NAME.toString() ,false,TB);
					}
				}
				else
				{
					onAlloc_useDevice(NAME.toString() ,true,TB);
				}
				TB = TB.Nxt;
			}
		}

		// The second list is handled in the same way.
		if ( blocked3 != null )
		{
			TB = blocked3;
			for (;;)
			{
				if ( TB == null )
					break;
				for (ii=1;
					 !( ii>TB.getLowerNum() )
					 && !(new String(FDevDefaults.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).contentEquals(NAME));
					 ii++)
				{
				}
				if ( ii > TB.getLowerNum() )
				{
					for (ii=1;
						 !( ii>TB.getUpperNum() )
						 && !(new String(FDevDefaults.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).contentEquals(NAME));
						 ii++)
					{
					}
					if ( ii <= TB.getUpperNum() )
					{
						onAlloc_useDevice(NAME.toString() ,false,TB);
					}
				}
				else
				{
					onAlloc_useDevice(NAME.toString() ,true,TB);
				}
				TB = TB.Nxt;
			}
		}
	}
	finally
	{
		FAllocUsed = false;
	}
}


/**
 * Releases one use of every device in the opposite group of TB, and only after all releases
 * rechecks their owners, so each check sees the final state. It sets FAllocUsed, which makes
 * onAlloc and onDeAlloc return at once until onDeAlloc clears it after its walk.
 */
public void onDeAlloc_release( final boolean blockedLower, final TDepStructure TB )
{
	int ii = 0;
	FAllocUsed = true;
	if ( blockedLower )
	{
		for (ii=1;ii<=TB.getUpperNum();ii++)
		{
			((TDevHierarchy) FDevices.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).releaseDevice(0);
		}
		for (ii=1;ii<=TB.getUpperNum();ii++)
		{
			((TDevHierarchy) FDevices.a[TB.getUppers().a[ii].I].a[TB.getUppers().a[ii].J]).checkOwners(true);
		}
	}
	else
	{
		for (ii=1;ii<=TB.getLowerNum();ii++)
		{
			((TDevHierarchy) FDevices.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).releaseDevice(0);
		}
		for (ii=1;ii<=TB.getLowerNum();ii++)
		{
			((TDevHierarchy) FDevices.a[TB.getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).checkOwners(true);
		}
	}
}

	// releases every dependency in blocked and blocked3 that names NAME
	public void onDeAlloc(String NAME) {
		int ii = 0;
		TDepStructure TB = null;
		// Nodes are matched as in onAlloc: the lower group first, the upper group only when NAME
		// is not in the lower one.
		if ((blocked == null) && (blocked3 == null)) return;
		if (FAllocUsed) return;
		FAllocUsed = false;
		if (blocked != null) {
			TB = blocked;
			while (TB != null) {
				ii = 1;
				while ((ii <= TB.getLowerNum()) && ((!new String(FDevDefaults.a[TB.
					getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).contentEquals(NAME)))) {
					ii++;
				}
				if (ii > TB.getLowerNum()) {
					ii = 1;
					while ((ii <= TB.getUpperNum()) && (!(new String(FDevDefaults.a[TB.getUppers().a[ii].I].
						a[TB.getUppers().a[ii].J]).contentEquals(NAME)))) {
						ii++;
					}
					if (ii <= TB.getUpperNum()) onDeAlloc_release(false, TB);
				} else				onDeAlloc_release(true, TB);
				TB = TB.Nxt;
			}
		}

		if (blocked3 != null) {
			TB = blocked3;
			while (TB != null) {
				ii = 1;
				while ((ii <= TB.getLowerNum()) && ((!new String(FDevDefaults.a[TB.
					getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).contentEquals(NAME)))) {
					ii++;
				}
				if (ii > TB.getLowerNum()) {
					ii = 1;
					while ((ii <= TB.getUpperNum()) && (!(new String(FDevDefaults.a[TB.getUppers().a[ii].I].
						a[TB.getUppers().a[ii].J]).contentEquals(NAME)))) {
						ii++;
					}
					if (ii <= TB.getUpperNum()) onDeAlloc_release(false, TB);
				} else
					onDeAlloc_release(true, TB);
				TB = TB.Nxt;
			}
		}

		// Clears the guard that onDeAlloc_release set during the walk.
		FAllocUsed = false;
	}

	/**
	 * Maps names[0..ArraySize-1] to positions in ResultArray.a[1..ArraySize]. Unknown names become
	 * (0, 0), or, with MustExists, stop the loop with an exception naming the component type.
	 */
	public void searchIndexArray(CharSequence names[], TIndexArray ResultArray,
			  long ArraySize, boolean MustExists) {
		int i = 0;
		int ii = 0;
		int indx=1;
		TInt4WijVar ij = new TInt4WijVar();

		for (i = 0; i <= ArraySize - 1; i++) {
  		  ii = indx; 
		  ij.i = ResultArray.a[ii].I;
		  ij.j = ResultArray.a[ii].J;
		  if (search(names[i].toString(), ij)) { // can be located
		    ResultArray.a[ii].I = ij.i;
		    ResultArray.a[ii].J = ij.j;
		  } else {
		    // not found
		    if (MustExists) {
		      ResultArray.a[ii].I = ij.i;
		      ResultArray.a[ii].J = ij.j;
		      throw ExceptionDelphi.
		    	Create("Peripheral/Device not found: "+names[i]+" in "+ getCompType());
		    }
		    ResultArray.a[ii].I = 0;
		    ResultArray.a[ii].J = 0;
		  }
		  indx=indx+1;
		}
		ij.Destroy();
	}

	/**
	 * Linear scan for the first slot whose default name equals NAME; i and j stay 0 when none
	 * does. Unlike search it ignores renames and needs no index.
	 */
	public void getDefaultsIndex(String NAME, SYSTEM_PLONGINT i,
								  SYSTEM_PLONGINT j) {
		short ii = 0;
		int jj = 0;
		i.val = 0;
		j.val = 0;
		for (ii = 1; ii <= fields; ii++) {
			for (jj = 1; jj <= FLens.a[ii]; jj++) {
				if (new String(FDevDefaults.a[ii].a[jj]).contentEquals(NAME)) {
					i.val = ii;
					j.val = jj;
					return;
				}
			}
		}
	}

	/**
	 * Two constant clock requests are compatible unless both prescalers are at least 1 and differ,
	 * or both compare values are non-zero and differ. Example: prescalers 4 and 4 with compare
	 * values 0 and 10 are compatible; prescalers 4 and 8 are not.
	 */
	public boolean _checkConst(
		long prescA, long prescB, 
		long compA, long compB) {
		  if (   (((prescA >= 1) && (prescB >= 1) && 
                  (prescA != prescB))) ||
			  (((compA != 0) && (compB != 0) && 
				(compA != compB)))) {
			return false;
		  }
		  return true;
	}

	/**
	 * Lets device target take its clock from the timer output of source. Both must be peripherals
	 * outside field 1, source a compare or free-running channel and target a clock user; the
	 * request is recorded in source's parallel lists clockConsumers and clockDefs, and target is
	 * switched to external clocking.
	 */
	@Override
	public boolean setForeignClock(String target, String source, long Pr, long compVal) {
		boolean Result = false;
		TTimingDefinitions tmpTD = null;
		TSerialDevice tmpS = null;
		TSimpleTimingDevice tmpU = null;
		boolean isConst = false;
		TCCFDevice tmpCCF = null;
		TListEnumerator le1 = null;
		TListEnumerator le2 = null;

		Result = false;
		
		TInt4WijVar ij1 = new TInt4WijVar();
		TInt4WijVar ij2 = new TInt4WijVar();
		
		search(target.toString(), ij1);
		search(source.toString(), ij2);

		if ((ij1.i < 2) || (ij1.j == 0)) {
		  ij1.Destroy();
		  ij2.Destroy();
		  return Result; // target not an available peripheral
		}

		if ((ij2.i < 2) || (ij2.j == 0)) {
		  ij1.Destroy();
		  ij2.Destroy();
		  return Result; // source/device not an available peripheral
		}

		if (!(FDevices.a[ij2.i].a[ij2.j].contains(TAnyDevice.CPU_DEVICES_TimerCompare)) &&
		    !(FDevices.a[ij2.i].a[ij2.j].contains(TAnyDevice.CPU_DEVICES_TimerFree))) {
		  ij1.Destroy();
		  ij2.Destroy();
		  return Result; // source/device not capable of generating an output clock
		}

		if (!(FDevices.a[ij1.i].a[ij1.j].contains(TAnyDevice.CPU_DEVICES_TimerCompare)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].contains(TAnyDevice.CPU_DEVICES_TimerCapture)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].contains(TAnyDevice.CPU_DEVICES_Serial)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].contains(TAnyDevice.CPU_DEVICES_TimerFree)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].
			 contains(TAnyDevice.CPU_DEVICES_WatchdogControl)) &&
		    !((FDevices.a[ij1.i].a[ij1.j] instanceof TSimpleTimingDevice))) 
		{
		  ij1.Destroy();
		  ij2.Destroy();
		  return Result; // target not capable of using external clocks
		}

		// A positive prescaler or a non-zero compare value makes this a constant clock request,
		// stored with Kind 32768; otherwise Kind 16384 is stored.
		isConst = ((Pr > 0) || (compVal != 0));
		
		tmpCCF = (TCCFDevice)FDevices.a[ij2.i].a[ij2.j];

		if (tmpCCF.clockConsumers == null) {
			tmpCCF.clockConsumers = TObjectList.create();
		}
		if (tmpCCF.clockDefs == null) {
			tmpCCF.clockDefs = TObjectList.create();
		}

		// check compatibility with the constant clocks of the other consumers
		if (isConst) {
		  // A constant request must agree, through _checkConst, with every other consumer's
		  // constant definition; the target's own entry is skipped so it can be changed.
		  le1 = tmpCCF.clockConsumers.getEnumerator();
		  le2 = tmpCCF.clockDefs.getEnumerator();
		  while ((le1.moveNext()) && (le2.moveNext())) {
		    if ((TDevHierarchy)le1.getCurrent() == 
		       (TDevHierarchy)FDevices.a[ij1.i].a[ij1.j]) continue;
		    tmpTD = (TTimingDefinitions)le2.getCurrent();
		    if (tmpTD.Kind == 32768) {
		      if (!_checkConst(tmpTD.Prescaler,Pr, tmpTD.Presc[1], compVal)) {
		        ij1.Destroy();
		        ij2.Destroy();
		        return Result; // incompatible clock
		      }
		    }
		  }
		  le1 = null;
		  le2 = null;
		}
		
		// find the index of the target among the clock consumers
		int k=0;
		// k counts the entries before the target's; reaching the list length means the target is
		// new and gets an entry in both lists.
		le1 = tmpCCF.clockConsumers.getEnumerator();
		le2 = tmpCCF.clockDefs.getEnumerator();
		while ((le1.moveNext()) && (le2.moveNext())) {
		  if ((TDevHierarchy)le1.getCurrent() == 
				       (TDevHierarchy)FDevices.a[ij1.i].a[ij1.j]) break;
		  k=k+1;
		}
		
		if (k < tmpCCF.clockConsumers.count()) tmpTD = (TTimingDefinitions)le2.getCurrent();
		else {
		  tmpTD = new TTimingDefinitions();
		  tmpCCF.clockDefs.add(tmpTD);
		  tmpCCF.clockConsumers.add(FDevices.a[ij1.i].a[ij1.j]);
		}

		le1 = null;
		le2 = null;

		if (isConst) {
		  tmpTD.Kind = 32768;
		  tmpTD.Prescaler = Pr;
		  tmpTD.Presc[1] = compVal;
		} else {
		  tmpTD.Kind = 16384;
		}

		// The source's SubKind and constant values are rebuilt from all definitions: any constant
		// one sets SubKind 32768, and the last constant entry with a value sets constClockPresc or
		// constClockCom.
		tmpCCF.WantedTiming.SubKind = 16384;
		tmpCCF.constClockPresc = 0;
		tmpCCF.constClockCom = 0;

		le2 = tmpCCF.clockDefs.getEnumerator();
		while (le2.moveNext()) {
		  if (((TTimingDefinitions)le2.getCurrent()).Kind == 32768) {
		    tmpCCF.WantedTiming.SubKind = 32768;
		    if (((TTimingDefinitions)le2.getCurrent()).Prescaler > 0) {
		    	tmpCCF.constClockPresc = ((TTimingDefinitions)le2.getCurrent()).Prescaler;
		    }
		    if (((TTimingDefinitions)le2.getCurrent()).Presc[1] != 0) {
		    	tmpCCF.constClockCom = ((TTimingDefinitions)le2.getCurrent()).Presc[1];
		    }
		  }
		}

		le2 = null;

		// A source Kind of 1 becomes 65536, the Kind for which getActualTiming2 answers with the
		// constant clock values.
		if (tmpCCF.WantedTiming.Kind == 1) 
		  tmpCCF.WantedTiming.Kind = 65536;

		// Serial and simple timing targets must allow external clocking in their SubKind or the
		// call returns false; other targets switch to SubKind 8192 when allowed, and otherwise
		// only pass the clock on.
		if (FDevices.a[ij1.i].a[ij1.j].contains(TAnyDevice.CPU_DEVICES_Serial)) {
		  tmpS = (TSerialDevice)FDevices.a[ij1.i].a[ij1.j];
		  if ((tmpS.WantedTiming.SubKind & Devices.TIMING_KIND_DONT_CARE_useExternal) == 0) {
		    ij1.Destroy();
		    ij2.Destroy();
		    return Result; // not implementable
		  }
		  tmpS.WantedTiming.SubKind = 8192;
		} else if ((FDevices.a[ij1.i].a[ij1.j] instanceof TSimpleTimingDevice)) {
		  tmpU = (TSimpleTimingDevice)FDevices.a[ij1.i].a[ij1.j];
		  if ((tmpU.WantedTiming.SubKind & Devices.TIMING_KIND_DONT_CARE_useExternal) == 0) {
		    ij1.Destroy(); 
		    ij2.Destroy();
		    return Result; // not implementable
		  }
		  tmpU.WantedTiming.SubKind = 8192;
		} else {
		  tmpCCF = (TCCFDevice)FDevices.a[ij1.i].a[ij1.j];
		  if ((tmpCCF.WantedTiming.SubKind & Devices.TIMING_KIND_DONT_CARE_useExternal) != 0) {
		    tmpCCF.WantedTiming.SubKind = 8192;
		  } else {
		    tmpCCF.JustPassingClock = true;
		  }
		}

		ij1.Destroy();
		ij2.Destroy();
		return true;
	}

	/**
	 * Undoes setForeignClock for target and source after the same checks: the target's entry is
	 * removed from the source's lists, the source's constant state is rebuilt from the rest, empty
	 * lists are freed, and the target leaves external clocking.
	 */
	@Override
	public void releaseForeignClock(String target, String source) {
		TTimingDefinitions tmpTD = null;
		TSerialDevice tmpS = null;
		TSimpleTimingDevice tmpU = null;
		TCCFDevice tmpCCF = null;
		TListEnumerator le = null;

		TInt4WijVar ij1 = new TInt4WijVar();
		TInt4WijVar ij2 = new TInt4WijVar();
		
		search(target.toString(), ij1);
		search(source.toString(), ij2);

		if ((ij1.i < 2) || (ij1.j == 0)) {
		    ij1.Destroy();
		    ij2.Destroy();
		    return; // target not an available peripheral
		}

		if ((ij2.i < 2) || (ij2.j == 0)) {
		    ij1.Destroy();
		    ij2.Destroy();
		    return; // source/device not an available peripheral
		}

		if (!(FDevices.a[ij2.i].a[ij2.j].contains(TAnyDevice.CPU_DEVICES_TimerCompare)) &&
		    !(FDevices.a[ij2.i].a[ij2.j].contains(TAnyDevice.CPU_DEVICES_TimerFree))) {
		    ij1.Destroy();
		    ij2.Destroy();
		    return; // source/device not capable of generating an output clock
		}

		if (!(FDevices.a[ij1.i].a[ij1.j].contains(TAnyDevice.CPU_DEVICES_TimerCompare)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].contains(TAnyDevice.CPU_DEVICES_TimerCapture)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].contains(TAnyDevice.CPU_DEVICES_Serial)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].contains(TAnyDevice.CPU_DEVICES_TimerFree)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].
			  contains(TAnyDevice.CPU_DEVICES_WatchdogControl)) &&
		    !((FDevices.a[ij1.i].a[ij1.j] instanceof TSimpleTimingDevice))) {
		    ij1.Destroy();
		    ij2.Destroy();
			return; // target not capable of using external clocks
		}

		tmpCCF = (TCCFDevice)FDevices.a[ij2.i].a[ij2.j];

		// A missing consumer list frees any definitions, and a missing definition list frees the
		// consumers; either way nothing else changes.
		if (tmpCCF.clockConsumers == null) {
		  if (tmpCCF.clockDefs != null) {
			  le = tmpCCF.clockDefs.getEnumerator();
			  while (le.moveNext()) {
			    tmpTD = (TTimingDefinitions)le.getCurrent();
			    if (tmpTD != null) {
			      tmpTD.Destroy();
			    }
			  }
			  le = null;
			  if (tmpCCF.clockDefs != null) tmpCCF.clockDefs.Destroy();
			  tmpCCF.clockDefs = null;
		  }
		  ij1.Destroy();
		  ij2.Destroy();
		  return;
		}

		if (tmpCCF.clockDefs == null) {
		  if (tmpCCF.clockConsumers != null) tmpCCF.clockConsumers.Destroy();
		  tmpCCF.clockConsumers = null;
		  ij1.Destroy();
		  ij2.Destroy();
		  return;
		}

		// find the index of the target among the clock consumers
		int k=0;
		le = tmpCCF.clockConsumers.getEnumerator();
		while (le.moveNext()) {
		  if ((TDevHierarchy)le.getCurrent() == (TDevHierarchy)FDevices.a[ij1.i].a[ij1.j]) break;
		  k=k+1;
		}
		le = null;

		// check if the entry exists
		if (k >= tmpCCF.clockConsumers.count()) {
		  ij1.Destroy();
	  	  ij2.Destroy();
		  return;
		}

		// Both lists are indexed together, so the same position is removed from each.
		tmpCCF.clockConsumers.delete(k);
		tmpCCF.clockDefs.delete(k);

		tmpCCF.WantedTiming.SubKind = 16384;
		tmpCCF.constClockPresc = 0;
		tmpCCF.constClockCom = 0;
		
		// check remaining entries
		le = tmpCCF.clockDefs.getEnumerator();
		while (le.moveNext()) {
		  if (((TTimingDefinitions)le.getCurrent()).Kind == 32768) {
		    tmpCCF.WantedTiming.SubKind = 32768;
		    if (((TTimingDefinitions)le.getCurrent()).Prescaler != 0) {
		      tmpCCF.constClockPresc = ((TTimingDefinitions)le.getCurrent()).Prescaler;
		    }
		    if (((TTimingDefinitions)le.getCurrent()).Presc[1] != 0) {
		      tmpCCF.constClockCom = ((TTimingDefinitions)le.getCurrent()).Presc[1];
		    }
		  }
		}

		le = null;

		if (tmpCCF.clockConsumers.count() == 0) {
			SysUtils.DestroyNotNil(tmpCCF.clockConsumers);
			tmpCCF.clockConsumers = null;
		}

		if (tmpCCF.clockDefs.count() == 0) {
			le = tmpCCF.clockDefs.getEnumerator();
		    while (le.moveNext()) {
		      tmpTD = (TTimingDefinitions)le.getCurrent();
		      SysUtils.DestroyNotNil(tmpTD);
		      tmpTD = null;
		    }
		    le = null;
		    tmpCCF.clockDefs.Destroy();
		    tmpCCF.clockDefs = null;
		    SysUtils.DestroyNotNil(tmpCCF.clockConsumers);
		    tmpCCF.clockConsumers = null;
		}

		// check if this device is still 'JustPassingClock'
		if (tmpCCF.clockDefs == null) {
		  // With no definitions left, the source returns from Kind 65536 to 1 and to SubKind 1,
		  // and stops passing the clock on.
		  if (tmpCCF.WantedTiming.Kind == 65536)
			  tmpCCF.WantedTiming.Kind = 1;
		  tmpCCF.WantedTiming.SubKind = 1;
		  tmpCCF.JustPassingClock = false;
		}

		// The target returns to SubKind 1 if it was switched to 8192, or stops passing the clock
		// on.
		if (FDevices.a[ij1.i].a[ij1.j].contains(TAnyDevice.CPU_DEVICES_Serial)) {
			tmpS = (TSerialDevice)FDevices.a[ij1.i].a[ij1.j];
		  if ((tmpS.WantedTiming.SubKind == 8192)) {
			  tmpS.WantedTiming.SubKind = 1;
		  }
		} else if ((FDevices.a[ij1.i].a[ij1.j] instanceof TSimpleTimingDevice)) {
		  tmpU = (TSimpleTimingDevice)FDevices.a[ij1.i].a[ij1.j];
		  if ((tmpU.WantedTiming.SubKind == 8192)) {
			  tmpU.WantedTiming.SubKind = 1;
		  }
		} else { // Other peripherals
		  tmpCCF = (TCCFDevice)FDevices.a[ij1.i].a[ij1.j];
		  if ((tmpCCF.WantedTiming.SubKind & Devices.TIMING_KIND_DONT_CARE_useExternal) != 0) {
			  tmpCCF.WantedTiming.SubKind = 1;
		  } else {
			  tmpCCF.JustPassingClock = false;
		  }		
		}

		ij1.Destroy();
		ij2.Destroy();
	}
	
	
	/**
	 * Asks the system prescaler which timings device ResName could reach with Presc forced as its
	 * prescaler, within MinCount..MaxCount. Cls must name exactly one supported timing class that
	 * the device has (TimerCompare also fits a watchdog control), or be empty for a simple timing
	 * device; every other case returns null.
	 */
	@Override
	public TPBoundariesArray getTimingVariants(String ResName, 
											   long MinCount, 
											   long MaxCount, 
											   Set<TCPUDevices> Cls,
											   int Presc)
	{
		TPBoundariesArray Result;
		TCCFDevice tmpCCF;
		TTimerDevice TmpTmr;
		TSimpleTimingDevice tmpSimpleTimingDev;
		int backup;
		long pbackup;
		int WasKind;
		boolean log;
		double clock;
		boolean AnyDevConnected;
		TInt4WijVar ij;

		tmpCCF = null;
		TmpTmr = null;
		tmpSimpleTimingDev= null;
		backup = 0;
		pbackup = 0;
		WasKind = 0;
		AnyDevConnected = false;
		Result = null;

		AnyDevConnected = true;

		ij = new TInt4WijVar();
		if (!searchDev(ResName.toString(), ij)) 
		{
			// device not found
			ij.Destroy();
			return Result;
		};

		if (Cls.isEmpty()) 
		{
			if (!(FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice)) 
			{
				ij.Destroy();
				return Result;
			};

		} else
		
			if (!TAnyDevice.diff(Cls, TAnyDevice.CPU_DEVICES_TimerCompare_TimerCapture_TimerCounter_TimerFree_Serial_ADconverterPrescaler_PWM).isEmpty() ||
				TAnyDevice.intersect(Cls, TAnyDevice.CPU_DEVICES_TimerCompare_TimerCapture_TimerCounter_TimerFree_Serial_ADconverterPrescaler_PWM).isEmpty()) 
			{
				// device class holds unsupported classes or none of the supported ones
				ij.Destroy();
				return Result;
			};

		// log records that one class was seen; a second one makes the request ambiguous and
		// returns null.
		log = false;

		// at most one timing class may be requested
		if (Cls.contains(TCPUDevices.d_TimerCapture)) 
		{
			log = true;
		};

		if (Cls.contains(TCPUDevices.d_TimerCompare)) 
		{
			if (log) 
			{
				ij.Destroy();
				return Result;
			} else
				log = true;
		};
		if (Cls.contains(TCPUDevices.d_TimerCounter)) 
		{
			if (log) 
			{
				ij.Destroy();
				return Result;
			} else
				log = true;
		};
		if (Cls.contains(TCPUDevices.d_TimerFree)) 
		{
			if (log) 
			{
				ij.Destroy();
				return Result;
			} else
				log = true;
		};
		if (Cls.contains(TCPUDevices.d_PWM)) 
		{
			if (log) 
			{
				ij.Destroy();
				return Result;
			} else
				log = true;
		};
		if (Cls.contains(TCPUDevices.d_Serial)) 
		{
			if (log) 
			{
				ij.Destroy();
				return Result;
			} else
				log = true;
		};
		if (Cls.contains(TCPUDevices.d_ADconverterPrescaler)) 
		{
			if (log) 
			{
				ij.Destroy();
				return Result;
			} else
				log = true;
		};
		if (!log && !Cls.isEmpty()) 
		{
			ij.Destroy();
			return Result;
		};

		if (!FDevices.a[ij.i].a[ij.j].contains( Cls) && 
			    !(
							// .prescaler applies to watchdog timer also
					   Cls.contains(TCPUDevices.d_TimerCompare) && FDevices.a[ij.i].a[ij.j].contains( TAnyDevice.CPU_DEVICES_WatchdogControl)
				 )
						  ) 
		{
			ij.Destroy();
			return Result;
		};

		// Internal clock in MHz converted to Hz.
		clock = 1000 * 1000 * this.getInternalClock();// [Hz]
		if (FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice) 
		{
			tmpSimpleTimingDev = (TSimpleTimingDevice) FDevices.a[ij.i].a[ij.j];

			// The device's prescaler is replaced only for the query and restored right after it.
			pbackup = tmpSimpleTimingDev.WantedTiming.Prescaler;
			tmpSimpleTimingDev.WantedTiming.Prescaler = Presc;

			{
				SYSTEM_PBOOLEAN connectedRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
				Result = FSystemPresc.getTimingPossibilities(null, ij.i, ij.j, clock, 1, MinCount, MaxCount, connectedRef);
				AnyDevConnected = connectedRef.val;
			};

			tmpSimpleTimingDev.WantedTiming.Prescaler = pbackup;
		} else
		
			if (TAnyDevice.diff(Cls, TAnyDevice.CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_PWM).isEmpty()) 
			{

				// A compare, capture or free-running channel needs its timer father; its mode
				// 'active' is set from Cls (1 capture, 2 compare, 4 free or PWM, with Kind 4096
				// for PWM) together with the prescaler, and all three values are restored after
				// the query.
				tmpCCF = (TCCFDevice) FDevices.a[ij.i].a[ij.j];

				// find timer on Common bus, this timer will be used for
				// CCF prescaler value calculation
				TmpTmr = (TTimerDevice) tmpCCF.getSuchFather( TAnyDevice.CPU_DEVICES_TimerCounter);
				if (TmpTmr == null) 
				{
					ij.Destroy();
					return Result;
				};
				backup = tmpCCF.active;
				pbackup = tmpCCF.WantedTiming.Prescaler;
				WasKind = tmpCCF.WantedTiming.Kind;
				if (Cls.contains(TCPUDevices.d_TimerCapture)) 
				{
					tmpCCF.active = 1;
				} else 
					if (Cls.contains(TCPUDevices.d_TimerCompare)) 
					{
						tmpCCF.active = 2;
					} else 
						if (Cls.contains(TCPUDevices.d_TimerFree) || Cls.contains(TCPUDevices.d_PWM)) 
						{
							tmpCCF.active = 4;
							if (Cls.contains(TCPUDevices.d_PWM)) 
							{
								tmpCCF.WantedTiming.Kind = 4096;
							};
						};

				tmpCCF.WantedTiming.Prescaler = Presc;

				{
						SYSTEM_PBOOLEAN connectedRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
						Result = FSystemPresc.getTimingPossibilities(
																	 null, ij.i, 
																	 ij.j, clock, 1, 
																	 MinCount, 
																	 MaxCount, 
																	 connectedRef
						                            );
						AnyDevConnected = connectedRef.val;
				};

				tmpCCF.active = backup;
				tmpCCF.WantedTiming.Prescaler = pbackup;
				tmpCCF.WantedTiming.Kind = WasKind;

			} else
		
				if (TAnyDevice.diff(Cls, TAnyDevice.CPU_DEVICES_Serial_ADconverterPrescaler).isEmpty()) 
				{
					{
							// Serial and A/D prescaler devices are queried without temporary
							// changes.
							SYSTEM_PBOOLEAN connectedRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
							Result = FSystemPresc.getTimingPossibilities(
																		 null, ij.i, 
																		 ij.j, clock, 1, 
																		 MinCount, 
																		 MaxCount, 
																		 connectedRef
																	);
							AnyDevConnected = connectedRef.val;
					};

				} else

					if (TAnyDevice.diff(Cls, TAnyDevice.CPU_DEVICES_TimerCounter).isEmpty()) 
					{
						// A timer counter gets Presc as its prescaler for the query only.
						TmpTmr = (TTimerDevice) FDevices.a[ij.i].a[ij.j];
						pbackup = TmpTmr.WantedTiming.Prescaler;
						TmpTmr.WantedTiming.Prescaler = Presc;
					
						{
							SYSTEM_PBOOLEAN connectedRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
							Result = FSystemPresc.getTimingPossibilities(
																		 null, ij.i, ij.j, clock, 1, MinCount, MaxCount, connectedRef
																	);
							AnyDevConnected = connectedRef.val;
						};

						TmpTmr.WantedTiming.Prescaler = pbackup;
					};

		ij.Destroy();
		return Result;
	}


	// returns null if device can not provide timming
	@Override
	public TPBoundariesArray getTargetTimingVariants(String ResName, 
													 Set<TCPUDevices> Cls,
													 double Pres, 
													 long MinCount, 
													 long MaxCount
													)
	{
			TPBoundariesArray Result;
			TCCFDevice tmpCCF;
			TTimerDevice tmpT;
			int backup;
			long pbackup;
			boolean log;
			double clock;
			boolean AnyDevConnected;
			TInt4WijVar ij;
			
			tmpCCF = null;
			tmpT = null;
			backup = 0;
			pbackup = 0;
			AnyDevConnected = false;
			Result = null;

			// get position of the device
			ij = new TInt4WijVar();
			// Same class checks as getTimingVariants, but the device itself is asked, with the
			// prescaling Pres, instead of the system prescaler.
			if (!searchDev(ResName.toString(), ij)) 
			{
				ij.Destroy();
				return Result;
			};

			if (Cls.isEmpty()) 
			{
				if (!(FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice)) 
				{	// class not allocated and not simple timer class
					ij.Destroy();
					return Result;
				};

			} else 
					if (!TAnyDevice.diff(Cls, TAnyDevice.CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_Serial_ADconverterPrescaler_PWM).isEmpty() ||
						TAnyDevice.intersect(Cls, TAnyDevice.CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_Serial_ADconverterPrescaler_PWM).isEmpty()) 
					{	// class holds unsupported classes or none of the supported ones
						ij.Destroy();
						return Result;
					};

					log = false;

					// at most one timing class may be requested
					if (Cls.contains(TCPUDevices.d_TimerCapture)) 
					{
							log = true;
					};

					if (Cls.contains(TCPUDevices.d_TimerCompare)) 
					{
						if (log) 
						{
							ij.Destroy();
							return Result;
						} else
							log = true;
					};

					if (Cls.contains(TCPUDevices.d_TimerFree)) 
					{
							if (log) 
							{
								ij.Destroy();
								return Result;
							} else
								log = true;
					};
					if (Cls.contains(TCPUDevices.d_PWM)) 
					{
							if (log) 
							{
								ij.Destroy();
								return Result;
							} else
								log = true;
					};

					if (Cls.contains(TCPUDevices.d_Serial)) 
					{
							if (log) 
							{
								ij.Destroy();
								return Result;
							} else
								log = true;
					};
					if (Cls.contains(TCPUDevices.d_ADconverterPrescaler)) 
					{
							if (log) 
							{
								ij.Destroy();
								return Result;
							} else
								log = true;
					};

					if (!log && (!Cls.isEmpty())) 
					{
						ij.Destroy();
						return Result;
					};

					// check if allocated class is valid
					if (!FDevices.a[ij.i].a[ij.j].contains( Cls) && 
							!(
						   		// .prescaler applies to watchdog timer also
						   		Cls.contains(TCPUDevices.d_TimerCompare) && FDevices.a[ij.i].a[ij.j].contains( TAnyDevice.CPU_DEVICES_WatchdogControl)
						    )
					) 
					{
						ij.Destroy();
						return Result;
					};

					clock = 1000 * 1000 * this.getInternalClock();// [Hz]
					// For a channel the query runs with its mode set from Cls and its prescaler
					// forced to 0, both restored afterwards; a simple timing device is queried as
					// it is.
					if (!(FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice)) 
					{
							if (TAnyDevice.diff(Cls, TAnyDevice.CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_PWM).isEmpty()) 
							{
									tmpCCF = (TCCFDevice) FDevices.a[ij.i].a[ij.j];

									// find timer on Common bus, this timer will be used for
									// CCF prescaler value calculation
									tmpT = (TTimerDevice) tmpCCF.getSuchFather( TAnyDevice.CPU_DEVICES_TimerCounter);
									if (tmpT == null) 
									{
										ij.Destroy();
										return Result;
									};

									// backup settings, to replace them later
									backup = tmpCCF.active;
									pbackup = tmpCCF.WantedTiming.Prescaler;

									if (Cls.contains(TCPUDevices.d_TimerCapture)) 
									{
										tmpCCF.active = 1;
									} else 
											if (Cls.contains(TCPUDevices.d_TimerCompare)) 
											{
												tmpCCF.active = 2;
											} else 
													if (Cls.contains(TCPUDevices.d_TimerFree) || Cls.contains(TCPUDevices.d_PWM)) 
													{
														tmpCCF.active = 4;
													};

													// CCF has prescaler=0
													tmpCCF.WantedTiming.Prescaler = 0;

													{
															SYSTEM_PBOOLEAN connectedRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
															Result = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getTimingPossibilities(
										null, ij.i, ij.j, clock, Pres, MinCount, MaxCount, connectedRef);
															AnyDevConnected = connectedRef.val;
													};

													tmpCCF.active = backup;
													tmpCCF.WantedTiming.Prescaler = pbackup;

							} else 
							
								if (TAnyDevice.diff(Cls, TAnyDevice.CPU_DEVICES_Serial_ADconverterPrescaler).isEmpty()) 
								{
											{
													SYSTEM_PBOOLEAN connectedRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
													Result = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getTimingPossibilities(
											null, ij.i, ij.j, clock, Pres, MinCount, MaxCount, connectedRef);
													AnyDevConnected = connectedRef.val;
											};

								};
					} else 
					{
							{
									SYSTEM_PBOOLEAN connectedRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
									Result = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getTimingPossibilities(null, ij.i, ij.j, clock,
								Pres, MinCount, MaxCount, connectedRef);
									AnyDevConnected = connectedRef.val;
							};

					};

					ij.Destroy();
					return Result;
	}
	
	
	/**
	 * Validates Timing for device ResName and stores it as the device's wanted timing; Kind 1
	 * clears the requirement and skips the period checks. Errors about the request go to Itm,
	 * errors about the model to addError, and every failure returns false.
	 */
	@Override
	public boolean setTiming2(String ResName, TInspItem Itm, TTimingDefinitions Timing)
	{
			boolean Result;
			short k;
			TCCFDevice tmpCCF;
			TTimerDevice tmpT;
			TSerialDevice tmpS;
			TADModeDevice tmpAD;
			TSimpleTimingDevice tmpU;
			Set<TCPUDevices> cls = EnumSet.noneOf(TCPUDevices.class);
			int i;

			tmpCCF = null;
			tmpT = null;
			tmpS = null;
			tmpAD = null;
			tmpU = null;

			Result = false;

			// All 20 satisfaction flags are cleared before any check.
			for (i = 0; i <= 19; i++)
			{
				Timing.Satisfied[i] = false;
			}
			TInt4WijVar ij = new TInt4WijVar();

			if (!searchDev(ResName.toString(), ij))
			{
				addError(PEtypes.TErrorType.errINTERNAL, "Device \"" + ResName + "\" not found.");
				ij.Destroy();
				return Result;
			};

			// check if new timing is proper
			if (Timing.Kind != 1) 
			{
				// A real timing needs at least one period item, and with a non-zero MinCount none
				// of the items may be 0 ticks.
				if (Timing.NumItems == 0) 
				{
					Itm.setError_Externally("Device \"" + ResName + "\" does not specifies period");
					ij.Destroy();
					return Result;
				};
				if (Timing.MinCount != 0) 
				{
					for (k = 1; k <= Timing.NumItems; k++) {
						if (Timing.Items[k] == 0) 
						{
							Itm.setError_Externally("Device \"" + ResName + "\" attempts to use 0 ticks period");
							ij.Destroy();
							return Result;
						};
					};
				};
			};

			// check if kind of timing is met
			if ((Timing.Kind & 0x1fff) == 0) 
			{
				// A Kind with none of its low 13 bits set has no timing class and is rejected.
				addError(PEtypes.TErrorType.errINTERNAL, "Device \"" + ResName + "\" of improper device class");
				ij.Destroy();
				return Result;
			};

			// check if required resources exists in CPU
			switch (Timing.Kind) {
				// Each Kind maps to the device class it needs; kinds 1, 512 and 1024 need none,
				// and an unmapped Kind also keeps the empty set.
				case 1:
				case 512:
				case 1024:
				{
					cls = EnumSet.noneOf(TCPUDevices.class);
				}
				break;				
				case 2:
				{
					cls = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_TimerCounter);
				}
				break;
				case 4:
				{
					cls = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_TimerCapture);
				}
				break;				
				case 8:
				{
					cls = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_TimerCompare);
				}
				break;				
				case 16:
				{
					cls = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_TimerCompare);
				}
				break;				
				case 32:
				{
					cls = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_TimerFree);
				}
				break;				
				case 64:
				{
					cls = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_TimerFree);
				}
				break;				
				case 128:
				{
					cls = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_WatchdogControl);
				}
				break;				
				case 256:
				{
					cls = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_Serial_Visible);
				}
				break;				
				case 2048:
				{
					cls = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_ADconverterPrescaler_ADconverterControl);
				}
				break;				
				case 4096:
				{
					cls = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_PWM);
				}
				break;
				default:
					break;
			}

			if (!FDevices.a[ij.i].a[ij.j].contains( cls)) 
			{
				addError(PEtypes.TErrorType.errINTERNAL, "Device \"" + ResName + "\" does not contain required resources for timing calculations");
				ij.Destroy();
				return Result;
			};

			// check if resource is used
			if (Timing.Kind != 1 && ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).usable()) 
			{
				// Reached when a real timing is set on a device that is not allocated.
				addError(PEtypes.TErrorType.errINTERNAL, "Device \"" + ResName + "\" is not allocated, set timing is not possible");
				ij.Destroy();
				return Result;
			};

			// Simple timing devices, and only they, take the universal kinds; for each item the
			// low bound must not exceed it and the high bound must not fall below it.
			if ((Timing.Kind & Devices.TIMING_KIND_UNIVERSAL_LIST_UNIVERSAL_LIMITS) != 0 || (FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice)) 
			{
				if (!(FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice)) 
				{
					addError(PEtypes.TErrorType.errINTERNAL, "Device \"" + ResName + "\" is not of a proper class, timing not possible");
					ij.Destroy();
					return Result;
				};

				if (Timing.Kind != 1) 
				{
					for (k = 1; k <= Timing.NumItems; k++) {
						if (Timing.Low[k] > Timing.Items[k]) {
							Itm.setError_Externally("Device \"" + ResName + "\" has low time bound higher than time-slicing");
							ij.Destroy();
							return Result;
						};

						if (Timing.High[k] < Timing.Items[k]) {
							Itm.setError_Externally("Device \"" + ResName + "\" has high time bound lower than time-slicing");
							ij.Destroy();
							return Result;
						};
					};
				};

				tmpU = (TSimpleTimingDevice) FDevices.a[ij.i].a[ij.j];


				// backup original subkind setting, becasue this property is not to be modified
				Timing.SubKind = tmpU.WantedTiming.SubKind;

				// set wanted timming
				tmpU.WantedTiming.Assign(Timing);

			} else 
					if (!FDevices.a[ij.i].a[ij.j].contains( TAnyDevice.CPU_DEVICES_Serial_Visible)
							&& !FDevices.a[ij.i].a[ij.j].contains( TAnyDevice.CPU_DEVICES_ADconverterPrescaler_ADconverterControl)
							&& !FDevices.a[ij.i].a[ij.j].contains( TAnyDevice.CPU_DEVICES_TimerCounter)) 
					{
							// Channels get the same bound checks, need a timer father, and take
							// their mode from Kind: 0 for 1, 1 for capture Kind 4, 2 for 8, 16 and
							// 128, 4 for 32, 64 and 4096.
							if (Timing.Kind != 1) 
							{
									for (k = 1; k <= Timing.NumItems; k++) {
										if (Timing.Low[k] > Timing.Items[k]) {
											Itm.setError_Externally("Device \"" + ResName + "\" has low time bound higher than time-slicing");
											ij.Destroy();
											return Result;
										};

										if (Timing.High[k] < Timing.Items[k]) 
										{
											Itm.setError_Externally("Device \"" + ResName + "\" has high time bound lower than time-slicing");
											ij.Destroy();
											return Result;
										};
									};
							};

							// find timer on Common bus, this timer will be used for
							// CCF prescaler value calculation
							tmpCCF = (TCCFDevice) FDevices.a[ij.i].a[ij.j];
							tmpT = (TTimerDevice) tmpCCF.getSuchFather( TAnyDevice.CPU_DEVICES_TimerCounter);

							if (tmpT == null) 
							{
								Itm.setError_Externally("Device \"" + ResName + "\" is not proper device.");
								ij.Destroy();
								return Result;
							};

							// set the mode of CCF depending on device kind in compare mode:
							if (Timing.Kind == 1) 
							{
								tmpCCF.active = 0;
							} else 
									if (Timing.Kind == 4) 
									{
										tmpCCF.active = 1;
									} else 
											if ((Timing.Kind == 8) || (Timing.Kind == 128) || (Timing.Kind == 16)) 
											{
												tmpCCF.active = 2;
											} else 
													if ((Timing.Kind == 32) || (Timing.Kind == 64) || (Timing.Kind == 4096)) 
													{
														tmpCCF.active = 4;
													};

											// backup original subkind setting, becasue this property is not to be modified
											Timing.SubKind = tmpCCF.WantedTiming.SubKind;

											tmpCCF.WantedTiming.Assign(Timing);
					} else 
							if (FDevices.a[ij.i].a[ij.j].contains( TAnyDevice.CPU_DEVICES_ADconverterPrescaler_ADconverterControl)) 
							{
								tmpAD = (TADModeDevice) FDevices.a[ij.i].a[ij.j];

								tmpAD.WantedTiming.Assign(Timing);
							} else 
									if (FDevices.a[ij.i].a[ij.j].contains( TAnyDevice.CPU_DEVICES_Serial_Visible)) 
									{
										tmpS = (TSerialDevice) FDevices.a[ij.i].a[ij.j];

										// backup original subkind setting, becasue this property is not to be modified
										Timing.SubKind = tmpS.WantedTiming.SubKind;

										tmpS.WantedTiming.Assign(Timing);
									} else 
											if (FDevices.a[ij.i].a[ij.j].contains( TAnyDevice.CPU_DEVICES_TimerCounter)) 
											{
												tmpT = (TTimerDevice) FDevices.a[ij.i].a[ij.j];
												tmpT.WantedTiming.Assign(Timing);
											};

					// The timing item links the device back to Itm for error reports, and is
					// cleared when the timing is off or has no items.
					Result = true;

					if (Timing.NumItems > 0 && Timing.Kind != 1) 
					{
						((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).setTimingItem(Itm);
					} else 
					{
						((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).setTimingItem(null);
					};

					ij.Destroy();
					return Result;
	}

    /**
     * Computes the whole timing tree from the system prescaler and reports problems to the owning
     * components. It needs a fixed or low-clock system prescaler and a non-zero internal clock;
     * tryTiming returning 1 means timing errors to hand out, otherwise PWM periods and missing
     * clocks are checked. Returns true only when no problem was found.
     */
    @Override
    protected boolean buildTiming() {
        boolean                   Result;
        TStringList               Errs;
        int                       k = 0;
        int                       ownerIdx = 0;
        TInt4WijVar               ij = null;
        int                       i = 0;
        int                       j = 0;
        int                       hops = 0;
        long                      WasSysPrescVal;
        StringBuffer              s = new StringBuffer();
        StringBuffer              PWM_Compare = new StringBuffer();
        StringBuffer              bn = new StringBuffer();
        TInspItem                 ErrItem = null;
        TCompnt                   ErrBean = null;
        int                       x = 0;
        TStringList               PWMSharedCounters = null;
        TStringList               CCFs = null;
        TTimingDefinitions        td = null;
        TTimingDefinitions        t = null;
        int                       ownerIx = 0;
        int                       ownerJx = 0;
        boolean                   allE = false;
        boolean                   wasE = false;
        TStringList               Reasons = null;

        // -- on exit
        Result = false;

        if ((FSystemPresc == null) || !(FSystemPresc.isFixed() || FSystemPresc.LowClock)) {
            return Result; // we cannot deal with a variable prescaler
        }
        // Earlier timing state is cleared and the time path marked before the new attempt.
        FSystemPresc.clearTimingFunctionality(true);
        FSystemPresc.setTimePath(true);
        // A near-zero clock is reported as an owner error, except for the TestRegisters component
        // type, which returns quietly.
        if (getInternalClock() < 1.0e-9) {
            if ("TestRegisters".contentEquals(getCompType())) {
               return Result;
            }
            FPE_Sts_PrjNode.ErrAdapter.addOwnerError(PEtypes.errERROR_MASK, "Timing settings", "Invalid source clock" +
                    inCurSpeedModeNameInfo()
                +", no or invalid frequency");
            return Result;
        }
        // try to set the timing of the whole prescaler chain
        int Res = FSystemPresc.tryTiming(FSystemPresc, getInternalClock() * 1e6 , 1.0, 1.0);
        if (Res == 1) {
            // report the timing errors to the owning components
            Errs = new TStringList();
            ij = new TInt4WijVar();
            try {
                // Errs holds name=message pairs. Each message goes to the component owning the
                // device's timing item, else its owner item, else, for A/D prescalers, the owner
                // found by getOwner, and finally to this model.
                FSystemPresc.writeTimingErrors(FDevNames, Errs);
                for (k = 0; k < Errs.count(); k++) {
                    ErrBean = null;
                    if (Errs.get(k).length() != 0) {
                        if (search(Errs.getName(k), ij)) {
                            ErrItem = ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getTimingItem();
                        } else {
                            ErrItem = null;
                        }
                        if (ErrItem == null) {
                            SYSTEM_PLONGINT ownerIdxRef = new SYSTEM_PLONGINT(ownerIdx);
                            ErrItem = getResOwnerItem(Errs.getName(k), ownerIdxRef);
                            ownerIdx = ownerIdxRef.val;
                        }
                        if (ErrItem == null) {
                            // fall back to the owner of the device
                            if (getResAttr(Errs.getName(k)).contains(TCPUDevices.d_ADconverterPrescaler)) {
                                search(Errs.getName(k), ij);
                                SYSTEM_PLONGINT iRef = new SYSTEM_PLONGINT(i);
                                SYSTEM_PLONGINT jRef = new SYSTEM_PLONGINT(j);
                                SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(hops);
                                ErrItem = ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getOwner(true, iRef, jRef, hopsRef);
                                hops = hopsRef.val;
                                j = jRef.val;
                                i = iRef.val;
                            }
                            if (ErrItem == null) {
                                ErrBean = this;
                            }
                        }
                        if (ErrBean == null) {
                            ErrBean = Beans.getBeanFromItem(ErrItem);
                        }
                        if (ErrBean != null) {
                            ErrBean.addResError(PEtypes.TErrorType.errTIMING, // -- add error message to device
                                    Errs.getName(k),
                                    "Timing setting failed" + inCurSpeedModeNameInfo() + " - " + Errs.getValue(k),
                                    bn);
                        }
                    }
                }
                // If anything was reported the timing is disabled but the system prescaler value
                // kept; a clean run returns true.
                if (Errs.count() > 0) {
                    // disabling the timing must keep the prescaler value
                    WasSysPrescVal = FSystemPresc.PrescVal;
                    FSystemPresc.disableTiming();
                    FSystemPresc.PrescVal = WasSysPrescVal;
                } else {
                    Result = true;
                }
            } finally {
                if (Errs != null) {
                    Errs.Destroy();
                }
                ij.Destroy();
            }
        } else {
            // PWM channels that share a counter must use the same period: the first channel with
            // PWM timing (Kind 4096) is the reference, and each other PWM channel whose Presc[1]
            // or Ctr[1] differs is reported, with both timings disabled.
            PWMSharedCounters = getRes(TAnyDevice.CPU_DEVICES_TimerCounter_PWMshared, TAnyDevice.EMPTY_DEVICE, null);
            ij = new TInt4WijVar();
            t = new TTimingDefinitions();
            td = new TTimingDefinitions();
            try {
                allE = false;
                for (x =0; x < PWMSharedCounters.count(); x ++) {
                    search(PWMSharedCounters.get(x), ij);
                    if (ij.i < 2 || ij.i > fields
                            ||  ij.j == 0 || ij.j > FLens.a[ij.i]) {
                        break; // nothing to do if the counter is not in matrix
                    }
                    CCFs = getChilds(PWMSharedCounters.get(x), TAnyDevice.CPU_DEVICES_TimerCompare_PWM, TAnyDevice.EMPTY_DEVICE, null);
                    try {
                        wasE = false;
                        bn.setLength(0);
                        PWM_Compare.setLength(0);
                        ErrBean = null;

                        // find the first PWM channel of the counter
                        for (i =0; i < CCFs.count(); i ++) {
                            if (!getActualTiming2(CCFs.get(i), td)
                                    || (td.Kind != 4096)) {
                                continue;
                            }
                            if (search(CCFs.get(i), ij)) {
                                SYSTEM_PLONGINT ixRef = new SYSTEM_PLONGINT(ownerIx);
                                SYSTEM_PLONGINT jxRef = new SYSTEM_PLONGINT(ownerJx);
                                SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(hops);
                                ErrItem = ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getOwner(true, ixRef, jxRef, hopsRef);
                                hops = hopsRef.val;
                                ownerJx = jxRef.val;
                                ownerIx = ixRef.val;
                                if (ErrItem != null) {
                                    ErrBean = Beans.getBeanFromItem(ErrItem);
                                    if (ErrBean != null) {
                                        bn.setLength(0);
                                        bn.append(ErrBean.getCompName());
                                    }
                                }
                                PWM_Compare.setLength(0);
                                PWM_Compare.append(CCFs.get(i));
                                s.setLength(0);
                                s.append(PWM_Compare);
                            }
                            break;
                        }
                        if (PWM_Compare.length() != 0) {
                            if (CCFs != null) {
                                CCFs.Destroy();
                            }
                            i = 0;
                            // The channel list is fetched again for the comparison pass.
                            CCFs = getChilds(PWMSharedCounters.get(x), TAnyDevice.CPU_DEVICES_TimerCompare_PWM, TAnyDevice.EMPTY_DEVICE, null);
                            for ( ;i < CCFs.count(); i ++) {
                                if ((new String(PWM_Compare)).contentEquals(CCFs.get(i))) {
                                    continue;
                                }
                                if (!(getActualTiming2(CCFs.get(i), t)
                                        && (t.Kind == 4096)))
                                {
                                    continue;
                                }
                                if ((td.Presc[1] != t.Presc[1])
                                        || (td.Ctr[1] != t.Ctr[1])) // PerDiff
                                {
                                    wasE = true;
                                    if (ErrBean != null) {
                                        ErrBean.addResError(PEtypes.TErrorType.errTIMING, // -- add error message to device
                                                s.toString(),
                                                "Period must be same for all PWM channels of the counter " + PWMSharedCounters.get(x),
                                                bn);
                                                wasE = true;
                                        if (!search(PWM_Compare.toString(), ij)) {
                                            break;
                                        }
                                        ((TDevHierarchy)(FDevices.a[ij.i].a[ij.j])).disableTiming();
                                    }

                                    if (!search(CCFs.get(i), ij)) {
                                        break;
                                    }
                                    s.append(',');
                                    s.append(CCFs.get(i));
                                    SYSTEM_PLONGINT ixRef = new SYSTEM_PLONGINT(ownerIx);
                                    SYSTEM_PLONGINT jxRef = new SYSTEM_PLONGINT(ownerJx);
                                    SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(hops);
                                    ErrItem = ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getOwner(true, ixRef, jxRef, hopsRef);
                                    hops = hopsRef.val;
                                    ownerJx = jxRef.val;
                                    ownerIx = ixRef.val;
                                    if (ErrItem != null) {
                                        ErrBean = Beans.getBeanFromItem(ErrItem);
                                        if (ErrBean != null) {
                                            if (bn.length() != 0) {
                                                bn.append(", ");
                                                bn.append(ErrBean.getCompName());
                                            } else {
                                                bn.setLength(0);
                                                bn.append(ErrBean.getCompName());
                                            }
                                            ErrBean.addResError(PEtypes.TErrorType.errTIMING, // -- add error message to device
                                                    CCFs.get(i),
                                                    "Period must be same for all PWM channels of the counter " + PWMSharedCounters.get(x),
                                                    bn);
                                        }
                                    }
                                    ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).disableTiming();
                                    ErrBean = null;
                                }
                            }
                        }
                        // s lists the involved channels and bn their components for the project
                        // error message.
                        if (wasE) {        // -- Error Message
                            StringBuffer prefix = new StringBuffer("Following FDevices mutually block their timing settings: ");
                            prefix.append(s);
                            s.setLength(0);
                            s.append(prefix);
                            if (bn.length() != 0) {
                                s.append(" [in component(s): ");
                                s.append(bn);
                                s.append(']');
                            }
                            FPE_Sts_PrjNode.ErrAdapter
                                    .addOwnerError(PEtypes.errERROR_MASK, "Timing settings", s.toString() + inCurSpeedModeNameInfo());
                        }
                        if (wasE) {
                            allE = true;
                        }
                    } finally {
                        if (CCFs != null) {
                            CCFs.Destroy();
                        }
                    }
                }
            } finally {
                if (PWMSharedCounters != null) {
                        PWMSharedCounters.Destroy();
                }
                ij.Destroy();
                t.Destroy();
                td.Destroy();
            }
            // error message is displayed if there was an error at all
            if (allE) {
                // no timing at all
                FSystemPresc.disableTiming();
                return Result;
            }

            // report the devices whose timing has no clock
            Result = true;
            // A field is checked only when its first slot holds a device that is a timing device;
            // then each used device without OK timing status that wants a timing (Kind not 1) is
            // reported as having no clock, with the prescaler's disable reasons joined on one
            // line.
            for (i = 1; i <= fields; i ++) {
                // timing lets us deal only with non-null supported counters
                if ((FLens.a[i] > 0)
                        && (FDevices.a[i].a[1] != null)
                        && !((TDevHierarchy)FDevices.a[i].a[1]).doesNotContain(TAnyDevice.CPU_DEVICES_TIMING_DEVICE)) {
                    for (j = 1; j <= FLens.a[i]; j ++) {
                        if (((TDevHierarchy)FDevices.a[i].a[j]).usable()
                                || ((TDevHierarchy)FDevices.a[i].a[j]).timingStatusOK()) {
                            continue;
                        }
                        // if there's no timing attribute, the clock doesnt need to fail for timing purposes
                        if (((FDevices.a[i].a[j] instanceof TCCFDevice)
                                      && (((TCCFDevice)(FDevices.a[i].a[j])).WantedTiming.Kind != 1))
                                 || ((FDevices.a[i].a[j] instanceof TSerialDevice)
                                      && (((TSerialDevice)(FDevices.a[i].a[j])).WantedTiming.Kind != 1))
                                 || ((FDevices.a[i].a[j] instanceof TADModeDevice)
                                      && (((TADModeDevice)(FDevices.a[i].a[j])).WantedTiming.Kind != 1))
                                 || ((FDevices.a[i].a[j] instanceof TSimpleTimingDevice)
                                      && (((TSimpleTimingDevice)(FDevices.a[i].a[j])).WantedTiming.Kind != 1))) {
                            Result = false;
                            s.setLength(0);
                            s.append(getDevName(i, j));
                            Reasons = getDisabledClockReasons(s.toString());
                            if ((Reasons != null) && (Reasons.count() > 0)) {
                                StringBuffer reasonText = new StringBuffer();
                                reasonText.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_NO_CLOCK));
                                reasonText.append(s);
                                reasonText.append(" (");
                                reasonText.append(SysUtils.Trim(Utils_Text.stringReplaceAll(Reasons.getTextStr().toString(), "\r\n", " ")));
                                reasonText.append(')');
                                s.setLength(0);
                                s.append(reasonText);
                            } else {
                                StringBuffer noClockText = new StringBuffer();
                                noClockText.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_NO_CLOCK));
                                noClockText.append(s);
                                s.setLength(0);
                                s.append(noClockText);
                            }
                            if (Reasons != null) {
                                Reasons.Destroy();
                            }
                            bn.setLength(0);
                            SYSTEM_PLONGINT ixRef = new SYSTEM_PLONGINT(ownerIx);
                            SYSTEM_PLONGINT jxRef = new SYSTEM_PLONGINT(ownerJx);
                            SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(hops);
                            ErrItem = ((TDevHierarchy)FDevices.a[i].a[j]).getOwner(true, ixRef, jxRef, hopsRef);
                            hops = hopsRef.val;
                            ownerJx = jxRef.val;
                            ownerIx = ixRef.val;
                            if (ErrItem != null) {
                                ErrBean = Beans.getBeanFromItem(ErrItem);
                                if (ErrBean != null) {
                                    bn.setLength(0);
                                    bn.append(ErrBean.getCompName());
                                    ErrBean.addResError(PEtypes.TErrorType.errTIMING, // -- add error message to device
                                            getDevName(i, j),
                                            s.toString() + inCurSpeedModeNameInfo(),
                                            bn);
                                }
                            }
                        }
                    }
                }
            }
        }
        return Result;
    }

    @Override
    public boolean getActualTiming(String ResName, TPrescCompareOverTotal PrescCompareOverTotal) {
    // Retrieves the current timing settings of a given device
        boolean                     Result;
        TCCFDevice                  tmpC = null;
        TSerialDevice               tmpS = null;
        TPrescalerDevice            tmpP = null;
        TTimerDevice                tmpT = null;
        TSimpleTimingDevice         tmpU = null;
        TInt4WijVar                 ij = null;

        // -- Set default return value
        Result = false;

        ij = new TInt4WijVar();
        // -- find the device in the model
        if (!searchDev(ResName.toString(), ij)) {
            ij.Destroy();
            return Result;
        }
        // Only used devices with OK timing status report values. Prescalers report the selected
        // value, else the fixed value, else the value of a single one-value range, with the actual
        // clock as total; timers report PrescAct; channels under a timer add the overflow value
        // when OverClock is set.
        if (FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice) {
            tmpU = (TSimpleTimingDevice)(FDevices.a[ij.i].a[ij.j]);
            if ( !tmpU.usable() && tmpU.timingStatusOK() ) {
                PrescCompareOverTotal.Presc = tmpU.WantedTiming.Presc[1];
                PrescCompareOverTotal.Compare = SYSTEM.Round(tmpU.WantedTiming.Ctr[1]);
                PrescCompareOverTotal.Total = SYSTEM.Round(tmpU.WantedTiming.Total[1]);
                PrescCompareOverTotal.Over = 0;
                Result = true;
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_Serial)) {
        // -- Serial timing
            tmpS = (TSerialDevice)(FDevices.a[ij.i].a[ij.j]);
            if ( !tmpS.usable() && tmpS.timingStatusOK() ) {
                PrescCompareOverTotal.Presc = tmpS.WantedTiming.Presc[1];
                PrescCompareOverTotal.Compare = SYSTEM.Round(tmpS.WantedTiming.Ctr[1]);
                PrescCompareOverTotal.Total = SYSTEM.Round(tmpS.WantedTiming.Total[1]);
                PrescCompareOverTotal.Over = 0;
                Result = true;
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_Prescaler)) {
        // -- Prescaler
            tmpP = (TPrescalerDevice)(FDevices.a[ij.i].a[ij.j]);
            if (tmpP.PrescVal != 0) { // there is a prescaler value selected
                PrescCompareOverTotal.Presc = tmpP.PrescVal;
                PrescCompareOverTotal.Compare = 0;
                PrescCompareOverTotal.Total = SYSTEM.Round(tmpP.ActualClock);
                PrescCompareOverTotal.Over = 0;
                Result = true;
            } else if (tmpP.isFixed()) { // a fixed prescaler has a constant value
                PrescCompareOverTotal.Presc = tmpP.getFixedVal();
                PrescCompareOverTotal.Compare = 0;
                PrescCompareOverTotal.Total = SYSTEM.Round(tmpP.ActualClock);
                PrescCompareOverTotal.Over = 0;
                Result = true;
            } else if ((tmpP.PrescNum == 1)
                    && (tmpP.Presc.a[1].From == tmpP.Presc.a[1].Till)) {
                PrescCompareOverTotal.Presc = tmpP.Presc.a[1].From;
                PrescCompareOverTotal.Compare = 0;
                PrescCompareOverTotal.Total = SYSTEM.Round(tmpP.ActualClock);
                PrescCompareOverTotal.Over = 0;
                Result = true;
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_watchdog)) {
        // -- COP timing
            tmpT = (TTimerDevice)(FDevices.a[ij.i].a[ij.j]);
            if ( !tmpT.usable() && tmpT.timingStatusOK() ) {
                PrescCompareOverTotal.Presc = tmpT.PrescAct;
                PrescCompareOverTotal.Compare = 0;
                PrescCompareOverTotal.Total = 0;
                PrescCompareOverTotal.Over = 0;
                Result = true;
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_TimerCounter)) {
        // -- Timer counter
            tmpT = (TTimerDevice)(FDevices.a[ij.i].a[ij.j]);
            if ( !tmpT.usable() && (tmpT.PrescAct != 0) ) {
                PrescCompareOverTotal.Presc = tmpT.PrescAct;
                PrescCompareOverTotal.Compare = 0;
                PrescCompareOverTotal.Total = 0;
                PrescCompareOverTotal.Over = 0;
                Result = true;
            }
        } else {
            // -- devices belonging to a timer counter
            if (((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getSuchFather(TAnyDevice.CPU_DEVICES_TimerCounter) == null) {
                ij.Destroy();
                return Result;
            }
            tmpC = (TCCFDevice)(FDevices.a[ij.i].a[ij.j]);
            if ( !tmpC.usable() && tmpC.timingStatusOK() ) {
                PrescCompareOverTotal.Presc = tmpC.WantedTiming.Presc[1];
                PrescCompareOverTotal.Compare = SYSTEM.Round(tmpC.WantedTiming.Ctr[1]);
                PrescCompareOverTotal.Total = SYSTEM.Round(tmpC.WantedTiming.Total[1]);
                if (tmpC.WantedTiming.OverClock) {
                    PrescCompareOverTotal.Over = tmpC.WantedTiming.Over[1];
                } else {
                    PrescCompareOverTotal.Over =0;
                }
                Result = true;
            }
        }
        ij.Destroy();
        return Result;
    }

    /**
     * Fills Timing with the device's current timing and returns whether it holds; the checks run
     * in the order simple timing, serial, A/D, timer counter, prescaler, then channels under a
     * timer.
     */
    @Override
    public boolean getActualTiming2(String ResName, TTimingDefinitions Timing) {
        boolean Result = false;
        TCCFDevice tmpC = null;
        TSerialDevice tmpS = null;
        TADModeDevice tmpAD = null;
        TPrescalerDevice tmpP = null;
        TTimerDevice tmpT = null;
        TSimpleTimingDevice tmpU = null;
        int ChInd = 0;
        Result = false;
        TInt4WijVar ij = new TInt4WijVar();
        if (!searchDev(ResName.toString(), ij)) {
            ij.Destroy();
            return Result;
        }
        if (FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice) {
            tmpU = (TSimpleTimingDevice) FDevices.a[ij.i].a[ij.j];
            if (!tmpU.usable() && tmpU.timingStatusOK()) {
                Timing.Assign(tmpU.WantedTiming);
                Result = true;
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_Serial)) {
            tmpS = (TSerialDevice) FDevices.a[ij.i].a[ij.j];
            if (!tmpS.usable() && tmpS.timingStatusOK()) {
                Timing.Assign(tmpS.WantedTiming);
                Result = true;
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_ADconverterPrescaler)) {
            tmpAD = (TADModeDevice) FDevices.a[ij.i].a[ij.j];
            // An A/D device's timing is copied even when it does not hold.
            Timing.Assign(tmpAD.WantedTiming);
            if (!tmpAD.usable() && tmpAD.timingStatusOK()) {
                Result = true;
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_TimerCounter)) {
            tmpT = (TTimerDevice) FDevices.a[ij.i].a[ij.j];
            if (!tmpT.usable() && tmpT.PrescAct != 0L) {
                // A timer with a Kind other than 2 has no period of its own: it reports one item
                // with its PrescAct when any used capture, compare or free channel wants a timing.
                if (tmpT.WantedTiming.Kind != 2) {
                    // timing is taken from the timer's capture, compare and free channels
                    Result = false;
                    for (ChInd = tmpT.capDevNum; ChInd >= 1; ChInd--) {
                        tmpC = (TCCFDevice) tmpT.capDev.a[ChInd];
                        if (!tmpC.usable() && tmpC.WantedTiming.Kind != 1) {
                            Timing.NumItems = 1;
                            Timing.Presc[1] = tmpT.PrescAct;
                            Result = true;
                        }
                    }
                    for (ChInd = tmpT.ComDevNum; ChInd >= 1; ChInd--) {
                        tmpC = (TCCFDevice) tmpT.ComDev.a[ChInd];
                        if (!tmpC.usable() && tmpC.WantedTiming.Kind != 1) {
                            Timing.NumItems = 1;
                            Timing.Presc[1] = tmpT.PrescAct;
                            Result = true;
                        }
                    }
                    for (ChInd = tmpT.freeDevNum; ChInd >= 1; ChInd--) {
                        tmpC = (TCCFDevice) tmpT.freeDev.a[ChInd];
                        if (!tmpC.usable() && tmpC.WantedTiming.Kind != 1) {
                            Timing.NumItems = 1;
                            Timing.Presc[1] = tmpT.PrescAct;
                            Result = true;
                        }
                    }
                } else if (tmpT.timingStatusOK()) {
                    Timing.Assign(tmpT.WantedTiming);
                    Result = true;
                }
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_Prescaler)) {
            tmpP = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
            Timing.NumItems = 1;
            if (tmpP.isFixed()) {
                Timing.Presc[1] = tmpP.getFixedVal();
            } else {
                Timing.Presc[1] = tmpP.PrescVal;
            }
            Timing.Total[1] = tmpP.ActualClock;
            // For d_X prescalers OverClock is false when the current speed mode is marked enabled
            // and true otherwise; Over[1] carries MinOutputClock in every case.
            if (tmpP.contains(TAnyDevice.CPU_DEVICES_X)) {
                if ("#@enabled@#".contentEquals(tmpP.ZeroMinOutputClockReason[FPE_Sts_PrjNode.SpeedMode.ordinal()])) {
                    Timing.OverClock = false;
                    Timing.Over[1] = tmpP.MinOutputClock;
                } else {
                    Timing.OverClock = true;
                    Timing.Over[1] = tmpP.MinOutputClock;
                }
            } else {
                Timing.OverClock = false;
                Timing.Over[1] = tmpP.MinOutputClock;
            }
            Result = true;
        } else {
            if (((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getSuchFather(TAnyDevice.CPU_DEVICES_TimerCounter) == null) {
                ij.Destroy();
                return Result;
            }
            tmpC = (TCCFDevice) FDevices.a[ij.i].a[ij.j];
            if (!tmpC.usable()) {
                // Kind 65536 marks a channel running as a constant foreign clock, whose prescaler
                // and compare values were set by setForeignClock.
                if (tmpC.WantedTiming.Kind == 65536) {
                    Timing.NumItems = 1;
                    Timing.Presc[1] = tmpC.constClockPresc;
                    Timing.Ctr[1] = tmpC.constClockCom;
                    Timing.CompVal[1] = SYSTEM.Trunc(Timing.Ctr[1]);
                    Result = true;
                } else if (tmpC.WantedTiming.Kind != 1 && tmpC.timingStatusOK()) {
                    Timing.Assign(tmpC.WantedTiming);
                    Result = true;
                }
            }
        }
        ij.Destroy();
        return Result;
    }

    /**
     * Total prescaling from the device up the prescaler chain. A non-prescaler starts with its own
     * actual prescaler (1 if none) and moves up PreDev to the nearest prescaler, returning at once
     * if there is none. Each prescaler multiplies in its getPrescFuncVal until one reports itself
     * fixed; a Join continues at its owner prescaler, and a missing owner or a non-prescaler in
     * the chain gives 0. Example: device 4, then values 2 and 8 with the second fixed, give 64.
     * IsClockSource is filled only when ResName itself is a prescaler.
     */
    @Override
    public double getTotalPrescTiming(String ResName, SYSTEM_PBOOLEAN IsClockSource) {
        double Result = 0.0;
        boolean IsFixed = false;
        TPrescCompareOverTotal PrescCompareOverTotal = null;
        double tmpPF = 0.0;
        IsClockSource.val = false;
        Result = 0.0;
        TInt4WijVar ij = new TInt4WijVar();
        if (!searchDev(ResName.toString(), ij)) {
            ij.Destroy();
            return Result;
        }
        Result = 1.0;
        TCPUDev Dev = FDevices.a[ij.i].a[ij.j];
        l1: {
            if (!(Dev instanceof TPrescalerDevice)) {
                PrescCompareOverTotal = new TPrescCompareOverTotal();
                if (getActualTiming(ResName.toString(), PrescCompareOverTotal)) {
                    Result = PrescCompareOverTotal.Presc;
                }
                PrescCompareOverTotal.Destroy();
                // find the nearest prescaler above the device
                do {
                    if (Dev instanceof TPrescalerDevice) {
                        break l1;
                    }
                    Dev = ((TDevHierarchy) Dev).PreDev;
                } while (Dev != null);
                ij.Destroy();
                return Result;
            }
            ((TPrescalerDevice) Dev).getPrescFuncVal(getInternalClock() * 1E06, IsClockSource);
        }
        // multiply the prescaler values along the chain up to a fixed one
        while (Dev != null) {
            if (!(Dev instanceof TPrescalerDevice)) {
                Result = 0.0;
                break;
            }
            SYSTEM_PBOOLEAN isFixedRef = new SYSTEM_PBOOLEAN(IsFixed);
            tmpPF = ((TPrescalerDevice) Dev).getPrescFuncVal(getInternalClock() * 1E06, isFixedRef);
            IsFixed = isFixedRef.val;
            Result *= tmpPF;
            if (IsFixed) {
                break;
            }
            if (!Dev.contains(TAnyDevice.CPU_DEVICES_Join)) {
                Dev = ((TPrescalerDevice) Dev).PreDev;
                continue;
            }
            Dev = ((TPrescalerDevice) Dev).getOwnerPrescaler();
            if (Dev == null) {
                Result = 0.0;
                break;
            }
        }
        ij.Destroy();
        return Result;
    }

    /**
     * Text for a prescaler's setting: the fixed value; else, for a selected value, the chosen
     * source name (Join owner, Join_Select or switch selection) or the value; else the only value
     * of a single one-value range not on a Join or switch, e.g. '4' for 4..4. 'undef' in every
     * other case, including unknown names and non-prescalers.
     */
    @Override
    public String getPrescalerTiming(String PrscName) {
        StringBuffer Result = new StringBuffer();
        Result.setLength(0);
        Result.append("undef");
        TInt4WijVar ij = new TInt4WijVar();
        if (!searchDev(PrscName.toString(), ij)) {
            ij.Destroy();
            return Result.toString();
        }
        if (!FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_Prescaler)) {
            ij.Destroy();
            return Result.toString();
        }
        TPrescalerDevice TmpP = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
        if (TmpP.isFixed()) {
            Result.setLength(0);
            Result.append(String.valueOf(TmpP.getFixedVal()));
        } else if (TmpP.PrescVal != 0L) {
            if (TmpP.contains(TAnyDevice.CPU_DEVICES_Join) && TmpP.getOwnerPrescaler() != null) {
                Result.setLength(0);
                Result.append(FDevNames.a[TmpP.getOwnerPrescaler().ii].a[TmpP.getOwnerPrescaler().jj]);
            } else if (TmpP.contains(TAnyDevice.CPU_DEVICES_Join_Select) && TmpP.WhichAllow != null) {
                Result.setLength(0);
                Result.append(FDevNames.a[TmpP.WhichAllow.ii].a[TmpP.WhichAllow.jj]);
            } else if (TmpP.contains(TAnyDevice.CPU_DEVICES_SWITCH) && TmpP.WhichAllow != null) {
                Result.setLength(0);
                Result.append(FDevNames.a[TmpP.WhichAllow.ii].a[TmpP.WhichAllow.jj]);
            } else {
                Result.setLength(0);
                Result.append(String.valueOf(TmpP.PrescVal));
            }
        } else if (TmpP.PrescNum == 1 && TmpP.Presc.a[1].From == TmpP.Presc.a[1].Till
                && !TmpP.contains(TAnyDevice.CPU_DEVICES_Join) && !TmpP.contains(TAnyDevice.CPU_DEVICES_SWITCH)) {
            Result.setLength(0);
            Result.append(String.valueOf(TmpP.Presc.a[1].From));
        }
        ij.Destroy();
        return Result.toString();
    }

    /**
     * Like getPrescalerTiming without the fixed-value and switch cases, and also reports whether
     * any recursive child of the prescaler has a timing item with OK status.
     */
    @Override
    public String getPrescalerTimingAndTimerAllocated(String PrscName, SYSTEM_PBOOLEAN IsNextDeviceTimerAllocated) {
        StringBuffer Result = new StringBuffer();
        Result.setLength(0);
        Result.append("undef");
        TInt4WijVar ij = new TInt4WijVar();
        if (!searchDev(PrscName.toString(), ij)) {
            ij.Destroy();
            return Result.toString();
        }
        if (!FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_Prescaler)) {
            ij.Destroy();
            return Result.toString();
        }
        TPrescalerDevice TmpPr = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
        if (TmpPr.PrescVal != 0L) {
            if (TmpPr.contains(TAnyDevice.CPU_DEVICES_Join) && TmpPr.getOwnerPrescaler() != null) {
                Result.setLength(0);
                Result.append(FDevNames.a[TmpPr.getOwnerPrescaler().ii].a[TmpPr.getOwnerPrescaler().jj]);
            } else if (TmpPr.contains(TAnyDevice.CPU_DEVICES_Join_Select) && TmpPr.WhichAllow != null) {
                Result.setLength(0);
                Result.append(FDevNames.a[TmpPr.WhichAllow.ii].a[TmpPr.WhichAllow.jj]);
            } else {
                Result.setLength(0);
                Result.append(String.valueOf(TmpPr.PrescVal));
            }
        } else if (TmpPr.PrescNum == 1 && TmpPr.Presc.a[1].From == TmpPr.Presc.a[1].Till
                && !TmpPr.contains(TAnyDevice.CPU_DEVICES_Join)) {
            Result.setLength(0);
            Result.append(String.valueOf(TmpPr.Presc.a[1].From));
        }
        IsNextDeviceTimerAllocated.val = false;
        // the children list holds the device indices as alternating i and j entries
        TStringList Children = TmpPr.getChildrenRecursive(TAnyDevice.EMPTY_DEVICE);
        TStringsEnumerator le = null;
        l1: {
            try {
                le = Children.getEnumerator();
                // Pairs are read until a device with a timing item and OK status is found, which
                // sets the flag, or the list runs out; the finally block frees the list either
                // way.
                do {
                    if (!le.moveNext()) {
                        break l1;
                    }
                    ij.i = SysUtils.StrToInt(le.getCurrent().toString());
                    if (!le.moveNext()) {
                        break l1;
                    }
                    ij.j = SysUtils.StrToInt(le.getCurrent().toString());
                } while (!(FDevices.a[ij.i].a[ij.j] instanceof TDevHierarchy)
                        || ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getTimingItem() == null
                        || !((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).timingStatusOK());
                IsNextDeviceTimerAllocated.val = true;
                return Result.toString();
            } finally {
                if (Children != null) {
                    Children.Destroy();
                }
                ij.Destroy();
            }
        }
        return Result.toString();
    }

    @Override
    public void setFixedPrescClock(String PrescName, double FreqMHz) {
        TInt4WijVar ij = new TInt4WijVar();
        if (!searchDev(PrescName.toString(), ij)) {
            ij.Destroy();
            throw ExceptionDelphi.Create(new StringBuffer("Prescaler not found in CPUDB: ").append(PrescName).toString());
        }
        TPrescalerDevice TmpP = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
        // Only a prescaler whose class set equals CPU_DEVICES_Prescaler_X takes the frequency,
        // converted from MHz to whole Hz, e.g. 12.5 to 12500000; other prescalers and unknown
        // names throw.
        if (TAnyDevice.CPU_DEVICES_Prescaler_X.equals(TmpP.Desc)) {
            TmpP.MinOutputClock = SYSTEM.Round(FreqMHz * 1E06);
            ij.Destroy();
            return;
        }
        ij.Destroy();
        throw ExceptionDelphi.Create("Invalid prescaler features");
    }

    /**
     * Copies renames from another processor model: for each slot, the other model's active name
     * for the same default name, when non-empty, becomes this slot's name, and its hint is taken
     * over through setResHint under the new name. An unloaded model is left alone.
     */
    public void renameAs(TCpu cpu) {
        short i = 0;
        int j = 0;
        StringBuffer s = new StringBuffer();
        if (!IsCPUmodelInited) {
            return;
        }
        for (i = 1; i <= fields; i++) {
            for (j = 1; j <= FLens.a[i]; j++) {
                s.setLength(0);
                s.append(cpu.getActiveFromDefault(FDevDefaults.a[i].a[j].toString()));
                if (s.length() != 0) {
                    FDevNames.a[i].a[j].setLength(0);
                    FDevNames.a[i].a[j].append(s);
                    setResHint(s.toString(), cpu.getResHint(s.toString()));
                }
            }
        }
    }

    @Override
    public String getActiveFromDefault(String nameDef) {
        StringBuffer Result = new StringBuffer();
        short i = 0;
        int j = 0;
        TInt4WijVar ij = new TInt4WijVar();
        // A name that already belongs to a device is returned unchanged. Otherwise the slot with
        // that default name is searched, skipping fields registered in assoc for the interrupt or
        // register classes, and its current name returned; empty when none matches.
        boolean Exists = searchDev(nameDef.toString(), ij);
        ij.Destroy();
        if (Exists) {
            Result.setLength(0);
            Result.append(nameDef);
        } else {
            Result.setLength(0);
            if (IsCPUmodelInited) {
                for (i = 1; i <= fields; i++) {
                    if (!isAssoc(i, TAnyDevice.CPU_DEVICES_Interrupt) && !isAssoc(i, TAnyDevice.CPU_DEVICES_RegisterDevice)) {
                        for (j = 1; j <= FLens.a[i]; j++) {
                            if (new String(FDevDefaults.a[i].a[j]).contentEquals(nameDef)) {
                                Result.setLength(0);
                                Result.append(FDevNames.a[i].a[j]);
                                return Result.toString();
                            }
                        }
                    }
                }
            }
        }
        return Result.toString();
    }

    @Override
    public TStringList getVolatileRegisters() {
        TStringList Result = null;
        int i = 0;
        int j = 0;
        TControlRegDevice TmpCR = null;
        Result = new TStringList();
        // Sorted with duplicates ignored; each entry pairs a control register's name with its
        // device. Empty for an unloaded model or when FRegisters is 0.
        Result.setSorted(true);
        Result.duplicates = Classes.TDuplicates.dupIgnore;
        if (IsCPUmodelInited && FRegisters != 0) {
            i = FRegisters;
            for (j = 1; j <= FLens.a[i]; j++) {
                TmpCR = (TControlRegDevice) FDevices.a[i].a[j];
                DelphiSystem.Assert(TmpCR != null, "TCpuModel.getVolatileRegisters, TmpCR <> nil");
                Result.addObject(TmpCR.getRegisterName(), TmpCR);
            }
            return Result;
        }
        return Result;
    }

    @Override
    public TStringList getSpecialRegisters(String ResName) {
        TStringList Result = null;
        int i = 0;
        int j = 0;
        int k = 0;
        TDevHierarchy sd = null;
        long Addr = 0L;
        Result = new TStringList();
        // Each entry reads name(role)=address; an unloaded model returns an empty list.
        if (!IsCPUmodelInited) {
            return Result;
        }
        TInt4WijVar ij = new TInt4WijVar();
        // "*" lists the special registers of all devices
        if ("*".contentEquals(ResName)) {
            for (i = 1; i <= fields; i++) {
                for (j = 1; j <= FLens.a[i]; j++) {
                    sd = (TDevHierarchy) FDevices.a[i].a[j];
                    if (sd != null) {
                        for (k = 1; k <= sd.SpecNum; k++) {
                            Addr = sd.Spec.a[k].SpecRegister;
                            Result.add(new StringBuffer().append(sd.Spec.a[k].SpecName).append('(')
                                    .append(sd.Spec.a[k].Role).append(")=").append(String.valueOf(Addr)).toString());
                        }
                    }
                }
            }
        } else if (searchDev(ResName.toString(), ij)) {
            sd = (TDevHierarchy) FDevices.a[ij.i].a[ij.j];
            for (i = 1; i <= sd.SpecNum; i++) {
                Addr = sd.Spec.a[i].SpecRegister;
                Result.add(new StringBuffer().append(sd.Spec.a[i].SpecName).append('(').append(sd.Spec.a[i].Role)
                        .append(")=").append(String.valueOf(Addr)).toString());
            }
        }
        ij.Destroy();
        return Result;
    }

    public TStringList getSpecialRegistersValidity(String ResName) {
        TStringList Result = null;
        int i = 0;
        TDevHierarchy sd = null;
        long Addr = 0L;
        Result = new TStringList();
        TInt4WijVar ij = new TInt4WijVar();
        // Same entries for one device, each followed by ':' and its validity mask.
        if (searchDev(ResName.toString(), ij)) {
            sd = (TDevHierarchy) FDevices.a[ij.i].a[ij.j];
            for (i = 1; i <= sd.SpecNum; i++) {
                Addr = sd.Spec.a[i].SpecRegister;
                Result.add(new StringBuffer().append(sd.Spec.a[i].SpecName).append('(').append(sd.Spec.a[i].Role)
                        .append(")=").append(String.valueOf(Addr)).append(':')
                        .append(String.valueOf(sd.Spec.a[i].ValidityMask)).toString());
            }
        }
        ij.Destroy();
        return Result;
    }

	/**
	 * PreDev receives the name of the device feeding ResName and Shared whether that source is
	 * shared; both start empty and false. Prescalers are reported shared, and a Join lists all its
	 * pre-devices from last to first, separated by commas.
	 */
	@Override
	public void getPrescalerInfo(String ResName, StringBuffer PreDev, SYSTEM_PBOOLEAN Shared)
	{
		TSerialDevice                tmpS = null;
		TPrescalerDevice             tmpP = null;
		TTimerDevice                 tmpT = null;
		TDevHierarchy                tmpD = null;
		TSimpleTimingDevice          tmpU = null;
		TADModeDevice                tmpAD = null;
		TCPUDev   d1 = null, d2 = null, d3 = null;
		int Ind = 0;
		
		PreDev.setLength(0);
		Shared.val = false;
		
		{
			TInt4WijVar ij=new TInt4WijVar();
			if(!searchDev(ResName.toString(), ij)){      // unknown resource name
			   ij.Destroy();
			   return;
			}


			if(FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice){
			  tmpU=(TSimpleTimingDevice)FDevices.a[ij.i].a[ij.j];
			  tmpD=(TDevHierarchy)tmpU.PreDev;
			  Shared.val=false;
			  if(tmpD!=null) { PreDev.setLength(0); PreDev.append(FDevNames.a[tmpD.ii].a[tmpD.jj]); }
			}
			else if(FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_Serial)){
				tmpS=(TSerialDevice)FDevices.a[ij.i].a[ij.j];
				tmpD=(TDevHierarchy)tmpS.PreDev;
				Shared.val=false;
				if(tmpD!=null) { PreDev.setLength(0); PreDev.append(FDevNames.a[tmpD.ii].a[tmpD.jj]); }
			}
			else if(FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_ADconverterPrescaler)){
				tmpAD=(TADModeDevice)FDevices.a[ij.i].a[ij.j];
				tmpD=(TDevHierarchy)tmpAD.PreDev;
				Shared.val=false;
				if(tmpD!=null) { PreDev.setLength(0); PreDev.append(FDevNames.a[tmpD.ii].a[tmpD.jj]); }
			}
			else if(FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_Prescaler)){
				tmpP=(TPrescalerDevice)FDevices.a[ij.i].a[ij.j];
				tmpD=(TDevHierarchy)tmpP.PreDev;
				Shared.val=true;
				if(tmpP.contains(TAnyDevice.CPU_DEVICES_Join) && tmpP.PreDevsArray!=null){
					for(Ind=tmpP.PreDevsNum; Ind>0; Ind--) {
						tmpD=tmpP.PreDevsArray.a[Ind];
						{if ( tmpD!=null ) { if ( PreDev.length()!=0 ) { { StringBuffer _0=new StringBuffer(); _0.append(PreDev); _0.append(',');  PreDev.setLength(0);  PreDev.append(_0); } };

           { StringBuffer _1=new StringBuffer(); _1.append(PreDev); _1.append(FDevNames.a[tmpD.ii].a[tmpD.jj]);  PreDev.setLength(0);  PreDev.append(_1); };	};};
					}
				}
				else
					if(tmpD!=null) { PreDev.setLength(0); PreDev.append(FDevNames.a[tmpD.ii].a[tmpD.jj]); }
			}
			else if(FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_watchdog))
			{
				tmpT=(TTimerDevice)FDevices.a[ij.i].a[ij.j];
				tmpD=(TDevHierarchy)tmpT.PreDev;
			   Shared.val=false;
			   if(tmpD!=null) { PreDev.setLength(0); PreDev.append(FDevNames.a[tmpD.ii].a[tmpD.jj]); }
			}
			else if(FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_TimerCounter))
			{
				tmpT=(TTimerDevice)FDevices.a[ij.i].a[ij.j];
				tmpD=(TDevHierarchy)tmpT.PreDev;
			   if(tmpD!=null) { PreDev.setLength(0); PreDev.append(FDevNames.a[tmpD.ii].a[tmpD.jj]); }
			   else           { PreDev.setLength(0); }

				// check shared
				// ---------------------------------------------------------------------------------------
			   if(tmpT.capDevNum>1 || tmpT.ComDevNum>1 || tmpT.freeDevNum>1)
					{ // too much devices
						Shared.val = true;
					}
				else
				{
					// With at most one channel of each kind, the timer counts as shared when the
					// channels present are not all the same object; e.g. a capture and a compare
					// channel that are different devices make it shared.
					if(tmpT.capDevNum ==1) { d1 = tmpT.capDev.a[1]; }
					else                   { d1 = null; }
					if(tmpT.ComDevNum ==1) { d2 = tmpT.ComDev.a[1]; }
					else                   { d2 = null; }
					if(tmpT.freeDevNum==1) { d3 = tmpT.freeDev.a[1];}
					else                   { d3 = null; }
                    if(d1==null) {
					   if(d2==null) {
							Shared.val = false;
						}
						else {
						  if(d3==null) { Shared.val = false; }
						  else         { Shared.val = (d3!=d2); }
					    }
					}
					else {
						if(d2==null) {
							if(d3==null) { Shared.val = false;   }
							else         { Shared.val = (d1!=d3);}
						}
						else {
						  if(d3==null) { Shared.val = (d1!=d2); }
						  else         { Shared.val = (d1!=d2) || (d2!=d3); }
					    }
					}
				}

			}
			ij.Destroy();
			return ;
		}
	}

	/**
	 * Points the selector or switch PrescalerDevName at the source WhichAllow. A Join_Select
	 * prescaler accepts it only when it is one of WhichAllow's next devices, a plain switch only
	 * when WhichAllow is one of its own next devices, and a Join switch refuses it.
	 */
	@Override
	public boolean setPrescalerSwitch(String WhichAllow, String PrescalerDevName)
	{
		boolean                      Result = false;
		int i = 0;
		TPrescalerDevice             ToAllow, TmpPresc;
		

		Result=false;
		{
			
			TInt4WijVar ij=new TInt4WijVar();

			if(!searchDev(WhichAllow.toString(), ij)){                                       // unknown resource name
			   ij.Destroy();
			   return Result;                                                                                        // failed
			}

			 if (!(FDevices.a[ij.i].a[ij.j] instanceof TPrescalerDevice)) {
					ij.Destroy();
					return Result;     // failed
			}



			// select Allow
			// =========================================================================================






			ToAllow=(TPrescalerDevice)FDevices.a[ij.i].a[ij.j];





			// get switch device
			// =========================================================================================

			if(!searchDev(PrescalerDevName.toString(), ij)){                                       // unknown resource name
			   ij.Destroy();
			   return Result;                                                                                        // failed
			}

			if (!(FDevices.a[ij.i].a[ij.j] instanceof TPrescalerDevice))
			{
				ij.Destroy();
				return Result;
			}



			TmpPresc=(TPrescalerDevice)FDevices.a[ij.i].a[ij.j];

			ij.Destroy();


			// find is its children
			// ==========================================================================================
			if(TmpPresc.contains(TAnyDevice.CPU_DEVICES_Prescaler_Join_Select)){                             // it is joined selector device
			   for(i=ToAllow.NextDevNum; i!=0; i--){                                 // check allowed selector device against its list of children
				  if(ToAllow.NextDev.a[i]==TmpPresc){                                     // allowed is member of selection
					TmpPresc.WhichAllow=ToAllow;                                  // so let him be ...
					Result=true;                                                                                         // normal return
					return Result;
				  }
			   }
			   return Result;
			}
			else
			if(TmpPresc.contains(TAnyDevice.CPU_DEVICES_SWITCH)){
			   if(TmpPresc.contains(TAnyDevice.CPU_DEVICES_Join)){                                                          // it is joined switch device
				  return Result;
			   }
			   else
			   // it is exclusive-or switch
			   {
				  for(i=TmpPresc.NextDevNum; i!=0; i--){                            // check allowed Child device against switch list
					 if(TmpPresc.NextDev.a[i]==ToAllow)
					 {
					  TmpPresc.WhichAllow=ToAllow;
					  Result=true;
					  return Result;
					 }
				  }
				  return Result;
			   }
			}
			return Result;
		}
	}

	@Override
	public boolean releasePrescalerSwitch(String PrescalerDevName)
	{
		boolean                 Result = false;
		TPrescalerDevice        tmpPresc;
		

		Result=false;
		// get switch device
		// =========================================================================================
		{
		
			TInt4WijVar ij=new TInt4WijVar();
			if(!searchDev(PrescalerDevName.toString(), ij)){                                 // unknown resource name
			   ij.Destroy();
			   return Result;                                                                                        // failed
			}
			

			   // Only devices outside field 1 that are selectors or switches lose their selection.
			   if(ij.i>1 && ij.j!=0) {
				 if (!(FDevices.a[ij.i].a[ij.j] instanceof TPrescalerDevice)) {
					ij.Destroy();
					return Result;
				}
				tmpPresc=(TPrescalerDevice)FDevices.a[ij.i].a[ij.j];
				 ij.Destroy();

			   if(!tmpPresc.contains(TAnyDevice.CPU_DEVICES_Prescaler_Join_Select) && !tmpPresc.contains(TAnyDevice.CPU_DEVICES_SWITCH)) {
				 return Result;
				 }
				tmpPresc.WhichAllow=null;
                Result=true;                                                                                                        // normal return
			   }
			   else {                                                                                                               // device position not usable as switch
				  ij.Destroy();
				}
			return Result;
		}
	}

	@Override
	public boolean getRegisterBunch(String ResName, TRegisterBunch RB)
	{
		boolean Result = false;
		Result=false;
		// get bunch register device
		// =========================================================================================
		{
			
			TInt4WijVar ij=new TInt4WijVar();
			
			if(!searchDev(ResName.toString(), ij)){                                 // unknown resource name
			   ij.Destroy();
			   return Result;                                                          
			}
			
			
			// Only bunched devices fill RB, through _copy of their Bunch.
			if(FDevices.a[ij.i].a[ij.j].contains(TAnyDevice.CPU_DEVICES_Bunched)) {                                                             // it is bunch register device
               RB._copy(((TBunchRegDevice)(FDevices.a[ij.i].a[ij.j])).Bunch);
			   ij.Destroy();
			   return true;               // get reg bunch
			}
			else {                                                          // hmm, not bunch device specified !
               ij.Destroy();
			   return Result;               // failed
			}
		}
	}
 
    /**
     * True when Group is a prefix of Query, compared character by character; e.g. 'TMR' and 'TMR1'
     * give true, and an empty Group does too.
     */
    public boolean _checkGroup(String Group, String Query)
	{
		boolean Result = false;
		int i = 0;
		Result=false;
		if(Group.length()>Query.length()) {
		  return Result;
		}
		for(i=1; i<=Group.length(); i++){
			if(Group.charAt(i-1)!=Query.charAt(i-1)) {
			  return Result;
			}
		}
		return true;
	}

	@Override
	public BigInteger getDeviceInfo(String ResName, TDeviceInfoType InfoType)
	{
		int Result = 0;
		StringBuffer s = new StringBuffer();
		TDevHierarchy Dev;

		// -1 is returned when the device is unknown or lacks the requested divisor.
		Result=-1;
        {

           TInt4WijVar ij=new TInt4WijVar();
           if(!searchDev(ResName.toString(), ij)){                                 // unknown resource name
            ij.Destroy();
            return BigInteger.valueOf(Result);
            }
            // Positions outside the tables and empty slots give -1.
            if(ij.i > fields) { ij.Destroy(); return BigInteger.valueOf(Result); }

            if(FDevices.a[ij.i]==null) {
            ij.Destroy(); return BigInteger.valueOf(Result);
            }
            if(ij.j > FLens.a[ij.i]) {
            ij.Destroy(); return BigInteger.valueOf(Result);
            }

            if(FDevices.a[ij.i].a[ij.j]==null) {
            ij.Destroy(); return BigInteger.valueOf(Result);
            }
            Dev = ((TDevHierarchy)(FDevices.a[ij.i].a[ij.j]));
			
			
			
            ij.Destroy();

           // Only the serial divisors are known to this model; other kinds give the default.
           if (InfoType == TDeviceInfoType.SYN_DIVISOR) {                                        // serial synchronous (SPI) mode divisor
              if(Dev.containsYesNo(TAnyDevice.CPU_DEVICES_Serial_Visible, TAnyDevice.CPU_DEVICES_1)) {
                 Result=((TSerialDevice)Dev).syn;
              }
           }
           else if (InfoType == TDeviceInfoType.ASYN_DIVISOR) {             // serial asynchronous mode divisor
              if(Dev.containsYesNo(TAnyDevice.CPU_DEVICES_Serial_Visible, TAnyDevice.CPU_DEVICES_1)) {
                 Result=((TSerialDevice)Dev).asyn;
              }
           }
           else {
              return super.getDeviceInfo(ResName, InfoType);
           }

        }
        return BigInteger.valueOf(Result);
    }

	public String getDevName(int ii, int jj)
	{
		StringBuffer Result=new StringBuffer();
		// Empty when the tables are not loaded; otherwise (ii, jj) must be a valid position.
		if(FDevNames!=null) { Result.setLength(0); Result.append(FDevNames.a[ii].a[jj]); }
		else {Result.setLength(0);}
		return Result.toString();
	}

	/**
	 * Error of a multiplier/divider pair against the ratio needed for ReqClock. When the source is
	 * slower the multiply ratio is compared, otherwise the divide ratio: source 8 with request 48
	 * gives |6/1 - 6| = 0 for 6 and 1, and source 16 with request 8 gives |2/1 - 2| = 0 for 1 and
	 * 2.
	 */
	public double evaluatePLLClock(double ReqClock, long Mult, long Divi)
	{
		double                           Result = 0.0;
		double		ActClock=0;

		ActClock=0;
		

		if(modelSupportsPLLfromLowClock){
		   ActClock=getActiveClock()/1000000;                  // how much is rocking ?
		}
		else{
		   ActClock=getClock();
		}

		if(ActClock<ReqClock && ActClock>1e-9){
			Result=Math.abs((double)Mult/Divi-ReqClock/ActClock);
		}
		else{
			Result=Math.abs((double)Divi/Mult-ActClock/ReqClock);
		}
		return Result;
	}

	/**
	 * Only the members from _init are set up here; none of the field settings of the naming
	 * constructor run.
	 */
	public TCpuModel(String CompName, TPE_Sts PE_Sts, int NoBean)
	{
		super(CompName, PE_Sts, NoBean);
		_init();
	}

    /**
     * Sets the custom name of the resource given by its default name; false when the processor
     * has no such resource.
     */
    @Override
    public boolean setResCustomName(String resName, String customName) {
        String current = getActiveFromDefault(resName);
        if (current == null || current.length() == 0)
            return false;
        // An unchanged name is not written again.
        if (!current.equals(customName))
            setResName(current, customName);
        return true;
    }

    /**
     * Null when the resource given by its default name may take the custom name, else why not:
     * the name is already used by another resource.
     */
    @Override
    public String isCustomNameApplicableForPeripheral(String resName, String customName) {
        TInt4WijVar ij = new TInt4WijVar();
        // A conflict exists only when a device currently carrying customName has a different
        // default name, so keeping the resource's current name is allowed.
        boolean usedByOther = searchDev(customName, ij) && !new String(FDevDefaults.a[ij.i].a[ij.j]).equals(resName);
        ij.Destroy();
        return usedByOther ? "Name \"" + customName + "\" is already used by another peripheral" : null;
    }

    @Override
    public Collection<TSpecial> getTSpecialRegisters(String device) {
        Collection<TSpecial> result = new ArrayList<TSpecial>();
        TInt4WijVar ij = new TInt4WijVar();
        // The device's Spec entries themselves are added; unloaded models and unknown names give
        // an empty collection.
        if (IsCPUmodelInited && searchDev(device, ij)) {
            TDevHierarchy sd = (TDevHierarchy) FDevices.a[ij.i].a[ij.j];
            for (int i = 1; i <= sd.SpecNum; i++)
                result.add(sd.Spec.a[i]);
        }
        ij.Destroy();
        return result;
    }

    /**
     * The upper-case names of the special registers of the device, or null for an unknown device.
     */
    @Override
    public Set<String> getSpecialRegisterNamesUpperCase(String device) {
        Set<String> result = null;
        TInt4WijVar ij = new TInt4WijVar();
        if (IsCPUmodelInited && searchDev(device, ij))
            result = getSpecNamesUpperCase((TDevHierarchy) FDevices.a[ij.i].a[ij.j]);
        ij.Destroy();
        return result;
    }

    /**
     * Upper-casing uses the English locale, so the result does not depend on the platform's
     * default locale.
     */
    private static Set<String> getSpecNamesUpperCase(TDevHierarchy dev) {
        Set<String> result = new HashSet<String>();
        for (int i = 1; i <= dev.SpecNum; i++)
            result.add(dev.Spec.a[i].SpecName.toString().toUpperCase(Locale.ENGLISH));
        return result;
    }
}
