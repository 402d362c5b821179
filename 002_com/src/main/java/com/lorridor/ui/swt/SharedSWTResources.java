/*
 * Keeps named SWT colors in one map so they can be shared by key and disposed together.
 */
package com.lorridor.ui.swt;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.swt.graphics.Color;

public class SharedSWTResources {

	Map<String, Color> colors = new Hashtable<String, Color>();
	
	public void dispose() {
		// The map is swapped for an empty one before disposing, so later lookups return null
		// rather than a disposed color.
		Map<String, Color> oldColors = colors;
		colors = new Hashtable<String, Color>();
		for(Color color: oldColors.values()) {
			color.dispose();
		}
	}

	public Color putColor(String key, Color color) {
		colors.put(key, color);
		return color;
	}

	public Color getColor(String key) {
		return colors.get(key);
	}

}
