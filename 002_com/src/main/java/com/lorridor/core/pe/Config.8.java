package com.lorridor.core.pe;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.utils.runtime.JobsHelper;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class Config
{

	protected static Map<String, ISavedCompDescr>	componentDescriptions		= null;
	private static Map<String, String>				componentCaseSensitiveNames	= null;
	protected static TStringList					CpuBeanList;
	protected static Map<String, TSavedCpuDescr>	processorDescriptions		= null;
	private static Map<String, String>				processorCaseSensitiveName	= null;
	private static TStringList						CpuDBonlyList;

	
	public enum ComponentUpdateMode {
		LIST_ONLY,
		INITIALIZATION,
		FULL
		}
	
	/**
	 * With mergedPrphInit, all names are returned, including the per-variant ones. Otherwise
	 * merged entries (those with a variant list) are left out. Entries not loaded yet (null) are
	 * always included.
	 */
	private static Collection<String> getComponents(boolean mergedPrphInit)
	{
		if (componentDescriptions == null) return null;
		List<String> list = new ArrayList<String>();
		if (mergedPrphInit)
		{
			list.addAll(componentDescriptions.keySet());
			return list;
		}
		ISavedCompDescr descr;
		for (Map.Entry<String, ISavedCompDescr> entry : componentDescriptions.entrySet())
		{
			descr = entry.getValue();
			if (descr == null)
			{
				list.add(entry.getKey());
				continue;
			}
			if (descr.getPrphInitCompVariants() == null) list.add(entry.getKey());
		}
		return list;
	}

	private static String getComponentCaseSensName(String componentName)
	{
		String caseSensName;
		if (componentDescriptions == null) return null;
		if (!componentDescriptions.containsKey(componentName))
		{
			// Lowercasing uses Locale.ENGLISH so keys do not depend on the default locale.
			caseSensName = componentCaseSensitiveNames.get(componentName.toLowerCase(Locale.ENGLISH));
			if (caseSensName != null)
			{
				Utils_Console.logConsoleError_Internal(new StringBuilder("Case-insensitive access to name of component: ").append(componentName).toString()); //$NON-NLS-1$
				return caseSensName;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return componentName;
		}
	}

	/**
	 * Returns false when PhDescr is an ordinary component with no variant list (a name clash), or,
	 * in CDE debug mode, when shared parameters differ. A variant already listed is accepted with
	 * no change. Category 0 is read on both descriptors, so neither list may be empty in debug
	 * mode.
	 */
	static boolean checkPrphInitCompDescr(ISavedCompDescr PhDescr, ISavedCompDescr Descr, /*const*/String PhBeanName, /*const*/String Variant)
	{
		// The separator is a bare carriage return. makePrphInitCompVariants tests for the same
		// "\r" header, so both must change together.
		final String linefeed = "\r"; //$NON-NLS-1$
		final String comma = ", "; //$NON-NLS-1$
		String IntErrMsg = ""; //$NON-NLS-1$
		if (PhDescr.getPrphInitCompVariants() == null)
		{
			if (PEDebug.isCDEdebug()) Utils_Console.logConsole_CDE(new StringBuilder("Component ").append(PhBeanName).append(" must be renamed to family variant ").append(PhBeanName).append(" _<CPUfamily>").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return false;
		}
		if (PhDescr.getPrphInitCompVariants().indexOf(Variant) < 0)
		{
			if (PEDebug.isCDEdebug())
			{
				IntErrMsg = ""; //$NON-NLS-1$
				if (!PhDescr.getIcon().equals(Descr.getIcon())) IntErrMsg = "IconName" + comma; //$NON-NLS-1$
				if (!PhDescr.getShortcut().equals(Descr.getShortcut())) IntErrMsg += "Shortcut" + comma; //$NON-NLS-1$
				if (!PhDescr.getCategories().get(0).contentEquals(Descr.getCategories().get(0))) IntErrMsg += "Default category" + comma; //$NON-NLS-1$
				if (!new String(PhDescr.getDefaultLicence()).contentEquals(Descr.getDefaultLicence())) IntErrMsg += "DefaultLicence" + comma; //$NON-NLS-1$
				if (PhDescr.isForSharingOnly() != Descr.isForSharingOnly()) IntErrMsg += "OnlyForInheritanceSharing" + comma; //$NON-NLS-1$
				if (IntErrMsg.length() != 0)
				{
					// Drops the trailing ", ": "IconName, Shortcut, " becomes "IconName,
					// Shortcut".
					Utils_Console.logConsole_CDE(new StringBuilder("Parameters of family variant components ").append(PhBeanName).append("_* are different. The following parameters must be same for all variants: ").append(SYSTEM.Copy(IntErrMsg, 1, IntErrMsg.length() - comma.length())).toString()); //$NON-NLS-1$ //$NON-NLS-2$
					return false;
				}
			}
			// Both conditions must hold (the second if is nested). The header is added once, only
			// to a plain single-variant description. Example: "Peripheral Initialization Component
			// V1 - a" becomes "...variants:\r -V1 - a", and then line 124 appends "\r -V2 - b".
			if (!("Peripheral Initialization Component in the following variants:" + linefeed).contentEquals(SYSTEM.Copy(PhDescr.getDescription(), 1, ("Peripheral Initialization Component in the following variants:" + linefeed).length()))) //$NON-NLS-1$
				if (("Peripheral Initialization Component ").contentEquals(SYSTEM.Copy(PhDescr.getDescription(), 1, ("Peripheral Initialization Component ").length()))) //$NON-NLS-1$
			{
				PhDescr.setDescription(("Peripheral Initialization Component in the following variants:" + linefeed) + " -" + SYSTEM.Copy(PhDescr.getDescription(), ("Peripheral Initialization Component ").length() + 1, PhDescr.getDescription().length())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			PhDescr.setDescription(PhDescr.getDescription() + linefeed + " -" + CompVariants.getPrphInitCompVariantDescription(Variant) + " - " + Descr.getDescription()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			PhDescr.addPrphInitCompVariantsItem(Variant);
		}
		return true;
	}

	
	/**
	 * Merges all Peripheral Initialization Components in different CPU variants
	 * of one Peripheral Initialization Component. The new Peripheral Component
	 * gets the name of the original Peripheral Initialization Components
	 * without the variant part.
	 * 
	 * @param PE_Sts
	 */
	public static void makePrphInitCompVariants(final TPE_Sts PE_Sts)
	{
		String caseSensName;
		ISavedCompDescr Descr = null;
		ISavedCompDescr PhDescr = null;

		String PhBeanName = ""; //$NON-NLS-1$
		String addDevBeanName = null;
		String Variant = ""; //$NON-NLS-1$

		Map<String, ISavedCompDescr> AddDevBeanList = new HashMap<String, ISavedCompDescr>();
		Map<String, String> AddDevBeanCaseSensitiveNames = new HashMap<String, String>();

		for (String s : componentDescriptions.keySet())
		{
			Variant = CompVariants.getVariantFromComponentTypeName(s);
			if (!Variant.isEmpty()) if (CompVariants.isItSupportedPrphInitCompVariant(Variant))
			{
				Descr = getComponentDescription(s);
				if (Descr == null) continue;

				if (Descr.isPeripheralInitBean())
				{
					PhBeanName = CompVariants.removeVariantFromComponentTypeName(s);
					// The single-instance reference is moved to the merged name.
					if (Descr.getOneBeanInstance().equals(s)) Descr.setOneBeanInstance(PhBeanName);
					// This looks only in componentDescriptions, not in merged entries built in
					// this call. That is why AddDevBeanList is checked next, first by exact name
					// and then through its lowercase index.
					caseSensName = getComponentCaseSensName(PhBeanName);
					if (caseSensName == null)
					{ //found component that can be added to AddDevBeanList or added to other component
						if (AddDevBeanList.containsKey(PhBeanName)) addDevBeanName = PhBeanName;
						else
							addDevBeanName = AddDevBeanCaseSensitiveNames.get(PhBeanName.toLowerCase(Locale.ENGLISH));
						if (addDevBeanName == null)
						{ //this variant must be added to AddDevBeanList
							PhDescr = new TSavedCompDescr();
							PhDescr.setDeviceName(PhBeanName);
							PhDescr.setAuthor("Processor Expert"); //$NON-NLS-1$
							// The first variant gets the single-variant description form. Later
							// variants rewrite it in checkPrphInitCompDescr.
							PhDescr.setDescription("Peripheral Initialization Component " + CompVariants.getPrphInitCompVariantDescription(Variant) + " - " + Descr.getDescription()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							PhDescr.setIcon(Descr.getIcon());
							PhDescr.setShortcut(Descr.getShortcut());
							PhDescr.getCategories().assign(Descr.getCategories());
							PhDescr.setFullBean(false);
							PhDescr.setForSharingOnly(Descr.isForSharingOnly());
							PhDescr.setPeripheralInitBean(true);
							PhDescr.setDefaultLicence(Descr.getDefaultLicence());
							// A non-null variant list marks this as a merged component for
							// getComponents and checkPrphInitCompDescr.
							PhDescr.setPrphInitCompVariants(new TStringList());
							PhDescr.addPrphInitCompVariantsItem(Variant);
							AddDevBeanList.put(PhBeanName, PhDescr);
							AddDevBeanCaseSensitiveNames.put(PhBeanName.toLowerCase(Locale.ENGLISH), PhBeanName);
						}
						else
						{
							PhDescr = AddDevBeanList.get(addDevBeanName);
							// On rejection the variant keeps its own entry and is not marked as a
							// variant of another component.
							if (!checkPrphInitCompDescr(PhDescr, Descr, PhBeanName, Variant)) continue;
						}
					}
					else
					{
						PhDescr = componentDescriptions.get(caseSensName);
						if (PhDescr != null)
							if (!checkPrphInitCompDescr(PhDescr, Descr, PhBeanName, Variant)) continue;
					}
					Descr.setVariantOfAnotherComponent(true);
				}
			}
		}

		// New merged descriptions are added only after the loop. Inserting them into
		// componentDescriptions while iterating its key set would break the iteration.
		componentDescriptions.putAll(AddDevBeanList);
		componentCaseSensitiveNames.putAll(AddDevBeanCaseSensitiveNames);
		for (ISavedCompDescr newDescription : AddDevBeanList.values())
		{
			if (newDescription.getPrphInitCompVariants() == null) continue;
			if (newDescription.getPrphInitCompVariants().count() == 1)
			{
				String currentDescriptionStr = newDescription.getDescription();
				if (currentDescriptionStr.startsWith("Peripheral Initialization Component in the following variants:" + "\r"))
				{
					// Converts a single-variant merged description back to the plain form. Copy is
					// 1-based, so starting at header length + 3 skips the " -" after the header:
					// "...variants:\r -V1 - text" becomes "Peripheral Initialization Component V1
					// - text".
					newDescription.setDescription("Peripheral Initialization Component " + SYSTEM.Copy(currentDescriptionStr, ("Peripheral Initialization Component in the following variants:" + "\r").length() + 3, currentDescriptionStr.length()));
				}
			}
		}
	}

	private static TStringList getListOfCpus(TPE_Sts PE_Sts) // returns TStringList - List of all CPU Component names in system
	{
		TStringList Result = null;
		int Ind = 0;
		StringBuffer CpuName = new StringBuffer();

		Result = Idea2Text.findAllSysFiles(PE_Sts, "CPUs\\*\\*.bean", 0); //$NON-NLS-1$
		if (Result == null) return Result;

		try
		{
			/*
			 * Unsupported processor components are removed from the list; a
			 * component file lying in a directory of the same name is replaced
			 * by its name.
			 */
			Ind = Result.count();
			int index;
			// Walks backwards so that delete(Ind) shifts only entries already visited.
			while (Ind > 0)
			{
				--Ind;
				String cpuFilePath = Result.get(Ind);
				String cpuFileName = Utils_Files.extractFileNameOnly(cpuFilePath);
				CpuName.setLength(0);
				CpuName.append(cpuFileName);
				CompClsReg.TCompEnum CompId = CompClsReg.findCpuByName_AndRetCaseSensName(CpuName);
				if (CompId == CompClsReg.TCompEnum.devOTHER || CompClsReg.CompPresent[CompId.ordinal()] == CompClsReg.TCompPresent.cpNO)
				{
					Result.delete(Ind);
					// GENERALCPU is dropped without a message.
					if (!("GENERALCPU".equalsIgnoreCase(cpuFileName))) Utils_Console.logConsoleError_Internal(new StringBuilder("The processor component \"").append(cpuFileName).append("\" is not supported by current version of Processor Expert. (You can remove it from \"").append("CPUs\\").append("\" subdirectory).").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				}
				else
				{ // CPU file in a directory of the same name
					index = cpuFilePath.lastIndexOf("\\");
					// Takes the text between the last two backslashes as the parent directory.
					// When the file sits in a directory of the same name, the entry is replaced by
					// the bare name. Otherwise the full path stays in the list.
					String parentDir = cpuFilePath.substring(cpuFilePath.lastIndexOf("\\", index-1) + 1, index);
					if(parentDir.equalsIgnoreCase(cpuFileName)){
						Result.put(Ind, cpuFileName);
					}
				}
			}
		}
		catch (Exception _e)
		{
			PEDebug.printStackTraceForDebug(_e);
			Result.Destroy();
			throw new com.lorridor.runtime.sysutils.ExceptionDelphi(new StringBuilder("getListOfCpus failed: ").append(_e.getMessage()).toString()); //$NON-NLS-1$   
		}
		return Result;
	}

	/**
	 * Find all supported processors. Also compile list of Processor Database
	 * entries that don't have a corresponding file on the disk.
	 * 
	 * @param PE_Sts
	 * @param componentUpdateMode
	 * @param monitor
	 *            progress monitor for the operation
	 */
	public static void makeListOfSupportedProcessors(final TPE_Sts PE_Sts, final ComponentUpdateMode componentUpdateMode, final IProgressMonitor monitor)
	{
		int VInd = 0;
		int CInd = 0;
		TStringList CV = null;
		TStringList CpuComps = null;

		TSavedCpuDescr CD = null;
		TCpu Cpu = null;

		StringBuilder Cat = new StringBuilder();
		StringBuffer _ErrStr = new StringBuffer();

		if (processorDescriptions == null)
		{
			processorDescriptions = new HashMap<String, TSavedCpuDescr>();
			processorCaseSensitiveName = new HashMap<String, String>();
		}
		if (CpuBeanList == null)
		{
			CpuBeanList = new TStringList();
			CpuBeanList.setSorted(true);
			// The duplicate check is raised to an error only in FSL debug mode. Otherwise
			// duplicates follow the list's default policy.
			if (PEDebug.isFSLdebug()) CpuBeanList.duplicates = Classes.TDuplicates.dupError;
		}

		monitor.setTaskName("Updating processor components");
		TStringList NewCpuBeanList = getListOfCpus(PE_Sts);
		// Work units add up as 10 here, 1 per found CPU, 5 for the data-driven step and 5 at the
		// end. For example, 30 files give 50 units.
		monitor.beginTask("Updating processor components", 20 + NewCpuBeanList.count());
		monitor.worked(10);
		try
		{
			for (String selCpuCompName : NewCpuBeanList)
			{
				// CpuBeanList lives across calls, so only names not seen before are added.
				// Existing descriptions are kept. A null value is a placeholder that
				// getProcessorComponentDescription loads on demand, or this method loads at once
				// in FULL mode.
				if (CpuBeanList.indexOf(selCpuCompName) < 0)
				{
					CpuBeanList.addObject(selCpuCompName, null);

					if (!processorDescriptions.containsKey(selCpuCompName))
					{
						processorDescriptions.put(selCpuCompName, null);

					}
					processorCaseSensitiveName.put(selCpuCompName.toLowerCase(Locale.ENGLISH), selCpuCompName);
					if (componentUpdateMode == ComponentUpdateMode.FULL) getProcessorComponentDescription(selCpuCompName);
				}
				monitor.worked(1);
			}

			// EnumSet.range includes both ends, so the data-driven generic entry is the last one
			// visited. It is the only one that expands into several names.
			for (CompClsReg.TCompEnum CompId : EnumSet.range(CompClsReg.cpuFRST, CompClsReg.TCompEnum.cpuDATA_DRIVEN_GENERIC))
			{
				if (CompClsReg.CompPresent[CompId.ordinal()] != CompClsReg.TCompPresent.cpNO)
				{
					if (CompId.isGeqThan(CompClsReg.TCompEnum.cpuDATA_DRIVEN_GENERIC))
					{
						monitor.worked(5);
						CpuComps = CompClsReg.getDataDrivenCpuComponents();
						if (CpuComps == null) continue;
					}
					else
					{
						CpuComps = new TStringList();
						CpuComps.add(CompClsReg.getCompName(CompId));
					}
					try
					{
						for (CInd = 0; CInd <= CpuComps.count() - 1; CInd++)
						{
							String selCpuCompNameStr = CpuComps.get(CInd);
							if (CpuBeanList.indexOf(selCpuCompNameStr) < 0)
							{
								if (CpuDBonlyList == null)
								{
									CpuDBonlyList = new TStringList();
									CpuDBonlyList.setSorted(true);
									CpuDBonlyList.duplicates = Classes.TDuplicates.dupError;
								}
								// Repeated calls must not re-add a name, because CpuDBonlyList
								// rejects duplicates with an error.
								if (CpuDBonlyList.indexOf(selCpuCompNameStr) < 0)
								{
									if (PEDebug.isFSLdebug()) Utils_Console.logConsole_Internal(new StringBuilder("Component file not found for the following processor database: ").append(selCpuCompNameStr).toString()); //$NON-NLS-1$
									// Stored bean info is preferred. A CPU is created in
									// basic-info mode only when none is found, and it is always
									// destroyed in the finally block.
									CD = loadCpuBeanInfo(selCpuCompNameStr, PE_Sts);
									if (CD != null) CpuDBonlyList.addObject(selCpuCompNameStr, CD);
									else
									{
										Cpu = CompClsReg.createCPU(selCpuCompNameStr, true, CompClsReg.TCreateCpuMode.ccmBASIC_INFO_ONLY, PE_Sts);
										if (Cpu != null) try
										{
											CD = new TSavedCpuDescr();
											CD.setDeviceName(selCpuCompNameStr);
											CD.setBaseDevice("");
											CD.setAuthor("Processor Expert"); //$NON-NLS-1$
											CD.setDescription(CompClsReg.getDefaultCompHint(CompId));
											CD.setIcon(Cpu.IconName);
											Cat.setLength(0);
											Cat.append("CPU-"); //$NON-NLS-1$
											Cat.append(Cpu.Producer);
											Cat.append('-');
											Cat.append(Cpu.Family);
											if (!(Cpu.getSubFamily4Display().length() == 0))
											{
												Cat.append('-');
												Cat.append(Cpu.getSubFamily4Display());
											}
											CD.addCategoriesItem(Cat.toString());
											CD.setFullBean(true);
											CD.setProducer(Cpu.Producer.toString());
											CD.setFamily(Cpu.Family.toString());
											CD.SubFamily4Display.setLength(0);
											CD.SubFamily4Display.append(Cpu.getSubFamily4Display());
											CD.SubFamilyInternalName.setLength(0);
											CD.SubFamilyInternalName.append(Cpu.getSubFamilyInternalName());
											if (Cpu.isCloned())
											{
												CD.ClonedSrcComponent.setLength(0);
												CD.ClonedSrcComponent.append(Cpu.getCompTypeInternalName());
											}
											else
											{
												CD.ClonedSrcComponent.setLength(0);
											}
											CD.CpuVariants = new TStringList();
											CV = Cpu.getCpuVariants();
											if (CV != null) CD.CpuVariants.assign(CV);
											if (Cpu.masterToolProcessorName.length() != 0)
											{
												// The model is initialised before switching
												// variants. A failure on one variant, including the
												// assert, is only printed, so MasterToolMcuNames can
												// be shorter than CpuVariants and may not line up
												// with it by index.
												Cpu.do_initCPUmodel(false, _ErrStr);
												if (CD.MasterToolMcuNames == null) CD.MasterToolMcuNames = new TStringList();
												if (CV != null) for (VInd = 0; VInd < CV.count(); VInd++)
												{
													try
													{
														Cpu.setVariant(new StringBuffer().append(CV.get(VInd)));
														DelphiSystem.Assert(Cpu.masterToolProcessorName.length() != 0, new StringBuilder("CW_MCU_NAME is not defined for CPU variant: ").append(CV.get(VInd)).toString()); //$NON-NLS-1$
														CD.MasterToolMcuNames.add(Cpu.masterToolProcessorName);
													}
													catch (Exception _e)
													{
														PEDebug.printStackTraceForDebug(_e);
													}
												}
											}
											CD.CPUDB_FileName.setLength(0);
											// The name is stored with a leading underscore: "X"
											// becomes "_X".
											CD.CPUDB_FileName.append('_');
											CD.CPUDB_FileName.append(selCpuCompNameStr);
											CpuDBonlyList.addObject(selCpuCompNameStr, CD);
										}
										finally
										{
											Cpu.Destroy();
										}
									}
								}
							}
						}
					}
					finally
					{
						// This method owns CpuComps in both branches and destroys it even if
						// loading fails.
						CpuComps.Destroy();
					}
				}
			}
			monitor.worked(5);
		}
		finally
		{
			NewCpuBeanList.Destroy();
			monitor.done();
		}

		// The background refresh runs only in FSL debug mode during initialization. It starts
		// after a 30 s delay at low priority.
		if (PEDebug.isFSLdebug() && componentUpdateMode == ComponentUpdateMode.INITIALIZATION)
		{
			final Job updateProcessorDescriptionsJob = new Job("Update Processor Expert processor cache") {

				@Override
				protected IStatus run(IProgressMonitor subMonitor)
				{
					getThread().setPriority(Thread.MIN_PRIORITY);
					Collection<String> processors = CpuBeanList.getItems();
					subMonitor.beginTask("Update Processor Expert supported processors", processors.size());
					for (String processor : processors)
					{
						while (true)
						{
							// Clearing processorDescriptions cancels the job between processors.
							if (subMonitor.isCanceled() || processorDescriptions == null) return Status.CANCEL_STATUS;
							Collection<Job> activeJobs = JobsHelper.getActiveJobs();
							// A count of at most one means no other job is active. Otherwise it
							// polls every 2 s, and an interrupt only ends that wait early.
							if (activeJobs.size() <= 1)
							{
								subMonitor.setTaskName(new StringBuilder("Update Processor Expert supported processors - ").append(processor).toString()); //$NON-NLS-1$

								if (processorDescriptions.get(processor) == null) Config.createCompDescr(null, new StringBuffer(processor), true);
								subMonitor.worked(1);
								break;
							}
							else
							{
								try
								{
									Thread.sleep(2000);
								}
								catch (InterruptedException e)
								{}
							}
						}
					}
					subMonitor.done();
					return Status.OK_STATUS;
				}
			};

			updateProcessorDescriptionsJob.setUser(false);
			updateProcessorDescriptionsJob.setSystem(true);
			updateProcessorDescriptionsJob.setPriority(Job.DECORATE);
			updateProcessorDescriptionsJob.schedule(30000);
		}
	}

	public static boolean existProcessorComponent(String processorComponent)
	{
		if (processorDescriptions == null) return false;
		// Also matches regardless of case, through the lowercase (Locale.ENGLISH) index.
		if (!processorDescriptions.containsKey(processorComponent) && !processorCaseSensitiveName.containsKey(processorComponent.toLowerCase(Locale.ENGLISH))) { return false; }
		return true;
	}

	/**
	 * Returns processor component (with sub-variations) for input name.
	 * 
	 * @param processorComponent
	 *            name
	 * @return TSavedCpuDescr from processor component
	 */
	public static TSavedCpuDescr getProcessorComponentDescription(String processorComponent)
	{
		String caseSensName;
		if (processorDescriptions == null) { return null; }
		if (!processorDescriptions.containsKey(processorComponent))
		{
			caseSensName = processorCaseSensitiveName.get(processorComponent.toLowerCase(Locale.ENGLISH));
			if (caseSensName != null)
			{
				// A case-insensitive match still succeeds but is logged as an internal error.
				Utils_Console.logConsoleError_Internal(new StringBuilder("Case-insensitive access to name of processor component: ").append(processorComponent).toString());
				processorComponent = caseSensName;
			}
			else
			{
				return null;
			}
		}
		TSavedCpuDescr descr = processorDescriptions.get(processorComponent);
		if (descr == null)
		{
			StringBuffer processorComponentSB = new StringBuffer(processorComponent);
			try
			{
				// The cache key is read back from the buffer after the call, so the entry is
				// stored under the name left in processorComponentSB.
				descr = (TSavedCpuDescr) createCompDescr(null, processorComponentSB, true);
				
				processorDescriptions.put(processorComponentSB.toString(), descr);
				processorCaseSensitiveName.put(processorComponentSB.toString().toLowerCase(Locale.ENGLISH), processorComponentSB.toString());
			}
			catch (Exception e)
			{
				PEDebug.printStackTraceForDebug(e);
				Utils_Console.logConsoleError(new StringBuilder("Processor component cannot be loaded: `").append(processorComponent).append("` due to exception ").append(e.getLocalizedMessage()).toString());
			}
		}

		return descr;
	}

	/**
	 * Retrieves a list of available processors from component cache.
	 * 
	 * @return collection of available processor component names
	 */

	public static List<String> getProcessorComponents()
	{
		// Returns a copy of the keys, including processors whose description is not loaded yet.
		if (processorDescriptions == null) { return null; }

		List<String> list = new ArrayList<String>();
		list.addAll(processorDescriptions.keySet());
		return list;
	}
	
}
