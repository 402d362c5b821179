package com.lorridor.core.inspector.items;

import java.util.Set;
import com.lorridor.core.PEinterface.items.IPEInspectorEventItem;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.help.CPUindex;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TEventImplement;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 *  Provides boolean type and priority child
 */
public class TEvntItem extends TBoolGrupItem implements IPEInspectorEventItem {
	/**
	 *  Mode used to decide if the event is required by the interface.
	 */
	public ComponentItems.TMthdEvntMode FEvntMode = ComponentItems.TMthdEvntMode.meDEFAULT;
	/**
	 *  Last selection set by the user. Used to restore user selection after it was forced by the
	 *  interface.
	 */
	public PEtypes.TSelection FLastUserSel = PEtypes.TSelection.selNEVER;
	/**
	 *  Implementation of the event for current component only.
	 */
	public TEventImplement FEvntImpl;
	/**
	 *  Parameter hints loaded from the declaration.
	 */
	public TStringList FParamHints;
	/**
	 *  List of pairs: {pointer to component, event mode}. Used with event mode
	 *  <I>meSETTINGS.</I>
	 */
	public TObjectList FIntfModeForBean;
	/**
	 *  If event is published from ancestor, then FExternalFrom points to event in the ancestor.
	 */
	public TEvntItem FExternalFrom;
	public boolean FHasPriority;
	public StringBuffer FOldName;
	/**
	 *  Indicates that event code is implemented in assembler.
	 */
	public boolean FIsInAssembler;
	/**
	 *  User defined string used as URL for HTML help. May be empty string if not defined.
	 */
	public StringBuffer FHTMLRef;
	public StringBuffer FPokynProTestovani;
	public TEvntItem ParentSharedEvent;

	public TObjectList FParamList;

	public boolean FpomBool;
	/**
	 *  If set, the interface mode is saved and children items are not.
	 */
	public boolean FSaveInterface;
	public StringBuffer FInterfaceSymbol;
	/**
	 *  Stores last enabled selection of the item.
	 */
	public boolean FLastEnblSel;

	public void _init() {
		if (_init_called) {
			return;
		}
		super._init();
		FOldName = new StringBuffer();
		FHTMLRef = new StringBuffer();
		FPokynProTestovani = new StringBuffer();
		FDeclaration = new StringBuffer();
		FInterfaceSymbol = new StringBuffer();
	}

	public TEvntItem() {
		_init();
	}

	public void _copy(TEvntItem _origin) {
		super._copy(_origin);
		// Object references are shared with the origin: FEvntImpl, FParamHints, FIntfModeForBean,
		// FParamList and the event links. Only the StringBuffer fields are copied by content.
		FEvntMode = _origin.FEvntMode;
		FLastUserSel = _origin.FLastUserSel;
		FEvntImpl = _origin.FEvntImpl;
		FParamHints = _origin.FParamHints;
		FIntfModeForBean = _origin.FIntfModeForBean;
		FExternalFrom = _origin.FExternalFrom;
		FHasPriority = _origin.FHasPriority;
		FOldName.setLength(0);
		FOldName.append(_origin.FOldName);
		FIsInAssembler = _origin.FIsInAssembler;
		FHTMLRef.setLength(0);
		FHTMLRef.append(_origin.FHTMLRef);
		FPokynProTestovani.setLength(0);
		FPokynProTestovani.append(_origin.FPokynProTestovani);
		ParentSharedEvent = _origin.ParentSharedEvent;
		FMode = _origin.FMode;
		FEvntScope = _origin.FEvntScope;
		FDeclaration.setLength(0);
		FDeclaration.append(_origin.FDeclaration);
		FParametersLoaded = _origin.FParametersLoaded;
		FParamList = _origin.FParamList;
		FpomBool = _origin.FpomBool;
		FSaveInterface = _origin.FSaveInterface;
		FInterfaceSymbol.setLength(0);
		FInterfaceSymbol.append(_origin.FInterfaceSymbol);
		FLastEnblSel = _origin.FLastEnblSel;
	}

	public Object _clone() {
		TEvntItem dest = new TEvntItem();
		dest._copy(this);
		return dest;
	}

	public boolean getLastEnabledSelection() {
		return FLastEnblSel;
	}

	public Types.CodeGenSelection getLastUserCodeGenSelection() {
		return FLastUserSel.getCodeGenSelection();
	}

	/**
	 *  Set when the parameter count was found in the storage.
	 */
	public boolean FParametersLoaded;
	/**
	 *  Interface mode, saved when FSaveInterface is set.
	 */
	public ComponentItems.TMthdEvntIntfMode FMode = ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED;
	/**
	 *  Scope of the event (private, published or override).
	 */
	public ComponentItems.TMthdEvntScope FEvntScope = ComponentItems.TMthdEvntScope.mePRIVATE;
	public StringBuffer FDeclaration;

	public TEvntItem(TInspList List) {
		super(List);
		_init();
	}

	/**
	 *  Applies the selection required by the interface.
	 * @return true if the selection changed
	 */
	public boolean applyEventRequiredByInterface() {
		boolean Result = false;
		PEtypes.TSelection WasSel;
		ComponentItems.TRequiredByInterface RBI;

		Result = false;
		WasSel = getSelected();
		RBI = isEventRequiredByInterface();
		// A requirement does not override the opposite hard state. When the interface needs the
		// event but it is selNEVER, or forbids it while it is selALWAYS, the selection is left as
		// is and checkIt_Ex is run.
		if (RBI == ComponentItems.TRequiredByInterface.rbiALWAYS) {
			if (WasSel == PEtypes.TSelection.selNEVER) {
				checkIt_Ex();
			} else {
				_setSelected(PEtypes.TSelection.selALWAYS);
			}
		} else if (RBI == ComponentItems.TRequiredByInterface.rbiNEVER) {
			if (WasSel == PEtypes.TSelection.selALWAYS) {
				checkIt_Ex();
			} else {
				_setSelected(PEtypes.TSelection.selNEVER);
			}
		} else if (!FBoolGroupValue && (RBI == ComponentItems.TRequiredByInterface.rbiERROR_IF_NOT_SEL)) {
			checkIt_Ex();
		} else if (WasSel == FLastUserSel) {
			checkIt_Ex();
		} else {
			setSelected(FLastUserSel);
		}
		// Result reports only whether getSelected differs from its value before the call.
		if (WasSel != getSelected()) {
			Result = true;
		}
		return Result;
	}

	/**
	 *  Sets FLastEnblSel if the item is not in automatic test mode.
	 */
	public void clearTestValue() {
		super.clearTestValue();
		// In automatic test mode FLastEnblSel is left alone, so test values do not become the
		// remembered selection.
		if (getItemTestMode() != AutoTestItemData.TItemTestMode.itmAUTO) {
			FLastEnblSel = getValue();
		}
	}

	public boolean nextTestValue(boolean ThisItem, boolean NextInTestAllMode, SYSTEM_PPOINTER InChild, SYSTEM_PPOINTER ChangedItem) {
		boolean Result = false;

		Result = super.nextTestValue(ThisItem, NextInTestAllMode, InChild, ChangedItem);
		// Only when this very item is the one changed.
		if (((TInspItem) ChangedItem.val == this) && ((TInspItem) InChild.val == this)) {
			if (getItemTestMode() != AutoTestItemData.TItemTestMode.itmAUTO) {
				FLastEnblSel = getValue();
			}
		}
		return Result;
	}

	public void saveTest(TAbstractStorage Strg) {
		TInspItem NameItm, PrioItm;

		NameItm = findBySymbol("Name");
		PrioItm = findBySymbol("Priority");
		// children symbols are prefixed with the event symbol while saving
		if (NameItm != null) {
			NameItm.FSymbol.setLength(0);
			NameItm.FSymbol.append(new StringBuffer().append(FSymbol).append("Name"));
		}
		if (PrioItm != null) {
			PrioItm.FSymbol.setLength(0);
			PrioItm.FSymbol.append(new StringBuffer().append(FSymbol).append("Priority"));
		}
		super.saveTest(Strg);
		// The plain symbols are put back because getEventNameItem, getPriority, setPriority and
		// makeDefines look the children up as Name and Priority.
		if (NameItm != null) {
			NameItm.FSymbol.setLength(0);
			NameItm.FSymbol.append("Name");
		}
		if (PrioItm != null) {
			PrioItm.FSymbol.setLength(0);
			PrioItm.FSymbol.append("Priority");
		}
	}

	public void addParam(TMthdParam Par) {
		FParamList.add(Par);
	}

	/**
	 * @return true if success
	 */
	public boolean delParam(int INDEX) {
		boolean Result = false;
		if ((INDEX < 0) || (INDEX >= FParamList.count())) {
			Result = false;
		} else {
			FParamList.delete(INDEX);
			Result = true;
		}
		return Result;
	}

	public void clearParams() {
		while (getParamsCount() > 0) {
			delParam(0);
		}
	}

	/**
	 * @return true if success
	 */
	public boolean getParam(int ParIndex, SYSTEM_PPOINTER Par) {
		boolean Result = false;
		if ((ParIndex < 0) || (ParIndex >= FParamList.count())) {
			Result = false;
			// Par.val is cleared on an out-of-range index, so callers never keep a previous value.
			Par.val = null;
		} else {
			Result = true;
			Par.val = (TMthdParam) FParamList.get(ParIndex);
		}

		return Result;
	}

	/**
	 * The parameter at ParIndex (from 0), or null when ParIndex is out of range.
	 */
	public TMthdParam getParam(int ParIndex) {
		if ((ParIndex < 0) || (ParIndex >= FParamList.count())) {
			return null;
		}
		return (TMthdParam) FParamList.get(ParIndex);
	}

	public int getParamsCount() {
		return FParamList.count();
	}

	/**
	 * @param Source is source, destination is this instance
	 */
	public void assign(TPersistent Source) {
		super.assign(Source);
		// Besides the inherited state, only the scope is taken, and only from another TEvntItem.
		if (Source instanceof TEvntItem) {
			FEvntScope = ((TEvntItem) Source).FEvntScope;
		}
	}

	public void init() {
		super.init();
		setTypeSpecName("typeMethod");
		// Each init starts with a new implementation and an empty parameter list. FSaveInterface
		// off means children are saved.
		FEvntImpl = new TEventImplement();
		FParametersLoaded = false;
		FParamList = TObjectList.create(true);
		FSaveInterface = false;
		FInterfaceSymbol.setLength(0);
		FOldName.setLength(0);
	}

	public void Destroy() {
		if (FEvntImpl != null) {
			FEvntImpl.Destroy();
		}
		if (FParamHints != null) {
			FParamHints.Destroy();
		}
		if (FIntfModeForBean != null) {
			// Entries of FIntfModeForBean are destroyed one by one before the list itself.
			// FParamList, created in init with TObjectList.create(true), is destroyed without
			// walking its entries.
			while (FIntfModeForBean.count() > 0) {
				((TIntfModeInfo) FIntfModeForBean.get(0)).Destroy();
				FIntfModeForBean.delete(0);
			}
			SysUtils.DestroyNotNil(FIntfModeForBean);
			FIntfModeForBean = null;
		}
		SysUtils.DestroyNotNil(FParamList);
		FParamList = null;
		super.Destroy();
	}

	/**
	 *  Check if Selected state is correct with EvntMode and others.
	 */
	public void check() {
		ComponentItems.TRequiredByInterface RBI;

		super.check();
		RBI = isEventRequiredByInterface();
		if (!FBoolGroupValue && (RBI != ComponentItems.TRequiredByInterface.rbiNO) && (RBI != ComponentItems.TRequiredByInterface.rbiNEVER)) {
			// The selection is forced only when the item is writable, the requirement is rbiALWAYS
			// and no project is loading. Otherwise, including rbiERROR_IF_NOT_SEL, only an error is set, so a
			// state being loaded is not altered.
			if (!getReadOnly() && (RBI == ComponentItems.TRequiredByInterface.rbiALWAYS) && !FList.PE_Sts.Project.ProjectLoading) {
				_setSelected(PEtypes.TSelection.selALWAYS);
			} else {
				setError("Event is required by the interface, but is disabled by component settings or by template");
			}
		} else if (FBoolGroupValue && (RBI == ComponentItems.TRequiredByInterface.rbiNEVER)) {
			if (!getReadOnly() && !FList.PE_Sts.Project.ProjectLoading) {
				_setSelected(PEtypes.TSelection.selNEVER);
			} else {
				setError("Event is disabled by interface, but is it enabled by component settings or by template");
			}
		} else if (FBoolGroupValue && isEventDisabledByInterface()) {
			setError("Event is PUBLISHED, but is disabled in descendant/s");
		} else if (FBoolGroupValue && isExternal() && (getExternalFrom() == null)) {
			if (FEvntScope == ComponentItems.TMthdEvntScope.mePUBLISHED) {
				setError("This published event was not found in any ancestor");
			} else {
				setError("This overrided event was not found in any Ancestor");
			}
		}
	}

	/**
	 *  Returns childs(Name) inspector item,
	 * @return TStrgItem or nil if not found
	 */
	public TStrgItem getEventNameItem() {
		TStrgItem result;

		result = (TStrgItem) FChilds.findBySymbol("Name");
		return result;
	}

	/**
	 *  Returns name of event, that would be called from method.
	 * @return event name or empty string, if event has no name defined
	 */
	public String getEventName() {
		StringBuffer Result;
		TStrgItem Item;

		Result = new StringBuffer();
		Item = getEventNameItem();
		if (Item == null) {
			Result.setLength(0);
		} else {
			Result.setLength(0);
			Result.append(Item.getTextValue());
		}

		return Result.toString();
	}

	/**
	 *  Sets name of event, to be called from method.
	 */
	public void setEventName(String Event) {
		TStrgItem Item;

		Item = getEventNameItem();
		Item.setText(Event.toString());
	}

	/** Name of the event as defined by the component (its symbol). */
	public String getEventOrigName() {
		return FSymbol.toString();
	}

	/** Name of the routine that handles the event, see {@link #getEventName()}. */
	public String getRoutineName() {
		return getEventName();
	}

	public void setRoutineName(String name) {
		setEventName(name);
	}

	/** ANSI C declaration of the event. */
	public String getDeclaration() {
		return FDeclaration.toString();
	}

	/**
	 *  Returns priority, that will be set, when event is enabled.
	 * @return priority
	 */
	public String getPriority() {
		StringBuffer Result;
		TPriorItem Item;

		Result = new StringBuffer();
		Item = (TPriorItem) FChilds.findBySymbol("Priority");
		if (Item == null) {
			Result.setLength(0);
			// Without a Priority child, DevsProc.defaultEVENTPRIOR2 is reported.
			Result.append(DevsProc.defaultEVENTPRIOR2);
		} else {
			Result.setLength(0);
			Result.append(Item.getText());
		}
		return Result.toString();
	}

	/**
	 *  Sets priority, that will be set, when event is enabled.
	 */
	public void setPriority(String Prior) {
		TPriorItem Item;

		Item = (TPriorItem) FChilds.findBySymbol("Priority");
		if (Item != null) {
			Item.setText(Prior.toString());
		}
	}

	public void setDefaultPriority() {
		TPriorItem Item;

		Item = (TPriorItem) FChilds.findBySymbol("Priority");
		if (Item != null) {
			// defaultEVENTPRIOR applies only when the item has FMainPriority.
			if (Item.FMainPriority != null) {
				Item.setText(DevsProc.defaultEVENTPRIOR);
			} else {
				Item.setText(DevsProc.defaultEVENTPRIOR2);
			}
		}
	}

	/**
	 *  Returns TSelection state of the event.
	 */
	public PEtypes.TSelection getSelected() {
		PEtypes.TSelection result;

		if ((FList != null) && (FList.PE_Sts != null) && FList.PE_Sts.McuInit) {
			// The first index is whether the 2 bit of FItemState is set. Under McuInit the
			// selection is looked up as if FBoolGroupValue were false.
			result = ComponentItems.SET_TO_SEL[((2 & FItemState) != 0 ? 1 : 0)][0];
		} else {
			result = ComponentItems.SET_TO_SEL[((2 & FItemState) != 0 ? 1 : 0)][FBoolGroupValue ? 1 : 0];
		}
		return result;
	}

	/**
	 *  Sets TSelection state of the event.
	 */
	public void setSelected(PEtypes.TSelection ASel) {
		// Only user-driven changes update FLastUserSel. Interface-driven changes go through
		// _setSelected, so the user's choice survives and applyEventRequiredByInterface can
		// restore it.
		FLastUserSel = ASel;
		_setSelected(ASel);
	}

	public void _setSelected(PEtypes.TSelection ASel) {
		// While McuInit is set, requests for selALWAYS or above are dropped, matching getSelected,
		// which then reads the value as false.
		if ((FList != null) && (FList.PE_Sts != null) && FList.PE_Sts.McuInit && ASel.isGeqThan(PEtypes.TSelection.selALWAYS)) {
			return;
		}

		if (ASel != getSelected()) {
			if (getItemReadOnly()) {
				Insp.errorBeep(FList.PE_Sts);
			} else {
				// selALWAYS and selNEVER are forced states, so the item is locked read-only.
				// Unless the 2 bit of FItemState is set, the current enabled state is first
				// remembered in FLastEnblSel. Any other selection unlocks the item.
				if ((ASel == PEtypes.TSelection.selALWAYS) || (ASel == PEtypes.TSelection.selNEVER)) {
					if ((2 & FItemState) == 0) {
						setReadOnly(true);
						FLastEnblSel = getSelected().isGeqThan(PEtypes.TSelection.selALWAYS);
					}
				} else {
					setReadOnly(false);
				}
				// setValue skips equal values, so when only the forced/free state changes,
				// do_changed is called directly to still signal the change.
				if (FBoolGroupValue == ASel.isGeqThan(PEtypes.TSelection.selALWAYS)) {
					do_changed();
				} else {
					setValue(ASel.isGeqThan(PEtypes.TSelection.selALWAYS));
				}
			}
		}
	}

	/**
	 *  New {@link #setValue setValue} for checking if new value is the same as it was.
	 * @param NewValue - new boolean value
	 */
	public void setValue(boolean NewValue) {
		if (FBoolGroupValue != NewValue) {
			super.setValue(NewValue);
		}
	}

	public void changed() {
		int Ind = 0;
		TEvntItem ExtFrom;
		TCompnt Bean;

		super.changed();
		// The ancestor event receives this event's scope first, so its entry for this bean is
		// current before owner settings are re-applied.
		ExtFrom = getExternalFrom();
		if (ExtFrom != null) {
			ExtFrom.setIntfScopeForBean(Beans.getBeanFromItem(this), FEvntScope);
		}

		Bean = ((TCompntList) getMainList()).getBean();
		// Beans whose entry has meiSAME_AS_OWNER follow this event, so their owner settings are
		// re-applied as well as those of this event's own bean.
		if (FIntfModeForBean != null) {
			Ind = FIntfModeForBean.count();
			while (Ind > 0) {
				Ind--;
				if (((TIntfModeInfo) FIntfModeForBean.get(Ind)).IntfMode == ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER) {
					((TIntfModeInfo) FIntfModeForBean.get(Ind)).Bean.applyOwnerSettingsThroughInterface();
				}
			}
		}

		if (Bean != null) {
			Bean.applyOwnerSettingsThroughInterface();
		}
	}

	/**
	 *  Update image of checkbox.
	 */
	public void updStatusSign() {
		if (FBoolGroupValue) {
			if (getReadOnly()) {
				FDefaultStatusSign = 13;
			} else {
				FDefaultStatusSign = 11;
			}

		} else {
			if (getReadOnly()) {
				FDefaultStatusSign = 14;
			} else {
				FDefaultStatusSign = 12;
			}
		}
		// While the status sign is 20, only FDefaultStatusSign is updated.
		if (FSttsSign != 20) {
			setStatusSign(FDefaultStatusSign);
		}
	}

	public TInspItem findBySymbol(String Symb) {
		TInspItem Result = null;

		// The plain symbol is tried first. For event OnRxChar, OnRxCharPriority then resolves to
		// the Priority child.
		Result = super.findBySymbol(Symb.toString());
		if (Result == null) {
			// children may be looked up with the event symbol prefix
			if (new String(Symb).contentEquals(new StringBuffer().append(FSymbol).append("Name"))) {
				Result = super.findBySymbol("Name");
			} else if (new String(Symb).contentEquals(new StringBuffer().append(FSymbol).append("Priority"))) {
				Result = super.findBySymbol("Priority");
			}
		}
		return Result;
	}

	public void setUserReadOnlyReadOnly() {
		if (!getUserReadOnly() && !getReadOnly()) {
			// Before the item is locked, this remembers whether the user's last choice was
			// enabled.
			FLastEnblSel = FLastUserSel.isGeqThan(PEtypes.TSelection.selALWAYS);
		}
		super.setUserReadOnlyReadOnly();
	}

	/**
	 *  Restores the selection of the event depending on the interface status.
	 */
	public void enableEvent() {
		// This acts only when the 2 bit of FItemState is set. Under a hard requirement the forced
		// state is applied and, if the item is writable, FLastEnblSel becomes the user choice to
		// restore later. Otherwise that remembered choice is applied directly.
		if ((2 & FItemState) != 0) {
			switch (isEventRequiredByInterface()) {
			case rbiALWAYS:
				_setSelected(PEtypes.TSelection.selALWAYS);
				if (!getItemReadOnly()) {
					FLastUserSel = ComponentItems.BOOL_TO_SEL[FLastEnblSel ? 1 : 0];
				}
				break;
			case rbiNEVER:
				_setSelected(PEtypes.TSelection.selNEVER);
				if (!getItemReadOnly()) {
					FLastUserSel = ComponentItems.BOOL_TO_SEL[FLastEnblSel ? 1 : 0];
				}
				break;
			default:
				if (!getItemReadOnly()) {
					setSelected(ComponentItems.BOOL_TO_SEL[FLastEnblSel ? 1 : 0]);
				}
				break;
			}
		}
	}

	/**
	 *  Evaluates interface status.
	 * @return true if item is disabled, or if in settings mode the event is same as owner for some
	 *         component
	 */
	public boolean isDisabled() {
		boolean Result = false;
		int Ind = 0;
		TIntfModeInfo IntfModeInfo;

		Result = super.isDisabled();
		// In settings mode, any meiSAME_AS_OWNER entry disables the item.
		if (!Result && (FEvntMode == ComponentItems.TMthdEvntMode.meSETTINGS) && (FIntfModeForBean != null)) {
			Ind = FIntfModeForBean.count();
			while (Ind > 0) {
				Ind--;
				IntfModeInfo = (TIntfModeInfo) FIntfModeForBean.get(Ind);
				if (IntfModeInfo.IntfMode == ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER) {
					Result = true;
					break;
				}
			}
		}
		return Result;
	}

	/**
	 *  Sets the event mode and updates the selection to what the interface requires.
	 * @param Mode - new event mode
	 */
	public void setEventMode(ComponentItems.TMthdEvntMode Mode) {
		if (Mode != FEvntMode) {
			FEvntMode = Mode;
			switch (isEventRequiredByInterface()) {
			case rbiALWAYS:
				if (getSelected() == PEtypes.TSelection.selNEVER) {
					checkIt_Ex();
				} else {
					_setSelected(PEtypes.TSelection.selALWAYS);
				}
				break;
			case rbiNEVER:
				if (getSelected() == PEtypes.TSelection.selALWAYS) {
					checkIt_Ex();
				} else {
					_setSelected(PEtypes.TSelection.selNEVER);
				}
				break;
			case rbiERROR_IF_NOT_SEL:
				if (!FBoolGroupValue) {
					checkIt_Ex();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 *  Returns the event mode.
	 */
	public ComponentItems.TMthdEvntMode getEventMode() {
		ComponentItems.TMthdEvntMode result;

		result = FEvntMode;
		return result;
	}

	/**
	 *  Returns event mode(interface) for TEvntItem in Bean.
	 * @param Bean - pointer to component
	 * @return event mode for that component, meiUNDEFINED if not defined
	 */
	public ComponentItems.TMthdEvntIntfMode getIntfModeForBean(TCompPred Bean) {
		int Ind = 0;

		if (FIntfModeForBean != null) {
			Ind = FIntfModeForBean.count();
			while (Ind > 0) {
				Ind--;
				if (((TIntfModeInfo) FIntfModeForBean.get(Ind)).Bean == (TCompnt) Bean) {
					return ((TIntfModeInfo) FIntfModeForBean.get(Ind)).IntfMode;
				}
			}
		}

		return ComponentItems.TMthdEvntIntfMode.meiUNDEFINED;
	}

	/**
	 *  Sets event interface(event mode) for specified component.
	 * @param Bean - Bean that determines event group in which TEvntItem belongs
	 * @param Mode - event mode; <I>meiUNDEFINED</I> removes the entry for the Bean
	 */
	public void setIntfModeForBean(TCompPred Bean, ComponentItems.TMthdEvntIntfMode Mode) {
		int Ind = 0;
		TIntfModeInfo IntfModeInfo;

		if (Bean == null) {
			return;
		}
		if (FIntfModeForBean == null) {
			FIntfModeForBean = TObjectList.create();
		}

		Ind = FIntfModeForBean.count();
		while (Ind > 0) {
			Ind--;
			if (((TIntfModeInfo) FIntfModeForBean.get(Ind)).Bean == (TCompnt) Bean) {
				// meiUNDEFINED removes the bean's entry. Any change is followed by
				// applyEventRequiredByInterface so the selection tracks the new requirement.
				if (Mode == ComponentItems.TMthdEvntIntfMode.meiUNDEFINED) {
					IntfModeInfo = (TIntfModeInfo) FIntfModeForBean.get(Ind);
					IntfModeInfo.Destroy();
					FIntfModeForBean.delete(Ind);
				} else {
					((TIntfModeInfo) FIntfModeForBean.get(Ind)).IntfMode = Mode;
				}
				applyEventRequiredByInterface();
				return;
			}
		}
		// Setting meiUNDEFINED for a bean with no entry changes nothing and skips the re-apply.
		if (Mode == ComponentItems.TMthdEvntIntfMode.meiUNDEFINED) {
			return;
		}
		IntfModeInfo = new TIntfModeInfo();
		IntfModeInfo.Bean = (TCompnt) Bean;
		IntfModeInfo.IntfMode = Mode;
		// New entries start as required.
		IntfModeInfo.Required = true;
		FIntfModeForBean.add(IntfModeInfo);
		applyEventRequiredByInterface();
	}

	/**
	 *  Sets interface Scope(published,override) of the event for a descendant Bean and links the
	 *  event of the Bean to this event.
	 * @param Bean - Bean that defines group in which TEvntItem belongs
	 * @param Scope - mePRIVATE, mePUBLISHED or meOVERRIDE
	 */
	public void setIntfScopeForBean(TCompPred Bean, ComponentItems.TMthdEvntScope Scope) {
		int Ind = 0;
		TEvntItem ExtItm;
		boolean IsSelected;
		TIntfModeInfo IntfModeInfo;

		if (Bean == null) {
			return;
		}
		if (FIntfModeForBean == null) {
			FIntfModeForBean = TObjectList.create();
		}
		IsSelected = false;

		ExtItm = (TEvntItem) ((TCompnt) Bean).EvntList.findBySymbol(FSymbol.toString());
		if (ExtItm != null) {
			// The descendant's event is linked to this one only for published or override scope,
			// and only while both this event and its bean are enabled. Otherwise a link to this
			// event is cleared, while links to other events are kept.
			if (((Scope == ComponentItems.TMthdEvntScope.mePUBLISHED) || (Scope == ComponentItems.TMthdEvntScope.meOVERRIDE)) && isEnabled() && Beans.getBeanFromItem(this).getCompEnabled()) {
				// The scope passed in must match the scope stored in the descendant's event.
				DelphiSystem.Assert((ExtItm.FEvntScope == Scope), "TEvntItem.setIntfScopeForBean: scope differs");
				ExtItm.FExternalFrom = this;
				IsSelected = ExtItm.FBoolGroupValue;
			} else if (ExtItm.FExternalFrom == this) {
				ExtItm.FExternalFrom = null;
			}
		}

		Ind = FIntfModeForBean.count();
		while (Ind > 0) {
			Ind--;
			if (((TIntfModeInfo) FIntfModeForBean.get(Ind)).Bean == (TCompnt) Bean) {
				// For an existing entry, a selected descendant event marks it required. A
				// published scope then sets Required to exactly the descendant's selection, so it
				// can also become false. Other scopes never clear Required here.
				if (IsSelected) {
					((TIntfModeInfo) FIntfModeForBean.get(Ind)).Required = true;
				}
				((TIntfModeInfo) FIntfModeForBean.get(Ind)).IntfScope = Scope;
				if (Scope == ComponentItems.TMthdEvntScope.mePUBLISHED) {
					((TIntfModeInfo) FIntfModeForBean.get(Ind)).Required = IsSelected;
				}
				applyEventRequiredByInterface();
				return;
			}
		}

		IntfModeInfo = new TIntfModeInfo();
		IntfModeInfo.Bean = (TCompnt) Bean;
		IntfModeInfo.IntfScope = Scope;
		// A new entry's Required follows the descendant's selection. It stays false when the
		// descendant has no event with this symbol or the link was not made.
		IntfModeInfo.Required = IsSelected;
		FIntfModeForBean.add(IntfModeInfo);

		applyEventRequiredByInterface();
	}

	/**
	 *  Sets whether the owner component requires the event and updates the selection of the event.
	 *  Owner bean must be defined.
	 * @param Value true if parent (owner) of event requires it, otherwise false
	 * @return <UL> <LI>true - select state of the event changed or the event has an error</LI>
	 *         <LI>false - otherwise</LI> </UL>
	 */
	public boolean setOptionalValue(TCompPred OwBean, boolean Value) {
		boolean Result = false;
		int Ind = 0;
		ComponentItems.TRequiredByInterface OldRBI, NewRBI;
		TIntfModeInfo IntfModeInfo;

		Result = false;
		// Preconditions: settings mode, an owner bean, and an existing list of interface modes.
		DelphiSystem.Assert((FEvntMode == ComponentItems.TMthdEvntMode.meSETTINGS), "TEvntItem.setOptionalValue: Unexpected event mode");
		DelphiSystem.Assert((OwBean != null), "TEvntItem.setOptionalValue: Owner component not assigned");
		DelphiSystem.Assert((FIntfModeForBean != null), "TEvntItem.setOptionalValue: Event mode for any component is not defined");
		IntfModeInfo = null;

		Ind = FIntfModeForBean.count();
		while (Ind > 0) {
			Ind--;
			// Every meiSAME_AS_OWNER entry makes the selection follow Value, but only between
			// selYES and selNO, so forced selALWAYS and selNEVER states are left alone. This runs
			// before the owner entry is checked, so it stays done even when the exception below is
			// thrown.
			if (((TIntfModeInfo) FIntfModeForBean.get(Ind)).IntfMode == ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER) {
				if (Value && (getSelected() == PEtypes.TSelection.selNO)) {
					setSelected(PEtypes.TSelection.selYES);
					Result = true;
				} else if (!Value && (getSelected() == PEtypes.TSelection.selYES)) {
					setSelected(PEtypes.TSelection.selNO);
					Result = true;
				}
			}
			if (((TIntfModeInfo) FIntfModeForBean.get(Ind)).Bean == (TCompnt) OwBean) {
				IntfModeInfo = (TIntfModeInfo) FIntfModeForBean.get(Ind);
			}
		}

		if (IntfModeInfo == null) {
			throw ExceptionDelphi.Create("Event mode for component is not defined");
		}
		OldRBI = isEventRequiredByInterface();
		IntfModeInfo.Required = Value;
		NewRBI = isEventRequiredByInterface();
		// A flip of the requirement straight between rbiALWAYS and rbiNEVER forces the new hard
		// state, unless the user's last choice was the opposite hard state.
		if ((OldRBI != NewRBI)
				&& ((OldRBI == ComponentItems.TRequiredByInterface.rbiALWAYS) || (OldRBI == ComponentItems.TRequiredByInterface.rbiNEVER))
				&& ((NewRBI == ComponentItems.TRequiredByInterface.rbiALWAYS) || (NewRBI == ComponentItems.TRequiredByInterface.rbiNEVER))) {
			if (NewRBI == ComponentItems.TRequiredByInterface.rbiALWAYS) {
				if (FLastUserSel != PEtypes.TSelection.selNEVER) {
					_setSelected(PEtypes.TSelection.selALWAYS);
				}
			} else if (FLastUserSel != PEtypes.TSelection.selALWAYS) {
				_setSelected(PEtypes.TSelection.selNEVER);
			}
		}

		if (applyEventRequiredByInterface()) {
			Result = true;
		}
		// An error state also counts as a change for the caller.
		if (get_Error()) {
			Result = true;
		}
		return Result;
	}

	/**
	 * The required state for OwBean as a script sets it: REQUIRED and NOT_REQUIRED set the Required
	 * flag, DISABLED clears it and sets the selection to never.
	 */
	public boolean setOptionalValue(TCompPred OwBean, TIntfModeInfo.OptionalValue Value) {
		boolean Result = setOptionalValue(OwBean, Value == TIntfModeInfo.OptionalValue.REQUIRED);
		if ((Value == TIntfModeInfo.OptionalValue.DISABLED) && (getSelected() != PEtypes.TSelection.selNEVER)) {
			_setSelected(PEtypes.TSelection.selNEVER);
			Result = true;
		}
		return Result;
	}

	/**
	 *  Returns the event name in specified bean. If bean is owner, it may include unique suffix.
	 * @param OwBean Pointer to owner bean
	 * @return Event name or empty string, if event name is not defined
	 */
	public String getEventNameForBean(TCompPred OwBean) {
		StringBuffer Result;
		int Ind = 0;

		Result = new StringBuffer();
		// A bean in which the event is published supplies its own event name, without any suffix.
		if (isPublishedInBean(OwBean)) {
			Result.setLength(0);
			Result.append(((TEvntItem) ((TCompnt) OwBean).EvntList.findBySymbol(FSymbol.toString())).getEventName());
			return Result.toString();
		}

		Result.setLength(0);
		Result.append(getEventName());

		// The suffix is the position of the bean's entry in FIntfModeForBean, and it is added only
		// when more than one bean is listed. For an event named OnRx with three entries and the
		// bean at position 2 the result is OnRx2. Position 0 gives OnRx0, and a bean with no entry
		// gets no suffix.
		if ((FIntfModeForBean != null) && (OwBean != null)) {
			Ind = FIntfModeForBean.count();
			if (Ind > 1) {
				do {
					Ind--;
					if (((TIntfModeInfo) FIntfModeForBean.get(Ind)).Bean == (TCompnt) OwBean) {
						Result.append(String.valueOf(Ind));
						break;
					}
				} while (Ind != 0);
			}
		}
		return Result.toString();
	}

	/**
	 *  For a shared event required by the interface, registers the event name with the handler names
	 *  of all components sharing it.
	 * @param SharedEventHandlers - string list receiving the event name with a list of handlers
	 */
	public void defineSharedEventHandlers(TStringList SharedEventHandlers) {
		int Ind = 0;
		TStringList Handlers = null;
		TCompnt Bean = null;

		if ((FIntfModeForBean != null) && (isEventRequiredByInterface() == ComponentItems.TRequiredByInterface.rbiALWAYS) && isEventShared(true)) {
			Ind = FIntfModeForBean.count();
			if (Ind > 1) {
				Handlers = new TStringList();
				SharedEventHandlers.addObject(getEventName(), Handlers);
				do {
					Ind--;
					Bean = ((TIntfModeInfo) FIntfModeForBean.get(Ind)).Bean;
					Handlers.addObject(getEventNameForBean(Bean), Bean);
				} while (Ind != 0);
			}
		}
	}

	/**
	 *  As defineSharedEventHandlers(TStringList): adds one SharedEventHandler for this shared event
	 *  (event name and symbol, the component of this item as source, the handler components and
	 *  their event names).
	 */
	public void defineSharedEventHandlers(java.util.Collection<com.lorridor.core.pe.SharedEventHandler> SharedEventHandlers) {
		TStringList Shared = new TStringList();
		defineSharedEventHandlers(Shared);
		for (int Ind = 0; Ind < Shared.count(); Ind++) {
			TStringList Handlers = (TStringList) Shared.getObject(Ind);
			java.util.List<String> CompNames = new java.util.ArrayList<String>();
			java.util.List<String> EventNames = new java.util.ArrayList<String>();
			for (int HInd = 0; HInd < Handlers.count(); HInd++) {
				CompNames.add(((TCompnt) Handlers.getObject(HInd)).getCompName());
				EventNames.add(Handlers.get(HInd));
			}
			SharedEventHandlers.add(new com.lorridor.core.pe.SharedEventHandler(Shared.get(Ind), getSymbol(),
					Beans.getBeanFromItem(this).getCompName(), CompNames, EventNames));
		}
	}

	/**
	 *  Evaluates interface status.
	 * @param ByMoreThanOne - if true, returns true if event is required by more than one bean.
	 *            Otherwise, it returns true even if event is required by exactly one component.
	 * @return true if event is shared
	 */
	public boolean isEventShared(boolean ByMoreThanOne) {
		boolean result;
		int Ind = 0;
		int TotalCnt = 0;
		int TotalCntMax = 0;
		TIntfModeInfo MI = null;

		result = false;
		if (FIntfModeForBean != null) {
			TotalCnt = 0;
			if (ByMoreThanOne) {
				TotalCntMax = 1;
			} else {
				TotalCntMax = 0;
			}
			Ind = FIntfModeForBean.count();
			while (Ind > 0) {
				Ind--;
				MI = (TIntfModeInfo) FIntfModeForBean.get(Ind);
				// Only entries with Required set reach the increment, because || short-circuits.
				// The result turns true once the count of required entries exceeds TotalCntMax.
				// With ByMoreThanOne the second required entry does it; otherwise the first one
				// does.
				if (!MI.Required || (++TotalCnt <= TotalCntMax)) {
					continue;
				}
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 *  Checks if a event call is required by interface specified through FEvntMode.
	 * @return In particular there can return rbiERROR_IF_NOT_SEL which means, that a component requires the
	 *         event as same as owner.
	 */
	public ComponentItems.TRequiredByInterface isEventRequiredByInterface() {
		TIntfModeInfo IntfModeInfo = null;
		int Ind = 0;

		ComponentItems.TRequiredByInterface result = ComponentItems.TRequiredByInterface.rbiNO;
		switch (FEvntMode) {
		// Without settings mode, the event is rbiNEVER when it belongs to a shared parent event
		// and rbiNO otherwise. Any other FEvntMode value throws.
		case meDEFAULT:
			if (ParentSharedEvent != null) {
				result = ComponentItems.TRequiredByInterface.rbiNEVER;
			}
			break;
		case meALWAYS_REQUIRED:
			result = ComponentItems.TRequiredByInterface.rbiALWAYS;
			break;
		case meSETTINGS:
			if (FIntfModeForBean != null) {
				Ind = FIntfModeForBean.count();
				// The scan stops as soon as rbiALWAYS is reached, so rbiALWAYS from any entry wins
				// over rbiERROR_IF_NOT_SEL. An entry matching no case keeps the previous result.
				while ((Ind > 0) && (result != ComponentItems.TRequiredByInterface.rbiALWAYS)) {
					Ind--;
					IntfModeInfo = (TIntfModeInfo) FIntfModeForBean.get(Ind);
					// A required published entry forces the event unless its mode is
					// meiSAME_AS_OWNER. meiALWAYS_REQUIRED on a published entry does not force it
					// by itself.
					if ((IntfModeInfo.IntfScope == ComponentItems.TMthdEvntScope.mePUBLISHED) && IntfModeInfo.Required
							&& (IntfModeInfo.IntfMode != ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER)) {
						result = ComponentItems.TRequiredByInterface.rbiALWAYS;
					} else {
						switch (IntfModeInfo.IntfMode) {
						case meiALWAYS_REQUIRED:
							if (IntfModeInfo.IntfScope != ComponentItems.TMthdEvntScope.mePUBLISHED) {
								result = ComponentItems.TRequiredByInterface.rbiALWAYS;
							}
							break;
						case meiOPTIONAL_MUST_EXIST:
						case meiOWNER_MUST_EXIST:
							if (IntfModeInfo.Required) {
								result = ComponentItems.TRequiredByInterface.rbiALWAYS;
							}
							break;
						case meiSAME_AS_OWNER:
							if (IntfModeInfo.Required) {
								result = ComponentItems.TRequiredByInterface.rbiERROR_IF_NOT_SEL;
							}
							break;
						// Any other interface mode, meiUNDEFINED included, throws, so entries
						// reaching this switch must carry one of the four modes above.
						default:
							throw ExceptionDelphi.Create("unknown event intf mode");
						}
					}
				}
			}
			break;
		default:
			throw ExceptionDelphi.Create("unknown event mode");
		}
		return result;
	}

	/**
	 *  Determines, if event of TEvntItem is disabled by the interface.
	 * @return true if the event belongs to a shared event, or if in settings mode it is published,
	 *         not required and not same as owner in all components
	 */
	public boolean isEventDisabledByInterface() {
		boolean result;
		int Ind = 0;
		TIntfModeInfo IntfModeInfo = null;

		if (ParentSharedEvent != null) {
			result = true;
		} else {
			result = false;
			// An empty list gives false. The event counts as disabled only when every entry is
			// published, not required and not meiSAME_AS_OWNER.
			if ((FEvntMode == ComponentItems.TMthdEvntMode.meSETTINGS) && (FIntfModeForBean != null) && (FIntfModeForBean.count() != 0)) {
				result = true;
				Ind = FIntfModeForBean.count();
				while (Ind > 0) {
					Ind--;
					IntfModeInfo = (TIntfModeInfo) FIntfModeForBean.get(Ind);
					if ((IntfModeInfo.IntfScope != ComponentItems.TMthdEvntScope.mePUBLISHED) || IntfModeInfo.Required
							|| (IntfModeInfo.IntfMode == ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER)) {
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 *  Returns the event in the ancestor this event is external from. If it is not set,
	 *  refreshLinksFromAncestors is called to update links to ancestors. If this event is not external
	 *  then function returns nil.
	 * @return External from
	 */
	public TEvntItem getExternalFrom() {
		TEvntItem result;
		TCompnt Bean = null;

		if (!isExternal()) {
			result = null;
		} else {
			// The link is rebuilt lazily, and the result may still be null after the refresh.
			if (FExternalFrom == null) {
				Bean = Beans.getBeanFromItem(this);
				if (Bean != null) {
					Bean.refreshLinksFromAncestors();
				}
			}
			result = FExternalFrom;
		}
		return result;
	}

	/**
	 *  Calls setIntfScopeForBean for each Bean bound to the item through FIntfModeForBean.
	 */
	public void refreshLinksToDescendants() {
		int Ind = 0;

		if ((FIntfModeForBean == null)) {
			return;
		}
		Ind = FIntfModeForBean.count();
		while (Ind > 0) {
			Ind--;
			setIntfScopeForBean(((TIntfModeInfo) FIntfModeForBean.get(Ind)).Bean, ((TIntfModeInfo) FIntfModeForBean.get(Ind)).IntfScope);
		}
	}

	/**
	 *  Checks if event is published in Bean. If Bean is nil, search in all descendant.
	 * @param OwBean - bean for which is searched published of event. If nil searches for any bean it
	 *            is published in.
	 * @return true if event is published in Bean.
	 */
	public boolean isPublishedInBean(TCompPred OwBean) {
		boolean Result = false;
		int Ind = 0;
		TIntfModeInfo MI = null;

		Result = false;
		if (FIntfModeForBean != null) {
			Ind = FIntfModeForBean.count();
			while (Ind > 0) {
				Ind--;
				MI = (TIntfModeInfo) FIntfModeForBean.get(Ind);
				// With a given bean the scan stops at that bean's entry, whatever its scope. With
				// null, any published entry makes the result true.
				if ((MI.Bean == (TCompnt) OwBean) || (OwBean == null)) {
					if (MI.IntfScope == ComponentItems.TMthdEvntScope.mePUBLISHED) {
						Result = true;
						break;
					}
					if (OwBean != null) {
						break;
					}
				}
			}
		}

		return Result;
	}

	/**
	 *  Returns number of descendant components in which the event is published.
	 * @param IgnoreSameAsOwner - if true, components with mode meiSAME_AS_OWNER are not counted
	 */
	public int getPublishedInDescendantCount(boolean IgnoreSameAsOwner) {
		int Result;
		int Ind = 0;

		Result = 0;
		if (FIntfModeForBean != null) {
			Ind = FIntfModeForBean.count();
			while (Ind > 0) {
				Ind--;
				if ((IgnoreSameAsOwner && (((TIntfModeInfo) FIntfModeForBean.get(Ind)).IntfMode == ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER))
						|| (((TIntfModeInfo) FIntfModeForBean.get(Ind)).IntfScope != ComponentItems.TMthdEvntScope.mePUBLISHED)) {
					continue;
				}
				Result++;
			}
		}

		return Result;
	}

	/**
	 *  Returns the name under which the event is published.
	 * @return <UL> <LI>empty - this event is not published in any descendant</LI> <LI>generated
	 *         shared name if published in more descendants</LI> <LI>event name in the descendant
	 *         otherwise</LI> </UL>
	 */
	public String getPublishedName() {
		StringBuffer Result;
		int Ind = 0;
		TIntfModeInfo IntfModeInfo;
		TEvntItem Evnt = null;

		Result = new StringBuffer();

		Result.setLength(0);

		if (FIntfModeForBean != null) {
			IntfModeInfo = null;

			Ind = FIntfModeForBean.count();
			while (Ind > 0) {
				Ind--;
				if (((TIntfModeInfo) FIntfModeForBean.get(Ind)).IntfScope != ComponentItems.TMthdEvntScope.mePUBLISHED) {
					continue;
				}
				// The first published entry met in the backward scan is kept for the
				// single-descendant case below.
				if (IntfModeInfo == null) {
					IntfModeInfo = (TIntfModeInfo) FIntfModeForBean.get(Ind);
					continue;
				}
				// A second published entry means the event goes to several descendants. A shared
				// name is then built from PE_SEvnt_, FSymbol, '_' and the CompNumb of this event's
				// bean, written by intToHex with 6 digits.
				Result.setLength(0);
				Result.append("PE_SEvnt_");
				Result.append(FSymbol);
				Result.append('_');
				Result.append(SysUtils.intToHex(Beans.getBeanFromItem(this).CompNumb, 6));
				break;
			}

			// With exactly one published entry, its event name in that descendant is used. When
			// the descendant has no event with this symbol, a PE_1Evnt_ name of the same form is
			// used instead.
			if ((Result.length() == 0) && (IntfModeInfo != null)) {
				Evnt = (TEvntItem) IntfModeInfo.Bean.EvntList.findBySymbol(FSymbol.toString());
				if (Evnt != null) {
					Result.setLength(0);
					Result.append(Evnt.getEventName());
				} else {
					Result.setLength(0);
					Result.append("PE_1Evnt_");
					Result.append(FSymbol);
					Result.append('_');
					Result.append(SysUtils.intToHex(Beans.getBeanFromItem(this).CompNumb, 6));
				}
			}
		}

		return Result.toString();
	}

	public void loadState(TAbstractStorage Strg, int options) {
		super.loadState(Strg, options);
		FLastEnblSel = Strg.loadBoolean("LastSelection", FLastEnblSel);
		// A missing LastUserSel falls back to the current selection. The interface requirement is
		// then re-applied over the loaded state, and the status sign is refreshed because the
		// read-only state may have changed.
		FLastUserSel = Utils_Text.string2enum(Strg.loadString("LastUserSel", ""), PEtypes.SELECTION_2_STRID, getSelected());
		if (isEventRequiredByInterface() != ComponentItems.TRequiredByInterface.rbiNO) {
			applyEventRequiredByInterface();
		}

		updStatusSign();
	}

	public void saveState(TAbstractStorage Strg, int options) {
		super.saveState(Strg, options);
		Strg.saveBoolean("LastSelection", FLastEnblSel);

		Strg.saveString("LastUserSel", PEtypes.SELECTION_2_STRID[FLastUserSel.ordinal()].toString());
	}

	public void saveChildrenItemsState(TAbstractStorage Strg, Set<String> CheckUniqueSymbols, int options) {
		TInspItem NameItm, PrioItm;

		NameItm = findBySymbol("Name");
		PrioItm = findBySymbol("Priority");
		// children symbols are prefixed with the event symbol while saving
		if (NameItm != null) {
			NameItm.FSymbol.setLength(0);
			NameItm.FSymbol.append(new StringBuffer().append(FSymbol).append("Name"));
		}
		if (PrioItm != null) {
			PrioItm.FSymbol.setLength(0);
			PrioItm.FSymbol.append(new StringBuffer().append(FSymbol).append("Priority"));
		}
		super.saveChildrenItemsState(Strg, CheckUniqueSymbols, options);
		if (NameItm != null) {
			NameItm.FSymbol.setLength(0);
			NameItm.FSymbol.append("Name");
		}
		if (PrioItm != null) {
			PrioItm.FSymbol.setLength(0);
			PrioItm.FSymbol.append("Priority");
		}
	}

	public void loadItem(TAbstractStorage Strg) {
		super.loadItem(Strg);
		// After a plain item load, the loaded selection is taken as the user's choice.
		FLastUserSel = getSelected();
	}

	public void saveItemBeforeChildren(TAbstractStorage Strg) {
		int ParIndex;
		TMthdParam Par = null;

		super.saveItemBeforeChildren(Strg);
		if ((this instanceof TEvntItem)) {
			Strg.saveBoolean("IsAssembler", FIsInAssembler);
			// Mode is written only with FSaveInterface set, and in that case saveItemChildren
			// skips the children.
			if (FSaveInterface) {
				Strg.saveString("Mode", ComponentItems.MthdEvntIntfMode2Str[FMode.ordinal()].toString());
			}
			if (FHTMLRef.length() != 0) {
				Strg.saveString("HTMLRef", FHTMLRef.toString());
			}
			Strg.saveInteger("ParamCount", getParamsCount());
			for (ParIndex = 0; ParIndex <= getParamsCount() - 1; ParIndex++) {
				SYSTEM_PPOINTER pointer_ = new SYSTEM_PPOINTER(Par);
				getParam(ParIndex, pointer_);
				Par = (TMthdParam) pointer_.val;
				// Only section-based storage wraps each parameter in its own Parameter section;
				// loading mirrors this.
				if (!(Strg instanceof TStringsStorage)) {
					Strg.saveSection("Parameter", false);
				}
				Strg.saveString("ParName", Par.FName.toString());
				Strg.saveString("ParType", Par.FType.toString());
				Strg.saveString("ParPassing", Par.FPassing.toString());
				Strg.saveString("ParHint", Par.FHint.toString());
				// Register and user declaration are written only when non-empty, and loading
				// defaults them to empty.
				if (Par.FRegister.length() != 0) {
					Strg.saveString("ParRegister", Par.FRegister.toString());
				}
				if (Par.FUserDeclaration.length() != 0) {
					Strg.saveString("ParUserDeclaration", Par.FUserDeclaration.toString());
				}
				Strg.saveSectionEnd("", "Parameter", false);
			}
		}

		Strg.saveString("Scope", ComponentItems.MthdEvntScope2Str[FEvntScope.ordinal()].toString());
		// Declarations are written only to section-based storage, and only when present.
		if (!(Strg instanceof TStringsStorage) && (FDeclaration.length() != 0)) {
			Strg.saveSection("Declarations", false);
			// the trailing ';' is not stored
			if ((FDeclaration.length() > 1) && (FDeclaration.charAt(FDeclaration.length() - 1) == ';')) {
				// For example, void OnRx(void); is stored as void OnRx(void). A declaration
				// consisting of a single ';' is stored as is.
				Strg.saveString("ANSIC", SYSTEM.Copy(new StringBuffer().append(FDeclaration), 1, FDeclaration.length() - 1)
						.toString());
			} else {
				Strg.saveString("ANSIC", FDeclaration.toString());
			}
			Strg.saveSectionEnd("Declarations", "Declarations", false);
		}
	}

	public void saveItemChildren(TAbstractStorage Strg, int options) {
		if (!FSaveInterface) {
			super.saveItemChildren(Strg, options);
		}
	}

	public void loadItemBeforeChildren(TAbstractStorage Strg) {
		int Cnt;
		boolean ParametrSection;
		int ParIndex;
		TMthdParam Par;

		super.loadItemBeforeChildren(Strg);
		if ((this instanceof TEvntItem)) {
			FIsInAssembler = Strg.loadBoolean("IsAssembler", false);
			if (getTypeSpecName().length() == 0) {
				setTypeSpecName("typeMethod");
			}
			// A missing Mode keeps the current FMode; Scope below behaves the same way.
			FMode = Utils_Text.string2enum(Strg.loadCorrectString("Mode", ""), ComponentItems.MthdEvntIntfMode2Str, FMode);
			FHTMLRef.setLength(0);
			FHTMLRef.append(Strg.loadCorrectString("HTMLRef", ""));
			// -1 marks a missing ParamCount, so FParametersLoaded tells a stored empty list apart
			// from no list stored.
			Cnt = Strg.loadInt32("ParamCount", -1);
			FParametersLoaded = (Cnt >= 0);
			// Existing parameters are dropped first, so a reload does not append duplicates.
			clearParams();
			for (ParIndex = 0; ParIndex <= Cnt - 1; ParIndex++) {
				Par = new TMthdParam();
				if (!(Strg instanceof TStringsStorage)) {
					ParametrSection = Strg.loadCorrectSection("Parameter");
				} else {
					ParametrSection = false;
				}
				Par.FName.setLength(0);
				Par.FName.append(Strg.loadString("ParName", ""));
				Par.FType.setLength(0);
				Par.FType.append(Strg.loadString("ParType", ""));
				Par.FPassing.setLength(0);
				Par.FPassing.append(Strg.loadString("ParPassing", ""));
				Par.FHint.setLength(0);
				Par.FHint.append(Strg.loadString("ParHint", ""));
				Par.FRegister.setLength(0);
				Par.FRegister.append(Strg.loadCorrectString("ParRegister", ""));
				Par.FUserDeclaration.setLength(0);
				Par.FUserDeclaration.append(Strg.loadCorrectString("ParUserDeclaration", ""));
				if (ParametrSection) {
					Strg.skipUntilSectionEnd("", "Parameter");
				}
				addParam(Par);
			}
		}

		FEvntScope = Utils_Text.string2enum(Strg.loadString("Scope", ""), ComponentItems.MthdEvntScope2Str, FEvntScope);
		if (Strg.loadCorrectSection("Declarations")) {
			FDeclaration.setLength(0);
			FDeclaration.append(Strg.loadCorrectString("ANSIC", ""));
			// The ';' stripped on save is added back: void OnRx(void) becomes void OnRx(void);.
			if ((FDeclaration.length() != 0) && (FDeclaration.charAt(FDeclaration.length() - 1) != ';')) {
				FDeclaration.append(';');
			}
			Strg.skipUntilSectionEnd("Declarations", "Declarations");
		}
	}

	public void loadDeclaration(TStringList StrList, TLinePos Line) {
		StringBuffer HintStr = new StringBuffer();

		Utils_StrList.skipComments(StrList, Line, true);
		if (Line.L < StrList.count()) {
			FDeclaration.setLength(0);
			FDeclaration.append(StrList.get(Line.L));
			// a line in brackets is not a declaration
			if ((FDeclaration.charAt(0) == '[')
					&& (FDeclaration.charAt(FDeclaration.length() - 1) == ']')) {
				FDeclaration.setLength(0);
			} else {
				Line.L++;
				// Hints are read only while FParamHints is still unset and hints are not disabled.
				// Otherwise the hint lines are left unconsumed at Line.L for the caller.
				if ((FParamHints == null) && !FList.PE_Sts.BeanItems_ParamHintsDisabled) {
					// parameter hints follow the declaration in lines starting with ";###"
					while ((Line.L < StrList.count()) && StrList.get(Line.L).startsWith(";###")) {
						// Only ;###HINT lines add a hint; other ;### lines are skipped. With
						// 1-based Copy, the text starts at character 10, after one separator
						// character, so ;###HINT pointer to data gives pointer to data.
						if ("HINT".contentEquals(SYSTEM.Copy(new StringBuffer().append(StrList.get(Line.L)), 5, 4))) {
							if (FParamHints == null) {
								FParamHints = new TStringList();
							}
							HintStr.setLength(0);
							HintStr.append(Utils_Text.stringToEnter(
									SYSTEM.Copy(new StringBuffer().append(StrList.get(Line.L)), 10, StrList.get(Line.L).length() - 9).toString()));
							FParamHints.add(HintStr.toString());
						}
						Line.L++;
					}
				}
			}
		}
	}

	public String getInternHintForUI(boolean htmlFormat, int options) {
		StringBuffer result;
		StringBuffer Decl;
		StringBuffer NewLine;
		StringBuffer NewPrgrph;

		result = new StringBuffer();
		NewLine = new StringBuffer();
		NewPrgrph = new StringBuffer();
		Decl = new StringBuffer();
		result.setLength(0);
		result.append(super.getInternHintForUI(htmlFormat, options));

		if (htmlFormat) {
			NewLine.setLength(0);
			NewLine.append("<BR/>");
			NewPrgrph.setLength(0);
			NewPrgrph.append("<P/>");
		} else {
			NewLine.setLength(0);
			NewLine.append('\r');
			NewPrgrph.setLength(0);
			NewPrgrph.append('\r');
		}
		if (FEvntScope == ComponentItems.TMthdEvntScope.meOVERRIDE) {
			result.append(NewLine);
			result.append("OVERRIDED = captured from an ancestor and may be re-invoked");
		} else if (FEvntScope == ComponentItems.TMthdEvntScope.mePUBLISHED) {
			result.append(NewLine);
			result.append("PUBLISHED from an ancestor");
		}
		if (isInherited()) {
			result.append(NewLine);
			result.append("INHERITED = captured in descendant/s");
		} else if (isOverridenInDescendant()) {
			result.append(NewLine);
			result.append("OVERRIDED = captured in descendant/s and there it may be re-invoked");
		} else if (getPublishedInDescendantCount(false) > 0) {
			result.append(NewLine);
			result.append("PUBLISHED in descendant/s");
		}

		Decl.setLength(0);
		Decl.append(getDeclarationHintEx(htmlFormat));
		if (Decl.length() != 0) {
			// The declaration is separated by a paragraph break only when text precedes it.
			if (result.length() == 0) {
				result.setLength(0);
				result.append(Decl);
			} else {
				result.append(NewPrgrph);
				result.append(Decl);
			}
		}
		if (htmlFormat) {
			Utils_XML_Cnv.fixPipeForHtml(result);
		}
		return result.toString();
	}

	public String getUserDeclaration() {
		StringBuffer Result;
		TCompnt Bean;

		Result = new StringBuffer();
		Result.setLength(0);
		Result.append(FDeclaration);

		Bean = Beans.getBeanFromItem(this);
		if (Bean != null) {
			// A selected event substitutes its event name; an unselected one uses its symbol.
			if (FBoolGroupValue) {
				ComponentItems.replaceInternSyntaxAndModuleName(Result, Bean.getCompName(), getEventName());
			} else {
				ComponentItems.replaceInternSyntaxAndModuleName(Result, Bean.getCompName(), FSymbol.toString());
			}
		}
		return Result.toString();
	}

	public String getDeclarationHint() {
		String result;

		result = getDeclarationHintEx(false);
		return result;
	}

	public String getDeclarationHintEx(boolean Html) {
		StringBuffer result;
		int Ind = 0;
		StringBuffer NewLine, ParPrefix, ParSuffix;
		StringBuffer TmpHintStr;

		result = new StringBuffer();
		NewLine = new StringBuffer();
		ParPrefix = new StringBuffer();
		ParSuffix = new StringBuffer();
		TmpHintStr = new StringBuffer();

		result.setLength(0);
		result.append(FDeclaration);

		ComponentItems.replaceInternSyntaxAndModuleName(result, Beans.getBeanFromItem(this).getCompName(), getEventName());

		// Without hints, the declaration alone is wrapped in TT for HTML.
		if (FList.PE_Sts.BeanItems_ParamHintsUnvisible || (FParamHints == null)) {
			if (Html) {
				StringBuffer pom = new StringBuffer("<TT>");
				pom.append(result);
				pom.append("</TT>");
				result.setLength(0);
				result.append(pom);
			}
		} else {
			if (Html) {
				NewLine.setLength(0);
				StringBuffer pom = new StringBuffer("<pre>");
				pom.append(result);
				pom.append("</pre><p/><UL>");
				result.setLength(0);
				result.append(pom);
				ParPrefix.setLength(0);
				ParPrefix.append("<LI>");
				ParSuffix.setLength(0);
				ParSuffix.append("</LI>");
			} else {
				NewLine.setLength(0);
				NewLine.append('\r');
				ParPrefix.setLength(0);
				ParPrefix.append(" - ");
				ParSuffix.setLength(0);
			}
			Ind = 0;
			while (true) {
				if (Ind < FParamHints.count()) {
					TmpHintStr.setLength(0);
					TmpHintStr.append(FParamHints.get(Ind));
					if (TmpHintStr.length() != 0) {
						result.append(NewLine);
						result.append(ParPrefix);
						// Parameters are numbered from 1 by position in FParamHints. Empty hints
						// are skipped but keep their number, so hints a, empty, c produce entries
						// 1 and 3.
						result.append(String.valueOf(Ind + 1));
						result.append(". parameter: ");
						result.append(Utils_XML_Cnv.fixTextForHtml(TmpHintStr.toString(), true));
						result.append(ParSuffix);
					}
					Ind = Ind + 1;
				} else {
					if (Html) {
						result.append("</UL>");
						if (FList.PE_Sts.TgtCpu != null) {
							String pom = CPUindex.removeVersionSpecificBeanHelpFromHtml_ForTgtCpu(FList.PE_Sts, result.toString());
							result.setLength(0);
							result.append(pom);
						}
					}
					break;
				}
			}
		}

		return result.toString();
	}

	public boolean isInherited() {
		boolean Result = false;
		TStringList Evnts;
		int Ind, Ind2;
		TInterfaceMthdEvntInfo IntfInfo;
		TCompnt Bean;

		Bean = Beans.getBeanFromItem(this);
		// Only a predecessor bean with an InheritsFrom item is checked, and the event must appear
		// in that interface with private scope.
		if ((Bean != null) && Bean.NodeInfo.Predecessor && (Bean.NodeInfo.InheritsFrom != null)) {
			Evnts = InhrItms.getInterfaceEvents(Bean.FPE_Sts_PrjNode, ((TInspItem) Bean.NodeInfo.InheritsFrom).getTypeSpecName());
			if (Evnts != null) {
				Ind = Evnts.indexOf(FSymbol.toString());
				if (Ind >= 0) {
					IntfInfo = (TInterfaceMthdEvntInfo) Evnts.getObject(Ind);
					Result = (IntfInfo.Scope == ComponentItems.TMthdEvntScope.mePRIVATE);
					// optional events are inherited only if some component requires them
					if (Result && ((IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST)
							|| (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_IF_EXIST))) {
						Result = false;
						if (FIntfModeForBean != null) {
							Ind2 = FIntfModeForBean.count();
							while (Ind2 > 0) {
								Ind2--;
								if (((TIntfModeInfo) FIntfModeForBean.get(Ind2)).Required) {
									Result = true;
									break;
								}
							}
						}
					}
				} else {
					Result = false;
				}
			} else {
				Result = false;
			}
		} else {
			Result = false;
		}
		return Result;
	}

	public boolean isOverridenInDescendant() {
		boolean Result = false;
		int Ind;

		Ind = 0;
		Result = false;
		if (FIntfModeForBean != null) {
			Ind = FIntfModeForBean.count();
			while (Ind > 0) {
				Ind--;
				if (((TIntfModeInfo) FIntfModeForBean.get(Ind)).IntfScope == ComponentItems.TMthdEvntScope.meOVERRIDE) {
					Result = true;
					break;
				}
			}
		}
		return Result;
	}

	/**
	 *  Does event have external scope (override or published)?
	 */
	public boolean isExternal() {
		boolean result;

		result = (FEvntScope == ComponentItems.TMthdEvntScope.meOVERRIDE) || (FEvntScope == ComponentItems.TMthdEvntScope.mePUBLISHED);
		return result;
	}

	/**
	 *  Works recursivelly through the descendant the event is published to.
	 * @return <UL> <LI>true - event is published to exactly one descendant and ends in the event
	 *         module</LI> <LI>false - otherwise</LI> </UL>
	 */
	public boolean isPublishedToEventModule() {
		boolean Result = false;
		TEvntItem PublTo;

		PublTo = null;
		// The chain continues only through a single required published entry. Recursion follows
		// the descendant event while it publishes further, and gives false at a shared, inherited
		// or overridden descendant event.
		if ((FIntfModeForBean != null)
				&& (FIntfModeForBean.count() == 1)
				&& ((TIntfModeInfo) FIntfModeForBean.get(0)).Required
				&& (((TIntfModeInfo) FIntfModeForBean.get(0)).IntfScope == ComponentItems.TMthdEvntScope.mePUBLISHED)) {
			Result = true;
			PublTo = (TEvntItem) ((TIntfModeInfo) FIntfModeForBean.get(0)).Bean.findBySymbol(FSymbol.toString());
			if (PublTo != null) {
				if (PublTo.isEventShared(true) || PublTo.isInherited() || PublTo.isOverridenInDescendant()) {
					Result = false;
				} else if (PublTo.isPublishedInBean(null)) {
					Result = PublTo.isPublishedToEventModule();
				}
			}
		} else {
			Result = false;
		}
		return Result;
	}

	/**
	 *  Used for evaluating the fact, that event is included in EventModule.
	 * @return true if event is set in EventModule
	 */
	public boolean isInEventModule() {
		boolean Result = false;
		TEvntItem ExtFrom;

		// An event that is not shared, inherited or overridden is in the event module. So is a
		// non-published event published down a single chain. A non-override event whose ancestor
		// event is not shared by more than one bean is left out.
		Result = !isEventShared(false) && !isInherited() && !isOverridenInDescendant();
		if (!Result && (FEvntScope != ComponentItems.TMthdEvntScope.mePUBLISHED) && isPublishedToEventModule()) {
			Result = true;
		}
		if (Result && (FEvntScope != ComponentItems.TMthdEvntScope.meOVERRIDE)) {
			ExtFrom = getExternalFrom();
			if ((ExtFrom != null) && !ExtFrom.isEventShared(true)) {
				Result = false;
			}
		}
		return Result;
	}

	/**
	 *  Returns event code of this event corresponding to ECT.
	 * @param ECT - event code type
	 * @return Event code - should be used read purpose only
	 */
	public TStringList getEventCodeStrList(PEtypes.TEventCodeType ECT) {
		TStringList result;

		result = FEvntImpl.EventCode[ECT.ordinal()];
		return result;
	}

	/**
	 *  Returns event code, taken from the ancestor for published and override events.
	 * @param ECT - event code type
	 * @param Code - event code. Has to be freed by caller
	 */
	public void getEventCodeInStrList(PEtypes.TEventCodeType ECT, TStringList Code) {
		TEvntItem ExtFrom;

		if (Code == null) {
			return;
		}

		// Published and override events take the ancestor's code recursively, then rename the
		// ancestor's event name to this event's name when the two differ.
		ExtFrom = getExternalFrom();
		if (ExtFrom != null) {
			ExtFrom.getEventCodeInStrList(ECT, Code);
			if (!(getEventName().contentEquals(ExtFrom.getEventName()))) {
				PE_Compiler.renameSymbol(Code, null, ExtFrom.getEventName(), getEventName(), '\0', true, FList.PE_Sts.DestCompilerDesc);
			}
		} else {
			Code.assign(FEvntImpl.EventCode[ECT.ordinal()]);
		}
	}

	/**
	 *  Clears all event code edition for the event.
	 */
	public void clearEventCode() {
		for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values()) {
			FEvntImpl.EventCode[ECT.ordinal()].clear();
		}
	}

	/**
	 *  Depending on EventScope returns following:
	 * @return <UL> <LI>For inherited event the name of the ancestor component</LI> <LI>For shared
	 *         event the target CPU name</LI> <LI>For event published to descendant(s) the event
	 *         module of the first found descendant, or the name of the only component</LI> <LI>In
	 *         all other cases returns owner event module name.</LI> </UL>
	 */
	public String getEventModule() {
		StringBuffer Result;
		TInspItem Itm;
		int Ind;
		TCompnt Bean;
		TIntfModeInfo IntfModeInfo;

		Itm = null;
		Ind = 0;
		IntfModeInfo = null;
		Bean = Beans.getBeanFromItem(this);
		Result = new StringBuffer();
		Result.setLength(0);
		Result.append(Bean.getEventModule());

		// Precedence: inherited first, then overridden in a descendant, then shared. Otherwise the
		// owner bean's event module set above is kept.
		if (isInherited()) {
			Bean = Beans.getBeanFromItem(Bean.NodeInfo.InheritsFrom);
			if (Bean == null) {
				Result.setLength(0);
			} else {
				Result.setLength(0);
				Result.append(Bean.getCompName());
			}
			return Result.toString();
		}
		if (isOverridenInDescendant()) {
			// When shared by more than one bean, the result is the target CPU name, or empty
			// without a CPU.
			if (isEventShared(true)) {
				if (Bean.FPE_Sts_PrjNode.TgtCpu != null) {
					Result.setLength(0);
					Result.append(Bean.FPE_Sts_PrjNode.TgtCpu.getCompName());
				} else {
					Result.setLength(0);
				}
			} else {
				Result.setLength(0);
				if (Bean.NodeInfo.Predecessor) {
					Bean = Beans.getBeanFromItem(Bean.NodeInfo.InheritsFrom);
					if (Bean == null) {
						Result.setLength(0);
					} else {
						Result.setLength(0);
						Result.append(Bean.getCompName());
					}
					return Result.toString();
				}
				if ((FIntfModeForBean != null) && (FIntfModeForBean.count() == 1)
						&& (((TIntfModeInfo) FIntfModeForBean.get(0)).Bean != null)) {
					Result.setLength(0);
					Result.append(((TIntfModeInfo) FIntfModeForBean.get(0)).Bean.getCompName());
				}
			}
			return Result.toString();
		}
		if (isEventShared(false)) {
			if (isEventShared(true)) {
				if (Bean.FPE_Sts_PrjNode.TgtCpu != null) {
					Result.setLength(0);
					Result.append(Bean.FPE_Sts_PrjNode.TgtCpu.getCompName());
				} else {
					Result.setLength(0);
				}
			} else if (getPublishedInDescendantCount(false) > 0) {
				Ind = FIntfModeForBean.count();
				while (Ind > 0) {
					Ind--;
					IntfModeInfo = (TIntfModeInfo) FIntfModeForBean.get(Ind);
					if (IntfModeInfo.IntfScope != ComponentItems.TMthdEvntScope.mePUBLISHED) {
						continue;
					}
					Itm = IntfModeInfo.Bean.findBySymbol(FSymbol.toString());
					if ((Itm != null) && (Itm instanceof TEvntItem)) {
						Result.setLength(0);
						Result.append(((TEvntItem) Itm).getEventModule());
					}
					break;
				}
			} else {
				Result.setLength(0);
				// Otherwise it is the name of the only listed bean, or empty when the list also
				// holds other entries.
				if (FIntfModeForBean.count() == 1) {
					Result.setLength(0);
					Result.append(((TIntfModeInfo) FIntfModeForBean.get(0)).Bean.getCompName());
				}
			}
		}
		return Result.toString();
	}

	public void makeDefines(TMP_Bindings mpBinding) {
		int Ind;
		StringBuffer EvntName;
		StringBuffer EvntSymbPrefix;
		StringBuffer EvntModule;
		TInspItem Itm;
		TCompnt Bean;

		Itm = null;
		Bean = null;
		EvntName = new StringBuffer();
		EvntSymbPrefix = new StringBuffer();
		EvntModule = new StringBuffer();

		// Only a selected event defines its symbols; children are walked from the end.
		if (FBoolGroupValue) {
			EvntSymbPrefix.setLength(0);
			EvntSymbPrefix.append(FList.PE_Sts.MP_MethodEventSymbolPrefix);
			Ind = FChilds.getCount();
			while (Ind > 0) {
				Ind--;
				Itm = FChilds.getItem(Ind);
				if ("Name".contentEquals(Itm.FSymbol)) {
					EvntName.setLength(0);
					EvntName.append(Itm.getTextValue());
					mpBinding.addDefine(new StringBuffer().append(EvntSymbPrefix).append(FSymbol).toString(), EvntName.toString());
					mpBinding.addToList(new StringBuffer().append(EvntSymbPrefix).append("EventList").toString(), EvntName.toString());
					ComponentItems.defineMtdEvntHint_MaxLen(mpBinding,
							new StringBuffer().append(EvntSymbPrefix).append(FSymbol).append("_Hint").toString(),
							Macros.textToMacroValue(getDeclarationHint()));
					Bean = Beans.getBeanFromItem(this);
					if (Bean != null) {
						EvntModule.setLength(0);
						EvntModule.append(getEventModule());
						mpBinding.addDefine(new StringBuffer().append(EvntSymbPrefix).append(FSymbol).append("Module").toString(),
								EvntModule.toString());
						// EventModules gets each module once, and none at all when event module
						// generation is oweDONT_GENERATE.
						if (Bean.FPE_Sts_PrjNode.EventModulesUpdate != Types.TOverWriteUserModules.oweDONT_GENERATE) {
							mpBinding.addToList_NoDuplicates("EventModules", EvntModule.toString());
						}
					}
				} else if ("Priority".contentEquals(Itm.FSymbol)) {
					mpBinding.addDefine(new StringBuffer().append(EvntSymbPrefix).append(FSymbol).append("Prior").toString(),
							((TPriorItem) Itm).getTextValue());
				} else if (EvntSymbPrefix.length() == 0) {
					Itm.makeDefines(mpBinding);
				}
			}
			return;
		}
		// An unselected event belonging to a selected shared event defines _Shared and
		// Module_Shared names that point to the shared event.
		if ((ParentSharedEvent != null) && ParentSharedEvent.FBoolGroupValue) {
			EvntSymbPrefix.setLength(0);
			EvntSymbPrefix.append(FList.PE_Sts.MP_MethodEventSymbolPrefix);
			mpBinding.addDefine(new StringBuffer().append(EvntSymbPrefix).append(FSymbol).append("_Shared").toString(),
					ParentSharedEvent.getEventName());
			Bean = Beans.getBeanFromItem(ParentSharedEvent);
			if (Bean != null) {
				EvntModule.setLength(0);
				EvntModule.append(ParentSharedEvent.getEventModule());
				mpBinding.addDefine(
						new StringBuffer().append(EvntSymbPrefix).append(FSymbol).append("Module_Shared").toString(),
						EvntModule.toString());
				if (Bean.FPE_Sts_PrjNode.EventModulesUpdate != Types.TOverWriteUserModules.oweDONT_GENERATE) {
					mpBinding.addToList_NoDuplicates("EventModules", EvntModule.toString());
				}
			}
		}
	}
}
