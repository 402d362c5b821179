/*
 * Reads editor colours from instance-scope preferences, falling back to built-in RGB defaults, and
 * hands the colours out through the shared JFace colour registry. getRGB parses the stored "R,G,B"
 * text. getColor keeps the registry entry for the node name plus key in step with the current
 * preference before returning its Color. The error background alone is returned as a plain RGB.
 */
package com.lorridor.ui.inspector.graphical.preferences;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Colours of the graphical Inspector's editors; each can be set in the preference node
 * com.elnerix.lorridor.ui.inspector.graphical as "R,G,B" under its key.
 */
public class EditorsColorPreferences {
	static final String PREFERENCE_NODE = "com.elnerix.lorridor.ui.inspector.graphical"; //$NON-NLS-1$

	public static final String GROUP_BG = "editors.color.groupBackground"; //$NON-NLS-1$
	public static final String GROUP_BG_DISABLED = "editors.color.groupBackgroundDisabled"; //$NON-NLS-1$
	public static final String HIGHLIGHTED_FG = "editors.color.highlightedForeground"; //$NON-NLS-1$
	public static final String WARNING_FG = "editors.color.warningForeground"; //$NON-NLS-1$
	public static final String ERROR_BG = "editors.color.errorBackground"; //$NON-NLS-1$

	public static Color getGroupBgColor(Display display) {
		return getColor(display, GROUP_BG, new RGB(0xF4, 0xF6, 0xFA));
	}

	public static Color getGroupBgColorDisabled(Display display) {
		return getColor(display, GROUP_BG_DISABLED, new RGB(0xE8, 0xE8, 0xE8));
	}

	public static Color getHighlightedFgColor(Display display) {
		return getColor(display, HIGHLIGHTED_FG, new RGB(0x00, 0x00, 0xA0));
	}

	public static Color getWarningFgColor(Display display) {
		return getColor(display, WARNING_FG, new RGB(0xC0, 0x80, 0x00));
	}

	public static RGB getErrorBgRGB() {
		return getRGB(ERROR_BG, new RGB(0xFF, 0xC0, 0xC0));
	}

	private static RGB getRGB(String key, RGB defaultValue) {
		// A null default tells a missing key apart from a stored one. A stored value such as
		// "0,0,160" gives RGB(0,0,160); malformed text falls back to the default through asRGB.
		String value = InstanceScope.INSTANCE.getNode(PREFERENCE_NODE).get(key, null);
		return value == null ? defaultValue : StringConverter.asRGB(value, defaultValue);
	}

	private static Color getColor(Display display, String key, RGB defaultValue) {
		RGB rgb = getRGB(key, defaultValue);
		// The node name, a dot and the key keep these entries apart from other users of the shared
		// registry.
		String registryKey = PREFERENCE_NODE + '.' + key;
		// The registry has no RGB for a new key, so the first call always registers it. Later
		// calls put again only when the preference has changed, which makes the registry give out
		// an updated Color.
		if (!rgb.equals(JFaceResources.getColorRegistry().getRGB(registryKey))) {
			JFaceResources.getColorRegistry().put(registryKey, rgb);
		}
		return JFaceResources.getColorRegistry().get(registryKey);
	}
}
