/*
 * Checks case-insensitive Delphi masks with negated sets, and DOS file masks turned into regular
 * expressions where "**" spans folders.
 */
package com.lorridor.utils.runtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Delphi masks (CPU names, template authors) and DOS file masks (get_prj_file_list). */
public class MasksTest {

    @Test
    public void delphiMasksIgnoreCaseAndTakeSets() {
        // "[!h]" rejects only an 'h' at that position, and the lower-case mask matches the
        // upper-case name.
        assertTrue(Masks.MatchesMask("MC9S08GB60", "mc9s08[!h]b*"));
        assertFalse(Masks.MatchesMask("MC9S08HB60", "mc9s08[!h]b*"));
    }

    @Test
    public void dosMaskMatchesAnyFolderDepthOnlyWithTwoStars() {
        // The backslash mask is matched against forward-slash paths, and "**" stands for zero or
        // more folders.
        String regex = Masks.convertDosFileMaskToRegex("Sources\\**\\*.c");
        assertTrue("Sources/main.c".matches(regex));
        assertTrue("Sources/a/b/x.c".matches(regex));
        assertFalse("Sources/x.h".matches(regex));
        // A single "*" does not cross a folder boundary.
        assertFalse("Sources/a/x.c".matches(Masks.convertDosFileMaskToRegex("Sources/*.c")));
    }
}
