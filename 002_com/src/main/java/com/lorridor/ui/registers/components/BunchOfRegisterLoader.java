/*
 * Builds register groups from an XML element tree and merges them into groups that already exist.
 * load walks the group elements, turns each Register child into a CPURegister with its bit fields,
 * and keeps the result in registerGroups. getData exposes that result.
 * applyRegistersOnOldInstances later reconciles it, by register name, with earlier instances. The
 * owner must be set before load, because it is copied into every group and register as they are
 * built.
 */
package com.lorridor.ui.registers.components;

import com.lorridor.core.ILoaderFromElement;
import com.lorridor.core.db.CPURegister;
import com.lorridor.core.db.CPURegisterBit;
import com.lorridor.core.db.ICPURegister;
import com.lorridor.core.db.ICPURegisterBit;
import com.lorridor.ui.registers.CommonStrings;
import com.lorridor.ui.registers.RegistersActivator;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/*********************************************************************************
 *
 * <pre>
 * DESCRIPTION.:
 * Loads structure of registers (groups) from XML file
 * </pre>
 *
 ********************************************************************************/

public class BunchOfRegisterLoader implements ILoaderFromElement {
	/**
	 * Replaced with a new vector on each load that reaches the group level, and null until then.
	 */
	Vector<BunchOfRegisters> registerGroups;
	private static final String BEAN_INITIALIZATION_REGISTERS = "BeanInitializationRegisters";
	private static final String RESULT_TAG = "Result";
	private static final String REGISTER_TAG = "Register";
	private static final String READ_ONLY = "ReadOnly";
	private static final String BIT_OFFSET = "Offset";
	private static final String BIT_BITS_GROUP = "BitsGroup";
	private static final String REGISTER_BITS = "Bits";
	private static final String INIT_VALUE_MASK = "InitValueMask";
	private static final String AFTER_RESET_MASK = "AfterResetMask";
	private static final String REGISTER_WIDTH = "Width";
	private static final String REGISTER_ADDRESS = "Address";
	private static final String REGISTER_DESCRIPTION = "Description";
	private static final String REGISTER_NAME = "Name";

	/**
	 * Copied into each group and register when load creates it, so changing it afterwards does not
	 * affect groups already built.
	 */
	private Object owner;

	/**
	 * @see com.lorridor.core.ILoaderFromElement#load(Element)
	 * @param elementItem
	 *            element
	 */
	public void load(Element elementItem) {
		// Accepts either a Result wrapper, which is unwrapped to its BeanInitializationRegisters
		// child, or that child directly; a missing element leaves the previous groups untouched.
		if (elementItem == null)
			return;
		if (RESULT_TAG.equals(elementItem.getName()))
			elementItem = elementItem.getChild(BEAN_INITIALIZATION_REGISTERS);
		if (elementItem == null)
			return;

		registerGroups = new Vector<BunchOfRegisters>();
		List<Element> children = elementItem.getChildren();
		Iterator it = children.iterator();
		// Every child element is one group; its tag name picks the display title through the
		// "group." key, so a Ports element is shown with the text of group.Ports.
		while (it.hasNext()) {
			Element element = (Element) it.next();
			String groupName = element.getName();

			Vector<ICPURegister> registers = new Vector<ICPURegister>();
			Iterator<Element> regs = element.getChildren(REGISTER_TAG).iterator();
			
			while (regs.hasNext()) {
				CPURegister reg = new CPURegister();
				loadRegister(reg, regs.next());
				registers.add(reg);
			}
			
			BunchOfRegisters bunch = new BunchOfRegisters(CommonStrings.getString("group." + groupName), registers);
			bunch.setOwner(owner);
			registerGroups.add(bunch);
		}
	}

	/**
	 * Address is parsed as a decimal BigInteger, so "4096" is accepted, but a hex text such as
	 * "0x1000" throws NumberFormatException; Width must likewise be a decimal int.
	 */
	private void loadRegister(CPURegister reg, Element element) {
		reg.setName(element.getChildText(REGISTER_NAME));
		reg.setHint(element.getChildText(REGISTER_DESCRIPTION));
		reg.setAddress(new BigInteger(element.getChildText(REGISTER_ADDRESS)));
		reg.setWidth(Integer.parseInt(element.getChildText(REGISTER_WIDTH)));

		reg.setAfterResetMask(element.getChildText(AFTER_RESET_MASK));
		reg.setInitValueMask(element.getChildText(INIT_VALUE_MASK));
		reg.setBits(loadBits(reg, element.getChild(REGISTER_BITS)));
		reg.setOwner(owner);
		// Called only after name, masks, bits and owner are all set, so the register settles its
		// state from complete data.
		reg.applyNewRegisterSettings(null);
	}

	/**
	 * Bits keep document order, and each one points back to its register before its own fields are
	 * read.
	 */
	private ICPURegisterBit[] loadBits(ICPURegister reg, Element element) {
		Vector<ICPURegisterBit> bits = new Vector<ICPURegisterBit>();
		Iterator<Element> bitIter = element.getChildren(BIT_BITS_GROUP).iterator();
		while (bitIter.hasNext()) {
			CPURegisterBit bit = new CPURegisterBit();
			bit.setParent(reg);
			loadRegisterBit(bit, bitIter.next());
			bits.add(bit);
		}
		ICPURegisterBit[] arr = new ICPURegisterBit[bits.size()];
		return bits.toArray(arr);
	}

	private void loadRegisterBit(CPURegisterBit bit, Element element) {
		bit.setName(element.getChildText(REGISTER_NAME));
		bit.setHint(element.getChildText(REGISTER_DESCRIPTION));
		// The bit reuses the Width tag; ReadOnly is true only for the text "true" in any letter
		// case, and a missing tag gives false.
		bit.setOffset(Integer.parseInt(element.getChildText(BIT_OFFSET)));
		bit.setWidth(Integer.parseInt(element.getChildText(REGISTER_WIDTH)));
		bit.setReadOnly(Boolean.parseBoolean(element.getChildText(READ_ONLY)));
	}

	/*
	 * Loads demo register data from the bundle's /data/registers.xml
	 */
	public void loadDemoFromResource() {
		SAXBuilder builder = new SAXBuilder();
		// Parse or IO failures are only printed, so the earlier registerGroups survive a failed
		// demo load.
		URL url = RegistersActivator.getDefault().getBundle().getEntry("/data/registers.xml");
		Document doc = null;
		try {
			doc = builder.build(url);
		}
		catch (JDOMException e) {
			e.printStackTrace();
			doc = null;
		}
		catch (IOException e) {
			e.printStackTrace();
			doc = null;
		}
		if (doc != null) {
			Element root = doc.getRootElement();
			load(root);
		}
	}

	public Object getData() {
		return registerGroups;
	}

	public void setOwner(Object editedBean) {
		owner = editedBean;
	}
	
	/**
	 * Applies the loaded registers on existing register groups. Registers present in both get the
	 * new settings, registers missing in the loaded groups are removed from the old groups and
	 * registers that are new are added to an existing old group.
	 * 
	 * @param oldRegisterGroups - groups to be updated
	 */
	public void applyRegistersOnOldInstances(List<BunchOfRegisters> oldRegisterGroups) {
		// for every register in old groups is found same register in newGroups
		HashMap<String, ICPURegister> allOldRegisters = createCollectionFromBunch(oldRegisterGroups);
		// With no prior load registerGroups is null and this map is empty, so every old register
		// is then removed from its group.
		HashMap<String, ICPURegister> allNewRegisters = createCollectionFromBunch(registerGroups);

		// Matching is by name only; if two registers share a name, the map keeps just the last one
		// seen.
		for (ICPURegister oldReg : allOldRegisters.values()) {
			ICPURegister newReg = allNewRegisters.get(oldReg.getName());
			if (newReg != null) {
				oldReg.applyNewRegisterSettings(newReg);
			}
			else {
				// must be removed on old components
				BunchOfRegisters bunch = findBunchWithRegister(oldReg.getName(), oldRegisterGroups);
				if (bunch != null) {
					bunch.getRegisters().remove(oldReg);
				}
			}
		}

		for (ICPURegister newReg : allNewRegisters.values()) {
			ICPURegister oldReg = allOldRegisters.get(newReg.getName());
			if (oldReg == null) {
				// Registers new by name all go into the last old group, so this needs at least one
				// old group whenever anything new was loaded.
				oldRegisterGroups.get(oldRegisterGroups.size() - 1).getRegisters().add(newReg);
			}
		}
	}
	
	private BunchOfRegisters findBunchWithRegister(String regName, Collection<BunchOfRegisters> searchedGroups) {
		for (BunchOfRegisters bunch : searchedGroups) {
			if (bunch.findRegister(regName) != null) {
				return bunch;
			}
		}
		return null;
	}
	
	/**
	 * A null collection yields an empty map instead of failing.
	 */
	private HashMap<String, ICPURegister> createCollectionFromBunch(Collection<BunchOfRegisters> registerBunches) {
		HashMap<String, ICPURegister> newMap = new HashMap<String, ICPURegister>();
		if (registerBunches == null)
			return newMap;
		for (BunchOfRegisters bunch : registerBunches) {
			for (ICPURegister reg : bunch.getRegisters()) {
				newMap.put(reg.getName(), reg);
			}
		}
		return newMap;
	}

}
