package com.lorridor.files;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Full paths made from a directory and a file name. */
public class UtilsFileTest {

	@Test
	public void relativeNameHoldingTheDirectoryTextIsJoinedToIt() {
		assertEquals(UtilsFile.normalizeToNativePath("/p/src/p/a.c"), UtilsFile.makeFullPath("/p", "src/p/a.c"));
	}

	@Test
	public void oneCharacterNameIsJoinedToTheDirectory() {
		assertEquals(UtilsFile.normalizeToNativePath("/p/src/a"), UtilsFile.makeFullPath("/p/src", "a"));
	}
}
