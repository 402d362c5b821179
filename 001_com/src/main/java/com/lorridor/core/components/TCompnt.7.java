package com.lorridor.core.components;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.inspector.items.TPrioItem;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.project.TProject;
import com.lorridor.core.project.TProjectWithLicenses;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCompnt extends TCompPred {

	public boolean FBeanUsesAnyPrph;
	public boolean FAllocateAllLicenses;
	public TStringList FAllocatedLicenses;
	public boolean FCheckTimingFlag;
	public TPropList PropList;
	public TMthdList MthdList;
	public TEvntList EvntList;
	public TObjectList InhrItmsList;
	/*______________________________________________________________________*/

	public StringBuffer CurrentLicence;
	
	//*>autoCompleteIsrNamesAndIntPriors_InList
	
	public boolean autoCompleteIsrNamesAndIntPriors_InList(TObjectList ItmsList)
	{
		boolean Result = false;
		TInspItem CurItem = null;
		TInspItem IntrItem = null;

		Result=false;		
		DelphiSystem.Assert(
			ItmsList != null, 
			"TBean.autoCompleteIsrNamesAndIntPriors_InList: (ItmsList <> nil)");
		for (int IInd = ItmsList.count(); IInd > 0; ) {
			IInd--;
			
			CurItem = (TInspItem) ItmsList.get(IInd);
			// Only empty interrupt-handler event names that have a vector get a generated name.
			// Every other item may instead get an empty priority filled by autoconnect.
			if (!((CurItem instanceof TEvntName) && CurItem.getText()
				.length() == 0 && ((TEvntName)CurItem)
				.FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER &&
				((TEvntName)CurItem).getInterruptVector() != null)
				) {
				if ((CurItem instanceof TPrioItem) && 
					((TPrioItem)CurItem).getText().length() == 0
					&& ((TPrioItem)CurItem).autoconnect(null,false,false,true) == PEtypes.TAutoConnectResult.acrSET)
				{
					Result=true;		
				}
				continue;
			}
			IntrItem =  ((TEvntName)CurItem).getInterruptVector();
			
			// itemChanged makes the list generate the vector name, so the text is read again below
			// instead of being reused.
			if (IntrItem.getText().length() == 0
				&& IntrItem instanceof TIntrItem) {
			((TEvntName)CurItem).getInterruptVector().FList.itemChanged(null); // generate name
			}
			
			if (IntrItem.getText().length() != 0) {
				// The ISR name is "isr" plus the vector name, so vector "INT_X" gives "isrINT_X".
				CurItem.setText(new StringBuffer().append("isr")
					.append(IntrItem.getText()).toString());  // generate ISR name
				Result = true;
				
			}
		}
		return Result;
	}
	
	//*<autoCompleteIsrNamesAndIntPriors_InList
	
	//*>autoCompleteIsrNamesAndIntPriors
	
	public boolean autoCompleteIsrNamesAndIntPriors()
	{
		boolean Result = false;
		Result = false;
		if (PropList == null) { // inspector is free?
			return Result;
			}

		TObjectList ItmsList = TObjectList.create();
		try {

			PropList.getAllItems(ItmsList, true);
			Result = autoCompleteIsrNamesAndIntPriors_InList(ItmsList);
		}
		finally {
			ItmsList.Destroy();
		}
		// The re-check runs only when something was filled in and the component already has
		// errors.
		if (Result &&
			getCompErrorsOnly() != 0) {
			doBeanCheck(false, true, null); // update properties name changes
		}
		return Result;
	}
	
	//*<autoCompleteIsrNamesAndIntPriors
	
	public void autocreateBeansForLinks()
	{
		
	};
	
	//*>getAllocInfo

	public void getAllocInfo (TStringList StrList, TStringList FilterFamily, boolean AllItems,
	Beans.TFilterAllocPinItems PinItms, SYSTEM_PBOOLEAN DevAllocated, SYSTEM_PBOOLEAN DevOne)
	{
		int tmpImageIndxMaskI = 0;
		int tmpImageIndxMaskII = 0;
		
		TInspItem Itm = null;
		TStringList Prphs = null;
		int Ind = 0;
		int IInd = 0;
		StringBuffer PrphString = new StringBuffer();
		
		// DevAllocated is reset even when StrList is null, but DevOne is only ever set to true
		// here, so the caller must initialise it.
		DevAllocated.val = false;
		if (StrList == null) {
			return;
		}
		TObjectList List = TObjectList.create();
		try {

			PropList.getAllItems(List, AllItems);
			for (IInd = List.count(); IInd > 0; ) {
				IInd--;
				
				Itm = (TInspItem) List.get(IInd);
				
				// Only peripheral items count. With filter_SHARED_ITEMS, shareable port items with
				// the tested access bit set are left out.
				if (!(Itm instanceof  TPrphItem)
					||
						(
								PinItms == Beans.TFilterAllocPinItems.filter_SHARED_ITEMS
								&&
						((TPrphItem)Itm).getAllowSharing() //Sharing pin
						&&
						(TPrphItem) Itm instanceof TPortItem
						&&
						SYSTEM.TestBit(((TPrphItem)Itm).FAccess, 80, 256)
						)
					) {
				    continue;
				}

				// Items that do not allocate are skipped, and so are read-only ones unless the
				// peripheral is required.
				if (!(((TPrphItem)Itm).is_Allocate() || ((TPrphItem)Itm).getAllocate())
				 || Itm.getItemReadOnly() && !((TPrphItem)Itm).getPrphRequired()) {
					continue;  //Own allocation
				}
				// A filled-in item is reported as "Symbol=Text" with no candidate search.
				// DevAllocated is set only if that text is in FilterFamily.
				if (Itm.getText().length() != 0) {  // may be directly allocated device

					StrList.add(new StringBuffer()
						.append(Itm.FSymbol)
						.append('=')
						.append(Itm.getText()).toString());    
					
					if (FilterFamily != null && FilterFamily.indexOf(Itm.getText()) >= 0){
						DevAllocated.val = true;
					}
					continue;  
				}
				
				
				Prphs = ((TPrphItem)Itm).getItems_F(FilterFamily);
				// For a non-global search, unless the only candidate is in FilterFamily,
				// candidates are dropped whose image index has its low 15 bits equal to 1 or bit
				// 0x8000 set.
				if (!AllItems && // in the links search also it is necessary to check global items
					(Prphs.count() != 1 || FilterFamily.indexOf(Prphs.get(0)) < 0)
					) {
					
					// Goes backwards so a delete does not shift entries still to be visited.
					for (Ind = Prphs.count(); Ind > 0; ) {
						Ind--;
					// remove pins
						tmpImageIndxMaskI = FPE_Sts_PrjNode.ImageIndexes.a[Ind] & 0x7FFF;
						tmpImageIndxMaskII = FPE_Sts_PrjNode.ImageIndexes.a[Ind] & 0x8000;
						
						if(	tmpImageIndxMaskI == 1 ||
							tmpImageIndxMaskII != 0){
							Prphs.delete(Ind);
						}
						
					}
				}

				if (Prphs.count() > 0 &&
				FilterFamily != null && FilterFamily.indexOf(Prphs.get(0)) >= 0) {
					DevAllocated.val = true;
					// A single candidate is written into the item unless the item is read-only or
					// already holds it. DevOne then reports that an item changed.
					if (Prphs.count() == 1) {                           // one device found
						PrphString.setLength(0);
						PrphString.append(Prphs.get(0));
						
						if (!new String(Itm.getText()).contentEquals(PrphString) && !Itm.getItemReadOnly()) {
							Itm.setText(PrphString.toString());
							DevOne.val = true;
						}
					}
				}
				
				// Candidates are listed as "Symbol=a,b,c". With filter_SHARED_PINS, a lone
				// candidate is listed only when its shareable special register is "#".
				if(	Prphs.count() > 0 &&
					(PinItms != Beans.TFilterAllocPinItems.filter_SHARED_PINS || 
									Prphs.count() != 1 || 
									"#".contentEquals(((TCpu)FPE_Sts_PrjNode.TgtCpu)
									.getSpecialRegisterByFunction(Prphs.get(0), Devices.PE_SPEC_SHAREABLE_PRPH, false)
					))){
							StrList.add(new StringBuffer()
								.append(Itm.FSymbol)
								.append('=')
								.append(Prphs.getCommaText()).toString());    
				}
				Prphs.Destroy();
			}
		}
		finally {
			List.Destroy();
		}
	}
	
	//*<getAllocInfo

	//*>isLicenseSupported

	public boolean isLicenseSupported(boolean MaxCount)
	{
		boolean Result = false;
		StringBuffer CpuBean = new StringBuffer();
		StringBuffer Family = new StringBuffer();
		
		StringBuffer WasAllocLicnssTxt = new StringBuffer();
		StringBuffer AllocLicnssTxt = new StringBuffer();
		int PPB = 0;
		int PPE = 0;
		boolean Valid = false;

		// See if Licence is not defined or it is not supported
		if(this instanceof  TCpu) {
			CpuBean.setLength(0);
			CpuBean.append(((TCpu)this).getCompType());
			Family.setLength(0);
			Family.append(((TCpu)this).Family);
		}
		else if(FPE_Sts_PrjNode.TgtCpu != null){
			CpuBean.setLength(0);
			CpuBean.append(((TCpu)FPE_Sts_PrjNode.TgtCpu).getCompType());
			Family.setLength(0);
			Family.append(((TCpu)FPE_Sts_PrjNode.TgtCpu).Family);
		}
		else {
			CpuBean.setLength(0);
			Family.setLength(0);
		}
		// An empty licence or "-" counts as supported, and FAllocatedLicenses is left untouched.
		if (CurrentLicence.length() == 0 ||
			"-".contentEquals(CurrentLicence)) {
			Result = true;
			return Result;
		}
		// Each ';'-separated licence is checked on its own. The result is true if at least one is
		// valid, and FAllocatedLicenses is rebuilt from empty with only the valid ones.
		if (FAllocateAllLicenses)
		{
			Result = false; //Allocate all licenses
			WasAllocLicnssTxt.setLength(0);
			WasAllocLicnssTxt.append(FAllocatedLicenses.getText());
			FAllocatedLicenses.clear();
			
			PPB = 0;
			
			do {
				PPB++;
				
				// Positions are 1-based, as Copy takes them, and PPE ends as the position of the
				// next ';' or one past the end. For "A;BC": PPB=1 gives PPE=2 and segment "A";
				// PPB=3 finds no ';', so PPE=5 and segment "BC"; PPB=5 then ends the loop. A
				// trailing ';' yields no empty segment.
				PPE = 1 + SYSTEM.Copy(new StringBuffer().append(CurrentLicence), PPB, CurrentLicence.length()).indexOf(";");

				if (PPE <= 0) { 
					PPE = CurrentLicence.length() + 1;
				}else{
					PPE += PPB - 1;
				}

				Valid = ((TProjectWithLicenses)FPE_Sts_PrjNode.Project).getLicencePassword(
							SYSTEM.Copy(new StringBuffer().append(CurrentLicence),PPB, PPE - PPB).toString(),
							CpuBean.toString(),
							Family.toString(),
							Beans.LICENSE_PASSWORD_TYPE[MaxCount ? 1 : 0]);

				if(Valid){
					Result =  true;
					FAllocatedLicenses.add(
						SYSTEM.Copy(new StringBuffer().append(CurrentLicence), PPB, PPE - PPB)
						.toString());
				}

				PPB = PPE;
			}
			while(!(!(PPB < CurrentLicence.length())));
			

			AllocLicnssTxt.setLength(0);
			AllocLicnssTxt.append(FAllocatedLicenses.getText());
			// Macro defines are invalidated only when the allocated set differs from the one held
			// before this call.
			if (!new String(WasAllocLicnssTxt).contentEquals(AllocLicnssTxt)){
			  // Change the defines in PRG header file
				invalidateMacroDefines(false);
				}
		}
		else{
			Result = ((TProjectWithLicenses)FPE_Sts_PrjNode.Project).getLicencePassword(
				CurrentLicence.toString(),
				CpuBean.toString(),
				Family.toString(),
				Beans.LICENSE_PASSWORD_TYPE[MaxCount ? 1 : 0]);
			}
		return Result;
	}
	
	//*<isLicenseSupported

	//*>processItem_4getPrphModes
	
	public void processItem_4getPrphModes(TInspItem Itm, TStringList Result)
	{
		TStringList BI = null;
		TStringList TimModes = null;
		TStringList Fthrs = null;
		int Ind = 0;
		StringBuffer Prph = new StringBuffer();
		StringBuffer PrphMode = new StringBuffer();

		TCpu Cpu = (TCpu) FPE_Sts_PrjNode.TgtCpu;
		// Only allocated (or supported though unallocated) peripheral items naming an existing CPU
		// resource are handled. Anything else leaves Result unchanged.
		if (Itm instanceof TPrphItem &&
			(((TPrphItem)Itm).getAllocated() || ((TPrphItem)Itm).getSupportedPeripheral_EvenNotAllocated())
			&&
			Cpu.existRes(Itm.getText())

			) {
			Prph.setLength(0);
			Prph.append(Itm.getText());
			
			// Unless the attribute bit is set, the peripheral is replaced by a visible father.
			// That is the only father, else the one named by the item's father, else the last one
			// whose applicable beans include this component type. If none qualifies, Prph stays
			// empty and nothing is added.
			if (!SYSTEM.TestBit(Cpu.getResAttr(Prph.toString()), 165, 256)) {
				Fthrs = Cpu.getFathers(Itm.getText(), Devices.CPU_DEVICES_Visible);
				try{
					if (Fthrs.count() == 1){
						Prph.setLength(0);
						Prph.append(Fthrs.get(0));	
							
					}else {
						Prph.setLength(0);
						if (((TPrphItem)Itm).FFather != null){
							Ind = Fthrs.indexOf(((TPrphItem)Itm).FFather.getText());
							if (Ind >= 0){
								Prph.setLength(0);
								Prph.append(Fthrs.get(Ind));
							}
						}
						
						if (Prph.length() == 0) {
							Ind = Fthrs.count();
							while(Ind > 0){
								Ind--;
								BI = Cpu.getApplicableBeansAndAlloc(Cpu.getDefaultName(Fthrs.get(Ind)));
								if (BI != null){									
									try{
										if (BI.indexOfName(getCompType()) >= 0){
											Prph.setLength(0);
											Prph.append(Fthrs.get(Ind));

										break;
										}
									}
									finally{
										BI.Destroy();
									}
								}
							}
						}
					}
				}
				finally{
					Fthrs.Destroy();
				}
			}
			
			if (Prph.length() != 0){
				BI = Cpu.getApplicableBeansAndAlloc(Cpu.getDefaultName(Prph.toString()));
				if (BI != null){
					try{
						Ind = BI.indexOfName(getCompType());
						
						// If that peripheral does not list this component type, the item's own
						// peripheral is tried instead.
						if (Ind < 0 && !new String(Prph).contentEquals(Itm.getText())) {
							SysUtils.DestroyNotNil(BI);
							BI = null;
							BI = Cpu.getApplicableBeansAndAlloc(Cpu.getDefaultName(Itm.getText()));
							if (BI != null){
								Ind = BI.indexOfName(getCompType());
							}
						}
						
						if (Ind >= 0){
							PrphMode.setLength(0);
							PrphMode.append(CDB.cdb_getPrphMode(BI.getValue(Ind)));
							
							if (PrphMode.length() == 0){
								PrphMode.setLength(0);
								TimModes = Cpu.getTimerModes();
								try{
									for(Ind = TimModes.count(); Ind > 0;){	
										Ind--;
										
										// A timer mode entry other than Prph whose list contains
										// Prph turns Prph into the mode and the timer name into
										// the peripheral.
										if (TimModes.getObject(Ind) != null
												&&
												!SysUtils.SameText(TimModes.get(Ind),Prph.toString())
												&&
												((TStringList)TimModes.getObject(Ind)).indexOf(Prph.toString()) >= 0
											){
												PrphMode.setLength(0);
												PrphMode.append(Prph);
												Prph.setLength(0);
												Prph.append(TimModes.get(Ind));
												break;	
											}
									}
								}
								finally{
									
									// The list is freed together with its objects through the
									// pointer, so TimModes is read back from it.
									SYSTEM_PPOINTER timModesPtr = new SYSTEM_PPOINTER(TimModes);
									Utils_Mem.freeStringsWithObjects(timModesPtr);	
									TimModes  = (TStringList) timModesPtr.val;							
								}
							}
							
							// Entries take the form "Prph-Mode", or just "Prph" when no mode is
							// known. Duplicates are not added.
							if (PrphMode.length() != 0) {
								//PrphMode = '-'+PrphMode but not to allocate
								StringBuffer sepBuf = new StringBuffer();
								sepBuf.append('-');
								sepBuf.append(PrphMode);
								PrphMode.setLength(0);
								PrphMode.append(sepBuf);
							}
							
							if (Result.indexOf(new StringBuffer().append(Prph).append(PrphMode).toString()) < 0) {
								Result.add(new StringBuffer().append(Prph).append(PrphMode).toString());
							}
						}
						else{
							// The console message is logged only for enabled, error-free, editable
							// items of a release CPU bean, outside project auto-testing.
							if (!Itm.get_Error() && Itm.isEnabled() && !Itm.getItemReadOnly()
								&&
								!SYSTEM.TestBit(Cpu.getResAttr(Itm.getText()), 80, 256)
								&&
								!SYSTEM.TestBit(Cpu.getResAttr(Itm.getText()), 81, 256)
								&&
								!Config.ProjectAutoTesting){
								Ind = Config.CpuBeanList.indexOf(Cpu.getCompType());
								if (Ind >= 0 && ((TSavedCpuDescr)Config.CpuBeanList.getObject(Ind)).BeanStatusRelease)
								{
									Utils_Console.logConsole_Internal(new StringBuffer()
										.append("Component configures peripheral \"")
										.append(Prph)
										.append("\", which is not supported in %-readyDEVICE for selected CPU (or CDB is not updated)")
										.toString());
								}
							}
						}
					}
					finally{
						SysUtils.DestroyNotNil(BI);
					}
				}else{				
					// With no applicable-bean data, plain Prph is added only when the CDB does not
					// support the CPU.
					if (CDB.cdb_isCpuSupported(Cpu.getCompType()) < 0
						&&
						Result.indexOf(Prph.toString()) < 0			
					){			
						Result.add(Prph.toString());//uses <Prph> items
					}
				}
			}
		}
	}
	
	//*<processItem_4getPrphModes

	//*>getPrphModes
		
	public TStringList getPrphModes(TInspItem SelItm)
	{
		TStringList Result = null; 
		int IInd = 0;
	
		Result = new TStringList();
	
		TCpu Cpu = (TCpu) FPE_Sts_PrjNode.TgtCpu;
		if (Cpu == null) {
			return Result;
		}
		// If the selected item yields any modes, only those are returned; otherwise every item is
		// scanned. The caller owns the returned list, which is empty when there is no target CPU.
		if(SelItm != null){
			processItem_4getPrphModes(SelItm, Result);
			if(Result.count() > 0){
				return Result;
			}
		}
	
		TObjectList List = TObjectList.create();
		try {

			PropList.getAllItems(List, false);
		
			for (IInd = 0; IInd < List.count();IInd++) {
				processItem_4getPrphModes((TInspItem)List.get(IInd),Result);
			}
		}
		finally {
			List.Destroy();
		}
	
		return Result;
	}
	
	//*<getPrphModes
		
	//*>beanTmgCheck
		
	public void beanTmgCheck(TInspItem ChngdItem) //changed and check timing
	{
		TCompnt Bean = null;
		TObjectList ItmsList = null;
		TInspItem Itm = null;
		int Ind = 0;
	
		TCpu MainCpu = (TCpu) FPE_Sts_PrjNode.TgtCpu;
		if (MainCpu != null) {
			// The flag covers the whole timing pass and is cleared in finally, also on the early
			// return.
			FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
			try {
				((TProject)FPE_Sts_PrjNode.Project).clearTimingErrors();
			
				check();
			
				// While this bean is being auto-tested and check set the 0x40 bit, any item error
				// not marked by isChgTs2Error stops the method before timing is built. That return
				// also skips the global defines and the test below.
				if (((0x40 & CompErrors) != 0)
					&&
					FPE_Sts_PrjNode.AutoTestingBean != null 
					&&
					((TCompnt)FPE_Sts_PrjNode.AutoTestingBean) == this
					&&
					Config.ProjectAutoTesting) {
				
					ItmsList = TObjectList.create();
					try{
					
						PropList.getAllItems(ItmsList,false);
						MthdList.getAllItems(ItmsList,false);
						EvntList.getAllItems(ItmsList,false);
							
						for(Ind = ItmsList.count(); Ind > 0;){ 
							Ind--;
								
							Itm = (TInspItem)ItmsList.get(Ind);
							if (Itm.get_Error() && !Itm.isChgTs2Error()) {
								return;
								}
						}
					}
					finally{
						ItmsList.Destroy();
					}
				}
			
				((TProject)FPE_Sts_PrjNode.Project).buildAllTiming();
				((TProject)FPE_Sts_PrjNode.Project).showTiming(this,true,true);
				}
			finally {
				FPE_Sts_PrjNode.InsideBeanTmgCheck = false;
			}
		
		// Global defines are refreshed only when this component is the target CPU.
		if (MainCpu == this) {
			((TProject)FPE_Sts_PrjNode.Project).updateGlobalDefines(false);
			}
		}
		else{
			check();
			}
	
		if (getCompEnabled()) {
			// A predecessor with an inherited bean hands the check to that bean, only when no item
			// changed, and is not tested itself.
			if (NodeInfo.Predecessor) {
				Bean = Beans.getBeanFromItem((TInhrItem)NodeInfo.InheritsFrom);
				if (Bean != null) {
					if (ChngdItem == null) {
					Bean.doBeanCheck(false, true, null);
					}
					return;
				}
			}
			// The test runs only with no property errors and no error bits other than 2.
			if (!PropList.containsAnyError(true) && (getCompErrorsOnly() & ~2) == 0) {
				clearTstErrors();
				do_test(PEtypes.TCompTesting.ctTST);
			}
		}
	}
	
	//*<beanTmgCheck
	
	//*>canRunTest

	public boolean canRunTest()
	{
		boolean Result = false;
		if (!FCheckTimingFlag && !ScriptCheckingDisabled &&
		(FPE_Sts_PrjNode.CompTesting == PEtypes.TCompTesting.ctNONE
		&&
		FPE_Sts_PrjNode.DestCompilerDesc != null
		&&
		FPE_Sts_PrjNode.DestLanguageDesc != null
		&&
		FPE_Sts_PrjNode.TgtCpu != null
		&&
		(!FBeanUsesAnyPrph ||
		((0x100 & ((TCpu)FPE_Sts_PrjNode.TgtCpu).CompErrors) == 0)
		)
		&&
		!FPE_Sts_PrjNode.GlobalScriptCheckingDisabled) &&
		!((TProject)FPE_Sts_PrjNode.Project).BeanTestDisabled) {
				Result = true;
				}
			else{
		           Result = false;
				}
		return Result;
		}
		
	//*<canRunTest
	
	//*>do_test
	public boolean do_test(PEtypes.TCompTesting CT)
	{
		boolean Result = false;
		// A test that cannot run returns true, so a skipped test counts as passed. Any exception
		// gives false.
		if (!canRunTest()) {
			Result = true;
			return Result;
			}
		try {
			Result = test(CT);
		}
		catch(Exception ex) {
			if(PEDebug.isFSLdebug())
				ex.printStackTrace();
			Result = false;
		}
		return Result;
	}
	
	//*<do_test
	
	//*>clearTstErrors
	
	public void clearTstErrors()
	{
		TInhrItem Itm;
		
		// Only bits 0x20 and 2 are cleared. The state image is then 5 when no error bits remain,
		// else 2.
		CompErrors &= ~0x20;
		CompErrors &= ~2;
		((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).clearErrorsForOwner(0x1000, getCompName(), this);
		if (CompErrors == 0) {
			setStateImage(5);
		}else{
			setStateImage(2);
		}
		
		// Enabled inherited items pass the clear on to their beans recursively.
		for (int Ind = InhrItmsList.count();Ind>0;) {
			Ind--;
			Itm = (TInhrItem)InhrItmsList.get(Ind);
			if (Itm.isEnabled() && Itm.getBean() != null) 
				Itm.getBean().clearTstErrors();
			}
	}
	
	//*<clearTstErrors
	


	//*>renamePeripheralsAfterLoading_processList
	
	public boolean renamePeripheralsAfterLoading_processList(TInspList List,TObjectList ItmsList)
	{
		boolean Result = false;

		Result = false;
		
		if (List == null) 
			{
				return Result;
				}

		// ItmsList is shared between calls, so it is cleared first. The caller must ensure a
		// target CPU exists.
		ItmsList.clear();

		List.getAllItems(ItmsList,true);

		for (int ItmsIndx = ItmsList.count(); ItmsIndx > 0;) {
			ItmsIndx--;
				
			if(((TInspItem)ItmsList.get(ItmsIndx) instanceof TPrphItem)){
				if (((TCpu)FPE_Sts_PrjNode.TgtCpu).renameItemPeripheralAfterLoading((TInspItem)ItmsList.get(ItmsIndx))){
					Result = true;
				}
			}
		}

		return Result;
	}
	
	//*<renamePeripheralsAfterLoading_processList

	
	//*>renamePeripheralsAfterLoading
	
	public void renamePeripheralsAfterLoading()
	{
		if (FPE_Sts_PrjNode.TgtCpu == null) {
			return;
			}
		
		boolean AnyChange = false;

		TObjectList ItmsList = TObjectList.create();
		try{

			// Separate ifs make all three lists get processed even after a change. The bean is
			// re-checked once at the end.
			if (renamePeripheralsAfterLoading_processList(PropList, ItmsList)){
			AnyChange = true;}
					
			if (renamePeripheralsAfterLoading_processList(MthdList,ItmsList)){
			AnyChange = true;
			}
	
			if (renamePeripheralsAfterLoading_processList(EvntList,ItmsList)){
			AnyChange = true;
			}	
		}
		finally{
			
			ItmsList.Destroy();
			
		}	
		if (AnyChange) {
			doBeanCheck(false, true, null); // update properties name changes
		}
}
	
	//*<renamePeripheralsAfterLoading
	
}//TCompnt
