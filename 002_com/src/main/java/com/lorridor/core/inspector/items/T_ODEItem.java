/*
 * Checks the open-drain mode of a peripheral setting. The requested mode comes from the item's
 * text or index. check() and getSelectedODE compare it with the access set of the attached
 * periphery. With no periphery, they use the access sets of the port items in the property list
 * whose FDrainOpen points back to this item. Ports with varied pins add a count of unsupported
 * pins, which produces a warning. If every involved port is input-only and the request is
 * unsupported, the check retries with autoselect. On CPUs that support the
 * pin-functional-properties model, the check is skipped and the item reports itself as not
 * displayed.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Cmpnts.TODE_Mode;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TPrphCtrl;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;

import java.util.Set;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class T_ODEItem extends TPrphCtrl {

	public void _init() {
		if (_init_called) return;

		super._init();
	}

	public T_ODEItem() {

		_init();
	}

	public void _copy(T_ODEItem _origin) {

		super._copy(_origin);

	}

	public Object _clone() {

		T_ODEItem _new = new T_ODEItem();
		_new._copy(this);
		return _new;
	}

	public T_ODEItem(TInspList List) {
		super(List);

		_init();
	}

	/**
	 * Fills Access and AllInput as out values. Access starts from
	 * CPU_DEVICES_ODE_ODEEnable_ODE_PULLUP and is narrowed by intersection with each matching
	 * port. The list is walked from the end, so the returned item is the matching port with the
	 * lowest index. With no match, the result is null, AllInput stays true and Access stays full.
	 */
	TPrphItem getODE_Access(Set<TCPUDevices> Access, SYSTEM_PBOOLEAN AllInput,
			TObjectList PortItems) {
		TPrphItem Result = null;
		int Ind = 0;
		TInspItem Item = null;

		Result = null;
		AllInput.val = true;
		Access.clear();
		Access.addAll(TAnyDevice.CPU_DEVICES_ODE_ODEEnable_ODE_PULLUP);
		TInspList List = this.getMainList();
		// For a component list backed by a bean, the bean's property list is searched instead of
		// the main list.
		if (List instanceof TCompntList && ((TCompntList) List).getBean() != null) // property
			// or
			// internal
			// setting
			List = ((TCompntList) List).getBean().PropList; // property list
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if (List != null && List.getCount() > 0 && MainCpu != null) {
			// This path is meant only for items without a direct periphery.
			DelphiSystem.Assert(this.FPeriphery == null,
					"T_ODEItem.getODE_Access: (FPeriphery = nil)");
			TObjectList ItmsList = TObjectList.create();
			try {
				List.getAllItems(ItmsList, false);
				Ind = ItmsList.count();
				while (Ind > 0) {
					Ind--;
					Item = (TInspItem) ItmsList.get(Ind);

					if(Item instanceof TPortItem) {
						// A port matches only if its FDrainOpen is this item and its text names an
						// existing CPU resource.
						if(((TPortItem)Item).FDrainOpen == this && MainCpu.existRes(((TPortItem)Item).getText())) {
							Result = (TPrphItem) Item;
							Set<TCPUDevices> __tmpSet = TAnyDevice.intersect(Access, ((TPortItem) Item).getPrphAccess());
							Access.clear();
							Access.addAll(__tmpSet);
							if(PortItems != null)
								PortItems.add(Item);
							// AllInput stays true only while every matching port has a direction
							// item with index 0; a missing direction item counts as not input.
							if (((TPortItem)Result).FDirection != null) {
								if (((TPortItem)Result).FDirection.FIndex != 0)
									AllInput.val = false;
							} else {
								AllInput.val = false;
							}
						}
					}
				}

			} finally {
				ItmsList.Destroy();
			}
		}
		return Result;
	}

	/**
	 * Counts the IO-port pins of the item's selected peripheral whose own resource attributes give
	 * ode_ERROR for the requested mode. It returns 0 at once while FInsideGetItems is set.
	 */
	public int check_checkPortPins(TCpu MainCpu, TPrphItem Item) {
		int Result = 0, ChInd = 0;
		TStringList Chlds = null;

		Result = 0;
		if (this.FInsideGetItems)
			return Result;
		Chlds = MainCpu.getChilds(Item.getSelPeripheral(),
				TAnyDevice.CPU_DEVICES_Pin_IOport, TAnyDevice.EMPTY_DEVICE,
				null);
		ChInd = Chlds.count();
		while (ChInd > 0) {
			ChInd--;
			if (DevsProc.selectODE_Mode(this.getRequestedODE(),
					MainCpu.getResAttr(Chlds.get(ChInd))) == TODE_Mode.ode_ERROR)
				Result++;
		}
		Chlds.Destroy();
		return Result;
	}

	public void check() {
		int WarnPins = 0;
		String ErrStr = "";
		TObjectList PortItems = null;
		int PInd = 0;
		boolean AllInput = false;
		super.check();

		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		// newer CPUX wit pin assignment, no extra check is necessary
		if(MainCpu == null || !MainCpu.isPinFunctionalPropertiesModelSupported()) {
			if (this.FIndex < 0)
				setError("Unassigned open drain");
			else {
				AllInput = true;
				WarnPins = 0;
				ErrStr = "Port does not support selected open drain";
				MainCpu = CpuComponents.getTgtCpuFromItem(this);
				TODE_Mode ReqODE = this.getRequestedODE();
				TODE_Mode ODE;
				// Runs at most twice: first with the requested mode, then with ode_AUTOSELECT if
				// all involved ports are input-only and the request failed. The second pass always
				// breaks because ReqODE is then AUTOSELECT.
				while (true) {
					if (this.FPeriphery != null && MainCpu != null) {
						// resources only
						AllInput = this.FPeriphery instanceof TPortItem
								&& ((TPortItem) this.FPeriphery).FDirection != null
								&& ((TPortItem) this.FPeriphery).FDirection.FIndex == 0;
						// A periphery whose selected name is not an existing resource forces
						// ode_ERROR with the "Invalid pin/port" message.
						if (MainCpu.existRes(this.FPeriphery.getSelPeripheral())) {
							Set<TCPUDevices> Access = this.FPeriphery.getPrphAccess();
							ODE = DevsProc.selectODE_Mode(ReqODE, Access);
							// Pins are counted only when the mode is supported for the port as a
							// whole, the port has d_VariedPins and it is not input-only.
							if (ODE != TODE_Mode.ode_ERROR
									&& Access.contains(TCPUDevices.d_VariedPins)
									&& !AllInput)
								WarnPins += this.check_checkPortPins(MainCpu,
										this.FPeriphery);
						} else {
							ErrStr = "Invalid pin/port";
							ODE = TODE_Mode.ode_ERROR;
						}
					} else {
						PortItems = TObjectList.create();
						try {
							SYSTEM_PBOOLEAN ref1_AllInput = new SYSTEM_PBOOLEAN(
									AllInput);
							Set<TCPUDevices> Access = TAnyDevice
									.copyOfEnumSet(TAnyDevice.EMPTY_DEVICE);
							// SYSTEM_PBOOLEAN carries AllInput out of getODE_Access. Access starts
							// empty there but is reset inside getODE_Access anyway.
							this.getODE_Access(Access, ref1_AllInput, PortItems);
							AllInput = ref1_AllInput.val;
							ODE = DevsProc.selectODE_Mode(ReqODE, Access);
							// Each linked port with varied pins adds its unsupported-pin count to
							// the total.
							for (PInd = PortItems.count(); PInd > 0;) {
								PInd--;
								if (ODE != TODE_Mode.ode_ERROR && !AllInput
										&& ((TPortItem) PortItems.get(PInd))
												.getPrphAccess().contains(
														TCPUDevices.d_VariedPins))
									WarnPins += this.check_checkPortPins(MainCpu,
											(TPortItem) PortItems.get(PInd));
							}
						} finally {
							PortItems.Destroy();
						}
					}
					// open drain can be irrelevant (AutoSelect) or unhandled
					// (resource with only the input direction)
					if (!AllInput || ODE != TODE_Mode.ode_ERROR
							|| ReqODE == TODE_Mode.ode_AUTOSELECT)
						break;
					DelphiSystem.Assert(AllInput, "T_ODEItem.check: AllInput");
					DelphiSystem.Assert(ODE == TODE_Mode.ode_ERROR,
							"T_ODEItem.check: (ODE = ode_ERROR)");
					ReqODE = TODE_Mode.ode_AUTOSELECT;
				}
				this.FSymbolValue.setLength(0);
				// The symbol is written from the final mode, even when that mode is ode_ERROR.
				this.FSymbolValue.append(DevsProc.odeToSymbol(ODE));
				// An input-only direction takes precedence over both the error and the warning
				// messages.
				if (AllInput) {
					this.setExtraTextOK("The settings is irrelevant for input direction");
				} else if (ODE == TODE_Mode.ode_ERROR) {
					this.setError(ErrStr);
				} else if (WarnPins > 0) {
					if (this.FPeriphery != null)
						this.setWarning("Selected open drain is not supported for "
								+ String.valueOf(WarnPins)
								+ " pins of the port "
								+ FPeriphery.getSelPeripheral());
					else
						this.setWarning("Selected open drain is not supported for "
								+ String.valueOf(WarnPins)
								+ " pin(s) of the selected ports");
				} else
					this.setExtraTextOK(this.getText());
			} // selected index is valid
		}
	}

	/**
	 * Makes the same mode choice as check() without producing any messages. If the request is
	 * unsupported and all involved ports are input-only, it returns the autoselect result for the
	 * same access set.
	 */
	public TODE_Mode getSelectedODE() {
		boolean AllInput;
		Set<TCPUDevices> Access;
		TODE_Mode Result = TODE_Mode.ode_ERROR;
		boolean PinsItem = false;

		if (this.FPeriphery != null) {
			PinsItem = this.FPeriphery instanceof TPortItem;
			TPrphItem PrphItm = this.FPeriphery;
			Access = this.FPeriphery.getPrphAccess();
			AllInput = PinsItem && ((TPortItem) PrphItm).FDirection != null
					&& ((TPortItem) PrphItm).FDirection.FIndex == 0;
		} else {
			SYSTEM_PBOOLEAN ref0_AllInput = new SYSTEM_PBOOLEAN(false);
			Access = TAnyDevice.copyOfEnumSet(TAnyDevice.EMPTY_DEVICE);
			this.getODE_Access(Access, ref0_AllInput, null);
			AllInput = ref0_AllInput.val;
		}
		Result = DevsProc.selectODE_Mode(this.getRequestedODE(), Access);
		// open drain can be irrelevant (AutoSelect) or unhandled (resource with
		// only the input direction)
		if (Result == TODE_Mode.ode_ERROR && AllInput)
			Result = DevsProc.selectODE_Mode(TODE_Mode.ode_AUTOSELECT, Access);

		return Result;
	}

	/**
	 * The fixed texts are matched first, e.g. "open drain with pull-up" gives odePULLUP whatever
	 * the index. Otherwise the index selects from TODE_Mode.values() in declaration order, and no
	 * selection gives odeOFF.
	 */
	public TODE_Mode getRequestedODE() {
		TODE_Mode Result = null;
		TODE_Mode ODE;
		// direct
		if ("push-pull".contentEquals(this.getText()))
			ODE = TODE_Mode.odeOFF;
		else if ("open drain".contentEquals(this.getText()))
			ODE = TODE_Mode.odeON;
		else if ("open drain with pull-up".contentEquals(this.getText()))
			ODE = TODE_Mode.odePULLUP;
		else if ("no open drain".contentEquals(this.getText()))
			ODE = TODE_Mode.odeOFF; // ~ default
		else {
			// table (index)
			if (this.FIndex < 0)
				ODE = TODE_Mode.odeOFF; // ~ default
			else
				ODE = TODE_Mode.values()[this.FIndex];
		}
		Result = ODE;
		return Result;
	}

	public void setText(String NewText) {
		// "no open drain" is stored as "push-pull" when only the latter is offered
		if ("no open drain".contentEquals(NewText) && this.FTypeSpec != null
				&& ((TEnumSpec) this.FTypeSpec).FItems.indexOf("push-pull") >= 0) {
			// In this case the enum list must not contain "no open drain" itself.
			DelphiSystem.Assert(((TEnumSpec) this.FTypeSpec).FItems
					.indexOf("no open drain") < 0,
					"T_ODEItem.setText: TEnumSpec(FTypeSpec).FItems.indexOf('no open drain') < 0");
			super.setText("push-pull");
		} else
			super.setText(NewText);
	}

	// pin function properties (newer CPUX resource model) disallow the property
	// dialog assignment or diable it
		public boolean getVisible() {

			// When the CDE flag of getPE_Sts() is set, the superclass decides regardless of the
			// CPU model.
			if(!this.getPE_Sts().CDE) {
				TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
				if(targetCpu != null && targetCpu.isPinFunctionalPropertiesModelSupported())
					return false;
			}
			return super.getVisible();
		}

		public com.lorridor.core.defs.Types.DisplayItemIn getVisibleIn() {

			// Unlike getVisible, this ignores the CDE flag: on a CPU with the pin model, the item
			// is never displayed.
			TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
			if(targetCpu != null && targetCpu.isPinFunctionalPropertiesModelSupported())
				return Types.DisplayItemIn.NOT_DISPLAYED;
			else
				return super.getVisibleIn();
		}


}
