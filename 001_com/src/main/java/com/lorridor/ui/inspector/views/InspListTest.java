package com.lorridor.ui.inspector.views;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanLoader;
import com.lorridor.core.BeanLoaderDisk;
import com.lorridor.core.InspList;

/**
 * Class that supplies testing data for the properties and methods lists of
 * Inspector view.
 */
public class InspListTest {

    /**
     * Method only for logging and testable in debug mode. In functional code
     * should not be used. Example: 1 if(...) { InspListTest.nothingToDo(); // in
     * debug mode is set breakpoint
     */
    public int nothingToDo() {
	// Fixed return value; the body exists only so a breakpoint can be set here in debug mode.
	return -1;
    }

    /**
     * Creates test list of properties.
     */
    public static InspList createTestPropertiesList() {
	// Each call loads the "BasicProperties" bean from disk with a fresh loader, so the two lists
	// never share one bean instance.
	BeanLoader loader = new BeanLoaderDisk();
	Bean testBean = loader.loadBean("BasicProperties", null);

	return testBean.getProperties();
    }

    /**
     * Creates test list of methods.
     */
    public static InspList createTestMethodsList() {
	BeanLoader loader = new BeanLoaderDisk();
	Bean testBean = loader.loadBean("BasicProperties", null);

	return testBean.getMethods();
    }
}
