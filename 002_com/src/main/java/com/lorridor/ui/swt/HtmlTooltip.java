/*
 * Shows HTML text as a tooltip on an SWT control. The text comes from an event-aware provider, a
 * plain provider or a fixed string, and is read again each time the tooltip is about to appear; an
 * empty result shows nothing. The tooltip stays open on mouse down.
 */
package com.lorridor.ui.swt;

import com.lorridor.ui.HtmlStyledText;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * Tooltip of a control that shows HTML text (as HtmlStyledText renders it); the text is fixed or
 * asked from a provider each time the tooltip shows.
 */
public class HtmlTooltip extends ToolTip {
	protected static final int DEFAULT_WIDTH = 600;

	private String text;
	private ITooltipProvider tooltipProvider;
	private ITooltipProvider2 tooltipProvider2;

	public HtmlTooltip(Control control) {
		// NO_RECREATE reuses the open tooltip while the mouse moves within the control, whereas
		// the per-event provider constructor uses RECREATE so the content is rebuilt for each new
		// event.
		super(control, ToolTip.NO_RECREATE, false);
		setHideOnMouseDown(false);
	}

	public HtmlTooltip(Control control, ITooltipProvider provider) {
		this(control);
		this.tooltipProvider = provider;
	}

	public HtmlTooltip(Control control, ITooltipProvider2 provider) {
		super(control, ToolTip.RECREATE, false);
		setHideOnMouseDown(false);
		this.tooltipProvider2 = provider;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTooltipProvider(ITooltipProvider provider) {
		this.tooltipProvider = provider;
	}

	/** The text for the event: from the providers, else the fixed text. */
	protected String getText(Event event) {
		// The per-event provider wins over the plain provider and either wins over the fixed text,
		// even when it returns null.
		if (tooltipProvider2 != null) {
			return tooltipProvider2.getToolTipText(event);
		}
		if (tooltipProvider != null) {
			return tooltipProvider.getToolTipText();
		}
		return text;
	}

	@Override
	protected boolean shouldCreateToolTip(Event event) {
		String tip = getText(event);
		return tip != null && tip.length() > 0 && super.shouldCreateToolTip(event);
	}

	@Override
	protected Composite createToolTipContentArea(Event event, Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(comp);
		StyledText area = new StyledText(comp, SWT.WRAP | SWT.READ_ONLY);
		area.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		String html = getText(event);
		if (html == null) {
			html = ""; //$NON-NLS-1$
		}
		// Text containing a tag or entity is parsed into plain text plus style ranges, with the
		// info foreground colour as its black; other text is shown unchanged.
		if (html.contains("<") || html.contains("&")) { //$NON-NLS-1$ //$NON-NLS-2$
			HtmlStyledText styled = new HtmlStyledText(parent.getDisplay());
			styled.setBlack(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
			styled.setText(html);
			area.setText(styled.toPlainText());
			area.setStyleRanges(styled.getStyleRanges());
		} else {
			area.setText(html);
		}
		Point size = area.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Text wider than 600 pixels on one line is wrapped at that width, and the composite is
		// sized to the height the wrapping needs.
		if (size.x > DEFAULT_WIDTH) {
			area.setLayoutData(new GridData(DEFAULT_WIDTH, SWT.DEFAULT));
			comp.setSize(comp.computeSize(DEFAULT_WIDTH, SWT.DEFAULT));
		}
		return comp;
	}
}
