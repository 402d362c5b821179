/*
 * Keeps the state of a CPU component bean: orientation, used resources, register base, destination
 * compiler and assembler formats, debugger and CPU database settings. These are read from and
 * written to a CPU-state child of the bean's XML element, and family, variant and PESL support are
 * derived from shared derivative data and the bean's properties. On load, the destination compiler
 * is created when the saved name differs from the current one, then bound to the project and this
 * CPU and given its own properties element. Its errors and those of the used-resources list feed
 * the bean's error flag. The used-resources list is built lazily from the hardware proxy, and its
 * allocation texts are refreshed on each request.
 */
package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.db.AllocResource;
import com.lorridor.core.db.ICPUDeviceAllocable;
import com.lorridor.core.db.MemoryArea;
import com.lorridor.core.db.MemoryBlock;
import com.lorridor.core.db.MemoryBlockPropertyType;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.items.CpuPeripheralFeatureCondGroupItem;
import com.lorridor.core.items.GroupItem;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.IPropertyFilter;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.UsedResourceItem;
import com.lorridor.debug.Logging;
import com.lorridor.packages.IPackageFilter;
import com.lorridor.utils.UtilsText;

import java.math.BigInteger;
import java.util.Collection;

import org.jdom.Element;

public class CPU extends Bean implements IPackageFilter 
{
	public String CpuFamily;
	public String orientation;
	public String[] usedResources;
	public String[] newInitedRegs;
	public int regBase;
	
	public String destCompilerName;
	public String destLanguage;
	public String IVTtype;
	public String highNumberFormat;
	public String asmAddrFormat;
	public String asmDataFormat;
	public String asmBitsFormat;
	public String destDebugger;
	public Element CpuDBsettings;	
	
	public static final String CPU_SYMBOL = "CPU";
	private static final String PESL_SUPPORT_SYMBOL = "PESLsupport";
	
	/**
	 * Cached used-resources list, null until getUsedResourcesList first builds it; once built, its
	 * error children also set the error flag in detectErrors.
	 */
	private InspList resources;
	/**
	 * Stays null until loadListsState or setDestCompiler supplies one, so every use below checks
	 * for null first.
	 */
	private DestCompiler destCompiler = null;
	
	public String dbVersion;
	
	
	/**
	 * Only a fresh header is created here; all state fields start as null or zero until
	 * loadListsState runs.
	 */
	public CPU() {
		header = new BeanHeader();
	}
	
	public DestCompiler getDestCompiler() {
		return destCompiler;
	}
	
	public CPU (IPEProjectObject superClassHelper) 
	{
		super(superClassHelper);
	}
	
	@Override
	public void loadLists(Element element) {
		super.loadLists(element);		
	}
	
	
	@Override
	public void loadListsState(Element element) {
		super.loadListsState(element);		
		Element subElement = element.getChild(CommonStrings.KWD_CPU_STATE);
		if (subElement != null) {
			orientation = subElement.getChildText(CommonStrings.KWD_ORIENTATION);
			usedResources = UtilsXML.loadArray(subElement, CommonStrings.KWD_USED_RESOURCES);
			newInitedRegs = UtilsXML.loadArray(subElement, CommonStrings.KWD_NEW_INITED_REGS);
			String regBaseStr = subElement.getChildText(CommonStrings.KWD_REG_BASE);
			// When the element is absent, regBase keeps its current value; non-numeric text makes
			// Integer.valueOf throw NumberFormatException.
			if (regBaseStr != null)
				regBase = Integer.valueOf(regBaseStr).intValue();
			
			// Destination compiler
			String destCompilerNameStr = subElement.getChildText(CommonStrings.KWD_DEST_COMPILER);
			// A new compiler is created only when the saved name differs ignoring case, so names
			// differing only in case keep the existing instance, whose state is still reloaded
			// below.
			if (destCompilerNameStr != null && 
				!destCompilerNameStr.equalsIgnoreCase(destCompilerName)) {
				destCompilerName = destCompilerNameStr;
				setDestCompiler( BeanManager.getDefault().getNewDestCompiler(
					destCompilerNameStr, this) );
			}
			
			// Runs for a kept compiler as well as a new one, so it is always rebound to the
			// current project and this CPU before its properties are reloaded.
			if (getDestCompiler() != null) {
				getDestCompiler().setProject(project);
				getDestCompiler().setCpuOwner(this);
				getDestCompiler().loadListsState( 
					subElement.getChild(CommonStrings.KWD_COMPILER_PROPERTIES) );
			}
			
			destLanguage = subElement.getChildText(CommonStrings.KWD_DEST_LANGUAGE);
			IVTtype = subElement.getChildText(CommonStrings.KWD_IVT_TYPE);
			highNumberFormat = subElement.getChildText(CommonStrings.KWD_HIGH_NUMBER_FORMAT);
			asmAddrFormat = subElement.getChildText(CommonStrings.KWD_ASM_ADDR_FORMAT);
			asmDataFormat = subElement.getChildText(CommonStrings.KWD_ASM_DATA_FORMAT);
			asmBitsFormat = subElement.getChildText(CommonStrings.KWD_ASM_BITS_FORMAT);
			destDebugger = subElement.getChildText(CommonStrings.KWD_DEST_DEBUGGER);
			CpuDBsettings = subElement.getChild(CommonStrings.KWD_CPUDB_SETTINGS);
		}
		// Runs after loading, even when there is no CPU-state element, so the flag reflects the
		// compiler that was just loaded.
		detectErrors();
	}	
	
	@Override
	public void saveListsState(Element element) {
		super.saveListsState(element);		
		// The register base and compiler name are always written, but the optional strings below
		// only when non-null; JDOM's getChildText returns null for a missing child, so absent
		// values read back as null.
		Element subElement = UtilsXML.writeElement(element, CommonStrings.KWD_CPU_STATE, null);
		if (subElement != null) {
			UtilsXML.writeElement(subElement, CommonStrings.KWD_ORIENTATION, orientation);
			UtilsXML.writeArray(subElement, CommonStrings.KWD_USED_RESOURCES, usedResources);
			UtilsXML.writeArray(subElement, CommonStrings.KWD_NEW_INITED_REGS, newInitedRegs);			
			UtilsXML.writeElement(subElement, CommonStrings.KWD_REG_BASE, Integer.valueOf(regBase));
			UtilsXML.writeElement(subElement, CommonStrings.KWD_DEST_COMPILER, destCompilerName);

			// Destination Compiler state
			Element destCompilerElement = UtilsXML.writeElement(subElement, 
				CommonStrings.KWD_COMPILER_PROPERTIES, null);
			// The compiler-properties container is written even without a compiler and is then
			// left empty.
			if (destCompilerElement != null && getDestCompiler() != null) {				
				getDestCompiler().saveListsState(destCompilerElement);
			}			
			
			if (destLanguage != null)
				UtilsXML.writeElement(subElement, CommonStrings.KWD_DEST_LANGUAGE, destLanguage);			
			if (IVTtype != null)
				UtilsXML.writeElement(subElement, CommonStrings.KWD_IVT_TYPE, IVTtype);
			if (highNumberFormat != null)
				UtilsXML.writeElement(subElement, CommonStrings.KWD_HIGH_NUMBER_FORMAT, highNumberFormat);
			if (asmAddrFormat != null)
				UtilsXML.writeElement(subElement, CommonStrings.KWD_ASM_ADDR_FORMAT, asmAddrFormat);			
			if (asmDataFormat != null)
				UtilsXML.writeElement(subElement, CommonStrings.KWD_ASM_DATA_FORMAT, asmDataFormat);
			if (asmBitsFormat != null)
				UtilsXML.writeElement(subElement, CommonStrings.KWD_ASM_BITS_FORMAT, asmBitsFormat);
			if (destDebugger != null)
				UtilsXML.writeElement(subElement, CommonStrings.KWD_DEST_DEBUGGER, destDebugger);						
			// An existing settings child is reused, so its content is replaced rather than a
			// second child being added; cloneContent copies the stored settings, leaving
			// CpuDBsettings itself outside the output tree.
			Element dbSettings = subElement.getChild(CommonStrings.KWD_CPUDB_SETTINGS);
			if (CpuDBsettings != null) {
				if (dbSettings == null)
					dbSettings = UtilsXML.writeElement(subElement, CommonStrings.KWD_CPUDB_SETTINGS, null); 				
				dbSettings.setContent(CpuDBsettings.cloneContent());
			}
		}
	}
	
	
	@Override
	public void setComponentEnabled(boolean compEnabled) {
		// do not allow to "disable" CPU Component regardless of settings ...
		if (!compEnabled)
			return;
		// A disabled request returned above, so this point is reached only when enabling, and the
		// project's peripheral allocation is invalidated for recomputation.
		super.setComponentEnabled(compEnabled);
		if (compEnabled == true)
			project.invalidatePeripheralAllocation();			
	}		
	
	@Override
	protected void detectErrors() {
		// Each check is ORed into the flag, so an error found by the base class is never cleared
		// here.
		super.detectErrors();		
		if (getDestCompiler() != null)
			flagBeanStatus = flagBeanStatus || 
				getDestCompiler().getProperties().getErrorChildren().size() > 0;
		if (resources != null)
			flagBeanStatus = flagBeanStatus || resources.getErrorChildren().size() > 0;
	}
	
	
	/**
	 * returns the CPU family of this CPU type, or "unknown"
	 */
	public String getCpuFamily() {
		String fam = SupportedDerivatives.getSharedSupportedDerivatives().getCpuFamily(
			header.type);
		return (fam != null ? fam : "unknown");
	}
	
	/**
	 * PESL support of the CPU is its "PESLsupport" property; the first of the property's two
	 * values means enabled. False when the CPU has no such property.
	 */
	public boolean isPESLEnabled() {
		InspItem item = properties != null ? properties.findBySymbol(PESL_SUPPORT_SYMBOL) : null;
		if (item == null || item.getTypeSpec() == null)
			return false;
		return item.getTypeSpec().getItems().get(0).equals(item.getText());
	}

	public void setPESLEnabled(boolean enabled) {
		InspItem item = properties != null ? properties.findBySymbol(PESL_SUPPORT_SYMBOL) : null;
		// Index 0 of the type spec's values is written for enabled and index 1 for disabled, the
		// same convention isPESLEnabled reads.
		if (item != null && item.getTypeSpec() != null)
			item.setText(item.getTypeSpec().getItems().get(enabled ? 0 : 1));
	}

	/**
	 * Same lookup as getCpuFamily but for the sub-family, also falling back to "unknown".
	 */
	public String getCpuSubFamily() {
		String fam = SupportedDerivatives.getSharedSupportedDerivatives().getCpuSubFamily(
			header.type);
		return (fam != null ? fam : "unknown");
	}
	
	/**
	 * The variant is the text of the "CPU" property, falling back to the header type when there
	 * are no properties or no such property.
	 */
	public String getCpuVariant() {
		if (properties != null) {
			InspItem item = properties.findBySymbol(CPU_SYMBOL);
			if (item != null)
				return item.getText();
		}
		return header.type;
	}
	
	/**
	 * Defaults to true when there is no compiler or no such property; otherwise only the text
	 * "Yes" in any case gives true, so "yes" yields true and "No" false.
	 */
	public boolean getGenerateLinkFile() {
		boolean result = true;
		if (getDestCompiler() != null) {
			InspItem genLinkFileItem = getDestCompiler().properties.findBySymbol("C_GenerateLINKFILE");
			if (genLinkFileItem != null)
				result = "Yes".equalsIgnoreCase(genLinkFileItem.getText()); 
		}
		return result;
	}		
	
	public String getLinkFileExtension() {
		return getDestCompiler() != null ? getDestCompiler().c_linkerExtension : null;
	}
	
	
	public void checkCpuPropertiesAfterAdding () 
	{
		// Rearranges properties only in pmDEV_INIT mode and only when a project and properties
		// exist.
		if ((project == null) || (project.getPEmode() != IPEProject.pmDEV_INIT) || (properties == null)) {
			return;
		}
		InspItem item = properties.findBySymbol( CPU_SYMBOL);
		if (item == null) {
			Logging.log("Error: CPU component does not contain property identified by symbol \"CPU\" for CPU-variant selection",
				null);
			return;
		}
		// Hides the variant selector property.
		item.visible = false;			
		item = this.properties.findBySymbol("ClockSettingGrp");
		// Without both clock groups as GroupPred items the method stops and nothing is rearranged.
		if ((item == null) || !(item instanceof GroupPred)) {
			return;
		}
		GroupPred ClockGroup = (GroupPred) item;
		item = this.properties.findBySymbol("HighSpeed");
		if ((item == null) || !(item instanceof GroupPred)) {
			return;
		}
		GroupPred HighGroup = (GroupPred) item;
		item = this.properties.findBySymbol("HighSpeedClock");
		// A visible HighSpeedClock is renamed and moved to the front of the clock group; if its
		// parent is not a GroupPred or the delete fails, the method returns with the item renamed
		// but not moved.
		if ((item != null) && item.isVisible()) {
			item.setItemName("Source CPU clock");
			InspItem parent = item.getParent();
			if ((!(parent instanceof GroupPred)) || !((GroupPred) parent).delItem(item)) {
				return;
			}
			ClockGroup.addItem(0, item);
		}
		item = this.properties.findBySymbol("LowPowerModesSettingsGrp");		
		// Position of LowPowerModesSettingsGrp among its parent's children; when it is above 0,
		// moved items are inserted there, otherwise they are appended.
		int DestinationIndex = -1;
		if (item != null) {
			InspItem parent = item.getParent();
			if (parent != null && parent.getChildren() != null)
				DestinationIndex = parent.getChildren().indexOf(item);
		}
		// Walking backwards keeps deletions from shifting items not yet visited, and repeated
		// inserts at one index then keep the original order: with A, B, C at index 2, C goes to 2,
		// then B to 2 pushing C to 3, then A, giving A, B, C at 2 to 4.
		for (int i = HighGroup.getChildren().size(); i > 0; i--) {
			InspItem itemIter = HighGroup.getChildren().get(i - 1);				
			// Hidden items stay behind unless they are CpuPeripheralFeatureCondGroupItem
			// instances.
			if (itemIter.isVisible() || itemIter instanceof CpuPeripheralFeatureCondGroupItem) {
				HighGroup.delItem(itemIter);
				if (DestinationIndex > 0)
					ClockGroup.addItem(DestinationIndex, itemIter);
				else
					ClockGroup.addItem(itemIter);
			}
		}
		item = this.properties.findBySymbol("_EnblSpeedModesGrp");
		if (item != null) {
			item.setVisible(false);
		}
	} // CheckCpuPropertiesAfterAdding
	
	
	public void setDestCompiler(DestCompiler destCompiler) {
		this.destCompiler = destCompiler;
		fireBeanChanged(5);		
	}
	
	
	public InspList getUsedResourcesList() {
		// The list is built when it is null or empty, so an empty result is retried on the next
		// call.
		if (resources == null || resources.getItemsCount() == 0) {
			if (resources == null)
				resources = new InspList(this);
			Collection<AllocResource> groups = getProject().getHWProxy().
				getAllocatableResources(this);
			// With no allocatable resources, the empty list is returned without the refresh pass
			// below.
			if (groups == null)
				return resources;
			for (AllocResource grpRsrc : groups) {
				GroupItem grp = new GroupItem();				
				resources.addItem(grp);
				grp.setSymbol(grpRsrc.getName());
				grp.setItemName(grpRsrc.getName());
				grp.setItemHint(grpRsrc.getHint());
				grp.setList(resources);
				// Each resource group becomes a GroupItem of UsedResourceItems with the
				// used-periphery type spec; index 0 is chosen when isValue is true, otherwise 1.
				for (AllocResource rsrc : grpRsrc.getChildren()) { 
					UsedResourceItem itm = new UsedResourceItem();
					itm.setSymbol(rsrc.getName());
					itm.setItemName(rsrc.getName());
					itm.setItemHint(rsrc.getHint());
					itm.setTypeSpec(typeInfo.findTypeSpec("typePE_USEDPERIPHERY"));					
					itm.setIndex(rsrc.isValue() ? 
						0 :
						1); 
					itm.setList(resources);
					grp.addItem(itm);
				}
			}			
			fireBeanChanged(4);
		}
		if (resources != null) {
			// The filter is used only for its side effects: it always returns false, so nothing is
			// collected, while each UsedResourceItem's extra text is rewritten.
			resources.getChildrenFlat(new IPropertyFilter() {				
				@Override
				public boolean accept(InspItem item) {
					if (! (item instanceof UsedResourceItem))
						return false;
					// no more checks if the CPU is disabled
					if (!CPU.this.isComponentEnabled()) {
						item.setExtraText("CPU is disabled");						
						return false;
					}
					// check if periphery is allocated 
					ICPUDeviceAllocable _periphery = CPU.this.getProject().getHWProxy().
						getDevice(item.getSymbol());
					// A device that is allocated and has owners gets "Allocated by " plus the
					// owner names joined by ";", for example "Allocated by A;B"; in every other
					// case the text is empty.
					if (_periphery != null && _periphery.isAllocated()) {
						Bean[] allocatedByBeans = _periphery.allocatedByBeans(); 
						if (allocatedByBeans != null && allocatedByBeans.length != 0) {
							String compNames[] = new String[allocatedByBeans.length];
							for (int i=0; i<allocatedByBeans.length;++i)
								compNames[i] = allocatedByBeans[i].getName();
							((UsedResourceItem)item).setAllocatedBy(allocatedByBeans);
							item.setExtraText("Allocated by " + UtilsText.join(compNames, ";"));
						}
						else {
							((UsedResourceItem)item).setAllocatedBy(null);
							item.setExtraText("");
						}
					}
					else
						item.setExtraText("");
					return false;
				}
			}, false);
			// Listeners are notified after every refresh pass, not only after a rebuild.
			fireBeanChanged(2);
		}
		return resources;
	}	
	
	
	
	public String[] getUsedResources() {
		return usedResources;
	}
	
	public void setUsedResources(String[] usedResources) {
		// Stores the array as given and sends it, with this component's id, to the project as a
		// set-used-resources command.
		this.usedResources = usedResources;
		
		Element param = new Element("SetUsedResources");
		UtilsXML.writeElement(param, CommonStrings.KWD_COMP_ID, Integer.valueOf(getCompID()));
		UtilsXML.writeArray(param, "UsedResources", this.usedResources);
		sendProjectCommand(IProjectPECommands.CMD_SET_USED_RESOURCES, UtilsXML.elementToString(param));
	}
		
	
	@Override
	public void update(boolean forceUpdate) {
		boolean updatedValue = updated; 
		super.update(forceUpdate);
		
		// initialize used resources list 
		if (resources != null && resources.getItemsCount() == 0) {			
			getUsedResourcesList();
		}
	}
	
	
	@Override
	public String[] getPackageSpecificVector() {
		// vector order: <type>, <cpu_sub_family>, <cpu_family>
		String[] vector = new String[3];
		// Ordered from most specific to least: type, then sub-family, then family.
		vector[0] = getType();
		vector[1] = getCpuSubFamily();
		vector[2] = getCpuFamily();
		return vector;
	}	

	/**
	 * A property of the memory block that contains address in this CPU's memory map: its start
	 * address or its size. The blocks of every memory area are searched in order; the first block
	 * whose range [start, start + size) holds the address is used. Null when there is no project, no
	 * memory map or no such block.
	 */
	public BigInteger getMemoryBlockProperty(MemoryBlockPropertyType property, BigInteger address) {
		if (property == null || address == null || getProject() == null || getProject().getHWProxy() == null) {
			return null;
		}
		Collection<MemoryArea> areas = getProject().getHWProxy().getMemoryMap();
		if (areas == null) {
			return null;
		}
		for (MemoryArea area : areas) {
			if (area == null || area.getBlocks() == null) {
				continue;
			}
			for (MemoryBlock block : area.getBlocks()) {
				BigInteger start = block.getAddress();
				BigInteger size = block.getSize();
				if (start == null || size == null) {
					continue;
				}
				// The range is half-open, so for start 0x1000 and size 0x100 the address 0x10FF
				// matches but 0x1100 does not; any property other than SIZE returns the start.
				if (address.compareTo(start) >= 0 && address.compareTo(start.add(size)) < 0) {
					return property == MemoryBlockPropertyType.SIZE ? size : start;
				}
			}
		}
		return null;
	}
}
