/*
 * Finds the PESL description file for a chip and converts it into a PddInfo. Only family "56800"
 * is handled. Any other family gives null, as does a file that cannot be found or an IOException
 * during conversion. The file is opened as a system file through the application, and the chip id
 * finally used is stored on the result.
 */
package com.lorridor.pdd;

import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.pdd.legacy.Pesl2pdd;
import com.lorridor.pdd.macros.PddInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Factory to get PddInfo.
 */
public class PddFactory {

	private static final String PESL_FAMILY = "56800";
	private static final String PESL_REL_DIR = "PESL";
	private static final String PESL_EXTENSION = ".pesl";
	
	public static PddInfo loadPddInfo(String pddHint, String family, String subFamily) {
		return loadPdd(pddHint, family, subFamily);
	}	
	
	private static PddInfo loadPdd(String chipId, String family, String subFamily) {
        IPEApplication app = PEApi.getDefault().getPEApplication();
		
		if (PESL_FAMILY.equals(family)) {
			String path = 
				PESL_REL_DIR             	+ File.separator 
				+ family                   	+ File.separator 
				+ "Config"                 	+ File.separator 
				+ chipId + PESL_EXTENSION;					
	    	
	    	InputStream stream = app.getSystemFile(null, path);
	    	// Fallback for ids with the "MC" prefix: "MCX" first tries PESL/56800/Config/MCX.pesl,
	    	// then PESL/56800/Config/X.pesl, and "X" becomes the stored chip id.
	    	if (stream == null && chipId.startsWith("MC")) {
	    		chipId = chipId.substring(2);
	    			path = 
	    				PESL_REL_DIR             	+ File.separator 
	    				+ family                   	+ File.separator 
	    				+ "Config"                 	+ File.separator 
	    				+ chipId + PESL_EXTENSION;					
	    			
	    			stream = app.getSystemFile(null, path);
	    	}
	    	
	    	if (stream == null) {
	    		return null;
	    	}
	    		
			Pesl2pdd pesl2pdd = new Pesl2pdd();
			
			PddInfo info = null;
			try {
				info = pesl2pdd.convert(stream);
				info.setChipId(chipId);
				stream.close();				
			} catch (IOException e) {
				e.printStackTrace();
			}		
	    	
	    	return info;
		}
		return null;
	}
    
}
