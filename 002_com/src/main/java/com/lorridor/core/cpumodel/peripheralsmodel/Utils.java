package com.lorridor.core.cpumodel.peripheralsmodel;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;

public class Utils {
	/**get the parent (if any) of a model element object
	 * @param eObj The object to search from
	 * @param clazz The parent type class
	 * @return the parent object (if any) of type clazz
	 * @throws ModelException if no parent is found within the containment depth limit (cyclic containment)
	 */
	@SuppressWarnings("unchecked")
	public static <T, C extends Class<?>> T getParent(EObject eObj, C clazz) throws ModelException {
		// A matching object is returned as is, before any container is examined.
		if (clazz.isAssignableFrom(eObj.getClass())) {
			return (T) eObj;
		} else {
			EObject eContainer = eObj.eContainer();
			// Containment depth limit: after 500 ancestors without a match the chain is taken as
			// cyclic and an exception is thrown, so the loop cannot run forever.
			int counter = 500;
			while (eContainer != null) {
				if (clazz.isAssignableFrom(eContainer.getClass())) {
					return (T) eContainer;
				} else {
					eContainer = eContainer.eContainer();
				}
				if (--counter <= 0) {
					throw new ModelException("Container of type " + clazz.toString() + " for " + eObj.toString()
							+ " couldn't be obtained. Cyclic containment is suspected in the model.");
				}
			}
		}
		// The root was reached without a matching container.
		return null;
	}

	/**Check if a given configurable has user given configurations ("by the user").
	 * @param configurable Configurable to check
	 * @return true if the configurable has user given configurations
	 */
	public static boolean hasUserRequirements(IConfigurable configurable) {
		Collection<? extends IConfig> existingConfig = configurable.getConfigurations();
		for (IConfig config : existingConfig) {
			Object owner = config.getOwner();
			// Only a non-null owner other than AUTO_OWNER counts as a user requirement; an empty
			// collection yields false.
			if (owner != null && owner != IConfig.AUTO_OWNER) {
				return true;
			}
		}
		return false;
	}
}
