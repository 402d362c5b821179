/*
 * Captures what one CPU contributes to the CPU/device database: component type, family, database
 * version and three sorted name lists. The constructor that takes a CPU fills the visible
 * peripherals and sorts the non-visible devices. It drops prescalers and moves pins, pin signals
 * and interrupts that have fathers into PinsAndInterrupts. It then fetches special registers for
 * the peripherals left in the two peripheral lists. Every kept entry carries a
 * TPeripheralInfo4CDC, and Destroy frees the lists with those objects.
 */
package com.lorridor.core.application;

import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import java.util.Set;

public class TCpuInfo4CDC extends TObject {

   public StringBuffer CompType;
   public StringBuffer Family;
   public StringBuffer CPUDBversion;
   public TStringList VisiblePeripherals;
   public TStringList UnVisiblePeripherals;
   public TStringList PinsAndInterrupts;
     
      /**
       * The lists are left null here and are created only by the CPU constructor.
       */
      @Override
      public void _init()
      {
     	 if ( _init_called) return;
     	 super._init();
     	  CompType = new StringBuffer();
     	  Family = new StringBuffer();
     	  CPUDBversion = new StringBuffer();
      }

      public TCpuInfo4CDC()
      {
    	  super();
    	  _init();
      }

      public void _copy(TCpuInfo4CDC _origin)
      {
    	  CompType.setLength(0);
    	  CompType.append( _origin.CompType);
    	  Family.setLength(0);
    	  Family.append( _origin.Family);
    	  CPUDBversion.setLength(0);
    	  CPUDBversion.append( _origin.CPUDBversion);
    	  // Text is copied by content, but the three lists are shared by reference, so destroying
    	  // either object frees lists the other still holds.
    	  VisiblePeripherals = _origin.VisiblePeripherals;
    	  UnVisiblePeripherals = _origin.UnVisiblePeripherals;
    	  PinsAndInterrupts = _origin.PinsAndInterrupts;
      }

      public Object _clone()
      {
        TCpuInfo4CDC dest = new TCpuInfo4CDC();
        dest._copy(this);
        return dest;
      }
 
      
      
      
      /**
       * Walks from the last entry down. Each entry must already hold a TPeripheralInfo4CDC whose
       * SpcRegs is unset, or the cast or the assertion fails.
       */
      private static void create_getPrphSpecRegs(TStringList peripherals, TCpu cpu) {

         int prphInd = peripherals.count();
         TPeripheralInfo4CDC prphInfo;
         while ((-- prphInd) >= 0) {
            prphInfo = (TPeripheralInfo4CDC) peripherals.getObject(prphInd);
            DelphiSystem.Assert((prphInfo.SpcRegs == null),"getPrpgSpecRegs: PrphInfo.SpcRegs = nil");
            prphInfo.SpcRegs = cpu.getSpecialRegistersByFunction(peripherals.get(prphInd),
                  2);
         }
      }

  public TCpuInfo4CDC(TCpu Cpu) {
      TPeripheralInfo4CDC PrphInfo;
      int Ind = 0, FInd = 0;
    	  
     _init();

     assert Cpu != null;

     CompType.setLength(0);
     CompType.append( Cpu.getCompType() );
     Family.setLength(0);
     Family.append( Cpu.Family );
     CPUDBversion.setLength(0);
     CPUDBversion.append( Cpu.getDBVersion() );
     VisiblePeripherals = Cpu.getRes( TAnyDevice.CPU_DEVICES_Visible,
                                      TAnyDevice.EMPTY_DEVICE , null );
     VisiblePeripherals.setSorted(true);
     {
        for ( int index = VisiblePeripherals.count()-1; index>=0; index--)
           VisiblePeripherals.putObject( index, new TPeripheralInfo4CDC() );
     }

     UnVisiblePeripherals = Cpu.getRes( TAnyDevice.EMPTY_DEVICE,
                                      TAnyDevice.CPU_DEVICES_Visible_RegisterDevice , null);
     UnVisiblePeripherals.setSorted(true);

     PinsAndInterrupts = new TStringList();
     PinsAndInterrupts.setSorted(true);

      Ind = UnVisiblePeripherals.count();

      // Walks downward so that deleting the current entry only shifts entries already handled.
      while ( Ind > 0 )
      {
        Ind--;
        Set<TAnyDevice.TCPUDevices>  PrphAttr =  Cpu.getResAttr( UnVisiblePeripherals.get(Ind) );
        if (PrphAttr.contains(TAnyDevice.TCPUDevices.d_Prescaler)) 
               UnVisiblePeripherals.delete( Ind );
        else {
          PrphInfo = new TPeripheralInfo4CDC();
          UnVisiblePeripherals.putObject( Ind,  PrphInfo );
          PrphInfo.Fathers = Cpu.getFathers(UnVisiblePeripherals.get(Ind), TAnyDevice.EMPTY_DEVICE );
          FInd = PrphInfo.Fathers.count();
          while ( FInd > 0 )
            {
               FInd--;
               // A father is dropped when, among the interrupt, pin and pin-signal attributes, it
               // has only the interrupt one; a father that is both an interrupt and a pin is kept.
               if (TAnyDevice.intersect(Cpu.getResAttr(PrphInfo.Fathers.get(FInd)), 
                     TAnyDevice.CPU_DEVICES_Interrupt_Pin_PinSignal)
                   .equals(TAnyDevice.CPU_DEVICES_Interrupt) )
                  PrphInfo.Fathers.delete( FInd );
            }
          // An empty father list becomes null, which the interrupt branch below uses to decide
          // whether to keep the entry.
          if (PrphInfo.Fathers.count() == 0 )
          {
             SysUtils.DestroyNotNil(PrphInfo.Fathers);
             PrphInfo.Fathers = null;
          }
          if ( PrphAttr.contains(TAnyDevice.TCPUDevices.d_Pin) || PrphAttr.contains(TAnyDevice.TCPUDevices.d_PinSignal))
          {
             PinsAndInterrupts.addObject( UnVisiblePeripherals.get(Ind), PrphInfo );
             UnVisiblePeripherals.delete( Ind );
          }
          else
          if (PrphAttr.contains(TAnyDevice.TCPUDevices.d_Interrupt))
          {
             // Interrupts with no remaining father are discarded together with their info object;
             // in both cases the entry leaves UnVisiblePeripherals.
             if ( PrphInfo.Fathers != null )
                 PinsAndInterrupts.addObject( UnVisiblePeripherals.get(Ind) , PrphInfo );
             else
                 PrphInfo.Destroy();
             UnVisiblePeripherals.delete( Ind );
          }
        }
      }//while
      // Runs after the sorting above, so registers are fetched only for peripherals without pin,
      // pin-signal or interrupt attributes.
      create_getPrphSpecRegs(VisiblePeripherals, Cpu);
      create_getPrphSpecRegs(UnVisiblePeripherals, Cpu);
 }


   @Override
   public void Destroy() {
      super.Destroy();
      Utils_Mem.freeStringsWithObjects(VisiblePeripherals);
      VisiblePeripherals = null;
      Utils_Mem.freeStringsWithObjects(UnVisiblePeripherals);
      UnVisiblePeripherals = null;
      Utils_Mem.freeStringsWithObjects(PinsAndInterrupts);
      PinsAndInterrupts = null;
   }

}
