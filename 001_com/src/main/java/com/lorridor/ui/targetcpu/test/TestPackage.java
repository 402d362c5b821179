/*
 * Fills an IOView with fixed demonstration data for either a classic or a BGA package: a package
 * geometry, a pin list and an empty peripheral list. Both methods set the same placeholder CPU
 * name whatever CPU is passed. They use the CPU only to give each pin its project, and only when
 * the CPU is not null. The classic variant reads pins from the plugin bundle's data file and falls
 * back to generated dummy pins, while the BGA variant always generates a full grid.
 */
package com.lorridor.ui.targetcpu.test;

import com.lorridor.core.CPU;
import com.lorridor.core.db.CPUPackage;
import com.lorridor.core.db.CpuPin;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.ui.targetcpu.TgtCpuActivator;
import com.lorridor.ui.targetcpu.cpupackage.IOView;
import com.lorridor.ui.targetcpu.cpupackage.packages.PackageBGA;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import org.eclipse.swt.graphics.Point;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class TestPackage {
	private static final String NO_CPU_SELECTED = "No cpu selected";
	private static final boolean DEMO_SHOW_PERIPHERALS = false;
	private static final boolean DEMO_SHOW_PIN_HINTS = false;

	public static void testValuesClassic(IOView io, CPU cpu) {

		CPUPackage cpuPackage = new CPUPackage();
		cpuPackage.packageType = 0; // classic 
		cpuPackage.packageWidth = 6.5;
		cpuPackage.packageHeight = 6.5;
		cpuPackage.horizontalPinCount = 12;
		cpuPackage.verticalPinCount = 12;
		cpuPackage.chamferLB = 0.2;
		cpuPackage.chamferRB = 0.2;
		cpuPackage.chamferLT = 0.2;
		cpuPackage.chamferRT = 0.2;
		cpuPackage.pin1Position = CPUPackage.Pin1Position.ppEDGE;
		cpuPackage.pin1Side = CPUPackage.Orientation.orUp;
		cpuPackage.pinWidth = 0.17;
		cpuPackage.pinLength = 0.5;
		cpuPackage.pin2pinHoriz = 0.5;
		cpuPackage.pin2pinVert = 0.5;
		cpuPackage.pin2edgeHoriz = 0.5;
		cpuPackage.pin2edgeVert = 0.5;
		cpuPackage.signSide = CPUPackage.Orientation.orUp;
		cpuPackage.signSize = 0.6;

		io.setCpuName(NO_CPU_SELECTED);
		Vector<ICpuPin> pins = new Vector<ICpuPin>(48);
		
		SAXBuilder builder = new SAXBuilder();
		Document doc = null;
		// A parse or read failure leaves doc null, which selects the dummy pins below.
		try {
			URL url = TgtCpuActivator.getDefault().getBundle().getEntry("/data/pins.xml");
			doc = (Document)builder.build(url);
		} catch (JDOMException e) {
			e.printStackTrace();
			doc = null;
		} catch (IOException e) {
			e.printStackTrace();
			doc = null;
		}
		 
		if (doc != null) {
		    Element root = doc.getRootElement();
		    
		    pins = new Vector<ICpuPin>(CpuResources.loadPins(root));
		    
		    // fill in the project
		    for (int i=0; i < pins.size(); i++) {
		    	// loadPins builds CpuPin instances, so this cast holds for every loaded pin.
		    	CpuPin p = (CpuPin)pins.elementAt(i);
		    	if (cpu != null) p.setProject(cpu.getProject());
		    }		    
		} else {
			// use dummy pins
			for (int i=0; i<48; i++) {
				CpuPin pin = new CpuPin();
				pin.setName("no_cpu");
				pin.setHint("");
				pin.setIndex(i);
				if (cpu != null) pin.setProject(cpu.getProject());
				pin.setCoords(Integer.toString(i));
				pins.add(pin);
			}
		}
		
		io.setPackage(cpuPackage);
		io.setPins(pins);
		
		// Empty list, so the demo shows no peripherals.
		Vector<ICPUPeripheral> peripherals = new Vector<ICPUPeripheral>(10);
		io.setPeripherals(peripherals);
	}

	public static void testValuesBGA(IOView io, CPU cpu) {

		CPUPackage cpuPackage = new CPUPackage();
		cpuPackage.packageType = 1; // BGA 
		cpuPackage.packageWidth = 12;
		cpuPackage.packageHeight = 11.5;
		cpuPackage.horizontalPinCount = 9;
		cpuPackage.verticalPinCount = 9;
		cpuPackage.chamferLB = 0.0;
		cpuPackage.chamferRB = 0.0;
		cpuPackage.chamferLT = 0.0;
		cpuPackage.chamferRT = 0.0;
		cpuPackage.pin1Position = CPUPackage.Pin1Position.ppEDGE;
		cpuPackage.pin1Side = CPUPackage.Orientation.orUp;
		cpuPackage.pinWidth = 0.7;
		cpuPackage.pinLength = 1.0;
		cpuPackage.pin2pinHoriz = 1.0;
		cpuPackage.pin2pinVert = 0.5;
		cpuPackage.pin2edgeHoriz = 1.0;
		cpuPackage.pin2edgeVert = 1.0;
		cpuPackage.signSide = CPUPackage.Orientation.orUp;
		cpuPackage.signSize = 0.0;

		io.setCpuName(NO_CPU_SELECTED);
		Vector<ICpuPin> pins = new Vector<ICpuPin>(81);
		// Row-major numbering gives index = r × 9 + c; for example, row 1, column 2 is pin 11.
		int i = 0;
		for (int r=0; r < 9; r++)
			for (int c=0; c < 9; c++) {
				CpuPin pin = new CpuPin();
				pin.setName("no_cpu");
				pin.setHint("");
				pin.setIndex(i);
				if (cpu != null) pin.setProject(cpu.getProject());
				// The column is passed as x and the row as y to build the BGA coordinate.
				pin.setCoords(PackageBGA.xyToBga(new Point(c, r)));
				pins.add(pin);
				i++;
			}
		
		io.setPackage(cpuPackage);
		io.setPins(pins);
		
		Vector<ICPUPeripheral> peripherals = new Vector<ICPUPeripheral>(10);
		io.setPeripherals(peripherals);
	}


}
