/*
 * Loads a CPU's CDB file and keeps two views of it: the set of every component (bean) name, and a
 * table from each device name to its own bean names. The static factory opens the file, builds an
 * instance, runs loadFromIni on the stream and then closes it. The file begins with a section
 * named after the CPU, followed by one section per device until a section named "_end_".
 */
package com.lorridor.core.db;

import com.lorridor.core.PEApi;
import com.lorridor.core.PECoreActivator;
import com.lorridor.debug.Logging;
import com.lorridor.utils.io.IniLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.eclipse.core.runtime.Assert;

/**
 * Class for storing and parsing CDB file
 */
public class CpuDBInformation {
	private static final String FILE_SECTION_END = "_end_";
	private static final String CDB_EXT = ".cdb";
	private String cpu;
	private Set<String> components;
	/**
	 * A Hashtable does not accept null keys, so a section whose Device entry reads as null makes
	 * put throw NullPointerException.
	 */
	private Hashtable<String, Collection<String>> deviceComponentsTable = new Hashtable<String, Collection<String>>();

	/**
	 * static factory method for creating and loading information
	 * @param cpu
	 * @return
	 */
	public static CpuDBInformation createCpuDBInformation(String cpu) {
		// The path is built with the platform separator; for a cpu "X" it is CPUs/X/X.cdb. If the
		// file cannot be opened, the failure is logged and null is returned, so callers must check
		// for null.
		InputStream is = PEApi.getPEApplication().getSystemFile(null,
				new StringBuilder("CPUs").append(File.separator).append(cpu)
						.append(File.separator).append(cpu).append(CDB_EXT)
						.toString());
		if (is == null) {
			Logging.log(MessageFormat.format(
					"Cannot open CDB information for {0} cpu.", cpu),
					"com.elnerix.lorridor.core");
			return null;
		}
		CpuDBInformation cdb = new CpuDBInformation(cpu);
		cdb.loadFromIni(is);
		try {
			// A failure while closing is only logged, and the loaded object is still returned.
			is.close();
		} catch (IOException e) {
			PECoreActivator.logError(e);
		}
		return cdb;
	}

	public CpuDBInformation(String cpu) {
		this.cpu = cpu;
		components = new HashSet<String>();
	}

	protected void loadFromIni(InputStream is) {
		IniLoader loader = new IniLoader(is);
		String section = loader.readSection();
		// An empty stream fails this assertion. A header that does not match the CPU name is only
		// logged at debug level, and loading continues.
		Assert.isNotNull(section);
		if (!section.equals(cpu))
			Logging.logDebug(MessageFormat.format(
					"CDB file for \"{0}\" has invalid header.", cpu),
					"com.elnerix.lorridor.core");
		try {
			String deviceName;
			while ((section = loader.readSection()) != null) {
				// If readSection returns null, CDB file is invalid -> end-loop
				if (FILE_SECTION_END.equals(section))
					break;
				deviceName = loader.readString("Device");
				Collection<String> componentsForDevice = new ArrayList<String>();
				// A device name that appears twice replaces its earlier list, while the beans from
				// the earlier section remain in the overall components set.
				deviceComponentsTable.put(deviceName, componentsForDevice);
				String beanName;
				// Bean entries are read until one is null or empty, and each Allocate value is
				// read and discarded.
				while ((beanName = loader.readString("Bean")) != null
						&& !"".equals(beanName)) {
					loader.readString("Allocate", "");
					components.add(beanName);
					componentsForDevice.add(beanName);
				}
			}
			if (components.isEmpty())
				Logging.logDebug(MessageFormat.format(
						"CDB file for \"{0}\" has no registered component.",
						cpu), "com.elnerix.lorridor.core");
		} catch (IOException e) {
			// The stack trace is printed, and whatever was loaded before the error is kept.
			e.printStackTrace();
		}

	}

	public Set<String> getSupportedComponents() {
		return components;
	}

	public Set<String> getDevices() {
		return deviceComponentsTable.keySet();
	}

	public Collection<String> getComponentsForDevice(String device) {
		return deviceComponentsTable.get(device);
	}

	/**
	 * @return the cpu name
	 */
	public String getCpu() {
		return cpu;
	}

}
