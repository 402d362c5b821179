/*
 * Checks Config.openPE_Config on the engine's main configuration and on family files written into
 * the Config folder of the user working directory. The cases are a found and a missing section, a
 * missing family file, supported versions read from the OPTIONS section, and a header version the
 * engine refuses. Each written file is deleted in a finally block so later tests do not see it.
 */
package com.lorridor.core.pe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEApi;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.TStringList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.junit.Test;

/**
 * The engine's configuration files (Config/PE.cfg and the family files Config/PE_&lt;family&gt;.cfg)
 * as Config.openPE_Config reads them through the engine's packages.
 */
public class ConfigPluginTest {

	/**
	 * Starts the engine first so UserWorkingDirectory is set, then writes the file PE_ plus the
	 * family name plus .cfg there as ASCII.
	 */
	private static File writeFamilyCfg(String family, String text) throws Exception {
		PEApi.getPEApplication();
		File cfg = new File(PEConfiguration.UserWorkingDirectory, "Config" + File.separator + "PE_" + family + ".cfg");
		cfg.getParentFile().mkdirs();
		Files.write(cfg.toPath(), text.getBytes(StandardCharsets.US_ASCII));
		return cfg;
	}

	@Test
	public void mainConfigurationIsRead() {
		SYSTEM_PPOINTER list = new SYSTEM_PPOINTER(null);
		// An empty family and the section * leave the list filled with lines; reading the file
		// also sets UserDataPathSubDir.
		assertTrue(Config.openPE_Config("", "*", list, new TLinePos()));
		assertTrue(((TStringList) list.val).count() > 0);
		assertTrue(Config.UserDataPathSubDir.length() > 0);
	}

	@Test
	public void familySectionsAreFound() throws Exception {
		File cfg = writeFamilyCfg("LDTEST", "[Processor Expert 0500]\n[OPTIONS]\nHomePage=none\n[CPUs]\nA_CPU=MX8:Model\n[_end_]\n");
		try {
			SYSTEM_PPOINTER list = new SYSTEM_PPOINTER(null);
			TLinePos line = new TLinePos();
			assertTrue(Config.openPE_Config("LDTEST", "CPUs", list, line));
			// The line position filled by openPE_Config is where loadString starts its lookup of
			// the A_CPU key.
			assertEquals("MX8:Model", Utils_StrList.loadString((TStringList) list.val, line, "A_CPU", ""));

			assertFalse(Config.openPE_Config("LDTEST", "Compilers", list, line));
			// A missing section returns false and leaves line L at 0; a family with no file also
			// returns false rather than throwing.
			assertEquals(0, line.L);
			assertFalse(Config.openPE_Config("LDMISSING", "CPUs", list, line));
		} finally {
			cfg.delete();
		}
	}

	@Test
	public void familyFileWithTheGlobalIdReadsTheSupportedVersions() throws Exception {
		// the same options as the engine's PE.cfg, which the started engine has already read
		File cfg = writeFamilyCfg("LDGLOBAL", "[Processor Expert 0500]\n[OPTIONS]\nVERSPEC4_StandAlone=no\n"
				+ "VERSPEC4_CW_Plugin=no\nVERSPEC4_Eclipse=yes\nVERSPEC4_HIS=no\nVERSPEC4_aiT=no\nVERSPEC4_SIMULINK=no\n"
				+ "VERSPEC4_GIDE=no\nVERSPEC4_CIDE=no\nVERSPEC4_MCU_INIT=no\nVERSPEC4_NON_MCU_INIT=yes\n[_end_]\n");
		try {
			SYSTEM_PPOINTER list = new SYSTEM_PPOINTER(null);
			TLinePos line = new TLinePos();
			assertTrue(Config.openPE_Config("LDGLOBAL", "OPTIONS", list, line));
			TStringList familyIds = new TStringList();
			familyIds.setCommaText("*");
			Config.loadPECfgOptions(familyIds, (TStringList) list.val, line);
			// Only the two keys set to yes count, and they are listed without the VERSPEC4_
			// prefix.
			assertEquals(2, Config.SupportedPEversions.count());
			assertTrue(Config.SupportedPEversions.indexOf("Eclipse") >= 0);
			assertTrue(Config.SupportedPEversions.indexOf("NON_MCU_INIT") >= 0);
		} finally {
			cfg.delete();
		}
	}

	@Test
	public void unknownVersionIsRefused() throws Exception {
		// The header 0600 differs from the 0500 the other files use, so opening must throw an
		// exception with Version in its message.
		File cfg = writeFamilyCfg("LDNEWER", "[Processor Expert 0600]\n[CPUs]\n[_end_]\n");
		try {
			Config.openPE_Config("LDNEWER", "CPUs", new SYSTEM_PPOINTER(null), new TLinePos());
			fail("a newer configuration file version must be refused");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Version"));
		} finally {
			cfg.delete();
		}
	}
}
