package com.lorridor.ui.registers.ui;

import static org.junit.Assert.assertEquals;

import com.lorridor.core.db.ICPURegister;
import com.lorridor.core.db.ICPURegisterBit;
import com.lorridor.ui.registers.components.BunchOfRegisterLoader;
import com.lorridor.ui.registers.components.BunchOfRegisters;

import java.io.StringReader;
import java.math.BigInteger;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Test;

/**
 * Registers view: the registers the engine reports for a component become a tree of groups,
 * registers and bit fields, and a new init value typed for a register leaves its read-only bits
 * as they were.
 */
public class RegistersTest {

	private static final String REGISTERS = "<Result><BeanInitializationRegisters><Control>"
			+ "<Register><Name>CR</Name><Description>Control</Description><Address>64</Address><Width>8</Width>"
			+ "<AfterResetMask>00000000</AfterResetMask><InitValueMask>00000101</InitValueMask><Bits>"
			+ "<BitsGroup><Name>EN</Name><Offset>7</Offset><Width>1</Width></BitsGroup>"
			+ "<BitsGroup><Name>ST</Name><Offset>0</Offset><Width>4</Width><ReadOnly>true</ReadOnly></BitsGroup>"
			+ "</Bits></Register></Control></BeanInitializationRegisters></Result>";

	private Shell shell = new Shell(Display.getDefault());

	@After
	public void tearDown() {
		shell.dispose();
	}

	@Test
	public void registersTreeAndInitValueEditing() throws Exception {
		Element result = new SAXBuilder().build(new StringReader(REGISTERS)).getRootElement();
		BunchOfRegisterLoader loader = new BunchOfRegisterLoader();
		loader.load(result);

		RegistryContentProvider content = new RegistryContentProvider();
		Object[] groups = content.getElements(loader.getData());
		assertEquals(1, groups.length);
		Object[] registers = content.getChildren(groups[0]);
		assertEquals(1, registers.length);
		ICPURegister register = (ICPURegister) registers[0];
		assertEquals("CR", register.getName());
		Object[] bits = content.getChildren(register);
		assertEquals(2, bits.length);
		assertEquals("EN", ((ICPURegisterBit) bits[0]).getName());

		TreeViewer viewer = new TreeViewer(shell);
		new InitValueEditingSupport(viewer) {
			{
				setValue(registers[0], "FF");
			}
		};
		// EN takes the new value, the read-only ST keeps 0101
		assertEquals(BigInteger.valueOf(0x85), register.getInitValue());
		assertEquals("10000101", register.getInitValueMask());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aRegisterOfANewGroupIsAddedToTheShownGroups() throws Exception {
		BunchOfRegisterLoader shown = new BunchOfRegisterLoader();
		shown.load(new SAXBuilder().build(new StringReader(REGISTERS)).getRootElement());
		List<BunchOfRegisters> groups = (List<BunchOfRegisters>) shown.getData();
		// the same component reloaded: a second group with a register not shown yet
		BunchOfRegisterLoader loader = new BunchOfRegisterLoader();
		loader.load(new SAXBuilder().build(new StringReader(REGISTERS.replace("</Control>",
				"</Control><Status><Register><Name>SR</Name><Description>Status</Description><Address>65</Address>"
						+ "<Width>8</Width><AfterResetMask>00000000</AfterResetMask><InitValueMask>00000000</InitValueMask>"
						+ "<Bits/></Register></Status>"))).getRootElement());
		loader.applyRegistersOnOldInstances(groups);
		assertEquals(1, groups.size());
		assertEquals(2, groups.get(0).getRegisters().size());
		assertEquals("SR", groups.get(0).findRegister("SR").getName());
	}
}
