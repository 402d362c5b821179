/*
 * Puts a code-generation template in place for an external launch. It locates the template under
 * the platform install location, then reads a license-error flag from preferences and logs it. If
 * the template exists and the flag is false, it copies the file into the system drivers folder and
 * returns an include directive for it. In every other case it returns EMPTY_RESULT.
 */
package com.lorridor.ui.inspector.custom.ddr.model;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.service.api.IExternalLaunch;
import com.lorridor.ui.inspector.custom.ddr.Activator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Copies the DDRV code generation template into the drivers directory
 * and returns the include directive for it.
 *
 */
public class DriverTemplateGenerator implements IExternalLaunch{
	/**
	 * (non-Javadoc)
	 * @see com.lorridor.core.service.api.IExternalLaunch#runExternalFunction(java.lang.Object, java.lang.String, java.lang.String)
	 */
	@Override
	public String[][] runExternalFunction(Object context, String functionName, String params) {
		// Two rows of one empty string each; only row 1 is filled, with the include directive.
		String[][] result = new String[][] {{""},{""}};		
	  
		File py_ddr_init_template = new File(Platform.getInstallLocation().getURL().getFile()+"Optimization"+File.separator+"DDR_Validation"+File.separator+"ddr_templates"+File.separator+"DDRV_template_CodeGen.prg");
		
		// Defaults to false when the preference is not set, so a missing flag allows the copy.
		boolean licenseHasErrors = Platform.getPreferencesService().getBoolean("com.elnerix.lorridor.ddrvalidation.engine", "LICENSE_HAS_ERRORS",	false, null);
		
		ILog log = Activator.getDefault().getLog();
		if(log != null){
			log.log(new Status(IStatus.INFO, "com.lorridor.ui.inspector.custom.ddr", 0, "DDRV LICENSE_HAS_ERRORS: "+licenseHasErrors, null));
		}
		
		if(py_ddr_init_template.exists()){
			
			if( ! licenseHasErrors){
				//add ddrv_template_codegen file in pedrivers/qoriq directory
				params="%include QorIQ\\" + py_ddr_init_template.getName();
				try {
					this.copyFile(py_ddr_init_template, new File(PEConfiguration.SystemDirectory+File.separator+"Drivers"+File.separator+"QorIQ"+File.separator+py_ddr_init_template.getName()));
				} catch (IOException e) {
					e.printStackTrace();
				}	
				result[1][0] = params;
				
				return result;
			}else
			return EMPTY_RESULT;
			
		}else
			return EMPTY_RESULT;
	}
	
	/**
	 * Overwrites any existing destination from its start and copies the source's whole size in one
	 * channel transfer; a missing source returns without copying.
	 */
	private void copyFile(File sourceFile,File destFile) throws IOException {
		if(!sourceFile.exists()) {
			if(PEDebug.isFSLdebug())
			 System.out.println(sourceFile + "does not exist!");
		    return;
		}
		if(PEDebug.isFSLdebug())		
		System.out.println("Copy file: " + sourceFile + " to " + destFile);
		if(!destFile.exists()) {
			destFile.createNewFile();
		}
		
		FileChannel source = null;
		FileChannel destination = null;
		try {
		    source = new FileInputStream(sourceFile).getChannel();
		    destination = new FileOutputStream(destFile).getChannel();
		    destination.transferFrom(source, 0, source.size());
		}
		finally {
		    // Closing here runs whether or not the transfer throws.
		    if(source != null) {
		        source.close();
		    }
		    if(destination != null) {
		        destination.close();
		    }
		}
	}
}
