package com.lorridor.core.service.adapters;

import com.lorridor.core.Comp;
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

/**
 * Maps PEx client objects to the service API wrappers; each successful call builds a new wrapper,
 * so results should not be compared by identity.
 */
public class PExAdapterFactory implements IAdapterFactory {
	/**
	 * Gets a component client associated with an adaptable object.
	 * Only components can be associated with a component client.
	 * 
	 * @param adaptableObject the object to get the component client for. 
	 * @return a compClient associated with the adaptable object,
	 *         or <code> null </code> if no association can be made.
	 */
	protected CompClient getCompClient(Object adaptableObject) {
		// Only a Comp whose superclass helper is a CompClient counts; anything else yields null.
		if (adaptableObject instanceof Comp) {
		    Comp comp = (Comp)adaptableObject;
		    IPEProjectObject helper = comp.getSuperClassHelper();
		    if (helper instanceof CompClient) {
		        return (CompClient)helper;		        
		    }
		}
		return null;
	}
	
	/**
	 * Obtains an adapter of the given adapterType for the given
	 * PEx client component or project client object.
	 * 
	 *  @param adaptableObject the object to obtain the adapter from.
	 *  @param adapterType the type of adapter to be returned.
	 *  
	 *  @return an adapter of the specified type from the given object.
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// Gives a wrapper only when the client's service node is a TCompnt; access 0 makes every
		// item reached through it read-only.
		if (adapterType == IPExComponentAPI.class) {			
			CompClient client = getCompClient(adaptableObject);
			if(client != null) {
				TPrjNode service = client.getServiceComp();
				if (service instanceof TCompnt) {
				    TCompnt comptn = (TCompnt)service;
					return PExComponentAPI.getPExComponentAPI(0, comptn);
				}
			}		    		    		    		    		    
		}		
		else
		if (adapterType == IPExCpuAPI.class) {			
			// Only a CPU service node gives a CPU wrapper.
			CompClient client = getCompClient(adaptableObject);
			if(client != null) {
				TPrjNode service = client.getServiceComp();
				if (service instanceof TCpu) {
				    TCpu cpu = (TCpu)service;
					return new PExCpuComponentAPI(0, cpu);
				}
			}
		}
		else
		if (adapterType == IPExProjectAPI.class) {			
			// A project client is wrapped directly; a Comp is wrapped through its project, but
			// only when that project is a ProjectPEclient.
			if (adaptableObject instanceof ProjectPEclient) {
				ProjectPEclient proj = (ProjectPEclient)adaptableObject;
				TProject serviceProj = proj.getServiceProject();
				return new PExProjectAPI(serviceProj);
			} else
			if (adaptableObject instanceof Comp) {
				IPEProject peProj = ((Comp) adaptableObject).getProject();
				if (peProj instanceof ProjectPEclient) {
					ProjectPEclient proj = (ProjectPEclient)peProj;
					TProject serviceProj = proj.getServiceProject();
					return new PExProjectAPI(serviceProj);					
				}
			}
		}
		// Any unsupported type or object yields null.
		return null;
	}	
	
	/**
	 * Return an array of adapter classes that this factory is
	 * able to get adapters.
	 */
	public Class[] getAdapterList() {
		// Must list every adapter type that getAdapter handles.
		return new Class[] {IPExComponentAPI.class, IPExCpuAPI.class, IPExProjectAPI.class}; 
	}		 
}
