package com.lorridor.ui.swt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.RGB;

/**
 * Reads an HTML colour: "#RRGGBB" (or "RRGGBB") or one of the sixteen HTML colour names.
 */
public class HtmlColor {
	private static final Map<String, RGB> NAMES = new HashMap<String, RGB>();
	static {
		NAMES.put("black", new RGB(0x00, 0x00, 0x00)); //$NON-NLS-1$
		NAMES.put("silver", new RGB(0xC0, 0xC0, 0xC0)); //$NON-NLS-1$
		NAMES.put("gray", new RGB(0x80, 0x80, 0x80)); //$NON-NLS-1$
		NAMES.put("white", new RGB(0xFF, 0xFF, 0xFF)); //$NON-NLS-1$
		NAMES.put("maroon", new RGB(0x80, 0x00, 0x00)); //$NON-NLS-1$
		NAMES.put("red", new RGB(0xFF, 0x00, 0x00)); //$NON-NLS-1$
		NAMES.put("purple", new RGB(0x80, 0x00, 0x80)); //$NON-NLS-1$
		NAMES.put("fuchsia", new RGB(0xFF, 0x00, 0xFF)); //$NON-NLS-1$
		NAMES.put("green", new RGB(0x00, 0x80, 0x00)); //$NON-NLS-1$
		NAMES.put("lime", new RGB(0x00, 0xFF, 0x00)); //$NON-NLS-1$
		NAMES.put("olive", new RGB(0x80, 0x80, 0x00)); //$NON-NLS-1$
		NAMES.put("yellow", new RGB(0xFF, 0xFF, 0x00)); //$NON-NLS-1$
		NAMES.put("navy", new RGB(0x00, 0x00, 0x80)); //$NON-NLS-1$
		NAMES.put("blue", new RGB(0x00, 0x00, 0xFF)); //$NON-NLS-1$
		NAMES.put("teal", new RGB(0x00, 0x80, 0x80)); //$NON-NLS-1$
		NAMES.put("aqua", new RGB(0x00, 0xFF, 0xFF)); //$NON-NLS-1$
	}

	/**
	 * @return the colour; black for a text that is no colour
	 */
	public static RGB htmlColor(String color) {
		String text = color == null ? "" : color.trim(); //$NON-NLS-1$
		RGB named = NAMES.get(text.toLowerCase());
		if (named != null) {
			return named;
		}
		if (text.startsWith("#")) { //$NON-NLS-1$
			text = text.substring(1);
		}
		try {
			int value = Integer.parseInt(text, 16);
			return new RGB((value >> 16) & 0xFF, (value >> 8) & 0xFF, value & 0xFF);
		} catch (NumberFormatException e) {
			return new RGB(0, 0, 0);
		}
	}
}
