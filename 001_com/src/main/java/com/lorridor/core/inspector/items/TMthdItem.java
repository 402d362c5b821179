/*
 * Represents one method of a component as a boolean inspector item whose selection (never, no,
 * yes, always) both switches the method on and can lock it read-only. Per-component TIntfModeInfo
 * entries in FIntfModeForBean feed isMethodRequiredByInterface. applyMethodRequiredByInterface and
 * check use that result to force the selection or to report an error. FLastUserSel and
 * FLastEnblSel remember the user's choice so it can be restored once no interface forces the
 * method. loadItem/saveItem and loadState/saveState persist the definition and the state, and
 * getDeclarationHintEx and makeDefines turn the declaration and FParamHints into hint text and
 * macro defines.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorMethodItem;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.defs.Types;
import com.lorridor.core.help.CPUindex;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMthdItem extends TBoolItem implements IPEInspectorMethodItem {
	/**
	 * Chooses how isMethodRequiredByInterface works: meDEFAULT, meALWAYS_REQUIRED or meSETTINGS,
	 * which reads the per-component entries; set it through setMethodMode so the selection is
	 * reapplied.
	 */
	public ComponentItems.TMthdEvntMode FMthdMode= ComponentItems.TMthdEvntMode.meDEFAULT;
	/**
	 * The selection last chosen through setSelected or taken from storage;
	 * applyMethodRequiredByInterface restores it when no interface forces the method, and
	 * saveState persists it as "LastUserSel".
	 */
	public PEtypes.TSelection FLastUserSel= PEtypes.TSelection.selNEVER;
	/**
	 * Index 0 holds the return-value hint and later indices hold parameter hints in order, which
	 * is how getDeclarationHintEx numbers them; while null, no hint list is shown.
	 */
	public TStringList FParamHints;
	/**
	 * Set on this item by setIntfScopeForBean of the same-symbol item in another component, and
	 * cleared there when that link no longer holds; check reports a published or overriding method
	 * that has none.
	 */
	public TMthdItem FExternalFrom;
	/**
	 * One TIntfModeInfo per component, matched by Bean identity, each with an interface mode, a
	 * scope and a Required flag; created lazily by the set...ForBean methods, and every reader
	 * checks for null.
	 */
	public TObjectList FIntfModeForBean;
	/**
	 * When set, meDEFAULT mode yields rbiNEVER, and makeDefines emits a "_Shared" define pointing
	 * at the parent's name instead of this method's own defines.
	 */
	public TMthdItem ParentSharedMtd;
	public boolean FPublicMethod;
	public StringBuffer FRegister;
	/**
	 * True only when storage held a "ParamCount" of 0 or more, so a stored empty parameter list
	 * still counts as loaded.
	 */
	public boolean FParametersLoaded;
	/**
	 * Name returned by getItemName and emitted by makeDefines; setItemName keeps it in step with
	 * the default name unless the user changed it.
	 */
	public StringBuffer FUserMethodName;
	/**
	 * Loaded from "Mode", but saveItem writes it only while FSaveInterface is set.
	 */
	public ComponentItems.TMthdEvntIntfMode FMode= ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED;
	public StringBuffer FReturnType;
	public StringBuffer FReturnHint;
	public StringBuffer FReturnTypeANSICUserDeclaration;
	public boolean FIsInDefinitionModule;
	public boolean FIsInAssembler;
	public StringBuffer FOldName;
	public StringBuffer FHTMLRef;
	public StringBuffer FPokyn_Pro_Testovani;
	public ComponentItems.TMthdEvntScope FMthdScope= ComponentItems.TMthdEvntScope.mePRIVATE;
	public short GenAhwtMethodId;
	/**
	 * Becomes false when loadItem reads a return type of exactly "void", or when loadDeclaration
	 * finds no return hint or one that says there is nothing returned.
	 */
	public boolean FReturnAnyValue;
	/**
	 * Held with a trailing ';' (loadItem appends one, saveItem strips it) and may contain
	 * "%'ModuleName'" placeholders that getUserDeclaration and getInternHintForUI resolve.
	 */
	public StringBuffer FDeclaration;
	/**
	 * Enable state remembered when the selection gets locked to always or never; enableMethod
	 * reselects from it, and saveState persists it as "LastSelection".
	 */
	public boolean FLastEnblSel;
	/**
	 * TMthdParam objects; created only in init, so addParam, delParam, getParam and getParamsCount
	 * depend on init having run.
	 */
	public TObjectList FParamList;
	public boolean FpomBool;
	/**
	 * Gates writing "Mode" in saveItem; init resets it to false.
	 */
	public boolean FSaveInterface;
	public StringBuffer FInterfaceSymbol;
	
	/**
	 * Guarded by _init_called so that both constructors can call it after the inherited
	 * constructor; every StringBuffer field is created here so later setLength/append calls never
	 * meet null.
	 */
	public void _init() {
		if(_init_called) { return; }
		super._init();
		FRegister= new StringBuffer();
		FUserMethodName= new StringBuffer();
		FReturnType= new StringBuffer();
		FReturnHint= new StringBuffer();
		FReturnTypeANSICUserDeclaration= new StringBuffer();
		FOldName= new StringBuffer();
		FHTMLRef= new StringBuffer();
		FPokyn_Pro_Testovani= new StringBuffer();
		FDeclaration= new StringBuffer();
		FInterfaceSymbol= new StringBuffer();
	}
	
	public TMthdItem() { _init(); }
	
	/**
	 * String buffers are copied by content, but lists (FParamHints, FParamList, FIntfModeForBean)
	 * and item references are copied as references, so the copy and the original share them.
	 */
	public void _copy(TMthdItem _origin) {
		super._copy(_origin);
		FMthdMode= _origin.FMthdMode;
		FLastUserSel= _origin.FLastUserSel;
		FParamHints= _origin.FParamHints;
		FExternalFrom= _origin.FExternalFrom;
		FIntfModeForBean= _origin.FIntfModeForBean;
		ParentSharedMtd= _origin.ParentSharedMtd;
		FPublicMethod= _origin.FPublicMethod;
		FRegister.setLength(0); FRegister.append(_origin.FRegister);
		FParametersLoaded= _origin.FParametersLoaded;
		FUserMethodName.setLength(0); FUserMethodName.append(_origin.FUserMethodName);
		FMode= _origin.FMode;
		FReturnType.setLength(0); FReturnType.append(_origin.FReturnType);
		FReturnHint.setLength(0); FReturnHint.append(_origin.FReturnHint);
		FReturnTypeANSICUserDeclaration.setLength(0); FReturnTypeANSICUserDeclaration.append(_origin.FReturnTypeANSICUserDeclaration);
		FIsInDefinitionModule= _origin.FIsInDefinitionModule;
		FIsInAssembler= _origin.FIsInAssembler;
		FOldName.setLength(0); FOldName.append(_origin.FOldName);
		FHTMLRef.setLength(0); FHTMLRef.append(_origin.FHTMLRef);
		FPokyn_Pro_Testovani.setLength(0); FPokyn_Pro_Testovani.append(_origin.FPokyn_Pro_Testovani);
		FMthdScope= _origin.FMthdScope;
		GenAhwtMethodId= _origin.GenAhwtMethodId;
		FReturnAnyValue= _origin.FReturnAnyValue;
		FDeclaration.setLength(0); FDeclaration.append(_origin.FDeclaration);
		FLastEnblSel= _origin.FLastEnblSel;
		FParamList= _origin.FParamList;
		FpomBool= _origin.FpomBool;
		FSaveInterface= _origin.FSaveInterface;
		FInterfaceSymbol.setLength(0); FInterfaceSymbol.append(_origin.FInterfaceSymbol);
	}

	/** Name of the method as defined by the component (its symbol). */
	public String getMethodOrigName() {
		return FSymbol.toString();
	}

	/** Name of the method as the user named it. */
	public String getUserMethodName() {
		return FUserMethodName.toString();
	}

	public boolean getLastEnabledSelection() {
		return FLastEnblSel;
	}

	public Types.CodeGenSelection getLastUserCodeGenSelection() {
		return FLastUserSel.getCodeGenSelection();
	}

	public void setLastUserCodeGenSelection(Types.CodeGenSelection value) {
		FLastUserSel= PEtypes.TSelection.getSelectionFromCodeGenSelection(value);
	}

	public Types.CodeGenSelection getCodeGenSelection() {
		return getSelected().getCodeGenSelection();
	}

	@Override
	public Object _clone() {
		// Built with the default constructor and then _copy, so the clone shares the lists
		// described in _copy.
		TMthdItem dest = new TMthdItem();
		dest._copy(this);
		return dest;
	}
	
	public TMthdItem(TInspList List) {
		super(List);
		_init();
	}
	
	public void addParam(TMthdParam Par) {
		FParamList.add(Par);
	}
	
	/**
	 * Out-of-range indexes return false and leave the list unchanged, e.g. INDEX 3 with three
	 * parameters.
	 */
	public boolean delParam(int INDEX) {
		boolean Result= false;
		if((INDEX>=0)&&(INDEX<FParamList.count())) {
			FParamList.delete(INDEX);
			Result= true;
		}
		else {
			 Result= false;
		}
		return Result;
	}
	
	public void clearParams() {
		// Deletes index 0 until the count is 0; index 0 is always in range while the count is
		// positive, so every call succeeds.
		while(getParamsCount()>0) { delParam(0); }
	}
	
	/**
	 * Par.val receives the parameter, or null together with a false result when the index is out
	 * of range; saveItem reads the parameter back from the holder.
	 */
	public boolean getParam(int ParIndex, SYSTEM_PPOINTER Par) {
		boolean Result= false;
		if((ParIndex>=0)&&(ParIndex<FParamList.count())) {
			Result= true;
			Par.val= ((TMthdParam)(FParamList.get(ParIndex)));
		}
		else {
			Result= false;
			Par.val= null;
		}
		return Result;
	}
	
	public int getParamsCount() {
		return FParamList.count();
	}
	
	//virtual
	public void assign(TPersistent Source) {
		super.assign(Source);
		// Beyond what super copies, only the scope and the public flag come across; parameters,
		// hints and names are left as they are.
		if(Source instanceof TMthdItem) {
			FMthdScope= ((TMthdItem)Source).FMthdScope;
			FPublicMethod= ((TMthdItem)Source).FPublicMethod;
		}
	}
	
	public void init() {
		// Resets to an enabled, public method returning "void" with a new empty parameter list;
		// updStatusSign reads only value and read-only state, so it may run before the remaining
		// fields are reset.
		super.init();
		FDefault= true;
		setTypeSpecName("typeMethod");
		FPublicMethod= true;
		updStatusSign();
		FParametersLoaded= false;
		FParamList= TObjectList.create(true);
		FReturnType.setLength(0);
		FReturnType.append("void");
		FReturnTypeANSICUserDeclaration.setLength(0);
		FIsInDefinitionModule= true;
		FSaveInterface= false;
		FInterfaceSymbol.setLength(0);
		FOldName.setLength(0);
	}
	
	public void Destroy() {
		// Interface entries are destroyed one by one from index 0 before their list, then the
		// parameter list goes, and super runs last.
		if(FParamHints!=null) { SysUtils.DestroyNotNil(FParamHints);  FParamHints=null; }
		if(FIntfModeForBean!=null) {
			while(FIntfModeForBean.count()>0) {
				((TIntfModeInfo)(FIntfModeForBean.get(0))).Destroy();
				FIntfModeForBean.delete(0);
			};
			SysUtils.DestroyNotNil(FIntfModeForBean);  FIntfModeForBean=null;
		};
		
		SysUtils.DestroyNotNil(FParamList); FParamList=null;
		super.Destroy();
	}
	
	//virtual
	public void check() {
		super.check();
		// Three cases, first match wins. A method that is off but required (anything except rbiNO
		// and rbiNEVER) is forced to selALWAYS unless it is read-only, the requirement is
		// rbiERROR_IF_NOT_SEL or the project is loading, which give an error instead. A method
		// that is on but forbidden (rbiNEVER) is forced to selNEVER unless it is read-only or the
		// project is loading. A method that is on and published or overriding without an ancestor
		// item only gets an error.
		ComponentItems.TRequiredByInterface RBI = isMethodRequiredByInterface();
		if((!getValue())&&(RBI!=ComponentItems.TRequiredByInterface.rbiNO)&&(RBI!=ComponentItems.TRequiredByInterface.rbiNEVER)) {
			if((getReadOnly())||(RBI!=ComponentItems.TRequiredByInterface.rbiALWAYS)
			 ||(FList.PE_Sts.Project.ProjectLoading)) {
				setError("Method is required by the interface, but is disabled by component settings or by template");
			}
			else { _setSelected(PEtypes.TSelection.selALWAYS); }
		}
		else
		if((getValue())&&(RBI==ComponentItems.TRequiredByInterface.rbiNEVER)) {
			if((getReadOnly())
			 ||(FList.PE_Sts.Project.ProjectLoading)) {
				setError("Method is disabled by the interface, but is enabled by component settings or by template");
			}
			else { _setSelected(PEtypes.TSelection.selNEVER); }
		}
		else
		if((getValue())&&(isExternal())&&(getExternalFrom()==null)) {
			if(FMthdScope==ComponentItems.TMthdEvntScope.mePUBLISHED) {
				setError("This published method was not found in any ancestor");
			}
			else { setError("This overrided method was not found in any ancestor"); }
		}
	}
	
	//virtual
	public void changed() {
		int Ind= 0;
		super.changed();
		// Tells the ancestor item this item's scope so its entry for this component stays current.
		TMthdItem ExtItm= getExternalFrom();
		if(ExtItm!=null) {
			ExtItm.setIntfScopeForBean(Beans.getBeanFromItem(this), FMthdScope);
		}
		updStatusSign();
		// getMainList must be a TCompntList here; after the status refresh, each SAME_AS_OWNER
		// component and then the own component re-apply owner settings through the interface.
		TCompnt Bean= (((TCompntList)(getMainList())).getBean());
		if(FIntfModeForBean!=null) {
			Ind= FIntfModeForBean.count();
			while(Ind>0) {
				Ind--;
				if(((TIntfModeInfo)(FIntfModeForBean.get(Ind))).IntfMode==ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER) {
					((TIntfModeInfo)(FIntfModeForBean.get(Ind))).Bean.
					 applyOwnerSettingsThroughInterface();
				}
			}
		}
		if(Bean!=null) {
			Bean.applyOwnerSettingsThroughInterface();
		}
	}
	
	public void updStatusSign() {
		// Four distinct codes cover the combinations of value and read-only; init, changed,
		// loadItem and loadState refresh it.
		if(getValue()) {
			if(getReadOnly()) { FSttsSign= 13; }
			else { FSttsSign= 11; }
		}
		else {
			if(getReadOnly()) { FSttsSign= 14; }
			else { FSttsSign= 12; }
		}
	}
	
	//virtual
	public PEtypes.TSelection getSelected() {
		PEtypes.TSelection Result= PEtypes.TSelection.selYES;
		// The row of SET_TO_SEL comes from the 2 bit of FItemState and the column from getValue,
		// except during McuInit, where column 0 is used whatever the value.
		if((FList!=null)&&(FList.PE_Sts!=null)&&(FList.PE_Sts.McuInit)) {
			Result= ComponentItems.SET_TO_SEL[(FItemState&2)!=0 ? 1 : 0][0];
		}
		else { Result= ComponentItems.SET_TO_SEL[(FItemState&2)!=0 ? 1 : 0][getValue() ? 1 : 0]; }
		return Result;
	}
	
	//virtual
	public void _setSelected(PEtypes.TSelection ASel) {
		// During McuInit, selections at or above selALWAYS are ignored; an unchanged selection is
		// a no-op, and a read-only item only beeps.
		if((FList!=null)&&(FList.PE_Sts!=null)&&(FList.PE_Sts.McuInit)
		 &&(ASel.isGeqThan(PEtypes.TSelection.selALWAYS))) { return; }
		if(getSelected()!=ASel) {
			if(getItemReadOnly()) { Insp.errorBeep(FList.PE_Sts); }
			else {
				// Always and never lock the item read-only, and if the 2 bit of FItemState was
				// clear, FLastEnblSel records whether FIndex was 0 before FIndex is overwritten;
				// any other selection unlocks the item.
				if((ASel==PEtypes.TSelection.selALWAYS)||(ASel==PEtypes.TSelection.selNEVER)) {
					if((FItemState&2)==0) {
						setReadOnly(true);
						FLastEnblSel= (FIndex==0);
					}
				}
				else { setReadOnly(false); }
				// FIndex becomes 0 for selections at or above selALWAYS and 1 otherwise, then
				// do_changed notifies the listeners.
				if(ASel.isGeqThan(PEtypes.TSelection.selALWAYS)) { FIndex= 0; }
				else { FIndex= 1; }
				do_changed();
			}
		}
	}
	
	//virtual
	public void setSelected(PEtypes.TSelection ASel) {
		// Records the user's choice even when _setSelected ignores it (McuInit or read-only), so a
		// later restore in applyMethodRequiredByInterface uses it.
		FLastUserSel= ASel;
		_setSelected(ASel);
	}

	//virtual
	public void setUserReadOnlyReadOnly() {
		// Before the user lock is applied, remembers whether the last user choice was at or above
		// selALWAYS, so enableMethod can restore it.
		if((!getUserReadOnly())&&(!getReadOnly())) {
			FLastEnblSel= FLastUserSel.isGeqThan(PEtypes.TSelection.selALWAYS);
		}
		super.setUserReadOnlyReadOnly();
	}
	
	public void enableMethod() {
		// Acts only when the 2 bit of FItemState is set. Interface-forced cases lock the selection
		// and, when editable, reset FLastUserSel from FLastEnblSel. Otherwise the remembered
		// enable state is reselected, or do_changed fires when it already matches or the item is
		// read-only.
		if((FItemState&2)!=0) {
			switch(isMethodRequiredByInterface()) {
				case rbiALWAYS: {
					_setSelected(PEtypes.TSelection.selALWAYS);
					if(!getItemReadOnly()) {
						FLastUserSel= ComponentItems.BOOL_TO_SEL[FLastEnblSel ? 1 : 0];
					}
					break;
				}
				case rbiNEVER: {
					_setSelected(PEtypes.TSelection.selNEVER);
					if(!getItemReadOnly()) {
						FLastUserSel= ComponentItems.BOOL_TO_SEL[FLastEnblSel ? 1 : 0];
					}
					break;
				}
				default: {
					if((!getItemReadOnly())&&(getSelected()!=ComponentItems.BOOL_TO_SEL[FLastEnblSel ? 1 : 0])) {
						setSelected(ComponentItems.BOOL_TO_SEL[FLastEnblSel ? 1 : 0]);
					}
					else { do_changed(); }
					break;
				}
			}
		}
	}
	
	//virtual
	public boolean isDisabled() {
		boolean Result= false;
		int Ind=0;TIntfModeInfo IntfModeInfo=null;
		Result= super.isDisabled();
		if(Result==false) {
			// Beyond the inherited rule, a settings-mode method counts as disabled when any
			// component entry is SAME_AS_OWNER.
			if((FMthdMode==ComponentItems.TMthdEvntMode.meSETTINGS)&&(FIntfModeForBean!=null)) {
				Ind= FIntfModeForBean.count();
				while(Ind>0) {
					Ind--;
					IntfModeInfo= (TIntfModeInfo)(FIntfModeForBean.get(Ind));
					if(IntfModeInfo.IntfMode==ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER) {
						Result= true;
						break;
					}
				}
			}
		}
		return Result;
	}
	
	public boolean setOptionalValue(TCompPred OwBean, boolean Value) {
		boolean Result= false;
		// Needs settings mode, an owner component and an entry list, and an entry for OwBean must
		// exist: the search runs from the last entry and throws once index 0 is reached without a
		// match.
		DelphiSystem.Assert((FMthdMode==ComponentItems.TMthdEvntMode.meSETTINGS), "TMthdItem.setOptionalValue: unexpected method mode");
		DelphiSystem.Assert((OwBean!=null), "TMthdItem.setOptionalValue: Owner component not assigned");
		DelphiSystem.Assert((FIntfModeForBean!=null), "TMthdItem.setOptionalValue: Method mode for any component is not defined");
		
		boolean BeanCh= false;
		int Ind= FIntfModeForBean.count();
		while(Ind>0) {
			Ind--;
			if(((TIntfModeInfo)(FIntfModeForBean.get(Ind))).Bean==(TCompnt)OwBean)  {
				break;
			}
			else if(Ind==0) {
				throw ExceptionDelphi.Create("Method mode for component is not defined");
			}
		}
		// Required is written between two requirement readings so the change it causes can be
		// compared.
		ComponentItems.TRequiredByInterface OldRBI= isMethodRequiredByInterface();
		((TIntfModeInfo)(FIntfModeForBean.get(Ind))).Required= Value;
		ComponentItems.TRequiredByInterface NewRBI= isMethodRequiredByInterface();
		if(OldRBI!=NewRBI) {
			// The selection is forced only when the requirement moves between the two hard states,
			// e.g. rbiALWAYS to rbiNEVER gives selNEVER; moves to or from rbiNO or
			// rbiERROR_IF_NOT_SEL are left to applyMethodRequiredByInterface below.
			if( ((OldRBI==ComponentItems.TRequiredByInterface.rbiALWAYS)||(OldRBI==ComponentItems.TRequiredByInterface.rbiNEVER))
			  &&((NewRBI==ComponentItems.TRequiredByInterface.rbiALWAYS)||(NewRBI==ComponentItems.TRequiredByInterface.rbiNEVER)) ) {
				if(NewRBI==ComponentItems.TRequiredByInterface.rbiALWAYS) { _setSelected(PEtypes.TSelection.selALWAYS); }
				else { _setSelected(PEtypes.TSelection.selNEVER); }
			}
		}
			
		// A SAME_AS_OWNER entry mirrors the owner's flag into selYES or selNO through setSelected,
		// so FLastUserSel follows too; locked always/never selections are left alone.
		if(((TIntfModeInfo)(FIntfModeForBean.get(Ind))).IntfMode==ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER) {
			if((Value) && (getSelected()==PEtypes.TSelection.selNO)) {
				setSelected(PEtypes.TSelection.selYES);
				BeanCh= true;
			}
			else
			if((Value==false)&&(getSelected()==PEtypes.TSelection.selYES)) {
				setSelected(PEtypes.TSelection.selNO);
				BeanCh= true;
			}
		}
		// True when apply changed the selection, when a mirrored change happened, or when the item
		// now has an error.
		Result= applyMethodRequiredByInterface();
		if((BeanCh)||(get_Error())) {
			Result= true;
		};
		return Result;
	}
	
	/**
	 * The required state for OwBean as a script sets it: REQUIRED and NOT_REQUIRED set the Required
	 * flag, DISABLED clears it and sets the selection to never.
	 */
	public boolean setOptionalValue(TCompPred OwBean, TIntfModeInfo.OptionalValue Value) {
		boolean Result = setOptionalValue(OwBean, Value == TIntfModeInfo.OptionalValue.REQUIRED);
		// NOT_REQUIRED and DISABLED both pass false above; only DISABLED then forces selNEVER, and
		// it reports true even if the first call reported no change.
		if ((Value == TIntfModeInfo.OptionalValue.DISABLED) && (getSelected() != PEtypes.TSelection.selNEVER)) {
			_setSelected(PEtypes.TSelection.selNEVER);
			Result = true;
		}
		return Result;
	}

	public boolean isExternal() {
		// Overriding and published methods come from an ancestor; only these can return a non-null
		// getExternalFrom.
		if((FMthdScope==ComponentItems.TMthdEvntScope.meOVERRIDE)||(FMthdScope==ComponentItems.TMthdEvntScope.mePUBLISHED)) {
			return true;
		}
		else { return false; }
	}
	
	/**
	 * Derives the interface requirement from the method mode. In meDEFAULT, a shared parent method
	 * makes it rbiNEVER, and otherwise it stays rbiNO. In meSETTINGS, entries are scanned from the
	 * last one and the scan stops at the first rbiALWAYS, so rbiALWAYS outranks rbiERROR_IF_NOT_SEL. A null
	 * entry list gives rbiNO. Example: [OWNER_MUST_EXIST not required, SAME_AS_OWNER required]
	 * gives rbiERROR_IF_NOT_SEL.
	 */
	public ComponentItems.TRequiredByInterface isMethodRequiredByInterface() {
		TIntfModeInfo IntfModeInfo=null;
		ComponentItems.TRequiredByInterface Result= ComponentItems.TRequiredByInterface.rbiNO;
		switch(FMthdMode) {
			case meDEFAULT: {
				if(ParentSharedMtd!=null) {
					Result= ComponentItems.TRequiredByInterface.rbiNEVER;
				}
				break;
			}
			case meALWAYS_REQUIRED: {
				Result= ComponentItems.TRequiredByInterface.rbiALWAYS;
				break;
			}
			case meSETTINGS: {
				if(FIntfModeForBean!=null) {
					Result= ComponentItems.TRequiredByInterface.rbiNO;
					int Ind= FIntfModeForBean.count();
					// Result only rises, from rbiNO through rbiERROR_IF_NOT_SEL to rbiALWAYS, and
					// settings mode never yields rbiNEVER. Example: [OPTIONAL_MUST_EXIST required,
					// SAME_AS_OWNER required] is scanned from the end, first giving
					// rbiERROR_IF_NOT_SEL and then rbiALWAYS.
					while((Result!=ComponentItems.TRequiredByInterface.rbiALWAYS)&&(Ind>0)) {
						Ind--;
						IntfModeInfo= (TIntfModeInfo)(FIntfModeForBean.get(Ind));
						// A published, required, non-mirroring entry forces rbiALWAYS whatever its
						// mode; continue ends the scan because the loop condition tests for
						// rbiALWAYS.
						if((IntfModeInfo.IntfScope==ComponentItems.TMthdEvntScope.mePUBLISHED)
						 && (IntfModeInfo.Required)
						 && (IntfModeInfo.IntfMode!=ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER)) {
							Result= ComponentItems.TRequiredByInterface.rbiALWAYS;
							continue;
						}
						switch(IntfModeInfo.IntfMode) {
							case meiALWAYS_REQUIRED: {
								// Published ALWAYS_REQUIRED entries count only when Required,
								// which the check above already handled.
								if(IntfModeInfo.IntfScope!=ComponentItems.TMthdEvntScope.mePUBLISHED) {
									Result= ComponentItems.TRequiredByInterface.rbiALWAYS;
								}
								break;
							}
							case meiOPTIONAL_MUST_EXIST:
							case meiOWNER_MUST_EXIST: {
								if(IntfModeInfo.Required) {
									Result= ComponentItems.TRequiredByInterface.rbiALWAYS;
								}
								break;
							}
							case meiSAME_AS_OWNER: {
								if(IntfModeInfo.Required) {
									Result= ComponentItems.TRequiredByInterface.rbiERROR_IF_NOT_SEL;
								}
								break;
							}
							default: {
								throw ExceptionDelphi.Create("unknown method interface mode");
							}
						}
					};
				}
				break;
			}
			default: {
				throw ExceptionDelphi.Create("unknown method mode");
			}
		}
		return Result;
	}
	
	public boolean isOverridenInDescendant() {
		boolean Result= false;
		int Ind= 0;
		// override in descendant?
		Result= false;
		// Any one entry with an overriding scope is enough; getInternHintForUI uses this and the
		// published variant below.
		if(FIntfModeForBean!=null) {
			Ind= FIntfModeForBean.count();
			while(Ind>0) {
				Ind--;
				if(((TIntfModeInfo)(FIntfModeForBean.get(Ind))).IntfScope==ComponentItems.TMthdEvntScope.meOVERRIDE) {
					Result= true;
					break;
				}
			}
		}
		return Result;
	}
	
	public boolean isPublishedInDescendant() {
		boolean Result= false;
		int Ind= 0;
		// published in descendant?
		Result= false;
		if(FIntfModeForBean!=null) {
			Ind= FIntfModeForBean.count();
			while(Ind>0) {
				Ind--;
				if(((TIntfModeInfo)(FIntfModeForBean.get(Ind))).IntfScope==ComponentItems.TMthdEvntScope.mePUBLISHED) {
					Result= true;
					break;
				}
			}
		}
		return Result;
	}
	
	public TMthdItem getExternalFrom() {
		TMthdItem Result = null;
		TCompnt Bean= null;
		// Non-external methods always give null. When the link is missing, the component is asked
		// to refresh its links from ancestors on this call, and whatever FExternalFrom then holds
		// is returned, possibly still null, which check reports.
		if(!isExternal()) { Result= null; }
		else {
			if(FExternalFrom==null) {
				Bean= Beans.getBeanFromItem(this);
				if(Bean!=null) { Bean.refreshLinksFromAncestors(); }
			}
			Result= FExternalFrom;
		}
		return Result;
	}
	
	public boolean applyMethodRequiredByInterface() {
		boolean Result= false;
		Result= false;
		// rbiALWAYS forces selALWAYS unless the current selection is selNEVER, which only gets
		// checked for an error, and rbiNEVER is the mirror case. rbiERROR_IF_NOT_SEL with the
		// value off only checks. Anything else restores FLastUserSel when it differs and the item
		// is editable. Example: rbiALWAYS with selYES becomes selALWAYS and returns true.
		PEtypes.TSelection WasSel= getSelected();
		ComponentItems.TRequiredByInterface RBI= isMethodRequiredByInterface();
		if(RBI==ComponentItems.TRequiredByInterface.rbiALWAYS) {
			if(WasSel==PEtypes.TSelection.selNEVER) {
				checkIt_Ex();
			}
			else { _setSelected(PEtypes.TSelection.selALWAYS); }
		}
		else
		if(RBI==ComponentItems.TRequiredByInterface.rbiNEVER) {
			if(WasSel==PEtypes.TSelection.selALWAYS) {
				checkIt_Ex();
			}
			else { _setSelected(PEtypes.TSelection.selNEVER); }
		}
		else
		if((!getValue())&&(RBI==ComponentItems.TRequiredByInterface.rbiERROR_IF_NOT_SEL)) {
			checkIt_Ex();  /* to make error */
		}
		else {
			// Restore selection whenever it is not required by interface.
			if((WasSel!=FLastUserSel)&&(!getItemReadOnly())) {
				setSelected(FLastUserSel);  // causes also do_changed()
			}
			else { checkIt_Ex(); }  /* to make error for optional methods too */
		}
		if(WasSel!=getSelected()) {
			Result= true;
		}
		return Result;
	}
	
	public void refreshLinksToDescendants() {
		int Ind=0;
		// Replays each stored entry's scope through setIntfScopeForBean, which relinks the
		// same-symbol item in that component and may update Required; every entry already exists,
		// so none is added.
		if(FIntfModeForBean!=null) {
			Ind= FIntfModeForBean.count();
			while(Ind>0) {
				Ind--;
				setIntfScopeForBean(((TIntfModeInfo)(FIntfModeForBean.get(Ind))).Bean,
					((TIntfModeInfo)(FIntfModeForBean.get(Ind))).IntfScope);
			}
		}
	}
	
	//virtual
	public void loadItem(TAbstractStorage Strg) {
		int Cnt=0,ParIndex=0;
		boolean ParametrSection=false;
		TMthdParam Par=null;
		super.loadItem(Strg);
		// FLastUserSel takes the selection super just loaded; a missing "UsrMethodName" leaves the
		// user name equal to the item name.
		FLastUserSel= getSelected();
		FUserMethodName.setLength(0); FUserMethodName.append(super.getItemName());
		String usrMethodName= Strg.loadCorrectString("UsrMethodName", FUserMethodName.toString());
		FUserMethodName.setLength(0); FUserMethodName.append(usrMethodName);
		// TStringsStorage uses the key "OuterMethod" instead of "PublicMethod", the same choice
		// saveItem makes.
		FPublicMethod= Strg.loadBoolean(Utils_Text.ifThen((Strg instanceof TStringsStorage), "OuterMethod", "PublicMethod"), true);
		FIsInAssembler= Strg.loadBoolean("IsAssembler", false);
		FIsInDefinitionModule= Strg.loadBoolean("InDefinition", true);
		FMode= Utils_Text.string2enum(Strg.loadCorrectString("Mode", ""), ComponentItems.MthdEvntIntfMode2Str, FMode);
		FReturnTypeANSICUserDeclaration.setLength(0); FReturnTypeANSICUserDeclaration.append(Strg.loadCorrectString("ReturnTypeANSICUserDeclaration", ""));
		FHTMLRef.setLength(0); FHTMLRef.append(Strg.loadCorrectString("HTMLRef", ""));
		FReturnType.setLength(0); FReturnType.append(Strg.loadString("ReturnType", ""));
		// A missing "ReturnType" loads as "", which is not "void", so FReturnAnyValue is true in
		// that case.
		FReturnAnyValue= !("void").contentEquals(FReturnType);
		FReturnHint.setLength(0); FReturnHint.append(Strg.loadString("RetHint", ""));
		// return value hint goes first in the hint list
		if(!(Strg instanceof TStringsStorage)) {
			if(FParamHints==null) { FParamHints= new TStringList(); }
			else { FParamHints.clear(); }
			FParamHints.add(Utils_Text.stringToEnter(FReturnHint.toString()));
		}
		String register= Strg.loadCorrectString("Register", FRegister.toString());
		FRegister.setLength(0);
		FRegister.append(register);
		// A missing count gives -1: the loop does not run and FParametersLoaded is false, but
		// existing parameters are still cleared.
		Cnt= Strg.loadInt32("ParamCount", -1);
		FParametersLoaded= Cnt>=0;
		clearParams();
		for(ParIndex=0;ParIndex <= Cnt-1;ParIndex++) {
			// Each parameter sits in its own "Parameter" section whose remainder is skipped after
			// reading, except in TStringsStorage, where the keys are read flat.
			if(!(Strg instanceof TStringsStorage)) {
				ParametrSection= Strg.loadCorrectSection("Parameter");
			}
			else { ParametrSection= false; }  // do not loadsection for TStringsStorage
			Par= new TMthdParam();
			Par.FName.setLength(0); Par.FName.append(Strg.loadString("ParName", ""));
			Par.FType.setLength(0); Par.FType.append(Strg.loadString("ParType", ""));
			Par.FPassing.setLength(0); Par.FPassing.append(Strg.loadString("ParPassing", ""));
			Par.FHint.setLength(0); Par.FHint.append(Strg.loadString("ParHint", ""));
// collect parameter hints from all parameters
			if(!(Strg instanceof TStringsStorage)) { FParamHints.add(Utils_Text.stringToEnter(Par.FHint.toString())); }
			Par.FRegister.setLength(0); Par.FRegister.append(Strg.loadCorrectString("ParRegister", ""));
			Par.FUserDeclaration.setLength(0); Par.FUserDeclaration.append(Strg.loadCorrectString("ParUserDeclaration", ""));
			if(ParametrSection) { Strg.skipUntilSectionEnd("", "Parameter"); }
			addParam(Par);
		}
		// The current scope is passed as the fallback to string2enum.
		FMthdScope= Utils_Text.string2enum(Strg.loadString("Scope", ""), ComponentItems.MthdEvntScope2Str, FMthdScope);
		// Do not load Declaration from TStringsStorage
		if((!(Strg instanceof TStringsStorage))&&(Strg.loadCorrectSection("Declarations"))) {
			FDeclaration.setLength(0);
			FDeclaration.append(Strg.loadCorrectString("ANSIC", ""));
			// Ensures a trailing semicolon, e.g. "void f(void)" becomes "void f(void);"; saveItem
			// strips it again.
			if((FDeclaration.length()!=0)&&(FDeclaration.charAt(FDeclaration.length()-1)!=';')) {
				FDeclaration.append(';');
			}
			Strg.skipUntilSectionEnd("Declarations", "Declarations");
		}
		updStatusSign();
	}
	
	//virtual
	public void saveItem(TAbstractStorage Strg, int options) {
		int ParIndex=0;
		TMthdParam Par=null;
		super.saveItem(Strg, options);
		// The user name is written only when it differs from the default name, which loadItem
		// falls back to when the key is missing.
		if(!new String(FUserMethodName).contentEquals(getDefaultMethodName())) {
			Strg.saveString("UsrMethodName", FUserMethodName.toString());
		}
		Strg.saveBoolean((Utils_Text.ifThen((Strg instanceof TStringsStorage), "OuterMethod", "PublicMethod")), FPublicMethod);
		Strg.saveBoolean("IsAssembler", FIsInAssembler);
		Strg.saveBoolean("InDefinition", FIsInDefinitionModule);
		// The string table is indexed by ordinal, so its order has to match the enum's.
		if(FSaveInterface) { Strg.saveString("Mode", ComponentItems.MthdEvntIntfMode2Str[FMode.ordinal()].toString()); }
		if(FReturnTypeANSICUserDeclaration.length()!=0) {
			Strg.saveString("ReturnTypeANSICUserDeclaration", FReturnTypeANSICUserDeclaration.toString());
		}
		if(FHTMLRef.length()!=0) {
			Strg.saveString("HTMLRef", FHTMLRef.toString());
		}
		Strg.saveString("ReturnType", FReturnType.toString());
		Strg.saveString("RetHint", FReturnHint.toString());
		if(FRegister.length()!=0) {
			Strg.saveString("Register", FRegister.toString());
		}
		// The count goes first so loadItem knows how many parameter blocks to read.
		Strg.saveInteger("ParamCount", getParamsCount());
		for(ParIndex=0;ParIndex <= getParamsCount()-1;ParIndex++) {
			SYSTEM_PPOINTER parHolder= new SYSTEM_PPOINTER(Par);
			getParam(ParIndex, parHolder);
			Par= ((TMthdParam)parHolder.val);
			if(!(Strg instanceof TStringsStorage)) {
				Strg.saveSection("Parameter", false);
			}
			Strg.saveString("ParName", Par.FName.toString());
			Strg.saveString("ParType", Par.FType.toString());
			Strg.saveString("ParPassing", Par.FPassing.toString());
			Strg.saveString("ParHint", Par.FHint.toString());
			if(Par.FRegister.length()!=0) {
				Strg.saveString("ParRegister", Par.FRegister.toString());
			}
			if(Par.FUserDeclaration.length()!=0) {
				Strg.saveString("ParUserDeclaration", Par.FUserDeclaration.toString());
			}
			Strg.saveSectionEnd("", "Parameter", false);
		}
		Strg.saveString("Scope", ComponentItems.MthdEvntScope2Str[FMthdScope.ordinal()].toString());
		// Do not save Declaration to TStringsStorage
		if( (!(Strg instanceof TStringsStorage))
		  &&(FDeclaration.length()!=0) ) {
			Strg.saveSection("Declarations",false);
			// SYSTEM.Copy counts from 1, so Copy(s, 1, len-1) drops the last character: "void
			// f(void);" is stored as "void f(void)", while a lone ";" is stored as is.
			if((FDeclaration.length()>1)&&(FDeclaration.charAt(FDeclaration.length()-1)==';')) {
				// trailing semicolon is not stored
				Strg.saveString("ANSIC", SYSTEM.Copy(new StringBuffer().append(FDeclaration), 1, FDeclaration.length()-1).toString());
			}
			else {
				Strg.saveString("ANSIC", FDeclaration.toString());
			}
			Strg.saveSectionEnd("","Declarations",false);
		}
	}
	
	//virtual
	public void loadState(TAbstractStorage Strg, int options) {
		super.loadState(Strg, options);
		// "LastSelection" defaults to true and "LastUserSel" to the current selection; the
		// requirement is reapplied only when an interface affects the method, so plain methods
		// keep their loaded selection.
		FLastEnblSel= Strg.loadBoolean("LastSelection", true);
		FLastUserSel= Utils_Text.string2enum(Strg.loadString("LastUserSel", ""), PEtypes.SELECTION_2_STRID, getSelected());
		updStatusSign();
		String usrMethodName= Strg.loadCorrectString("UsrMethodName", FUserMethodName.toString());
		FUserMethodName.setLength(0); FUserMethodName.append(usrMethodName);
		if(isMethodRequiredByInterface()!=ComponentItems.TRequiredByInterface.rbiNO) {
			applyMethodRequiredByInterface();
		}
	}
	
	//virtual
	public void saveState(TAbstractStorage Strg, int options) {
		super.saveState(Strg, options);
		Strg.saveBoolean("LastSelection", FLastEnblSel);
		// Unlike saveItem, the user name is written here even when it equals the default.
		Strg.saveString("LastUserSel", PEtypes.SELECTION_2_STRID[FLastUserSel.ordinal()].toString());
		Strg.saveString("UsrMethodName", FUserMethodName.toString());
	}
	
	//virtual
	public void getSimpleStateAttrs(int SimpleStateOptions, TStringList AttrNames, TStringList AttrValues) {
		super.getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
		// When bit 2 of the options is set, the resolved declaration is added as an XML-escaped
		// "declaration" attribute.
		if((SimpleStateOptions&2)!=0) {
			AttrNames.add("declaration");
			AttrValues.add(Utils_XML_Cnv.toXMLformat(getUserDeclaration()));
		}
	}
	
	public void loadDeclaration(TStringList StrList, TLinePos Line) {
		boolean RetHint= false;
		StringBuffer Strg= new StringBuffer();
		StringBuffer HintStr= new StringBuffer();
		// Line is a cursor shared with the caller: after the comments, the current line is the
		// declaration, and Line moves past it and past any hint lines read; a line wrapped in
		// brackets clears FDeclaration and leaves Line on it.
		Utils_StrList.skipComments(StrList, Line, true);
		if(Line.L<StrList.count()) {
			FDeclaration.setLength(0); FDeclaration.append(StrList.get(Line.L));
			if((FDeclaration.charAt(0)=='[')&&(FDeclaration.charAt(FDeclaration.length()-1)==']')) {
				FDeclaration.setLength(0);  // bracketed line is not a declaration
			}
			else {
				Line.L++;
				// Hint lines are parsed only when no hints exist yet and hints are not disabled;
				// otherwise Line stops right after the declaration.
				if((FParamHints==null)&&(!FList.PE_Sts.BeanItems_ParamHintsDisabled)) {
					RetHint= false;
					FReturnAnyValue= true;
					// hint lines: ";###RETH" for the return value, ";###HINT" for parameters
					while((Line.L<StrList.count())&&(StrList.get(Line.L).startsWith(";###"))) {
						// With 1-based Copy, characters 5-8 are the tag and the text starts at
						// character 10, e.g. ";###HINT Counter value" gives tag "HINT" and text
						// "Counter value".
						Strg.setLength(0); Strg.append(SYSTEM.Copy(new StringBuffer().append(StrList.get(Line.L)), 5, 4));
						if(("RETH").contentEquals(Strg)) {
							// A second RETH line ends parsing at once, leaving Line on it and
							// skipping the empty-hint trimming below.
							if(RetHint) { return; }
							RetHint= true;
							// The return hint is stored like a parameter hint, in the order it
							// appears.
							Strg.setLength(0); Strg.append("HINT");
						}
						if(("HINT").contentEquals(Strg)) {
							if(FParamHints==null) { FParamHints= new TStringList(); }
							HintStr.setLength(0);
							HintStr.append(Utils_Text.stringToEnter(SYSTEM.Copy(new StringBuffer().append(StrList.get(Line.L)), 10, StrList.get(Line.L).length()-9).toString()));
							FParamHints.add(HintStr.toString());
							if(RetHint) {
								// The return hint is trimmed and one trailing '.' removed before
								// the check, so "None.", "nothing", "No return value" or an empty
								// text (case-insensitive) mean no return value.
								String trimmedHint= SysUtils.Trim(HintStr.toString());
								HintStr.setLength(0); HintStr.append(trimmedHint);
								if((HintStr.length()>0)&&(HintStr.charAt(HintStr.length()-1)=='.')) {
									StringBuffer hintWithoutDot= SYSTEM.Copy(new StringBuffer().append(HintStr), 1, HintStr.length()-1);
									HintStr.setLength(0); HintStr.append(hintWithoutDot);
								}
								if((HintStr.length()==0)||(SysUtils.SameText(HintStr.toString(), "None"))
								 ||(SysUtils.SameText(HintStr.toString(), "Nothing"))
								 ||(SysUtils.SameText(HintStr.toString(), "No return value"))) {
									FReturnAnyValue= false;
								}
							}
						}
						Line.L++;
					}
					// Without any RETH line the method is treated as returning nothing.
					if(!RetHint) { FReturnAnyValue= false; }
					// drop trailing empty hints
					while((FParamHints!=null)&&(FParamHints.count()>0)) {
						Strg.setLength(0); Strg.append(FParamHints.get(FParamHints.count()-1));
						// Stops at the first non-empty hint from the end, e.g. ["ret", "", "x",
						// "", ""] becomes ["ret", "", "x"].
						if(Strg.length()!=0) { return; }
						FParamHints.delete(FParamHints.count()-1);
					}
					return;
				}
			}
		}
	}
	
	public void setNewUserName(TObject Sender, String NewMtdName) {}
	
	//virtual
	public void setItemLevel(Insp.TItemLevel NewLevel) {
		super.setItemLevel(NewLevel);
	}
	
	//virtual
	public String getInternHintForUI(boolean htmlFormat, int options) {
		StringBuffer Result= new StringBuffer();
		StringBuffer NewLine= new StringBuffer();
		StringBuffer NewPrgrph= new StringBuffer();
		StringBuffer Decl= new StringBuffer();
		StringBuffer UsrTypeHint= new StringBuffer();
		TCompnt Bean= null;
		int Ind= 0;
		int PP= 0;
		boolean ContHTML= false;
		boolean ContHTMLerror= false;
		// Starts from the inherited hint and adds scope lines; in plain text a paragraph break is
		// the same '\r' as a line break.
		Result.setLength(0); Result.append(super.getInternHintForUI(htmlFormat, options));
		if(htmlFormat) {
			NewLine.setLength(0); NewLine.append("<BR/>");
			NewPrgrph.setLength(0); NewPrgrph.append("<P/>");
		}
		else {
			NewLine.setLength(0); NewLine.append('\r');
			NewPrgrph.setLength(0); NewPrgrph.append('\r');
		}
		if(FMthdScope==ComponentItems.TMthdEvntScope.meOVERRIDE) {
			Result.append(NewLine);
			Result.append("OVERRIDED = this method re-implements the same method from an ancestor");
		}
		else if(FMthdScope==ComponentItems.TMthdEvntScope.mePUBLISHED) {
			Result.append(NewLine);
			Result.append("PUBLISHED from an ancestor");
		}
		// When both apply, the published-in-descendant line is shown instead of the overridden
		// one.
		if(isPublishedInDescendant()) {
			Result.append(NewLine);
			Result.append("PUBLISHED = this method is published in descendant/s");
		}
		else if(isOverridenInDescendant()) {
			Result.append(NewLine);
			Result.append("OVERRIDED = this method is re-implemented in descendant/s");
		}
		Decl.setLength(0); Decl.append(getDeclarationHintEx(htmlFormat));
		if(Decl.length()!=0) {
			// The declaration hint follows a paragraph break, or becomes the whole hint when
			// nothing came before it.
			if(Result.length()==0) { Result.setLength(0); Result.append(Decl); }
			else { Result.append(NewPrgrph); Result.append(Decl); }
			Bean= Beans.getBeanFromItem(this);
			// append declarations of the component's user types used in the method declaration
			if((htmlFormat)&&(Bean!=null)&&(Bean.UsrTypesUnique!=null)) {
				Ind= Bean.UsrTypesUnique.count();
				while(Ind>0) {
					Ind--;
					if(SYSTEM.Pos(new StringBuffer("%'ModuleName'_").append(Bean.UsrTypesUnique.getName(Ind)).toString(), new StringBuffer().append(FDeclaration))>0) {
						// A multi-line value not already in PRE has its lines joined when tag
						// removal shows valid HTML, and is otherwise wrapped in PRE to keep its
						// line breaks.
						if((Bean.UsrTypesUnique.get(Ind).indexOf("\r")>=0)
						 &&(SysUtils.UpperCase(Bean.UsrTypesUnique.get(Ind)).indexOf("</PRE>")<0)) {
							SYSTEM_PBOOLEAN contHtmlHolder= new SYSTEM_PBOOLEAN(ContHTML);
							SYSTEM_PBOOLEAN contHtmlErrorHolder= new SYSTEM_PBOOLEAN(ContHTMLerror);
							Utils_XML_Cnv.removeHtmlTagsGetResult(Bean.UsrTypesUnique.getValue(Ind), contHtmlHolder, contHtmlErrorHolder);
							ContHTML= contHtmlHolder.val;
							ContHTMLerror= contHtmlErrorHolder.val;
							if((ContHTML)&&(!ContHTMLerror)) {
								UsrTypeHint.setLength(0); UsrTypeHint.append(Utils_XML_Cnv.joinHtmlAndNonHtmlLines(SysUtils.Trim(Bean.UsrTypesUnique.getValue(Ind))));
							}
							else {
								UsrTypeHint.setLength(0); UsrTypeHint.append("<PRE>");
								UsrTypeHint.append(SysUtils.Trim(Bean.UsrTypesUnique.getValue(Ind)));
								UsrTypeHint.append("</PRE>");
							}
						}
						else {
							UsrTypeHint.setLength(0); UsrTypeHint.append(Utils_XML_Cnv.joinHtmlAndNonHtmlLines(SysUtils.Trim(Bean.UsrTypesUnique.getValue(Ind))));
						}
						if(UsrTypeHint.length()!=0) {
							// strip a trailing line break
							if((UsrTypeHint.length()>=5)&&(SysUtils.SameText(SYSTEM.Copy(new StringBuffer().append(UsrTypeHint), UsrTypeHint.length()-4, 5).toString(), "<br/>"))) {
								StringBuffer trimmedHint= SYSTEM.Copy(new StringBuffer().append(UsrTypeHint), 1, UsrTypeHint.length()-5);
								UsrTypeHint.setLength(0); UsrTypeHint.append(trimmedHint);
							}
							// replace module name placeholders with the component name
							while(true) {
								// PP is 1-based and 0 when absent. The replacement keeps the text
								// before PP, inserts the component name and resumes at PP+13, the
								// length of "%'ModuleName'", e.g. "%'ModuleName'_TData" with
								// component "AD1" gives "AD1_TData". Once none remain,
								// CPU-specific help is filtered and the text is appended under an
								// underlined heading.
								PP= 1+UsrTypeHint.indexOf("%'ModuleName'");
								if(PP<=0) {
									if(FList.PE_Sts.TgtCpu!=null) {
										String cpuHint= CPUindex.removeVersionSpecificBeanHelpFromHtml_ForTgtCpu(FList.PE_Sts, SysUtils.Trim(UsrTypeHint.toString()));
										UsrTypeHint.setLength(0); UsrTypeHint.append(cpuHint);
									}
									Result.append("<P/><U>Declaration of type ");
									Result.append(Bean.getCompName());
									Result.append('_');
									Result.append(Bean.UsrTypesUnique.getName(Ind));
									Result.append(":</U><BR/>");
									Result.append(UsrTypeHint);
									break;
								}
								StringBuffer replacedHint= new StringBuffer();
								replacedHint.append(SYSTEM.Copy(new StringBuffer().append(UsrTypeHint), 1, PP-1));
								replacedHint.append(Bean.getCompName());
								replacedHint.append(SYSTEM.Copy(new StringBuffer().append(UsrTypeHint), PP+13, UsrTypeHint.length()));
								UsrTypeHint.setLength(0); UsrTypeHint.append(replacedHint);
							}
						}
					}
				}
			}
		}
		// The pipe fix runs over the whole assembled HTML hint.
		if(htmlFormat) { Utils_XML_Cnv.fixPipeForHtml(Result); }
		return Result.toString();
	}
	
	public String getUserDeclaration() {
		StringBuffer Result= new StringBuffer();
		Result.setLength(0); Result.append(FDeclaration);
		// Without a component, the raw declaration comes back with its placeholders unresolved.
		TCompnt Bean= Beans.getBeanFromItem(this);
		if(Bean!=null) {
			ComponentItems.replaceInternSyntaxAndModuleName(Result, Bean.getCompName(), FUserMethodName.toString());
		}
		return Result.toString();
	}
	
	public String getDeclarationHint() {
		return getDeclarationHintEx(false);
	}
	
	public String getDeclarationHintEx(boolean Html) {
		StringBuffer Result= new StringBuffer();
		int Ind= 0;
		StringBuffer NewLine= new StringBuffer();
		StringBuffer ParPrefix= new StringBuffer();
		StringBuffer ParSuffix= new StringBuffer();
		StringBuffer ParamText= new StringBuffer();
		StringBuffer SelHintStr= new StringBuffer();
		Result.setLength(0); Result.append(getUserDeclaration());
		// The resolved declaration is wrapped in pre in HTML; the hint list follows only when
		// hints exist and are not hidden.
		if((Html)&&(Result.length()!=0)) {
			StringBuffer wrapped= new StringBuffer("<pre>");
			wrapped.append(Result);
			wrapped.append("</pre><p/>");
			Result.setLength(0); Result.append(wrapped);
		}
		if((!FList.PE_Sts.BeanItems_ParamHintsUnvisible)&&(FParamHints!=null)) {
			if(Html) {
				Result.append("<UL>");
				NewLine.setLength(0);
				ParPrefix.setLength(0); ParPrefix.append("<LI>");
				ParSuffix.setLength(0); ParSuffix.append("</LI>");
			}
			else {
				NewLine.setLength(0); NewLine.append('\r');
				ParPrefix.setLength(0); ParPrefix.append(" - ");
				ParSuffix.setLength(0);
			}
			// first hint is the return value, the rest are parameters
			Ind= 0;
			// Empty hints are skipped but keep their number, e.g. ["", "count", "mode"] gives "1.
			// parameter: count" and "2. parameter: mode" with no return-value line.
			while(true) {
				if(Ind>=FParamHints.count()) {
					if(Html) {
						Result.append("</UL>");
						// The CPU filter is applied to the whole HTML text, declaration included,
						// and is not applied to plain text.
						if(FList.PE_Sts.TgtCpu!=null) {
							String cpuHint= CPUindex.removeVersionSpecificBeanHelpFromHtml_ForTgtCpu(FList.PE_Sts, Result.toString());
							Result.setLength(0); Result.append(cpuHint);
						}
					}
					break;
				}
				SelHintStr.setLength(0); SelHintStr.append(FParamHints.get(Ind));
				if(SelHintStr.length()!=0) {
					if(Html) {
						ParamText.setLength(0); ParamText.append(Utils_XML_Cnv.fixTextForHtml(SelHintStr.toString(), true));
					}
					else {
						ParamText.setLength(0); ParamText.append(SelHintStr);
					}
					if(Ind==0) {
						Result.append(NewLine);
						Result.append(ParPrefix);
						Result.append("Return value: ");
						Result.append(ParamText);
						Result.append(ParSuffix);
					}
					else {
						Result.append(NewLine);
						Result.append(ParPrefix);
						Result.append(String.valueOf(Ind));
						Result.append(". parameter: ");
						Result.append(ParamText);
						Result.append(ParSuffix);
					}
				}
				Ind++;
			}
		}
		return Result.toString();
	}
	
	//virtual
	public String getItemName() {
		// The inspector shows the user name, while getDefaultMethodName still gives the inherited
		// name.
		return FUserMethodName.toString();
	}
	
	//virtual
	public void setItemName(String NewItemName) {
		StringBuffer OldFItemName= new StringBuffer();
		// The user name follows a rename only if it equalled the old name or was empty: default
		// "OnRead" and user "OnRead" renamed to "OnRx" change both, while a user name "MyRead"
		// stays.
		OldFItemName.setLength(0); OldFItemName.append(super.getItemName());
		super.setItemName(NewItemName.toString());
		if((new String(FUserMethodName).contentEquals(OldFItemName))||(FUserMethodName.length()==0)) {
			FUserMethodName.setLength(0); FUserMethodName.append(super.getItemName());
		}
	}
	
	public String getDefaultMethodName() {
		return super.getItemName();
	}
	
	public void setMethodMode(ComponentItems.TMthdEvntMode Mode) {
		// The requirement is reapplied only on a real change of mode.
		if(FMthdMode!=Mode) {
			FMthdMode= Mode;
			applyMethodRequiredByInterface();
		}
	}
	
	public ComponentItems.TMthdEvntMode getMethodMode() {
		return FMthdMode;
	}
	
	public ComponentItems.TMthdEvntIntfMode getIntfModeForBean(TCompPred Bean) {
		int Ind= 0;
		// Entries are matched by component identity; meiUNDEFINED comes back when there is no list
		// or no entry.
		if(FIntfModeForBean!=null) {
			Ind= FIntfModeForBean.count();
			while(Ind>0) {
				Ind--;
				if(((TIntfModeInfo)(FIntfModeForBean.get(Ind))).Bean==(TCompnt)Bean)  {
					return ((TIntfModeInfo)(FIntfModeForBean.get(Ind))).IntfMode;
				}
			}
		}
		return ComponentItems.TMthdEvntIntfMode.meiUNDEFINED;  // not defined for this bean
	}
	
	public void setIntfModeForBean(TCompPred Bean, ComponentItems.TMthdEvntIntfMode Mode) {
		int Ind= 0;
		TIntfModeInfo IntfModeInfo= null;
		// A null component is ignored, and meiUNDEFINED never creates the list or an entry.
		if(Bean==null) { return; }
		if(FIntfModeForBean==null) {
			if(Mode==ComponentItems.TMthdEvntIntfMode.meiUNDEFINED) { return; }
			FIntfModeForBean= TObjectList.create();
		}
		Ind= FIntfModeForBean.count();
		// The scan sets Ind to -1 when index 0 is passed without a match; an empty list leaves Ind
		// at 0, equal to the count, which the second condition below catches.
		while(Ind>0) {
			Ind--;
			if(((TIntfModeInfo)(FIntfModeForBean.get(Ind))).Bean==(TCompnt)Bean) {
				break;
			}
			if(Ind==0) { Ind= -1; }  // not found
		}
		if((Ind<0)||(Ind>=FIntfModeForBean.count())) {  // entry not present
			if(Mode==ComponentItems.TMthdEvntIntfMode.meiUNDEFINED) { return; }
			IntfModeInfo= new TIntfModeInfo();
			IntfModeInfo.Bean= (TCompnt)Bean;
			IntfModeInfo.IntfMode= Mode;
			// New entries start with Required set to true.
			IntfModeInfo.Required= true;  // default is "selected"
			FIntfModeForBean.add(IntfModeInfo);
			applyMethodRequiredByInterface();
			return;
		}
		// meiUNDEFINED removes the entry, the same mode returns without reapplying, and any other
		// mode is stored and then reapplied.
		if(Mode==ComponentItems.TMthdEvntIntfMode.meiUNDEFINED) {
			((TIntfModeInfo)(FIntfModeForBean.get(Ind))).Destroy();
			FIntfModeForBean.delete(Ind);
		}  // destroy existing interface
		else
		if(((TIntfModeInfo)(FIntfModeForBean.get(Ind))).IntfMode==Mode) { return; }  // interface unchanged
		else {  // change existing interface
			((TIntfModeInfo)(FIntfModeForBean.get(Ind))).IntfMode= Mode;
		}
		applyMethodRequiredByInterface();
	}
	
	public void setIntfScopeForBean(TCompPred Bean, ComponentItems.TMthdEvntScope Scope) {
		TIntfModeInfo IntfModeInfo= null;
		int Ind= 0;
		boolean IntfEnabled= false;
		TCompnt ThisBean= null;
		// Works on two sides: it links the same-symbol item in Bean back to this item, then
		// records the scope in this item's own entry for Bean.
		if(Bean==null) { return; }
		if(FIntfModeForBean==null) {
			FIntfModeForBean= TObjectList.create();
		}
		boolean IsSelected= false;
		TMthdItem ExtItm= (TMthdItem)(((TCompnt)Bean).MthdList.findBySymbol(FSymbol.toString()));
		if(ExtItm!=null) {
			// check if the method is enabled in this item's component
			ThisBean= Beans.getBeanFromItem(this);
			// A predecessor component uses its own enabled state, otherwise it matters whether
			// Bean links to this component. The link is set only for published or overriding scope
			// on an enabled item, and IsSelected then takes the linked item's value; otherwise a
			// link pointing here is cleared.
			if(ThisBean.NodeInfo.Predecessor) { IntfEnabled= ThisBean.getCompEnabled(); }
			else { IntfEnabled= ((TCompnt)Bean).containsLinkTo(ThisBean); }
			if( ((Scope==ComponentItems.TMthdEvntScope.mePUBLISHED)||(Scope==ComponentItems.TMthdEvntScope.meOVERRIDE))
			  &&(isEnabled())&&(IntfEnabled) ) {
				DelphiSystem.Assert((ExtItm.FMthdScope==Scope),"TMthdItem.setIntfScopeForBean: scope differs");
				ExtItm.FExternalFrom= this;
				IsSelected= ExtItm.getValue();
			}
			else if(ExtItm.FExternalFrom==this) {
					ExtItm.FExternalFrom= null;
			}
		}
		Ind= FIntfModeForBean.count();
		while(Ind>0) {
			Ind--;
			IntfModeInfo= ((TIntfModeInfo)(FIntfModeForBean.get(Ind)));
			if(IntfModeInfo.Bean==(TCompnt)Bean) {
				break;
			}
			if(Ind==0) { Ind= -1; }  // not found
		}
		// Same search as in setIntfModeForBean; a new entry starts with Required equal to
		// IsSelected.
		if((Ind<0)||(Ind>=FIntfModeForBean.count())) {  // entry not present
			IntfModeInfo= new TIntfModeInfo();
			IntfModeInfo.Bean= (TCompnt)Bean;
			IntfModeInfo.IntfScope= Scope;
			IntfModeInfo.Required= IsSelected;
			FIntfModeForBean.add(IntfModeInfo);
			applyMethodRequiredByInterface();
			return;
		}
		// here we found the component
		if( (IsSelected)&&(!IntfModeInfo.Required) ) { 	//这个事件方法被选择了
			IntfModeInfo.Required= true;
		}
		else if(IntfModeInfo.IntfScope==Scope) {
			if((Scope!=ComponentItems.TMthdEvntScope.mePUBLISHED)||(!IntfModeInfo.Required)) { return; }
			IntfModeInfo.Required= false;  // published methods has "unchecked/new" checkbox by default
		}
		IntfModeInfo.IntfScope= Scope;
		if(Scope==ComponentItems.TMthdEvntScope.mePUBLISHED) { IntfModeInfo.Required= IsSelected; }
		applyMethodRequiredByInterface();
	}
	
	/**
	 * Scans FDeclaration from its first character past ':', '(' and ';' until another character or
	 * the next-to-last position is reached; a declaration of length 0 or 1 skips the loop, and the
	 * results stay local.
	 */
	public void analyzePascalDeclaration() {
		char ch = 0;
		boolean flag;
		int Pos = 1;
		short Flen = (short)(FDeclaration.length());
		flag= false;
		if(Pos<Flen) {
			do {
				ch= FDeclaration.charAt((Pos)-1);
				if((ch!=':')&&(ch!='(')&&(ch!=';'))
				 {
					flag= true;
				}
				else {
					Pos++;
					flag= (Pos>=Flen);
				}
			} while(!flag);
		}
	}
	
	//virtual
	public void makeDefines(TMP_Bindings mpBinding) {
		StringBuffer HintStr= new StringBuffer();
		StringBuffer MthdSymbPrefix= new StringBuffer();
		TCompnt Bean= null;
		// Only selections at or above selALWAYS emit defines; with MP_MethodDefineVisibleOnly the
		// item must also be visible and below the hidden level.
		if(getSelected().isGeqThan(PEtypes.TSelection.selALWAYS)) {
			if( (!FList.PE_Sts.MP_MethodDefineVisibleOnly)
			||((getVisible())&&(getItemLevel().isLssThan(Insp.TItemLevel.itlHIDDEN))) ) {
				MthdSymbPrefix.setLength(0); MthdSymbPrefix.append(FList.PE_Sts.MP_MethodEventSymbolPrefix);
				// Example: with an empty prefix, symbol "OnRead" and user name "AD1_OnRead", this
				// defines OnRead=AD1_OnRead and adds "OnRead" to MethodList, followed by
				// OnRead_Hint, OnRead_HintHint and OnRead_HintHintLong.
				mpBinding.addDefine(new StringBuffer().append(MthdSymbPrefix).append(FSymbol).toString(), FUserMethodName.toString());
				mpBinding.addToList(new StringBuffer().append(MthdSymbPrefix).append("MethodList").toString(), FSymbol.toString());
				// -------- Hint --------
				HintStr.setLength(0); HintStr.append(FDeclaration);
				Bean= Beans.getBeanFromItem(this);
				if(Bean!=null) { ComponentItems.replaceInternSyntaxAndModuleName(HintStr, Bean.getCompName(), FUserMethodName.toString()); }
				String macroHint= Macros.textToMacroValue(HintStr.toString());
				HintStr.setLength(0); HintStr.append(macroHint);
				ComponentItems.defineMtdEvntHint_MaxLen(mpBinding, new StringBuffer().append(MthdSymbPrefix).append(FSymbol).append("_Hint").toString(), HintStr.toString());
				// MethodHintList is filled only when there is no symbol prefix.
				if(MthdSymbPrefix.length()==0) {
					// List of method hints
					mpBinding.addToList("MethodHintList", HintStr.toString());
				}
				// -------- HintHint --------
				HintStr.setLength(0); HintStr.append(Utils_Text.replaceChars(Macros.textToMacroValue(Utils_XML_Cnv.removeHtmlTags(getHintWithoutVersionSpecificInfo())), Utils_Convert.EOLN_CHARS, ' '));
				ComponentItems.defineMtdEvntHint_MaxLen(mpBinding, new StringBuffer().append(MthdSymbPrefix).append(FSymbol).append("_HintHint").toString(), HintStr.toString());
				// full hint without the length limit
				mpBinding.addDefine(new StringBuffer().append(MthdSymbPrefix).append(FSymbol).append("_HintHintLong").toString(), HintStr.toString());
			}
		}
		else if( (ParentSharedMtd!=null) && (ParentSharedMtd.getSelected().isGeqThan(PEtypes.TSelection.selALWAYS)) ) {
			// An unselected method whose shared parent is selected gets only the "_Shared" define,
			// naming the parent's user method.
			MthdSymbPrefix.setLength(0); MthdSymbPrefix.append(FList.PE_Sts.MP_MethodEventSymbolPrefix);
			mpBinding.addDefine(new StringBuffer().append(MthdSymbPrefix).append(FSymbol).append("_Shared").toString(), ParentSharedMtd.FUserMethodName.toString());
		}
	}
	
	//virtual
	public void clearTestValue() {
		super.clearTestValue();
		// Outside automatic test mode, the remembered enable state follows the current value so
		// enableMethod restores it later.
		if(getItemTestMode()!=AutoTestItemData.TItemTestMode.itmAUTO) { FLastEnblSel= getValue(); }
	}
		
	//virtual
	public boolean nextTestValue(boolean ThisItem, boolean NextInTestAllMode, SYSTEM_PPOINTER InChild, SYSTEM_PPOINTER ChangedItem) {
		boolean Result= false;
		Result= super.nextTestValue(ThisItem, NextInTestAllMode, InChild, ChangedItem);
		// Applies only when this item is both the stepped child and the changed item.
		if( ((TInspItem)ChangedItem.val==this) && ((TInspItem)InChild.val==this) ) {
			if( getItemTestMode()!=AutoTestItemData.TItemTestMode.itmAUTO) {FLastEnblSel= getValue(); } 
		}
		return Result;
	}
}
