/*
 * Marks a conflict item; it adds no members to those of the constraint item.
 */
package com.lorridor.core.cpumodel.emf.registersequence;


public interface IConflict extends IConstraintItem {

}
