/*
 * Fills a text template by replacing each ##name## marker with the value mapped to that name, and
 * returns the result as bytes in the platform default encoding.
 */
package com.lorridor.utils.files;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Hashtable;

public class Templates {
	public static ByteArrayOutputStream applyVariblesToTemplate(Reader reader, Hashtable<String, String> variables)
			throws IOException {
		BufferedReader rdr = new BufferedReader(reader);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		OutputStreamWriter stringWriter = new OutputStreamWriter(bos);
		BufferedWriter writer = new BufferedWriter(stringWriter);
		String line;
		while ((line = rdr.readLine()) != null) {
			for (String variable : variables.keySet()) {
				String value = variables.get(variable);
				// Keys are applied one at a time in the table's iteration order. For example, "Hi
				// ##who##" with who=Ann becomes "Hi Ann".
				line = line.replace("##" + variable + "##", value);
			}
			writer.write(line);
			// Every line gets the platform line separator, including the last one, whatever
			// terminator the input used.
			writer.newLine();

		}
		// Without this flush, buffered text would be missing from bos.
		writer.flush();
		return bos;
	}
}
