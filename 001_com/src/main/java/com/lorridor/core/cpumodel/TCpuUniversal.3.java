package com.lorridor.core.cpumodel;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCpuUniversal extends TCpuModel {

  // Load all serial devices of this CPU
public void readSerial(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
    TSerialDevice tmpS = null;
    int j =0, k =0, l=0, pn=0;
    
    byte [] AddedDesc=new byte[32];
    byte [] RemovedDesc=new byte[32];
    long tmpI64=0;

    
    for (j = 1; j <= max; j++) {
      tmpS = new TSerialDevice();
            tmpS.CPU = this;
            tmpS.ii = i;
            tmpS.jj = j;
      
            m.rdCharac(tmpS.Desc);
            // The serial type flag is merged into the descriptor read from the stream, so every
            // device built here carries it whatever the stream says.
            System.arraycopy((byte [])SYSTEM.AddSet(Devices.CPU_DEVICES_Serial, tmpS.Desc, 32),0, tmpS.Desc, 0, 32);
            
            // Stream reads return through a holder object, and the value is copied back into the
            // field right after the call.
            SYSTEM_PLONGINT aRef = new SYSTEM_PLONGINT(tmpS.asyn);
            m.rdWord2I(aRef);
            tmpS.asyn = aRef.val;

            SYSTEM_PLONGINT sRef = new SYSTEM_PLONGINT(tmpS.syn);
            m.rdWord2I(sRef);
            tmpS.syn = sRef.val;

            tmpI64 = m.rdRegAddressName(tmpS.bufInName); tmpS.bufIn = tmpI64;
            // The validity mask is optional in the stream. When it is absent, the field keeps its
            // default.
            if (m.isNextValidityMask()) tmpS.bufInValidityMask = m.rdHexInt64();

            tmpI64 = m.rdRegAddressName(tmpS.bufOutName); tmpS.bufOut = tmpI64;
            if (m.isNextValidityMask()) tmpS.bufOutValidityMask = m.rdHexInt64();
            
            tmpI64 = m.rdRegAddressName(tmpS.controlName); tmpS.control = tmpI64;
            if (m.isNextValidityMask()) tmpS.controlValidityMask = m.rdHexInt64();
            
            tmpI64 = m.rdRegAddressName(tmpS.modeName); tmpS.mode = tmpI64;
            if (m.isNextValidityMask()) tmpS.modeValidityMask = m.rdHexInt64();

            tmpI64 = m.rdRegAddressName(tmpS.baudName); tmpS.baud = tmpI64;
            if (m.isNextValidityMask()) tmpS.baudValidityMask = m.rdHexInt64();
            
            tmpI64 = m.rdRegAddressName(tmpS.baudFractionalName); tmpS.baudFractional = tmpI64;
            if (m.isNextValidityMask()) tmpS.baudFractionalValidityMask = m.rdHexInt64();
            
            tmpI64 = m.rdRegAddressName(tmpS.odeName); tmpS.ode = tmpI64;
            if (m.isNextValidityMask()) tmpS.odeValidityMask = m.rdHexInt64();
            
      SYSTEM_PLONGINT lRef = new SYSTEM_PLONGINT(l);
      m.rdWord2I(lRef); l = lRef.val;

      for (k = 0; k < l; k++) {
          SYSTEM_PLONGINT pnRef = new SYSTEM_PLONGINT(pn);
          m.rdWord2I(pnRef);  pn = pnRef.val;
        // A link outside 1..FLens.a[1] abandons the whole load: this device and every later one
        // are never stored in Ptr, and the rest of the stream is left unread.
        if ((pn < 1) || (pn > FLens.a[1]))
          return; // invalid link
        
        // Both masks are cleared for every link, so a link without "ln_properties" never inherits
        // the masks of the link before it.
        System.arraycopy(new byte[32], 0, AddedDesc, 0, 32);System.arraycopy(new byte[32], 0, RemovedDesc, 0, 32);
        if (m.isNextOptionalInfo("ln_properties")) {
          m.rdCharac(RemovedDesc); m.rdCharac(AddedDesc);
          // A bit present in both masks stays only in AddedDesc, because RemovedDesc keeps just
          // the bits that are not also added.
          System.arraycopy((byte[])SYSTEM.SubSet(RemovedDesc, AddedDesc, 32), 0, RemovedDesc, 0, 32);
        }
        
        tmpS.addChild((TDevHierarchy)FDevices.a[1].a[pn],k,AddedDesc,RemovedDesc);
        ((TDevHierarchy)(FDevices.a[1].a[pn])).registerFather(tmpS);
      }
      
      // k is reused here as the count of cooperating links and runs down to zero. The child loop
      // has already ended, so its value is overwritten.
      SYSTEM_PLONGINT kRef = new SYSTEM_PLONGINT(k);
      m.rdWord2I(kRef); k = kRef.val;
      for(; k>0; k--) {
        SYSTEM_PLONGINT pnRef = new SYSTEM_PLONGINT(pn);
        m.rdWord2I(pnRef); pn = pnRef.val;
        if ((pn < 1) || (pn > FLens.a[1]))
          return; // invalid link
        
        System.arraycopy(new byte[32], 0, AddedDesc, 0, 32);System.arraycopy(new byte[32], 0, RemovedDesc, 0, 32);
        if (m.isNextOptionalInfo("ln_properties")) {
          m.rdCharac(RemovedDesc); m.rdCharac(AddedDesc);
          System.arraycopy((byte[])SYSTEM.SubSet(RemovedDesc, AddedDesc, 32), 0, RemovedDesc, 0, 32);
        }
        
        ( (TDevHierarchy)(FDevices.a[1].a[pn])).registerCoop(tmpS);
        tmpS.registerCoopLong((TDevHierarchy)(FDevices.a[1].a[pn]),-1 , AddedDesc, RemovedDesc);
      }
      
      SYSTEM_PLONGINT prescNumRef = new SYSTEM_PLONGINT(tmpS.PrescNum);
      m.rdWord2I(prescNumRef); tmpS.PrescNum = prescNumRef.val;
      // Unlike readPrescaler, a zero count leaves Presc unallocated and adds no default range.
      if (tmpS.PrescNum > 0) {
        tmpS.Presc= new TLimitArray(tmpS.PrescNum);
        for(k=1; k<= tmpS.PrescNum; k++) {
          tmpS.Presc.a[k].From=m.rdI64();
          tmpS.Presc.a[k].Till=m.rdI64();
        }
      }
      
      // external clock sources and their prescalers
      SYSTEM_PLONGINT extClockNumRef = new SYSTEM_PLONGINT(tmpS.extClockNum);
      // The external clock data is passed through holders because the helper may replace the
      // arrays. All four fields are written back after the call.
      SYSTEM_PPOINTER extClockRef = new SYSTEM_PPOINTER(tmpS.extClock);
      SYSTEM_PPOINTER extPrescNumRef = new SYSTEM_PPOINTER(tmpS.extPrescNum);
      SYSTEM_PPOINTER extPrescRef = new SYSTEM_PPOINTER(tmpS.extPresc);
      TCpuUniversal_tryLoadExternalClock(m, tmpS, getIn, i, extClockNumRef, extClockRef, extPrescNumRef, extPrescRef);
      tmpS.extClockNum = extClockNumRef.val;
      tmpS.extClock = (TDevArray) extClockRef.val;
      tmpS.extPrescNum = (TInt4WArray) extPrescNumRef.val;
      tmpS.extPresc = (TLimitField) extPrescRef.val;
      
      SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(tmpS.Spec);
      tmpS.SpecNum = tryLoadSpecials(m, specRef);
      tmpS.Spec = (TSpecialArray) specRef.getValUnchecked();
      
      // A device is stored only after all of its data has been read, so an early return never
      // leaves a half-read entry in Ptr.
      Ptr.a[j] = tmpS;
    }
    
  }

  
  /**************************************************************************************
  Method    :  readPrescaler_isConstantPrescaler
  Description:  if prescaler device has only one constant value and only constant prescaler
                in chain, return true.
 **************************************************************************************/
public boolean readPrescaler_isConstantPrescaler(TPrescalerDevice Prescaler) {
    boolean Result;
    int i;

    Result= false; // default value

    // Descriptor bit 161 by itself makes the prescaler count as constant, whatever its ranges or
    // chain.
    if (SYSTEM.TestBit(Prescaler.Desc, 161, 256)) {
      return true;
    }

    // Constant means exactly one range with From equal to Till, and every following prescaler in
    // the chain must be constant too. Following devices that are not prescalers do not affect the
    // result.
    if ((Prescaler.PrescNum == 1) && (Prescaler.Presc.a[1].From == Prescaler.Presc.a[1].Till)) {
      Result= true;
      if (Prescaler.NextDevNum > 0) {
        for (i=1; i<=Prescaler.NextDevNum; i++) {
          if (Prescaler.NextDev.a[i] instanceof TPrescalerDevice) {
            if (!readPrescaler_isConstantPrescaler((TPrescalerDevice)(Prescaler.NextDev.a[i]))) {
              return false;
            }
          }
        }
      }
    }

    return Result;
  }

// Load all prescalers in this CPU
public void readPrescaler(TReadList M, TDevArray Ptr, int i, int max, TTableAbstract GetIn) {
    TPrescalerDevice TmpPresc=null;
    int j=0,k=0,Ind=0,n=0,pn=0,bit=0;
    byte[] TmpDev = new byte [32];
    StringBuffer Dev  =new StringBuffer(); 
    TCPUDev Temporary;
    TDevHierarchyArray OwnersArray;
    long ResetPresc;
    TPrescalerDevice NextPrescDev;
    long tmpI64 =0;
    
    for (j= 1; j<= max; j++) {
      TmpPresc= new TPrescalerDevice();
      TmpPresc.CPU=this; 
      TmpPresc.ii=i;
      TmpPresc.jj=j;

      M.rdCharac(TmpDev); //typ
      System.arraycopy((byte [])SYSTEM.AddSet( Devices.CPU_DEVICES_Prescaler, TmpDev,32),0, TmpPresc.Desc, 0, 32);
      if (PEDebug.isFSLdebug()) {
        // In debug mode, descriptor bit 163 without bit 162 is rejected with an exception.
        if (SYSTEM.TestBit(TmpPresc.Desc, 163, 256)) {
          if (!SYSTEM.TestBit(TmpPresc.Desc, 162, 256)) 
            throw ExceptionDelphi.Create("SpecClkDistr attribute used, but Select attribute missing!");
        }
      }
      tmpI64=M.rdRegAddressName(TmpPresc.PrescRegName); TmpPresc.PrescReg = tmpI64;
      if (M.isNextValidityMask()) TmpPresc.PrescValidityMask = M.rdHexInt64();
      
      // The reset value is always read to keep the stream in step. It is used only for the system
      // prescaler at the end of the loop.
      ResetPresc =M.rdI64();
      TmpPresc.MinOutputClock=M.rdI64();

      SYSTEM_PLONGINT aRef = new SYSTEM_PLONGINT (TmpPresc.PrescNum);
      M.rdWord2I(aRef); TmpPresc.PrescNum  = aRef.val;
      
      if (TmpPresc.PrescNum > 0) {
        TmpPresc.Presc= new TLimitArray(TmpPresc.PrescNum);
        for(k=1; k<= TmpPresc.PrescNum; k++) { //from,till
          TmpPresc.Presc.a[k].From = M.rdI64();
          TmpPresc.Presc.a[k].Till = M.rdI64();
        }
      } else { //Prescalers module empty => create one item with only constant value 1
        // An empty list becomes the single constant range 1..1. Later code can therefore rely on
        // PrescNum >= 1 and read Presc.a[1].
        TmpPresc.PrescNum= 1;
        TmpPresc.Presc= new TLimitArray(TmpPresc.PrescNum);
        TmpPresc.Presc.a[1].From= 1;
        TmpPresc.Presc.a[1].Till= 1;
        if (PEDebug.isFSLdebug()) {
          this.addError( PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer( "{{INTERNAL}} ").append( "The ").append( this.getDevName(i,j)).append( " prescaler device has not defined Prescalers. (check DB - Prescalers)").toString());
        }
      }

      SYSTEM_PLONGINT nextDevNumRef = new SYSTEM_PLONGINT (TmpPresc.NextDevNum);
      M.rdWord2I(nextDevNumRef); TmpPresc.NextDevNum  = nextDevNumRef.val;
      
      if (TmpPresc.NextDevNum  > 0) {
        if (PEDebug.isFSLdebug()) {
          if (SYSTEM.TestBit(TmpPresc.Desc, 162, 256)) {
            if ((TmpPresc.PrescNum > 1) || ((TmpPresc.PrescNum == 1) && (TmpPresc.Presc.a[1].From != TmpPresc.Presc.a[1].Till)))
              this.addError( PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer( "{{INTERNAL}} ").append( "The ").append( this.getDevName(i,j)).append( " prescaler has attribute \"select\". It must contain only constant prescaler (check DB - Prescalers)").toString());
          }
        }
        TmpPresc.NextDev = new TDevArray(TmpPresc.NextDevNum);

        for (k=1; k<=TmpPresc.NextDevNum; k++) {
          M.rdStr(Dev); pn=GetIn.getIndex(Dev.toString()); //index of peripherals/Unit or CPU hardware module
          
          SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
          M.rdWord2I(bitRef); bit = bitRef.val;  //ordinal number in the module
          
          // Only modules with an index from 1 up to i, the module being loaded, are accepted as
          // targets. Any other value ends the whole load.
          if ((pn <1) || (pn > i)) return; //invalid link
          if ((bit <1) || (bit > FLens.a[pn])) return; //invalid device bit
          
          //link to hardware/functional device
          TmpPresc.NextDev.a[k]= FDevices.a[pn].a[bit];        
          
          //reverse link
          if (   ((TDevHierarchy)FDevices.a[pn].a[bit] instanceof TPrescalerDevice)
                 && ((TPrescalerDevice)FDevices.a[pn].a[bit]).contains(Devices.CPU_DEVICES_Join)
          ) {
            NextPrescDev=(TPrescalerDevice)FDevices.a[pn].a[bit]; //NextPrescDev is JOIN prescaler
            // The search runs backwards over the existing sources. Ind stays above 0 if this
            // prescaler is already listed, so a repeated link adds no duplicate.
            for (Ind = NextPrescDev.PreDevsNum; ((Ind > 0) && (NextPrescDev.PreDevsArray.a[Ind] != TmpPresc)); Ind--);
            if (Ind == 0) { // not found
              NextPrescDev.PreDevsNum=NextPrescDev.PreDevsNum +1;
              // The array grows by one: the old 1-based entries are copied and the new source goes
              // last. For example, 2 sources become 3, with this prescaler at index 3.
              OwnersArray= new TDevHierarchyArray( NextPrescDev.PreDevsNum);
              for (n=1; n<= (short)(NextPrescDev.PreDevsNum-1); n++) {
                OwnersArray.a[n]=NextPrescDev.PreDevsArray.a[n];
              }
              //store as last
              OwnersArray.a[ NextPrescDev.PreDevsNum]=TmpPresc;
              if (NextPrescDev.PreDevsArray != null)  NextPrescDev.PreDevsArray.Destroy();
              NextPrescDev.PreDevsArray=OwnersArray;
            }
          } else {
            String _4=ClassName();
            // A target that is not a JOIN prescaler may have only one clock source, so its PreDev
            // must still be null before it is set below.
            DelphiSystem.Assert(((TDevHierarchy)FDevices.a[pn].a[bit]).PreDev==null,  new StringBuffer("The following device contains several clock sources (but that feature is supported only for JOIN prescaler): ")
            .append(getDevName(pn,bit)).append(" in the CPU component/class ").append(_4).toString());
          }


          ((TDevHierarchy)FDevices.a[pn].a[bit]).PreDev=TmpPresc;
        }

      }
      
      // With descriptor bit 46, the first following prescaler that is constant is swapped into
      // position 1. Only positions 1 and k change.
      if (SYSTEM.TestBit(TmpPresc.Desc, 46, 256)) {
        if (TmpPresc.NextDevNum > 1) {
          //move the first device with a constant prescaler to the first position
          for (k= 1; k<= TmpPresc.NextDevNum; k++) {
            if (TmpPresc.NextDev.a[k]  instanceof TPrescalerDevice) {
              if (readPrescaler_isConstantPrescaler((TPrescalerDevice)(TmpPresc.NextDev.a[k]))) {
                if (k!=1) {
                  Temporary=TmpPresc.NextDev.a[1];
                  TmpPresc.NextDev.a[1]=TmpPresc.NextDev.a[k];
                  TmpPresc.NextDev.a[k]=Temporary;
                }
                break;
              }
            }
          }
        }
      }

      SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(TmpPresc.Spec);
      TmpPresc.SpecNum = this.tryLoadSpecials(M, specRef);
      TmpPresc.Spec = (TSpecialArray) specRef.getValUnchecked();

      for (k=1; k<= TmpPresc.SpecNum; k++) {
        // The role name is compared case-insensitively. The first match sets the SWITCH flag, and
        // any further matches are ignored.
        if (SysUtils.SameText( "PE_SPEC_PRESC_SWITCH", TmpPresc.Spec.a[k].Role.toString())) {
          System.arraycopy((byte [])SYSTEM.AddSet( Devices.CPU_DEVICES_SWITCH, TmpPresc.Desc,32),0, TmpPresc.Desc, 0, 32);
          break; // --> for k
        }
      }
        
      TmpPresc.CPU=this;
      Ptr.a[j] = TmpPresc;
      // The names are matched exactly, and the PLL names take precedence over bit 73. If several
      // devices match, the last one read wins. Only the system prescaler receives ResetPresc as
      // its fixed value.
      if ("PE_PLLMultiply".contentEquals(this.getDevName(i,j))) {
        FPLLMulti= TmpPresc;
      } else if ("PE_PLLDivide".contentEquals(this.getDevName(i,j))) {
        FPLLDivi= TmpPresc;
      } else if (SYSTEM.TestBit(TmpPresc.Desc, 73, 256)) {
        FSystemPresc = TmpPresc ;
        TmpPresc.setFixedVal( ResetPresc);
      }
    }
  }

  
  
  // Load all interrupt devices of this CPU
public void readInterrupt(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
    TInterruptDevice tmpI = null;
    int j=0, k=0, l=0, pn=0, bit=0;
    StringBuffer dev = new StringBuffer();
    long tmpI64=0;
    
    for (j = 1; j <= max; j++) {
      tmpI = new TInterruptDevice();
      tmpI.CPU = this;

      tmpI.ii = i;
      tmpI.jj = j;

      // The interrupt record starts with the priority register, and its descriptor comes later.
      // Reads must follow this order to stay aligned with the stream.
      tmpI64=m.rdRegAddressName(tmpI.priorityName);tmpI.priorityReg = tmpI64;
      if (m.isNextValidityMask()) tmpI.priorityValidityMask = m.rdHexInt64();
      
      SYSTEM_PLONGINT kRef = new SYSTEM_PLONGINT(tmpI.priorityNum);
      m.rdWord2I(kRef);
      tmpI.priorityNum = kRef.val;

      if (tmpI.priorityNum> 0) {
        tmpI.priorityLev= new TLimitArray(tmpI.priorityNum);
        for (k = 1; k <= tmpI.priorityNum; k++) {
          tmpI.priorityLev.a[k].From = m.rdI64();
          tmpI.priorityLev.a[k].Till = m.rdI64();
        }
      }

      m.rdCharac(tmpI.Desc);

      tmpI64=m.rdRegAddressName(tmpI.enableName); tmpI.enableReg = tmpI64;
      if (m.isNextValidityMask()) tmpI.enableValidityMask = m.rdHexInt64();

      tmpI64=m.rdRegAddressName(tmpI.requestName); tmpI.requestReg = tmpI64;
      if (m.isNextValidityMask()) tmpI.requestValidityMask = m.rdHexInt64();

      tmpI64=m.rdRegAddressName(tmpI.edgeName); tmpI.edgeReg = tmpI64;
      if (m.isNextValidityMask()) tmpI.edgeValidityMask = m.rdHexInt64();

      SYSTEM_PLONGINT extIntNumRef = new SYSTEM_PLONGINT(tmpI.extIntNum);
      m.rdWord2I(extIntNumRef);
      tmpI.extIntNum = extIntNumRef.val;
      
      // extInt is allocated only for a positive count. With zero, the loop below does not run.
      if (tmpI.extIntNum > 0) tmpI.extInt= new TDevArray(tmpI.extIntNum);
      for (k = 1; k<= tmpI.extIntNum; k++) {
        SYSTEM_PLONGINT pnRef = new SYSTEM_PLONGINT(pn);
        m.rdWord2I(pnRef);
        pn = pnRef.val;
        // The rest of each external interrupt line is skipped after its index.
        m.rdLn();

        // Invalid links are logged and end the load, so this device and the later ones are never
        // stored.
        if (!((pn > 0) && (pn <= FLens.a[1]))) {
          Utils_Console.logConsole_Internal( "Invalid link to peripheral from interrupt vector device");
          return;
        }
        tmpI.extInt.a[k]= (TDevHierarchy)FDevices.a[1].a[pn];
        ((TDevHierarchy)FDevices.a[1].a[pn]).registerFather(tmpI);
      }

      SYSTEM_PLONGINT lRef = new SYSTEM_PLONGINT(l);
      m.rdWord2I(lRef);
      l = lRef.val;

      for (k = 1; k <= l; k++) {
        m.rdStr(dev);
        pn = getIn.getIndex(dev.toString());
        
        SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
        m.rdWord2I(bitRef);
        bit = bitRef.val;

        // check if index is in bound
        if (!((pn >= 1) && (pn <= i))) {
          Utils_Console.logConsole_Internal( "Invalid link to peripheral from interrupt vector device");
          return;
        }
        if (!((bit >= 1) && (bit <= FLens.a[pn]))) {
          Utils_Console.logConsole_Internal( "Invalid bit  from interrupt vector device");
          return;
        }

        // CCF devices get the interrupt attached before the two-way cooperation links are
        // registered.
        if (FDevices.a[pn].a[bit] instanceof TCCFDevice) {
          ((TCCFDevice) FDevices.a[pn].a[bit]).setInterrupt(((TCCFDevice)FDevices.a[pn].a[bit]).holds, tmpI);
        }

        // register on non-IRQ side
        ((TDevHierarchy)FDevices.a[pn].a[bit]).registerCoop(tmpI);
        // register on IRQ device side
        tmpI.registerCoop((TDevHierarchy)FDevices.a[pn].a[bit]);
      }

      SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(tmpI.Spec);
      tmpI.SpecNum = tryLoadSpecials(m,specRef);
      tmpI.Spec= (TSpecialArray)specRef.getValUnchecked();
      
      Ptr.a[j] = tmpI;
    }
  }
  
  
  
  public void readPG(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
    // A count of zero is accepted and nothing is read. Any positive count stops loading with an
    // exception.
    if (max > 0 )throw ExceptionDelphi.Create("CPU MODEL> Patern generator device no more supported");
  }   
}
