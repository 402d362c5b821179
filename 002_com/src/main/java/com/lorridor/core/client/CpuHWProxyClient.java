/*
 * Builds and caches the active CPU's pin and peripheral objects on the client side, and records
 * which beans, signals and items allocate each one. Every lookup method first calls
 * loadPinsAndPeripherals. That method resolves the project's active TCpu and drops the cached maps
 * when a different CPU becomes active. It rebuilds the pin and peripheral tables when
 * pinsAndPeripheriesValid is false, and recomputes allocation when allocationValid is false.
 * invalidate clears both flags, so the next lookup rebuilds everything. getCpuPackage reads
 * package geometry from a fresh TCpuLookup on every call and does not cache it.
 */
package com.lorridor.core.client;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.CpuUtils;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.db.CPUPackage;
import com.lorridor.core.db.CPUPeripheral;
import com.lorridor.core.db.CpuHWProxy;
import com.lorridor.core.db.CpuPin;
import com.lorridor.core.db.ICPUDeviceAllocable;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.debug.Logging;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import mhc.runtime.pas.SYSTEM_PLONGINT;

public class CpuHWProxyClient extends CpuHWProxy {  
  
  /**
   * CPU the cached maps were built from; loadPinsAndPeripherals compares it by reference to detect
   * a CPU switch, and getPeripheriesUsage and getPinHintForCpu read it.
   */
  protected TCpu activeCpu = null;

  /**
   * Cleared when the pin and peripheral tables are rebuilt or invalidate runs; while false, the
   * next load recomputes allocation for every cached peripheral and pin.
   */
  boolean allocationValid = false;
  /**
   * While false, the next load rebuilds the peripheral, pin and default-name maps from the active
   * CPU.
   */
  private boolean pinsAndPeripheriesValid = false;
  
  public CpuHWProxyClient(ProjectPEclient projectPEclient_) {
    setProject(projectPEclient_);
  }
  
  /**
   * Resolves the TCpu behind the project's active CPU through its helper. Returns null when there
   * is no project or active CPU, when the helper is not a CompClient, when its service component
   * is not a TCpu, or when that CPU is being destroyed.
   */
  private TCpu getActiveCpu() {
    if (getProject() == null)
      return null;
    CPU cpu = getProject().getActiveCpu();
    if (cpu == null)
      return null;
    IPEProjectObject classHelper = cpu.getSuperClassHelper();
    TCpu activeCpu = null;
    if (classHelper instanceof CompClient) {
      TPrjNode serviceComp = ((CompClient)classHelper).getServiceComp();  
      if (serviceComp instanceof TCpu) {
        activeCpu = (TCpu)serviceComp;
        if (activeCpu != null && activeCpu.Destroing)
          return null;
      }
    }
    return activeCpu;
  }
  
  /**
  *
  * @return The information about CPU package
  */
 public CPUPackage getCpuPackage() {
   // Start time for the optional performance message below.
   long timeStampStart = System.currentTimeMillis();
   TCpu activeCpu = getActiveCpu();
   if (activeCpu == null)
     return null;               
   TCpuLookup cpuLookup = new TCpuLookup();
   activeCpu.getCpuLookup(cpuLookup);
   CPUPackage cpuPackage = new CPUPackage();
   // The package type is stored as the ordinal of the lookup's enum, not as an enum.
   cpuPackage.packageType = cpuLookup.PcgType.ordinal();
   cpuPackage.packageWidth = cpuLookup.PcgWidth;
   cpuPackage.packageHeight = cpuLookup.PcgHeight;
   cpuPackage.horizontalPinCount = cpuLookup.NPinsHoriz;
   cpuPackage.verticalPinCount = cpuLookup.NPinsVert;
   cpuPackage.chamferLB = cpuLookup.PcgLB;
   cpuPackage.chamferRB = cpuLookup.PcgRB;
   cpuPackage.chamferLT = cpuLookup.PcgLT;
   cpuPackage.chamferRT = cpuLookup.PcgRT;
   cpuPackage.pinWidth = cpuLookup.PinWdth;
   cpuPackage.pinLength = cpuLookup.PinLen;
   // The enums are mapped by ordinal index, so both sides must declare their constants in the same
   // order; an ordinal past the end of values() throws ArrayIndexOutOfBoundsException.
   cpuPackage.pin1Position = CPUPackage.Pin1Position.values()[cpuLookup.Pin1_Pos.ordinal()];
   cpuPackage.pin1Side = CPUPackage.Orientation.values()[cpuLookup.Pin1_Side.ordinal()];
   cpuPackage.pin2pinHoriz = cpuLookup.Pin2PinHoriz;
   cpuPackage.pin2pinVert = cpuLookup.Pin2PinVert;
   cpuPackage.pin2edgeHoriz = cpuLookup.Pin2EdgeHoriz;
   cpuPackage.pin2edgeVert = cpuLookup.Pin2EdgeVert;
   cpuPackage.signSide = CPUPackage.Orientation.values()[cpuLookup.Sign_Side.ordinal()];
   cpuPackage.signSize = cpuLookup.Sign_Size;
   // The timing is printed only when the performance debug bit is set and the call took at least 1
   // ms.
   if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0) {
    long timeStampStarted = System.currentTimeMillis();
    if ((timeStampStarted - timeStampStart) > 0)
      System.out.println("PExAction: Get CPU package took " + (timeStampStarted - timeStampStart) + " ms.");
   }
   return cpuPackage;
 } 
  
  /**
   * Triggers the lazy load first, so the first lookup after invalidate pays for a full rebuild;
   * returns null for a null name or while no peripheral map exists.
   */
  public ICPUPeripheral getPeriphery(String peripheralName) {
    if (peripheralName == null)
      return null;
    loadPinsAndPeripherals();
    if (peripheries == null)
      return null;
    return peripheries.get(peripheralName);
  }
  
  /**
   * Pins are keyed by their user-visible name, so this is the same lookup as getPinFromUserName.
   */
  public ICpuPin getPin(String pinName) {
    return getPinFromUserName(pinName);
  }
  
  public ICpuPin getPinFromUserName(String pinName) {
    if (pinName == null)
      return null;
    loadPinsAndPeripherals();
    if (pins == null)
      return null;
    return pins.get(pinName);
  }
  
  /**
   * Uses the map keyed by each pin's default name, which is filled in the same pass as the
   * user-name map.
   */
  public ICpuPin getPinFromDefaultName(String pinOrigName){
    if (pinOrigName == null)
      return null;
    loadPinsAndPeripherals();
    if (pinDefaultNameMap == null)
      return null;
    return pinDefaultNameMap.get(pinOrigName);
  }

  /**
   * Returns every cached pin; the filter argument is not used here, unlike getPeripheries.
   */
  public Collection<ICpuPin> getPins(int filter) {
    loadPinsAndPeripherals();
    if (pins == null)
      return null;    
    return pins.values();
  }
  
  public Collection<ICPUPeripheral> getPeripheries(int filter) {
    loadPinsAndPeripherals();
    if (peripheries == null)
      return null;
    return filterPeripheries(peripheries.values(), filter);
  }
  
  /**
   * Returns an empty string for a null name, when no CPU has been loaded, or when the CPU is being
   * destroyed. Otherwise the hint comes from the activeCpu field.
   */
  String getPinHintForCpu(String pinName, TCpu cpu) {
    if ((pinName != null) && (activeCpu != null) && !activeCpu.Destroing) {
      return activeCpu.getPinHintWithRouting(pinName);
    }
    return "";
  }
  
  /**
   * Synchronized with invalidate so a rebuild and a flag reset cannot interleave on the shared
   * maps and flags.
   */
  private synchronized void loadPinsAndPeripherals() {
    TCpu cpu = getActiveCpu();
    // With no active CPU, any existing maps are left untouched.
    if (cpu == null)
      return;
    // A different CPU makes all three maps stale, so they are nulled to force the rebuild below.
    if (activeCpu != cpu) {
      peripheries = null;
      pins = null;
      pinDefaultNameMap = null;
      activeCpu = cpu;      
    }
    if (!pinsAndPeripheriesValid || (peripheries == null) || (pins == null)) {
      // The flags are set before building. New peripheral and pin objects carry no allocation yet,
      // so allocation must be recomputed afterwards.
      allocationValid = false;
      pinsAndPeripheriesValid = true;
      // Visible package peripherals are loaded first, then invisible modules; a module with the
      // same name replaces the earlier entry.
      Hashtable<String, ICPUPeripheral> peripheriesVector = new Hashtable<String, ICPUPeripheral>();
      TStringList peripherals = activeCpu.getPeripheralsOnPackage();
      for (String peripheryName : peripherals.getItems()) {
        ICPUPeripheral periph = loadPeriphery(peripheryName, activeCpu, true);
        peripheriesVector.put(periph.getName(), periph);
      }
      peripherals = activeCpu.getUnvisiblePeripheralModules();
      for (String peripheryName : peripherals.getItems()) {
        ICPUPeripheral periph = loadPeriphery(peripheryName, activeCpu, false);
        peripheriesVector.put(periph.getName(), periph);
      }
      peripheries = peripheriesVector;
      Hashtable<String, ICpuPin> pinsVector = new Hashtable<String, ICpuPin>();
      Hashtable<String,ICpuPin> newPinsDefaultNames = new Hashtable<String,ICpuPin>();
      // Pin indices run from 1 up to and including getPins(); for example, a 4-pin CPU yields
      // indices 1, 2, 3, 4.
      for (short pinIdx = 1; pinIdx <= activeCpu.getPins(); pinIdx++) {
        // The anonymous subclass reads its name, hint and coordinates live from the CPU, so later
        // renames show through the cached pin objects.
        CpuPin pin = new CpuPin() {
          TCpu activeCpuCopy;
          
          {
            // Captures the CPU current at creation, so a later switch of the activeCpu field does
            // not redirect pins that were already built.
            activeCpuCopy = activeCpu;
          }

          public String getName() {
            return activeCpuCopy.getPinName((short)getIndex());
         }
          
          public String getHint() {
            String tooltip = getPinHintForCpu(getName(), activeCpuCopy);
            // super.getHint() is used only when the helper returns null; an empty string is passed
            // through as is.
            return tooltip != null ? tooltip : super.getHint();
          }
          
          public String getCoords() {
            return activeCpuCopy.getPinNumStr(getName());
          }
        };
        pin.setProject(getProject());
        pin.setIndex(pinIdx);
        // The static name, id and coordinates are also set so the base pin holds values alongside
        // the live overrides.
        final String pinName = activeCpu.getPinName(pinIdx);
        final String pinDefaultName = activeCpu.getDefaultName(pinName);
        pin.setName(pinName);
        pin.setId(pinDefaultName);
        pin.setCoords(activeCpu.getPinNumStr(pinName));
        // Pins are added to both maps; if two pins share a default name, the later index wins in
        // the default-name map.
        pinsVector.put(pinName,pin);
        newPinsDefaultNames.put(pinDefaultName,pin);
      }
      pins = pinsVector;
      pinDefaultNameMap = newPinsDefaultNames;
      // Linking runs only after the new maps have been assigned, so it sees the freshly built
      // objects.
      connectPinsAndPeripheries();
    }
    if (!allocationValid) {
      long timeStampStart = System.currentTimeMillis();
      allocationValid = true;
      // Peripherals and pins are both allocable devices, so the same routine fills allocation for
      // each collection.
      getPeripheriesUsage(peripheries.values());
      getPeripheriesUsage(pins.values());
      if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0) {
        long timeStampStarted = System.currentTimeMillis();          
        System.out.println("PExAction: Get get pins and peripheries usage took " + (timeStampStarted - timeStampStart) + " ms.");
      }
    }       
  }  
  
  /**
   * Creates one peripheral record with its hint, pin list and the bean names applicable to it on
   * this CPU type.
   */
  private ICPUPeripheral loadPeriphery(String peripheryName, TCpu activeCpu, boolean visible) {
    CPUPeripheral periph = new CPUPeripheral();
    periph.setProject(getProject());
    periph.setId(peripheryName);
    periph.setName(peripheryName);
    periph.setVisibleOnPackage(visible);
    periph.setHint(activeCpu.getResHint(peripheryName));
    // Category 0 marks the "PinSettings" pseudo-peripheral; every other peripheral gets category
    // 1.
    periph.setCategory("PinSettings".equals(peripheryName) ? 0 : 1);    
    TStringList pins = CpuUtils.getPinsForPeripheral(activeCpu.peSts, peripheryName);
    periph.setSubPeripheralNames(pins.toArray());
    TStringList beans = CDB.cdb_getApplicableBeansAndAllocForCpu(activeCpu.getCompType(), peripheryName);
    Vector<String> beanNames = new Vector<String>();  
    // Only the name part of each entry in the applicable-bean list is kept.
    for (int i = 0; i < beans.count(); i++) {
      String beanName = beans.getName(i);      
      beanNames.add(beanName);      
    }
    periph.setAvailableBeans(beanNames.toArray(new String[beanNames.size()]));
    return periph;
  }
  
  /**
   * Fills each device's bean, signal and item allocation and its routing colors. Returns false
   * without changing anything when no CPU is loaded or the CPU is being destroyed.
   */
  protected boolean getPeripheriesUsage(Collection<? extends ICPUDeviceAllocable> peripheries) {
    TObjectList items;
    Vector<Bean> beans; 
    Vector<String> signals; 
    TObjectList BeanList;
    SYSTEM_PLONGINT allocCount;
    TObject SelBeanListObj;
    if ((activeCpu == null) || activeCpu.Destroing)
      return false;
    Hashtable<String,ICPUDeviceAllocable> periphHash = new Hashtable<String,ICPUDeviceAllocable>();
    for (ICPUDeviceAllocable periph : peripheries) {
      periphHash.put(periph.getName(), periph);
      // Fresh counter and item list per device, because the allocation search appends into them.
      allocCount = new SYSTEM_PLONGINT(0);
      items = new TObjectList();
      BeanList = CpuUtils.findBeansAllocatingPrph(activeCpu.peSts,periph.getName(), onlyForPackage,items,allocCount);     
      beans = new Vector<Bean>(); 
      signals = new Vector<String>(); 
      if (BeanList != null) {
        // A snapshot of the project's beans is passed to each lookup, so bean resolution does not
        // walk the live list.
        ArrayList<Bean> beanListCopy = new ArrayList<Bean>(getProject().getBeans());  
        // Walks the result backwards, so the stored beans and signals end up in reverse order of
        // BeanList.
        for (int BInd = BeanList.count()-1; BInd >=0; BInd--) {
          SelBeanListObj = BeanList.get(BInd);
          if (SelBeanListObj instanceof TCompnt) {
            Bean bean = ((ProjectPE)getProject()).getBeanFromCustomList(((TCompnt)SelBeanListObj).CompNumb, beanListCopy);
            if (bean != null)
              beans.add(bean);
            else {
              // Unknown component numbers are logged only when the project reports it is updated.
              if (((ProjectPE)getProject()).isUpdated()) {
                Logging.log("HWProxy.getPeripheryUsage - unknown Component ID " + ((TCompnt)SelBeanListObj).CompNumb,
                  "com.elnerix.lorridor.core");
              }
            }
          }
          else if (SelBeanListObj instanceof TCompPred) {
            signals.add(((TCompPred)SelBeanListObj).getCompType());
          }
          else {
            DelphiSystem.Assert(false, "HWProxy.getPeripheryUsage: Unexpected class type!");
          }
        }
      }
      // An empty result is stored as null rather than as an empty array; the same holds for
      // signals and items below.
      if (beans.size() == 0)
        periph.setBeansAllocation(null);
      else
        periph.setBeansAllocation(beans.toArray(new Bean[beans.size()]));
      if (signals.size() == 0)
        periph.setSignalsAllocation(null);
      else
        periph.setSignalsAllocation(signals.toArray(new String[signals.size()]));      
      if (items.count() != 0) {
        String[] itemSymbols = new String[items.count()];
        for (int i = 0; i < items.count(); i++) {
          // Each allocating item is a TInspItem and is stored by its symbol.
          itemSymbols[i] = ((TInspItem)items.get(i)).getSymbol();          
        }
        periph.setItemsAllocation(itemSymbols);
      }
      else
        periph.setItemsAllocation(null);
      periph.setPinSigRoutingColors(activeCpu.getResColors(periph.getName()));
    }            
    return true;
  }
  
  /**
   * Synchronized with the loader; clearing both flags makes the next lookup rebuild the maps and
   * recompute allocation.
   */
  public synchronized void invalidate() {    
    super.invalidate();
    allocationValid = false;
    pinsAndPeripheriesValid = false;
  }
}
