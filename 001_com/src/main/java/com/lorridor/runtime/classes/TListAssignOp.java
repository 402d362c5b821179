package com.lorridor.runtime.classes;

/**
 * The Delphi TListAssignOp: how TObjectList.assign merges the source list into the list (laOr: union).
 */
public enum TListAssignOp {
	laOr
}
