package com.lorridor.files;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Hashtable;

public class Templates
{
	/**
	 * Replaces ##name## placeholders line by line. Line breaks become the platform separator, and
	 * output uses the default charset.
	 */
	public static ByteArrayOutputStream applyVariblesToTemplate(Reader reader, Hashtable<String, String> variables) throws IOException{
		BufferedReader rdr = new BufferedReader(reader);
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
    	OutputStreamWriter stringWriter = new OutputStreamWriter(bos);
    	BufferedWriter writer = new BufferedWriter(stringWriter);
    	String line;
    	while ((line = rdr.readLine()) != null) {
    		for (String variable : variables.keySet()) {
    			String value = variables.get(variable);
    			// Both the name and the value go through regex replacement, so $ or \ in a value
    			// is not taken literally.
    			line = line.replaceAll("##"+variable+"##", value);
    		}
			writer.write(line);
			writer.newLine();
		}
    	writer.flush();
    	return bos;
	}
}
