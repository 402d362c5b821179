/*
 * Feeds one fixed engine reply to BunchOfRegisterLoader and checks what the Registers view's
 * classes make of it: the group, register and bit children from RegistryContentProvider, the init
 * value changed by InitValueEditingSupport and by a double-click in RegistersHelper's tree, and
 * applyRegistersOnOldInstances merging a reloaded reply into groups already shown. Each test
 * parses the reply afresh, so no loaded state passes between tests.
 */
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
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

	/**
	 * One group, Control, holding register CR at address 64, 8 bits wide, with an init mask of
	 * 00000101 (0x05) and two bit fields: EN at bit 7 and the read-only ST over bits 0 to 3.
	 */
	private static final String REGISTERS = "<Result><BeanInitializationRegisters><Control>"
			+ "<Register><Name>CR</Name><Description>Control</Description><Address>64</Address><Width>8</Width>"
			+ "<AfterResetMask>00000000</AfterResetMask><InitValueMask>00000101</InitValueMask><Bits>"
			+ "<BitsGroup><Name>EN</Name><Offset>7</Offset><Width>1</Width></BitsGroup>"
			+ "<BitsGroup><Name>ST</Name><Offset>0</Offset><Width>4</Width><ReadOnly>true</ReadOnly></BitsGroup>"
			+ "</Bits></Register></Control></BeanInitializationRegisters></Result>";

	/**
	 * JUnit makes a new instance for each test, so each test gets its own parent shell, disposed
	 * after it.
	 */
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
		// EN comes first, as in the XML, though its offset is the higher of the two.
		assertEquals("EN", ((ICPURegisterBit) bits[0]).getName());

		TreeViewer viewer = new TreeViewer(shell);
		new InitValueEditingSupport(viewer) {
			{
				// Commits "FF" for the register row as a cell editor would, from the initializer
				// of an anonymous subclass.
				setValue(registers[0], "FF");
			}
		};
		// EN takes the new value, the read-only ST keeps 0101
		assertEquals(BigInteger.valueOf(0x85), register.getInitValue());
		// Worked through: FF sets EN, giving 0x80; ST keeps 0x05; bits 4 to 6 belong to no field
		// and stay 0, so 0x80 + 0x05 = 0x85, which shows in the mask string too.
		assertEquals("10000101", register.getInitValueMask());
	}

	@Test
	public void doubleClickOnABitImageOfTheRegistersViewFlipsTheBit() throws Exception {
		BunchOfRegisterLoader loader = new BunchOfRegisterLoader();
		loader.load(new SAXBuilder().build(new StringReader(REGISTERS)).getRootElement());
		// the Registers view's columns: names, init, after reset, address and the bit images
		RegistersHelper regs = new RegistersHelper(shell, RegistersHelper.SHOW_REGISTER_ICONS
				| RegistersHelper.EDIT_INITIAL_VALUES | RegistersHelper.SHOW_COLUMN_ADDRESS
				| RegistersHelper.SHOW_COLUMN_AFTER_RESET);
		regs.getViewer().setInput(loader.getData());
		// The sizes and the open shell give the columns their widths and the rows their bounds,
		// which the click position below is computed from.
		shell.setSize(800, 300);
		regs.getViewer().getTree().setSize(780, 280);
		shell.open();
		Tree tree = regs.getViewer().getTree();
		TreeItem row = tree.getItem(0).getItem(0);
		ICPURegister register = (ICPURegister) row.getData();
		int x = 0; // left edge of the last column, the bit images
		for (int c = 0; c < tree.getColumnCount() - 1; c++)
			x += tree.getColumn(c).getWidth();

		Event event = new Event();
		event.x = x + 150; // bit 7, EN
		// The vertical middle of CR's row, so the hit lands on CR and not on a neighbouring row.
		event.y = row.getBounds().y + row.getBounds().height / 2;
		event.count = 2;
		event.button = 1;
		// Sent straight to the tree's listeners; CR starts at 0x05 from its init mask, so flipping
		// bit 7 gives 0x85.
		tree.notifyListeners(SWT.MouseDoubleClick, event);
		assertEquals(BigInteger.valueOf(0x85), register.getInitValue());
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
		// The reloaded registers go onto the shown instances: the Status group adds no second
		// group, and SR joins the one group already there, as the asserts check.
		loader.applyRegistersOnOldInstances(groups);
		assertEquals(1, groups.size());
		assertEquals(2, groups.get(0).getRegisters().size());
		assertEquals("SR", groups.get(0).findRegister("SR").getName());
	}
}
