package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TDocumentation;
import com.lorridor.core.components.TMainProgram;
import com.lorridor.core.components.TPrjUserFolder;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

public class TProject extends IPEProject {
	public TPE_Sts FPE_Sts;
	public boolean MainCpuForDraw;
	private TCpu fWasMainCpuNotForDraw ;
	public long FPrjModificationStamp ;
	public TStringList OneBeanInstances;
	public TConfiguration ActiveConfiguration ;
	
	private List<Integer> projectInitCompSequence = null;
	
	/**
	 * Flags changed here are restored in the finally block, so script checking and peripheral
	 * reconnection come back even when a release throws.
	 */
	public boolean clear_Project(boolean KeepBeans) {
		boolean Result = false;
		int Ind = 0;
		TCompnt Bean = null;
		TProgram Prog = null;
		StringBuffer TmpBeanName = new StringBuffer();
		StringBuffer Message = new StringBuffer();
		boolean WasGSD = false;
		
		// The caller's GlobalScriptCheckingDisabled value is saved so it can be restored rather
		// than forced to false.
		WasGSD = FPE_Sts.GlobalScriptCheckingDisabled;
		
		FPE_Sts.InsideBeanTmgCheck  = true;
		FPE_Sts.GlobalScriptCheckingDisabled  = true;
		
		disableAutomaticPeripheralReconnections(false);	
		try {
			
			Ind = getFUsrProgList().count() ;
			// Walks backwards so delete(Ind) never shifts an entry that has not been visited yet.
			// TMainProgram entries are kept.
			while ((Ind) > 0) {
				Ind--; 
				if (!(( TProgram ) getFUsrProgList().get(Ind) instanceof TMainProgram)) { 
					// A non-zero result from objRelease means other references remain; the object
					// is destroyed anyway and the mismatch is logged.
					if (  (( TProgram ) getFUsrProgList().get(Ind)).objRelease() != 0) { 
						Utils_Console.logConsole_Internal( "IPEProjectObject(User Program): Unbalanced references");  
						if (  ( TProgram ) getFUsrProgList().get(Ind) != null)   {(( TProgram)getFUsrProgList().get(Ind)).Destroy() ;}
					}
					getFUsrProgList().delete(Ind);
				}
			}
			
			// Each pass must remove index 0 or the loop never ends; when deletePrjItem returns
			// false the entry is removed here.
			while (getFGenProgList().count() > 0) {
				Prog = ( TProgram ) getFGenProgList().get(0);
				if (!deletePrjItem(Prog))  {getFGenProgList().delete(0);}
				if (Prog.objRelease() != 0) {
					Utils_Console.logConsole_Internal( "IPEProjectObject(Gen Module): Unbalanced references");
					Prog.Destroy();
				}
			}
			
			while (getFExtProgList().count() > 0) {
				Prog = ( TProgram ) getFExtProgList().get(0);
				if (!deletePrjItem(Prog))  {getFExtProgList().delete(0);}
				if (Prog.objRelease() != 0) {
					Utils_Console.logConsole_Internal( "IPEProjectObject(Gen Module): Unbalanced references");
					Prog.Destroy();
				}
			}
			
			while (getFBeanProgList().count() > 0) {
				Prog = ( TProgram ) getFBeanProgList().get(0);
				if (!deletePrjItem(Prog))  {getFBeanProgList().delete(0);}
				if (Prog.objRelease() != 0) { 
					Utils_Console.logConsole_Internal( "IPEProjectObject(Gen Component Module): Unbalanced references");
					Prog.Destroy();
				}
			}
			
			Ind = getFDocsList().count();
			while ((Ind) > 0) {
				Ind--; 
				if (  (( TDocumentation ) getFDocsList().get(Ind)).objRelease() != 0) {  
					Utils_Console.logConsole_Internal( "IPEProjectObject(Documentation): Unbalanced references");  (( TDocumentation)getFDocsList().get(Ind)).Destroy() ;
				}
				getFDocsList().delete(Ind);
			}
			
			Ind = getFCnfgList().count();
			while ((Ind) > 0) {
				Ind--;
				if (  (( TConfiguration ) getFCnfgList().get(Ind)).objRelease() != 0) {  
					Utils_Console.logConsole_Internal( "IPEProjectObject(Configuration): Unbalanced references");  
					(( TConfiguration)getFCnfgList().get(Ind)).Destroy() ;
				}
				getFCnfgList().delete(Ind);				
			}
			
			// Cleared after the configuration list is emptied so it cannot point at a released
			// configuration.
			ActiveConfiguration  =  null ;
			Ind = getFUserFldrList().count();
			while ((Ind) > 0) {
				Ind--; 
				if (  (( TPrjUserFolder ) getFUserFldrList().get(Ind)).objRelease() != 0) {  
					Utils_Console.logConsole_Internal( "IPEProjectObject(User Folder): Unbalanced references");  
					(( TPrjUserFolder)getFUserFldrList().get(Ind)).Destroy() ;
				}
				getFUserFldrList().delete(Ind);
				
			}
			
			// With KeepBeans true, components, CPUs, names and the init sequence stay untouched.
			if (!(KeepBeans)) {
				if ( ( getFBeanList().count() + getFCpuList().count() ) > 0) {
					if (MainCpuForDraw)  {fWasMainCpuNotForDraw  =  null;}
					else {
						// Errors are suppressed only while the target CPU is cleared and are
						// re-enabled even if that throws.
						FPE_Sts.ErrAdapter.setErrorsEnabled(false );
						try {
							FPE_Sts.PackageFilter.setTargetCpu( null );
							setMainCpu(  null );
						} finally {
							FPE_Sts.ErrAdapter.setErrorsEnabled(true );
						}
					}
					
					while (getFBeanList().count() > 0) {
						Bean = ( TCompnt ) getFBeanList().get(0);
						
						assert(Bean!= null);
						// Removed before release, so a failing Destroy cannot leave the bean in
						// the list or stop the loop.
						getFBeanList().delete(0);
						
						TmpBeanName.setLength(0);
						// The name is taken before objRelease so the log and error text can still
						// name the bean.
						TmpBeanName.append(Bean.getNodeNameWithType());
						
						if (Bean.objRelease() != 0) {
							Utils_Console.logConsole_Internal("IPEProjectObject(Bean - "+ TmpBeanName.toString() +"): Unbalanced references");
							try {
								Bean.Destroy();
							}
							catch (Exception E){														
								PEDebug.printStackTraceForDebug(E);
								Message.setLength(0);	
								Message.append(E.getMessage());				
								
								if (FPE_Sts.ErrAdapter != null) {
																		
									FPE_Sts.ErrAdapter.addOwnerError(264, "Plug-in Diagnostics", "Can't release component "+(TmpBeanName.toString()+"#13"+Message.toString()));
								}
							}
						}						
					}
					getFBeanList().clear();
					
					Ind = getFCpuList().count();
					while ((Ind) > 0) {
						Ind--;
						if (  (( TCpu ) getFCpuList().get(Ind)).objRelease() != 0){     
							Utils_Console.logConsole_Internal( "IPEProjectObject(Cpu- "+ ( ( TCpu ) getFCpuList().get(Ind) ).getNodeNameWithType() +"): Unbalanced references");
							( ( TCpu ) getFCpuList().get(Ind) ).Destroy();   
						}  
					}				
					getFCpuList().clear();
					setLastGeneratedCpu(  null );
					
					Names.clearAllNames(FPE_Sts);
					projectInitCompSequence = null;
					OneBeanInstances.clear();
				}
			}
			
			FPE_Sts.ErrAdapter.clearErrorsForOwner(2561, "", null);		
			// Set only when every step completed. An exception still propagates after the finally
			// block runs.
			Result = true;
			
		} finally {
			enableAutomaticPeripheralReconnections();
			FPE_Sts.InsideBeanTmgCheck  = false;
			FPE_Sts.GlobalScriptCheckingDisabled  = WasGSD;					
		}				
		return Result ;
	}
	
	/** This routine clear whole project. It will delete all instanced components.
	 *  ClearPrjMode specifies the mode of operation.
	 */
	public boolean clearProject(Project.TClearProjectMode ClearPrjMode) {
		boolean Result;
		
		Result = clear_Project(false);
		
		if (Result) {
			
			FPE_Sts.GenProjectName.setLength(0);
			FPE_Sts.genProjectMainModuleName= "";
			FPE_Sts.ProjectCompNumb = 1;
			Config.clearGenInformations(FPE_Sts);
			
			// cpmCLEAR_KEEP_NAME keeps the project name and directory and marks the project
			// unsaved. Any other mode drops both.
			if (ClearPrjMode == Project.TClearProjectMode.cpmCLEAR_KEEP_NAME) {
				setPrjNotSaved(true);
			}
			else {
				Names.changeCompName(FPE_Sts, FPE_Sts.ProjectName.toString(), "");
				FPE_Sts.ProjectName.setLength(0);
				FPE_Sts.ProjectDirectory.setLength(0);
				setPrjNotSaved( false);
			}			
			setPrjNotGenerated(true);
			
			FPrjModificationStamp = 1;
		}
		
		return Result;
	}
	
	
	/**
	 * convert a list of peripheral names (comma separated)  to a List of individual names. 
	 * returns null if no names are found.
	 * @param resName the input string
	 * @return String list or null
	 */
	protected TStringList autoconnectBean_getDeviceList(String resName){
		TStringList Result = new TStringList();
		
		// PP is the 1-based position of the first comma, or 0 when there is none.
		int PP = 1 + resName.indexOf(",");
		
		while (PP > 0) {
			// For "A,B", PP is 2, so Copy takes the 1 character before the comma and the rest
			// becomes "B". Empty segments such as in "A,,B" are added as empty strings.
			Result.add(SYSTEM.Copy(resName, 1, PP - 1));
			resName =  resName.substring(PP);
			PP = 1 + resName.indexOf(",");
		}
		
		if (resName.length() != 0) Result.add(resName);
		
		// Only an empty input gives no entries, so null means resName was empty.
		if (Result.count() == 0) {
			//cleanup
			SysUtils.DestroyNotNil(Result);
			Result = null;
		}
		return Result;
	}
	
	/**
	 * returns the number of peripherals that couldn't be connected for this compnt.
	 * @return integer
	 */
	protected int autoconnectBean_getPrphErrCount(TCompnt compnt){
		int Result = 0;
		List<TPrphItem> listPrphItems = new ArrayList<TPrphItem>();
		compnt.PropList.getAllItems(listPrphItems, Insp.enabledPeripheralItemsFilter);
		for(TPrphItem item : listPrphItems){
			if(item.get_Error()){
				Result++;
			}
		}
		return Result;
	}
	
	
	/**
	 * the symbPrefix have to be unique and must contain "." at the end. Eg. \"PRPH.\"
	 */
	protected void autoconnectBean_markPresetPropertiesURO(TCompnt compnt, final String symbPrefix, final Set<String> itemsSetUsrRreadOnly){
		// Only items this call switches to read-only are recorded, so the restore step leaves
		// items that were already read-only unchanged.
		List<TInspItem> items = new ArrayList<TInspItem>();
		compnt.PropList.getAllItems(items, autoconnectEnabledItemsFilter);
		for(TInspItem item: items){
			if(item instanceof TInhrItem){
				// Inherited components are walked with an extended prefix so nested symbols get
				// distinct keys.
				autoconnectBean_markPresetPropertiesURO(((TInhrItem)item).getBean(), symbPrefix + item.getSymbol() + ".", itemsSetUsrRreadOnly);
			}else if((item instanceof TPrphItem) && (item.getText().length() != 0) && (!item.getUserReadOnly())){
				itemsSetUsrRreadOnly.add(symbPrefix + item.getSymbol());
				item.setUserReadOnly(true);
			}
		}
	}
	
	/**
	 * Must use the same filter and starting prefix as the marking call so the recorded keys match.
	 */
	protected void autoconnectBean_restorePropertiesURO(TCompnt compnt, final String symbPrefix, final Set<String> itemsSetUsrRreadOnly){
		List<TInspItem> items = new ArrayList<TInspItem>();
		compnt.PropList.getAllItems(items, autoconnectEnabledItemsFilter);
		for(TInspItem item: items){
			if(item instanceof TInhrItem){
				autoconnectBean_restorePropertiesURO(((TInhrItem)item).getBean(), symbPrefix + item.getSymbol() + ".", itemsSetUsrRreadOnly);
			}
			else if(itemsSetUsrRreadOnly.contains(symbPrefix + item.getSymbol())){
				item.setUserReadOnly(false);
			}
		}
	}

	private static final AutoconnectEnabledItemsFilter autoconnectEnabledItemsFilter = new AutoconnectEnabledItemsFilter();

}
