/*
 * Fills ##name## placeholders in text read line by line from a Reader, replacing each key of the
 * table with its value. The result is returned as bytes in the platform default charset; for
 * example, Hello ##user## with user mapped to Ann becomes Hello Ann.
 */
package com.lorridor.files;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Hashtable;
import java.util.regex.Matcher;

public class Templates
{
	public static ByteArrayOutputStream applyVariblesToTemplate(Reader reader, Hashtable<String, String> variables) throws IOException{
		BufferedReader rdr = new BufferedReader(reader);
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
    	OutputStreamWriter stringWriter = new OutputStreamWriter(bos);
    	BufferedWriter writer = new BufferedWriter(stringWriter);
    	String line;
    	while ((line = rdr.readLine()) != null) {
    		for (String variable : variables.keySet()) {
    			String value = variables.get(variable);
    			// The name goes through regex matching; the value is inserted literally, so $ or \
    			// in a value is kept as written.
    			line = line.replaceAll("##"+variable+"##", Matcher.quoteReplacement(value));
    		}
			writer.write(line);
			// Each line, the last included, ends with the platform line separator, whatever the
			// input used.
			writer.newLine();
		}
    	writer.flush();
    	return bos;
	}
}
