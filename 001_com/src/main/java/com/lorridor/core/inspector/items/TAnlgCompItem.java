/*
 * Inspector item for an analog comparator peripheral, holding links to two port items and one
 * capture item. Its name is checked against the target CPU's resources, and that CPU is looked up
 * again on each call through CpuComponents.getTgtCpuFromItem. getAllCorrectPins gathers the pins
 * for one comparator pin role, and isCorrectPin and the port items' checks rely on it. itemChanged
 * fills the two linked port items from the comparator's pin children. loadLinks and saveLinks
 * persist the three links under matching keys, and makeDefines emits one macro define per register
 * of the comparator.
 */
package com.lorridor.core.inspector.items;

import java.util.Collection;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TRegisterBunch;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class TAnlgCompItem extends TPrphItem {
	
	public TPortItem FPin1,FPin2;
	public TCaptItem FCapture;

	@Override
	public void _init() {
		if(_init_called) return;
		
		super._init();

	}
	
	public TAnlgCompItem() { _init(); }

	public void _copy(TAnlgCompItem _origin) {
		super._copy(_origin);

		FPin1 = _origin.FPin1;
		FPin2 = _origin.FPin2;
		FCapture = _origin.FCapture;
	}
	
	@Override
	public Object _clone() {
		TAnlgCompItem dest = new TAnlgCompItem();
		dest._copy(this);
		return dest;
	}

	public TAnlgCompItem(TInspList List) {
		super(List);
		_init();
	}

	@Override
	public void init() {
		super.init();
		// Replaces the inherited device filters: analog comparator devices are accepted and pin or
		// pin-signal devices are excluded.
		FAccess.clear(); FAccess.addAll(TAnyDevice.CPU_DEVICES_AnalogCompare);
		FNotAccess.clear(); FNotAccess.addAll(TAnyDevice.CPU_DEVICES_Pin_PinSignal);
	}
	@Override
  protected void checkValueOnProcessor(int options, String Value, TCpu MainCpu, Collection<ValueValidationIssue> validationIssues){
		super.checkValueOnProcessor(options, Value, MainCpu, validationIssues);
		// The name is only looked up when earlier checks added no error and a target CPU resolves;
		// without a CPU no issue is added.
		if((!ValueValidationIssue.containsError(validationIssues)) && (CpuComponents.getTgtCpuFromItem(this)!=null)) {
			if(!CpuComponents.getTgtCpuFromItem(this).existRes(Value.toString())) {
				validationIssues.add(new ValueValidationIssue(new StringBuffer("Unknown analog comparator name: \"").append(Value).append('"').toString()));
			}
		}
	}

	/**
	 * Returns true when there is no target CPU to check against; otherwise returns whether PinName
	 * is in this comparator's pin list for PinType, and a null list counts as not found.
	 */
	public boolean isCorrectPin(Hw_Items.TPortType PinType,String PinName) { 
		boolean Result  = false;
		TStringList AllPins = null;
		if (CpuComponents.getTgtCpuFromItem(this)==null) Result = true;
		else {
			AllPins = getAllCorrectPins(PinType,false);
			if (AllPins!=null) {
				Result = AllPins.indexOf(PinName.toString())>=0;
				// The list from getAllCorrectPins belongs to the caller, so it is destroyed here
				// after the lookup.
				AllPins.Destroy();
			} else Result = false;
		} return Result;
	}


	/**
	 * Returns a new list that the caller must Destroy; with no target CPU it is empty. If the
	 * current text names an existing resource and ForAllACs is false, only that comparator's pins
	 * are returned. Otherwise the result is the union over every name from getItems().
	 */
	public TStringList getAllCorrectPins(Hw_Items.TPortType PinType, boolean ForAllACs) {
		TStringList Result = null;
		TStringList AC  = null;
		int ACInd  = 0;
		int TInd  = 0;
		TStringList Tmp  = null;
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if (MainCpu == null) Result = new TStringList();
		else {
			CpuComponents.TAnalogCompPin ACP;
			switch (PinType) {
			case pt_CMP_POS_INP: ACP = CpuComponents.TAnalogCompPin.acpPOS_INPUT;	break;
			case pt_CMP_NEG_INP: ACP = CpuComponents.TAnalogCompPin.acpNEG_INPUT;	break;
			case pt_CMP_OUT:	 ACP = CpuComponents.TAnalogCompPin.acpOUTPUT;		break;
			// Only the two comparator inputs and the output are valid roles; any other port type
			// throws.
			default: throw ExceptionDelphi.Create("AnalogComp: uncorrect pin type");
			}
			if (MainCpu.existRes(getText()) && !ForAllACs) {
				Result = MainCpu.getAnalogComparePins(getText(),ACP);
			} else {
				Result = new TStringList(); 
				AC = getItems();
				if (AC!=null) {
					try {
					ACInd = AC.count();
					while (ACInd > 0) {
						ACInd--;
						Tmp = MainCpu.getAnalogComparePins(AC.get(ACInd),ACP);
						if (Tmp!=null) {
							TInd = Tmp.count();
							while (TInd > 0) {
								TInd--;
								// Duplicates are skipped: if two comparators both list pin "P1",
								// it appears once in the result.
								if (Result.indexOf(Tmp.get(TInd)) < 0)
									Result.add(Tmp.get(TInd));
							}
							Tmp.Destroy();
						}
					}
					} finally {
					// Runs in finally so the item list is released even if a CPU query throws.
					AC.Destroy();
					}
				}
			}
		}
		return Result;
	}

	/**
	 * Returns true when there is no CPU or the comparator name is unknown, and false when CapName
	 * is not a CPU resource. Otherwise it probes special register functions in order: "Capture"
	 * (Ind -1), "Capture0", "Capture1" and so on. It succeeds when the active value of a function
	 * equals CapName.
	 */
	public boolean isCorrectCapture(String CapName) {
		boolean Result = false;
		int  Ind  = 0;
		StringBuffer Value = new StringBuffer();
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if ((MainCpu==null) || !MainCpu.existRes(getText())) return true;
		if (MainCpu.existRes(CapName.toString())) {
			Ind = -1;
			// Tries "Capture", then "Capture0", "Capture1", ... until no further function is found
			while (true) {
				if (Ind>=0) {
					Value.setLength(0); Value.append(MainCpu.getSpecialRegisterFunction(getText(),new StringBuffer("Capture").append(String.valueOf(Ind)).toString()));
				} else {
					Value.setLength(0); Value.append(MainCpu.getSpecialRegisterFunction(getText(),"Capture"));
				}
				if (Value.length()!=0) {
					try{	    	
						if ((new String(MainCpu.getActiveFromDefault(Value.toString()))).contentEquals(CapName)) {
							Result = true;
							break;
						}
					} catch (Exception E) {
						// Any failure while resolving a function ends the search with false.
						if (PEDebug.isFSLdebug()) E.printStackTrace();
						Result = false;
						break;
					}							    	
				} else {
					// An empty function at "Capture" or "Capture0" does not stop the search. The
					// first empty one from "Capture1" onward does: if "Capture", "Capture0" and
					// "Capture1" are all empty, the result is false after three probes.
					if (Ind >= 1) { Result = false; break; }
				}
				Ind++;
			}
		} else Result = false; return Result;
	}


	@Override
	public void itemChanged(TInspItem Item) {
		TStringList List  = null;
		TCpu MainCpu =null;
		super.itemChanged(Item);
		// Does nothing while the CDE status flag is set. It acts only when the change is this
		// item's own (or null) and both pin links are set.
		if (!getPE_Sts().CDE) {
			MainCpu = CpuComponents.getTgtCpuFromItem(this);
			if (((Item == null) || (Item == this)) && (FPin1 != null) && (FPin2 != null))
				if ((MainCpu != null) && (getText().length()!=0)) {
					List = MainCpu.getChilds(getText(),TAnyDevice.CPU_DEVICES_Pin,TAnyDevice.EMPTY_DEVICE, null);
					try {
					// Exactly two pin children fill Pin1 and Pin2 in order, but a port whose
					// autoset state is as_ONE_OK or as_AUTOSET keeps its text. Any other count
					// clears both.
					if (List.count()==2) {
						if ((FPin1.getAutoSet()!=Hw_Items.TAutoSet.as_ONE_OK) && (FPin1.getAutoSet()!=Hw_Items.TAutoSet.as_AUTOSET)) FPin1.setText(List.get(0));
						if ((FPin2.getAutoSet()!=Hw_Items.TAutoSet.as_ONE_OK) && (FPin2.getAutoSet()!=Hw_Items.TAutoSet.as_AUTOSET)) FPin2.setText(List.get(1));
					} else {
						FPin1.setText(""); FPin2.setText("");
					}
				 } finally {
					List.Destroy();
				 }
				} else {
					FPin1.setText(""); FPin2.setText("");
				}
		}
	}

	@Override
	public void loadLinks(TAbstractStorage Strg) {
		super.loadLinks(Strg);
		// Key names must match those written in saveLinks, or the links will not reconnect on
		// load.
		FCapture = (TCaptItem)loadLink(Strg,"CaptLink",FCapture);
		FPin1 = (TPortItem)loadLink(Strg,"Pin1Link",FPin1);
		FPin2 = (TPortItem)loadLink(Strg,"Pin2Link",FPin2);
	}

	@Override
	public void saveLinks(TAbstractStorage Strg) {
		super.saveLinks(Strg);
		saveLink(Strg,"CaptLink",FCapture);
		saveLink(Strg,"Pin1Link",FPin1);
		saveLink(Strg,"Pin2Link",FPin2);
	}

	@Override
	public void makeDefines(TMP_Bindings mpBinding) {
 		// For each register the comparator's register bunch holds, a define named FSymbol plus the
 		// register name is added with its address. For example, symbol "AC1_" and register "CR"
 		// give "AC1_CR". The loop runs from the last register to the first.
 		TRegisterBunch RB = new TRegisterBunch();
		int Ind  = 0;
		boolean HasBunch  = false;
		super.makeDefines(mpBinding);
		TCpu tmpCpu = CpuComponents.getTgtCpuFromItem(this);
		if (tmpCpu!=null) {
			HasBunch = tmpCpu.getRegisterBunch(getText(),RB);
			if (HasBunch) {
				for(Ind = RB.Cnt; Ind > 0; Ind--) {
					mpBinding.addDefine(
				        new StringBuffer().append(FSymbol).append(RB.Names.get(Ind-1)).toString(),String.valueOf(RB.Addresses.a[Ind]));
				}
			}
		}
	}
}
