/*
 * Feeds a CpuHWProxy from a stub project that answers info requests with fixed XML. The tests
 * check the lookups the proxy builds from that XML: pins and peripherals by name, the pins a
 * peripheral owns, allocation by component or by signal, the sorted peripheral list and the
 * package geometry. Each test builds its own project and proxy, so allocation entries put into one
 * project are seen only through that project's proxy.
 */
package com.lorridor.core.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.Bean;
import com.lorridor.core.ProjectPE;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * The hardware proxy of a project (Target CPU view, Inspector) reads the CPU's peripherals, pins,
 * their allocation and the package from the project's XML replies, in the form TProject gives them.
 */
public class CpuHWProxyTest {

    /**
     * TPM1 lists two sub-names, PTA0 and PTB7, and one supported bean. PTA0 is declared both as a
     * peripheral here and as a pin in PINS, and the name lookups below depend on this overlap.
     */
    private static final String STRUCTURE = "<CPU_Structure>"
        + "<Peripheral><Name>TPM1</Name><Hint>Timer</Hint><Structure>2</Structure><SubName0>PTA0</SubName0>"
        + "<SubName1>PTB7</SubName1><SupportedBeans>1</SupportedBeans><Bean0>TimerInt</Bean0></Peripheral>"
        + "<Peripheral><Name>PTA0</Name><Hint>Port pin</Hint><Structure>0</Structure></Peripheral>"
        + "</CPU_Structure>";
    private static final String PINS = "<Pins>"
        + "<Pin><Name>PTA0</Name><Hint>pin 1</Hint><Coordinates>1</Coordinates><Index>1</Index></Pin>"
        + "<Pin><Name>PTB7</Name><Hint>pin 2</Hint><Coordinates>2</Coordinates><Index>2</Index></Pin>"
        + "</Pins>";
    private static final String PACKAGE = "<CpuPackage><PcgType>1</PcgType><PcgWidth>7.0</PcgWidth><PcgHeight>7.0</PcgHeight>"
        + "<NPinsHoriz>8</NPinsHoriz><NPinsVert>8</NPinsVert><PcgLB>0</PcgLB><PcgRB>0</PcgRB><PcgLT>0.5</PcgLT><PcgRT>0</PcgRT>"
        + "<PinWdth>0.3</PinWdth><PinLen>0.8</PinLen><Pin2PinHoriz>0.8</Pin2PinHoriz><Pin2PinVert>0.8</Pin2PinVert>"
        + "<Pin2EdgeHoriz>0.6</Pin2EdgeHoriz><Pin2EdgeVert>0.6</Pin2EdgeVert><Sign_Size>0.4</Sign_Size></CpuPackage>";

    /** Answers like the engine project: allocation only for the devices asked for. */
    private static class Project extends ProjectPE {
        /**
         * Keyed by peripheral or pin name. The value is raw XML placed inside that device's
         * DeviceAllocation element, and a missing key gives an empty allocation.
         */
        final Map<String, String> allocation = new HashMap<String, String>();

        @Override
        public Element getProjectInfo(String infoType, String param) {
            String reply = null;
            if ("CpuStructure".equals(infoType)) reply = STRUCTURE;
            else if ("CpuPins".equals(infoType)) reply = PINS;
            else if ("CpuPackage".equals(infoType)) reply = PACKAGE;
            else if ("GetDeviceAllocation".equals(infoType)) {
                StringBuilder sb = new StringBuilder();
                // The parameter is split on ';' and only every second entry, starting from the
                // first, is taken as a device name. For example, "TPM1;x;PTB7;y" asks for TPM1 and
                // PTB7.
                String[] names = param.split(";");
                for (int i = 0; i < names.length; i += 2) {
                    String used = allocation.get(names[i]);
                    sb.append("<DeviceAllocation><Peripheral>").append(names[i]).append("</Peripheral>")
                        .append(used == null ? "" : used).append("</DeviceAllocation>");
                }
                reply = sb.toString();
            }
            try {
                return reply == null ? null : new SAXBuilder().build(new StringReader("<Info>" + reply + "</Info>")).getRootElement();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void pinsAndPeripheralsAreFoundByName() {
        CpuHWProxy proxy = new CpuHWProxy(new Project());
        ICpuPin pin = proxy.getPinFromUserName("PTB7");
        // PTB7 is found by user name with index 2 from PINS, and the lookup by default name
        // returns the same object.
        assertEquals(2, pin.getIndex());
        assertSame(pin, proxy.getPinFromDefaultName("PTB7"));
        // a peripheral wins over a pin of the same name, also among the sub-peripherals
        assertTrue(proxy.getDevice("PTA0") instanceof ICPUPeripheral);
        ICPUPeripheral timer = proxy.getPeriphery("TPM1");
        assertEquals(1, timer.getPeripheralPins().size());
        assertSame(pin, timer.getPeripheralPins().iterator().next());
        assertArrayEquals(new String[] { "TimerInt" }, timer.getAvailableBeans());
        assertNull(proxy.getPeriphery("SCI1"));
    }

    @Test
    public void allocationComesFromComponentsAndSignals() {
        Project project = new Project();
        Bean timerInt = new Bean();
        // The component ID 7 matches the CompID in TPM1's allocation, which is what links this
        // bean to that peripheral.
        timerInt.forceSetCompID(7);
        project.getBeans().add(timerInt);
        project.allocation.put("TPM1", "<CompID>7</CompID>");
        project.allocation.put("PTB7", "<Signal>TPM1_CH1</Signal>");
        CpuHWProxy proxy = new CpuHWProxy(project);

        assertSame(proxy.getPeriphery("TPM1"), proxy.getPeripheryAllocatedByBean(timerInt));
        assertTrue(proxy.getPeriphery("TPM1").isAllocated());
        ICpuPin pin = proxy.getPinFromUserName("PTB7");
        // PTB7 reports the signal that takes it but is not counted as allocated. PTA0 has no
        // allocation entry, so its bean list is null.
        assertArrayEquals(new String[] { "TPM1_CH1" }, pin.allocatedBySignals());
        assertFalse(pin.isAllocated());
        assertNull(proxy.getPinFromUserName("PTA0").allocatedByBeans());
    }

    @Test
    public void sortedPeripheralsAreReadOnTheFirstCall() {
        // The first call on a fresh proxy must already return both peripherals, TPM1 and PTA0.
        List<ICPUPeripheral> sorted = new CpuHWProxy(new Project()).getPeripheriesSorted(0);
        assertEquals(2, sorted.size());
    }

    @Test
    public void packageIsReadForTheTargetCpuView() {
        CPUPackage pkg = new CpuHWProxy(new Project()).getCpuPackage();
        // The fields come from the package XML: PcgType becomes packageType, NPinsHoriz becomes
        // horizontalPinCount and PcgLT becomes chamferLT; pin 1 is expected on the upper side.
        assertEquals(1, pkg.packageType);
        assertEquals(8, pkg.horizontalPinCount);
        assertEquals(0.5, pkg.chamferLT, 0);
        assertEquals(CPUPackage.Orientation.orUp, pkg.pin1Side);
    }
}
