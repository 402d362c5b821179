/*
 * Generates the HTML index pages of the system directory and strips version-specific sections from
 * existing HTML help. Each page builder installs a fresh TMP_Bindings as the program defines of
 * the macro processor held in the status record. It fills the bindings with symbols and string
 * lists, renders a template from Config\PE, writes the result, and then resets the defines in a
 * finally block so the next builder starts from an empty set. The filtering side scans text for
 * nested "<!---VER_SPEC" and "<!---VER_SPEC_END" marker comments and keeps or drops the enclosed
 * text according to the CPU families, variants, sub-families, compilers, supported versions and
 * CPU features passed in. initializeModule must run before any filtering, because it fills the
 * character sets that the marker parser and the readme link finder stop on.
 */
package com.lorridor.core.help;

import com.lorridor.core.application.TGatheredCpuDevCompInfo;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TExtraFile;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.pe.PEserver;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.TProject;
import com.lorridor.core.project.TProjectWithLicenses;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.runtime.sysutils.TSearchRec;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Holds only static members. The state it shares is the character sets and the loaded flag at the
 * end, plus the macro processor reached through each TPE_Sts passed in.
 */
public class CPUindex /*NOPMD*/{


	/**
	 * Every marker comment starts with this prefix. An end marker is this prefix followed directly
	 * by "_END"; any other text after the prefix is read as a condition list.
	 */
	static final String VER_SPEC_HTML_CMNT_PREFIX	= "<!---VER_SPEC";


	/**
	 * This token may stand inside a marker comment before its closing "-->". The parser skips it
	 * and any blanks after it before it requires the "-->".
	 */
	static final String DONT_CHANGE_THIS_LINE = "DON'T CHANGE THIS LINE";

	/**
	 * createCpuIndexPage compares this with its suffix case-insensitively, so the "MCUInit" run
	 * from createIndexPages also lists compilers whose CompilerTypes value is 8.
	 */
	static final String MCU_INIT_FILE_NAME_SUFFIX = "MCUinit";


	/**
	 * Defines ChmHelpPath as the same fixed placeholder whatever the suffix, so templates that
	 * reference the symbol still resolve.
	 */
	private static void defineChmHelpPath(TMP_Bindings mpBinding, String fileNameSuffix) {
		mpBinding.addDefine("ChmHelpPath", "_not_supported_in_Eclipse_");
	}


	/**
	 * Builds DOCs\CPUindex<suffix>.html from Config\PE\CPUindex<suffix>.tmplt and returns at once
	 * when that template is absent. Processor templates and then processor components are grouped
	 * into the lists "CpuProducers", "<producer>families" and "<family>items", and each item gets
	 * "<name>_htmlFileName" (a path or "undef") and "<name>_hint". Compilers follow as two
	 * parallel lists before the template is rendered.
	 */
	@Deprecated
	static void createCpuIndexPage(TPE_Sts peSts, String saveSysDir, String fileNameSuffix)
	{
		TStringList Compilers = null;
		int Ind = 0;
		TSavedCpuDescr Descr = null;
		StringBuffer Producer = new StringBuffer();
		StringBuffer Family = new StringBuffer();
		StringBuffer SysDir = new StringBuffer();
		boolean File_Exists = false;
		// The same template path is built again below for the macro run, and both must name the
		// same file.
		if (!Idea2Text.sysfile_Exists(peSts, "Config\\PE\\CPUindex" + fileNameSuffix + "." + "tmplt"))
			return;
		TStringList SrcFile      = new TStringList();
		TMP_Bindings PrgDefines = new TMP_Bindings(true);
		TStringList Producers      = new TStringList();
		TStringList Families     = new TStringList();
		TMacroProcParam MPP = null;
		try
		{
			// These two sorted lists only record names already emitted, so each producer and each
			// family is pushed to its macro list once.
			Producers.setSorted(true);
			Producers.duplicates = Classes.TDuplicates.dupIgnore;
			Families.setSorted(true);
			Families.duplicates = Classes.TDuplicates.dupIgnore;
			// Clears whatever program defines the shared macro processor still holds, then
			// installs this page's own bindings. The finally block resets them again before
			// PrgDefines is destroyed.
			peSts.MP.resetPrgDefines();
			peSts.MP.PrgDefines = PrgDefines;
			PrgDefines.addDefine("SystemDirectory", Config.SystemDirectory.toString());

			defineChmHelpPath(PrgDefines, fileNameSuffix);

			List<String> sortedProcessorTemplates = Config.getProcessorTemplates();
			Collections.sort(sortedProcessorTemplates);
			for (String templateName : sortedProcessorTemplates) {
				Descr = Config.getProcessorTemplateDescription(templateName);
				if (Descr == null)
					continue;
				// The defaults are producer "CPUs" and family "???". A template uses its real
				// names only when both are non-empty, so a template with a producer but no family
				// still lands under "CPUs" and "???".
				Producer.setLength(0);
				Producer.append("CPUs");
				Family.setLength(0);
				Family.append("???");
				if ((Descr.getProducer().length() != 0) && (Descr.getFamily().length() != 0)) {
					Producer.setLength(0);
					Producer.append(Descr.getProducer());
					Family.setLength(0);
					Family.append(Descr.getFamily());
				}


				// One Families list is kept across all producers. A family name already met under
				// one producer is therefore not added to another producer's "families" list,
				// although its items still go into the shared "<family>items" list.
				if (Producers.indexOf(Producer.toString())< 0) {
					Producers.add(Producer.toString());
					PrgDefines.addToList("CpuProducers", Producer.toString());
				}
				if (Families.indexOf(Family.toString())< 0) {
					Families.add(Family.toString());
					PrgDefines.addToList(Producer + "families", Family.toString());
				}

				// The list key is the family name plus "items"; for family "F1" the list is
				// "F1items" and collects every template and component name filed in it.
				PrgDefines.addToList(Family + "items", templateName);
				// Help lookup for a template tries its own Templts\<name>\<name>.html first,
				// without the suffix. It then tries the base device page
				// CPUs\<base>\<base><suffix>.html and otherwise uses "undef". SysDir receives the
				// directory where the file was found and is prefixed to the relative path.
				File_Exists = Idea2Text.sysfile_Exists_GetDir(
						peSts, "Templts\\" + templateName + "\\" + templateName + "." + "html",
						SysDir);
				if (File_Exists)
					PrgDefines.addDefine(
							templateName + "_htmlFileName",
							SysDir + "Templts\\" + templateName + "\\" + templateName + "." + "html");
				else {
					File_Exists = Idea2Text.sysfile_Exists_GetDir(
							peSts, "CPUs\\" + Descr.getBaseDevice() + "\\" + Descr.getBaseDevice() + fileNameSuffix+ "." + "html",
							SysDir);
					if (File_Exists)
						PrgDefines.addDefine(
								templateName + "_htmlFileName",
								SysDir + "CPUs\\" + Descr.getBaseDevice() + "\\" + Descr.getBaseDevice() + fileNameSuffix+ "." + "html");
					else
						PrgDefines.addDefine(templateName + "_htmlFileName", "undef");
				}
				// Templates are visited before components, so this hint is in place before the
				// component loop checks for a template of the same name.
				PrgDefines.addDefine(templateName + "_hint", Descr.getDescription());
			}

			// handle processor devices
			List<String> processors = Config.getProcessorComponents();
			Collections.sort(processors);
			for (String processorComponent: processors) {
				// Components use looser rules than templates. A non-empty producer is enough, and
				// an empty family then becomes "???". A missing description files the component
				// under "CPUs" and "???", and its hint becomes an empty string.
				Descr = Config.getProcessorComponentDescription(processorComponent);

				if ((Descr != null) && (Descr.getProducer().length() != 0)) {
					Producer.setLength(0);
					Producer.append(Descr.getProducer());
					if (Descr.getFamily().length() == 0) {
						Family.setLength(0);
						Family.append("???");
					} else {
						Family.setLength(0);
						Family.append(Descr.getFamily());
					}
				} else {
					Producer.setLength(0);
					Producer.append("CPUs");
					Family.setLength(0);
					Family.append("???");
				}
				if (Producers.indexOf(Producer.toString()) < 0) {
					Producers.add(Producer.toString());
					PrgDefines.addToList("CpuProducers", Producer.toString());
				}
				if (Families.indexOf(Family.toString()) < 0) {
					Families.add(Family.toString());
					PrgDefines.addToList(Producer + "families", Family.toString());
				}

				PrgDefines.addToList(Family + "items", processorComponent);
				// Component help is looked up only under CPUs\<component>, with the suffix, and
				// "undef" is used when it is absent.
				File_Exists = Idea2Text.sysfile_Exists_GetDir(peSts, "CPUs\\" + processorComponent + "\\" + processorComponent + fileNameSuffix + "." + "html", SysDir);
				if (File_Exists) {
					PrgDefines.addDefine(processorComponent + "_htmlFileName",
							SysDir + "CPUs\\" + processorComponent + "\\" + processorComponent + fileNameSuffix + "." + "html");
				} else {
					PrgDefines.addDefine(processorComponent + "_htmlFileName", "undef");
				}
				// A component that also exists as a template already received its hint from the
				// template description in the first loop, so it is not defined a second time here.
				if (!Config.existProcessorTemplate(processorComponent)) {
					PrgDefines.addDefine(processorComponent + "_hint", ((Descr == null) ? "" :  Descr.getDescription()));
				}
				Ind = Ind + 1;
			}
			Compilers = PE_Compiler.getCorrectCompilers("", "", 9);
			try
			{
				// Each accepted compiler adds exactly one entry to "Compilers" and one to
				// "Compilers_htmlFileName", so the template can pair the two lists index by index.
				// Compilers with CompilerTypes 8 appear only on the MCUinit page, and compilers
				// whose Language is "_syntax_highlight_" are never listed.
				for (Ind = 0; Ind < Compilers.count(); Ind++)
					if ((((TCompilerDesc)(Compilers.getObject(Ind))).CompilerTypes != 8) || fileNameSuffix.equalsIgnoreCase(MCU_INIT_FILE_NAME_SUFFIX))
						if (!((TCompilerDesc)(Compilers.getObject(Ind))).Language.toString().equalsIgnoreCase("_syntax_highlight_"))
						{
							PrgDefines.addToList("Compilers", (((TCompilerDesc)(Compilers.getObject(Ind))).IdDescription).toString());
							// The compiler help page is Config\Compiler\<DefineSym>.html in
							// whichever system directory holds it; "undef" keeps the two lists
							// aligned when it is absent.
							File_Exists = Idea2Text.sysfile_Exists_GetDir(                    peSts,
									"Config\\Compiler\\" + ((TCompilerDesc)(Compilers.getObject(Ind))).DefineSym + "." + "html",
									SysDir);
							if (File_Exists)
								PrgDefines.addToList(
										"Compilers_htmlFileName",
										SysDir + "Config\\Compiler\\" + ((TCompilerDesc)(Compilers.getObject(Ind))).DefineSym + "." + "html");
							else
								PrgDefines.addToList("Compilers_htmlFileName", "undef");
						}
			}
			finally
			{
				// The compiler list is owned by this method and is freed even if filling the lists
				// throws.
				Compilers.Destroy();
			}

			// Debuggers_htmlFileName gets a single "undef" entry.
			PrgDefines.addToList("Debuggers_htmlFileName", "undef");


			// estOTHER marks a script that is not part of code generation. The template output
			// goes into SrcFile, and SetSection is off for this plain page.
			MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER);
			String templateFileName = "Config\\PE\\CPUindex" + fileNameSuffix + "." + "tmplt";
			MPP.RelSysFileName.setLength(0); MPP.RelSysFileName.append(templateFileName);
			MPP.ErrorOwnerName.setLength(0); MPP.ErrorOwnerName.append("Processor Expert");
			MPP.Implment = SrcFile;
			MPP.SetSection = false;
			// convertSrc reads the bindings installed above, so it must run before the finally
			// block resets them.
			peSts.MP.convertSrc(MPP);

			// save the generated index page
			SysUtils.ForceDirectories(saveSysDir + "DOCs\\");
			// The DOCs folder under saveSysDir is created first, because the page is written into
			// it.
			Idea2Text.saveToFileIfDiff(peSts, SrcFile, saveSysDir + "DOCs\\" + "CPUindex" + fileNameSuffix + ".html", false, true);

		}
		finally
		{
			// Freeing happens in reverse of setup: the macro parameters first, then the defines
			// are detached from the macro processor, and only then the bindings and lists are
			// destroyed.
			if (MPP != null) MPP.Destroy();
			peSts.MP.resetPrgDefines();
			PrgDefines.Destroy();
			Producers.Destroy();
			Families.Destroy();
			SrcFile.Destroy();
		}
	}


	


	/**
	 * Replaces every backslash with '_' so that a nested template name can serve as part of a
	 * symbol name; "A\B\C" becomes "A_B_C". indexOf is 0-based and p is 1-based, so p <= 0 means
	 * that no backslash is left.
	 */
	@Deprecated
	private static String createBeanIndexPages_stripSlash(String name) {
		StringBuilder Result = new StringBuilder(name);
		int p = 0;
		while (true) {
			p = 1 +Result.indexOf("\\");
			if (p <= 0) break;
			Result.setCharAt(p-1, '_');
		}

		return Result.toString();
	}


	/**
	 * CategoriesLists maps a list name to a TStringList stored as that entry's object. The inner
	 * list is created on first use, and an item that is already present is not added again, so a
	 * component with the same category twice is listed once.
	 */
	@Deprecated
	private static void createBeanIndexPages_addCategoriesListItem(String List, String Item, TStringList CategoriesLists) {
		TStringList Items = null;


		// The inner lists created here are owned by CategoriesLists until defineCategoriesLists
		// hands them to the macro processor, or until createBeanIndexPages frees them with their
		// objects.
		int Ind = CategoriesLists.indexOf(List);
		if (Ind< 0) {
			Items = new TStringList();
			CategoriesLists.addObject(List, Items);
		}
		else
			Items = (TStringList)(CategoriesLists.getObject(Ind));
		if (Items.indexOf(Item)< 0)
			Items.add(Item);
	}


	/**
	 * Orders each collected category list and hands it to the macro processor as a program string
	 * list. Lists whose names end with "_KeywordBeans" or "_CategoryBeans" hold component names
	 * and are sorted alphabetically. The others, "Categories" and "<id>_SubCategories", hold
	 * category ids and are ordered by category path.
	 */
	@Deprecated
	private static void createBeanIndexPages_defineCategoriesLists(TStringList CategoriesLists, TStringList CatIds, TMacroProcessor MP
	) {
		int CInd=0;
		int SInd=0;
		int ToInd=0;
		TStringList List = null;
		final String KEYWORD_BEANS = "_KeywordBeans";
		final String CATEGORY_BEANS = "_CategoryBeans";
		String SelCategory = "";


		// CatIds holds "path=id" entries. Sorting the whole strings orders them by path, and that
		// order is used for the id lists below.
		CatIds.sort();
		int Ind = CategoriesLists.count();
		while (Ind > 0) {
			Ind = Ind -1;
			SelCategory = CategoriesLists.get(Ind);
			List = (TStringList)(CategoriesLists.getObject(Ind));
			// Copy positions are 1-based. Start length-12 with count 13 takes the last 13
			// characters, the length of "_KeywordBeans"; start length-13 with count 14 takes the
			// last 14, the length of "_CategoryBeans".
			if (KEYWORD_BEANS.contentEquals(SYSTEM.Copy(SelCategory, SelCategory.length() -12, 13)) || CATEGORY_BEANS.contentEquals(SYSTEM.Copy(SelCategory, SelCategory.length() -13, 14))) {
				List.sort();
			}
			else {
				CInd = CatIds.count();     // move the category ids to the end of the list, in CatIds order
				// CatIds is walked from its last entry backwards, and each id found in the list is
				// moved to the current end slot, so the found ids finish at the tail in CatIds
				// order. For CatIds order A, B, C and a list [C, A]: C moves from 0 to 1, giving
				// [A, C], B is absent, and A stays at 0.
				ToInd = List.count() -1;
				while (CInd > 0) {
					CInd = CInd -1;
					SInd = List.indexOf(CatIds.getValue(CInd));
					if (SInd >= 0) {
						List.move(SInd, ToInd);
						ToInd = ToInd -1;
					}
				}
			}
		}
		Ind = CategoriesLists.count();
		while (Ind > 0) {
			Ind = Ind -1;
			List = (TStringList)(CategoriesLists.getObject(Ind));
			// addPrgStrList receives the list through a pointer holder, so the list is read back
			// from the holder after the call.
			SYSTEM_PPOINTER listRef = new SYSTEM_PPOINTER(List);
			MP.addPrgStrList(CategoriesLists.get(Ind), listRef);
			List = (TStringList)listRef.val;
		}
		CategoriesLists.clear();   // the lists were handed over to MP, so they are not freed here
	}


	/**
	 * Returns the id for a category path and assigns one when the path is new. The shared counter
	 * in CatId is incremented first and written as at least two hex digits, so counter 25 becomes
	 * 26 and gives "CatgrId1A". New tells the caller whether the id was just created, so a
	 * category name is defined only once.
	 */
	@Deprecated
	private static String createBeanIndexPages_getCategoryId(
			String Path, SYSTEM_PBOOLEAN New, TStringList CatIds, SYSTEM_PLONGINT CatId
	) {
		String Result = "";
		StringBuffer resultBuf = new StringBuffer();

		New.val = false;
		// indexOfName matches the part before '=', which is the path stored when the id was
		// created.
		int Ind = CatIds.indexOfName(Path);
		if (Ind >= 0) {
			resultBuf.setLength(0);
			resultBuf.append(CatIds.getValue(Ind));
		}
		else {
			CatId.val++;
			resultBuf.setLength(0);
			resultBuf.append("CatgrId");
			resultBuf.append(SysUtilsReplacement.intToHex(CatId.val, 2));
			CatIds.add(Path + "=" + resultBuf);
			New.val = true;
		}
		
		Result = resultBuf.toString();
		return Result;
	}


	/**
	 * Walks a dash-separated category path one level per recursive call. For each level it gets or
	 * creates an id, defines "<id>_CatName" for a new category and "<id>_category_hint" when
	 * CategoriesInfo knows the path, and adds the id to "Categories" at the top level or to
	 * "<parentId>_SubCategories" below it. For "A-B" it files id1 for "A" under "Categories" and
	 * id2 for "A-B" under "id1_SubCategories", then returns id2; an empty path returns "".
	 */
	@Deprecated
	private static String createBeanIndexPages_defineCategory(
			String CurCat, String StartPath, String RestPath, TStringList CategoriesLists,
			TStringList CatIds, SYSTEM_PLONGINT CatId, TMacroProcessor MP
	) {
		String Result = "";
		String NewCurCat = "";
		StringBuffer NewCurCatId = new StringBuffer();
		String NewStartPath = "";
		boolean NewCat = false;
		int Ind = 0;

		if (RestPath.length() ==  0)
			return Result;
		// pp is the 1-based position of the first dash, or length+1 when there is none. In that
		// case the Copy from pp+1 starts past the end and the rest path becomes empty, which ends
		// the recursion.
		int pp = 1 + RestPath.indexOf("-");
		if (pp <= 0)
			pp = RestPath.length() + 1;
		NewCurCat = SYSTEM.Copy(RestPath, 1, pp-1);
		// NewStartPath is the full path down to this level, so that ids and hints are looked up by
		// the whole path and not by the bare level name.
		if (StartPath.length() != 0)
			NewStartPath = StartPath + "-" + NewCurCat;
		else
			NewStartPath = NewCurCat;
		SYSTEM_PBOOLEAN new_cat_ref = new SYSTEM_PBOOLEAN(NewCat);
		String newCurCatId = createBeanIndexPages_getCategoryId(
				NewStartPath, new_cat_ref,
				CatIds, CatId);
		NewCat = new_cat_ref.val;
		NewCurCatId.setLength(0);
		NewCurCatId.append(newCurCatId);

		if (NewCat)
			MP.addPrgDefine(NewCurCatId + "_CatName", NewCurCat);
		Ind = Config.CategoriesInfo.findName(NewStartPath);
		if (Ind >= 0)
			MP.addPrgDefine(NewCurCatId + "_category_hint", Config.CategoriesInfo.getValue(Ind));
		if (CurCat.length() == 0)
			createBeanIndexPages_addCategoriesListItem("Categories", NewCurCatId.toString(), CategoriesLists);
		else
			createBeanIndexPages_addCategoriesListItem(CurCat + "_SubCategories", NewCurCatId.toString(), CategoriesLists);
		// This call recurses with the current level as the parent. An empty result means the
		// current level was the last one, so its own id is returned as the deepest.
		Result = createBeanIndexPages_defineCategory(
				NewCurCatId.toString(), NewStartPath, SYSTEM.Copy(RestPath, pp+1, RestPath.length()), CategoriesLists,
				CatIds, CatId, MP);
		if (Result.length() == 0)
			Result = NewCurCatId.toString();
		return Result;
	}


	/**
	 * Renders the family-variants page for a component with several peripheral-init variants and
	 * returns that page's path relative to the save directory. It returns "" when
	 * Config\PE\FamilyVariants.tmplt is missing. It defines BaseBeanName, the list
	 * "<bean>_FamilyVariants" and, for each variant, "<variant>_VariantDescription" and
	 * "<variant>_htmlFileName".
	 */
	@Deprecated
	private static String createBeanIndexPages_createPagesForPrphInitCompVariants(
			TPE_Sts peSts, String SaveSysDir, String fileNameSuffix,
			String BeanName, TStringList PrphInitCompVariants, TMacroProcessor MP
	) {
		String Result = "";
		TStringList Output = null;
		String RelHtmlHelp = "";
		StringBuffer SysDir = new StringBuffer();
		StringBuffer SelFamVariant = new StringBuffer();
		boolean FileExists = false;
		if (!Idea2Text.sysfile_Exists(peSts, "Config\\PE\\FamilyVariants.tmplt"))
			return Result;
		// These symbols are keyed by variant name alone and are set again for every bean through
		// redefineSymbol. The page is therefore rendered here, while they still hold this bean's
		// values.
		MP.PrgDefines.redefineSymbol("BaseBeanName", BeanName);
		Output = new TStringList();
		// A copy of the variant list goes to the macro processor, so PrphInitCompVariants itself
		// is not passed into addPrgStrList.
		Output.assign(PrphInitCompVariants);
		SYSTEM_PPOINTER output_ref = new SYSTEM_PPOINTER(Output);
		MP.addPrgStrList(BeanName + "_FamilyVariants", output_ref);
		Output = (TStringList)output_ref.val;
		int Ind = PrphInitCompVariants.count();
		while (Ind > 0) {
			Ind = Ind -1;
			SelFamVariant.setLength(0);
			SelFamVariant.append(PrphInitCompVariants.get(Ind));
			// Variant help lives in Beans\<bean>_<variant>\<bean>_<variant><suffix>.html; "undef"
			// is used when it is not on disk.
			RelHtmlHelp = "Beans\\" + BeanName + "_" + SelFamVariant + "\\" + BeanName + "_" + SelFamVariant + fileNameSuffix + "." + "html";
			MP.PrgDefines.redefineSymbol(
					SelFamVariant + "_VariantDescription",
					CompVariants.getPrphInitCompVariantDescription(SelFamVariant.toString()) );
			FileExists = Idea2Text.sysfile_ExistsOnDisk(RelHtmlHelp, SysDir);
			if (FileExists) {
				MP.PrgDefines.redefineSymbol(SelFamVariant+"_htmlFileName", SysDir+RelHtmlHelp);
			} else {
				MP.PrgDefines.redefineSymbol(SelFamVariant+"_htmlFileName", "undef");
			}


		}
		TMacroProcParam MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER);
		// Output now points to a fresh list for the rendered page; the previous list was passed to
		// the macro processor.
		Output = new TStringList();
		try {
			String templateFileName = "Config\\PE\\FamilyVariants" + "." + "tmplt";
			MPP.RelSysFileName.setLength(0); MPP.RelSysFileName.append(templateFileName);
			MPP.ErrorOwnerName.setLength(0); MPP.ErrorOwnerName.append("Processor Expert");
			MPP.Implment = Output;
			MPP.SetSection = false;
			MP.convertSrc(MPP);
			SysUtils.ForceDirectories(SaveSysDir + "DOCs\\");
			Idea2Text.saveToFileIfDiff(peSts, Output, SaveSysDir + "DOCs\\" + BeanName + "_FamilyVariants" + fileNameSuffix+ ".html", false, true);
			// The returned path is relative. The caller looks it up again with
			// sysfile_ExistsOnDisk to obtain the directory prefix.
			Result = "DOCs\\" + BeanName + "_FamilyVariants" + fileNameSuffix + ".html";
		} finally {
			Output.Destroy();
			MPP.Destroy();
		}
		
	
		return Result;
	}


	/**
	 * Builds DOCs\BEANindex<suffix>.html and, for the empty suffix only, DOCs\BeanCategories.html.
	 * Component templates with an HTML page go into "TemplateIndex". Components that are not
	 * variants of another component and have a help page go into "BeanIndex", each with its help
	 * path, hint and default licence. For the empty suffix each listed component is also filed
	 * under its categories, and those lists are handed over before the category page is rendered.
	 */
	@Deprecated
	static void createBeanIndexPages(TPE_Sts peSts, String saveSysDir, String fileNameSuffix)
	{
		TStringList CategoriesLists = null;
		ISavedCompDescr descr = null;
		StringBuffer RelName = new StringBuffer();
		StringBuffer SysDir = new StringBuffer();
		int CatId = 0;
		int DInd=0;
		String RelHtmlHelp = "";
		StringBuffer SelCompName = new StringBuffer();
		String TmpStr = "";
		TStringList IndexList = null;
		boolean FileExists = false;

		if (!Idea2Text.sysfile_Exists(peSts, "Config\\PE\\BEANindex" + fileNameSuffix + "." + "tmplt"))
			return;


		// Category hints read by defineCategory come from Config.CategoriesInfo, so it is loaded
		// before any component is filed.
		Config.readCategoriesInfo(peSts);
		TStringList CatIds          = new TStringList();
		TStringList SrcFile         = new TStringList();
		TMP_Bindings PrgDefines = new TMP_Bindings(true);
		CategoriesLists     = new TStringList();
		TMacroProcessor MP = peSts.MP;
		TMacroProcParam MPP = null;
		try {
			MP.resetPrgDefines();
			MP.PrgDefines = PrgDefines;
			MP.addPrgDefine("SystemDirectory", Config.SystemDirectory.toString());
			
			MP.addPrgDefine("UserSystemDirectory", Config.UserWorkingDirectory.toString());        

			defineChmHelpPath(PrgDefines, fileNameSuffix);

			// list of components entry points:
			IndexList = new TStringList();
			List<String> sortedTemplNames = (List)Config.getComponentTemplates();
			Collections.sort(sortedTemplNames);
			for (String templateName : sortedTemplNames) {    // iterate trough component templates
				RelName.setLength(0);
				RelName.append("Templts\\");
				RelName.append(templateName);
				RelName.append('\\');
				RelName.append(Utils_Files.extractFileNameOnly(templateName));

				// Only templates with an HTML page on disk enter the index. Their symbol names go
				// through stripSlash, so a nested template "A\B" defines "A_B_htmlFileName" and
				// "A_B_hint".
				FileExists = Idea2Text.sysfile_ExistsOnDisk(RelName+"."+"html", SysDir);
				if (FileExists)
				{
					descr = Config.getComponentTemplateDescription(templateName);
					if (descr == null) continue;   // should never hit
					MP.addPrgDefine(
							createBeanIndexPages_stripSlash(templateName) + "_htmlFileName",
							SysDir.toString() + RelName + '.' + "html");
					IndexList.add(createBeanIndexPages_stripSlash(templateName));
					MP.addPrgDefine(createBeanIndexPages_stripSlash(templateName) + "_hint", descr.getDescription());
				}
			}
			// The template index goes to the macro processor through a holder and is read back
			// from it afterwards.
			SYSTEM_PPOINTER ref2_IndexList = new SYSTEM_PPOINTER(IndexList);
			MP.addPrgStrList("TemplateIndex", ref2_IndexList);
			IndexList = (TStringList)ref2_IndexList.val;

			// A new list starts the component index, because the template list has been handed
			// over.
			IndexList = new TStringList();

			List<String> sortedCompNames = (List)Config.getComponentsMergedPrphInit();
			Collections.sort(sortedCompNames);
			for (String componentName: sortedCompNames) {
				descr = Config.getComponentDescription(componentName);
				if (descr == null) continue;   // should never hit
				SelCompName.setLength(0);
				SelCompName.append(componentName);
				// Components that are variants of another component get no entry of their own.
				if (!descr.isVariantOfAnotherComponent()) {
					RelHtmlHelp = "Beans\\" + SelCompName.toString() + "\\" + SelCompName + fileNameSuffix + "." + "html";
					// Choice of help path: a component without peripheral-init variants uses
					// Beans\<c>\<c><suffix>.html. Exactly one variant uses that variant's folder,
					// and several variants get a generated family-variants page instead.
					if ((descr.getPrphInitCompVariants() != null) && (descr.getPrphInitCompVariants().count() > 0)) {

						// there are INIT_X component variants
						if (descr.getPrphInitCompVariants().count() == 1) {
							TmpStr = descr.getPrphInitCompVariants().get(0);
							RelHtmlHelp = "Beans\\" + SelCompName.toString() + "_" + TmpStr + "\\" + SelCompName + "_" + TmpStr + fileNameSuffix+"."+"html";
						} else {
							RelHtmlHelp = createBeanIndexPages_createPagesForPrphInitCompVariants(
									peSts, saveSysDir, fileNameSuffix, SelCompName.toString(),
									descr.getPrphInitCompVariants(),
									MP);
						}
					}
					// A component whose help page is not found is left out of "BeanIndex" and out
					// of every category list.
					FileExists = Idea2Text.sysfile_ExistsOnDisk(RelHtmlHelp, SysDir);
					if (FileExists) {
						if (fileNameSuffix.length() == 0) {    // normal case (not $MCU_INIT case)
							// Categories are taken from last to first. Each category path yields
							// its deepest id, and the component goes into "<id>_CategoryBeans".
							// The CatId counter passes through a holder, so ids stay unique across
							// all components of the run.
							DInd = descr.getCategories().count();
							while (DInd > 0) {   // list components per categories
								DInd = DInd -1;
								SYSTEM_PLONGINT catIdRef = new SYSTEM_PLONGINT(CatId);

								String categoryId = createBeanIndexPages_defineCategory(
										"", "", descr.getCategories().get(DInd),
										CategoriesLists, CatIds, catIdRef,
										MP);
								CatId = catIdRef.val;
								createBeanIndexPages_addCategoriesListItem(categoryId + "_CategoryBeans", SelCompName.toString(), CategoriesLists);
							}
						}
						IndexList.add(SelCompName.toString());
						MP.addPrgDefine(
								SelCompName + "_htmlFileName",
								SysDir + RelHtmlHelp);

						// The description is converted for HTML before it becomes the hint, since
						// the template inserts it into the page.
						MP.addPrgDefine(SelCompName + "_hint", Utils_XML_Cnv.fixTextForHtml(descr.getDescription(), false));
						MP.addPrgDefine(SelCompName + "_DefaultLicence", descr.getDefaultLicence());
					}
				}
			}

			SYSTEM_PPOINTER index_list_ref = new SYSTEM_PPOINTER(IndexList);
			MP.addPrgStrList("BeanIndex", index_list_ref);
			IndexList = (TStringList)index_list_ref.val;

			MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER);
			String templateFileName = "Config\\PE\\BEANindex" + fileNameSuffix + "." + "tmplt";
			MPP.RelSysFileName.setLength(0);
			MPP.RelSysFileName.append(templateFileName);
			MPP.ErrorOwnerName.setLength(0);
			MPP.ErrorOwnerName.append("Processor Expert");

			MPP.Implment = SrcFile;
			MPP.SetSection = false;
			MP.convertSrc(MPP);

			SysUtils.ForceDirectories(saveSysDir + "DOCs\\");
			Idea2Text.saveToFileIfDiff(peSts, SrcFile, saveSysDir + "DOCs\\" + "BEANindex" + fileNameSuffix + ".html", false, true);

			// The category page is produced only for the empty suffix, because only that run
			// collected categories, and only when its template exists.
			if ((fileNameSuffix.length() == 0) && (Idea2Text.sysfile_Exists(peSts, "Config\\PE\\BeanCategories.tmplt"))) {
				// now create CategoriesIndex
				MP.PrgDefines = null;  // keep the program defines while the local defines are cleared
				MP.clearLocalDefines();
				MP.PrgDefines = PrgDefines;

				// SrcFile and MPP are reused for the second page. The index page text is cleared
				// first so the two outputs do not mix.
				SrcFile.clear();
				createBeanIndexPages_defineCategoriesLists(CategoriesLists, CatIds, MP);
				templateFileName = "Config\\PE\\BeanCategories" + "." + "tmplt";
				MPP.RelSysFileName.setLength(0); MPP.RelSysFileName.append(templateFileName);
				MPP.ErrorOwnerName.setLength(0); MPP.ErrorOwnerName.append("Processor Expert");
				MPP.Implment = SrcFile;
				MPP.SetSection = false;
				MP.convertSrc(MPP);
				Idea2Text.saveToFileIfDiff(peSts, SrcFile, saveSysDir + "DOCs\\" + "BeanCategories" + ".html", false, true);
			} else {
				// Without a category page, the category lists are freed here together with their
				// inner lists. The variable is then set to null so the finally block does not free
				// the outer list again.
				Utils_Mem.freeStringsWithObjects(CategoriesLists);
				CategoriesLists = null;
			}
		} finally {
			if (MPP != null) MPP.Destroy();
			// Local defines are cleared and program defines reset before PrgDefines is destroyed,
			// so the shared macro processor is left with neither.
			MP.clearLocalDefines();
			MP.resetPrgDefines();
			PrgDefines.Destroy();
			SrcFile.Destroy();
			if (CategoriesLists!= null) CategoriesLists.Destroy();
			CatIds.Destroy();
		}
	}


	/**
	 * Builds PESL\index.html under SaveSysDir from Config\PE\PESL.tmplt, listing in "PeslFamilies"
	 * each PESL subfolder that has Docs\main.html. Nothing happens unless both the template and
	 * the system PESL folder exist.
	 */
	@Deprecated
	static void createPeslIndexPage(TPE_Sts PE_Sts, String SaveSysDir)
	{
		TStringList SubDirs = null;
		int Ind = 0;
		StringBuffer SubDirName = new StringBuffer();
		TMacroProcParam MPP = null;
		if (!Idea2Text.sysfile_Exists(PE_Sts, "Config\\PE\\PESL.tmplt"))
			return;
		if (!SysUtilsReplacement.directoryExists(Config.SystemDirectory + "PESL\\"))
			return;
		TStringList SrcFile    = new TStringList();
		TMP_Bindings PrgDefines = new TMP_Bindings(true);
		TStringList PeslFamilies = new TStringList();
		TMacroProcessor MP = PE_Sts.MP;
		try
		{
			PeslFamilies.setSorted(true);
			PeslFamilies.duplicates = Classes.TDuplicates.dupIgnore;
			MP.resetPrgDefines();
			MP.PrgDefines = PrgDefines;
			MP.addPrgDefine("SystemDirectory", Config.SystemDirectory.toString());

			defineChmHelpPath(PrgDefines, "");	

			// Each found name has a leading system directory removed and then a leading "PESL\",
			// both case-insensitively, leaving the bare folder name for the Docs\main.html check.
			// "." and ".." are skipped.
			SubDirs = Idea2Text.findAllSysFiles(PE_Sts, "PESL\\*.*", SysUtils.faDirectory);
			try
			{
				Ind = SubDirs.count();
				while (Ind > 0) {
					Ind = Ind -1;
					SubDirName.setLength(0);
					SubDirName.append(SubDirs.get(Ind));
					if (Utils_Text.beginsWith_CaseInsens(SubDirName.toString(), Config.SystemDirectory.toString()))
						SYSTEM.Delete(SubDirName, 1, Config.SystemDirectory.length());
					if (Utils_Text.beginsWith_CaseInsens(SubDirName.toString(), "PESL\\"))
						SYSTEM.Delete(SubDirName, 1, "PESL\\".length());
					if (!".".contentEquals(SubDirName) && !"..".contentEquals(SubDirName))
						if (Idea2Text.sysfile_Exists(PE_Sts, "PESL\\" + SubDirName + "\\Docs\\main.html"))
							MP.addToPrgList("PeslFamilies", SubDirName.toString());
				}
				// The folder list must be complete before this render, because the template reads
				// "PeslFamilies" during convertSrc.
				MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER);
				String templateFileName = "Config\\PE\\PESL" + "." + "tmplt";
				MPP.RelSysFileName.setLength(0); MPP.RelSysFileName.append(templateFileName);
				MPP.ErrorOwnerName.setLength(0); MPP.ErrorOwnerName.append("Processor Expert");
				MPP.Implment = SrcFile;
				MPP.SetSection = false;
				MP.convertSrc(MPP);
				Idea2Text.saveToFileIfDiff(PE_Sts, SrcFile, SaveSysDir + "PESL\\" + "index" + ".html", false, true);
			}
			finally
			{
				// The inner finally resets the program defines before the outer finally destroys
				// PrgDefines.
				if (MPP != null) MPP.Destroy();
				SubDirs.Destroy();
				MP.resetPrgDefines();
			}
		}
		finally
		{
			PrgDefines.Destroy();
			PeslFamilies.Destroy();
			SrcFile.Destroy();
		}
	}


	/**
	 * True when the line holds only HeadingCh and blanks and has more than three HeadingCh. "===="
	 * and "== ==" qualify, "===" and "==x==" do not, and an empty line has no heading characters
	 * and fails.
	 */
	@Deprecated
	private static boolean createReadmePage_isHeadingLine(String Line, char HeadingCh)
	{
		int NumHeadCh = 0;
		for (int Ind = Line.length(); Ind > 0; Ind--) {
			if (Line.charAt(Ind-1) == HeadingCh) {
				NumHeadCh = NumHeadCh + 1;
			} else if (!SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Line.charAt(Ind - 1), 256)) {
				return false;
			}
		}
		if (NumHeadCh > 3) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Builds README.html in SaveSysDir by rendering Config\PE\Readme.tmplt and replacing each line
	 * that matches " #include readme.txt" with readme.txt converted to HTML. It requires the
	 * template, readme.txt and the system DOCs folder. Text underlined with '=' or '-' becomes an
	 * H2 or H3 heading, and a section in which most lines start with a dash becomes a bulleted
	 * list.
	 */
	@Deprecated
	public static void createReadmePage(TPE_Sts PE_Sts, String SaveSysDir)
	{
		  StringBuilder headingBuf = new StringBuilder();
		  int        Ind=0;
		  int        Line=0;
		  int        OdstavecLastLine=0;
		  int        LineLen=0;
		  int        PP=0;
		  int        EE=0;
		  int        Pomlcka=0;
		  int        PomlcekNaZacatkuRadku=0;
		  int        EmptyLines=0;
		  int        UL_Line=0;
		  StringBuffer  _MD = new StringBuffer();
		  StringBuffer  _MO = new StringBuffer();
		  StringBuffer  _ME = new StringBuffer();
		  String  HeadingTag = "";
		  StringBuffer LineStr = new StringBuffer();
		  TMacroProcParam MPP = null;
		  boolean Matches = false;

		  if (!Idea2Text.sysfile_Exists(PE_Sts, "Config\\PE\\Readme.tmplt"))          return;
		  if (!SysUtilsReplacement.directoryExists(Config.SystemDirectory + "DOCs\\"))   return;
		  if (!Idea2Text.sysfile_Exists(PE_Sts, "readme.txt"))                        return;

		  TStringList SrcFile = new TStringList();
		  TMP_Bindings PrgDefines = new TMP_Bindings(true);

		  TStringList VerSpecReadmes = new TStringList();
		  TStringList ReadmeTxt = null;

		  TMacroProcessor MP = PE_Sts.MP;
		  try{
		     MP.resetPrgDefines();
		     MP.PrgDefines = PrgDefines;
		     MP.addPrgDefine("SystemDirectory", Config.SystemDirectory.toString());


		     defineChmHelpPath(PrgDefines, "");

		     try{
		       MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER);
		       String templateFileName = "Config\\PE\\Readme" + "." + "tmplt";
		       MPP.RelSysFileName.setLength(0); MPP.RelSysFileName.append(templateFileName);
		       MPP.ErrorOwnerName.setLength(0); MPP.ErrorOwnerName.append("Processor Expert");
		       MPP.Implment = SrcFile;
		       MP.convertSrc(MPP);  // convert into HTML
		       // now insert the text of readme.txt converted into HTML
		       PomlcekNaZacatkuRadku=0;
		       EmptyLines=0;
		       // The template output is scanned from its last line upwards, so inserting lines at
		       // the marker does not shift lines that are still to be checked.
		       Line = SrcFile.count();
		       OdstavecLastLine = Line;  // end of paragraph
		       while( Line>0 ){
		         Line=Line-1;
		         Matches=SimpleSyntax.matchLineWithInternSntx(SrcFile.get(Line), " #include readme.txt", _MD, _MO, _ME, false, false);
		         if (Matches){
		           // The marker line itself is removed, and the converted readme lines are
		           // inserted at its position.
		           SrcFile.delete(Line);
		           ReadmeTxt = Idea2Text.loadSysFileToStringList(PE_Sts, "readme.txt");
		           // Readme lines are processed from last to first, and each is inserted at the
		           // same index, so later lines are pushed down and the file order is restored.
		           // Going backwards also means an underline is met before the title line above
		           // it.
		           Ind = ReadmeTxt.count();
		           while( Ind>0 ){
		             Ind=Ind-1;
		             LineStr.setLength(0); LineStr.append(ReadmeTxt.get(Ind));
		             // An empty line becomes "<p>" and is counted, so the list test below compares
		             // dash lines only with the non-empty lines.
		             if (LineStr.length() == 0){
		               LineStr.setLength(0); LineStr.append("<p>");
		               EmptyLines=EmptyLines+1;
		             } else if (createReadmePage_isHeadingLine(LineStr.toString(), '=')){
		                 HeadingTag = "H2";
		                 continue;
		             } else if (createReadmePage_isHeadingLine(LineStr.toString(), '-')){
		                 HeadingTag = "H3";
		                 continue;
		             } else if (HeadingTag.length() != 0){
		               headingBuf.setLength(0);
		               headingBuf.append('<');
		               headingBuf.append(HeadingTag);
		               headingBuf.append('>');
		               headingBuf.append(LineStr);
		               headingBuf.append("</");
		               headingBuf.append(HeadingTag);
		               headingBuf.append('>');
		               LineStr.setLength(0);
		               LineStr.append(headingBuf);
		               HeadingTag = "";
		               // When more than half of the non-empty lines inserted since the previous
		               // heading start with a dash, the section below this heading is rewritten as
		               // a list. With 10 lines inserted and 2 of them empty, (10-2)/2 is 4, so at
		               // least 5 dash lines are needed.
		               if (PomlcekNaZacatkuRadku > (OdstavecLastLine - EmptyLines - Line) / 2){

		                 while(SysUtils.Trim(SrcFile.get(Line)).equalsIgnoreCase("<p>")){  // remove empty lines behind the heading
		                   SrcFile.delete(Line);
		                   OdstavecLastLine=OdstavecLastLine-1;
		                 }

		                 // Both lines are inserted at the same index with "<UL>" first, so the
		                 // heading ends up above it.
		                 SrcFile.insert(Line, "<UL>");
		                 SrcFile.insert(Line, LineStr.toString());
		                 // Each line after the heading up to the next "<H" line loses a trailing
		                 // "<br>" or "<br/>" added earlier. A line whose first non-blank character
		                 // is a dash becomes "<li>" plus the text after the dash, and leading
		                 // blanks are dropped; other lines stay inside the list unchanged.
		                 for( UL_Line=Line+2; UL_Line <= OdstavecLastLine ; UL_Line++){
		                   LineStr.setLength(0); LineStr.append(SrcFile.get(UL_Line));
		                   if (LineStr.toString().startsWith("<H")) break;
		                   // Copy at length-3 with count 4 takes the last four characters, the
		                   // length of "<br>"; the next test uses length-4 and count 5 for
		                   // "<br/>".
		                   if ("<br>".contentEquals(SYSTEM.Copy(LineStr, LineStr.length()-3, 4)))
		                     SYSTEM.makeSubString(LineStr, 1, LineStr.length()-4);
		                   if ("<br/>".contentEquals(SYSTEM.Copy(LineStr, LineStr.length()-4, 5)))
		                     SYSTEM.makeSubString(LineStr, 1, LineStr.length()-5);

		                   for(PP=1; (PP < LineStr.length()) && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,LineStr.charAt(PP - 1),256); PP++){}
		                   // PP < length excludes a line that is only blanks and a dash, so a lone
		                   // dash is not turned into an empty item.
		                   if (PP < LineStr.length()){
		                     if (LineStr.charAt(PP-1) == '-'){
		                       StringBuilder liBuf = new StringBuilder("<li>");
		                       liBuf.append(SYSTEM.Copy(LineStr.toString(), PP+1, LineStr.length()));
		                       LineStr.setLength(0);
		                       LineStr.append(liBuf);
		                     }
		                   }
		                   SrcFile.put(UL_Line, LineStr.toString());
		                 }
		                 SrcFile.insert(UL_Line, "</UL>");
		                 // LineStr is cleared because the heading was already inserted above, so
		                 // the insert after this branch skips it.
		                 LineStr.setLength(0);
		               }
		               // The counters restart so that the next section, which lies above this
		               // heading, is measured on its own.
		               PomlcekNaZacatkuRadku = 0;
		               OdstavecLastLine = Line;
		               EmptyLines = 0;
		             } else {
		               // LineLen is taken before link tags are added, so the 50-character test
		               // below measures only the readme text.
		               LineLen=LineStr.length();
		               { // replace URL to HTML format
		                 PP = 1 + LineStr.indexOf("http://");
		                 if (PP>0){
		                   for( EE=PP; EE <= LineStr.length(); EE++)
		                     if (SYSTEM.TestBit(URL_TERMINATION_CHARS,(LineStr.charAt(EE - 1)),256)) break;
		                   SYSTEM.Insert("</a>", LineStr, EE);
		                   SYSTEM.Insert("<a href=\"" + SYSTEM.Copy(LineStr.toString(), PP, EE-PP) + "\" target=new>", LineStr, PP);
		                 }
		               }
		               // A line counts as a dash line when only blanks come before its first dash;
		               // the loop then runs PP down to 0.
		               Pomlcka = 1 + LineStr.indexOf("-");
		               if (Pomlcka>0){   // only blanks before the dash at line beginning?
		                 for( PP=Pomlcka-1; PP>0; PP--)
		                   if (! SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,(LineStr.charAt(PP - 1)),256)) break;
		                 if (PP==0) PomlcekNaZacatkuRadku=PomlcekNaZacatkuRadku+1;
		               }
		               // Lines under 50 characters get a forced break so that short lines keep
		               // their layout, while longer lines flow on.
		               if (LineLen < 50)  LineStr.append("<br/>");
		             }
		             if (LineStr.length() != 0){
		               // OdstavecLastLine grows with each insert, so OdstavecLastLine minus Line
		               // counts the lines added since the last heading.
		               SrcFile.insert(Line, LineStr.toString());
		               OdstavecLastLine=OdstavecLastLine+1;
		             }

		           }   // while on all lines of readme.txt
		         }     //  if match a special marker in one of the lines in HTML-source-code template
		       }       // while all lines in template for HTML-coded "readme.html"
		       // The page is saved even when no marker line matched, in which case it holds only
		       // the rendered template.
		       Idea2Text.saveToFileIfDiff(PE_Sts, SrcFile, SaveSysDir + "README" + ".html", false, true);
		     }
		     finally
		     {
		       if (MPP != null) MPP.Destroy();
		       MP.resetPrgDefines();
		       if (ReadmeTxt != null) ReadmeTxt.Destroy();
		     }
		   }
		   finally{
		     SrcFile.Destroy();
		     PrgDefines.Destroy();
		     VerSpecReadmes.Destroy();
		   }
	}


	// Generates the extra files defined by the MISRA compliance script
	public static void createMisraComplianceHtml(TPE_Sts PE_Sts)
	{
		TExtraFile ef = null;
		if(!Idea2Text.sysfile_Exists(PE_Sts, "Drivers\\_PE_MisraCompliance.src")) return;	// do not report it, this is expected behaviour

		TMacroProcParam MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER);
		int Ind = 0;
		String OutputFileName;
		try {
			// The script starts from cleared defines plus the global defines of Config, so it sees
			// only the standard symbols.
			PE_Sts.MP.clearAllDefines();
			Config.cfg_makeGlobalDefines(PE_Sts);

			String misraSrcName = "Drivers\\_PE_MisraCompliance.src";
			MPP.RelSysFileName.setLength(0); MPP.RelSysFileName.append(misraSrcName);

			MPP.ErrorOwnerName.setLength(0); MPP.ErrorOwnerName.append("_PE_MisraCompliance.src");

			// The Implment and ExtraFiles lists are created for this call and freed in the finally
			// block. keepALL_WITH_CONTENT makes convertSrc hold each extra file's content in a
			// TExtraFile object.
			MPP.Implment = new TStringList();
			MPP.ExtraFiles = new TStringList();
			MPP.KeepExtraFiles = PEtypes.TKeepExtraFiles.keepALL_WITH_CONTENT;
			MPP.comp = null;

			PE_Sts.MP.convertSrc(MPP);

			// save all extra files
			Ind = MPP.ExtraFiles.count();
			while(Ind > 0) {
				Ind = Ind - 1;
				ef = (TExtraFile)MPP.ExtraFiles.getObject(Ind);
				OutputFileName = MPP.ExtraFiles.get(Ind);
				Idea2Text.saveToFileIfDiff(PE_Sts, ef.Content, OutputFileName, false, true);
				ef.Destroy();
			}
			MPP.ExtraFiles.clear();

			PE_Sts.MP.clearLocalDefines();
		} finally {
			PE_Sts.MP.resetPrgDefines();
			PE_Sts.MP.clearLocalDefines();
			if(MPP.ExtraFiles != null) MPP.ExtraFiles.Destroy();
			if(MPP.Implment != null) MPP.Implment.Destroy();
			MPP.Destroy();
		}
	}


	/**
	 * Updates documentation: the index pages of the processors and components (and of their MCUInit
	 * forms), the PESL and readme pages, each when its template is present; in debug mode it also
	 * generates the MISRA compliance document.
	 * @param PE_Sts		Temporary [PE] status record.
	 * @param SaveSysDir	Path to PE system directory.
	 * @param monitor
	 */
	public static void createIndexPages(TPE_Sts PE_Sts, String SaveSysDir, IProgressMonitor monitor) {
		// Each builder installs and resets the shared macro processor defines itself, so the
		// builders run one after another without sharing symbols. The MCUInit forms reuse the same
		// builders with the "MCUInit" suffix in their template and output names.
		monitor.beginTask("Updating documentation", 3);
		createCpuIndexPage(PE_Sts, SaveSysDir, "");
		createBeanIndexPages(PE_Sts, SaveSysDir, "");
		createBeanIndexPages(PE_Sts, SaveSysDir, "MCUInit");
		createCpuIndexPage(PE_Sts, SaveSysDir, "MCUInit");
		createPeslIndexPage(PE_Sts, SaveSysDir);
		createReadmePage(PE_Sts, SaveSysDir);
		monitor.worked(1);
		// The compliance document is produced only when PEDebug reports debug mode.
		if (PEDebug.isFSLdebug()) {
			createMisraComplianceHtml(PE_Sts);
		}
		monitor.done();
	}


	/**
	 * Finds SubStr in Text starting at the 1-based StartPos and returns its 1-based position, or
	 * -1 when there is none. For example, str_Pos("abcabc", "ca", 1) returns 3. SubStr must not be
	 * empty.
	 */
	static int str_Pos(String Text, String SubStr, int StartPos)
	{
	  int Result = StartPos;
	  DelphiSystem.Assert(SubStr.length() != 0, "str_Pos: SubStr <> ''");   // not supported
	  while(true) {
	    if (Result > Text.length()) break;
	    // Comparing the first character before taking a Copy avoids building a substring at every
	    // position.
	    if ((Text.charAt(Result-1) == SubStr.charAt(0)) && SYSTEM.Copy(Text, Result, SubStr.length()).contentEquals(SubStr)) break;
	    Result++;
	  }
	  // A StartPos past the end of Text also gives -1.
	  if (Result > Text.length()) Result = -1;   // string not found
	  return Result;
	}

	

	/**
	 * Copies Text into OutStr without the text that marker comments exclude, and returns true when
	 * anything was left out, marker comments included. Text must be non-empty and end with '\0',
	 * which stops every scan. After the prefix the conditions are tried in this order, each only
	 * while the result is undecided: '~' families, '^' variants, '|' sub-families, '#' compilers,
	 * '*' versions, "$WEB_PE$" and '(' features. With only features {F2} given, "A<!---VER_SPEC
	 * (F1)-->B<!---VER_SPEC_END-->C" gives "AC"; with {F1} it gives "ABC".
	 */
	static boolean removeVersionSpecific_FromHtml(
			String Text, StringBuffer OutStr,
			TStringList AllCpuVariants, TStringList AllCpuFamilies,
			TStringList AllCpuSubFamilies, TStringList AllCpuFeatureSpecRegs,
			TStringList AffectPEversionsOnly
	) {
	  // This flag is the LSB of GenDisabled, which stands for the innermost nesting level.
	  final int REMOVE_WHOLE_COMMENT_FLAG = 1;
	  long tmpCmntKeptMask = 0;
	  StringBuilder outCopy = new StringBuilder();
	  StringBuilder outPrev = new StringBuilder();
	  boolean        Result=false;
	  long CpusOrFeaturesDisabled = 0;
	  long tmpCpusOrFeaturesDisMask = 0;
	  // GenDisabled, CpusOrFeaturesDisabled and CmntKept are bit stacks with one bit per nesting
	  // level and the innermost level in the LSB. An opening comment shifts them left and a
	  // closing one shifts them right. A nonzero GenDisabled therefore means that some
	  // enclosing level is removed.
	  long GenDisabled = 0; // each bit corresponds one level of nesting (0=LSB)
	  long       CmntKept = 0;
	  int        InDepth=0; // =level of nesting of HTML comments
	  int        Ind=0;
	  int        VInd=0;
	  int        V_Ind=0;
	  int        TInd=0;
	  StringBuilder       TmpStr = new StringBuilder();
	  boolean     ThisPartKeep=false;
	  boolean     ThisPartRemove=false;
	  boolean     KeepThisComment=false;
	  TStringList CurAllCpuVariants=null;
	  TStringList Cmplrs=null;
	  TStringList TmpFtrSpecRegs=null;

	  int        TmpStart=0;
	  int        APos=0;
	  int        ANextText=0;
	  int        CmntStart=0;
	  // A null list means "keep every version". The marker comment is then kept in OutStr with its
	  // text, so the page can be filtered again later with narrower lists.
	  DelphiSystem.Assert(Text.length() != 0, "removeVersionSpecificBeanHelpFromHtml_Strng, Text <> ``");
	  DelphiSystem.Assert(Text.charAt(Text.length() -1) == '\0', "removeVersionSpecificBeanHelpFromHtml_Strng, (Text[length(Text)] = #0)");  // page ends with zero




	  OutStr.setLength(0);
	  TStringList TmpList = new TStringList();
	  try{     // takes care about TmpList
	    Result = false;
	    CpusOrFeaturesDisabled=0;
	    GenDisabled=0;
	    CmntKept=0;
	    InDepth=0;
	    APos=1;
	    // Each pass copies the text up to the next marker, or up to the terminating '\0', and then
	    // handles that one marker.
	    while(Text.charAt(APos - 1) != '\0'){
	      ANextText=str_Pos(Text, VER_SPEC_HTML_CMNT_PREFIX, APos);
	      // When no marker is left, ANextText becomes the position of the trailing '\0', so the
	      // rest is copied and the break below ends the loop.
	      if (ANextText<=0)  ANextText=Text.length();
	      // Text between markers is copied only while no level is removed. Skipped text still sets
	      // Result.
	      if (GenDisabled==0){
	        outPrev.setLength(0);
	        outPrev.append(OutStr);
	        outPrev.append(SYSTEM.Copy(Text, APos, ANextText-APos));
	        OutStr.setLength(0);OutStr.append(outPrev);
	      }else
	        Result = true;   // something is removed

	      if (!(Text.charAt(ANextText-1) != '\0')) break;

	      CmntStart=ANextText;
	      KeepThisComment=false;

	      ANextText = ANextText + VER_SPEC_HTML_CMNT_PREFIX.length();   // move pointer from standard PREFIX of any VER_SPEC comment
	      // An end marker pops one level. KeepThisComment is taken from the popped CmntKept bit,
	      // so an end marker is kept exactly when its opening marker was kept.
	      if ("_END".contentEquals(SYSTEM.Copy(Text, ANextText, 4))){
	        ANextText = ANextText + 4;   // move pointer after the TAG
	        if (InDepth==0)
	          throw ExceptionDelphi.Create("<!---VER_SPEC_END> without <!---VER_SPEC");
	        InDepth=InDepth-1;
	        GenDisabled=GenDisabled/2;
	        CpusOrFeaturesDisabled=CpusOrFeaturesDisabled/2;
	        tmpCmntKeptMask=CmntKept&1;
	        KeepThisComment=(tmpCmntKeptMask!=0);
	        CmntKept=CmntKept/2;
	      }
	      else{
	        InDepth=InDepth+1;
	        // At most 62 levels keep the shifted bits inside a positive long.
	        if (InDepth>62) throw ExceptionDelphi.Create("<!---VER_SPEC nested too much");
	        GenDisabled=GenDisabled*2;
	        CpusOrFeaturesDisabled=CpusOrFeaturesDisabled*2;
	        CmntKept=CmntKept*2;  // 0 in LSB
	        // A '!' right after the prefix negates the lists of this level. The flag sits in the
	        // LSB of CpusOrFeaturesDisabled and is popped with the level.
	        if (Text.charAt(ANextText-1)=='!'){
	          CpusOrFeaturesDisabled=CpusOrFeaturesDisabled+1;  // negated list, stored in LSB
	          ANextText=ANextText+1;
	        }
	        // conditions are evaluated only when the comment is not nested in removed text
	        if (GenDisabled==0){
	          // After the shift the LSB is 0, so GenDisabled is zero only when no enclosing level
	          // is removed. Markers nested inside removed text are not evaluated, and they stay
	          // removed together with their text.
	          while(SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, (Text.charAt(ANextText-1)), 256))
	            ANextText=ANextText+1;
	          ThisPartKeep=false;
	          ThisPartRemove=false;
	          CurAllCpuVariants = new TStringList();
	          try{     // takes care about CurAllCpuVariants
	            // CurAllCpuVariants starts as a copy of all variants. A negated family list
	            // removes from it the variants of the families it lists, so a later negated
	            // variant list in the same marker only considers the variants that remain.
	            if (AllCpuVariants != null)  CurAllCpuVariants.assign(AllCpuVariants);

	            // handle CPU families:
	            if (Text.charAt(ANextText-1)=='~'){
	              ANextText=ANextText+1;
	              TmpStr.setLength(0);
	              while(! SYSTEM.TestBit(HTML_CUSTIOMIZATION_CPUFAMILY_END_CHARS, (Text.charAt(ANextText-1)), 256)){
	                TmpStr.append(Text.charAt(ANextText-1) );
	                ANextText=ANextText+1;
	              }
	              // The terminator is skipped only when it is not '\0', so no scan moves past the
	              // end of Text.
	              if (Text.charAt(ANextText-1) != '\0') ANextText=ANextText+1;  // skip over terminator char
	              if (TmpStr.length() != 0){
	                if (AllCpuFamilies != null){
	                  // setCommaText splits the condition text at commas into TmpList, which is
	                  // reused for every condition.
	                  TmpList.setCommaText(TmpStr.toString());
	                  tmpCpusOrFeaturesDisMask=CpusOrFeaturesDisabled&1;
	                  if (tmpCpusOrFeaturesDisMask==0){
	                    // keep the part if any listed family is present
	                    for(Ind=TmpList.count(); Ind>0; Ind--)
	                      if (AllCpuFamilies.indexOf(TmpList.get(Ind-1))>=0){
	                        ThisPartKeep=true;
	                        break;
	                      }
	                  } else {
	                    // keep the part if some family is not listed; variants of listed families are not considered later
	                    for(Ind=AllCpuFamilies.count(); Ind>0; Ind--)
	                      if (TmpList.indexOf(AllCpuFamilies.get(Ind-1))<0){
	                        ThisPartKeep=true;
	                        break;
	                      }
	                      else
	                        for(VInd=((TStringList)(AllCpuFamilies.getObject(Ind-1))).count(); VInd>0; VInd--){
	                          V_Ind=CurAllCpuVariants.indexOf(((TStringList)(AllCpuFamilies.getObject(Ind-1))).get(VInd-1));
	                          if (V_Ind>=0)  CurAllCpuVariants.delete(V_Ind);
	                        }
	                  }
	                }
	                else // AllCpuFamilies==nil -> keep all versions of all items
	                if( GenDisabled==0 ){
	                  // Without family data the marker and its text both stay, and the kept bit
	                  // makes its end marker stay as well.
	                  KeepThisComment=true;
	                  CmntKept=CmntKept|1;
	                 }
	              }
	            }

	            // if still undecided then handle CPU variants:
	            if ((!ThisPartKeep) && (!ThisPartRemove)){
	              while(SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, (Text.charAt(ANextText-1)), 256))
	                ANextText=ANextText+1;
	              if (Text.charAt(ANextText-1)=='^'){
	                ANextText=ANextText+1;
	                TmpStr.setLength(0);
	                while(! SYSTEM.TestBit(HTML_CUSTIOMIZATION_CPUVARIANT_END_CHARS, (Text.charAt(ANextText-1)), 256)){
	                  TmpStr.append(Text.charAt(ANextText-1) );
	                  ANextText=ANextText+1;
	                }
	                if (Text.charAt(ANextText-1) != '\0') ANextText=ANextText+1;  // skip over terminator char
	                if (TmpStr.length() != 0){
	                  if (AllCpuVariants != null){
	                    TmpList.setCommaText(TmpStr.toString());
	                    tmpCpusOrFeaturesDisMask=CpusOrFeaturesDisabled&1;
	                    if (tmpCpusOrFeaturesDisMask==0){
	                      // check if at least one CPU variant in AllCpuVariants
	                      for(Ind=TmpList.count(); Ind>0; Ind--)
	                        if (AllCpuVariants.indexOf(TmpList.get(Ind-1))>=0){
	                          ThisPartKeep=true;
	                          break;
	                        }
	                    }
	                    else{
	                        // keep the part if some remaining variant is not listed
	                        for(Ind=CurAllCpuVariants.count(); Ind>0; Ind--)
	                          if (TmpList.indexOf(CurAllCpuVariants.get(Ind-1))<0){
	                            ThisPartKeep=true;
	                            break;
	                          }
	                    }
	                  }
	                  else{   // AllCpuVariants==nil -> keep all versions of all items
	                    if( GenDisabled==0 ){
	                      KeepThisComment=true;
	                      CmntKept=CmntKept|1;
	                     }
	                   }
	                }    // TmpStr <> '' -> range of CPU variants was specified correctly
	              } }   // handle CPU variants

	            // if still undecided then handle CPU sub-families:
	            if ((!ThisPartKeep) && (!ThisPartRemove)){
	              while(SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, (Text.charAt(ANextText-1)), 256))
	                ANextText=ANextText+1;
	              if (Text.charAt(ANextText-1)=='|'){
	                ANextText=ANextText+1;
	                TmpStr.setLength(0);
	                while(! SYSTEM.TestBit(HTML_CUSTIOMIZATION_SUBCPUFAMILY_END_CHARS, (Text.charAt(ANextText-1)), 256)){
	                  TmpStr.append(Text.charAt(ANextText-1) );
	                  ANextText=ANextText+1;
	                }
	                if (Text.charAt(ANextText-1) != '\0') ANextText=ANextText+1;  // skip over terminator char
	                if (TmpStr.length() != 0){
	                  if (AllCpuSubFamilies != null){
	                    TmpList.setCommaText(TmpStr.toString());
	                    tmpCpusOrFeaturesDisMask=CpusOrFeaturesDisabled&1;
	                    if (tmpCpusOrFeaturesDisMask==0){
	                      // check if at least one SubFamily found in AllCpuSubFamilies
	                      for(Ind=TmpList.count(); Ind>0; Ind--)
	                        if (AllCpuSubFamilies.indexOf(TmpList.get(Ind-1))>=0){
	                          ThisPartKeep=true;
	                          break;}
	                    }
	                    else{
	                        // keep the part if some sub-family is not listed
	                        for(Ind=AllCpuSubFamilies.count(); Ind>0; Ind--)
	                          if (TmpList.indexOf(AllCpuSubFamilies.get(Ind-1))<0){
	                            ThisPartKeep=true;
	                            break;
	                          }
	                    }
	                  }
	                  else{   // AllCpuSubFamilies=nil -> keep all versions of all items
	                    if( GenDisabled==0 ){
	                      KeepThisComment=true;
	                      CmntKept=CmntKept|1;
	                     }
	                   }
	                }    // TmpStr <> '' -> range of sub-families was specified correctly
	      } }   // handle CPU sub-families

	            // if still undecided then handle compilers:
	            if ((!ThisPartKeep) && (!ThisPartRemove)){
	              while(SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, (Text.charAt(ANextText-1)), 256))
	                ANextText=ANextText+1;
	              if (Text.charAt(ANextText-1)=='#'){
	                // format: #CompilerName  ->  keep this if the compiler is available
	                tmpCpusOrFeaturesDisMask=CpusOrFeaturesDisabled&1;
	                // Negation is not supported for compilers, versions or "$WEB_PE$"; the asserts
	                // reject a '!' before them.
	                DelphiSystem.Assert(tmpCpusOrFeaturesDisMask==0, "removeVersionSpecific_FromHtml: CpusOrFeaturesDisabled and 1 = 0");
	                ANextText=ANextText+1;
	                TmpStr.setLength(0);
	                while(! SYSTEM.TestBit(HTML_CUSTIOMIZATION_LANGUAGE_END_CHARS, (Text.charAt(ANextText-1)), 256)){
	                  TmpStr.append(Text.charAt(ANextText-1) );
	                  ANextText=ANextText+1;
	                }
	                if (Text.charAt(ANextText-1) != '\0') ANextText=ANextText+1;  // skip over terminator char
	                if (TmpStr.length() != 0){
	                  // Compilers are checked only when variant data is given; otherwise the
	                  // marker is kept like the other null-list cases.
	                  if (AllCpuVariants != null){
	                    TmpList.setCommaText(TmpStr.toString());
	                    for(Ind=TmpList.count(); Ind>0; Ind--){
	                      // A listed compiler counts as available when getCorrectCompilers returns
	                      // at least one entry for its name. Each returned list is freed before
	                      // the next name is tried.
	                      Cmplrs=PE_Compiler.getCorrectCompilers(TmpList.get(Ind-1), "", 9);
	                      try{     // takes care about Cmplrs
	                        if (Cmplrs.count()>0){
	                          ThisPartKeep=true;
	                          break;
	                        }
	                      }
	                      finally{
	                        Cmplrs.Destroy();
	                      }
	                    }
	                  }
	                  else{   // AllCpuVariants=nil -> keep all versions of all items
	                    if (GenDisabled==0){
	                      KeepThisComment=true;
	                      CmntKept=CmntKept|1;
	                     }
	                   }
	                }    // TmpStr <> '' -> list of compilers was specified correctly
	              }
	            }

	            // if still undecided then handle PE versions:
	            if ((!ThisPartKeep) && (!ThisPartRemove)){
	              while(SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, (Text.charAt(ANextText-1)), 256))
	                ANextText=ANextText+1;
	              if (Text.charAt(ANextText-1)=='*'){
	                // format: *PEver1,PEver2  ->  keep this if the PE version is included in the list
	                tmpCpusOrFeaturesDisMask=CpusOrFeaturesDisabled&1;
	                DelphiSystem.Assert(tmpCpusOrFeaturesDisMask==0, "removeVersionSpecific_FromHtml: CpusOrFeaturesDisabled and 1 = 0");
	                ANextText=ANextText+1;
	                TmpStr.setLength(0);
	                while(! SYSTEM.TestBit(HTML_CUSTIOMIZATION_PEVERSION_END_CHARS, (Text.charAt(ANextText-1)), 256)){
	                  TmpStr.append(Text.charAt(ANextText-1) );
	                  ANextText=ANextText+1;
	                }
	                if (Text.charAt(ANextText-1) != '\0') ANextText=ANextText+1;  // skip over terminator char
	                TmpList.setCommaText(TmpStr.toString());
	                // Version ids are checked from last to first. An id outside
	                // AffectPEversionsOnly marks the comment as kept, and a supported id keeps the
	                // text and stops. Reaching the first id without a match marks the part as
	                // removed, although KeepThisComment wins in the decision. For "*A,B" with
	                // supported {C} and no AffectPEversionsOnly, B fails, then A fails at TInd 1,
	                // and the part is removed.
	                for( TInd=TmpList.count(); TInd>0; TInd--){   // check the list of PE identifiers
	                  if( AffectPEversionsOnly!=null && AffectPEversionsOnly.indexOf(TmpList.get(TInd-1)) < 0 ) {
	                    KeepThisComment=true;    // version not affected -> keep the comment
	                    CmntKept=CmntKept|1;
	                  }
	                  else if( Config.SupportedPEversions.indexOf(TmpList.get(TInd-1)) >= 0 ){
	                    ThisPartKeep=true;
	                    break;
	                  }
	                  if( TInd==1 ) ThisPartRemove=true;   // last item checked
	                }
	              }
	              // if still undecided then handle $WEB_PE$:
	              if ((!ThisPartKeep) && (!ThisPartRemove)){
	                while(SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, (Text.charAt(ANextText-1)), 256))
	                  ANextText=ANextText+1;
	                if ("$WEB_PE$".contentEquals(SYSTEM.Copy(Text, ANextText, 8))){
	                  // format: $WEB_PE$  ->  keep this if the GIDE or CIDE version is supported
	                  tmpCpusOrFeaturesDisMask=CpusOrFeaturesDisabled&1;
	                  DelphiSystem.Assert(tmpCpusOrFeaturesDisMask==0, "removeVersionSpecific_FromHtml: CpusOrFeaturesDisabled and 1 = 0");
	                  ANextText=ANextText+8;
	                  // "$WEB_PE$" is checked like a '*' list made of the string ids of peverGIDE
	                  // and peverCIDE, each quoted for setCommaText.
	                  TmpList.setCommaText(
	                     "\""+PEtypes.PE_VERSIONS_2_STRID[PEtypes.TPEversion.peverGIDE.ordinal()]+"\","
	                   + "\""+PEtypes.PE_VERSIONS_2_STRID[PEtypes.TPEversion.peverCIDE.ordinal()]+"\""
	                  );
	                  for( TInd=TmpList.count(); TInd>0; TInd--){   // check the list of PE identifiers
	                    if( AffectPEversionsOnly!=null && AffectPEversionsOnly.indexOf(TmpList.get(TInd-1)) < 0 ) {
	                      KeepThisComment=true;    // version not affected -> keep the comment
	                      CmntKept=CmntKept|1;
	                    }
	                    else if( Config.SupportedPEversions.indexOf(TmpList.get(TInd-1)) >= 0 ){
	                      ThisPartKeep=true;
	                      break;
	                    }
	                    if( TInd==1 ) ThisPartRemove=true;   // last item checked
	                  }
	                }
	              }
	            }

	            // if still undecided then handle "( list of CPU feature identifiers )":
	            if ((!ThisPartKeep) && (!ThisPartRemove)){
	              while(SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, (Text.charAt(ANextText-1)), 256))
	                ANextText=ANextText+1;
	              if (Text.charAt(ANextText-1)=='('){
	                tmpCpusOrFeaturesDisMask=CpusOrFeaturesDisabled&1;
	                // format: (list of CPU feature identifiers separated by commas)  ->  keep this if current CPU supports an item from the list
	                ANextText=ANextText+1;   // skip over '('
	                TmpStart=ANextText;
	                while(! SYSTEM.TestBit(HTML_CUSTIOMIZATION_FEATURE_END_CHARS, (Text.charAt(ANextText-1)), 256))
	                  ANextText=ANextText+1;
	                TmpList.setCommaText(SYSTEM.Copy(Text, TmpStart, ANextText-TmpStart));
	                // The feature rules are as follows. Removal is the default. A negated list
	                // keeps the part without checking anything. A given feature list keeps it when
	                // any listed feature is in that list. A null list keeps it when any processor
	                // description has a listed feature.
	                ThisPartRemove=true;   // if the loop below will not find anything, ...
	                if( tmpCpusOrFeaturesDisMask != 0 ) {
	                  ThisPartKeep=true;
	                  ThisPartRemove=false;
	                }
	                else if( AllCpuFeatureSpecRegs != null ) {
	                    for( TInd=TmpList.count(); TInd>0; TInd--){
	                      if( AllCpuFeatureSpecRegs.indexOf(TmpList.get(TInd-1)) >= 0 ) {
	                        ThisPartKeep=true;   // mark the text as "keep"
	                        ThisPartRemove=false;
	                        break;
	                      }
	                    }
	                } else{    // for all CPUs -> keep the part if any CPU has a listed feature
	                    for( TInd=TmpList.count(); TInd>0; TInd--){
	                      for(TSavedCpuDescr cpuDescr : Config.getProcessorComponentDescriptions()){
	                        TmpFtrSpecRegs=cpuDescr.FeatureSpecRegs;
	                        if( TmpFtrSpecRegs != null && TmpFtrSpecRegs.indexOf(TmpList.get(TInd-1)) >= 0 ) {
	                          ThisPartKeep=true;   // mark the text as "keep"
	                          ThisPartRemove=false;
	                          break;
	                        }
	                      }
	                      if (ThisPartKeep) break;
	                   }
	                  }
	              }
	            }
	          }
	          finally{    CurAllCpuVariants.Destroy();
	          }

	          // decide whether the text following the comment is kept:
	          if (KeepThisComment) // whole comment must be kept because of nested comment
	            GenDisabled=GenDisabled&(~REMOVE_WHOLE_COMMENT_FLAG);
	          else
	          if( ThisPartRemove )
	            GenDisabled=GenDisabled|REMOVE_WHOLE_COMMENT_FLAG;
	          else
	          if (ThisPartKeep)
	            GenDisabled=GenDisabled&(~REMOVE_WHOLE_COMMENT_FLAG);
	          else    // format was probably invalid
	            GenDisabled=GenDisabled|REMOVE_WHOLE_COMMENT_FLAG;
	        }
	      }

	      // now search for END of HTML comment = "-->" or trailing token DON'T_CHANGE
	      while( !(SYSTEM.TestBit(Utils_Convert.EOLN_EOF_CHARS, ( Text.charAt(ANextText-1) ), 256)) && !("-->").contentEquals(SYSTEM.Copy(Text, ANextText, 3)) && !DONT_CHANGE_THIS_LINE.contentEquals(SYSTEM.Copy(Text, ANextText, DONT_CHANGE_THIS_LINE.length())) ){
	        ANextText++;
	      }

	      // skip over DONT_CHANGE_THIS_LINE token:
	      if (DONT_CHANGE_THIS_LINE.contentEquals(SYSTEM.Copy(Text, ANextText, DONT_CHANGE_THIS_LINE.length()) )){
	        ANextText+=DONT_CHANGE_THIS_LINE.length();
	        while( SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, (Text.charAt(ANextText-1) ), 256) ){
	          ANextText++;
	        }
	      }

	      // A marker comment that is not closed makes the method throw.
	      // removeVersionSpecificBeanHelpFromDir catches this and leaves the file unchanged.
	      if (!("-->").contentEquals(SYSTEM.Copy(Text, ANextText, 3))){
	        throw ExceptionDelphi.Create("invalid end of comment");
	      } else
	        ANextText=ANextText+3;

	      // add the comment if it is kept
	      if (KeepThisComment){
	        outCopy.setLength(0);
	        outCopy.append(OutStr);
	        outCopy.append(SYSTEM.Copy(Text, CmntStart, ANextText-CmntStart));
	        outCopy.append("\r\n");
	        OutStr.setLength(0);OutStr.append(outCopy);      // copy the comment to OutStr, terminated by CRLF
	      }
	      else
	        Result = true; // something is removed


	      // skip line ends after the comment:
	      while(  SYSTEM.TestBit(Utils_Convert.EOLN_CHARS, (Text.charAt(ANextText-1) ), 256)  ){
	        ANextText++;
	      }
	      // The line ends that follow a marker are skipped, so that removing a marker does not
	      // leave an empty line in the output.
	      APos=ANextText;
	    }

	    // remove trailing line ends
	    for (int len = OutStr.length(); len > 0; len --) {
	      if(OutStr.charAt(len -1) == '\r' || OutStr.charAt(len -1) == '\n') {
	        OutStr.delete(len-1, len);
	      } else
	      break;
	    }

	  }
	  finally{
	    // TmpList is freed even when a malformed marker throws to the caller.
	    TmpList.Destroy();
	  }

	  return Result;
	}



	/**
	 * Filters help text for the single target processor in PE_Sts. Its internal type name is the
	 * only variant, its family maps to that variant, its sub-family is the only one, and its
	 * feature list comes from its processor description when one exists. A null
	 * AffectPEversionsOnly leaves version lists to Config.SupportedPEversions alone.
	 */
	public static String removeVersionSpecificBeanHelpFromHtml_ForTgtCpu(TPE_Sts PE_Sts, String HintStr) {
		assert PE_Sts != null : "removeVersionSpecificBeanHelpFromHtml_ForTgtCpu: (PE_Sts <> nil)";
		DelphiSystem.Assert(PE_Sts.TgtCpu != null, "removeVersionSpecificBeanHelpFromHtml_ForTgtCpu: (PE_Sts^.TgtCpu <> nil)");

		final int MIN_TEXT_LEN_FOR_SIGNIF_CHANGE_IN_REMOVE_FUNCTION = 16;
		// 16 is the length of the 13-character prefix plus "-->", so a shorter text cannot hold a
		// marker and is returned unchanged.
		if (HintStr.length() <MIN_TEXT_LEN_FOR_SIGNIF_CHANGE_IN_REMOVE_FUNCTION) return HintStr;
		StringBuffer Result = new StringBuffer();

		TStringList CpuVar = new TStringList();
		TStringList CpuFam = new TStringList();
		TStringList CpuSubFam = new TStringList();
		TStringList CpuFeatureSpecRegs = null;

		try {
			CpuVar.add(PE_Sts.TgtCpu.getCompTypeInternalName());
			// CpuVar is both the variant list and the object of the only family entry, so a
			// negated family list can take that variant out of the remaining set.
			CpuFam.addObject(PE_Sts.TgtCpu.Family.toString(), CpuVar);
			CpuSubFam.add(PE_Sts.TgtCpu.getSubFamilyInternalName());

			TSavedCpuDescr cpuDescr = Config.getProcessorComponentDescription(PE_Sts.TgtCpu.getCompType());
			if (cpuDescr != null) {
				CpuFeatureSpecRegs = cpuDescr.FeatureSpecRegs;
			}

			// The '\0' is appended because the parser requires it as terminator.
			removeVersionSpecific_FromHtml(HintStr + '\0', Result, CpuVar, CpuFam, CpuSubFam, CpuFeatureSpecRegs, null);
		} finally {
			CpuVar.Destroy();
			CpuFam.Destroy();
			CpuSubFam.Destroy();
		}
		return Result.toString();
	}


	// Removes version-specific parts of the html text; only PE versions listed in AffectPEversionsOnly are affected
	public static String removeVersionSpecificBeanHelpFromHtmlStr(String HintStr, TStringList AffectPEversionsOnly) {
		// With every CPU list null, family, variant, sub-family and compiler markers keep both
		// their text and the marker, and feature markers are checked against all processor
		// descriptions. Version lists are applied only to the ids in AffectPEversionsOnly.
		final int MIN_TEXT_LEN_FOR_SIGNIF_CHANGE_IN_REMOVE_FUNCTION = 16;
		if (HintStr.length() < MIN_TEXT_LEN_FOR_SIGNIF_CHANGE_IN_REMOVE_FUNCTION) return HintStr;

		StringBuffer Result = new StringBuffer();

		removeVersionSpecific_FromHtml(HintStr + '\0', Result, null, null, null, null, AffectPEversionsOnly);

		return Result.toString();
	}



	// Removes version-specific parts from all html files in Dir
	static void removeVersionSpecificBeanHelpFromDir(TPE_Sts PE_Sts, String Dir,
	    TStringList AllCpuVariants, TStringList AllCpuFamilies,
	    TStringList AllCpuSubFamilies, TStringList AllCpuFeatureSpecRegs) {

		// Each *.htm* file in Dir is loaded, filtered, and rewritten only when something was
		// removed, and its previous modification time is restored afterwards. A file with
		// malformed markers is logged and left unchanged. Dir must end with a backslash, because
		// names are appended to it directly.
		TSearchRec SR = null;
		TStringList StrList = null;
		TStringList TmpList = null;
		long File_Age = 0;
		String TextBuf = "";
		StringBuffer NewText = new StringBuffer();
		StringBuffer SR_Name = new StringBuffer();
		int TmpInt = 0;
		boolean AnyChange = false;

		SR = new TSearchRec();
		int Err = SysUtilsReplacement.findFirst(Dir + "*.htm*", SysUtils.faAnyFile, SR);
			if (Err == 0) {
			StrList = new TStringList();
			TmpList = new TStringList();

			try { //takes care about StrList, TmpList
				do {
					// skip directories, hidden and read-only files
					TmpInt = SR.Attr & 0x13;
					if (TmpInt == 0) {
						SR_Name.setLength(0);
						SR_Name.append(SR.SRName);

						File fileRd = new File(UtilsFile.convertToOSPathFormat(Dir + SR_Name));
						File_Age = fileRd.lastModified();
						StrList.loadFromFile(Dir + SR_Name);
						TextBuf = StrList.getTextStr();
						try {
                            AnyChange = removeVersionSpecific_FromHtml(
									new StringBuffer().append(TextBuf).append('\0').toString(), NewText,
									AllCpuVariants, AllCpuFamilies, AllCpuSubFamilies, AllCpuFeatureSpecRegs,
									null);
					        
							if (AnyChange) {
								StrList.setText(NewText.toString());
								Idea2Text.saveToFileEnh(PE_Sts, StrList, Dir+ SR_Name, false, true);
								File fileWr = new File(UtilsFile.convertToOSPathFormat(Dir + SR_Name));
								// Restoring the time keeps the rewritten file's modification date
								// equal to the value read before filtering.
								fileWr.setLastModified(File_Age);
							}
						} catch (ExceptionDelphi Ex) {
							PEDebug.printStackTraceForDebug(Ex);
							Utils_Console.logConsoleError_Internal( "removeVersionSpecificBeanHelpFromDir failed for file " + Dir + SR_Name);
						}
					}
					// The loop runs until findNext reports a nonzero result, which ends the
					// directory listing.
					Err = SysUtilsReplacement.findNext(SR);
				} while (!(Err != 0));
			} finally { //takes care about StrList, TmpList
				StrList.Destroy();
				TmpList.Destroy();
			}
		}
		// findClose runs even when findFirst found nothing.
		SysUtilsReplacement.findClose(SR);
		SR = null;
	}
	/**
	 * Removes version specific parts of the html help in the system directory.
	 */
	public static boolean removeVersionSpecificHelp(TPE_Sts peSts, IProgressMonitor progressMonitor, int progressRange) {
	  	// Result stays true unless the monitor is cancelled. A cancel returns false from inside
	  	// the try, so the lists are still freed, but the error report after the finally block is
	  	// skipped.
	  	boolean Result = true;
	  TStringList AllCpuFamilies = null;           //  model (family grouping) Object
	  TStringList AllCpuSubFamilies = null;
	  TSearchRec     SR = new TSearchRec();
	  TCpu       Cpu = null;
	  TStringList ErrMsgs = null;
	  TStringList Variants=null;
	  int        DInd=0;
	  int        FInd=0;
	  TStringList Cpus = null;
	  TStringList CurCpuFamilyObj=null;
	  int        TmpInt2=0;
	  int        Err=0;
	  TSavedCpuDescr CpuDescr=null;
	  String CurCpuVariant = "";
	  StringBuffer SR_Name = new StringBuffer();

	  // The compliance document is generated first, so that the DOCs pass below filters it like
	  // any other page.
	  progressMonitor.setTaskName("Updating MISRA compliance HTML documentation");
	  createMisraComplianceHtml(peSts);
	  progressMonitor.setTaskName("Gathering info about supported processors");
	  AllCpuFamilies = new TStringList();
	  AllCpuSubFamilies = new TStringList();
	  TStringList AllCpuVariants = new TStringList();
	  TStringList AllCpuFeatureSpecRegs = new TStringList();

	  // Errors are muted for the whole run, and the count is remembered so that only errors added
	  // by this run trigger the report.
	  peSts.ErrAdapter.setErrorsEnabled(false);
	  int WasErrors = peSts.ErrAdapter.getNumErrors();
	  try {       // takes care about AllCpuFamilies and other model collections
		// The processors to scan are the data-driven CPU components plus each non-data-driven CPU
		// enum that CompPresent does not mark cpNO.
		Cpus = CompClsReg.getDataDrivenCpuComponents();
		try {      // takes care about Cpus
			for (CompClsReg.TCompEnum CE: EnumSet.range(CompClsReg.cpuFRST, CompClsReg.cpuLAST_NOT_DATA_DRIVEN)) {
				if (CompClsReg.CompPresent[CE.ordinal()] != CompClsReg.TCompPresent.cpNO)
					Cpus.add(CompClsReg.getCompName(CE));
			}

			for (int CInd = Cpus.count() - 1; CInd >= 0; CInd--) {

				if (progressMonitor.isCanceled()) {
					return false;
				}

				// Each CPU model is created without peripherals, only to read its names. It
				// records the internal type name as a variant, a family entry whose object lists
				// its variants, and a non-empty sub-family.
				Cpu = CompClsReg.createCPU(Cpus.get(CInd), true, CompClsReg.TCreateCpuMode.ccmFORCE_CPU_MODEL_WITHOUT_PERIPHERALS_MODEL , peSts);
				if (Cpu != null) {
					try {  // takes care about Cpu
						if (AllCpuVariants.indexOf(Cpu.getCompTypeInternalName()) < 0)
							AllCpuVariants.add(Cpu.getCompTypeInternalName());
						FInd = AllCpuFamilies.indexOf(Cpu.Family.toString());
						if (FInd < 0)
							FInd = AllCpuFamilies.addObject(Cpu.Family.toString(), new TStringList());
						CurCpuFamilyObj = (TStringList)(AllCpuFamilies.getObject(FInd));
						if (CurCpuFamilyObj.indexOf(Cpu.getCompTypeInternalName()) < 0)        // unique variants per family
							CurCpuFamilyObj.add(Cpu.getCompTypeInternalName());

						if (Cpu.getSubFamilyInternalName().length() != 0)
							if (AllCpuSubFamilies.indexOf(Cpu.getSubFamilyInternalName()) < 0)
								AllCpuSubFamilies.add(Cpu.getSubFamilyInternalName());

						// add the CPU variants to the family
						Variants = Cpu.getCpuVariants();
						if (Variants != null) {
							for (DInd = Variants.count(); DInd > 0; DInd--) {
								CurCpuVariant = Variants.get(DInd-1);
								try {
									// A CPU variant is recorded only when setVariant accepts it.
									// An exception affects only that variant and is logged.
									if(Cpu.setVariant(new StringBuffer().append(CurCpuVariant))) {
										if (CurCpuFamilyObj.indexOf(CurCpuVariant) < 0)
											CurCpuFamilyObj.add(CurCpuVariant);
										if (AllCpuVariants.indexOf(CurCpuVariant) < 0)
											AllCpuVariants.add(CurCpuVariant);
									}
								} catch (Exception _e) {
									PEDebug.printStackTraceForDebug(_e);
								}
							}
						}
					} finally {
						Cpu.Destroy();
					}
				}

				// Half of the range is shared among the CPUs; 12000 with 40 CPUs gives 150 units
				// each.
				progressMonitor.worked(progressRange / 2 / Cpus.count());
			}
		} finally {
			SysUtils.DestroyNotNil(Cpus);
			Cpus = null;
		}

		// The feature list is the union of all processor descriptions' FeatureSpecRegs. The DOCs
		// and shared folders are filtered with it, and it is narrowed later for each processor
		// folder.
		for(TSavedCpuDescr cpuDescr : Config.getProcessorComponentDescriptions()) {
	        if(cpuDescr.FeatureSpecRegs != null) AllCpuFeatureSpecRegs.addStrings(cpuDescr.FeatureSpecRegs);
		}
		AllCpuFeatureSpecRegs.duplicates=Classes.TDuplicates.dupIgnore;
		AllCpuFeatureSpecRegs.setSorted(true);


		// The lists are sorted only after they are filled, which speeds up the indexOf lookups
		// during filtering.
		AllCpuFamilies.setSorted(true);    // quicken text processing
		AllCpuSubFamilies.setSorted(true);
		AllCpuVariants.setSorted(true);

		progressMonitor.setTaskName("Updating components HTML documentation");

		// Beans/*
		Err=SysUtilsReplacement.findFirst(new StringBuilder().append((Object)Config.SystemDirectory).append("Beans\\").append("*.*").toString(), SysUtils.faDirectory, SR);
		if( Err == 0 ){
				do {
					if( progressMonitor.isCanceled() ) return false;
					TmpInt2=SR.Attr&SysUtils.faDirectory;
					SR_Name.setLength(0);SR_Name.append(SR.SRName);
					// Only real subfolders of Beans are filtered; files and the "." and ".."
					// entries are skipped.
					if( TmpInt2!=0 && !".".contentEquals(SR_Name) && !"..".contentEquals(SR_Name) ) {

						// if MCU_INIT is supported then check that the MCU-INIT help of peripheral init components is present:
						if( Config.SupportedPEversions.indexOf(PEtypes.PE_VERSIONS_2_STRID[PEtypes.TPEversion.peverMCU_INIT.ordinal()]) >= 0 ) {
								ISavedCompDescr descr = Config.getComponentDescription(SR_Name.toString());
								if( descr != null ) {
									if (descr.isPeripheralInitBean()) {
										if( !"InterruptVector".equalsIgnoreCase(SR_Name.toString()) ) {	// special case
											if( !SysUtilsReplacement.fileExists(Config.SystemDirectory+"Beans\\"+SR_Name+"\\"+SR_Name+"MCUINIT.html") ) {
												Utils_Console.logConsoleError_Internal("Customize HTML documentation: "+SR_Name.toString()+": MCU-INIT html help not found");
												// Errors are enabled only long enough to record
												// error 1281, because they are muted for the rest of
												// the run.
												peSts.ErrAdapter.setErrorsEnabled(true);
												peSts.ErrAdapter.addOwnerError(1281, SR_Name.toString(), "{{HIDDEN}} MCU-INIT html help not found");
												peSts.ErrAdapter.setErrorsEnabled(false);
											}
										}
								  	}
								}
						}

						// customize "Beans\beanName\"
						removeVersionSpecificBeanHelpFromDir(peSts, Config.SystemDirectory+"Beans\\"+SR_Name+"\\", AllCpuVariants, AllCpuFamilies, AllCpuSubFamilies, AllCpuFeatureSpecRegs);
					}
					Err=SysUtilsReplacement.findNext(SR)  ;

				} while (Err == 0);

			}
		// A sixth of the range is given to the Beans pass; with 12000 that is 2000.
		progressMonitor.worked((progressRange / 6));

		// Templts/*
		progressMonitor.setTaskName("Updating HTML documentation for system");
		// Template folders are filtered with the full lists, the same as Beans.
		Err=SysUtilsReplacement.findFirst(new StringBuilder().append((Object)Config.SystemDirectory).append("Templts\\").append("*.*").toString(), SysUtils.faDirectory, SR);
			if(Err==0) do {
				if( progressMonitor.isCanceled() ) return false;
				TmpInt2=SR.Attr&SysUtils.faDirectory;
				SR_Name.setLength(0);SR_Name.append(SR.SRName);
				if( TmpInt2!=0 ) {
					if ( !".".contentEquals(SR_Name) && !"..".contentEquals(SR_Name)) {  // not a dummy subdir?
					  removeVersionSpecificBeanHelpFromDir(peSts, Config.SystemDirectory+"Templts\\"+SR_Name+"\\", AllCpuVariants, AllCpuFamilies, AllCpuSubFamilies, AllCpuFeatureSpecRegs);
					}
				}
				Err=SysUtilsReplacement.findNext(SR);
			} while (!(Err != 0));

		// Config/PE/*.* :
		removeVersionSpecificBeanHelpFromDir(peSts, Config.SystemDirectory+"Config\\PE\\", AllCpuVariants, AllCpuFamilies, AllCpuSubFamilies, AllCpuFeatureSpecRegs);

		//Compilers
		removeVersionSpecificBeanHelpFromDir(peSts, Config.SystemDirectory+"Config\\Compiler\\", AllCpuVariants, AllCpuFamilies, AllCpuSubFamilies, AllCpuFeatureSpecRegs);

		// DOCs/*.html
		removeVersionSpecificBeanHelpFromDir(peSts, Config.SystemDirectory+"DOCs\\", AllCpuVariants, AllCpuFamilies, AllCpuSubFamilies, AllCpuFeatureSpecRegs);

		// Another sixth covers Templts, Config\PE, Config\Compiler and DOCs together.
		progressMonitor.worked(progressRange / 6);

		// CPUs/*
		progressMonitor.setTaskName("Updating HTML documentation for processors");

		// The processor pass shares its sixth among the processor components that Config knows.
		final int numOfProcessorComponents = Config.getProcessorComponents().size();
		Err = SysUtilsReplacement.findFirst(new StringBuilder().append((Object)Config.SystemDirectory).append("CPUs\\").append("*.*").toString(), SysUtils.faDirectory, SR);
		if(Err==0) do {
			if (progressMonitor.isCanceled()) return false;
			TmpInt2 = SR.Attr & SysUtils.faDirectory;
			SR_Name.setLength(0); SR_Name.append(SR.SRName);
			if ( (TmpInt2 != 0) && (!".".contentEquals(SR_Name)) && (!"..".contentEquals(SR_Name)) ) {
				CpuDescr = Config.getProcessorComponentDescription(SR_Name.toString());
				// if MCU_INIT is supported then check that the MCU-INIT help of the processor is present:
				if( Config.SupportedPEversions.indexOf(PEtypes.PE_VERSIONS_2_STRID[PEtypes.TPEversion.peverMCU_INIT.ordinal()]) >= 0 ) {
					if( (CpuDescr != null) &&
						!SysUtilsReplacement.fileExists(Config.SystemDirectory + "CPUs\\" + SR_Name + "\\" + SR_Name + "MCUINIT.html")) {
						Utils_Console.logConsoleError_Internal("Customize HTML documentation: " + SR_Name.toString() + ": MCU-INIT html help not found");
						peSts.ErrAdapter.setErrorsEnabled(true);
						peSts.ErrAdapter.addOwnerError(1281, SR_Name.toString(), "{{HIDDEN}} MCU-INIT html help not found");
						peSts.ErrAdapter.setErrorsEnabled(false);
					}
				}

				// A folder with a description is filtered for that processor only. Its family
				// holds just its device name, and the feature, sub-family and variant lists hold
				// only its values. A folder without a description is filtered with whatever the
				// lists hold at that point.
				if( CpuDescr != null ) {         // customize for this processor only
					AllCpuFeatureSpecRegs.clear(); if( CpuDescr.FeatureSpecRegs!=null ) AllCpuFeatureSpecRegs.assign(CpuDescr.FeatureSpecRegs);

					// The old family objects are freed while the entries are cleared, so entry 0
					// below is always the new family.
					Utils_Mem.clearStringsWithObjects(AllCpuFamilies);
					AllCpuFamilies.addObject( CpuDescr.getFamily(), new TStringList() );
					((TStringList)(AllCpuFamilies.getObject(0))).add(CpuDescr.getDeviceName());
					AllCpuSubFamilies.clear();
					AllCpuSubFamilies.add( CpuDescr.SubFamilyInternalName.toString() );
					AllCpuVariants.clear();
					AllCpuVariants.add( CpuDescr.getDeviceName() );
				}
	removeVersionSpecificBeanHelpFromDir(peSts, Config.SystemDirectory+"CPUs\\"+SR_Name+"\\", AllCpuVariants, AllCpuFamilies, AllCpuSubFamilies, AllCpuFeatureSpecRegs);
	}

			progressMonitor.worked(progressRange / 6 / numOfProcessorComponents);
			Err=SysUtilsReplacement.findNext(SR);
		} while (!(Err != 0));

	} finally {
		// Errors are enabled again, and every model list is freed together with any family
		// objects, whether the run finished, was cancelled or threw.
		AllCpuFeatureSpecRegs.Destroy();
		peSts.ErrAdapter.setErrorsEnabled(true);
		Utils_Mem.freeStringsWithObjects(AllCpuFamilies);   AllCpuFamilies = null;
		SysUtils.DestroyNotNil(AllCpuSubFamilies); AllCpuSubFamilies = null;

		AllCpuVariants.Destroy();
		SysUtilsReplacement.findClose(SR);
	}
	// If new errors were added, their messages are written to CustomizeHtmlHelpReport.txt, and the
	// user is told to read that file.
	if (peSts.ErrAdapter.getNumErrors() > WasErrors) {
		ErrMsgs = new TStringList(); peSts.ErrAdapter.getAllErrorMessages("", ErrMsgs);
		Idea2Text.saveToFileEnh(peSts, ErrMsgs, "CustomizeHtmlHelpReport.txt", false, true);
		EclipseUIintfc.ecl_zprava(peSts, InfoWin.zprINTERNAL_ERR_TYPE, InfoWin.zprINTERNAL_ERR_BUTTONS,
			"There are some errors after customizing component help. Please refer to " + "CustomizeHtmlHelpReport.txt");
		ErrMsgs.Destroy();
	}
	return Result;
	}


	/**
	 * Rebuilds README.html and then filters all HTML help in the system directory. It uses peSts
	 * when it has a project, and otherwise the status record of a new TProjectWithLicenses.
	 */
	public static void customizeComponentsHelp(TPE_Sts peSts, boolean forIncrementalUpdates, IProgressMonitor progressMonitor) {

		TPE_Sts tmpPESts;
		TProject VProject;

		if (peSts != null && peSts.Project != null) {
			VProject = peSts.Project;
			tmpPESts = peSts;
		} else {
			 VProject = new TProjectWithLicenses();
			 tmpPESts = VProject.FPE_Sts;
		}

		// A full run points the user working directory at the system directory, so lookups through
		// either directory find the same files.
		if (!forIncrementalUpdates) {
			Config.UserWorkingDirectory.setLength(0);
			Config.UserWorkingDirectory.append(Config.SystemDirectory);        // use the system directory as the user working directory
		}

  		SubMonitor subMonitor = SubMonitor.convert(progressMonitor, 12050);	// 12000 for removeVersionSpecificHelp, 50 for the readme page

		createReadmePage(tmpPESts, Config.SystemDirectory.toString());
		subMonitor.worked(50);
		removeVersionSpecificHelp(tmpPESts, subMonitor, 12000);
		subMonitor.done();
	}


	/**
	 * Rebuilds the CPU, device and component database for the system directory and the
	 * supported-derivatives configuration, then saves the CPU cache. The status record is chosen
	 * as in customizeComponentsHelp.
	 */
	public static void updateCDB(TPE_Sts peSts, boolean forIncrementalUpdates, IProgressMonitor monitor) {

		TPE_Sts tmpPESts;
		TProject VProject;

		if (peSts != null && peSts.Project != null) {
			VProject = peSts.Project;
			tmpPESts = peSts;
		} else {
			 VProject = new TProjectWithLicenses();
			 tmpPESts = VProject.FPE_Sts;
		}


		if (!forIncrementalUpdates) {
			Config.UserWorkingDirectory.setLength(0);
			Config.UserWorkingDirectory.append(Config.SystemDirectory);        // use the system directory as the user working directory
		}

		// The 100 units are split 75 to the database update and 25 to the derivatives
		// configuration.
		SubMonitor subMonitor = SubMonitor.convert(monitor, 100);
		TGatheredCpuDevCompInfo cdcInfo = new TGatheredCpuDevCompInfo(Config.SystemDirectory.toString(), true, forIncrementalUpdates);
	    cdcInfo.updateCpuDevBeanDB(tmpPESts, subMonitor.newChild(75));
	    // The gathered info is freed before the derivatives configuration is generated. The cache
	    // is saved last, after both updates.
	    cdcInfo.Destroy();
	    PEserver.generateSupportedDerivativesConfiguration(tmpPESts, Config.SystemDirectory.toString(), subMonitor.newChild(25));
		Config.saveCpuCache(Config.SystemDirectory.toString());
	}


	/**
	 * Only runs the module initialization.
	 */
	@Deprecated
	public static void main(String[] _args) {
		initializeModule();


	}


	
	// unit initialization flag
	static boolean CPUindex_loaded = false;
	
	
	/**
	 * The flag is set before the dependent modules are initialized, so a call that re-enters
	 * during initialization returns at once.
	 */
	public static void initializeModule() {
		if (CPUindex_loaded) return;
		CPUindex_loaded = true;
		// required modules initializations
		SYSTEM.initializeModule();
		// Delphi runtime initialization
		Classes.initializeModule();
		// units initializations
	Utils.initializeModule();
	Utils_Text.initializeModule();
	Utils_Console.initializeModule();
	InfoWin.initializeModule();
	TPE_Sts.initializeModule();
	EclipseUIintfc.initializeModule();
	Utils_System.initializeModule();
	CompClsReg.initializeModule();
	CompVariants.initializeModule();
	Config.initializeModule();
	Beans.initializeModule();
	CpuComponents.initializeModule();
	Idea2Text.initializeModule();
	Macros.initializeModule();
	PE_Compiler.initializeModule();
	PEtypes.initializeModule();
	SimpleSyntax.initializeModule();
	SysUtils.initializeModule();
	Utils_Files.initializeModule();
	Utils_Mem.initializeModule();
	Utils_StrList.initializeModule();
	Utils_XML_Cnv.initializeModule();
	

	// Unit initialization code
	ErrorAdapter.initializeModule();
	Utils_Convert.initializeModule();
	// Each 32-byte array is a 256-bit character set tested with SYSTEM.TestBit(set, ch, 256). The
	// sets are built with Set1 and copied into the static fields, and each includes code 0 so that
	// scans stop at the terminating '\0'.
	System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 32), 9), 34), 0), 0, URL_TERMINATION_CHARS, 0, 32);
	System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 94), 0), 0, HTML_CUSTIOMIZATION_CPUVARIANT_END_CHARS, 0, 32);
	System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 124), 0), 0, HTML_CUSTIOMIZATION_SUBCPUFAMILY_END_CHARS, 0, 32);
	System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 126), 0), 0, HTML_CUSTIOMIZATION_CPUFAMILY_END_CHARS, 0, 32);
	System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 35), 0), 0, HTML_CUSTIOMIZATION_LANGUAGE_END_CHARS, 0, 32);
	System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 41), 0), 0, HTML_CUSTIOMIZATION_FEATURE_END_CHARS, 0, 32);
	System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 0), 42), 0, HTML_CUSTIOMIZATION_PEVERSION_END_CHARS, 0, 32);
	}
	
   /**
    * createReadmePage ends a link at the first character in this set.
    */
   static byte[] URL_TERMINATION_CHARS = new byte[32];

   /**
    * The character set that ends a '^' variant list in a marker.
    */
   static byte[] HTML_CUSTIOMIZATION_CPUVARIANT_END_CHARS = new byte[32];

   /**
    * The character set that ends a '|' sub-family list in a marker.
    */
   static byte[] HTML_CUSTIOMIZATION_SUBCPUFAMILY_END_CHARS = new byte[32];

   /**
    * The character set that ends a '~' family list in a marker.
    */
   static byte[] HTML_CUSTIOMIZATION_CPUFAMILY_END_CHARS = new byte[32];

   /**
    * The character set that ends a '#' compiler list in a marker.
    */
   static byte[] HTML_CUSTIOMIZATION_LANGUAGE_END_CHARS = new byte[32];

   /**
    * The character set that ends a '(' feature list in a marker; the scan stops on the terminator
    * without skipping it.
    */
   static byte[] HTML_CUSTIOMIZATION_FEATURE_END_CHARS = new byte[32];

   /**
    * The character set that ends a '*' version list in a marker.
    */
   static byte[] HTML_CUSTIOMIZATION_PEVERSION_END_CHARS = new byte[32];
}
