/*
 * Common supertype of the value, interval and exp-interval mapping entries; it adds no members.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

public interface IMappingNodeType extends EObject, IExpressionNodeType {

}
