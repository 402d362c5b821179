/*
 * Type of the property-value operand in expressions; it adds no members.
 */
package com.lorridor.core.cpumodel.emf.registersequence;


public interface IExpressionInputType extends IExpressionNodeType {

}
