/*
 * Extends a data-driven CPU model with pull-resistor and edge rules for ports whose pins cannot be
 * set independently. initCPUmodel reads two special-register functions for each I/O port and fills
 * two slot tables: up to eight ports whose pins share one pull setting (grPull, with a pin mask)
 * and up to six ports where pull mode and interrupt edge limit each other (grPullEInt). set_IO and
 * reset_IO record or clear each pin's requested pull, edge and inspector item in those tables,
 * then re-check the affected items. selectPullMode and selectEdge read the same tables to merge or
 * restrict a request before handing it to the inherited selection. Lookups return 1-based slot
 * numbers, and table rows are indexed by slot minus one.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TIndexStructure;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TEdgeItem;
import com.lorridor.core.inspector.TPrphCtrl;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.Set;
import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class THCS12XDataDrivenCpuModel_Pred
    extends TGenericDataDrivenCpuModel
{
  // matrix of pull modes requested for pins of ports joined to the same pull setting (grPull group)
  public Cmpnts.TPullMode[][] FPinsPullSame;
  // port mask for ports joined to the same pull setting
  public long[] FPinsPullSameMask;
  // matrix of referencies to POC items for ports joined to the same pull setting
  public TInspItem[][] FPinsPullSameItms;
  // Indexes of ports joined to the same pull setting
  public TIndexStructure[] FPortPullSameDevIndex;
  // Indexes of ports joined to the pull setting with edges on ALL ports
  public TIndexStructure[] FPortPullEIntDevIndex;
  // matrix of edges used for pull mode determination (grPullEInt group)
  public Cmpnts.TEdgeType[][] FPortPullEInt_SelEdge;
  // matrix of pull modes used for the edge selection (grPullEInt group)
  public Cmpnts.TPullMode[][] FPortPullEInt_SelPull;

  /**
   * Runs once per object: it returns at once when _init_called is set, otherwise the parent
   * initialises first. grPull tables are 8 ports by 8 pins, grPullEInt tables 6 ports by 8 pins.
   * Requested pulls start as pullAUTO and stored items as null, so the pullAUTO comparisons in
   * reset_IO and the null checks in checkPullSamePortItems hold for pins never set.
   */
  public  void _init(){
    if(_init_called) return;
    super._init();
    FPinsPullSame=new Cmpnts.TPullMode[8][8];for(Cmpnts.TPullMode[] _row:FPinsPullSame)java.util.Arrays.fill(_row,Cmpnts.TPullMode.pullAUTO);
    FPinsPullSameMask=new long[8];
    FPinsPullSameItms=new TInspItem[8][8];
    FPortPullSameDevIndex=new TIndexStructure[8];SYSTEM.InitArray(FPortPullSameDevIndex);
    FPortPullEIntDevIndex=new TIndexStructure[6];SYSTEM.InitArray(FPortPullEIntDevIndex);
    FPortPullEInt_SelEdge=new Cmpnts.TEdgeType[6][8];SYSTEM.InitArray(FPortPullEInt_SelEdge);
    FPortPullEInt_SelPull=new Cmpnts.TPullMode[6][8];SYSTEM.InitArray(FPortPullEInt_SelPull);
  }

  public THCS12XDataDrivenCpuModel_Pred(){
    _init();
  }

/**
 * Copies row by row into arrays this object already holds, so _init must have run on it. Item
 * arrays copy references, so both models point at the same inspector items afterwards. Index
 * structures are copied through their own _copy.
 */
public  void _copy(THCS12XDataDrivenCpuModel_Pred _origin){
    super._copy(_origin);
    for(int _i0=0,_m0=_origin.FPinsPullSame.length;_i0<_m0;_i0++)System.arraycopy(_origin.FPinsPullSame[_i0],0,FPinsPullSame[_i0],0,8);
    System.arraycopy(_origin.FPinsPullSameMask,0,FPinsPullSameMask,0,8);
    for(int _i0=0,_m0=_origin.FPinsPullSameItms.length;_i0<_m0;_i0++)System.arraycopy(_origin.FPinsPullSameItms[_i0],0,FPinsPullSameItms[_i0],0,8);
    for(int _i0=0,_m0=_origin.FPortPullSameDevIndex.length;_i0<_m0;_i0++)FPortPullSameDevIndex[_i0]._copy(_origin.FPortPullSameDevIndex[_i0]);
    for(int _i0=0,_m0=_origin.FPortPullEIntDevIndex.length;_i0<_m0;_i0++)FPortPullEIntDevIndex[_i0]._copy(_origin.FPortPullEIntDevIndex[_i0]);
    for(int _i0=0,_m0=_origin.FPortPullEInt_SelEdge.length;_i0<_m0;_i0++)System.arraycopy(_origin.FPortPullEInt_SelEdge[_i0],0,FPortPullEInt_SelEdge[_i0],0,8);
    for(int _i0=0,_m0=_origin.FPortPullEInt_SelPull.length;_i0<_m0;_i0++)System.arraycopy(_origin.FPortPullEInt_SelPull[_i0],0,FPortPullEInt_SelPull[_i0],0,8);
  }
  /**
   * The no-argument constructor runs _init, which allocates the arrays that _copy then writes
   * into.
   */
  public  Object _clone(){
    THCS12XDataDrivenCpuModel_Pred _dest=new THCS12XDataDrivenCpuModel_Pred();
    _dest._copy(this);
    return _dest;
  }

  /**
   * _init runs after the parent constructor, so the pull and edge tables exist once construction
   * ends.
   */
  public  THCS12XDataDrivenCpuModel_Pred(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
  }

  public  THCS12XDataDrivenCpuModel_Pred(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public  void initCPUmodel(){
    StringBuffer Val= new StringBuffer();
    int i= 0;
    TIndexStructure tmpTIS=null;
    TStringList Ports=null;
    int PInd= 0;
    TInt4WijVar ij=null;
    int DEIntInd= 0;
    int DPullInd= 0;
    // All-zero template used to reset every slot before the ports are scanned.
    tmpTIS=new TIndexStructure();
    super.initCPUmodel();
    tmpTIS.I= 0; tmpTIS.J= 0 ;
    // Slots that no port fills below keep I=0 and J=0.
    for(i=1;i<=8;i++){
      FPortPullSameDevIndex[i-1]._copy(tmpTIS);
    }
    for(i=1;i<=6;i++){
      FPortPullEIntDevIndex[i-1]._copy(tmpTIS);
    }
    Ports=getRes(TAnyDevice.CPU_DEVICES_IOport,TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
    DPullInd=1;
    DEIntInd=1;
    PInd=Ports.count();
    ij=new TInt4WijVar();
    // Ports are scanned from the last list entry to the first, so slot 1 of each group goes to the
    // last matching port. One port can enter both groups.
    while(PInd>0){
      PInd--;
      Val.setLength(0);
      // Any value other than "#" puts the port in the next grPull slot, and the value is parsed as
      // that slot's 64-bit pin mask.
      Val.append(getSpecialRegisterByFunction(Ports.get(PInd),new StringBuffer("PE_SPEC_").append("PORT_JOINED_PULL_SETTING").toString(), true));
      if(! "#".contentEquals(Val) ){
        search(Ports.get(PInd),ij);
        FPortPullSameDevIndex[DPullInd-1].I=ij.i;
        FPortPullSameDevIndex[DPullInd-1].J=ij.j;
        FPinsPullSameMask[DPullInd-1]=SysUtils.StrToInt64(Val.toString());
        DPullInd++;
      }
      Val.setLength(0);
      // The edge variant records only the port's index and carries no mask.
      Val.append(getSpecialRegisterByFunction(Ports.get(PInd),new StringBuffer("PE_SPEC_").append("PORT_JOINED_PULL_SETTING_WITH_EDGE").toString(), true));
      if(! "#".contentEquals(Val) ){
        search(Ports.get(PInd),ij);
        FPortPullEIntDevIndex[DEIntInd-1].I=ij.i;
        FPortPullEIntDevIndex[DEIntInd-1].J=ij.j;
        DEIntInd++;
      }
    }
    ij.Destroy();
    Ports.Destroy();
  }

  /**
   * Records one pin's requested pull and edge in the joined-port tables, runs the inherited
   * set_IO, and then re-checks the items whose result may have changed. A port found in grPull
   * never reaches the edge branch.
   */
  public  void set_IO(TInspItem Item, String PinPortName, Cmpnts.TDirection Dir, Cmpnts.TPullMode ReqPull, Cmpnts.TPullMode SelPull, TInspItem PullItm, boolean ExtInt, TInspItem EdgeItm){
    Set<TAnyDevice.TCPUDevices> Access= null;
    StringBuffer _Port= new StringBuffer();
    long tmpBitMask= 0;
    int Port_Ind= 0;
    int PinNum= 0;
    int CheckMode= 0;
    Access=getResAttr(PinPortName.toString());
    // Only resources with the d_Pin attribute take part in either group. A port found in grPull
    // never reaches the grPullEInt branch.
    if(Access.contains(TAnyDevice.TCPUDevices.d_Pin) ){
      Port_Ind=findPullSamePort(PinPortName.toString(),_Port);
      // Port_Ind is a 1-based slot number, or 0xffff when the port is not in grPull.
      if(Port_Ind<0xffff){
        // ***grPull
        PinNum=getPinNumOnPort(PinPortName.toString(),"");
        // Only pins whose bit is in the port's mask are tracked. Any other pin goes to the base
        // handling with no re-check.
        tmpBitMask=(FPinsPullSameMask[Port_Ind-1] & Utils.getBitMask((short)PinNum));
        if( tmpBitMask !=0 ){
          FPinsPullSameItms[Port_Ind-1][PinNum]=PullItm;
          // CheckMode 255 marks that the joined setting changed, so the other tracked pins of the
          // port have to be re-checked.
          if(FPinsPullSame[Port_Ind-1][PinNum]!=ReqPull){
            FPinsPullSame[Port_Ind-1][PinNum]=ReqPull;
            CheckMode=255;
          }
        }
      }
      else{
        // Reached only for ports outside grPull, and only for external-interrupt use.
        if(ExtInt){
          // ***grPullEInt
          Port_Ind=findPullEIntPort(PinPortName.toString(),_Port);
          if(Port_Ind<65535) {
            PinNum=getPinNumOnPort(PinPortName.toString(),"");
            FPortPullEInt_SelPull[Port_Ind-1][PinNum]=SelPull;
            Cmpnts.TEdgeType SelEdge=null;
            if( EdgeItm != null )
              SelEdge=((TEdgeItem)EdgeItm).getReqEdge();
            else
              SelEdge=Cmpnts.TEdgeType.edgeAUTO;
            // A changed edge can make the pin's accepted pull invalid, so the pull item is
            // re-checked (CheckMode 1) when one exists.
            if(FPortPullEInt_SelEdge[Port_Ind-1][PinNum]!=SelEdge){
              FPortPullEInt_SelEdge[Port_Ind-1][PinNum]=SelEdge;
              if( PullItm != null )
                CheckMode=1;
            }
          }
        }
      }
    }
    // The re-checks below run after the inherited set_IO has handled this pin.
    super.set_IO(Item, PinPortName.toString(), Dir, ReqPull, SelPull, PullItm, ExtInt, EdgeItm);
    switch(CheckMode){
      case 1: PullItm.checkIt_Ex(); break;
      // The changed pin is excluded. For example, a change on slot 2, pin 3 re-checks the items of
      // pins 0–2 and 4–7 of that port.
      case 255: checkPullSamePortItems(Port_Ind,PinNum); break;
    }// case
  }

  public  void reset_IO(TInspItem Item, String PinPortName, boolean ExtInt){
    Set<TAnyDevice.TCPUDevices> Access= null;
    int Port_Ind= 0;
    int PinNum= 0;
    StringBuffer _Port= new StringBuffer();
    int _Ik=0;
    // Read before the inherited reset runs.
    boolean ShrRes= sharedRes(PinPortName.toString());
    super.reset_IO(Item, PinPortName.toString(), ExtInt);
    Access=getResAttr(PinPortName.toString());
    if(Access.contains(TAnyDevice.TCPUDevices.d_Pin) ){
      Port_Ind=findPullSamePort(PinPortName.toString(),_Port);
      if(Port_Ind<0xffff){
        PinNum=getPinNumOnPort(PinPortName.toString(),"");
        // *** grPull
        FPinsPullSameItms[Port_Ind-1][PinNum]=null;
        if(FPinsPullSame[Port_Ind-1][PinNum]!=Cmpnts.TPullMode.pullAUTO){
          FPinsPullSame[Port_Ind-1][PinNum]=Cmpnts.TPullMode.pullAUTO;
          // -1 matches no pin, so every remaining item on the port is re-checked against the
          // relaxed setting.
          checkPullSamePortItems(Port_Ind,-1);
        }
        // For a shared resource the owner item is looked up. An allocated peripheral item has its
        // allocation switched off and straight back on; an unallocated or non-peripheral owner is
        // left as it is.
        if(ShrRes){
          SYSTEM_PLONGINT __1=new SYSTEM_PLONGINT(_Ik);
          Item=getResOwnerItem(PinPortName.toString(),__1);
          _Ik=__1.val;
          if(Item != null){
            if( Item instanceof TPrphItem){
              if(((TPrphItem)Item).getAllocate() ){
                ((TPrphItem)Item).setAllocate(false);
                ((TPrphItem)Item).setAllocate(true);
              }
            }
          }
        }
      }
      else{
        // Edge ports get both the pin's selected pull and edge back to automatic, so selectEdge
        // and selectPullMode stop restricting this pin.
        if(ExtInt){
          Port_Ind=findPullEIntPort(PinPortName.toString(),_Port);
          if(Port_Ind<65535){
            // *** grPullEInt
            PinNum=getPinNumOnPort(PinPortName.toString(),"");
            FPortPullEInt_SelPull[Port_Ind-1][PinNum]=Cmpnts.TPullMode.pullAUTO;
            FPortPullEInt_SelEdge[Port_Ind-1][PinNum]=Cmpnts.TEdgeType.edgeAUTO;
          }
        }
      }
    }
  }

  /**
   * Returns the pull mode for a resource, applying the joined-pin rule for grPull ports and the
   * edge rule for grPullEInt ports. A rejected request returns pullAUTO with the reason in ErrStr.
   */
  public  Cmpnts.TPullMode selectPullMode(String Res, Cmpnts.TPullMode PullMode, Set<TAnyDevice.TCPUDevices> Access, TInspItem Itm, StringBuffer ErrStr){
    Cmpnts.TPullMode result= null;
    StringBuffer Port= new StringBuffer();
    int Port_Ind= 0;
    int TmpW= 0;
    Cmpnts.TPullMode PullSet= null;
    int PinNum= 0;
    int ExceptPin= 0;
    long tmpBitMask= 0;
    Cmpnts.TPullMode tmpPM;
    // Copied so that changes made while selecting do not reach the caller's set.
    Access = TAnyDevice.copyOfEnumSet(Access);
    // gives the result of pull modes for pins controlled by the same bit
    if(PullMode==Cmpnts.TPullMode.pull_NO_INIT){
      result=Cmpnts.TPullMode.pull_NO_INIT;
      return result;
    }
    if(Access.contains(TAnyDevice.TCPUDevices.d_Pin) ){
      Port_Ind=findPullSamePort(Res.toString(),Port);
      if(Port_Ind<0xffff ){
        PinNum=getPinNumOnPort(Res.toString(),"");
        tmpBitMask=(FPinsPullSameMask[Port_Ind-1] & Utils.getBitMask((short)PinNum));
        // Pins outside the mask fall through to the inherited selection.
        if( tmpBitMask !=0 ){
          // SPECIAL REGISTER
          result=Cmpnts.TPullMode.pullAUTO;
          // *** grPull
          tmpPM=super.selectPullMode(Res.toString(),PullMode, Access, Itm, ErrStr);
          // The inherited choice is asked first, and pullAUTO from it ends the merge at once.
          if(tmpPM == Cmpnts.TPullMode.pullAUTO ){
            result=tmpPM;
            return result;
          }
          else{
            // The mismatch message is written before the merge, and every early return inside the
            // loop returns pullAUTO together with it.
            StringBuffer __2=new StringBuffer("Pull resistor setting mismatch on port "+'"');__2.append(Port);__2.append('"'+". Settings of the pull resistor for the pins is controlled by single bit. Please refer to datasheet for details.");ErrStr.setLength(0);ErrStr.append(__2);
            // check values of resources
            ExceptPin=PinNum;
            // Merges the request with the stored requests of all eight pins, and the own pin uses
            // the value merged so far. PullMode becomes the joined setting. A hard conflict, such
            // as pullDOWN against a stored pullUP, returns pullAUTO unless the conflicting pin is
            // held by the same item Itm.
            for(TmpW=0;TmpW<=7;TmpW++){
              if( TmpW == ExceptPin )
                PullSet=PullMode;
              else
                PullSet=FPinsPullSame[Port_Ind-1][TmpW];
              switch(PullSet){
                // A stored pullOFF turns off and automatic requests into off.
                case pullOFF : 
                  if((PullMode==Cmpnts.TPullMode.pullOFF)||(PullMode==Cmpnts.TPullMode.pullAUTOUP)||(PullMode==Cmpnts.TPullMode.pullAUTODOWN)||(PullMode==Cmpnts.TPullMode.pullAUTO))
                    PullMode=Cmpnts.TPullMode.pullOFF;
                  else
                    if(FPinsPullSameItms[Port_Ind-1][TmpW]!=Itm)
                      return result;
                  break;
                case pullUP : 
                  if((PullMode==Cmpnts.TPullMode.pullUP)||(PullMode==Cmpnts.TPullMode.pullAUTOUP)||(PullMode==Cmpnts.TPullMode.pullAUTO))
                    PullMode=Cmpnts.TPullMode.pullUP;
                  else
                    if(FPinsPullSameItms[Port_Ind-1][TmpW]!=Itm)
                      return result;
                  break;
                case pullDOWN : 
                  if((PullMode==Cmpnts.TPullMode.pullDOWN)||(PullMode==Cmpnts.TPullMode.pullAUTODOWN)||(PullMode==Cmpnts.TPullMode.pullAUTO))
                    PullMode=Cmpnts.TPullMode.pullDOWN;
                  else
                    if(FPinsPullSameItms[Port_Ind-1][TmpW]!=Itm)
                      return result;
                  break;
                // A stored pullAUTOUP keeps off, up and pullAUTOUP, turns pullAUTO into pullAUTOUP
                // and turns the opposing pullAUTODOWN into off. Example: pullAUTODOWN on pin 1
                // with pin 0 at pullAUTOUP becomes pullOFF at pin 0, stays off at pin 1, and
                // pullOFF is returned.
                case pullAUTOUP : 
                  switch(PullMode){// case
                    case pullOFF: 
                    ;// nothing
                    case pullUP: 
                    ;// nothing
                    case pullAUTOUP: 
                    ;// nothing
                    break;
                    case pullAUTODOWN: 
                    PullMode=Cmpnts.TPullMode.pullOFF;
                    break;
                    case pullAUTO: 
                    PullMode=Cmpnts.TPullMode.pullAUTOUP;
                    break;
                    default: if(FPinsPullSameItms[Port_Ind-1][TmpW]==Itm) break;else return result;
                  }
                  break;
                // Mirror of the pullAUTOUP case with up and down swapped.
                case pullAUTODOWN : 
                  switch(PullMode){// case
                    case pullOFF: 
                    ;// nothing
                    case pullDOWN: 
                    ;// nothing
                    case pullAUTODOWN: 
                    ;// nothing
                    break;
                    case pullAUTOUP: 
                    PullMode=Cmpnts.TPullMode.pullOFF;
                    break;
                    case pullAUTO: 
                    PullMode=Cmpnts.TPullMode.pullAUTODOWN;
                    break;
                    default: if(FPinsPullSameItms[Port_Ind-1][TmpW]==Itm) break;else return result;
                  }
                  break;
                // pullAUTO and pull_NO_INIT pins place no constraint on the merge.
                case pullAUTO : 
                  break;
                case pull_NO_INIT : 
                break;
                default: throw ExceptionDelphi.Create("Error in pull value");
              }
            }
          }
          // A merge that stays automatic lets the inherited code pick the CPU default. A definite
          // result is returned as it is.
          if((PullMode==Cmpnts.TPullMode.pullAUTO)||(PullMode==Cmpnts.TPullMode.pullAUTOUP)||(PullMode==Cmpnts.TPullMode.pullAUTODOWN))
            // *** default setting of pin by CPU
            result=super.selectPullMode(Res.toString(),PullMode, Access, Itm, ErrStr);
          else
            result=PullMode;
          return result;
        }
        else
          result=super.selectPullMode(Res.toString(),PullMode, Access, Itm, ErrStr);
      }
      else{
        // Ports outside grPull may be edge ports, where the pin's stored edge limits the pull.
        Port_Ind=findPullEIntPort(Res.toString(),Port);
        if(Port_Ind<65535){
          // *** grPullEInt
          PinNum=getPinNumOnPort(Res.toString(),"");
          result=Cmpnts.TPullMode.pullAUTO;
          // Rising edge: up is rejected; off, pullAUTOUP and pullAUTO become off; down and
          // pullAUTODOWN become down. Falling edge mirrors this with up and down swapped. Any
          // other stored edge leaves the request unchanged.
          switch(FPortPullEInt_SelEdge[Port_Ind-1][PinNum]){// case
            case edgeRISING: 
            switch(PullMode){// case
              case pullOFF: 
              ;// nothing
              case pullAUTOUP: 
              ;// nothing
              case pullAUTO: 
              PullMode=Cmpnts.TPullMode.pullOFF;
              break;
              case pullUP: 
              // The rejection returns pullAUTO with the reason in ErrStr and skips the inherited
              // selection.
              ErrStr.setLength(0);ErrStr.append("Selected pull mode may not be used with rising edge");return result;
              case pullDOWN: 
              ;// nothing
              case pullAUTODOWN: 
              PullMode=Cmpnts.TPullMode.pullDOWN;
              break;
              default: throw ExceptionDelphi.Create("unknown pull");
            }
            break;
            case edgeFALLING: 
            switch(PullMode){// case
              case pullOFF: 
              ;// nothing
              case pullAUTODOWN: 
              ;// nothing
              case pullAUTO: 
              PullMode=Cmpnts.TPullMode.pullOFF;
              break;
              case pullUP: 
              ;// nothing
              case pullAUTOUP: 
              PullMode=Cmpnts.TPullMode.pullUP;
              break;
              case pullDOWN: 
              ErrStr.setLength(0);ErrStr.append("Selected pull mode may not be used with falling edge");return result;
              default: throw ExceptionDelphi.Create("unknown pull");
            }
            break;
            default:
            break;
          }// case
          result=super.selectPullMode(Res.toString(),PullMode, Access, Itm, ErrStr);
        }
        else
          result=super.selectPullMode(Res.toString(),PullMode, Access, Itm, ErrStr);
      }
    }
    else
      result=super.selectPullMode(Res.toString(),PullMode, Access, Itm, ErrStr);
    return result;
  }

  /**
   * Mirror of the edge-port pull rule: the pin's stored selected pull restricts the edge. With
   * pullUP, edgeAUTO becomes falling and rising is rejected. With pullDOWN, edgeAUTO becomes
   * rising and falling is rejected. A rejection returns edgeAUTO with a message; anything else
   * goes to the inherited selectEdge. No d_Pin check is made here.
   */
  public  Cmpnts.TEdgeType selectEdge(String Res, Cmpnts.TEdgeType Edge, Set<TAnyDevice.TCPUDevices> Access, StringBuffer ErrStr){
    Cmpnts.TEdgeType result= null;
    int PinNum= 0;
    StringBuffer _Port= new StringBuffer();
    int Port_Ind= 0;
    Access = TAnyDevice.copyOfEnumSet(Access);
    Port_Ind=findPullEIntPort(Res.toString(),_Port);
    if(Port_Ind<65535){
      // *** grPullEInt
      PinNum=getPinNumOnPort(Res.toString(),"");
      result=Cmpnts.TEdgeType.edgeAUTO;
      switch(FPortPullEInt_SelPull[Port_Ind-1][PinNum]){// case
        case pullUP: 
        switch(Edge){// case
          case edgeAUTO: 
          Edge=Cmpnts.TEdgeType.edgeFALLING;
          break;
          case edgeRISING: 
          ErrStr.setLength(0);ErrStr.append("Rising edge may not be used with pull-up resistor");return result;
          default:
          break;
        }
        break;
        case pullDOWN: 
        switch(Edge){// case
          case edgeAUTO: 
          Edge=Cmpnts.TEdgeType.edgeRISING;
          break;
          case edgeFALLING: 
          ErrStr.setLength(0);ErrStr.append("Falling edge may not be used with pull-down resistor");return result;
          default:
          break;
        }
        break;
        default:
        break;
      }// case
    }
    result=super.selectEdge(Res.toString(),Edge, Access, ErrStr);
    return result;
  }

  // Return the port in which a pull pin belongs. Result is <= of number of max port. If it is 65535 the port is not found
  public  int findPullSamePort(String PinName, StringBuffer Port){
    int result= 0;
    int TmpW= 0;
    result=0xffff;
    Port.setLength(0);
    // The port is the pin's parent among CPU_DEVICES_IOport_8 devices, falling back to
    // CPU_DEVICES_IOport_X. Its name is also returned in Port and used in mismatch messages.
    Port.append(getFather(PinName.toString(),TAnyDevice.CPU_DEVICES_IOport_8));
    if(Port.length()==0){
      Port.setLength(0);
      Port.append(getFather(PinName.toString(),TAnyDevice.CPU_DEVICES_IOport_X));
    }
    TInt4WijVar ij=new TInt4WijVar();
    // Slots are compared on J alone, and the first of slots 1–8 with an equal J wins.
    if(search(Port.toString(), ij))
      for(TmpW=1;TmpW<=8;TmpW++){
        if( FPortPullSameDevIndex[TmpW-1].J==ij.j ){
          result=TmpW;
          break;// for
        }
      }
    ij.Destroy();
    return result;
  }

  /**
   * Same lookup as findPullSamePort over the six grPullEInt slots. Here 65535 is the same
   * not-found value as 0xffff.
   */
  public  int findPullEIntPort(String PinName, StringBuffer Port){
    int result= 0;
    int TmpW= 0;
    result=0xffff;
    Port.setLength(0);
    Port.append(getFather(PinName.toString(),TAnyDevice.CPU_DEVICES_IOport_8));
    if(Port.length()==0){
      Port.setLength(0);
      Port.append(getFather(PinName.toString(),TAnyDevice.CPU_DEVICES_IOport_X));
    }
    TInt4WijVar ij=new TInt4WijVar();
    if(search(Port.toString(), ij))
      for(TmpW=1;TmpW<=6;TmpW++)
        if( FPortPullEIntDevIndex[TmpW-1].J==ij.j ){
        result=TmpW;
        break;// for
      }
    ij.Destroy();
    return result;
  }

  // Repeated check of inspector items connected with pins of the port
  public  void checkPullSamePortItems(int PortInd, int ExceptPin){
    // PortInd is 1-based. ExceptPin skips one pin, and -1 skips none. A peripheral controller item
    // also has its periphery re-checked when it has one.
    int PinInd= 0;
    for(PinInd=0;PinInd<=7;PinInd++)
      if( PinInd != ExceptPin )
        if( FPinsPullSameItms[PortInd-1][PinInd] != null )
          { FPinsPullSameItms[PortInd-1][PinInd].checkIt_Ex();
            if((FPinsPullSameItms[PortInd-1][PinInd] instanceof TPrphCtrl )){
              if(((TPrphCtrl)FPinsPullSameItms[PortInd-1][PinInd]).FPeriphery != null)
                ((TPrphCtrl)FPinsPullSameItms[PortInd-1][PinInd]).FPeriphery.checkIt_Ex();
            }
          }
  }
}
