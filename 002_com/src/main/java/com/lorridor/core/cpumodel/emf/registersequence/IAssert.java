/*
 * Marks an assert item; it adds no members to those of the constraint item.
 */
package com.lorridor.core.cpumodel.emf.registersequence;


public interface IAssert extends IConstraintItem {

}
