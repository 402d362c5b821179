package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.client.ProjectPEclient;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.core.resources.IProject;

/**
 * The Bean Project class. Contains all components and also their connected peripherals.
 */
public class TProject extends IPEProject {

	public TPE_Sts FPE_Sts;

	protected boolean fProjectCheckNeeded = false;
    
	/**
	 * <p>This list specifies the preferred initialization sequence for components.</p>
	 * <p>The list is instantiated only when needed.</p> 
	 */
	private List<Integer> projectInitCompSequence = null;
	
	/**
	 * <p>This is the set of peripheral names covered by init components. It is refreshed by
	 * {@link #updatePeripheralsCoveredByInitComponents()}.</p>
	 */
	private Set<String> peripheralsCoveredByInitComponents = new HashSet<String>();
	/**
	 * <p>Level of disable automatic peripheral reconnections. If zero, automatic reconnections are enabled,
	 * otherwise they are disabled.</p>
	 */
	private int automaticPeripheralReconnectionsDisabledLevel = 0;
	/**
	 * <p>The bit field of stacked values for disabled automatic peripheral reconnections and for read-only
	 * properties.</p>
	 */
	private long automaticPeripheralReconnectionsForReadOnlyDisabled = 0;

	/**
	 * <p>Code generation reference number.</p>
	 */
	private int fCodeGenReferenceNumber;
	
	/**
	 * Associated client project
	 */
	private ProjectPEclient clientProject;
	
	/**
	 * Imports a QuickStart AppConfig file into the cleared project. Peripheral renaming
	 * is switched off while the components are added.
	 */
	@Deprecated
	public void importFromQuickStart(String FileName)
	{
		TMacroProcessor MP = null;
		TStringList AppConfig = null;
		TStringList QSConfig = null;
		TStringList AddBeans = null;
		TMP_Bindings TmpPrgDefines = null;
		TStringList QSCpus = null;
		TStringList QSBeans = null;
		
		TLinePos Line = null;
		StringBuffer _Modul = new StringBuffer();
		StringBuffer _Mtd = new StringBuffer();
		StringBuffer SymbName = new StringBuffer();
		StringBuffer SymbValue = new StringBuffer();
		StringBuffer AddBean = new StringBuffer();
		StringBuffer QSCpu = new StringBuffer();
		String Prph = "";
		String LineStr = "";
		String WasDrvExt = "";
		String NumSuffix = "";
		
		int Ind = 0;
		int CB = 0;
		int CE = 0;
		
		TCpu Cpu = null;
		int SymbPrefix = 0;
		int UnderscorePos = 0;
		int Num = 0;
		int PrphSep = 0;
		boolean InsideComment = false;
		
		boolean AddBeanSecondPass = false;
		
		Config.TNewBeanInCnfgrtns WasCnfNewBeanInCnfg = null;
		PEtypes.TCompTesting WasCT = null;
		boolean WasRenamePrphs = false;

		TConfiguration Cnfg = null;

		TInspItem Itm = null;

		if (!Idea2Text.prjFileExists(FPE_Sts,FileName))
		{
			return;
		}

		QSConfig = Idea2Text.loadSysFileToStringList(FPE_Sts,"Config\\PE\\QuickStartImport.cfg");
		if (QSConfig == null)
		{
			throw ExceptionDelphi.Create("Internal Error: QuickStartImport.cfg not found");
		}
		// If the user declines, only QSConfig exists so far and nothing in the project has
		// changed.
		if (EclipseUIintfc.ecl_zprava(FPE_Sts,
				InfoWin.zprYN_CNFRM_TYPE, 
				InfoWin.zprYN_CNFRM_BUTTONS, 
				"Do you really want to clear current project settings and import a new one?") == Utils_System.ModalResult.NO)
		{
			QSConfig.Destroy();
			return;
		}

		AppConfig = new TStringList();
		QSCpus = new TStringList(0);
		QSBeans = new TStringList(0);
		AddBeans = new TStringList();
		TmpPrgDefines = new TMP_Bindings(true);
		WasCT = FPE_Sts.CompTesting;
		MP = FPE_Sts.MP;
		WasDrvExt = String.valueOf(MP.DriverExtension);
		WasCnfNewBeanInCnfg = Config.CnfNewBeanInCnfgrtns;
		WasRenamePrphs = FPE_Sts.CnfRenamePeripheries;
		Line = new TLinePos();
		try
		{
			// Renaming stays off until the finally block restores the saved value.
			clear_Project(false);
			FPE_Sts.CnfRenamePeripheries = false;
			QSCpus.setSorted(true);
			QSBeans.setSorted(true);
			AppConfig.loadFromFile(FileName);
			Cnfg = createNewConfiguration(Utils_Text.replaceName("__","_",Utils_Text.makeIdentifier_Chars("Cfg_" + FileName)), 
					Project.TNewCnfSetObjEnbl.soeKEEP_SETTINGS);
			selectActiveConfiguration(Cnfg);

			// Line is one cursor shared by all section reads, so the sections must appear in this
			// order: QuickStartImport, CPUs, Beans.
			Line.L = 0;
			if (!Utils_StrList.loadCorrectSection(QSConfig,Line,"QuickStartImport"))
			{
				throw com.lorridor.runtime.sysutils.ExceptionDelphi.Create("Internal Error: Invalid QuickStartImport.cfg file format");
			}
			if (!Utils_StrList.loadCorrectSection(QSConfig,Line,"CPUs"))
			{
				throw com.lorridor.runtime.sysutils.ExceptionDelphi.Create("Internal Error: Invalid QuickStartImport.cfg file format");
			}
			Utils_StrList.skipComments(QSConfig,Line,true);
			while (!Utils_StrList.isCorrectSection(QSConfig,Line))
			{
				QSCpus.add(QSConfig.get(Line.L));
				++Line.L;
				Utils_StrList.skipComments(QSConfig,Line,true);
			}
			if (!Utils_StrList.loadCorrectSection(QSConfig,Line, "Beans"))
			{
				throw ExceptionDelphi.Create("Internal Error: Invalid QuickStartImport.cfg file format");
			}
			Utils_StrList.skipComments(QSConfig,Line,true);
			while (!Utils_StrList.isCorrectSection(QSConfig,Line))
			{
				QSBeans.add(QSConfig.get(Line.L));
				++Line.L;
				Utils_StrList.skipComments(QSConfig,Line,true);
			}
      
			Line.L = 0;
			// The first #define whose name is not the include guard names the CPU derivative. Line
			// keeps pointing at it, so define scanning below starts there. If none is found, QSCpu
			// stays empty and the lookup fails with the exception below.
			while (Line.L < AppConfig.count() && (!(SimpleSyntax.matchLineWithInternSntx(AppConfig.get(Line.L), " ###define #S#", QSCpu,_Modul,_Mtd,false,true) && !"__APPCONFIG_H".contentEquals(QSCpu)))) 
			{
				QSCpu.setLength(0);
				Line.L++;
			}
			importFromQuickStart_removeCCommentAndTrim(QSCpu);
			Ind = QSCpus.findName(QSCpu.toString());
      
			if (Ind < 0)
			{
				throw ExceptionDelphi.Create("Unknown or unsupported CPU derivative: " + QSCpu);
			}
			AddBean.setLength(0);AddBean.append(QSCpus.getValue(Ind));
       
			Cpu = (TCpu)addComp(AddBean.toString(), "", true, true);
			if (Cpu == null)
			{
				throw ExceptionDelphi.Create("Failed to create target processor component: " + AddBean);
			}
			
			// Enable PESL support on the imported CPU.
			Itm = Cpu.findBySymbol("PESLsupport");
			if (Itm != null)
			{
				if (Itm instanceof TBoolItem)
				{
					((TBoolItem)Itm).setValue(true);
				}
				else if (Itm instanceof TBoolGrupItem)
				{
					((TBoolGrupItem)Itm).setValue(true);
				}
			}
			
			
			selectMainCpu(Cpu);

			InsideComment = false;
			MP.PrgDefines = TmpPrgDefines;
			while (Line.L < AppConfig.count())
			{
				LineStr = AppConfig.get(Line.L);
				CB = 1+LineStr.indexOf("/*");
				CE = 1+LineStr.indexOf("*/");
				if (!InsideComment && CB > 0 && CE < CB)
				{
					InsideComment = true;
				}
				else if (InsideComment && CE > CB)
				{
					InsideComment = false;
				}
				if (!InsideComment && SimpleSyntax.matchLineWithInternSntx(LineStr, " ###define #M# #S#", SymbValue,SymbName,_Mtd,false,true))
				{
					SymbPrefix = 1;
					// Tries ever longer underscore-delimited prefixes, shortest first, and stops
					// at the first one listed in QSBeans. Example: "SCI0_BAUD_RATE" tries "SCI0"
					// (underscore at 5), then "SCI0_BAUD" (underscore at 10). The search starts at
					// the second character, so a leading underscore never ends a prefix.
					while (true)
					{
						// 1-based position of the next "_" in the whole name, 0 if none
						UnderscorePos = SYSTEM.Copy(SymbName.toString(),SymbPrefix+1,SymbName.length()).indexOf("_");
						SymbPrefix = UnderscorePos < 0 ? 0 : SymbPrefix + 1 + UnderscorePos;
						if (SymbPrefix <= 0)
						{
							// Report names without a matching component, except EXTCLK and the CPU itself.
							if (!"EXTCLK".contentEquals(SymbName) && !SymbName.toString().contentEquals(QSCpu))
							{
								FPE_Sts.ErrAdapter.addOwnerError(1284,"QS AppConfig Import","No component found for: " + SymbName);
							}
							break;
						}
						Ind = QSBeans.findName(SYSTEM.Copy(SymbName.toString(),1,SymbPrefix-1));
						if (Ind < 0)
						{
							continue;
						}
						AddBean.setLength(0);AddBean.append(QSBeans.getValue(Ind));
						// Entries may take the form "Bean;Peripheral". Empty values, "CPU" and
						// duplicates are skipped, so each component is added only once.
						if (AddBean.length() != 0 && !AddBean.toString().equalsIgnoreCase("CPU") && AddBeans.indexOf(AddBean.toString()) < 0)
						{
							AddBeans.add(AddBean.toString());
						}
						break;
					}
					importFromQuickStart_removeCCommentAndTrim(SymbValue);
					if (SymbValue.length() != 0)
					{
						if (!SymbValue.toString().startsWith("0x") && !SymbValue.toString().startsWith("0X"))
						{
							Num = 1;
							// Only an exact UL, LU, L or U suffix after the leading digits is
							// removed. Example: "100UL" gives Num=4 and becomes "100". Any other
							// tail, such as "ULL" or "1.5", is kept unchanged.
							while (Num <= SymbValue.length() && SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS,SymbValue.charAt(Num-1),256)) 
							{
								Num++;
							}
							NumSuffix = SYSTEM.Copy(SymbValue.toString(), Num, SymbValue.length());
							if (NumSuffix.equalsIgnoreCase("UL") || NumSuffix.equalsIgnoreCase("LU") || NumSuffix.equalsIgnoreCase("L") || NumSuffix.equalsIgnoreCase("U"))
							{
								SYSTEM.Delete(SymbValue,Num,SymbValue.length());
							}
						}
						else 
						{
							/* HEXA VALUE */
							SYSTEM.Delete(SymbValue,1,2);
							// Strips trailing integer suffix characters, then stores the value in
							// decimal. Example: "0x1FUL" becomes "1F" and then "31".
							while (SYSTEM.TestBit(Macros.CHARS_INT_NUM_ANSIC_SUFFIX,SymbValue.charAt(SymbValue.length() - 1),256)) 
							{
								SYSTEM.Delete(SymbValue,SymbValue.length(), 1);
							}
							String tmpStr_10 = Long.toString(Utils_Text.hexToInt64(SymbValue.toString()));
							SymbValue.setLength(0);SymbValue.append(tmpStr_10);
						}
					}
					// Every define is registered with a "QS_" prefix, even when its value is
					// empty.
					TmpPrgDefines.addDefine("QS_" + SymbName, SymbValue.toString());
				}
				++Line.L;
			}
			if (AddBeans.indexOf("PC_MASTER") >= 0)
			{
				// With PC_MASTER present, the SCI0 init component is not added
				Ind = AddBeans.indexOf("Init_SCI_56800;SCI0");
				if (Ind >= 0)
				{
					AddBeans.delete(Ind);
				}
			}
			// Components added during the import go into the active configuration only.
			Config.CnfNewBeanInCnfgrtns = Config.TNewBeanInCnfgrtns.inACTIVE;
			
			AddBeanSecondPass = false;
			// Runs at most two rounds. A non-empty QS_PE_OTHER_BEAN list after the first round
			// supplies the components for the second. A non-empty list after the second round is
			// logged and ends the loop.
			do
			{
				Ind = AddBeans.count();
				while (Ind > 0)
				{
					Ind--;
					AddBean.setLength(0);AddBean.append(AddBeans.get(Ind));
					// Example: "Init_SCI_56800;SCI0" gives PrphSep=15, Prph="SCI0" and AddBean
					// "Init_SCI_56800".
					PrphSep = 1+AddBean.indexOf(";");
					if (PrphSep > 0)
					{
						Prph = SYSTEM.Copy(AddBean.toString(),PrphSep+1,AddBean.length());
						SYSTEM.Delete(AddBean,PrphSep-1+1,AddBean.length());
					}
					else
					{
						Prph = "";
					}
					addComp(AddBean.toString(), Prph, Prph.length() != 0, true);
				}
				// Order matters. The CPU is run first, then every enabled component, then the CPU
				// again with QS_SecondPassCPU defined, so its last run can see the results of the
				// others.
				FPE_Sts.CompTesting = PEtypes.TCompTesting.ctCHG;
				importFromQuickStart_runCHG(Cpu, TmpPrgDefines);
				updateGlobalDefines(true);
				Ind = getBeanCount();
				while (Ind > 0)
				{
					Ind--;
					if (getBean(Ind).getCompEnabled())
					{
						importFromQuickStart_runCHG(getBean(Ind),TmpPrgDefines);
					}
				}
				TmpPrgDefines.addDefine("QS_SecondPassCPU", "");
				importFromQuickStart_runCHG(Cpu, TmpPrgDefines);
				FPE_Sts.CompTesting = WasCT;
				TListInfo li = MP.findList("QS_PE_OTHER_BEAN");
				if (li != null && li.getCount() != 0)
				{
					if (AddBeanSecondPass)
					{
						Utils_Console.logConsole_Internal("ERROR: Repeated component adding from QS_PE_OTHER_BEAN.");
						break;
					}
					// The list taken from the macro processor replaces AddBeans, so the finally
					// block destroys that list.
					AddBeans.Destroy();
					AddBeans = li.getListInStrings();
					// Removing the marker means the CPU's first run in the next round again sees
					// it absent.
					TmpPrgDefines.delSymbol("QS_SecondPassCPU");
					AddBeanSecondPass = true;
				}
				else
					break;
           
			}	while (true);

			// Only the no-constants setting is switched; other overwrite modes are left as they
			// are.
			if (FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdALWAYS_NO_CONSTS)
			{
				FPE_Sts.OverWriteBeanDrivers = Types.TOverWriteComponentDrivers.owdALWAYS_WITH_CONSTS;
			}
			prjChanged("Import QuickStart project");
		}
		finally
		{
			// Settings are restored and check() runs even when the import fails part way.
			FPE_Sts.CnfRenamePeripheries = WasRenamePrphs;
			Config.CnfNewBeanInCnfgrtns = WasCnfNewBeanInCnfg;
			FPE_Sts.CompTesting = WasCT;
			MP.DriverExtension.setLength(0);
			MP.DriverExtension.append(WasDrvExt);
			MP.resetPrgDefines();
			check();
			TmpPrgDefines.Destroy();
			AppConfig.Destroy();
			AddBeans.Destroy();
			QSConfig.Destroy();
			QSCpus.Destroy();
			QSBeans.Destroy();
		}
	}

	/**
	 * Returns the {@link #fCodeGenReferenceNumber} field.
	 */
	public int getCodeGenReference() {
		return fCodeGenReferenceNumber;
	}
	
	/**
	 * Sets the {@link #fCodeGenReferenceNumber} field.
	 */
	public void setCodeGenReference(int codeGenReference) {
		fCodeGenReferenceNumber = codeGenReference;
	}
	
	/**
	 * Returns the {@link #clientProject} field value.
	 */
	public ProjectPEclient getClientProject() {
		return clientProject;
	}
	
	/**
	 * Sets the {@link #clientProject} field.
	 */
	public void setClientProject(ProjectPEclient clientProject) {
		this.clientProject = clientProject;
	}
	
	/**
	 * Ensures, that the {@link #projectInitCompSequence} is assigned a vector suitable
	 * for storing the initialization sequence.
	 */
	private void ensureProjectInitCompSequenceInstanciated() {
		if (projectInitCompSequence == null) {
			projectInitCompSequence = new Vector<Integer>();
		}
	}
	
	/**
	 * <p>Moves the component number to the given index in the initialization sequence.</p>
	 * <p>If a negative index is passed, the component is removed from the initialization sequence.
	 * A component not yet present is appended to the end.</p>
	 * @param compNumb component number.
	 * @param index index to reposition the component in the sequence.
	 * @return always {@code true}.
	 */
	public boolean changeInitializationSequenceOrder(int compNumb, int index)
	{
		int idx;
		
		ensureProjectInitCompSequenceInstanciated();
		// Locks the list itself, as getComponentsInitSequence does, so a copy never sees a
		// half-done move.
		synchronized (projectInitCompSequence) {
			// When the component was present, the index counts positions before its removal. It is
			// reduced by one and clamped to the size. Example: [5,7,9] moving 5 to index 2 gives
			// [7,5,9]. A component not yet present is appended and the index is ignored.
			idx = projectInitCompSequence.indexOf(new Integer(compNumb));
			// Remove already present entry
			if (idx != -1)
				projectInitCompSequence.remove(idx);
			// Insert corresponding number at correct position
			if (index >= 0) {
				if (idx < 0) {
					// Was not present, append it
					projectInitCompSequence.add(new Integer(compNumb));
				} else {
					// Was present, select the position... 
					if (index > 0)
						index--;
					if (index > projectInitCompSequence.size())
						index = projectInitCompSequence.size();
					projectInitCompSequence.add(index, new Integer(compNumb));
				}
			}
		}
		return true;
	}
	
	/**
	 * <p>This method returns a copy of the components initialization sequence.</p>
	 * @return list of component numbers in the initialization order, or {@code null} if there
	 * is no sequence instance.
	 */
	public List<Integer> getComponentsInitSequence()
	{
		if (projectInitCompSequence == null)
			return null;

		// Callers get an independent list and cannot reorder the project sequence through it.
		List<Integer> initSequence = new Vector<Integer>();
		synchronized (projectInitCompSequence) {
			initSequence.addAll(projectInitCompSequence);
		}	
		return initSequence;
	}

	/**
	 * <p>This method returns the {@link IProject} instance connected to the PE
	 * project. If a client project has been associated with the project instance, the project
	 * of its project file is returned.</p>
	 * @return either the project from associated client project or the {@link IProject},
	 * which is associated with the project.
	 */
	@Override
	public IProject getEclipseProject()
	{
		if (clientProject != null) {
			return clientProject.getProjectFile().getProject();
		} else {
			return super.getEclipseProject();
		}
	}

	/**
	 * <p>This method returns the message suffix <em>" in all clock configurations"</em> if
	 * the target CPU uses indexed speed modes, otherwise <em>" in all speed modes"</em>.</p>
	 * @return suffix for messages.
	 */
	public String getInAllSpeedModesMessageSuffix()
	{
		if (FPE_Sts.TgtCpu != null && FPE_Sts.TgtCpu.hasIndexedSpeedModes())
			return " in all clock configurations";
		else
			return " in all speed modes";
	}
	
	/**
	 * <p>Changes peripheral name in all properties of all enabled components and of the target CPU.</p>
	 * @param oldName old peripheral name - the name renamed to the new one.
	 * @param newName new peripheral name - the name to use instead of old one.
	 */
	public void changePeripheralNameInAllComponents(String oldName, String newName)
	{
		TCompnt compnt = null;

		while ((compnt = getNextEnabledCompnt(compnt)) != null)
		{
			compnt.changePeripheralNameInAllProperties(oldName, newName);
		}
		
		if (FPE_Sts.TgtCpu != null) {
			FPE_Sts.TgtCpu.changePeripheralNameInAllProperties(oldName, newName);
		}
	}
	
	/**
	 * @return returns the set of peripheral names covered by init components.
	 */
	public Set<String> getPeripheralsCoveredByInitComponents()
	{
		return peripheralsCoveredByInitComponents;
	}
	
	/**
	 * This method updates set of peripherals which are used in properties initialization by init components for a component.
	 */
	private void updatePeripheralsCoveredByComponent(Set<String> supportedPeripherals,
			TCompnt compnt, Map<String, String> prphToCompMap) {
		
		// For the CPU, every peripheral mapped to the CPU's own type is added under its active
		// name.
		if (compnt instanceof TCpu) {
			for (Map.Entry<String, String> entry : prphToCompMap.entrySet()) {
				if (entry.getValue().equals(compnt.getCompType())) {
					supportedPeripherals.add(getTargetProcessor().getActiveFromDefault(entry.getKey()));
				}
			}
		} else {
			String allocPeripheral = compnt.getInitCompPeripheral();
			if (allocPeripheral.length() > 0) {
				// The mapping is keyed by default peripheral names. The component's allocated name
				// is added only when the mapped type equals the component's type.
				String defaultPrphName = getTargetProcessor().getDefaultName(allocPeripheral);
				if (defaultPrphName.length() > 0) {
					String compType = prphToCompMap.get(defaultPrphName);
					if (compType != null && compType.equals(compnt.getCompType())) {
						supportedPeripherals.add(allocPeripheral);
					}
				}
			}
		}
	}

	/**
	 * Recomputes the set of peripherals covered by the target processor and enabled init components.
	 * @return collection of peripherals supported by init components.
	 */
	public Set<String> updatePeripheralsCoveredByInitComponents() 
	{
		TCpu targetCpu = getTargetProcessor();
		
		if (targetCpu == null || targetCpu.isPropertyModelSupported() == false) {
			peripheralsCoveredByInitComponents.clear();
			return peripheralsCoveredByInitComponents;
		}
		
		Map<String, String> prphToCompMap = targetCpu.getPropertyModel().getPeripheralToComponentMapping();
		if (prphToCompMap == null || prphToCompMap.isEmpty()) {
			peripheralsCoveredByInitComponents.clear();
			return peripheralsCoveredByInitComponents;
		}
		
		Set<String> supportedPeripherals = new HashSet<String>();
		
		updatePeripheralsCoveredByComponent(supportedPeripherals, targetCpu, prphToCompMap);
		
		TCompnt compnt = null;
		while ((compnt = FPE_Sts.Project.getNextEnabledCompnt(compnt)) != null)
		{
			if (compnt.getPeripheralInitBean()) {
				updatePeripheralsCoveredByComponent(supportedPeripherals, compnt, prphToCompMap);
			}
		}

		// The field is replaced, not cleared, so a set obtained earlier from the getter keeps its
		// old content. The early returns instead clear the shared instance.
		peripheralsCoveredByInitComponents = supportedPeripherals;
		return peripheralsCoveredByInitComponents;
	}


	/**
	 * Only marks the project; the check itself happens elsewhere.
	 */
	public void invalidate()
	{
		fProjectCheckNeeded = true;
	}
	
	/**
	 * <p>This method returns flag stating that automatic re-connections are disabled.</p>
	 * @return {@code true}, if automatic re-connections are disabled. {@code false} is returned otherwise.
	 */
	public boolean isAutomaticPeripheralReconnectionDisabled_ExcludingReadOnlyProperties() {
		if (automaticPeripheralReconnectionsDisabledLevel > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * <p>This method returns flag stating that automatic re-connections including read-only properties are disabled.</p>
	 * @return {@code true}, if automatic re-connections are disabled for read-only properties too. {@code false} is returned otherwise.
	 */
	public boolean isAutomaticPeripheralReconnectionDisabled_IncludingReadOnlyProperties() {
		// True while any level still on the bit stack excluded read-only properties, not only the
		// newest one.
		if (automaticPeripheralReconnectionsForReadOnlyDisabled > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * <p>This method disables automatic connections. If already disabled, the operation is repeated in the stack.</p>
	 * @param readOnlyPropertiesMayChanged if {@code false} is passed, read-only properties
	 * are excluded from reconnection processing too.
	 */
	public void disableAutomaticPeripheralReconnections(boolean readOnlyPropertiesMayChanged) {
		// Increment disable level, push one bit that is set when read-only properties are excluded
		automaticPeripheralReconnectionsDisabledLevel++;
		// Treats the long as a stack of bits, one per nesting level, with the newest level in the
		// lowest bit. A level pushes 1 when read-only properties are excluded, otherwise 0.
		// Example: disable(false) then disable(true) leaves binary 10. Only 64 levels fit; deeper
		// nesting shifts the oldest bits out.
		automaticPeripheralReconnectionsForReadOnlyDisabled <<= 1;
		if (!readOnlyPropertiesMayChanged)
			automaticPeripheralReconnectionsForReadOnlyDisabled += 1;
	}
	
	/**
	 * <p>This method enables automatic reconnections. It pairs with {@link #disableAutomaticPeripheralReconnections(boolean)}.</p>
	 */
	public void enableAutomaticPeripheralReconnections() {
		assert automaticPeripheralReconnectionsDisabledLevel > 0;
		// With assertions off, an enable without a matching disable is ignored and the level never
		// goes negative.
		if (automaticPeripheralReconnectionsDisabledLevel > 0)
		{
			automaticPeripheralReconnectionsDisabledLevel--;
			// Pops the bit pushed by the matching disable call. Example: binary 10 becomes 1, so
			// read-only properties stay excluded until the outer level is also popped.
			automaticPeripheralReconnectionsForReadOnlyDisabled >>= 1;
		}
	}
}
