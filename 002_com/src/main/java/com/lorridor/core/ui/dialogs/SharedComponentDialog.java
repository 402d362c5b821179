/*
 * Lets the user pick a component for an inherited link item from a single list, and writes the
 * chosen entry back into that item. The constructor builds the offer list once, from existing
 * component names, new component labels or both, depending on the flags. Because the list exists
 * before the dialog opens, callers can test isEmptyList first. createDialogArea copies the offers
 * into the SWT list and preselects the first one, and pressing OK stores the selected string in
 * the item through setText.
 */
package com.lorridor.core.ui.dialogs;

import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.items.InheritedLinkItem;
import com.lorridor.core.utils.SupportedComponentFilter;
import com.lorridor.ui.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SharedComponentDialog extends TitleAreaDialog {

	/*
	 * offer flags 
	 */
	/** indicates if new templates are offered */
	public final static int OFFER_NEW = 1; 
	/** indicates if existing components are offered */
	public final static int OFFER_EXISTING = 2; 

	private final static int DEFAULT_DIALOG_WIDTH = 400;
	private final static int DEFAULT_DIALOG_HEIGHT = 100;
	
	private final InheritedLinkItem inheritedItem;
	private List list;
	
	/**
	 * Bit mask of OFFER_NEW and OFFER_EXISTING in which each bit is tested on its own, so a value
	 * of 3 offers both kinds, with existing names listed before new labels.
	 */
	private final int offerFlags;

	protected CPU cpu;

	/**
	 * Stays null when no CPU is given, and is then passed as null to getNewComponentLabels.
	 */
	private SupportedComponentFilter componentFilter;

	private ArrayList<String> offerList = new ArrayList<String>();

	public SharedComponentDialog(Shell parent, InheritedLinkItem inheritedItem,  CPU cpu, int flags) {
		super(parent);
		this.inheritedItem = inheritedItem;
		offerFlags = flags;
		this.cpu = cpu;
		componentFilter = ((cpu == null) ? null : new SupportedComponentFilter(cpu));
		// Runs before any widget exists, so the offers are fixed here and are not rebuilt when the
		// dialog is opened.
		createOfferList();
		setHelpAvailable(false);
	}
	
	private void createOfferList() {
		offerList.clear();
		if ((OFFER_EXISTING & offerFlags) > 0) {
			for (String s : inheritedItem.getPossibleComponentNames()) {
				offerList.add(s);
			}			
		}
		if ((OFFER_NEW & offerFlags) > 0) {
			for (String s : inheritedItem.getNewComponentLabels(componentFilter)) {
				offerList.add(s);
			}			
		}
	}

	@Override
	public void create() {
		super.create();
		Comp comp = (Comp)inheritedItem.getCompOwner();
		// The owner's name is needed for the information message set below.
		Assert.isNotNull(comp, "Null parent component not allowed");
		
		getShell().setText(Messages.SharedComponentDialog_DialogTitle);
		
		setMessage(MessageFormat.format("The component \"{0}\" uses another shared component for item \"{1}\". You can add new one just now or use existing one.", comp.getName(), inheritedItem.getItemName()), IMessageProvider.INFORMATION);

		getShell().setImage(SharedPEImages.getPEImage("pe.gif")); //$NON-NLS-1$
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		// The selection is read for every button but only OK uses it; with no entry selected OK
		// returns before super.buttonPressed, so the dialog stays open and the item keeps its
		// text.
		final int index = list.getSelectionIndex();
		if (buttonId == IDialogConstants.OK_ID) {
			if (index == -1) {
				// fail silently
				return;				
			}
			final String selectedTemplate = list.getItem(index);
			// set new item value
			inheritedItem.setText(selectedTemplate);
		}
		super.buttonPressed(buttonId);
	}

	protected Control createDialogArea(Composite parent) {
		Composite dlgArea = new Composite(parent, SWT.NONE);
		dlgArea.setLayoutData(new GridData(GridData.FILL_BOTH));

		setContextHelp(dlgArea);
		getShell().setMinimumSize(new Point(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT));
		
		GridLayout mainLayout = new GridLayout(2, false);
		dlgArea.setLayout(mainLayout);
		
		list = new List(dlgArea, SWT.BORDER | SWT.V_SCROLL);

        list.setLayoutData(new GridData(GridData.FILL_BOTH));

		list.setFont(parent.getFont());

		// Keeps OK enabled only while an entry is selected; a double-click runs the same check and
		// does not close the dialog.
		list.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				getButton(IDialogConstants.OK_ID).setEnabled(list.getSelectionIndex() != -1);
			}
		});

		// load the component list
		for (String s : offerList) {
			list.add(s);
		}

		// Preselecting the first entry makes OK usable at once whenever anything is offered; with
		// an empty list nothing is selected and OK does nothing.
		if (list.getItemCount() > 0) {
			list.setSelection(0);
		} 
		dlgArea.layout(true);
		return dlgArea;
	}

	/**
	 * Returns true if templates list is empty
	 */
	public boolean isEmptyList() {
		// Reflects the offers built in the constructor, so it is meaningful before the dialog is
		// opened.
		return offerList.isEmpty();
	}
	
	private void setContextHelp(Composite dlgArea) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), "com.elnerix.lorridor.core.ComponentTemplateDlg"); //$NON-NLS-1$
	}
}
