/*
 * Feeds small in-memory XML compiler descriptions to PE_Compiler.loadCompiler. It checks the
 * loaded fields, that a cloned description owns its own extension list, and that file version 5 is
 * refused while version 6 loads.
 */
package com.lorridor.core.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loading of a compiler description (Config/Compiler/&lt;id&gt;.cmplr, XML form) by
 * PE_Compiler.loadCompiler.
 */
public class PE_CompilerTest {

	/**
	 * Initializes the compiler module once, before any test calls loadCompiler.
	 */
	@BeforeClass
	public static void initModules() {
		PE_Compiler.initializeModule();
	}

	/**
	 * Wraps the options in a Bean with a fixed header whose FileVersion is the argument, then
	 * parses the text into a storage.
	 */
	private static TAbstractStorage cmplr(int fileVersion, String options) {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Bean>\n<Header><Name>LdTestC</Name>"
				+ "<Description>LD test C</Description><Author>LorriDor</Author><Version>1.2</Version>"
				+ "<FileVersion>" + fileVersion + "</FileVersion></Header>\n<Options>" + options + "</Options>\n</Bean>\n";
		return Utils_StorageTxt.createStorageFromInputStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void optionsOfTheDescriptionAreLoaded() {
		TCompilerDesc desc = PE_Compiler.loadCompiler("LdTestC", cmplr(6,
				"<C_Language>ANSIC</C_Language><C_HeaderExt>h</C_HeaderExt><C_CodeExt>c</C_CodeExt>"
				+ "<C_AsemblExt>c</C_AsemblExt><C_typesizeofbits_UINT8>8</C_typesizeofbits_UINT8>"), null);

		assertEquals("LD test C", desc.IdDescription.toString());
		assertEquals("1.2", desc.Version.toString());
		assertEquals("ANSIC", desc.Language.toString());
		// The define symbol comes out equal to the id "LdTestC" passed to loadCompiler.
		assertEquals("LdTestC", desc.DefineSym.toString());
		assertEquals("c", desc.Exts[PEtypes.TExtType.extCODE.ordinal()].toString());
		// an assembler extension equal to the code extension is dropped
		assertEquals("", desc.Exts[PEtypes.TExtType.extASMBL.ordinal()].toString());
		// Both the header and code extensions end up among the target extensions.
		assertTrue(desc.TargetExts.indexOf("h") >= 0 && desc.TargetExts.indexOf("c") >= 0);
		// a char without its own size takes the size of uint8
		assertEquals(8, desc.getTypeSizeInBits(PEtypes.TMethodEventParamType.CHAR));
	}

	@Test
	public void aCopyHasItsOwnLists() {
		TCompilerDesc desc = PE_Compiler.loadCompiler("LdTestC", cmplr(6,
				"<C_Language>ANSIC</C_Language><C_HeaderExt>h</C_HeaderExt><C_CodeExt>c</C_CodeExt>"), null);
		// Adding to the copy's list and destroying the copy must leave the original's list
		// untouched.
		TCompilerDesc copy = (TCompilerDesc) desc._clone();
		copy.TargetExts.add("s");
		copy.Destroy();

		assertTrue(desc.TargetExts.indexOf("h") >= 0 && desc.TargetExts.indexOf("c") >= 0);
		assertEquals(-1, desc.TargetExts.indexOf("s"));
	}

	@Test
	public void otherFileVersionIsRefused() {
		try {
			// Version 5 must raise an ExceptionDelphi whose message names the unsupported format;
			// returning normally fails the test.
			PE_Compiler.loadCompiler("LdTestC", cmplr(5, "<C_Language>ANSIC</C_Language>"), null);
			fail("an XML compiler file of version 5 must be refused");
		} catch (ExceptionDelphi e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Unsupported Compiler XML File Format"));
		}
	}
}
