/*
 * Parses PDD macro XML with JDOM and loads it through PddLoader. It then checks what the loaded
 * modules and macros give back: the code a macro expands into, the tooltips, filtering by
 * supported CPU, and that savePdd followed by loadPdd keeps the data. The PDD text holds one GPIO
 * module with two macros, one plain module without macros, and a list of h-modules.
 */
package com.lorridor.pdd.macros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorridor.utils.UtilsText;

import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/** PDD macro descriptions as the project tree shows them and drops them into code (PDDProjectTreeData). */
public class PddLoaderTest {

    /**
     * SetPortBits has no CPU list and no result, while ReadData is limited to MK20D5 and returns
     * uint32_t, so the two macros take different paths through expansion and filtering.
     */
    private static final String PDD = "<module_macros>"
        + "<module><name>GPIO</name><description>General purpose I/O</description><low_level_module>true</low_level_module>"
        + "<call_as>PTA</call_as><macros>"
        + "<macro><name>SetPortBits</name><hint>Sets port bits</hint><arguments>"
        + "<argument><name>PeripheralBase</name><type>peripheral_address</type><description>Base</description></argument>"
        + "<argument><name>Mask</name><type>enum</type><description>Bits</description>"
        + "<enum_values><enum_value><name>PIN0</name><hint>Pin 0</hint></enum_value></enum_values></argument>"
        + "</arguments></macro>"
        + "<macro><name>ReadData</name><hint>Reads the port</hint><supported_cpus><supported_cpu>MK20D5</supported_cpu></supported_cpus>"
        + "<arguments><argument><name>PeripheralBase</name><type>peripheral_address</type><description>Base</description></argument></arguments>"
        + "<result><type>uint32_t</type><hint>Port data</hint></result></macro>"
        + "</macros></module>"
        + "<module><name>LOW</name><description>Low level</description><low_level_module>false</low_level_module>"
        + "<supported_cpus/><macros/></module>"
        + "<h_modules><module_name>GPIO</module_name></h_modules></module_macros>";

    private static PddInfo load(String xml) throws Exception {
        Element root = new SAXBuilder().build(new StringReader(xml)).getRootElement();
        // The module tooltip later names "GPIO_PDD.h", which is this file name with its extension
        // changed.
        return new PddLoader().loadPdd(root, "GPIO_PDD.xml");
    }

    @Test
    public void macrosExpandIntoCodeForTheSelectedPeripheral() throws Exception {
        PddModule gpio = load(PDD).getModules()[0];
        Map<String, String> vars = new HashMap<String, String>();
        // The peripheral_address argument takes its text from this variable, PTA_BASE_PTR here.
        vars.put("PEx_PddMethodFirstParam", "PTA_BASE_PTR");
        Map<String, Object> context = Collections.<String, Object> singletonMap("variables", vars);
        // A macro without a result expands into a statement ending in a semicolon and the platform
        // line end, and the enum argument gets no text, so nothing follows the comma. ReadData,
        // which has a result, stays a bare expression.
        assertEquals("SetPortBits(PTA_BASE_PTR,);" + UtilsText.platformEOL, gpio.expandMacro(gpio.getMacros()[0], context));
        assertEquals("ReadData(PTA_BASE_PTR)", gpio.expandMacro(gpio.getMacros()[1], context));
        assertTrue(gpio.getTooltip().endsWith("\"GPIO_PDD.h\" file."));
        // The macro tooltip lists each enum value as an indented dash line with its name and hint.
        assertTrue(gpio.getMacros()[0].getTooltip().contains("   - PIN0 - Pin 0"));
    }

    @Test
    public void supportedCpusFilterAndSurviveSaving() throws Exception {
        PddLoader loader = new PddLoader();
        PddInfo info = load(PDD);
        // Saves the loaded data to XML and loads it again, so each check below also shows that the
        // field survives the round trip.
        info = loader.loadPdd(loader.savePdd(info).getRootElement(), "GPIO_PDD.xml");
        assertEquals(1, info.getModulesFiltered("MK20D5").length);
        // For MKL25Z4 only SetPortBits remains, because a macro without a CPU list is kept; MK20D5
        // keeps both macros.
        assertEquals(1, info.getModules()[0].getMacrosFiltered("MKL25Z4").length);
        assertEquals(2, info.getModules()[0].getMacrosFiltered("MK20D5").length);
        assertEquals("PTA", info.getModules()[0].getCallAs());
        assertEquals("GPIO", info.getModules()[0].getMappingTo());
        // A macro without a result element comes back with a null result.
        assertNull(info.getModules()[0].getMacros()[0].getResult());
        assertEquals("uint32_t", info.getModules()[0].getMacros()[1].getResult().getType());
        assertEquals("GPIO", info.getHModules()[0]);
    }
}
