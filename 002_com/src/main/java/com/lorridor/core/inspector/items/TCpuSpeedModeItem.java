package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;

public class TCpuSpeedModeItem extends TVrntItem
{

public double   FAdjClck; /*private*/ // MHz
public boolean  FDisableChecking; /*private*/ // true if checking of this item should not be performed

public void _init(){
		if (!_init_called) {
		super._init();
}
}
public TCpuSpeedModeItem(){super();_init();}
public void _copy(TCpuSpeedModeItem _origin) {
		super._copy(_origin);
	FAdjClck= _origin.FAdjClck;
	FDisableChecking= _origin.FDisableChecking;
;
}
public Object _clone() {TCpuSpeedModeItem _dest= new TCpuSpeedModeItem();_dest._copy(this);return _dest;}

public TCpuSpeedModeItem(TInspList List) 
{ super(List); 
 _init(); 
}

public Types.ItemDisplayExtraText getUI_DisplayExtraText_DefaultValue() {
	return Types.ItemDisplayExtraText.getDefaultIfValueMeaningFull();
}

public TStringList getItems(TImgIndxsArr imageIndexes) {
	TCompnt bean;
        bean = Beans.getBeanFromItem(this);
	if ((bean != null) && (bean instanceof TCpu)) {
		TStringList result = ((TCpu)bean).getSystemClockSpeed();
		// The image index array is sized to the number of speeds.
		if (imageIndexes != null)
			imageIndexes.setLen(result.count());
		return result;
	} else {
		return new TStringList(); // return empty string list
	}
}

/**
 * The value must be one of the CPU's speeds, unless the owning component is disabled.
 */
public void check() {
	TCompnt Bean;
	TStringList StrList;

	super.check();

	StrList = null;
	if (getText().length() == 0) { // unassigned value
		setError("Unassigned speed mode");
		return;
	}

	Bean = Beans.getBeanFromItem(this);
	if ((Bean == null) || (Bean.getCompEnabled())) {
		StrList = getItems(null);
		try {
			if (StrList.indexOf(getText()) < 0) { // selected value is not in the list of speeds
				setError("Error in selected value");
				return;
			}
		} finally {
			StrList.Destroy(); 
		}
	}
	if (Bean != null) {
		if (!(Bean instanceof TCpu)) {
			setError("Owner is not CPU");
		} else {
			if (Bean.getCompEnabled()) {
				// Compare speeds for backward compatibility:
				if (!FDisableChecking && (((TCpu)Bean).oldSpeedModes_MainPrescalerItems[Types.TSpeedMode.first().ordinal()] != null)) {
					// Current speed is enabled -> compare with other enabled older speed modes
					Types.TSpeedMode Speed;
					// Finds this item's slot among the older speed modes, scanning down. If it is
					// not found, the scan stops at the first mode.
					for (Speed = Types.TSpeedMode.lastOld(); Speed.isGtrThan(Types.TSpeedMode.first()) && (((TCpu)Bean).oldSpeedModes_MainPrescalerItems[Speed.ordinal()] != this); Speed = Speed.prev()) {
					}
					// Each mode slower than HIGH must not run faster than any enabled mode between
					// it and HIGH. For example, HIGH at 20 MHz with this mode at 25 MHz is an
					// error.
					if (Speed.isGtrThan(Types.TSpeedMode.speedHIGH)) { // Speed = HIGH should be the fastest on the list
						do {
							Speed = Speed.prev();
							if (((TCpu)Bean).getSpeedModeEnabled(Speed)) {
								if (((TCpuSpeedModeItem)((TCpu)Bean).oldSpeedModes_MainPrescalerItems[Speed.ordinal()]).FAdjClck < FAdjClck) {
									setError("CPU in this mode is faster than in "+ ((TCpu)Bean).getSpeedModeName(Speed));
									return;
								}
							}
						} while (!(Speed == Types.TSpeedMode.speedHIGH));
					}
				}
				// Clocks under 1 MHz are shown in kHz, so 0.5 is shown as 500 kHz.
				if (FAdjClck < 1.0)
					setExtraTextOK(Utils_Convert.realToStr1_6(1000.0*FAdjClck)+ " kHz");
				else
					setExtraTextOK(Utils_Convert.realToStr1_6(FAdjClck)+ " MHz");
			} else
				setExtraText(Messgs.getMsg(Messgs.TMsgId.msginspCPU_IS_DISABLED)); // But if (Bean != null) and (not Bean.CompEnabled), then Bean should be CPU
		}
	}
}

public void itemChanged(TInspItem Item) {
	TCpu Cpu=null;
	super.itemChanged(Item);
	// Steps the CPU through every speed mode from last to first so that the enabled state of
	// disabled modes is refreshed. It then restores the previous mode and marks timing as dirty.
	if (Item == null) { // The selected value was changed, therefore disabling or enabling speed modes has, perhaps, to be changed
		try { // catching errors
			Cpu = (TCpu)Beans.getBeanFromItem(this);
			// This is skipped while the component is being created. Errors are only printed.
			if ((Cpu != null) && (!Cpu.isComponentBeingCreated())) {// setting old speed (or index speed for index speeds) causes updating enabled state for disabled speed modes
				Types.TSpeedMode wasSpeed= Cpu.peSts.SpeedMode;
				Types.TSpeedMode speed;
				if (Cpu.hasIndexedSpeedModes()) {
					for(speed= Types.TSpeedMode.lastIndexed();;speed= speed.prev()) {
						Cpu.setSpeedMode(speed);
						if (speed==Types.TSpeedMode.first()) break;
					}
				} else {
					for(speed= Types.TSpeedMode.lastOld();;speed= speed.prev()) {
						Cpu.setSpeedMode(speed);
						if (speed==Types.TSpeedMode.first()) break;
					}
				}
				Cpu.setSpeedMode(wasSpeed);
				Cpu.setDirtyTimingFlag(true);
			}
		} catch (Exception _e) { PEDebug.printStackTraceForDebug(_e); } 
	};
}

public void setAdjClck(double Value) {
	// The item is rechecked only when the clock really changes.
	if (FAdjClck != Value) {
		FAdjClck = Value;
		checkIt_Ex(); // updating error message if AdjClck has just been changed
	}
}

public double getAdjClck() {
	return FAdjClck;
}

public void loadItem(TAbstractStorage Strg) {
	super.loadItem(Strg);
        FDisableChecking = Strg.loadBoolean("DisableChecking", FDisableChecking);
}

 
public void saveItem(TAbstractStorage Strg, int options) {
	super.saveItem(Strg, options);
        Strg.saveBoolean("DisableChecking", FDisableChecking);
}

public void loadState(TAbstractStorage strg, final int options) { // inherited
	String WasText= getText();
	super.loadState(strg, options);
	if (FList.PE_Sts.Insp_CopyingCpuBeanStateToAnotherCpu) { // (CTT) when copying state to another CPU, keep the previous value if the loaded one is empty or invalid
		// When copying state to another CPU, an empty or invalid loaded value falls back to the
		// previous text.
		if ((getText().length() == 0) || get_Error()) setText(WasText);
	}
}

}
