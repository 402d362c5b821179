/*
 * Checks the new-project wizard's tool-chain database against a real workspace project. A tool
 * configuration XML is written into a temporary system directory, and a ToolsDatabase is built
 * while PEConfiguration.SystemDirectory points there. A project's .cdtsettings is then read by
 * BuildSettingsReader, and the configurations that match its tool chain ids are applied to the
 * project and saved back. Further tests check that writing an include path or a string option for
 * the default configuration leaves a second configuration unchanged, and that a project without
 * build settings has no option. Each test makes its own project and deletes it at the end.
 */
package com.lorridor.ui.pewizard.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.compiler.BuildSettingsReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;

/**
 * The new-project wizard's tool-chain database loads a tool configuration, picks it by the tool chain of the
 * project's build settings and applies it to the project, whose settings then read back the new values.
 */
public class ToolsDatabasePluginTest {

	/**
	 * The tool chain "test.toolchain" supports family MX8 and prepends "../Generated_Code" to the
	 * include list. Its compiler tool sets the define option to "PEX" and creates a Generated_Code
	 * folder. "test.option.missing" matches no option in BUILD_SETTINGS.
	 */
	private static final String TOOL_CONFIG = "<tool_configs><toolchain id='test.toolchain'>"
			+ "<supportedFamilies><supportedFamily><family>MX8</family><compiler>GenericC</compiler></supportedFamily></supportedFamilies>"
			+ "<option id='test.option.include' type='quotedStringList' mode='prepend'><listValue>../Generated_Code</listValue></option>"
			+ "<tool id='test.compiler'><option id='test.option.define' type='string' value='PEX'/>"
			+ "<createFolder destinationPath='Generated_Code'/></tool>"
			+ "<option id='test.option.missing' type='string' value='x'/></toolchain></tool_configs>";

	/**
	 * There is one Debug configuration, which is also the default. Its tool chain and options
	 * refer to the ones above through superClass, starting with include "inc" and define "NONE".
	 */
	private static final String BUILD_SETTINGS = "<buildSettings defaultConfiguration='Debug'><configuration id='cfg.debug' name='Debug'>"
			+ "<toolChain id='test.toolchain.1' superClass='test.toolchain'>"
			+ "<option id='include.1' superClass='test.option.include' valueType='includePath'><listOptionValue value='inc'/></option>"
			+ "<tool id='test.compiler.1' superClass='test.compiler' name='Compiler'>"
			+ "<option id='define.1' superClass='test.option.define' valueType='string' value='NONE'/></tool>"
			+ "</toolChain></configuration></buildSettings>";

	@Test
	public void toolConfigurationIsLoadedAndWrittenToTheBuildSettings() throws Exception {
		// Files are placed under ConfigPERelDirectory/XML_DATA_DIR inside the temporary directory.
		// SystemDirectory is static, so it is swapped only while the constructor runs and restored
		// in finally, even if construction throws.
		File sys = Files.createTempDirectory("lorridor-sys").toFile();
		File dir = new File(sys, PEConfiguration.ConfigPERelDirectory + File.separator + ToolsDatabase.XML_DATA_DIR);
		dir.mkdirs();
		Files.write(new File(dir, "test.xml").toPath(), TOOL_CONFIG.getBytes(StandardCharsets.UTF_8));
		String oldSys = PEConfiguration.SystemDirectory;
		PEConfiguration.SystemDirectory = sys.getPath();
		ToolsDatabase database;
		try {
			database = new ToolsDatabase();
		} finally {
			PEConfiguration.SystemDirectory = oldSys;
		}

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ToolsDatabasePluginTest");
		// A project left over from an earlier run is reused rather than created again.
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile settings = project.getFile(".cdtsettings");
		settings.create(new ByteArrayInputStream(BUILD_SETTINGS.getBytes(StandardCharsets.UTF_8)), true, null);

		BuildSettingsReader reader = new BuildSettingsReader(project);
		// The tool chain ids read from .cdtsettings select the database entries, and exactly one
		// entry matches "test.toolchain.1"'s superClass chain.
		ToolChainConfiguration[] toolChains = database.getConfigurationsArr(Arrays.asList(reader.getToolChainIds()));
		assertEquals(1, toolChains.length);
		// The family is given in lower case against MX8 in the XML, so the test expects the
		// comparison to ignore case.
		assertTrue(toolChains[0].supportsFamily("mx8"));
		int applied = 0;
		for (ConfigurationElement config : toolChains[0].getConfigs(true, null)) {
			if (config.canBeApplied(project, true, reader, "MX8")) {
				config.applyToProject(project, reader, null);
				applied++;
			}
		}
		// saveBuildInfo writes the changed options back to .cdtsettings, and the file's contents
		// are read again below.
		reader.saveBuildInfo(true);

		assertEquals(3, applied);
		assertTrue(project.getFolder("Generated_Code").exists());
		// Prepend mode puts "../Generated_Code" before the existing "inc".
		assertArrayEquals(new String[] { "../Generated_Code", "inc" }, reader.readStringListOption("test.option.include"));
		assertEquals("PEX", reader.readStringOption("test.option.define"));
		String saved = new String(settings.getContents().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(saved, saved.contains("../Generated_Code") && saved.contains("value=\"PEX\""));
		// Deleting the project lets the next run create .cdtsettings again.
		project.delete(true, null);
	}

	@Test
	public void includePathsOfTheDefaultConfigurationOnlyLeaveTheOtherConfigurations() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ToolsDatabasePluginTestDefaultOnly");
		if (!project.exists())
			project.create(null);
		project.open(null);
		// A Release copy of the configuration is made by stripping the buildSettings wrapper and
		// renaming its id and name. It is then inserted before the closing tag, so the file holds
		// Debug (still the default) and Release.
		String release = BUILD_SETTINGS.replace("<buildSettings defaultConfiguration='Debug'>", "")
				.replace("</buildSettings>", "").replace("cfg.debug", "cfg.release").replace("'Debug'", "'Release'");
		project.getFile(".cdtsettings").create(new ByteArrayInputStream(
				BUILD_SETTINGS.replace("</buildSettings>", release + "</buildSettings>").getBytes(StandardCharsets.UTF_8)), true, null);

		BuildSettingsReader reader = new BuildSettingsReader(project);
		// The expected values show "gen" appended after "inc" in Debug only, while Release keeps
		// just "inc".
		assertTrue(reader.modifyIncludePathAdv("test.option.include", null, new String[] { "gen" }, false, true));

		for (IConfiguration config : reader.getConfigurations())
			assertArrayEquals(config.getName(), "Debug".equals(config.getName()) ? new String[] { "inc", "gen" } : new String[] { "inc" },
					config.getToolChain().getOptionBySuperClassId("test.option.include").getBasicStringListValue());
		project.delete(true, null);
	}

	@Test
	public void stringOptionOfTheDefaultConfigurationOnlyLeavesTheOtherConfigurations() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ToolsDatabasePluginTestStringDefaultOnly");
		if (!project.exists())
			project.create(null);
		project.open(null);
		String release = BUILD_SETTINGS.replace("<buildSettings defaultConfiguration='Debug'>", "")
				.replace("</buildSettings>", "").replace("cfg.debug", "cfg.release").replace("'Debug'", "'Release'");
		project.getFile(".cdtsettings").create(new ByteArrayInputStream(
				BUILD_SETTINGS.replace("</buildSettings>", release + "</buildSettings>").getBytes(StandardCharsets.UTF_8)), true, null);

		BuildSettingsReader reader = new BuildSettingsReader(project);
		// Only the Debug configuration's define becomes "PEX"; Release keeps "NONE".
		assertTrue(reader.writeStringOption("test.option.define", "PEX", true));

		for (IConfiguration config : reader.getConfigurations())
			assertEquals(config.getName(), "Debug".equals(config.getName()) ? "PEX" : "NONE",
					config.getToolsBySuperClassId("test.compiler")[0].getOptionBySuperClassId("test.option.define").getStringValue());
		project.delete(true, null);
	}

	@Test
	public void projectWithoutBuildSettingsHasNoOption() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ToolsDatabasePluginTestNoSettings");
		if (!project.exists())
			project.create(null);
		project.open(null);

		// No .cdtsettings is written for this project, and the option must be reported as absent.
		assertFalse(new BuildSettingsReader(project).existsOptionId("test.option.define"));
		project.delete(true, null);
	}
}
