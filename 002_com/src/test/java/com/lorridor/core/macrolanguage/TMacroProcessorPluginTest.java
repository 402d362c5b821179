package com.lorridor.core.macrolanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEApi;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A driver script with defines, a condition, a loop and an include runs through the macro
 * processor of the started engine; the included script is found through the engine's packages (the
 * user working directory).
 */
public class TMacroProcessorPluginTest {

	@Test
	public void scriptGeneratesItsText() throws Exception {
		PEApi.getPEApplication();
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
			assertEquals("Line 1\nLine 2\nLine 3\nCount is 3\nIncluded Timer",
					mpp.Implment.getTextStr().replace("\r", "").trim());
		} finally {
			include.delete();
			peSts.freePE_status();
		}
	}
}
