/*
 * Exposes a TCompnt through IPExComponentAPI, passing its access level on to the item and list
 * wrappers it creates. Each call builds a fresh wrapper rather than caching one.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.components.TCompnt;
import com.lorridor.core.project.TProject;
import com.lorridor.core.service.api.IPExComponentAPI;
import com.lorridor.core.service.api.IPExInspectorItemAPI;
import com.lorridor.core.service.api.IPExListInspectorItemsAPI;
import com.lorridor.core.service.api.IPExProjectAPI;

public class PExComponentAPI implements IPExComponentAPI {
	protected TCompnt fComponent;
	/**
	 * Zero means read-only, as PExInspectorItemAPI.isAPI_ReadOnly shows.
	 */
	protected int fAccess;
	
	public PExComponentAPI(int access, TCompnt component) {
		assert(component != null);
		
		fAccess = access;
		fComponent = component;
	}
	
	/**
	 * Returns null for a null component instead of reaching the constructor's non-null assertion.
	 */
	public static PExComponentAPI getPExComponentAPI(int access, TCompnt component) {
		if(component == null) return null;
		
		return new PExComponentAPI(access, component);
	}
	
	@Override
	public IPExInspectorItemAPI findItemBySymbol(String symbol) {
		// If findBySymbol finds nothing, getPExInspectorItemAPI turns the null into a null result.
		return PExInspectorItemAPI.getPExInspectorItemAPI(fAccess, fComponent.findBySymbol(symbol));
	}

	@Override
	public IPExProjectAPI getParentProject() {
		// The project is read from FPE_Sts_PrjNode.Project and cast to TProject.
		return new PExProjectAPI((TProject)fComponent.FPE_Sts_PrjNode.Project);
	}

	@Override
	public IPExListInspectorItemsAPI getAllProperties() {
		return new PExListInspectorItemsAPI(fAccess, fComponent.PropList);
	}
}
