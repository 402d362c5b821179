/*
 * Checks the SearchMacroCodeSnippet external function against a CPU database served from test
 * resources. For a known pin and vector it yields the code lines followed by a status define, and
 * otherwise only a status define.
 */
package com.lorridor.cpudbsearch;

import static org.junit.Assert.assertArrayEquals;

import com.lorridor.core.PEApi;
import com.lorridor.core.PEApplication;

import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The macro scripts' external function that takes a code snippet of a pin from the CPU's XML database. */
public class SearchMacroCodeSnippetTest {

    /** Serves the system files from the test resources. */
    private static class Application extends PEApplication {
        /**
         * No packages are loaded; getSystemFile alone serves files, from resources found relative
         * to this class.
         */
        @Override
        public void loadPackages() {
        }

        @Override
        public InputStream getSystemFile(Object iProject, String RelativeFileName) {
            return SearchMacroCodeSnippetTest.class.getResourceAsStream(RelativeFileName);
        }
    }

    @BeforeClass
    public static void init() {
        PEApi.setPEApplication(new Application());
    }

    /**
     * The arguments are one comma-separated string: an empty first field, PORT, CPU1, the pin, the
     * vector and the name of the status symbol. Element 1 of the result holds the generated lines.
     */
    private static String[] snippet(String pin, String vector) {
        return new SearchMacroCodeSnippet().runExternalFunction(null, "SearchMacroCodeSnippet", ",PORT,CPU1," + pin + "," + vector + ",STATUS")[1];
    }

    @Test
    public void snippetLinesEndWithTheStatusDefine() {
        assertArrayEquals(new String[] { "PTAD_PTAD0 = 1;", "PTADD_PTADD0 = 1;", "%define! STATUS OK" }, snippet("PTA0", "Init"));
        assertArrayEquals(new String[] { "%define! STATUS NOT_FOUND_ID2" }, snippet("PTA0", "Reset"));
        assertArrayEquals(new String[] { "%define! STATUS NOT_FOUND_ID1" }, snippet("PTB1", "Init"));
    }
}
