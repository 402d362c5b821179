/*
 * Builds a new SWT editor for a property in one static lookup that keeps no state between calls. A
 * non-empty editor id takes precedence over everything else. Otherwise the first matching
 * instanceof test picks the kind, and the raw UI style picks that kind's variant, falling back to
 * the kind's default editor. An item of none of the tested kinds gets a label or string editor,
 * depending on its display-as-label setting.
 */
package com.lorridor.ui.inspector.graphical.internal;

import com.lorridor.core.defs.Types;
import com.lorridor.core.items.BoolItem;
import com.lorridor.core.items.DirectoryItem;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.FileItem;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.core.items.ListItem;
import com.lorridor.core.items.RunXtrnDllItem;
import com.lorridor.core.items.StringListItem;
import com.lorridor.core.items.StringPred;
import com.lorridor.core.items.TimingItem;
import com.lorridor.ui.inspector.graphical.GraphicalInspectorActivator;
import com.lorridor.ui.inspector.graphical.swt.editors.BoolGraphicalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.ButtonEnumGraphicalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.ButtonsArrayEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.CheckBoxArrayEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.ComboInstatntSearchGraphicEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.DirectoryGraphicalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.DropDownGraphicEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.EditBoxWithCheckBoxArrayEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.FileGraphicalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.GroupGraphicalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.HtmlLabelGraphicalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.ISWTPropertyEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.LabelGraphicalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.LegacyInspectorGraphicalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.MasterDetailEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.MemoGraphicEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.ProgressBarGraphicalViewer;
import com.lorridor.ui.inspector.graphical.swt.editors.RadioGraphicalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.RadixGraphicalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.RunXtrnDllGraficalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.StringGraphicalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.StringListGraphicalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.TimingGraphicalEditor;

/**
 * Chooses the graphical editor of a property from its kind and UI style: a property naming an
 * editor id gets the customGraphicalEditor registered under it (or the legacy custom property
 * editor); the rest get the standard editor of their kind and style.
 */
public class PropertyEditorMapping {

	/** A new editor for the property, or null when it cannot be made. */
	public static ISWTPropertyEditor getPropertyEditor(InspItem property) {
		// Any non-empty editor id ends in this branch. An id with no registered class, or a class
		// whose construction fails, gets the legacy editor instead.
		String editorId = property.getEditorId();
		if (editorId != null && editorId.length() > 0) {
			Class<? extends ISWTPropertyEditor> custom = CustomGraphicalEditorExtension.getEditor(editorId);
			if (custom != null) {
				try {
					// Needs an accessible no-argument constructor. Any exception from the lookup
					// or the construction, checked reflective ones included, is logged below and
					// falls through to the legacy editor.
					return custom.getDeclaredConstructor().newInstance();
				} catch (Exception e) {
					GraphicalInspectorActivator.log(e);
				}
			}
			return new LegacyInspectorGraphicalEditor();
		}
		// Read once and compared by identity with enum constants. A null style, or a style
		// belonging to another kind's enum, matches none of them and so gets the kind's default
		// editor.
		Object style = property.getUI_StyleRaw();
		// The first matching instanceof test returns. Reordering these blocks therefore changes
		// the editor of any item that is an instance of more than one tested type.
		if (property instanceof RunXtrnDllItem) {
			return new RunXtrnDllGraficalEditor();
		}
		if (property instanceof TimingItem) {
			return new TimingGraphicalEditor();
		}
		if (property instanceof FileItem) {
			return new FileGraphicalEditor();
		}
		if (property instanceof DirectoryItem) {
			return new DirectoryGraphicalEditor();
		}
		if (property instanceof StringListItem) {
			// Only the MEMO style gives the memo editor; any other style, or null, gives the
			// string list editor.
			return style == Types.StringListItemStyle.MEMO ? new MemoGraphicEditor() : new StringListGraphicalEditor();
		}
		if (property instanceof ListItem) {
			return new MasterDetailEditor();
		}
		if (property instanceof GroupPred) {
			// The instanceof check guards the cast, so a null or foreign style gets the plain
			// group editor. Only a table style shows the group with the master-detail editor also
			// used for ListItem.
			if (style instanceof Types.GroupItemStyle && ((Types.GroupItemStyle) style).isTableStyle()) {
				return new MasterDetailEditor();
			}
			return new GroupGraphicalEditor();
		}
		if (property instanceof BoolItem) {
			// A bool can take the button, dropdown and radio editors that enums also use. With no
			// listed style it gets the bool editor.
			if (style == Types.BoolItemStyle.BUTTON) {
				return new ButtonEnumGraphicalEditor();
			} else if (style == Types.BoolItemStyle.DROPDOWN) {
				return new DropDownGraphicEditor();
			} else if (style == Types.BoolItemStyle.RADIO) {
				return new RadioGraphicalEditor();
			}
			return new BoolGraphicalEditor();
		}
		if (property instanceof EnumPred) {
			if (style == Types.EnumItemStyle.DROPDOWN) {
				return new DropDownGraphicEditor();
			} else if (style == Types.EnumItemStyle.RADIO || style == Types.EnumItemStyle.HORIZONTAL_RADIO) {
				return new RadioGraphicalEditor();
			} else if (style == Types.EnumItemStyle.CHECKBOX) {
				// An enum styled as a check box reuses the bool editor.
				return new BoolGraphicalEditor();
			} else if (style == Types.EnumItemStyle.BUTTON) {
				return new ButtonEnumGraphicalEditor();
			}
			// The default for an enum whose style matches none of the above, null included.
			return new ComboInstatntSearchGraphicEditor();
		}
		if (property instanceof IntegerItem) {
			if (style == Types.IntegerItemStyle.PROGRESS_BAR) {
				return new ProgressBarGraphicalViewer();
			} else if (style == Types.IntegerItemStyle.CHECK_BOX_ARRAY) {
				return new CheckBoxArrayEditor();
			} else if (style == Types.IntegerItemStyle.EDITBOX_WITH_CHECK_BOX_ARRAY) {
				return new EditBoxWithCheckBoxArrayEditor();
			} else if (style == Types.IntegerItemStyle.BUTTONS_ARRAY || style == Types.IntegerItemStyle.EDITBOX_WITH_BUTTONS_ARRAY) {
				return new ButtonsArrayEditor();
			}
			// Any other integer style, null included, uses the radix edit box.
			return new RadixGraphicalEditor();
		}
		if (property instanceof StringPred) {
			if (style == Types.StringItemStyle.HTML_LABEL) {
				return new HtmlLabelGraphicalEditor();
			} else if (style == Types.StringItemStyle.LABEL || style == Types.StringItemStyle.HIGHLIGHTED_LABEL) {
				return new LabelGraphicalEditor();
			}
			return new StringGraphicalEditor();
		}
		// Reached only by items of none of the tested kinds. Any display-as-label setting other
		// than NO, a null one included, selects the label editor.
		if (property.getUI_DisplayAsLabel() != Types.ItemLabelStyle.NO) {
			return new LabelGraphicalEditor();
		}
		return new StringGraphicalEditor();
	}
}
