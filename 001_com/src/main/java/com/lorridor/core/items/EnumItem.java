package com.lorridor.core.items;

//!
// A single value selection - combo-box.
//! \ingroup grCoreItems
//! 

public class EnumItem extends EnumPred
{
}
