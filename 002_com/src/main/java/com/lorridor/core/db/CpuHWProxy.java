/*
 * Caches CPU hardware data that the project server returns as JDOM elements: peripherals, pins,
 * package geometry, block diagram, memory map and the list of peripherals for initialization. Each
 * cached getter calls checkValidData with a bit mask. Any requested bit not yet valid makes
 * getValidData send the matching getProjectInfo request and pass the reply to loadCpuInfo, which
 * looks at the reply's child sections and replaces the fields for the sections it finds. Bits
 * build up through setValidData and are all cleared by invalidate, which every project event
 * callback calls, so the next getter fetches again. Allocatable resources, MCU init variants and
 * the peripheral for a component are not cached and are requested from the project on every call.
 */
package com.lorridor.core.db;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.IComponent;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.PEProjectEventsAdapter;
import com.lorridor.core.ProjectPE;
import com.lorridor.debug.Logging;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.jdom.Element;

/*******************************************************************************
 * CpuHWProxy is used to access MCU information what is changing as a result of server project data.
 * Example: CpuHWProxy allows to get CPU Block Diagram.
 * Implementation of {@link ICpuHWProxy}
 * 
 *******************************************************************************/
public class CpuHWProxy extends PEProjectEventsAdapter implements ICpuHWProxy {

    private static final String MCU_NODE_PERIPHERALS_FOR_INIT = "PeripheralsForInit"; //$NON-NLS-1$

    /**
     * Child elements of one peripheral entry read by loadPeriphery; SubName gets an index suffix,
     * from 0 up to one less than the count in Structure.
     */
    private static final String PERIPH_SUB_NAME = "SubName"; //$NON-NLS-1$
    private static final String PERIPH_STRUCTURE = "Structure"; //$NON-NLS-1$
    private static final String PERIPH_HINT = "Hint"; //$NON-NLS-1$
    private static final String PERIPH_NAME = "Name"; //$NON-NLS-1$

    /**
     * Child elements of a DeviceAllocation entry: CompID holds a numeric component ID that is
     * resolved to a Bean, and Signal holds a plain signal name.
     */
    private static final String PERIPH_ALLOC_COMPONENT = "CompID"; //$NON-NLS-1$
    private static final String PERIPH_ALLOC_SIGNAL = "Signal"; //$NON-NLS-1$

    /**
     * Section names that loadCpuInfo and the allocation parsers look for in a server reply; one
     * reply may carry several of these sections.
     */
    private static final String MCU_CPU_STRUCTURE = "CPU_Structure"; //$NON-NLS-1$
    private static final String MCU_NODE_PINS_CONFIGURATION = "Pins"; //$NON-NLS-1$
    private static final String MCU_NODE_CPU_PACKAGE = "CpuPackage"; //$NON-NLS-1$
    private static final String MCU_NODE_CPU_BLOCK_DIAG = "blockdiagram"; //$NON-NLS-1$
    private static final String MCU_NODE_MEMORY_MAP = "MemoryMap"; //$NON-NLS-1$
    private static final String MCU_NODE_DEVICE_ALLOCATION = "DeviceAllocation"; //$NON-NLS-1$
    private static final String MCU_NODE_PERIPHERAL = "Peripheral"; //$NON-NLS-1$

    /**
     * One bit per cached data set in validData; MASK_VALID_ALL is 0x01|0x02|0x04|0x08|0x10 = 0x1F.
     */
    protected static final int MASK_VALID_NOTHING = 0x00;
    protected static final int MASK_VALID_PINS_AND_PERIPH = 0x01;
    protected static final int MASK_VALID_BLOCK_DIAGRAM = 0x02;
    protected static final int MASK_VALID_MEMORY_MAP = 0x04;
    protected static final int MASK_VALID_PACKAGE = 0x08;
    protected static final int MASK_VALID_PERIPHERAL_INIT_REGS = 0x10;
    protected static final int MASK_VALID_ALL = 0x1F;

    //Error message returned by the server
    private static final String UNKNOWN_CPU_INFORMATION_REQUEST_COMMAND = "Unknown CPU information request command!"; //$NON-NLS-1$

    /**
     * OR of the MASK_VALID_* bits loaded since the last invalidate; volatile, so isValidData,
     * which takes no lock, reads the latest write.
     */
    private volatile int validData = MASK_VALID_NOTHING;
    private ProjectPE project = null;

    /**
     * Peripherals keyed by getName; loadCpuInfo replaces the whole map, not single entries.
     */
    protected Hashtable<String, ICPUPeripheral> peripheries; //[ICPUPeripheral]
    /**
     * Pins keyed by user name (getName); pinDefaultNameMap holds the same pin objects keyed by
     * getId, which loadPin sets equal to the name.
     */
    protected Hashtable<String, ICpuPin> pins;
    protected Hashtable<String, ICpuPin> pinDefaultNameMap;
    protected CPUPackage cpuPackage;
    private Element blockDiag;
    private Element memoryMap;
    /**
     * Sent in every GetDeviceAllocation request as the text "true" or "false" after each device
     * name.
     */
    protected boolean onlyForPackage = true;
    /**
     * Names from the PeripheralsForInit section; null until a reply with that section has been
     * loaded.
     */
    private String[] peripheralInitDevices;

    /**
     * Child elements of one pin entry read by loadPin; Index must hold an integer.
     */
    private static final String PIN_COORDINATES = "Coordinates"; //$NON-NLS-1$
    private static final String PIN_INDEX = "Index"; //$NON-NLS-1$
    private static final String PIN_HINT = "Hint"; //$NON-NLS-1$
    private static final String PIN_NAME = "Name"; //$NON-NLS-1$

    /**
     * Element names of the memory map; UsedBlock entries sit under a Used element and are parsed
     * with the same rules as Block, recursively.
     */
    private static final String BLOCK = "Block"; //$NON-NLS-1$
    private static final String AREA_NAME = "AreaName"; //$NON-NLS-1$
    private static final String BLOCK_USED_BLOCK = "UsedBlock"; //$NON-NLS-1$
    private static final String BLOCK_USED = "Used"; //$NON-NLS-1$
    private static final String BLOCK_HINT = "Hint"; //$NON-NLS-1$
    private static final String BLOCK_DISPLAY_TYPE = "DisplayType"; //$NON-NLS-1$
    private static final String BLOCK_TYPE = "Type"; //$NON-NLS-1$
    private static final String BLOCK_WORD_SIZE = "WordSize"; //$NON-NLS-1$
    private static final String BLOCK_SIZE = "Size"; //$NON-NLS-1$
    private static final String BLOCK_ADDRESS = "Address"; //$NON-NLS-1$

    /**
     * Set valid information indicator.
     * 
     * @param validData information indicator
     */
    private synchronized void setValidData(int validData) {
        // ORs so bits already set stay set; for example validData 0x01 followed by
        // setValidData(0x04) gives 0x05.
        synchronized (this) {
            this.validData |= validData;
        }
    }

    /**
     * Invalidate information. Information lost.
     */
    @Override
    public synchronized void invalidate() {
        // Only the bits are cleared; the cached fields keep their old objects until the next
        // getter reloads a reply that contains their section.
        validData = MASK_VALID_NOTHING;
    }

    /**
     * True only when every bit of mask is set; with validData 0x05, mask 0x01 gives true and mask
     * 0x03 gives false because 0x02 is missing.
     */
    protected boolean isValidData(int mask) {
        if ((validData & mask) == mask) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets valid information.
     * 
     * @param requestedMask requested mask for valid information
     */
    private void getValidData(int requestedMask) {
        // While the project is closing nothing is fetched and no bit is set, so getters return
        // whatever is still cached, which may be null.
        if (project.isProjectClosing()) {
            return;
        }

        Element element = null;

        // get valid Pins and Peripheries
        if (((requestedMask & ~validData) & MASK_VALID_PINS_AND_PERIPH) > 0) {
            element = project.getProjectInfo("CpuStructure", null); //$NON-NLS-1$
            // A null reply or the ErrorNoProject text leaves the method at once, so no later
            // section is fetched and no bit is set on this call.
            if (!checkForErrors(element))
                return;
            if (element != null) {
                loadCpuInfo(element);
                // The bit is set from the structure reply alone; the pin request below still runs
                // either way.
                setValidData(MASK_VALID_PINS_AND_PERIPH);
            }

            // Pins information can be requested separately
            element = project.getProjectInfo("CpuPins", null); //$NON-NLS-1$
            if (element != null) {
                loadCpuInfo(element);
                setValidData(MASK_VALID_PINS_AND_PERIPH);
            }
            // Sub-peripheral names are resolved through getDevice, which checks peripherals and
            // then pins, so this has to follow both loads above.
            connectPinsAndPeripheries();
        }

        // get valid peripheries for init
        if (((requestedMask & ~validData) & MASK_VALID_PERIPHERAL_INIT_REGS) > 0) {
            element = project.getProjectInfo("PeripheralsForInit", null); //$NON-NLS-1$
            if (element != null) {
                loadCpuInfo(element);
                setValidData(MASK_VALID_PERIPHERAL_INIT_REGS);
            }
        }

        // get valid Block Diagram
        if (((requestedMask & ~validData) & MASK_VALID_BLOCK_DIAGRAM) > 0) {
            element = project.getProjectInfo("CpuBlockDiagram", null); //$NON-NLS-1$
            if (element != null) {
                loadCpuInfo(element);
                setValidData(MASK_VALID_BLOCK_DIAGRAM);
            }
        }

        // get valid Package
        if (((requestedMask & ~validData) & MASK_VALID_PACKAGE) > 0) {
            element = project.getProjectInfo("CpuPackage", null); //$NON-NLS-1$
            if (element != null) {
                loadCpuInfo(element);
                setValidData(MASK_VALID_PACKAGE);
            }
        }

        // get valid Memory map
        if (((requestedMask & ~validData) & MASK_VALID_MEMORY_MAP) > 0) {
            element = project.getProjectInfo("MemoryMap", null); //$NON-NLS-1$
            if (element != null) {
                loadCpuInfo(element);
                setValidData(MASK_VALID_MEMORY_MAP);
            }
        }
    }

    /**
     * Returns false for a null reply or for the text ErrorNoProject, which marks a closed
     * document; only the CpuStructure reply is checked this way.
     */
    private boolean checkForErrors(Element element) {
        if (element == null) {
            return false;
        }
        String elText = element.getText();
        if ("ErrorNoProject".equals(elText)) { //$NON-NLS-1$
            return false; // the document is closed
        }
        return true;
    }

    /**
     * For each peripheral, sets the sub-peripheral objects in the same order as its sub names; a
     * name that matches neither a peripheral nor a pin gives a null entry. The cast expects the
     * objects built by loadPeriphery.
     */
    protected void connectPinsAndPeripheries() {
        if (peripheries == null) {
            return;
        }
        Iterator<ICPUPeripheral> it = peripheries.values().iterator();
        ICPUPeripheral periph;
        ICPUDeviceAllocable devices[] = null;
        CPUPeripheral peripheral;
        while (it.hasNext()) {
            periph = it.next();
            String names[] = periph.getSubPeripheralNames();
            // A new array for each peripheral, sized to its name count, so peripherals never share
            // one array.
            devices = new ICPUDeviceAllocable[names.length];
            for (int i = 0; i < names.length; i++) {
                devices[i] = getDevice(names[i]);
            }
            // Ensure the list of sub peripherals
            peripheral = (CPUPeripheral) periph;
            peripheral.setSubPeripherals(devices);
            devices = periph.getSubPeripherals();
        }
    }

    /**
     * Gets MCU data.
     * 
     * @param dataRequested requested MCU data
     */
    private synchronized void checkValidData(int dataRequested) {
        // Synchronized so only one thread at a time checks and fetches; when all requested bits
        // are valid no request is sent.
        if (!isValidData(dataRequested)) {
            getValidData(dataRequested);
        }
    }

    /**
     * Parses one DeviceAllocation element into Beans from CompID children and strings from Signal
     * children. An empty result is stored as null, not as an empty array. A null element clears
     * both and returns false.
     */
    private boolean loadPeripheryUsage(ICPUDeviceAllocable periph, Element allocElement) {
        if (allocElement == null || allocElement.getChildren() == null) {
            periph.setBeansAllocation(null);
            periph.setSignalsAllocation(null);
            return false;
        }
        Vector<Bean> beans = new Vector<Bean>();
        Vector<String> signals = new Vector<String>();

        // Cache components information
        ArrayList<Bean> beanListCopy = project.getBeansCopy();

        Iterator<Element> it = allocElement.getChildren().iterator();
        Element el;
        Bean bean;
        while (it.hasNext()) {
            el = it.next();
            if (PERIPH_ALLOC_COMPONENT.equals(el.getName())) {
                // CompID text is parsed with Long.valueOf, so text that is not a number throws
                // NumberFormatException.
                bean = project.getBeanFromCustomList(Long.valueOf(el.getValue()), beanListCopy);
                if (bean != null) {
                    beans.add(bean);
                } else {
                    // Unknown IDs are dropped from the result; they are only logged when
                    // project.isUpdated() returns true.
                    if (project.isUpdated())
                        Logging.log(new StringBuilder("HWProxy.getPeripheryUsage - unknown Component ID ").append(el.getValue()).toString(), //$NON-NLS-1$
                                "com.elnerix.lorridor.core"); //$NON-NLS-1$
                }
            } else if (PERIPH_ALLOC_SIGNAL.equals(el.getName())) {
                signals.add(el.getValue());
            }
        }

        if (beans.size() == 0) {
            periph.setBeansAllocation(null);
        } else {
            periph.setBeansAllocation(beans.toArray(new Bean[beans.size()]));
        }
        if (signals.size() == 0) {
            periph.setSignalsAllocation(null);
        } else {
            periph.setSignalsAllocation(signals.toArray(new String[signals.size()]));
        }
        return true;
    }

    /**
     * Single-device request; the parameter is the device name and the flag, for example
     * "PTA0;true".
     */
    private boolean getPeripheryUsage(ICPUDeviceAllocable periph) {
        Element element = project.getProjectInfo("GetDeviceAllocation", //$NON-NLS-1$
                (new StringBuilder(String.valueOf(periph.getName()))).append(";").append(Boolean.toString(onlyForPackage)).toString()); //$NON-NLS-1$
        Element allocElement = element.getChild(MCU_NODE_DEVICE_ALLOCATION);
        return loadPeripheryUsage(periph, allocElement);
    }

    /**
     * Sends one request for all devices. The parameter is name;flag pairs joined with ';', so pins
     * P1 and P2 with the flag true give "P1;true;P2;true". Reply entries are matched back through
     * their Peripheral child text. Devices without a reply entry keep their previous allocation,
     * and with duplicate names the last one is used.
     */
    protected boolean getPeripheriesUsage(Collection<? extends ICPUDeviceAllocable> peripheries) {
        StringBuffer passedParam = new StringBuffer();
        boolean first = true;
        Hashtable<String, ICPUDeviceAllocable> periphHash = new Hashtable<String, ICPUDeviceAllocable>();
        Iterator<? extends ICPUDeviceAllocable> it = peripheries.iterator();
        while (it.hasNext()) {
            ICPUDeviceAllocable periph = (ICPUDeviceAllocable) it.next();
            periphHash.put(periph.getName(), periph);
            if (!first)
                passedParam.append(";"); //$NON-NLS-1$
            passedParam.append((new StringBuilder(String.valueOf(periph.getName()))).append(";").append(Boolean.toString(onlyForPackage))); //$NON-NLS-1$
            first = false;
        }

        Element element = project.getProjectInfo("GetDeviceAllocation", passedParam.toString()); //$NON-NLS-1$
        // On a null reply the failure is logged and no allocation is changed; the method returns
        // true on both paths.
        if (element != null) { // null means the request failed
            List<Element> allocations = element.getChildren(MCU_NODE_DEVICE_ALLOCATION);
            Iterator<Element> iter = allocations.iterator();
            while (iter.hasNext()) {
                Element el = iter.next();
                Element peripheralEl = el.getChild(MCU_NODE_PERIPHERAL);
                if (peripheralEl != null) {
                    ICPUDeviceAllocable periph = periphHash.get(peripheralEl.getValue());
                    loadPeripheryUsage(periph, el);
                }
            }
        } else {
            Logging.log("CPU_INFO_DEVICE_ALLOC failed returned null response", "com.elnerix.lorridor.core"); //$NON-NLS-1$ //$NON-NLS-2$
            return true; // Status is ok
        }
        return true;
    }

    /**
     * Each section is handled on its own, and only sections present in the reply replace cached
     * state, so one reply can update several fields or none.
     */
    private void loadCpuInfo(Element element) {

        // check for unsupported function message
        Element subResult = element.getChild("Result"); //$NON-NLS-1$
        // The unsupported-request message is only logged; parsing of the other sections goes on.
        if (subResult != null) {
            if (UNKNOWN_CPU_INFORMATION_REQUEST_COMMAND.equals(subResult.getValue())) {
                PECoreActivator.logAppend(IStatus.ERROR, "Not supported function by server"); //$NON-NLS-1$
            }
        }

        Element config = element.getChild(MCU_CPU_STRUCTURE);
        if (config != null) // create new map
        {
            // The field stays null while the new map is built and is set only after allocation
            // data has been loaded into the new peripherals.
            peripheries = null;
            Hashtable<String, ICPUPeripheral> peripheriesVector = new Hashtable<String, ICPUPeripheral>();
            List<Element> children = config.getChildren();
            Iterator<Element> it = children.iterator();
            Element el;
            ICPUPeripheral periph;
            while (it.hasNext()) {
                el = it.next();
                periph = loadPeriphery(el);
                // Peripherals with the same name overwrite each other; the later entry stays.
                peripheriesVector.put(periph.getName(), periph);
            }
            // Allocation for all new peripherals is fetched in one batched request before the map
            // is published.
            getPeripheriesUsage(peripheriesVector.values());
            peripheries = peripheriesVector;
        }

        // PeripheralsForInit
        config = element.getChild(MCU_NODE_PERIPHERALS_FOR_INIT);
        if (config != null) {
            Vector<String> initPeriph = new Vector<String>();
            List<Element> children = config.getChildren(MCU_NODE_PERIPHERAL);
            Iterator<Element> it = children.iterator();
            Element el;
            while (it.hasNext()) {
                el = it.next();
                initPeriph.add(el.getText());
            }
            // Replaced each time the section is present; an empty section gives an empty array.
            peripheralInitDevices = initPeriph.toArray(new String[0]);
        }

        // Pins section is optional; a missing section is not an error
        config = element.getChild(MCU_NODE_PINS_CONFIGURATION);
        if (config != null) // create new map
        {
            // Same pattern as the peripherals: both pin maps are built in full and then assigned
            // together.
            pins = null;
            Hashtable<String, ICpuPin> pinsVector = new Hashtable<String, ICpuPin>();
            Hashtable<String, ICpuPin> pinsDefaultNames = new Hashtable<String, ICpuPin>();
            List<Element> children = config.getChildren();
            Iterator<Element> it = children.iterator();
            Element el;
            CpuPin pin;
            while (it.hasNext()) {
                el = it.next();
                pin = new CpuPin();
                loadPin(pin, el);
                pin.setProject(project);
                pinsVector.put(pin.getName(), pin);
                // Keyed by getId, which loadPin copies from the name, so both maps hold each pin
                // under the same key.
                pinsDefaultNames.put(pin.getId(), pin);
            }
            // Pins get their own batched allocation request, separate from the peripherals.
            getPeripheriesUsage(pinsVector.values());
            pins = pinsVector;
            pinDefaultNameMap = pinsDefaultNames;
        }

        // package
        config = element.getChild(MCU_NODE_CPU_PACKAGE);
        if (config != null) {
            // The package object is rebuilt as a whole, not merged into the old one.
            cpuPackage = loadCPUPackage(config);
        }

        config = element.getChild(MCU_NODE_CPU_BLOCK_DIAG);
        if (config != null) // clone JDOM object
        {
            // clone makes a detached deep copy, so the cached element does not depend on the reply
            // document.
            blockDiag = (Element) config.clone();
        }

        config = element.getChild(MCU_NODE_MEMORY_MAP);
        if (config != null) // clone JDOM object
        {
            memoryMap = (Element) config.clone();
        }
    }

    /**
     * Every numeric child is parsed directly; a missing child gives null text, which makes
     * parseInt throw NumberFormatException and parseDouble throw NullPointerException. Pin 1
     * position, pin 1 side and sign side are fixed values, not read from the XML.
     */
    private CPUPackage loadCPUPackage(Element element) {
        CPUPackage cpuPackage = new CPUPackage();
        cpuPackage.packageType = Integer.parseInt(element.getChildText("PcgType")); //$NON-NLS-1$
        cpuPackage.packageWidth = Double.parseDouble(element.getChildText("PcgWidth")); //$NON-NLS-1$
        cpuPackage.packageHeight = Double.parseDouble(element.getChildText("PcgHeight")); //$NON-NLS-1$
        cpuPackage.horizontalPinCount = Integer.parseInt(element.getChildText("NPinsHoriz")); //$NON-NLS-1$
        cpuPackage.verticalPinCount = Integer.parseInt(element.getChildText("NPinsVert")); //$NON-NLS-1$
        cpuPackage.chamferLB = Double.parseDouble(element.getChildText("PcgLB")); //$NON-NLS-1$
        cpuPackage.chamferRB = Double.parseDouble(element.getChildText("PcgRB")); //$NON-NLS-1$
        cpuPackage.chamferLT = Double.parseDouble(element.getChildText("PcgLT")); //$NON-NLS-1$
        cpuPackage.chamferRT = Double.parseDouble(element.getChildText("PcgRT")); //$NON-NLS-1$
        cpuPackage.pin1Position = CPUPackage.Pin1Position.ppEDGE;
        cpuPackage.pin1Side = CPUPackage.Orientation.orUp;
        cpuPackage.pinWidth = Double.parseDouble(element.getChildText("PinWdth")); //$NON-NLS-1$
        cpuPackage.pinLength = Double.parseDouble(element.getChildText("PinLen")); //$NON-NLS-1$
        cpuPackage.pin2pinHoriz = Double.parseDouble(element.getChildText("Pin2PinHoriz")); //$NON-NLS-1$
        cpuPackage.pin2pinVert = Double.parseDouble(element.getChildText("Pin2PinVert")); //$NON-NLS-1$
        cpuPackage.pin2edgeHoriz = Double.parseDouble(element.getChildText("Pin2EdgeHoriz")); //$NON-NLS-1$
        cpuPackage.pin2edgeVert = Double.parseDouble(element.getChildText("Pin2EdgeVert")); //$NON-NLS-1$
        cpuPackage.signSide = CPUPackage.Orientation.orUp;
        cpuPackage.signSize = Double.parseDouble(element.getChildText("Sign_Size")); //$NON-NLS-1$
        return cpuPackage;
    }

    /**
     * Fill Peripheral class from XML element.
     * 
     * @param el - XML element
     * @return Returns the Peripheral filled with data from the element.
     */
    private ICPUPeripheral loadPeriphery(Element el) {
        // Both id and name are taken from the Name child, so a peripheral's id equals its name.
        CPUPeripheral periph = new CPUPeripheral();

        periph.setProject(project);

        // Load initial attributes
        periph.setId(el.getChildText(PERIPH_NAME));
        periph.setName(el.getChildText(PERIPH_NAME));
        periph.setHint(el.getChildText(PERIPH_HINT));

        // read sub peripheries
        String structure = el.getChildText(PERIPH_STRUCTURE);
        // check how many sub peripheries
        int subPeripheriesCount = Integer.parseInt(structure);
        // Structure holds the sub-peripheral count N, and names are read from SubName0 to
        // SubName(N-1); for example, Structure 2 reads SubName0 and SubName1. A missing child adds
        // a null name.
        Vector<String> subPeripheries = new Vector<String>(); // vector of strings
        for (int i = 0; i < subPeripheriesCount; i++) {
            String subName = el.getChildText(PERIPH_SUB_NAME + i);
            subPeripheries.add(subName); // just a name of sub peripheral
        }
        periph.setSubPeripheralNames(subPeripheries.toArray(new String[subPeripheries.size()]));

        // Bean TAG can be present multiple times
        int i = 0;
        // Reads Bean0, Bean1 and so on until the first missing index, so a gap ends the scan;
        // Bean0 and Bean2 without Bean1 give only Bean0's text.
        Vector<String> beanNames = new Vector<String>();
        while (el.getChild("Bean" + i) != null) { //$NON-NLS-1$
            String beanName = el.getChildText("Bean" + i);//$NON-NLS-1$
            beanNames.add(beanName);
            i++;
        }
        periph.setAvailableBeans(beanNames.toArray(new String[beanNames.size()]));

        return periph;
    }

    /**
     * Gets CPU Pin data.
     * 
     * @param pin pin
     * @param elementItem element item
     */
    public void loadPin(CpuPin pin, Element elementItem) {
        // The Name child must be present. The id is copied from the name, and Index must parse as
        // an int.
        Element el = elementItem.getChild(PIN_NAME);
        pin.setName(el.getText());
        pin.setId(pin.getName());
        pin.setHint(elementItem.getChildText(PIN_HINT));
        pin.setIndex(Integer.parseInt(elementItem.getChildText(PIN_INDEX)));
        pin.setCoords(elementItem.getChildText(PIN_COORDINATES));
    }

    /**
     * Constructs a {@link CpuHWProxy}.
     */
    public CpuHWProxy() {
    }

    /**
     * Constructs a {@link CpuHWProxy}.
     * 
     * @param project - project for CpuHWProxy
     */
    public CpuHWProxy(ProjectPE project) {
        // Only stores the project; see setProject for the call order the getters need.
        setProject(project);
    }

    @Override
    public Collection<ICPUPeripheral> getPeripheries(int filter) {
        // Null when no structure has ever loaded; otherwise the filtered collection.
        checkValidData(MASK_VALID_PINS_AND_PERIPH);
        if (peripheries == null) {
            return null;
        }
        return filterPeripheries(peripheries.values(), filter);
    }

    /**
     * Filter collection peripherals.
     * 
     * @param list - collection of ICPUPeripheral
     * @param filter - PeripheralFilter type
     * @return Returns Collection list with peripheral passed to filter.
     */
    protected Collection<ICPUPeripheral> filterPeripheries(Collection<ICPUPeripheral> list, int filter) {
        // FILTER_ALL returns the map's live values view, not a copy. Any other filter builds a new
        // list in which only the FILTER_VISIBLE_ONLY bit is tested.
        if (filter == FILTER_ALL) {
            return list;
        } else {
            ArrayList<ICPUPeripheral> filteredList = new ArrayList<ICPUPeripheral>(list.size());
            Iterator<ICPUPeripheral> it = list.iterator();
            while (it.hasNext()) {
                ICPUPeripheral periph = it.next();
                boolean add = true;
                // bit 0: keep only peripherals visible on the package
                if ((filter & FILTER_VISIBLE_ONLY) > 0) {
                    add &= periph.isVisibleOnPackage();
                }
                if (add) {
                    filteredList.add(periph);
                }
            }
            return filteredList;
        }
    }

    @Override
    public List<ICPUPeripheral> getPeripheriesSorted(int filter) {
        Collection<ICPUPeripheral> prphCollection = getPeripheries(filter);

        // This check runs after getPeripheries has tried to load, so it returns null only when
        // the peripherals could not be loaded.
        if (prphCollection == null)
            return null;

        // Copied so that sorting never reorders or changes the map's own view.
        ArrayList<ICPUPeripheral> sorted = new ArrayList<ICPUPeripheral>(prphCollection);

        // Sort peripherals by their category and name
        Collections.sort(sorted, new Comparator<ICPUPeripheral>() {
            @Override
            public int compare(ICPUPeripheral arg0, ICPUPeripheral arg1) {
                if (arg0 != null && arg1 != null) {
                    // Lower category values are placed earlier
                    int categoryDiff = (arg0.getCategory() - arg1.getCategory());
                    return categoryDiff != 0 ? categoryDiff :
                        // If categories are the same, compare names
                        arg0.getName().compareTo(arg1.getName());
                } else
                    return 0;
            }

        });
        return sorted;
    }

    @Override
    public Collection<AllocResource> getAllocatableResources(CPU cpu) {
        // Not cached: each call sends UsedResourcesStructure with the CPU component ID. The result
        // is a flat list of group entries, each holding its items as children. Null is returned on
        // a closing project, a null reply, or a missing Result or UsedPeripheralsStructure
        // element.
        if (project.isProjectClosing()) {
            return null;
        }
        Element element = project.getProjectInfo("UsedResourcesStructure", //$NON-NLS-1$
                String.valueOf(cpu.getCompID()));

        if (element != null) {
            Element subResult = element.getChild("Result"); //$NON-NLS-1$
            if (subResult == null)
                return null;
            subResult = subResult.getChild("UsedPeripheralsStructure"); //$NON-NLS-1$
            if (subResult == null)
                return null;

            ArrayList<AllocResource> result = new ArrayList<AllocResource>();

            Element elmGroup;
            AllocResource resource, group;
            String name, hint;
            for (Iterator<Element> it = subResult.getChildren("Group").iterator(); it //$NON-NLS-1$
                    .hasNext();) {
                elmGroup = it.next();

                group = new AllocResource();
                name = elmGroup.getChildText("Name"); //$NON-NLS-1$
                hint = elmGroup.getChildText("Hint"); //$NON-NLS-1$
                group.setName(name);
                group.setHint(hint);
                group.setGroup(true);
                result.add(group);

                Element elmResource;
                for (Iterator<Element> itResource = elmGroup
                        .getChildren("Item").iterator(); itResource //$NON-NLS-1$
                        .hasNext();) {
                    elmResource = itResource.next();

                    resource = new AllocResource();
                    resource.setName(elmResource.getChildText("ItemName")); //$NON-NLS-1$
                    resource.setHint(elmResource.getChildText("Hint")); //$NON-NLS-1$
                    // True only for the text "true" in any case; any other text, or a missing
                    // Value, gives false.
                    resource.setValue("true".equalsIgnoreCase(elmResource //$NON-NLS-1$
                            .getChildText("Value"))); //$NON-NLS-1$
                    resource.setGroup(false);

                    group.getChildren().add(resource);
                }
            }

            return result;
        }

        return null;
    }

    @Override
    public String[] getPeripheralsForInitialization() {
        checkValidData(MASK_VALID_PERIPHERAL_INIT_REGS);
        // Gives an empty array instead of null when the section was never loaded.
        return (peripheralInitDevices == null ? new String[0] : peripheralInitDevices);
    }

    @Override
    public ICPUPeripheral getPeriphery(String peripheralName) {
        if (peripheralName == null) {
            return null;
        }
        checkValidData(MASK_VALID_PINS_AND_PERIPH);
        if (peripheries == null) {
            return null;
        }
        return peripheries.get(peripheralName);
    }

    @Override
    public ICPUDeviceAllocable getDevice(String deviceName) {
        if (deviceName == null) {
            return null;
        }
        // Peripherals come first, so a pin with the same name as a peripheral is never returned
        // here.
        ICPUDeviceAllocable dev = getPeriphery(deviceName);
        if (dev == null) {
            dev = getPinFromUserName(deviceName);
        }
        return dev;
    }

    @Override
    public ICpuPin getPin(String pinName) {
        // Pins are looked up by user name, the key of the pins map.
        return getPinFromUserName(pinName);
    }

    @Override
    public ICpuPin getPinFromUserName(String pinUserName) {
        if (pinUserName == null) {
            return null;
        }
        checkValidData(MASK_VALID_PINS_AND_PERIPH);
        if (pins == null) {
            return null;
        }
        return pins.get(pinUserName);
    }

    @Override
    public ICpuPin getPinFromDefaultName(String pinDefaultName) {
        if (pinDefaultName == null) {
            return null;
        }
        // The same load as the user-name lookup; only the map used for the lookup differs.
        checkValidData(MASK_VALID_PINS_AND_PERIPH);
        if (pinDefaultNameMap == null) {
            return null;
        }
        return pinDefaultNameMap.get(pinDefaultName);
    }

    @Override
    public Collection<ICpuPin> getPins(int filter) {
        // Returns the map's live values view, so later reloads do not change it but the pin
        // objects inside are shared.
        checkValidData(MASK_VALID_PINS_AND_PERIPH);
        if (pins == null) {
            return null;
        }
        // [TODO] filter pins
        return pins.values();
    }

    @Override
    public CPUPackage getCpuPackage() {
        // Null if no package section has been loaded yet.
        checkValidData(MASK_VALID_PACKAGE);
        return cpuPackage;
    }

    @Override
    public Element getCpuBlockDiagramElement() {
        checkValidData(MASK_VALID_BLOCK_DIAGRAM);
        return blockDiag;
    }

    @Deprecated
    public Element getMemoryMapElement() {
        // Returns the cached element itself, so a caller that changes it also changes what
        // getMemoryMap parses.
        checkValidData(MASK_VALID_MEMORY_MAP);
        return memoryMap;
    }

    @Override
    public Collection<MemoryArea> getMemoryMap() {
        // Builds new MemoryArea objects from the stored element on every call; the result is an
        // empty vector when no map is loaded.
        checkValidData(MASK_VALID_MEMORY_MAP);

        Vector<MemoryArea> memAreas = new Vector<MemoryArea>();
        if (memoryMap == null)
            return memAreas;

        MemoryArea ma;

        Iterator<Element> it = memoryMap.getChildren("Area").iterator(); //$NON-NLS-1$
        Element el;
        while (it.hasNext()) {
            ma = new MemoryArea();
            el = it.next();

            loadMemArea(ma, el);
            memAreas.add(ma);
        }

        return memAreas;
    }

    private void loadMemArea(MemoryArea area, Element elementItem) {
        area.setName(elementItem.getChildText(AREA_NAME));
        Iterator<Element> it = elementItem.getChildren(BLOCK).iterator();
        // Blocks already in the area are cleared first, so a reused area holds only this element's
        // blocks.
        area.getBlocks().clear();
        MemoryBlock mb;
        while (it.hasNext()) {
            Element el = it.next();
            mb = new MemoryBlock();
            area.getBlocks().add(mb);
            loadMemoryBlock(mb, el);
        }
    }

    public void loadMemoryBlock(MemoryBlock mb, Element elementItem) {
        // Address and Size are parsed as decimal BigIntegers; a missing child gives null, which
        // the BigInteger constructor rejects.
        mb.setAddress(new BigInteger(elementItem.getChildText(BLOCK_ADDRESS)));
        mb.setSize(new BigInteger(elementItem.getChildText(BLOCK_SIZE)));
        Element subElement = elementItem.getChild(BLOCK_HINT);
        if (subElement != null)
            mb.setHint(subElement.getTextTrim());

        subElement = elementItem.getChild(BLOCK_WORD_SIZE);
        if (subElement != null)
            mb.setWordSize(Integer.parseInt(subElement.getText()));
        subElement = elementItem.getChild(BLOCK_TYPE);
        if (subElement != null)
            mb.setType(subElement.getText());
        // DisplayType falls back to Type, which is itself null when the Type child is missing.
        subElement = elementItem.getChild(BLOCK_DISPLAY_TYPE);
        if (subElement != null)
            mb.setDisplayType(subElement.getText());
        else
            mb.setDisplayType(mb.getType());

        subElement = elementItem.getChild(BLOCK_USED);
        // usedBlocks stays null when there is no Used element; when Used is present without
        // UsedBlock children it becomes an empty vector.
        mb.setUsedBlocks(null);
        if (subElement == null)
            return;

        mb.setUsedBlocks(new Vector<MemoryBlock>());
        Iterator<Element> it = subElement.getChildren(BLOCK_USED_BLOCK).iterator();
        while (it.hasNext()) {
            MemoryBlock ub = new MemoryBlock();
            // Recursive, so a used block can hold its own Used list; each child gets a link back
            // to its parent.
            loadMemoryBlock(ub, it.next());
            mb.getUsedBlocks().add(ub);
            ub.setParentBlock(mb);
        }

        // Sorted by MemoryBlock's natural ordering after all children are added.
        Collections.sort(mb.getUsedBlocks());
    }

    @Override
    public ICPUPeripheral getPeripheryAllocatedByBean(IComponent bean) {
        // Compares by identity (==) against the beans stored from allocation replies, and returns
        // the first match in the map's iteration order.
        checkValidData(MASK_VALID_PINS_AND_PERIPH);
        if (peripheries == null) {
            return null;
        }

        Iterator<ICPUPeripheral> it = peripheries.values().iterator();
        ICPUPeripheral periph;
        Bean[] beans;
        while (it.hasNext()) {
            periph = it.next();
            beans = periph.allocatedByBeans();
            if (beans == null) {
                continue;
            }
            for (Bean b : beans) {
                if (b == bean) {
                    return periph;
                }
            }
        }
        return null;
    }

    @Override
    public String getPeripheryForComponent(IComponent component) {
        // Not cached; a null reply or blank text gives null, otherwise the trimmed text.
        Element el = project.getProjectInfo("PeripheralForComp", component.getID()); //$NON-NLS-1$
        if (el == null || "".equals(el.getTextTrim())) //$NON-NLS-1$
            return null;
        return el.getTextTrim();
    }

    @Override
    public DeviceInitCpuPackage[] getMcuInitVariants() {
        // Not cached; each Variant must have an integer PinsNum, or parseInt throws.
        Element element = project.getProjectInfo("GetMCUinitVariants", null); //$NON-NLS-1$
        if (element == null) {
            return null;
        }
        Element variants = element.getChild("McuInitVariants"); //$NON-NLS-1$
        if (variants == null) {
            return null;
        }

        List<Element> list = variants.getChildren("Variant"); //$NON-NLS-1$
        Iterator<Element> iter = list.iterator();

        Element el;
        Vector<DeviceInitCpuPackage> variantNames = new Vector<DeviceInitCpuPackage>();
        DeviceInitCpuPackage variant;

        while (iter.hasNext()) {
            el = iter.next();
            variant = new DeviceInitCpuPackage();
            variant.setPackageName(el.getChildText("Package")); //$NON-NLS-1$
            variant.setComponent(el.getChildText("Component")); //$NON-NLS-1$
            variant.setVariantName(el.getChildText("Name")); //$NON-NLS-1$
            variant.setPinsNum(Integer.parseInt(el.getChildText("PinsNum"))); //$NON-NLS-1$
            variantNames.add(variant);
        }

        return variantNames.toArray(new DeviceInitCpuPackage[0]);
    }

    @Override
    public IPEProject getProject() {
        return project;
    }

    @Override
    public void setProject(ProjectPE project) {
        // The no-argument constructor leaves project null, and getValidData and the uncached
        // queries dereference it, so this must be called before any getter.
        this.project = project;
    }

    @Override
    public void projectChanged(IPEProject project) {
        // Every project event clears all bits, so the next getter of any kind fetches its data
        // again.
        invalidate();
    }

    @Override
    public void projectObjectAdded(IPEProject project, int objectType, String ID) {
        invalidate();
    }

    @Override
    public void projectObjectDeleted(IPEProject project, int objectType, String ID) {
        invalidate();
    }

    @Override
    public void projectReloaded(IPEProject project) {
        invalidate();
    }

}
