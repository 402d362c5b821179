/*
 * Wraps a service-side component and an access level, forwarding each API call to the component.
 * The access level is handed on to the inspector items and property lists this wrapper creates, so
 * they share its read-only or writable mode. The auto-test calls read and update flags kept on the
 * component; changing the connect-test mode also marks the auto-test configuration modified, which
 * is what makes isAutoTestConfigDefault turn false.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.componentautotest.AutoTest;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.service.api.IPExComponentAPI;
import com.lorridor.core.service.api.IPExInspectorItemAPI;
import com.lorridor.core.service.api.IPExListInspectorItemsAPI;
import com.lorridor.core.service.api.IPExProjectAPI;

public class PExComponentAPI implements IPExComponentAPI {

	protected TCompnt fComponent;
	protected int fAccess;
		
	public PExComponentAPI(int access, TCompnt component) {
		super();
		
		// The assert only runs with assertions enabled; getPExComponentAPI is the variant that
		// returns null for a null component instead.
		assert(component != null);
		fAccess = access;
		fComponent = component;	
	}
	
	/**
	 * 
	 * @param access
	 * @param component
	 * @return null if component == null
	 */
	public static PExComponentAPI getPExComponentAPI(int access, TCompnt component) {
		if (component == null) return null;
		return new PExComponentAPI(access, component);
	}
	
	@Override
	public IPExInspectorItemAPI findItemBySymbol(String symbol) {
		// Returns null when the symbol is not found; otherwise the item itself supplies the
		// matching wrapper subclass.
		return PExInspectorItemAPI.getPExInspectorItemAPI(fAccess, fComponent.findBySymbol(symbol));
	}

	@Override
	public IPExProjectAPI getParentProject() {
		// A new project wrapper is created on every call, so repeated calls return distinct
		// objects over the same project.
		return new PExProjectAPI(fComponent.peSts.Project);
	}

	@Override
	public IPExListInspectorItemsAPI getAllProperties() {
		return new PExListInspectorItemsAPI(fAccess, fComponent.PropList);
	}

	@Override
	public String getName() {
		return fComponent.getNodeName();
	}

	@Override
	public String getID() {
		return fComponent.getID();
	}

	@Override
	public String getScriptVariable(final String name) {
		return fComponent.getScriptVariable(name);
	}

	// -------------------------------------------------------------------
	// ---  AutoTests
	
	@Override
	public boolean isAutoTestConfigDefault() {

		// Example: config not on disk and not modified gives true; after setAutoConnectTestMode
		// the modified flag is set and this returns false.
		return (!fComponent.isAutoTestConfigOnDisk() && !fComponent.isAutoTestConfigModified());
	}

	@Override
	public boolean isAutoTestConfigOnDisk() {

		return fComponent.isAutoTestConfigOnDisk();
	}

	@Override
	public boolean isAutoConnnectTestMode() {
		return fComponent.isAutoConnnectTestMode();
	}

	@Override
	public void setAutoConnectTestMode(boolean newMode) {
		fComponent.setAutoConnnectTestMode(newMode);
		
		// Component now modified
		fComponent.setAutoTestConfigModified(true);
	}

	@Override
	public boolean checkPropertiesTestModes() {
		
		return fComponent.checkTest();
	}

	@Override
	public void runAutoTest(final String restartFromPrjName) {

		// A null or empty name means a fresh run; e.g. "Proj1" sets restartTest true and passes
		// the name on as the restart point.
		boolean restartTest = (restartFromPrjName != null) && !restartFromPrjName.isEmpty();
		
		AutoTest.runTest(fComponent.peSts, fComponent, restartTest, restartFromPrjName);
	}
}
