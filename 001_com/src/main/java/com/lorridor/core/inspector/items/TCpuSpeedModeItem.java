/*
 * Selects the clock entry for one CPU speed mode from the list the owning TCpu gives through
 * getSystemClockSpeed. check validates the selection and makes sure this mode's adjusted clock
 * FAdjClck is not faster than any enabled mode between it and speedHIGH. When the choice is valid,
 * check shows the clock as extra text. On a global refresh, itemChanged steps the CPU through
 * every speed mode and then restores the original one. loadState keeps the previous selection when
 * state is copied to another CPU.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;

//
//  Class defines item for cpu speed modes.
//
public class TCpuSpeedModeItem extends TVrntItem
{
    /**
     * The adjusted clock in MHz; check displays values below 1.0 in kHz.
     */
    public double FAdjClck;
    /**
     * Persisted flag that skips the speed-mode ordering check in check.
     */
    public boolean FDisableChecking;
    

	public void _init() {
	    if (_init_called) return;
	    super._init();
	}

	public TCpuSpeedModeItem()
	{super(); _init();
	}

	public  void _copy(TCpuSpeedModeItem  _origin) 
	{super._copy(_origin);
        FAdjClck = _origin.FAdjClck;
        FDisableChecking = _origin.FDisableChecking;
	}

	@Override
        public Object _clone() 
	{TCpuSpeedModeItem  dest = new TCpuSpeedModeItem();
	 dest._copy(this); return dest;
	}

	public TCpuSpeedModeItem(TInspList List) 
	{ super(List); _init();
	}

	/**
	 * A new list is returned on each call, so the caller destroys it, as check does.
	 */
	public TStringList getItems()
	{
		TStringList Result = null;
		TCompnt Bean=null;
        Bean = Beans.getBeanFromItem(this);
        if ((Bean != null) && Bean instanceof TCpu)
            Result = ((TCpu)Bean).getSystemClockSpeed();
        else
            Result = new TStringList();
        return Result;
	}

	public void  check()
	{
		TCompnt Bean=null;
TStringList StrList =null;super.check();
        if (getText().length() == 0)
            setError("Unassigned speed mode");
        else {
            Bean = Beans.getBeanFromItem(this);
            // The selection is checked against the list only when there is no owner or the owner
            // is enabled.
            if ((Bean == null) || (Bean.getCompEnabled()))
            {
                StrList = getItems();
                try {
                  if (StrList.indexOf(getText()) < 0)
                  {
                    setError("Error in selected value");
                    return;
                  }
                } finally {
                  StrList.Destroy();}
             }
          if (Bean != null)
            if (!( Bean instanceof TCpu))
                setError("Owner is not CPU");
            else if (Bean.getCompEnabled())
            {
                /*При проверке проверяем, что не вышли за пределы скорости ядра*/
                PEtypes.TSpeedModeEx Speed = null;
                // The loop finds which mode slot holds this item, starting at speedSLOW and moving
                // toward speedHIGH. If it stops at speedHIGH, this item is either the speedHIGH
                // slot or in no slot, and no comparison is made.
                if (!FDisableChecking && ((TCpu)Bean).MainPrescalerItem[0] != null)
                 {
                	Speed=PEtypes.TSpeedModeEx.speedSLOW;
                  while( Speed.isGtrThan(PEtypes.TSpeedModeEx.speedHIGH) &&
                           ((TCpu)Bean).MainPrescalerItem[Speed.ordinal()] != this)
					Speed = Speed.prev();
                if (Speed.isGtrThan(PEtypes.TSpeedModeEx.speedHIGH))
                {
                    // Every enabled mode from the next one down to speedHIGH is compared. For
                    // example, this slot at 8 MHz and an enabled speedHIGH slot at 4 MHz gives an
                    // error naming speedHIGH's mode, and the early return skips the extra text.
                    do
                        {
                    	Speed = Speed.prev();
                        if (((TCpu)Bean).getSpeedModeEnabled(Speed))
                            if (((TCpuSpeedModeItem)((TCpu)Bean).MainPrescalerItem[Speed.ordinal()]).FAdjClck < FAdjClck)
                             {
                                setError("CPU in this mode is faster than in "+((TCpu)Bean).getSpeedModeName(Speed));
                                return;
                           }
                    }
                while(!( Speed == PEtypes.TSpeedModeEx.speedHIGH) );
                }

                 }
                /*Добавление ExtraText*/
                if (FAdjClck < 1.0)
                    setExtraTextOK(Utils_Convert.realToStr1_6(1.0e3 * FAdjClck)+" kHz");
                else
                    setExtraTextOK(Utils_Convert.realToStr1_6(FAdjClck)+" MHz");
             }
            else
                setExtraText(Messgs.getMsg(Messgs.TMsgId.msginspCPU_IS_DISABLED));
        }
	}

	public void  itemChanged(TInspItem Item)
	{
		TCpu Cpu =null;
		PEtypes.TSpeedModeEx WasSpeed = PEtypes.TSpeedModeEx.speedSLOW;
		PEtypes.TSpeedModeEx Speed = PEtypes.TSpeedModeEx.speedSLOW;
super.itemChanged(Item);
// Only a global refresh triggers this. Each mode from speedSLOW to speedHIGH is set in turn, then
// the saved mode is restored and a timing check is flagged. Exceptions are swallowed and printed
// only in debug.
if (Item == null) {
                try {Cpu = ((TCpu)Beans.getBeanFromItem(this));
                if (Cpu != null)
                {
                	
                	WasSpeed=Cpu.FPE_Sts_PrjNode.SpeedMode;
                    Speed=PEtypes.TSpeedModeEx.speedSLOW;
		   while(true)
				{
                          Cpu.setSpeedMode(Speed);
			if (Speed==PEtypes.TSpeedModeEx.speedHIGH) break;
			Speed = Speed.prev();
				 }
                    Cpu.setSpeedMode(WasSpeed);
                    Cpu.setCheckTimingFlag(true);
                 }
                 } catch (Exception e){ if (PEDebug.isFSLdebug()) e.printStackTrace();}
         } 
	}

	public void setAdjClck(double Value)
	{
		// Revalidation runs only when the value actually changes.
		if (FAdjClck != Value)
        {
            FAdjClck = Value; checkIt_Ex();
        }
	}

	public double getAdjClck()
	{
		return FAdjClck;
	}

	public void  loadItem(TAbstractStorage Strg)
	{
		super.loadItem(Strg);
        FDisableChecking = Strg.loadBoolean("DisableChecking", FDisableChecking);
	}

	public void  saveItem(TAbstractStorage Strg)
	{
		super.saveItem(Strg);
        Strg.saveBoolean("DisableChecking", FDisableChecking);
	}

	public void  loadState(TAbstractStorage Strg)
	{
		StringBuffer WasText=new StringBuffer();
		WasText.setLength(0); WasText.append(getText()); super.loadState(Strg);
        // When copying CPU state, an empty or erroneous loaded value falls back to the text that
        // was there before loading.
        if (FList.PE_Sts.Insp_CopyingCpuBeanStateToAnotherCpu &&
            ((getText().length() == 0) || get_Error()))
            setText(WasText.toString());
	}

}
