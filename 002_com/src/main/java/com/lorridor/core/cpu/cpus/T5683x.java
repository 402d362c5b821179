/*
 * Models a DSP in which the pins of one I/O port share a single pull-resistor setting, on top of
 * its parent's PLL and interrupt model. initCPUmodel sets the PLL reference-clock range, locates
 * that port and sets each pin's stored mode to pullAUTO. set_IO and reset_IO then record each
 * pin's requested mode and inspector item in two parallel 1×8 arrays. selectPullMode merges a new
 * request with the modes stored for the port's other pins and reports a mismatch. Whenever a
 * stored mode changes, the port's other items are checked again; initCPUmodel must run first,
 * since findPullSamePort reads the index array it creates.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TIndexArray;
import com.lorridor.core.cpumodel.TTimingBoundsFC;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TPrphCtrl;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class T5683x
  extends TDSPwithPLLandFastInterrupt3
{
  /**
   * Requested pull mode per pin, indexed [port - 1][pin 0..7]; a stored pullAUTO places no
   * constraint on the other pins in selectPullMode.
   */
  Cmpnts.TPullMode[][] FPinsPullSame;
  
  /**
   * Inspector item that requested the pull on each pin, with the same indexing; null when no item
   * holds the pin. checkPullSamePortItems re-checks the non-null entries.
   */
  TInspItem[][] FPinsPullSameItms;
  /**
   * Holds the device position of the pull-same port at element 1; findPullSamePort compares its J
   * field with search results.
   */
  TIndexArray FPortPullSameDevIndex;
  
  public void _init()
  {
    if (_init_called) {
      return;
    }
    super._init();
    // One port of eight pins; these sizes match the 0..7 pin loops in the methods below.
    FPinsPullSame = new Cmpnts.TPullMode[1][8];
    SYSTEM.InitArray(FPinsPullSame);
    FPinsPullSameItms = new TInspItem[1][8];
  }
  public T5683x() {
    _init();
  }
  
  public void _copy(T5683x _origin) {
    super._copy(_origin);
    int max_0 = _origin.FPinsPullSame.length;
    for (int index_0 = 0; index_0 < max_0; index_0++) {
      System.arraycopy(_origin.FPinsPullSame[index_0], 0, FPinsPullSame[index_0], 0, 8);
    }
    int max_01 = _origin.FPinsPullSameItms.length;
    for (int index_0 = 0; index_0 < max_01; index_0++) {
      System.arraycopy(_origin.FPinsPullSameItms[index_0], 0, FPinsPullSameItms[index_0], 0, 8);
    }
    // Plain reference assignment, so the copy and the origin hold the same TIndexArray object.
    FPortPullSameDevIndex = _origin.FPortPullSameDevIndex;
  }
  
  public Object _clone() {
    T5683x dest = new T5683x();
    dest._copy(this);
    return dest;
  }
  
  public T5683x(String CompName, TPE_Sts PE_Sts)
  {
    super(CompName, PE_Sts);_init();
  }
  public T5683x(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);_init();
  }
  
  public void Destroy()
  {
    SysUtils.DestroyNotNil(FPortPullSameDevIndex);FPortPullSameDevIndex = null;
    super.Destroy();
  }
  
  public void initCPUmodel()
  {
    int Port_Ind = 0;int Pin_Ind = 0;
    
    super.initCPUmodel();
    
    // Overrides the inherited PLL reference-clock bounds for this chip.
    FminPLLclk_FREF = 4000;
    FmaxPLLclk_FREF = 8000;
    
    // Port indices are 1-based here, so port 1 maps to row 0 of the pin arrays.
    FPortPullSameDevIndex = new TIndexArray(1);Port_Ind = 1;
    for (;; Port_Ind++) { if (Port_Ind > 1) { break;
      }
      for (;; Pin_Ind++)
      {
        if (Pin_Ind > 7) break;
        FPinsPullSame[(Port_Ind - 1)][Pin_Ind] = Cmpnts.TPullMode.pullAUTO;
      }
    }
    // Looks up the port named by DSP_PortPullSameName into the index array that findPullSamePort
    // reads later.
    searchIndexArray(Mdsp_pred.DSP_PortPullSameName, FPortPullSameDevIndex, 1L, true);
    
    TInt4WijVar ij = new TInt4WijVar();
    // ADCA_ADCR2 is required, and its absence aborts model setup with an internal error;
    // ADCB_ADCR2 below is optional.
    if (search("ADCA_ADCR2", ij)) {
      FDevices.a[ij.i].a[ij.j].setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD")));
    }
    else {
      // ij is released here because the throw skips the Destroy at the end of the method.
      ij.Destroy();
      throw ExceptionDelphi.Create("internal error, A/D: ADCA_ADCR2 not found");
    }
    if (search("ADCB_ADCR2", ij)) {
      FDevices.a[ij.i].a[ij.j].setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD")));
    }
    ij.Destroy();
  }
  
  public boolean setVariant(StringBuffer VariantName)
  {
    // A leading "DSP" is removed from the caller's own buffer, so "DSPxyz" reaches the parent as
    // "xyz", passed in a fresh StringBuffer.
    if (VariantName.toString().startsWith("DSP"))
      SYSTEM.Delete(VariantName, 1, 3);
    return super.setVariant(new StringBuffer().append(VariantName));
  }
  
  public boolean setPLLclock(double Clock, double Precision)
  {
    // The output-clock ceiling is set before delegating, so the parent's setPLLclock runs with 260
    // as the limit.
    FmaxPLLclk_FOUT = 260;
    return super.setPLLclock(Clock, Precision);
  }
  
  // Returns the index of the pull-same port owning the pin, or 65535 if none.
  public int findPullSamePort(String PinName, StringBuffer Port)
  {
    int Result = 0;int TmpW = 0;
    
    // 65535 is the not-found value that callers test with "< 65535".
    Result = 65535;
    Port.setLength(0);
    // The port is looked up first as an 8-bit I/O port and then as IOport_X; Port stays empty if
    // neither lookup gives a result.
    Port.append(getFather(PinName, TAnyDevice.CPU_DEVICES_IOport_8));
    if (Port.length() == 0) {
      Port.setLength(0);Port.append(getFather(PinName, TAnyDevice.CPU_DEVICES_IOport_X));
    }
    TInt4WijVar ij = new TInt4WijVar();TmpW = 1;
    if (search(Port.toString(), ij)) {
      // Only port index 1 exists; it matches when its stored J equals the J of the device that was
      // found.
      for (;; TmpW++) {
        if (TmpW > 1) break;
        if (FPortPullSameDevIndex.a[TmpW].J == ij.j) {
          Result = TmpW;break;
        }
      }
    }
    ij.Destroy();
    return Result;
  }
  
  public void checkPullSamePortItems(int PortInd, int ExceptPin)
  {
    // Passing -1 as ExceptPin excepts no pin, because pin indices run from 0 to 7.
    for (int PinInd = 0;; PinInd++) { if (PinInd > 7) break;
      if ((PinInd != ExceptPin) && (FPinsPullSameItms[(PortInd - 1)][PinInd] != null))
      {
        FPinsPullSameItms[(PortInd - 1)][PinInd].checkIt_Ex();
        // For a peripheral control, its FPeriphery is checked as well.
        if (((FPinsPullSameItms[(PortInd - 1)][PinInd] instanceof TPrphCtrl)) && (((TPrphCtrl)FPinsPullSameItms[(PortInd - 1)][PinInd]).FPeriphery != null))
        {
          ((TPrphCtrl)FPinsPullSameItms[(PortInd - 1)][PinInd]).FPeriphery.checkIt_Ex();
        }
      }
    }
  }
  
  public void set_IO(TInspItem Item, String PinPortName, Cmpnts.TDirection Dir, Cmpnts.TPullMode ReqPull, Cmpnts.TPullMode SelPull, TInspItem PullItm, boolean ExtInt, TInspItem EdgeItm)
  {
    Set<TAnyDevice.TCPUDevices> Access = getResAttr(PinPortName);
    int PinAddr = 0;
    int Port_Ind = 0;
    StringBuffer port = new StringBuffer();long tmpBitMask = 0L;
    // The parent records the pin first; only then is the shared pull state updated.
    super.set_IO(Item, PinPortName, Dir, ReqPull, SelPull, PullItm, ExtInt, EdgeItm);
    if (Access.contains(TAnyDevice.TCPUDevices.d_Pin)) {
      Port_Ind = findPullSamePort(PinPortName, port);
      if (Port_Ind < 65535) {
        PinAddr = getPinNumOnPort(PinPortName, "");
        // Only pins whose bit survives the AND with the port's DSP_PortPullSameMask share the pull
        // setting; other pins are left to the parent.
        tmpBitMask = Mdsp_pred.DSP_PortPullSameMask[(Port_Ind - 1)] & Utils.getBitMask((short)PinAddr);
        if (tmpBitMask != 0L) {
          FPinsPullSameItms[(Port_Ind - 1)][PinAddr] = PullItm;
          // The other items on the port are re-checked only when the stored mode actually changes,
          // and this pin itself is excepted.
          if (FPinsPullSame[(Port_Ind - 1)][PinAddr] != ReqPull) {
            FPinsPullSame[(Port_Ind - 1)][PinAddr] = ReqPull;
            checkPullSamePortItems(Port_Ind, PinAddr);
          }
        }
      }
    }
  }
  
  public void reset_IO(TInspItem Item, String PinPortName, boolean ExtInt)
  {
    Set<TAnyDevice.TCPUDevices> Access = getResAttr(PinPortName);
    int Port_Ind = 0;int PinAddr = 0;
    StringBuffer port = new StringBuffer();int ik = 0;
    // The shared status is read before the parent releases the pin.
    boolean ShrRes = sharedRes(PinPortName);
    super.reset_IO(Item, PinPortName, ExtInt);
    if (Access.contains(TAnyDevice.TCPUDevices.d_Pin)) {
      Port_Ind = findPullSamePort(PinPortName, port);
      if (Port_Ind < 65535) {
        PinAddr = getPinNumOnPort(PinPortName, "");
        FPinsPullSameItms[(Port_Ind - 1)][PinAddr] = null;
        // Releasing the pin returns its mode to pullAUTO; all items on the port are then
        // re-checked, since no pin is excepted.
        if (FPinsPullSame[(Port_Ind - 1)][PinAddr] != Cmpnts.TPullMode.pullAUTO) {
          FPinsPullSame[(Port_Ind - 1)][PinAddr] = Cmpnts.TPullMode.pullAUTO;
          checkPullSamePortItems(Port_Ind, -1);
        }
        if (ShrRes)
        {
          // For a shared pin, the item that still owns it is looked up; if that item is an
          // allocated TPrphItem, its allocation is switched off and then on again.
          SYSTEM_PLONGINT ikRef = new SYSTEM_PLONGINT(ik);Item = getResOwnerItem(PinPortName, ikRef);ik = ikRef.val;
          if ((Item != null) && (
            ((Item instanceof TPrphItem)) && (((TPrphItem)Item).getAllocate()))) {
            ((TPrphItem)Item).setAllocate(false);
            ((TPrphItem)Item).setAllocate(true);
          }
        }
      }
    }
  }
  
  public Cmpnts.TPullMode selectPullMode(String Res, Cmpnts.TPullMode PullMode, Set<TAnyDevice.TCPUDevices> Access, TInspItem Itm, StringBuffer ErrStr)
  {
    StringBuffer Port = new StringBuffer();
    int Port_Ind = 0;int PinAddr = 0;
    short TmpW = 0;long tmpBitMask = 0L;
    Cmpnts.TPullMode Result;
    // pull_NO_INIT skips every check and is returned unchanged.
    if (PullMode == Cmpnts.TPullMode.pull_NO_INIT)
      return Cmpnts.TPullMode.pull_NO_INIT;
    if (Access.contains(TAnyDevice.TCPUDevices.d_Pin)) {
      Port_Ind = findPullSamePort(Res, Port);
      if (Port_Ind >= 65535) {
        return super.selectPullMode(Res, PullMode, Access, Itm, ErrStr);
      }
      PinAddr = getPinNumOnPort(Res, "");
      tmpBitMask = Mdsp_pred.DSP_PortPullSameMask[(Port_Ind - 1)] & Utils.getBitMask((short)PinAddr);
      if (tmpBitMask == 0L) {
        return super.selectPullMode(Res, PullMode, Access, Itm, ErrStr);
      }
    }
    else
    {
      return super.selectPullMode(Res, PullMode, Access, Itm, ErrStr);
    }
    // pullAUTO doubles as the failure value: a conflict returns it while ErrStr holds the mismatch
    // message.
    Result = Cmpnts.TPullMode.pullAUTO;
    
    Cmpnts.TPullMode tmpPM = super.selectPullMode(Res, PullMode, Access, Itm, ErrStr);
    // If the parent settles on pullAUTO by itself, no merging takes place.
    if (tmpPM == Cmpnts.TPullMode.pullAUTO) {
      return Result;
    }
    
    String msg = new StringBuilder().append("Pull resistor setting mismatch on port \"").append(Port.toString()).append("\"").toString();
    // ErrStr is filled before merging, so an early conflict return leaves the message set.
    ErrStr.setLength(0);ErrStr.append(msg);
    
    // All pins of the port share one pull setting: merge the requested mode with the other pins' modes.
    for (;; TmpW = (short)(TmpW + 1)) { if (TmpW > 7) break;
      Cmpnts.TPullMode PullSet;
      // The requesting pin uses the request as merged so far. Example: a pullAUTO request on pin
      // 2, with pin 0 stored pullAUTOUP and pin 5 stored pullUP. Pin 0 turns the request into
      // pullAUTOUP, pin 2 keeps it, and pin 5 makes it pullUP, which is returned.
      if (TmpW == PinAddr) PullSet = PullMode; else {
        PullSet = FPinsPullSame[(Port_Ind - 1)][TmpW];
      }
      switch (PullSet) {
      case  pullOFF: 
        if ((PullMode != Cmpnts.TPullMode.pullOFF) && (PullMode != Cmpnts.TPullMode.pullAUTOUP) && (PullMode != Cmpnts.TPullMode.pullAUTODOWN) && (PullMode != Cmpnts.TPullMode.pullAUTO)) {
          // A conflict with a pin whose item is Itm itself is ignored; break leaves only the
          // switch, so the loop goes on to the next pin.
          if (FPinsPullSameItms[(Port_Ind - 1)][TmpW] == Itm) break;
          return Result;
        }
        
        PullMode = Cmpnts.TPullMode.pullOFF;
        break;
      
      case  pullUP: 
        if ((PullMode != Cmpnts.TPullMode.pullUP) && (PullMode != Cmpnts.TPullMode.pullAUTOUP) && (PullMode != Cmpnts.TPullMode.pullAUTO)) {
          if (FPinsPullSameItms[(Port_Ind - 1)][TmpW] == Itm) break;
          return Result;
        }
        
        PullMode = Cmpnts.TPullMode.pullUP;
        break;
      
      case  pullDOWN: 
        if ((PullMode != Cmpnts.TPullMode.pullDOWN) && (PullMode != Cmpnts.TPullMode.pullAUTODOWN) && (PullMode != Cmpnts.TPullMode.pullAUTO)) {
          if (FPinsPullSameItms[(Port_Ind - 1)][TmpW] == Itm) break;
          return Result;
        }
        
        PullMode = Cmpnts.TPullMode.pullDOWN;
        break;
      
      case  pullAUTOUP: 
        // A pin stored as auto-up accepts up, auto-up or off as they are; an auto-down request
        // resolves to off, and a plain auto request becomes auto-up.
        switch (PullMode) {
        case  pullUP: 
        case  pullAUTOUP: 
        case  pullOFF: 
          break;
        
        case  pullAUTODOWN: 
          PullMode = Cmpnts.TPullMode.pullOFF;
          break;
        case  pullAUTO: 
          PullMode = Cmpnts.TPullMode.pullAUTOUP;
          break;
        
        default: 
          if (FPinsPullSameItms[(Port_Ind - 1)][TmpW] == Itm) break;
          return Result;
        }
        break;
      // Mirrors the auto-up case, with up and down swapped.
      case  pullAUTODOWN: 
        switch (PullMode) {
        case  pullDOWN: 
        case  pullAUTODOWN: 
        case  pullOFF: 
          break;
        
        case  pullAUTOUP: 
          PullMode = Cmpnts.TPullMode.pullOFF;
          break;
        case  pullAUTO: 
          PullMode = Cmpnts.TPullMode.pullAUTODOWN;
          break;
        
        default: 
          if (FPinsPullSameItms[(Port_Ind - 1)][TmpW] == Itm) break;
          return Result;
        }
        break;
      // Pins with no pull requirement add no constraint.
      case  pullAUTO: 
      case  pull_NO_INIT: 
        break;
      // Any other enum value is treated as an internal error.
      default:         
        throw ExceptionDelphi.Create("Error in pull value");
      }
      
    }
    
    // A merged mode that is still automatic is handed to the parent to resolve; a concrete up,
    // down or off is returned directly.
    if ((PullMode == Cmpnts.TPullMode.pullAUTO) || (PullMode == Cmpnts.TPullMode.pullAUTOUP) || (PullMode == Cmpnts.TPullMode.pullAUTODOWN)) Result = super.selectPullMode(Res, PullMode, Access, Itm, ErrStr); else {
      Result = PullMode;return Result;
    }
    return Result;
  }
}
