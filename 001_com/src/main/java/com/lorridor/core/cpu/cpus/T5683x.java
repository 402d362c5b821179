/*
 * Models the pull-resistor rule of a DSP family in which the pins of one port share a single pull
 * setting, on top of the inherited PLL and fast-interrupt model. initCPUmodel finds the
 * shared-pull port and fills FPinsPullSame with pullAUTO for its eight pins. set_IO and reset_IO
 * then record, for each pin, the requested pull mode and the inspector item that asked for it, and
 * rerun checks on the other pins' items when a value changes. selectPullMode reads that shared
 * table to merge a new request with the other pins' settings, returning a common mode or reporting
 * a mismatch through ErrStr. Both tables are indexed [port - 1][pin], using port numbers from
 * findPullSamePort.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TDevHierarchy;
import com.lorridor.core.cpumodel.TIndexArray;
import com.lorridor.core.cpumodel.TTimingBoundsFC;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrphCtrl;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;



public class T5683x extends TDSPwithPLLandFastInterrupt3 {

  /**
   * Device index of the shared-pull port, sized for one entry in initCPUmodel; findPullSamePort
   * compares its J values with the position of a pin's port.
   */
  TIndexArray FPortPullSameDevIndex;
  /**
   * Requested pull mode for each pin of the shared-pull port, indexed [port - 1][pin 0..7];
   * pullAUTO means the pin has no specific request.
   */
  Cmpnts.TPullMode[][] FPinsPullSame; 
  /**
   * Inspector item that holds each recorded pull request, with the same indexing as FPinsPullSame;
   * null when the pin has no owner, and compared with the caller's item to tell its own entries
   * from those of other items.
   */
  TInspItem[][] FPinsPullSameItms;


  public void _init() {
    // Returns early once _init_called is set, so the arrays are not rebuilt when a subclass or a
    // constructor calls _init again.
    if(_init_called) {
      return;
    }
    super._init();
    FPinsPullSame = new Cmpnts.TPullMode[1][8];
    SYSTEM.InitArray(FPinsPullSame); 
    FPinsPullSameItms = new TInspItem[1][8];
  }

  public T5683x() {
    _init();
  }



  /**
   * Copies both pin tables row by row into this object's own arrays, which _init already sized 1 x
   * 8; the device index is not copied, and the same TIndexArray reference is assigned instead.
   */
  public void _copy(T5683x _origin) {
    super._copy(_origin);
    int i0, rowlen0; 
    rowlen0 = _origin.FPinsPullSame.length;
    for(i0=0; i0<rowlen0; i0++) {
      System.arraycopy(_origin.FPinsPullSame[i0],0,FPinsPullSame[i0],0,8);
    }
    rowlen0 = _origin.FPinsPullSameItms.length;
    for(i0=0; i0<rowlen0; i0++) {
      System.arraycopy(_origin.FPinsPullSameItms[i0],0,FPinsPullSameItms[i0],0,8);
    }
    FPortPullSameDevIndex = _origin.FPortPullSameDevIndex;
  }



  /**
   * Builds a fresh instance through the no-argument constructor and fills it with _copy.
   */
  public Object _clone() {
    T5683x _dest;
    _dest = new T5683x();
    _dest._copy(this);
    return _dest;
  }



  public T5683x(StringBuffer CompName,TPE_Sts PE_Sts) {
    // Hands the parent a new StringBuffer holding the same text, so the caller's buffer is not the
    // one passed on.
    super(new StringBuffer().append(CompName),PE_Sts);
    _init();
  }
  public T5683x(StringBuffer CompName,TPE_Sts PE_Sts,int NoBean) {
    super(new StringBuffer().append(CompName),PE_Sts,NoBean);
    _init();
  }




  public void Destroy() {
	  SysUtils.DestroyNotNil(FPortPullSameDevIndex);
    FPortPullSameDevIndex=null;
    super.Destroy();
  }


  public void initCPUmodel() {
    int Port_Ind=0,Pin_Ind=0;
    super.initCPUmodel();

    // Assigned after super.initCPUmodel, so these reference-clock bounds take effect over any
    // values set there.
    FminPLLclk_FREF=4000;
    FmaxPLLclk_FREF=8000;

    // One-entry index array; the loops below and the loop in findPullSamePort visit only port 1.
    FPortPullSameDevIndex=new TIndexArray(1);
    for(Port_Ind=1;Port_Ind<=1;Port_Ind++) {
      for(Pin_Ind=0;Pin_Ind<=7;Pin_Ind++) {
        FPinsPullSame[Port_Ind-1][Pin_Ind]=Cmpnts.TPullMode.pullAUTO;
      }
    }
    // Looks up the devices listed in Mdsp_pred.DSP_PortPullSameName and stores their positions in
    // FPortPullSameDevIndex.
    searchIndexArray(Mdsp_pred.DSP_PortPullSameName,FPortPullSameDevIndex,1L,true);

    TInt4WijVar ij=new TInt4WijVar();
    // ADCA_ADCR2 is required: when it is absent, ij is released and an exception stops model
    // setup. ADCB_ADCR2 below is optional and is skipped when absent. Both get a TTimingBoundsFC
    // built with the name testAD.
    if(!search("ADCA_ADCR2",ij)) {
      ij.Destroy();
      throw ExceptionDelphi.Create("internal error, A/D: ADCA_ADCR2 not found");
    }
    ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD")));

    if (search("ADCB_ADCR2",ij)) {
      ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD")));
    }
    ij.Destroy();
  }



  public boolean setVariant(StringBuffer VariantName) {
    // Strips a leading "DSP" (Delete removes three characters from position 1), so "DSPxyz"
    // reaches the parent as "xyz"; VariantName itself is shortened in place, and the parent
    // receives a new buffer.
    if (VariantName.toString().startsWith("DSP")) SYSTEM.Delete(VariantName,1,3);

    return super.setVariant(new StringBuffer().append(VariantName));

  }


  public boolean setPLLclock(double Clock, double Precision) {
    // Sets the upper output-clock limit before delegating, so the parent's PLL calculation works
    // with 260 as its bound.
    FmaxPLLclk_FOUT=260;
    return super.setPLLclock(Clock,Precision);
  }



  /**
   * Returns the 1-based index of the shared-pull port that holds PinName, or 65535 when the pin's
   * port is not that port; Port receives the port name as an out value.
   */
  public int findPullSamePort(String PinName, StringBuffer Port) {
    int Result = 0, TmpW = 0;
    Result=65535;
    Port.setLength(0);
    // Looks for an 8-bit I/O port parent first, and falls back to the IOport_X device class when
    // getFather gives an empty name.
    Port.append(getFather(PinName.toString(),Devices.CPU_DEVICES_IOport_8));
    if(Port.length()==0) {
      Port.setLength(0);
      Port.append(getFather(PinName.toString(),Devices.CPU_DEVICES_IOport_X));
    }
    TInt4WijVar ij=new TInt4WijVar();
    if(search(Port.toString(),ij)) {
      for(TmpW=1;TmpW<=1;TmpW++) {
        // Matches on the device column j only; with one entry, a pin on any other port leaves
        // Result at 65535.
        if(FPortPullSameDevIndex.a[TmpW].J==ij.j) {
          Result=TmpW;
          break;
        }
      }
    }
    ij.Destroy();
    return Result;
  }



  /**
   * Reruns checkIt_Ex on the inspector item of every pin of port PortInd except ExceptPin, and
   * also on the periphery of items that are TPrphCtrl, so they react to a changed shared pull;
   * passing -1 checks all eight pins.
   */
  public void checkPullSamePortItems(int PortInd, int ExceptPin) {
    short PinInd=0;
    for(PinInd=0;PinInd<=7;PinInd++) {
      if(PinInd!=ExceptPin)
        if(FPinsPullSameItms[PortInd-1][PinInd]!=null) {
          FPinsPullSameItms[PortInd-1][PinInd].checkIt_Ex();
          if(FPinsPullSameItms[PortInd-1][PinInd] instanceof TPrphCtrl)
            if (((TPrphCtrl)FPinsPullSameItms[PortInd-1][PinInd]).FPeriphery!=null)
               ((TPrphCtrl)FPinsPullSameItms[PortInd-1][PinInd]).FPeriphery.checkIt_Ex();
        }
    }
  }



  /**
   * Runs the inherited setup first. Then, when the resource's access attributes pass
   * SYSTEM.TestBit(Access,80,256) and the pin sits on the shared-pull port inside
   * DSP_PortPullSameMask, it records PullItm and ReqPull for that pin.
   */
  public void set_IO(TInspItem Item, String PinPortName, Cmpnts.TDirection Dir, Cmpnts.TPullMode ReqPull, Cmpnts.TPullMode SelPull, TInspItem PullItm, boolean ExtInt, TInspItem EdgeItm) {

    byte[] Access=new byte[32];
    int PinAddr=0,Port_Ind=0;
    StringBuffer _Port=new StringBuffer();
    long tmpBitMask=0;


    super.set_IO(Item,PinPortName.toString(),Dir,ReqPull,SelPull,PullItm,ExtInt,EdgeItm);

    // Works on a 32-byte copy of the resource attributes.
    System.arraycopy(getResAttr(PinPortName.toString()),0,Access,0,32);

if(SYSTEM.TestBit(Access,80,256)) {

      Port_Ind=findPullSamePort(PinPortName.toString(),_Port);
      if(Port_Ind<65535) {
        PinAddr=getPinNumOnPort(PinPortName.toString(),"");
        tmpBitMask=Mdsp_pred.DSP_PortPullSameMask[Port_Ind-1]& (Utils.getBitMask((short)PinAddr));
        // Pins outside DSP_PortPullSameMask are ignored, so their requests never enter the shared
        // table.
        if( tmpBitMask!=0) {
          FPinsPullSameItms[Port_Ind-1][PinAddr]=PullItm;
          // Other pins are rechecked only when the recorded mode actually changes, and the pin
          // just set is left out of the check.
          if(FPinsPullSame[Port_Ind-1][PinAddr]!=ReqPull) {
            FPinsPullSame[Port_Ind-1][PinAddr]=ReqPull;
            checkPullSamePortItems(Port_Ind,PinAddr);
          }
        }
      }
    }
  }



  /**
   * Undoes set_IO for a pin: it clears the pin's owner item and returns its recorded mode to
   * pullAUTO.
   */
  public void reset_IO(TInspItem Item, String PinPortName, boolean ExtInt) {

    byte[] Access=new byte[32];
    int Port_Ind=0,PinAddr=0,_Ik=0;
    StringBuffer _Port=new StringBuffer();
    boolean ShrRes;


    // Captured before super.reset_IO runs, so the answer reflects the resource as it was before
    // the reset.
    ShrRes=sharedRes(PinPortName.toString());

    super.reset_IO(Item,PinPortName.toString(),ExtInt);

    System.arraycopy(getResAttr(PinPortName.toString()),0,Access,0,32);

if(SYSTEM.TestBit(Access,80,256)) {

      Port_Ind=findPullSamePort(PinPortName.toString(),_Port);
      if(Port_Ind<65535) {
        PinAddr=getPinNumOnPort(PinPortName.toString(),"");
        FPinsPullSameItms[Port_Ind-1][PinAddr]=null;
        // Rechecks all eight pins (ExceptPin -1), because the pin being reset has no item left to
        // exclude.
        if(FPinsPullSame[Port_Ind-1][PinAddr]!=Cmpnts.TPullMode.pullAUTO) {
          FPinsPullSame[Port_Ind-1][PinAddr]=Cmpnts.TPullMode.pullAUTO;
          checkPullSamePortItems(Port_Ind,-1);
        }
        // For a shared resource, the remaining owner item, if it is an allocated TPrphItem, is
        // switched off and on again, so it goes through allocation once more with this pin's pull
        // entry already reset.
        if(ShrRes) {
          SYSTEM_PLONGINT ikOut=new SYSTEM_PLONGINT(_Ik);
          Item=getResOwnerItem(PinPortName.toString(),ikOut);
          if((Item!=null)&&(Item instanceof TPrphItem)) {
            if(((TPrphItem)Item).getAllocate()) {
              ((TPrphItem)Item).setAllocate(false);
              ((TPrphItem)Item).setAllocate(true);
            }
          }
        }
      }
    }
  }



  /**
   * Resolves the pull mode for resource Res. On the shared-pull port it merges the request with
   * the modes recorded for the other pins; everywhere else it defers to the parent.
   */
  public Cmpnts.TPullMode selectPullMode(String Res, Cmpnts.TPullMode PullMode, byte[] Access, TInspItem Itm, StringBuffer ErrStr) {
    StringBuffer Port=new StringBuffer();
    Cmpnts.TPullMode PullSet,tmpPM;
    StringBuffer msg;
    int Port_Ind=0,PinAddr=0;
    short TmpW=0;
    long tmpBitMask=0;
    Cmpnts.TPullMode Result;
    // Works on a clone, so changes the parent calls make to Access do not reach the caller's
    // array.
    Access=(byte[])Access.clone();
    // pull_NO_INIT passes through unchanged, without any check.
    if (PullMode==Cmpnts.TPullMode.pull_NO_INIT) return Cmpnts.TPullMode.pull_NO_INIT;


if(SYSTEM.TestBit(Access,80,256)) {

      Port_Ind=findPullSamePort(Res.toString(),Port);
      if(Port_Ind<65535) {
        PinAddr=getPinNumOnPort(Res.toString(),"");
        tmpBitMask=Mdsp_pred.DSP_PortPullSameMask[Port_Ind-1]&(Utils.getBitMask((short)PinAddr));
        if( tmpBitMask!=0) {
          Result=Cmpnts.TPullMode.pullAUTO;
          // If the parent resolves the request to pullAUTO, pullAUTO is returned without
          // consulting the other pins.
          tmpPM=super.selectPullMode(Res.toString(),PullMode,Access,Itm,ErrStr);
          if(tmpPM==Cmpnts.TPullMode.pullAUTO) return Result;
          msg=new StringBuffer("Pull resistor setting mismatch on port \"");
          msg.append(Port);
          msg.append('"');
          // ErrStr receives the mismatch message before the scan; an early return of pullAUTO
          // below is how a mismatch is signalled.
          ErrStr.setLength(0);
          ErrStr.append(msg );
          // Merges PullMode with each pin's recorded mode, using the request itself at PinAddr.
          // Fixed modes narrow a compatible request to themselves. pullAUTOUP and pullAUTODOWN
          // narrow pullAUTO to themselves and meet each other at pullOFF. Example: a pullAUTO
          // request, with pin 5 at pullAUTOUP and pin 6 at pullAUTODOWN, becomes pullAUTOUP at pin
          // 5 and then pullOFF at pin 6.
          for(TmpW=0;TmpW<=7;TmpW++) {
            if(TmpW==PinAddr) PullSet=PullMode; else PullSet=FPinsPullSame[Port_Ind-1][TmpW];
            switch (PullSet) {
              case pullOFF:
                if(!(PullMode==Cmpnts.TPullMode.pullOFF || PullMode==Cmpnts.TPullMode.pullAUTOUP || PullMode==Cmpnts.TPullMode.pullAUTODOWN || PullMode==Cmpnts.TPullMode.pullAUTO)) {
                  // The conflict is tolerated when the other pin's entry belongs to Itm itself,
                  // since that entry is the caller's own earlier request.
                  if(FPinsPullSameItms[Port_Ind-1][TmpW]!=Itm) return Result; 
                }
                else PullMode=Cmpnts.TPullMode.pullOFF;
                break;
              case pullUP:
                if(!(PullMode==Cmpnts.TPullMode.pullUP || PullMode==Cmpnts.TPullMode.pullAUTOUP || PullMode==Cmpnts.TPullMode.pullAUTO)) {
                  if(FPinsPullSameItms[Port_Ind-1][TmpW]!=Itm) return Result; 
                }
                else PullMode=Cmpnts.TPullMode.pullUP;
                break;
              case pullDOWN:
                if(!(PullMode==Cmpnts.TPullMode.pullDOWN || PullMode==Cmpnts.TPullMode.pullAUTODOWN || PullMode==Cmpnts.TPullMode.pullAUTO)) {
                  if(FPinsPullSameItms[Port_Ind-1][TmpW]!=Itm) return Result;
                }
                else PullMode=Cmpnts.TPullMode.pullDOWN;
                break;
              case pullAUTOUP:
                switch (PullMode) {
                  case pullOFF:
                  case pullUP:
                  case pullAUTOUP:
                    break;
                  case pullAUTODOWN:
                    PullMode=Cmpnts.TPullMode.pullOFF;
                    break;
                  case pullAUTO:
                    PullMode=Cmpnts.TPullMode.pullAUTOUP;
                    break;
                  default:
                    if(FPinsPullSameItms[Port_Ind-1][TmpW]!=Itm) return Result;
                }
                break;
                case pullAUTODOWN:
                  switch (PullMode) {
                    case pullOFF:
                    case pullDOWN:
                    case pullAUTODOWN:
                      break;
                    case pullAUTOUP:
                      PullMode=Cmpnts.TPullMode.pullOFF;
                        break;
                    case pullAUTO:
                      PullMode=Cmpnts.TPullMode.pullAUTODOWN;
                      break;
                    default:
                      if(FPinsPullSameItms[Port_Ind-1][TmpW]!=Itm) return Result;
                  }
                  break;
                case pullAUTO:
                case pull_NO_INIT:
                  break;
                default:
                  // Any other stored mode is treated as an internal error.
                  throw ExceptionDelphi.Create("Error in pull value");
            }
          }
          // A result that is still automatic goes back to the parent for final resolution; a fixed
          // one is returned as merged.
          if(PullMode==Cmpnts.TPullMode.pullAUTO || PullMode==Cmpnts.TPullMode.pullAUTOUP || PullMode==Cmpnts.TPullMode.pullAUTODOWN) {
            Result=super.selectPullMode(Res.toString(),PullMode,Access,Itm,ErrStr);
            return Result;
          }
          else {
            Result=PullMode;
            return Result;
          }
        }
        else {
          // Pins outside DSP_PortPullSameMask, pins not on the shared-pull port, and resources
          // that fail the access test all use the parent's rule unchanged.
          Result=super.selectPullMode(Res.toString(),PullMode,Access,Itm,ErrStr);
          return Result;
        }
      }
      else {
        Result=super.selectPullMode(Res.toString(),PullMode,Access,Itm,ErrStr);
        return Result;
      }
    }
    else {
      Result=super.selectPullMode(Res.toString(),PullMode,Access,Itm,ErrStr);
      return Result;
    }
  }
}
