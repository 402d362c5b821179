/*
 * Builds groups of CPU register definitions from a JDOM element. Each child of the initialization
 * element becomes a BunchOfRegisters, and its Register children are parsed into CPURegister
 * objects with their BitsGroup bits. The owner passed to setOwner is copied into each group and
 * register while load runs, so it must be set before load. getData returns the built groups.
 * applyRegistersOnOldInstances merges them into existing groups by register name, and
 * loadDemoFromResource parses an XML file shipped in the plugin bundle and passes its root to
 * load.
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

public class BunchOfRegisterLoader implements ILoaderFromElement {

	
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
	 * A new Vector replaces this on every load that gets past both null checks; otherwise the
	 * previous value, null at first, is kept.
	 */
	Vector<BunchOfRegisters> registerGroups;
	/**
	 * Copied into objects only at load time, so a later setOwner call does not change groups or
	 * registers already built.
	 */
	private Object owner;

	public void load(Element elementItem) {
		if (elementItem == null) {
			return;
		}
		// A Result element is unwrapped to its BeanInitializationRegisters child; any other
		// element is taken as the group container itself.
		if (RESULT_TAG.equals(elementItem.getName())) {
			elementItem = elementItem.getChild(BEAN_INITIALIZATION_REGISTERS);
		}
		// Reached with null when a Result element has no such child, and then registerGroups is
		// left unchanged.
		if (elementItem == null) {
			return;
		}
		
		registerGroups = new Vector<BunchOfRegisters>();
		
		@SuppressWarnings("unchecked")
		List<Element> children = elementItem.getChildren();
		for (Iterator<Element> it = children.iterator(); it.hasNext();) {
			Element element = it.next();
			// The element name is the group key; a group element named Timers is shown with the
			// text for key group.Timers, or as !group.Timers! when the bundle lacks it.
			String groupName = element.getName();
			Vector<ICPURegister> registers = new Vector<ICPURegister>();
			@SuppressWarnings("unchecked")
			Iterator<Element> regs = element.getChildren(REGISTER_TAG).iterator();
			while (regs.hasNext()) {
				CPURegister reg = new CPURegister();
				loadRegister(reg, regs.next());
				registers.add(reg);
			} 

			BunchOfRegisters bunch = new BunchOfRegisters(CommonStrings.getString(CommonStrings.REG_GROUP_PREFIX + groupName), registers);
			bunch.setOwner(owner);
			registerGroups.add(bunch);
		} 
	}

	
	private void loadRegister(CPURegister reg, Element element) {
		reg.setName(element.getChildText(REGISTER_NAME));
		reg.setHint(element.getChildText(REGISTER_DESCRIPTION));
		// Address and Width are parsed as decimal; missing or non-numeric text throws
		// NumberFormatException, which ends the whole load.
		reg.setAddress(Long.parseLong(element.getChildText(REGISTER_ADDRESS)));
		reg.setWidth(Integer.parseInt(element.getChildText(REGISTER_WIDTH)));
		reg.setAfterResetMask(element.getChildText(AFTER_RESET_MASK));
		reg.setInitValueMask(element.getChildText(INIT_VALUE_MASK));
		reg.setBits(loadBits(reg, element.getChild(REGISTER_BITS)));
		reg.setOwner(owner);
		reg.applyNewRegisterSettings(null);
		
	}
	
	private ICPURegisterBit[] loadBits(ICPURegister reg, Element element) {
		Vector<ICPURegisterBit> bits = new Vector<ICPURegisterBit>();
		for (Iterator<Element> bitIter = element.getChildren(BIT_BITS_GROUP).iterator(); bitIter.hasNext();){
			CPURegisterBit bit = new CPURegisterBit();
			// Each bit gets its parent register before its own fields are read.
			bit.setParent(reg);
			loadRegisterBit(bit, bitIter.next());
			bits.add(bit);
		}
		// Passing a sized array gives an ICPURegisterBit[] in the order of the BitsGroup elements.
		ICPURegisterBit[] arr = new ICPURegisterBit[bits.size()];
		return bits.toArray(arr);
	}

	private void loadRegisterBit(CPURegisterBit bit, Element element) {
		bit.setName(element.getChildText(REGISTER_NAME));
		bit.setHint(element.getChildText(REGISTER_DESCRIPTION));
		bit.setOffset(Integer.parseInt(element.getChildText(BIT_OFFSET)));
		bit.setWidth(Integer.parseInt(element.getChildText(REGISTER_WIDTH)));
		// parseBoolean yields true only for the text true in any case, so a missing ReadOnly
		// element means writable.
		bit.setReadOnly(Boolean.parseBoolean(element.getChildText(READ_ONLY)));
	}
	
	public void loadDemoFromResource() {
		
		SAXBuilder builder = new SAXBuilder();
		// Needs the plugin started, since getDefault is null before start and after stop.
		URL url = RegistersActivator.getDefault().getBundle().getEntry("/data/registers.xml");
		Document doc = null;
		try {
			doc = builder.build(url);
		} catch (JDOMException e) {
			e.printStackTrace();
			doc = null;
		} catch (IOException e) {
			e.printStackTrace();
			doc = null;
		}
		// After a parse error the trace is printed and load is skipped, so registerGroups keeps
		// its previous value.
		if (doc != null){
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
	 * Example: old groups hold A and B, new definitions hold A and C; A takes the new settings in
	 * place, B is removed from its group, and C is appended to the last old group.
	 */
	public void applyRegistersOnOldInstances(List<BunchOfRegisters> oldRegisterGroups) {
		// apply the loaded definitions on existing registers and add the registers that are new
		HashMap<String, ICPURegister> allOldRegisters = createCollectionFromBunch(oldRegisterGroups);
		// Names are the map keys, so of two registers with one name only the later one counts; if
		// load never built registerGroups, this map is empty and the first pass removes every old
		// register.
		HashMap<String, ICPURegister> allNewRegisters = createCollectionFromBunch(registerGroups);
		
		// first step - apply new settings to the needed registers
		for (ICPURegister oldReg : allOldRegisters.values()) {
			ICPURegister newReg = allNewRegisters.get(oldReg.getName());
			if (newReg != null) {
				//  apply new settings
				oldReg.applyNewRegisterSettings(newReg);
			} else {
				// this is register that is not supported in definitions
				// remove it from old registers
				BunchOfRegisters bunch = findBunchWithRegister(oldReg.getName(), oldRegisterGroups);
				if (bunch != null) {
					bunch.getRegisters().remove(oldReg);
				}
			}
		}
		// second step - find new registers and add them to last group in bunch of registers
		for (ICPURegister newReg : allNewRegisters.values()) {
			// The old map was built before the removals above, so registers removed there are
			// still found here and are not re-added.
			ICPURegister oldReg = allOldRegisters.get(newReg.getName());
			// if such register is not found in old ones then it is a new register
			if (oldReg == null) {
				// add new register to the last group
				oldRegisterGroups.get(oldRegisterGroups.size() - 1).getRegisters().add(newReg);
			}
		}
	}
	
	/**
	 * find bunch that has register with such name
	 * @param regName name of the register to find
	 * @param searchGroup group in which to find register
	 * @return found bunch of registers or null
	 */
	private BunchOfRegisters findBunchWithRegister(String regName, Collection<BunchOfRegisters> searchGroup) {
		// Groups are scanned in collection order and the first match wins.
		for (BunchOfRegisters bunch: searchGroup) {
			if(bunch.findRegister(regName)!= null) {
				return bunch;
			}
		}
		return null;
	}
	
	private HashMap<String, ICPURegister> createCollectionFromBunch(Collection<BunchOfRegisters> groups) {
		HashMap<String, ICPURegister> map = new HashMap<String, ICPURegister>();
		if (groups == null) {
			return map;
		}
		
		for (BunchOfRegisters bunch : groups) {
			for (ICPURegister reg : bunch.getRegisters()) {
				map.put(reg.getName(), reg);
			}
		}
		return map;
	}

}
