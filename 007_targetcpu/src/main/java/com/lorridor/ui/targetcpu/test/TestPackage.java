package com.lorridor.ui.targetcpu.test;

import com.lorridor.core.CPU;
import com.lorridor.core.db.CPUPackage;
import com.lorridor.core.db.CpuPin;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.ui.targetcpu.cpupackage.IOView;
import com.lorridor.ui.targetcpu.cpupackage.packages.PackageBGA;
import com.lorridor.ui.targetcpu.views.TargetCpuView;

import java.io.IOException;
import java.util.Vector;

import org.eclipse.swt.graphics.Point;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Fills an IOView with a sample package and placeholder pins so the view can be drawn without real
 * CPU data.
 */
public class TestPackage {
	/** Name shown when no CPU is selected */
	private static final String NO_CPU_SELECTED = "No cpu selected";
	/** To show various peripherals */
	private static final boolean DEMO_SHOW_PERIPHERALS = false;
	/** To show demo pin hints */
	private static final boolean DEMO_SHOW_PIN_HINTS = false;

	/**
	 * Setup test values on Classic package for IOView
	 * @param iov
	 * @param cpu - CPU whose project is assigned to the pins, may be null
	 */
	public static void testValuesClassic(final IOView iov, final CPU cpu) {
		// For now few constants
		final int CPU_PIN_COUNT = 12 * 4;
		// Create package description
		CPUPackage dessc = new CPUPackage();
		dessc.packageType = 0;
		dessc.packageWidth = 6.5;
		dessc.packageHeight = 6.5;
		// Twelve pins on each of the four sides give the 48 in CPU_PIN_COUNT; change both
		// together.
		dessc.horizontalPinCount = 12;
		dessc.verticalPinCount = 12;
		dessc.chamferLB = 0.2d;
		dessc.chamferRB = 0.2d;
		dessc.chamferLT = 0.2d;
		dessc.chamferRT = 0.2d;
		dessc.pin1Position = CPUPackage.Pin1Position.ppEDGE;
		dessc.pin1Side = CPUPackage.Orientation.orUp;
		dessc.pinWidth = 0.17;
		dessc.pinLength = 0.5;
		dessc.pin2pinHoriz = 0.5;
		dessc.pin2pinVert = 0.5;
		dessc.pin2edgeHoriz = 0.5;
		dessc.pin2edgeVert = 0.5;
		dessc.signSide = CPUPackage.Orientation.orUp;
		dessc.signSize = 0.6;
		
		iov.setCpuName(NO_CPU_SELECTED);
		// Now CPU pins
		Vector<ICpuPin> pins = new Vector<ICpuPin>(CPU_PIN_COUNT);
		SAXBuilder builder = new SAXBuilder();
		Document doc = null;
		try {
			// If the pin file cannot be parsed or read, doc stays null and generated placeholder
			// pins are used instead.
			doc = builder.build(TargetCpuView.class.getResourceAsStream("/data/pins.xml"));
		} catch (JDOMException e) {
			e.printStackTrace();
			doc = null;
		} catch (IOException e) {
			e.printStackTrace();
			doc = null;
		}	
		if (doc != null){
			Element root = doc.getRootElement();
			// Create vector from loaded pins
			pins = new Vector<ICpuPin>(CpuResources.loadPins(root));
			for (int i = 0;i < pins.size(); i++){
				// The cast requires every loaded pin to be a CpuPin; any other ICpuPin type throws
				// ClassCastException.
				CpuPin p = (CpuPin)pins.elementAt(i);
				// Without a CPU the pins keep no project.
				if (cpu != null) {
					p.setProject(cpu.getProject());
				}
			}
		} else {
			// No pin file loaded
			for (int i = 0; i < CPU_PIN_COUNT; i++){
				CpuPin pin = new CpuPin();
				pin.setName("no_cpu");
				// Do not show any hint
				pin.setHint("");
				pin.setIndex(i);
				if (cpu != null) {
					pin.setProject(cpu.getProject());
				}
				// Coordinates are just the index as text, "0" to "47".
				pin.setCoords(Integer.toString(i));
				pins.add(pin);
			}
		}
		// Now set all data
		iov.setPackage(dessc);
		iov.setPins(pins);
		// Setup empty peripherals
		Vector<ICPUPeripheral> vper = new Vector<ICPUPeripheral>(10);
		iov.setPeripherals(vper);		
	}

	/**
	 * Setup test values on BGA package for IOView
	 * @param iov
	 * @param cpu - CPU whose project is assigned to the pins, may be null
	 */
	public static void testValuesBGA(final IOView iov, final CPU cpu) {
		// For now few constants
		final int BGA_PINS_DIM = 9;
		// Square grid: 9 by 9 gives 81 pins.
		final int CPU_PIN_COUNT = BGA_PINS_DIM * BGA_PINS_DIM;
		// Create package description
		CPUPackage dessc = new CPUPackage();
		dessc.packageType = 1;
		dessc.packageWidth = 12.0;
		dessc.packageHeight = 11.5;
		dessc.horizontalPinCount = 9;
		dessc.verticalPinCount = 9;
		dessc.chamferLB = 0.0d;
		dessc.chamferRB = 0.0d;
		dessc.chamferLT = 0.0d;
		dessc.chamferRT = 0.0d;
		dessc.pin1Position = CPUPackage.Pin1Position.ppEDGE;
		dessc.pin1Side = CPUPackage.Orientation.orUp;
		dessc.pinWidth = 0.7;
		dessc.pinLength = 1.0;
		dessc.pin2pinHoriz = 1.0;
		dessc.pin2pinVert = 0.5;
		dessc.pin2edgeHoriz = 1.0;
		dessc.pin2edgeVert = 1.0;
		dessc.signSide = CPUPackage.Orientation.orUp;
		dessc.signSize = 0.0;
		
		iov.setCpuName(NO_CPU_SELECTED);
		// Now CPU pins
		Vector<ICpuPin> pins = new Vector<ICpuPin>(CPU_PIN_COUNT);
		int pinNum = 0;
		for (int y = 0; y < BGA_PINS_DIM; y++){
			for (int x = 0; x < BGA_PINS_DIM; x++){
				CpuPin pin = new CpuPin();
				pin.setName("no_cpu");
				// Do not show any hint
				pin.setHint("");
				// Pins are numbered row by row, so the index is y * 9 + x; x = 2, y = 1 gives 11.
				pin.setIndex(pinNum);
				if (cpu != null) {
					pin.setProject(cpu.getProject());
				}
				pin.setCoords(PackageBGA.xyToBga(new Point(x, y)));
				pins.add(pin);
				pinNum++;
			}
		}
		// Now set all data
		iov.setPackage(dessc);
		iov.setPins(pins);
		// Setup empty peripherals
		Vector<ICPUPeripheral> vper = new Vector<ICPUPeripheral>(10);
		iov.setPeripherals(vper);		
		
	}
	
}
