/*
 * Peripheral item for a CAN channel. It accepts CAN-visible devices and rejects pin, pin-signal
 * and interrupt devices, and it links two integer time-segment items. A change to either segment
 * marks the owning component's timing dirty, and the segments set the divisor. The links are
 * persisted by name, the processor check adds an issue when the chosen resource lacks CAN access,
 * and makeDefines adds a "<symbol>Channel" define.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.shared.TAbstractStorage;

import java.util.Collection;

public class TCAN_Item extends TPrphItem
{
    public TIntgItem FTimeSegment1; // linked time segment 1 item
    public TIntgItem FTimeSegment2; // linked time segment 2 item

    @Override
    public void _init()
    {
        if (_init_called == true)
            return;
        super._init();
    }
    
    public TCAN_Item(){_init();}

    public void _copy(TCAN_Item _origin)
    {
        super._copy(_origin);
        // The links are copied as references, so a clone points at the same segment items.
        this.FTimeSegment1 = _origin.FTimeSegment1;;
        this.FTimeSegment2 = _origin.FTimeSegment2;
    }

    public Object _clone()
    {
        TCAN_Item dest = new TCAN_Item();
        dest._copy(this);
        return dest;
    }

    public TCAN_Item(TInspList list)
    {
        super(list);
        
        _init();
    }

    public void init()
    {
        super.init();
        // Both inherited access lists are replaced rather than extended.
        FAccess.clear();
        FAccess.addAll( TAnyDevice.CPU_DEVICES_CAN_Visible );

        FNotAccess.clear();
        FNotAccess.addAll( TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt );
    }
          
    public void itemChanged(TInspItem Item)
    {
        // A null item triggers checkReConnect, and the parent's itemChanged runs afterwards in
        // every case.
        if(Item == null)
        {
            checkReConnect();
        }
        else if(Item != null && (Item == FTimeSegment1 || Item == FTimeSegment2))
        {
            // a changed time segment invalidates the component timing
            TCompnt Bean = Beans.getBeanFromItem(this);
            // Without a component found for this item, nothing is marked dirty.
            if( Bean != null )
                Bean.setDirtyTimingFlag( true );
        }
        super.itemChanged(Item);
    }

    protected void checkValueOnProcessor(
    		final int options,
    		final String value,
    		final TCpu targetCpu, //may be null
    		final Collection<ValueValidationIssue> validationIssues)
    {
    	super.checkValueOnProcessor(options, value, targetCpu, validationIssues);
    	
    	// The CAN check runs only when earlier checks found no error and a CPU is given; a null
    	// CPU skips it.
    	if(!ValueValidationIssue.containsError(validationIssues))
	    {
	    	if(targetCpu != null)
	    	{
	    		if(!correctAccess(targetCpu.getResAttr(value)))
	    		{
	    			validationIssues.add(new ValueValidationIssue("Selected peripheral \"" + value + "\" does not match HW requirements for the CAN."));
	    		}
	    	}
    	}    	
    }
    
    public void makeDefines(TMP_Bindings mbBinding)
    {
        super.makeDefines(mbBinding);
        if( FList.PE_Sts.TgtCpu != null )
        {
            // No define is added when the CPU has no default name for the current text; with
            // symbol "CAN1" the define is "CAN1Channel".
            String tmpStr= FList.PE_Sts.TgtCpu.getDefaultName( getText() );
            if( tmpStr.length() != 0 )
                mbBinding.addDefine(getSymbol() + "Channel", tmpStr);
        }
    }

    public void loadLinks(TAbstractStorage Strg)
    {
        super.loadLinks(Strg);
        // Each loaded link is cast to TIntgItem.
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

        if(FTimeSegment1 != null && FTimeSegment2 != null)
        {
            // With both segments linked the divisor is 3 plus both values, so 4 and 3 give 10;
            // with only segment 1 it is that value; otherwise the parent's divisor is used.
            Result = 3 + ( FTimeSegment1. getValue().intValue() );
            Result += FTimeSegment2.getValue().intValue();
        }
        else if ( FTimeSegment1 != null)
        {
            Result = FTimeSegment1.getValue().intValue();
        }
        else
        {
            Result = super.getDivisorValue();
        }
        return Result;
    }
}
