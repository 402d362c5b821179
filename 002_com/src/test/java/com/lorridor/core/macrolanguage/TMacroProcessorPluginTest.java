/*
 * Runs macro scripts through the started engine's macro processor and checks the text they
 * generate. It then checks that a rejected update of a synchronized static file stays rejected
 * after its state is saved and read back. The two script tests fill a TMacroProcParam with a file
 * name, an error owner and the input lines, and give it empty Implment and ExtraFiles lists. They
 * call MP.convertSrc and read the output from Implment, using the errors gathered from ErrAdapter
 * only as the assertion message when CriticExit is set. Each status made by createPE_Status is
 * freed in a finally block.
 */
package com.lorridor.core.macrolanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEApi;
import com.lorridor.core.defs.Types;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_StorageTxt.TStorageMode;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.ui.trackchanges.ISynchronizedFileAction.Action;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;

/**
 * A driver script with defines, a condition, a loop and an include runs through the macro
 * processor of the started engine; the included script is found through the engine's packages (the
 * user working directory).
 */
public class TMacroProcessorPluginTest {

	@Test
	public void scriptGeneratesItsText() throws Exception {
		// Called first so the engine is started before its working directory is used and a status
		// is created.
		PEApi.getPEApplication();
		// The include file goes into the Drivers folder of the user working directory, where the
		// script's include finds it by bare name; it is deleted in the finally block.
		File include = new File(PEConfiguration.UserWorkingDirectory, "Drivers" + File.separator + "LdMacroTest.inc");
		include.getParentFile().mkdirs();
		Files.write(include.toPath(), "Included %Name\n".getBytes(StandardCharsets.US_ASCII));
		TPE_Sts peSts = TPE_Sts.createPE_Status();
		TMacroProcParam mpp = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER);
		try {
			mpp.RelSysFileName.append("Drivers\\LdMacroTest.src");
			mpp.ErrorOwnerName.append("LdMacroTest.src");
			mpp.InputCode = new TStringList();
			for (String line : new String[] {
					"%IMPLEMENTATION",
					"%define Count 3",
					"%define Name Timer",
					"%for i from [1..3]",
					"Line %i",
					"%endfor",
					"%if %Count='3'",
					"Count is %Count",
					"%else",
					"Count is not three",
					"%endif",
					"%ifdef Undefined",
					"never",
					"%endif",
					"%include LdMacroTest.inc"})
				mpp.InputCode.add(line);
			mpp.Implment = new TStringList();
			mpp.ExtraFiles = new TStringList();

			peSts.MP.convertSrc(mpp);

			TStringList errors = new TStringList();
			peSts.ErrAdapter.getAllErrorMessages("", errors);
			assertFalse(errors.getTextStr(), peSts.MP.CriticExit);
			// The for loop gives three lines, and the if takes its first branch because Count is
			// 3. The ifdef of an undefined symbol drops its line, and the included file's %Name
			// expands to Timer, a define made before the include. Carriage returns and outer
			// whitespace are removed, so line endings and a trailing newline do not matter.
			assertEquals("Line 1\nLine 2\nLine 3\nCount is 3\nIncluded Timer",
					mpp.Implment.getTextStr().replace("\r", "").trim());
		} finally {
			include.delete();
			peSts.freePE_status();
		}
	}

	@Test
	public void theStaticFilesGenerationModeReadsBackAsItWasSet() {
		PEApi.getPEApplication();
		TPE_Sts peSts = TPE_Sts.createPE_Status();
		TMacroProcParam mpp = new TMacroProcParam(PEtypes.TExecutingScriptType.estCHG);
		try {
			mpp.RelSysFileName.append("Drivers\\LdOption.chg");
			mpp.ErrorOwnerName.append("LdOption.chg");
			mpp.InputCode = new TStringList();
			for (String line : new String[] {
					"%get(@_ProjectOptions_@StaticFilesGenerationMode,Index)",
					"%set @_ProjectOptions_@StaticFilesGenerationMode Index 1",
					"%get(@_ProjectOptions_@StaticFilesGenerationMode,Index)"})
				mpp.InputCode.add(line);
			mpp.Implment = new TStringList();
			mpp.ExtraFiles = new TStringList();

			peSts.MP.convertSrc(mpp);

			TStringList errors = new TStringList();
			peSts.ErrAdapter.getAllErrorMessages("", errors);
			assertFalse(errors.getTextStr(), peSts.MP.CriticExit);
			// The %set changes the status's projectStaticFilesGenerationMode as well as what the
			// later %get returns.
			assertEquals(Types.ProjectStaticFilesGenerationMode.sgcmSTANDALONE, peSts.projectStaticFilesGenerationMode);
			// index 0 is linked (the default), 1 standalone
			assertEquals("0\n1", mpp.Implment.getTextStr().replace("\r", "").trim());
		} finally {
			peSts.freePE_status();
		}
	}

	@Test
	public void aStaticFileUpdateTheUserRejectedIsNotOfferedAgain() {
		// No engine start is used here: the status is built directly and given an empty
		// description map before any synchronization runs.
		TPE_Sts peSts = new TPE_Sts(true);
		peSts.genStaticFilesChangesDescr = new HashMap<String, String>();
		// the record of the last generation: the project file was copied from a source with hash H1
		TStringsStorage strg = new TStringsStorage(TStorageMode.lmWRITE);
		strg.saveString("SrcFileName", "Src.c");
		strg.saveString("OrigSrcFileHash", "H1");
		strg.saveString("PrjFileName", "Prj.c");
		strg.saveString("PrjFileHash", "H1");
		// The storage is switched to read mode before a SynchronizedFileGenerated is constructed
		// from it.
		strg.switchMode(TStorageMode.lmREAD);
		SynchronizedFileGenerated previous = new SynchronizedFileGenerated(peSts, strg);
		// Only the current hashes are overwritten after loading. The source now differs from the
		// recorded H1 while the project file still matches it, a case that createAction answers
		// with UPDATE.
		previous.srcFileHash = "H2"; // the source has changed since, the project file has not
		previous.prjFileHash = "H1";
		peSts.synchronizedStaticFiles.add(previous);
		SynchronizedFileAction update = previous.createAction(peSts);
		assertEquals(Action.UPDATE, update.getAction());
		update.srcFileHash = "H2";
		// Rejecting the action and applying it yields the entry kept for the next generation; the
		// first element of the returned collection is taken.
		update.setActionRejected(true);
		SynchronizedFileGenerated kept = SynchronizedFileAction.applySynchronizeActions(peSts,
				Collections.singletonList(update)).iterator().next();
		strg = new TStringsStorage(TStorageMode.lmWRITE);
		// The kept state goes through a new write-then-read storage, as it would when saved and
		// loaded again.
		kept.saveState(strg);
		strg.switchMode(TStorageMode.lmREAD);
		SynchronizedFileGenerated next = new SynchronizedFileGenerated(peSts, strg);
		next.srcFileHash = "H2";
		next.prjFileHash = "H1";
		// With the same hashes as before, the action is now NO_UPDATE, so the rejection of source
		// H2 survived saving and loading.
		assertEquals(Action.NO_UPDATE, next.createAction(peSts).getAction());
	}
}
