/*
 * Rebuilds project items from a sectioned storage stream and afterwards restores real names on
 * inherited beans. The loader is called once per section name and chooses a branch by that name:
 * options, user folders, configurations, programs, documentation, skipped blocks, hardware
 * autotest flags, debug-only test data, or components named "Type:Name", "CPU" or "Bean". Each
 * loaded item is added to the project, and load problems are counted in LoadingExceptions.val
 * instead of being thrown. LoadPrjOpt bits control the load: 0x20 is paste mode, 1 and 2 filter
 * beans by CPU kind, 8 and 0x80 change option and script handling. The renaming method walks the
 * bean tree recursively with global script checking switched off.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.Progs;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TDocumentation;
import com.lorridor.core.components.TPrjUserFolder;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCompDescr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {

	/**
	 * Set only by the HWautotestScripts section: false when the disabled flag is stored, otherwise
	 * true only if a non-empty Script entry is present.
	 */
	boolean FAHWTautotestEnabled;
	public TPE_Sts FPE_Sts;
	/**
	 * Holds the enabled configuration loaded last; in paste mode an existing one is kept, because
	 * pasted configurations are disabled first.
	 */
	public TConfiguration ActiveConfiguration;

	public void replaceTemporaryInhrNames(TCompnt Bean) {
		TCompnt BeanCh = null;
		int Ind = 0;
		// The old flag is saved so the finally block restores it on every return path and on
		// exceptions, including inside nested recursive calls.
		boolean WasGlbScrDis = FPE_Sts.GlobalScriptCheckingDisabled;
		try {
			FPE_Sts.GlobalScriptCheckingDisabled = true;
			// A null Bean means start at every project bean, last index first; each call then
			// descends into that bean's inheritance children.
			if (Bean == null) {
				Ind = getFBeanList().count();
				while (Ind > 0) {
					Ind--;
					replaceTemporaryInhrNames((TCompnt) getFBeanList().get(Ind));
				}
				return;
			}
			// Only a predecessor bean still carrying the placeholder name "$_Inhr" is renamed, to
			// the base name stored on the item it inherits from.
			if (new String(Bean.getCompName()).contentEquals("$_" + "Inhr")
					&& (Bean.NodeInfo.Predecessor == true)) {
				Bean.initName(((TInhrItem) Bean.NodeInfo.InheritsFrom).FInhrBeanBaseName
						.toString());
			}
			// Children are visited in reverse order, and items without a bean are skipped.
			Ind = Bean.InhrItmsList.count();
			while (Ind > 0) {
				Ind--;
				BeanCh = ((TInhrItem) Bean.InhrItmsList.get(Ind)).getBean();
				if (BeanCh != null) {
					replaceTemporaryInhrNames(BeanCh);
				}
			}
			return;
		} finally {
			FPE_Sts.GlobalScriptCheckingDisabled = WasGlbScrDis;
		}

	}

	/**
	 * Returns true when the Options section loads successfully, or when an item is added in paste
	 * mode (0x20); any exception is caught below and counted.
	 */
	public boolean loadProjectSection(String Section, TAbstractStorage Strg,
			SYSTEM_PLONGINT LoadingExceptions, int LoadPrjOpt) {
		boolean Result = false;
		StringBuffer Comp_Name = new StringBuffer();
		StringBuffer Comp_Type = new StringBuffer();
		StringBuffer ForceTemplateName = new StringBuffer();
		int PP = 0;
		int BInd = 0;
		TCompnt Bean = null;
		TDocumentation Doc = null;
		TConfiguration Cfg = null;
		TProgram Prog = null;
		TPrjUserFolder Fldr = null;
		TSavedCompDescr Descr = null;
		int WasPrjCompNumb = 0;
		boolean ExistingPrjObj = false;
		StringBuffer CompTypeName = new StringBuffer();
		int Ind = 0;

		boolean ComponentRenamed = false;
		Result = false;
		try {
			if ("ApplicationPanel".contentEquals(Section)) {
				return Result;
			}
			if ("Options".contentEquals(Section)) {
				// The counter is remembered so a paste cannot lower it: if it was 40 and the
				// pasted options hold 12, it goes back to 40.
				WasPrjCompNumb = FPE_Sts.ProjectCompNumb;
				if (Config.loadPrjOptions(Strg, ((8 & LoadPrjOpt) == 0),
						FPE_Sts)) {
					Result = true;
				}
				if ((0x20 & LoadPrjOpt) != 0) {
					if (WasPrjCompNumb > FPE_Sts.ProjectCompNumb) {
						FPE_Sts.ProjectCompNumb = WasPrjCompNumb;
					}
					return Result;
				} else {
					// Outside paste mode the view file name is replaced with the stored value, or
					// an empty string if none is stored.
					FPE_Sts.ProjectViewFile.setLength(0);
					FPE_Sts.ProjectViewFile.append(Strg.loadCorrectString(
							"ViewFile", ""));
					Strg.loadBoolean("ViewFileRight", false);
					return Result;
				}
			} else if ("UserFolder".contentEquals(Section)) {
				Fldr = new TPrjUserFolder(Cnfgrtns.TFldrType.ftBEANS, FPE_Sts);
				Fldr.loadState(Strg);
				addPrjItem(Fldr);
				if ((0x20 & LoadPrjOpt) != 0) {
					prjChanged("Paste user folder into the project "
							+ Fldr.getNodeName());
					Result = true;
				}
				return Result;
			} else if ("Configuration".contentEquals(Section)) {
				Cfg = new TConfiguration(FPE_Sts);
				Cfg.loadState(Strg);
				// When an active configuration already exists, a pasted one is disabled so the
				// paste does not take over the active configuration.
				if (((0x20 & LoadPrjOpt) != 0) && (ActiveConfiguration != null)) {
					Cfg.setEnabled(false);
				}
				addPrjItem(Cfg);
				if (Cfg.get_Enabled()) {
					ActiveConfiguration = Cfg;
				}
				if ((0x20 & LoadPrjOpt) != 0) {
					prjChanged("Paste configuration into the project "
							+ Cfg.getNodeName());
					Result = true;
				}
				return Result;
			} else if ("Program".contentEquals(Section)) {
				Prog = Progs.loadProgram(Strg, FPE_Sts);
				if (Prog == null) {
					(LoadingExceptions.val)++;
					return Result;
				}
				// A clashing NumbId gets a new id; the clash counts as an exception only outside
				// paste mode, where a duplicate id is unexpected.
				if (findNumbId(Cnfgrtns.TNodeType.ntUSR_PROG, Prog.getNumbId()) != null) {
					if ((0x20 & LoadPrjOpt) == 0) {
						(LoadingExceptions.val)++;
					}
					Prog.setNewNumbId();
				}
				addPrjItem(Prog);
				if ((0x20 & LoadPrjOpt) != 0) {
					prjChanged("Paste external module into the project "
							+ Prog.getNodeName());
					Result = true;
				}
				return Result;
			} else if ("Documentation".contentEquals(Section)) {
				Doc = new TDocumentation(FPE_Sts);
				Doc.loadState(Strg);
				addPrjItem(Doc);
				if ((0x20 & LoadPrjOpt) != 0) {
					prjChanged("Paste documentation into the project "
							+ Doc.getNodeName());
					Result = true;
				}
				return Result;
			} else if ("GEconfig".contentEquals(Section)) // GEconfig section is skipped
			{
				Strg.skipUntilSectionEnd("GEconfigEND", "GEconfig");
				return Result;
			} else if (("HWautotestScripts".contentEquals(Section))
					&& ((2 & LoadPrjOpt) == 0)) {
				// This branch runs only when bit 2 is clear; otherwise the name has no colon and
				// reaches the parsing below, which counts it as a loading exception.
				if (Strg.loadBoolean("HWautotestDisabled", false)) {
					FAHWTautotestEnabled = false;
					return Result;
				} else {
					FAHWTautotestEnabled = Strg.loadCorrectString("Script", "")
							.length() != 0;
					return Result;
				}
			} else if (PEDebug.isCDEdebug() && ((0xa0 & LoadPrjOpt) != 0)) {
				// Test sections are read only in CDE debug mode when bit 0x20 or 0x80 is set;
				// other names fall through to the checks below.
				if ("TestConfig".contentEquals(Section)) {
					Config.loadCommonTestOptions(Strg);
					return Result;
				} else if ("TestConfigurationOfCpus".contentEquals(Section)) {
					// For each CPU, a section named by its type is tried first, then one named by
					// its component name.
					for (Ind = 0; Ind < getCpuCount(); Ind++) {
						Bean = getCpu(Ind);
						if (Strg.loadCorrectSection(Bean.getCompType())) {
							Bean.loadTest(Strg);
							Strg.loadCorrectSectionEnd("", Bean.getCompType());
						} else if (Strg.loadCorrectSection(Bean.getCompName())) {
							Bean.loadTest(Strg);
							Strg.loadCorrectSectionEnd("", Bean.getCompName());
						}
					}
					return Result;
				} else if ("TestConfigurationOfBeans"
						.contentEquals(Section)) {
					Bean = null;
					// In paste mode only beans marked LoadedUndoRedo_or_Paste, that is the ones
					// just loaded, receive test data.
					while (!((Bean = getNextCompnt(Bean)) == null)) {
						if (((0x20 & LoadPrjOpt) != 0)
								&& (Bean.LoadedUndoRedo_or_Paste == false)) {
							continue;
						}
						if (Strg.loadCorrectSection(Bean.getCompType())) {
							Bean.loadTest(Strg);
							Strg.loadCorrectSectionEnd("", Bean.getCompType());
						} else if (Strg.loadCorrectSection(Bean.getCompName())) {
							Bean.loadTest(Strg);
							Strg.loadCorrectSectionEnd("", Bean.getCompName());
						}
					}
					return Result;
				} else if ("TestBean".contentEquals(Section)) {
					CompTypeName.setLength(0);
					CompTypeName.append(Strg.loadString("Bean", ""));
					// The search runs from the last bean, and only the first enabled bean whose
					// name matches case-insensitively loads the test data.
					Ind = getBeanCount();
					while (Ind > 0) {
						Ind--;
						Bean = getBean(Ind);
						if (SysUtils.SameText(Bean.getCompName(),
								CompTypeName.toString())
								&& (Bean.getCompEnabled())) {
							Bean.loadTest(Strg);
							return Result;
						}
					}
					return Result;
				} else if ("TestProtocol".contentEquals(Section)) {
					if (Config.TestProtocol == null) {
						Config.TestProtocol = new TStringList();
					}
					Strg.loadText("TestProtocol", Config.TestProtocol);
					return Result;
				}
			}
			if (SysUtils.SameText(Section.toString(), "_end_")) {
				return Result;
			}
			if ("File List".contentEquals(Section)) {
				return Result;
			}
			// other sections are named "Type:Name"; PP is the 1-based position of ':'
			if (("CPU".contentEquals(Section))
					|| ("Bean".contentEquals(Section))) {
				// CPU and Bean sections store type and name as entries, and -1 marks that case.
				// For "Led:Red1", indexOf gives 3, so PP is 4, the name is Copy(5, 4) = "Red1" and
				// the type is Copy(1, 3) = "Led".
				PP = -1;
			} else {
				PP = 1 + Section.indexOf(":");
			}
			// indexOf returned -1, so the section name has no colon and cannot be parsed.
			if (PP == 0) {
				(LoadingExceptions.val)++;
			} else {
				ForceTemplateName.setLength(0);
				if (PP < 0) {
					Comp_Type.setLength(0);
					Comp_Type.append(Strg.loadString("BeanType", ""));
					Comp_Name.setLength(0);
					Comp_Name.append(Strg.loadString("Name", ""));
				} else {
					Comp_Name.setLength(0);
					Comp_Name.append(SYSTEM.Copy(new StringBuffer().append(Section),
							PP + 1, (Section.length() - PP)));
					Comp_Type.setLength(0);
					Comp_Type.append(SYSTEM.Copy(new StringBuffer().append(Section), 1, (PP - 1)));
				}
				// The wrapper objects act as out parameters; BInd and Descr are read back from
				// them after every lookup.
				SYSTEM_PLONGINT BIndRef = new SYSTEM_PLONGINT(BInd);
				SYSTEM_PPOINTER DescrRef = new SYSTEM_PPOINTER(Descr);
				CompClsReg.TBeanType BT;
				BT = CompClsReg.getBeanType(Comp_Type.toString(), BIndRef, DescrRef);
				Descr = (TSavedCompDescr)DescrRef.getValUnchecked();
				BInd = BIndRef.val;
				// For unknown or template types, autoRenameBean may rewrite Comp_Type and the type
				// is looked up again. A device template keeps its name in ForceTemplateName and
				// loads as its BaseDevice type.
				if ((BT == CompClsReg.TBeanType.ctUNKNOWN)
						|| (BT == CompClsReg.TBeanType.ctCPUTEMPLATE)
						|| (BT == CompClsReg.TBeanType.ctDEVTEMPLATE)) {
					ComponentRenamed = Config.autoRenameBean(Config.TAutoRenameBeanType.arbCPU_OR_BEAN, Comp_Type);
					if (ComponentRenamed) {
						SYSTEM_PLONGINT BIndRef2 = new SYSTEM_PLONGINT(BInd);
						SYSTEM_PPOINTER DescrRef2 = new SYSTEM_PPOINTER(Descr);
						BT = CompClsReg.getBeanType(Comp_Type.toString(), BIndRef2, DescrRef2);
						Descr = (TSavedCompDescr)DescrRef2.getValUnchecked();
						BInd = BIndRef2.val;
						if (BT == CompClsReg.TBeanType.ctDEVTEMPLATE) {
							ForceTemplateName.setLength(0);
							ForceTemplateName.append(Comp_Type);
							Comp_Type.setLength(0);
							Comp_Type.append((Descr).BaseDevice);
							SYSTEM_PLONGINT BIndRef3 = new SYSTEM_PLONGINT(BInd);
							SYSTEM_PPOINTER DescrRef3 = new SYSTEM_PPOINTER(Descr);
							BT = CompClsReg.getBeanType(Comp_Type.toString(), BIndRef3, DescrRef3);
							Descr = (TSavedCompDescr)DescrRef3.getValUnchecked();
							BInd = BIndRef3.val;
						}
					}
				}
				// When the descriptor lists peripheral init variants, findPrphInitCompVariant may
				// change Comp_Type; BInd and Descr are refreshed for it, but BT keeps its earlier
				// value.
				if (((Descr != null) && ((Descr).PrphInitCompVariants != null))
						&& ((Descr).PrphInitCompVariants.count() > 0)) {
					CompVariants.findPrphInitCompVariant((TCpu) FPE_Sts.TgtCpu, "*",
							Comp_Type, Descr, false);
					SYSTEM_PLONGINT BIndRef4 = new SYSTEM_PLONGINT(BInd);
					SYSTEM_PPOINTER DescrRef4 = new SYSTEM_PPOINTER(Descr);
					CompClsReg.getBeanType(Comp_Type.toString(), BIndRef4, DescrRef4);
					BInd = BIndRef4.val;
					Descr = (TSavedCompDescr)DescrRef4.val;
				}
				CompClsReg.TCompEnum CE;
				// Only a CPU bean type is mapped to a CPU enum; every other type becomes devOTHER
				// and goes through loadBean.
				if (BT == CompClsReg.TBeanType.ctCPUBEAN) {
					CE = CompClsReg.findCpuByName(Comp_Type.toString());
				} else {
					CE = CompClsReg.TCompEnum.devOTHER;
				}

				Bean = null;
				ExistingPrjObj = false;

				if (CE != CompClsReg.TCompEnum.devOTHER) {
					Bean = loadCpuOrTemplate(Comp_Name.toString(), "", Comp_Type
							.toString(), "", Strg);
				} else {
					Bean = loadBean(Comp_Name.toString(), Comp_Type.toString(),
							Strg);
				}
				if (Bean == null) {
					(LoadingExceptions.val)++;
				} else if (!ExistingPrjObj) {
					// The template name is restored because the bean was loaded through its base
					// device type.
					if (ForceTemplateName.length() != 0) {
						Bean.Template.setLength(0);
						Bean.Template.append(ForceTemplateName);
					}
					// The mark lets the TestConfigurationOfBeans branch find this bean during a
					// paste.
					Bean.LoadedUndoRedo_or_Paste = true;
					// Bit 2 without bit 1 drops CPUs, and bit 1 without bit 2 drops other beans; a
					// dropped bean is disabled, checked, removed from the project and destroyed.
					if ((((2 & LoadPrjOpt) != 0) && ((1 & LoadPrjOpt) == 0) && (Bean instanceof TCpu))
							|| (((1 & LoadPrjOpt) != 0) && ((2 & LoadPrjOpt) == 0) && !(Bean instanceof TCpu))) {
						Bean.setCompEnabled(false);
						Bean.check();
						deletePrjItem(Bean);
						Bean.Destroy();
					} else {
						if (findBean(Bean.getNumbId()) != null) {
							if ((0x20 & LoadPrjOpt) == 0) {
								(LoadingExceptions.val)++;
							}
							Bean.setNewNumbId();
						}
						// The compatibility script runs only on non-CPU beans, and not when bit
						// 0x80 is set.
						if (((0x80 & LoadPrjOpt) == 0)
								&& !(Bean instanceof TCpu)) {
							Bean
									.runChgScript(
											null,
											"_SpecialBeanCompatibilityInitialization",
											"");
						}
						addPrjItem(Bean);
						if ((0x20 & LoadPrjOpt) != 0) {
							prjChanged("Paste component into the project "
									+ Bean.getCompName());
							Result = true;
						}
					}
				}
			}
		} catch (Exception e) {
			// The stack trace is printed only in FSL debug mode; the exception is counted and
			// Result keeps the value it had.
			if (PEDebug.isFSLdebug())
				e.printStackTrace();

			(LoadingExceptions.val)++;
		}
		return Result;
	}

}
