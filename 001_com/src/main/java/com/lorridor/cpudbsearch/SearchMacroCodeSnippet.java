/*
 * Handles an external call with six comma-separated parameters by fetching lines from the
 * CpuCacheDB singleton and ending them with a "%define!" status line. It returns a two-row array
 * whose row 1 holds the code.
 */
package com.lorridor.cpudbsearch;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.service.api.IExternalLaunch;
import com.lorridor.debug.Logging;

public class SearchMacroCodeSnippet implements IExternalLaunch {
    private final static String EMPTY_STRING = "";

    @Override
    public String[][] runExternalFunction(Object context,
	    String functionName, String params) {
	String[] paramsArr = params.split(",");
	if (PEDebug.isFSLdebug()) {
	    Logging.logDebug(new StringBuilder(String.valueOf(functionName)).append(":")
		.append(params).toString(), getClass().getCanonicalName());
	}

	// split drops trailing empty strings, so "a,b,c,d,e," yields 5 elements and is rejected here.
	if (paramsArr.length != 6) {
	    Logging.log(
		"Incorrect number of parameters. Expected 6 parameters",
		getClass().getCanonicalName());
	    return null;
	}

	CpuCacheDB db = CpuCacheDB.getDefault();

	String XMLBaseDir = paramsArr[0];
	String DBtype = paramsArr[1];
	String CPUtype = paramsArr[2];
	String id1 = paramsArr[3];
	String id2 = paramsArr[4];
	String statusVar = paramsArr[5];

	String[] code = db.getMacroCode(XMLBaseDir, DBtype, CPUtype, id1, id2);

	String[][] result = new String[2][0];

	// null means id1 was not found and an empty array means id2 was not found. Each case is
	// replaced by a single status line naming the status variable.
	if (code == null) {
	    code = new String[] { new StringBuilder("%define! ").append(statusVar)
		    .append(" NOT_FOUND_ID1").toString() };
	} else if (code.length == 0) {
	    code = new String[] { new StringBuilder("%define! ").append(statusVar).append(" NOT_FOUND_ID2").toString() };
	} else {
	    String[] newCode = new String[code.length + 1];
	    System.arraycopy(code, 0, newCode, 0, code.length);
	    newCode[code.length] = new StringBuilder("%define! ").append(statusVar)
		    .append(" OK").toString();
	    code = newCode;
	}

	result[1] = code;
	// Row 0 always holds a single empty string.
	result[0] = new String[] { EMPTY_STRING };
	return result;
    }
}
