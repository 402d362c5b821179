package com.lorridor.core.components;

/**
 * Declares no members; all fields and behavior are inherited from TCompPred.
 */
public class TCompnt extends TCompPred {

}
