/*
 * Configures a CAN peripheral item whose bit timing depends on two linked integer items for time
 * segments 1 and 2. These links are saved and restored by name. A change to either segment marks
 * the owning component for a timing recheck. The selected peripheral must match the CAN access
 * masks of the target CPU. getDivisorValue derives the divisor from whichever segments are linked.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.TAbstractStorage;

public class TCAN_Item extends TPrphItem 
{
     /**
      * Linked integer items that hold the time-segment values, restored by loadLinks; either may
      * be null when no link exists.
      */
     public TIntgItem FTimeSegment1;
     public TIntgItem FTimeSegment2;

     public void _init()
     {
        if(_init_called) return;
        super._init();
     }

    public TCAN_Item()
    {
        _init();
    }
    
    public void _copy(TCAN_Item _origin)
    {
        super._copy(_origin);
    
        FTimeSegment1 = _origin.FTimeSegment1;
        FTimeSegment2 = _origin.FTimeSegment2;
    }
    
    public Object _clone()
    {
        TCAN_Item dest = new TCAN_Item();
        dest._copy(this);
        return dest;
    }
    public TCAN_Item(TInspList List)
    {
        super(List);
        _init();
    }	

    public void init()
    {
      super.init();
      // Copies 32 entries of required and forbidden resource masks that correctAccess in
      // checkValue tests against.
      System.arraycopy(Devices.CPU_DEVICES_CAN_Visible,0,FAccess,0,32);
      System.arraycopy(Devices.CPU_DEVICES_Pin_PinSignal_Interrupt,0,FNotAccess,0,32);

    }

    public void itemChanged(TInspItem Item)
    {
     TCompnt Bean =  null;
    
     // A null item stands for a general change, which only triggers a reconnect when reConnect
     // reports one is needed.
     if (Item == null) 
     {
         if( reConnect())
         do_reconnect();
     }
      else
       if (Item != null)
        if (Item == FTimeSegment1 || Item == FTimeSegment2)
        {
         Bean = Beans.getBeanFromItem(this);
         if(Bean!=null) Bean.setCheckTimingFlag(true);
        }
     super.itemChanged(Item);
    }
    
    public void checkValue(String Value) 
     {
     TCpu MainCpu = null;
      super.checkValue(Value.toString());
      MainCpu = CpuComponents.getTgtCpuFromItem(this);
      // The hardware match is tested only when the base check passed and a target CPU is known.
      if (!(getWasError()) && (MainCpu != null))
       {
        if (!correctAccess( MainCpu.getResAttr(Value.toString())))
            addError((new StringBuffer("Selected peripheral \"")).append(Value).append("\" does not match HW requirements for the CAN.").toString());
       }
    }
    
    public void makeDefines() 
    {
        StringBuffer TmpStr = new StringBuffer();
        super.makeDefines();
        if (FList.PE_Sts.TgtCpu != null)
        {
            TmpStr.setLength(0);
            // The define is added only when the CPU returns a non-empty default name for the
            // selected peripheral, named as FSymbol plus "Channel".
            TmpStr.append( ((TCpu)FList.PE_Sts.TgtCpu).getDefaultName(getText()));
            if (TmpStr.length()!=0) 
                  ((TMacroProcessor)FList.PE_Sts.MP).addPrgDefine((new StringBuffer()).append(FSymbol).append("Channel").toString(), TmpStr.toString());
        }
     }
    
    public void loadLinks(TAbstractStorage Strg) 
    {
        super.loadLinks(Strg);
        FTimeSegment1 = (TIntgItem)loadLink(Strg, "TimeSeg1Link", FTimeSegment1);
        FTimeSegment2 = (TIntgItem)loadLink(Strg, "TimeSeg2Link", FTimeSegment2);
    }
    
    public void saveLinks(TAbstractStorage Strg)
    {
        super.saveLinks(Strg);
        saveLink(Strg, "TimeSeg1Link", FTimeSegment1);
        saveLink(Strg, "TimeSeg2Link", FTimeSegment2);
    }
    
    public int getDivisorValue()
    {
     int Result = 0;
     if (FTimeSegment1 != null && FTimeSegment2 != null)
     {
      // With both segments linked, the divisor is 3 plus both values: segment 1 = 4 and segment 2
      // = 2 give 9.
      Result = 0x03;
      Result += (int)(FTimeSegment1.getValue());
      Result += (int)(FTimeSegment2.getValue());
     }
      else
       if(FTimeSegment1 != null)
        Result = (int)(FTimeSegment1.getValue());
       else
        Result = super.getDivisorValue();
     return Result;
    }                    
}
