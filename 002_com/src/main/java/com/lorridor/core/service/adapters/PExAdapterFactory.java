/*
 * Eclipse adapter factory that turns client-side component and project objects into service API
 * wrappers, and turns a component API wrapper back into a client component. getAdapter dispatches
 * on the requested adapter type and returns null whenever the object does not fit that branch. The
 * component and CPU branches share getCompClient to reach the service-side node behind a Comp,
 * then pick the wrapper by the node's concrete type. Wrappers built here use access level 0, which
 * makes their inspector items report read-only.
 */
package com.lorridor.core.service.adapters;

import com.lorridor.core.Comp;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.client.CompClient;
import com.lorridor.core.client.ProjectPEclient;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.project.TProject;
import com.lorridor.core.service.api.IPExComponentAPI;
import com.lorridor.core.service.api.IPExCpuAPI;
import com.lorridor.core.service.api.IPExProjectAPI;
import com.lorridor.core.service.api.internal.PExComponentAPI;
import com.lorridor.core.service.api.internal.PExCpuComponentAPI;
import com.lorridor.core.service.api.internal.PExProjectAPI;

import org.eclipse.core.runtime.IAdapterFactory;

public class PExAdapterFactory implements IAdapterFactory {

	/**
	 * Yields a CompClient only when the object is a Comp whose superclass helper is a CompClient;
	 * any other object, including null, gives null.
	 */
	protected CompClient getCompClient(final Object adaptableObject) {
		 				CompClient cc = null;
		 				if (adaptableObject instanceof Comp) {
		 					Comp comp = (Comp) adaptableObject;
		 					IPEProjectObject helper = comp.getSuperClassHelper();
		 					if (helper instanceof CompClient) {
		 						cc = (CompClient) helper;
		 					}
		 				}
		 				
		 				return cc;
		 			}
	
// ---------------------------------------------------------------	
	public Class[] getAdapterList() 	{
			return new Class[] { 
					IPExComponentAPI.class, 
					IPExCpuAPI.class,
					IPExProjectAPI.class
				}; 
		}

// ---------------------------------------------------------------	
	@SuppressWarnings({ "rawtypes" })
			public Object getAdapter(final Object adaptableObject, final Class adapterType) 
			{
			
			
			// 1. Component
			if (adapterType == IPExComponentAPI.class) {
				CompClient cc = getCompClient(adaptableObject);
				if (cc!=null) {
					TPrjNode t = cc.getServiceComp();
					// A node that is not a TCompnt, such as a CPU node, gives no component wrapper
					// and the method returns null.
					if (t instanceof TCompnt) {
						TCompnt comptn = (TCompnt) t;
						// Access 0 makes every inspector item reached through this wrapper report
						// isAPI_ReadOnly as true.
						return PExComponentAPI.getPExComponentAPI(0, comptn);
					}
				}
			} 
			// 2. CPU
			else if (adapterType == IPExCpuAPI.class) {
				// Same component lookup as the component case, and it is also built with access 0,
				// but only a CPU gets a wrapper.
				CompClient cc = getCompClient(adaptableObject);
				if (cc!=null) {
					TPrjNode t = cc.getServiceComp();
					if (t instanceof TCpu) {
						TCpu cpu = (TCpu) t;
						return new PExCpuComponentAPI(0, cpu);
					}
				}
			} 
			// 3. Project
			else if (adapterType == IPExProjectAPI.class) {
				// A project wrapper comes either from a project client directly or from a Comp
				// whose owning project is a project client.
				if (adaptableObject instanceof ProjectPEclient) {
					ProjectPEclient proj = (ProjectPEclient) adaptableObject;
					TProject serviceProj = proj.getServiceProject();
					return new PExProjectAPI(serviceProj);
				} else if (adaptableObject instanceof Comp) {
					Comp c = (Comp)adaptableObject;
					IPEProject p = c.getProject();
					if (p instanceof ProjectPEclient) {
						ProjectPEclient proj = (ProjectPEclient) p;
						TProject serviceProj = proj.getServiceProject();
						return new PExProjectAPI(serviceProj);
					}
				}
			} 
			// 4. IComponent
			else if (adapterType == IComponent.class) {
				if (adaptableObject instanceof IPExComponentAPI) {
					IPExComponentAPI comptnApi = (IPExComponentAPI) adaptableObject;
					IPExProjectAPI prj = comptnApi.getParentProject();
					if (prj instanceof PExProjectAPI) {
						PExProjectAPI pexPrj = (PExProjectAPI) prj;
						TProject serviceProject = pexPrj.getServiceProject();
						// Maps back by ID: the API's string ID is parsed with Long.valueOf and
						// looked up in the client project, so a non-numeric ID throws
						// NumberFormatException.
						return serviceProject.getClientProject().getComp(Long.valueOf(comptnApi.getID()));
					}
				}
			}
			
			// Reached for any unmatched adapter type or object.
			return null;
			}
}
