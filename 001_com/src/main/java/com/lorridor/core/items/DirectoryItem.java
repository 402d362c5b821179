package com.lorridor.core.items;

//! \brief Item that keeps string which is a valid pathname.

public class DirectoryItem extends StringItem
	{
	}
