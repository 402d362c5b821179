/*
 * Holds the shared constants and enumerations of a configuration model: script variable names,
 * speed-mode names and symbols, and enums that link UI styles, code-generation modes, radixes and
 * timing types to the text ids they are stored under. Most enums convert both ways: getStorageId
 * gives the stored text, and string2enum scans values() for an exact, case-sensitive match and
 * returns a caller-given default when none matches. Many enums also step through and compare their
 * constants by ordinal (next, prev, first, last, isLssThan and the like), so the declaration order
 * of their constants is part of their behaviour. TSpeedMode is tied to the outer class: the two
 * speed-mode EnumSets are built from its first, lastOld and lastIndexed bounds, and its symbol
 * lookup fills a static map from the indexed set on first use.
 */
package com.lorridor.core.defs;

import java.math.BigInteger;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Types {
	/**
	 * Only the first three TSpeedMode constants use these lowercase names, capitalized names and
	 * symbols; the later constants pass null for all four old-style fields.
	 */
	protected static final String HIGH_SPEED_MODE_NAME_LOWERCASE  = "high";
	protected static final String LOW_SPEED_MODE_NAME_LOWERCASE   = "low";
	protected static final String SLOW_SPEED_MODE_NAME_LOWERCASE  = "slow";
	protected static final String HIGH_SPEED_MODE_CAP_NAME        = "High";
	protected static final String LOW_SPEED_MODE_CAP_NAME         = "Low";
	protected static final String SLOW_SPEED_MODE_CAP_NAME        = "Slow";
	protected static final String HIGH_SPEED_MODE_SYMBOL          = "HighSpeed";
	protected static final String LOW_SPEED_MODE_SYMBOL           = "LowSpeed";
	protected static final String SLOW_SPEED_MODE_SYMBOL          = "SlowSpeed";
	/**
	 * Each id string is the same text as its symbol, so for an old mode getOldIdStr and
	 * getOldPropertySymbol both return, for example, HighSpeed for speedHIGH.
	 */
	protected static final String HIGH_SPEED_MODE_ID_STR          = HIGH_SPEED_MODE_SYMBOL;
	protected static final String LOW_SPEED_MODE_ID_STR           = LOW_SPEED_MODE_SYMBOL;
	protected static final String SLOW_SPEED_MODE_ID_STR          = SLOW_SPEED_MODE_SYMBOL;
	/**
	 * Each indexed name has the same text as the matching property symbol below, so speedMode3
	 * returns SpeedMode3 from both getIndexedName and getIndexedPropertySymbol.
	 */
	protected static final String SPEED_MODE_0_NAME                = "SpeedMode0";
	protected static final String SPEED_MODE_1_NAME                = "SpeedMode1";
	protected static final String SPEED_MODE_2_NAME                = "SpeedMode2";
	protected static final String SPEED_MODE_3_NAME                = "SpeedMode3";
	protected static final String SPEED_MODE_4_NAME                = "SpeedMode4";
	protected static final String SPEED_MODE_5_NAME                = "SpeedMode5";
	protected static final String SPEED_MODE_6_NAME                = "SpeedMode6";
	protected static final String SPEED_MODE_7_NAME                = "SpeedMode7";
	protected static final String SPEED_MODE_0_PROP_SYMBOL        = "SpeedMode0";
	protected static final String SPEED_MODE_1_PROP_SYMBOL        = "SpeedMode1";
	protected static final String SPEED_MODE_2_PROP_SYMBOL        = "SpeedMode2";
	protected static final String SPEED_MODE_3_PROP_SYMBOL        = "SpeedMode3";
	protected static final String SPEED_MODE_4_PROP_SYMBOL        = "SpeedMode4";
	protected static final String SPEED_MODE_5_PROP_SYMBOL        = "SpeedMode5";
	protected static final String SPEED_MODE_6_PROP_SYMBOL        = "SpeedMode6";
	protected static final String SPEED_MODE_7_PROP_SYMBOL        = "SpeedMode7";
	/**
	 *	Set of the old supported speed mode items.
	 */
	public static final EnumSet<TSpeedMode> OLD_SUPPORTED_SPEED_MODES_ENUMSET = EnumSet.range(TSpeedMode.first(), TSpeedMode.lastOld());
	/**
	 * Spans speedHIGH through speedMode7 by ordinal, which is eight constants; speedUNDEF lies
	 * outside the range. The old set above spans speedHIGH through speedSLOW, three constants.
	 * findByPropertySymbol builds its lookup map from this indexed set, so adding a constant after
	 * speedMode7 without moving lastIndexed leaves that constant out of the lookup.
	 */
	public static final EnumSet<TSpeedMode> INDEXED_SPEED_MODES_ENUMSET = EnumSet.range(TSpeedMode.first(), TSpeedMode.lastIndexed());
	/* integer radixes id-strings declaration */
	private static final String INTEGER_RADIX_BIN_STORAGE_ID = "BIN";
	/**
	 * These texts are the storage ids of the TIntgBase constants, so TIntgBase.string2enum turns,
	 * for example, HEX back into radix16.
	 */
	private static final String INTEGER_RADIX_OCT_STORAGE_ID = "OCT";
	private static final String INTEGER_RADIX_DEC_STORAGE_ID = "DEC";
	private static final String INTEGER_RADIX_HEX_STORAGE_ID = "HEX";

	/**
	 * The array of a timing ids strings.
	 * It defines the mapping between a timing type and id string designator.
	 */
	@Deprecated
	public static String TMNG_TYPE_2_IDSTR[] = new String[TTimingType.values().length];

	/**
	 * Every script variable name below is built by concatenating this prefix, so
	 * COMPONENT_SCRIPT_VARIABLE_SDK_SUPPORT has the value PEx_SdkSupport. Changing the prefix
	 * renames all of them together.
	 */
	public static final String COMPONENT_SCRIPT_VARIABLE_PREFIX = "PEx_";
	public static final String COMPONENT_SCRIPT_VARIABLE_REQ_INIT_METHOD_NAME = COMPONENT_SCRIPT_VARIABLE_PREFIX+"RequiredInitMethodName";
	public static final String COMPONENT_SCRIPT_VARIABLE_REQ_PIN_ROUTING_INIT_METHOD_NAME = COMPONENT_SCRIPT_VARIABLE_PREFIX+"RequiredPinRoutingInitMethodName";
	public static final String COMPONENT_SCRIPT_VARIABLE_REQ_PERIPHERALS_MODEL_INIT_METHOD_NAME = COMPONENT_SCRIPT_VARIABLE_PREFIX+"RequiredPeripheralsModelInitMethodName";
	public static final String COMPONENT_SCRIPT_VARIABLE_INIT_SEQUENCE_COMMENT = COMPONENT_SCRIPT_VARIABLE_PREFIX+"InitSequenceComment";
	/**
	 * Unlike most names here, this value ends in an underscore: PEx_ClkSigOutFreqTxt_.
	 */
	public static final String COMPONENT_SCRIPT_VARIABLE_CLOCK_SIGNAL_OUT_FREQUENCY_PREFIX = COMPONENT_SCRIPT_VARIABLE_PREFIX+"ClkSigOutFreqTxt_";
	public static final String COMPONENT_SCRIPT_VARIABLE_GENERATED_COMPONENT_MODULE = COMPONENT_SCRIPT_VARIABLE_PREFIX+"GeneratesComponentModule";
	public static final String COMPONENT_SCRIPT_VARIABLE_STATIC_PERIPHERAL_INITIALIZATION = COMPONENT_SCRIPT_VARIABLE_PREFIX+"StaticPeripheralInitialization";
	public static final String COMPONENT_SCRIPT_VARIABLE_PERIPHERALS_MODEL_CONFIGURATION_STRATEGY =COMPONENT_SCRIPT_VARIABLE_PREFIX+"PeripheralsModelConfigurationStrategy";
	public static final String COMPONENT_SCRIPT_VARIABLE_IMPLEMENTATION_MODULES = COMPONENT_SCRIPT_VARIABLE_PREFIX+"ImplementationModules";
	public static final String COMPONENT_SCRIPT_VARIABLE_PREFIX_IMPLEMENTATION_MODULES_FOR_METHOD = COMPONENT_SCRIPT_VARIABLE_PREFIX+"ImplementationModules4Method";
	public static final String COMPONENT_SCRIPT_VARIABLE_FIRST_METHOD_PARAMETER = COMPONENT_SCRIPT_VARIABLE_PREFIX+"ComponentMethodFirstParam";
	public static final String COMPONENT_SCRIPT_VARIABLE_FIRST_PDD_PESL_PARAMETER = COMPONENT_SCRIPT_VARIABLE_PREFIX+"PddMethodFirstParam";
	public static final String COMPONENT_SCRIPT_VARIABLE_PDD_PERIPHERIES = COMPONENT_SCRIPT_VARIABLE_PREFIX+"PddPeripheries";
	public static final String COMPONENT_SCRIPT_VARIABLE_FIRST_PDD_MODULE_PESL_PARAMETERS = COMPONENT_SCRIPT_VARIABLE_PREFIX+"PddPeripheriesFirstParams";
	public static final String COMPONENT_SCRIPT_VARIABLE_DYNAMIC_CONFLICT_RESOLUTION_MSG = COMPONENT_SCRIPT_VARIABLE_PREFIX+"PinAndPropertyModelDynamicConflictResolutionMsg";
	public static final String COMPONENT_SCRIPT_VARIABLE_NO_MODULE_PREFIX = COMPONENT_SCRIPT_VARIABLE_PREFIX+"NoModulePrefix";
	public static final String COMPONENT_SCRIPT_VARIABLE_SDK_SUPPORT = COMPONENT_SCRIPT_VARIABLE_PREFIX+"SdkSupport";

	/**
	 * Has only one constant, so string2enum returns ACTION_BUTTON for that exact text and the
	 * caller's default for any other text.
	 */
	public enum ActionItemStyle {
		ACTION_BUTTON ("ACTION_BUTTON");

		ActionItemStyle(String storageId) {
			this.storageId = storageId;
		}

		private String storageId;

		public String getStorageId() {
			return storageId;
		}

		/**
		 * Scans values() in declaration order and compares the text exactly, with case mattering.
		 * A null identifier fails the assert when assertions are enabled; otherwise it throws
		 * NullPointerException at the equals call. The default is returned unchanged, so it may be
		 * null.
		 */
		public static ActionItemStyle string2enum(String storageIdent, ActionItemStyle defaultValue) {
			assert storageIdent != null;

			for (ActionItemStyle actionItemStyle : values()) {
				if (storageIdent.equals(actionItemStyle.getStorageId())) {
					return actionItemStyle;
				}
			}
			return defaultValue;
		}
	}

	public enum BoolItemStyle {
        CHECKBOX ("CHECKBOX"),
        BUTTON   ("BUTTON"),
        DROPDOWN ("DROPDOWN"),
        RADIO    ("RADIO");

		BoolItemStyle(String storageId) {
			this.storageId = storageId;
		}

        private String storageId;

		public String getStorageId() {
			return storageId;
		}

        /**
         * Uses the same lookup as the other enums: checkbox is not accepted for CHECKBOX because
         * the comparison is case-sensitive, so such text yields the default.
         */
        public static BoolItemStyle string2enum(String storageIdent, BoolItemStyle defaultValue) {
            assert storageIdent != null;

            for (BoolItemStyle boolItemStyle : values()) {
                if (storageIdent.equals(boolItemStyle.getStorageId())) {
                    return boolItemStyle;
                }
            }
            return defaultValue;
        }
	}

	/**
	 * The declaration order is NEVER, NO, ALWAYS, YES, and next, prev, first and last follow this
	 * order; reordering the constants changes what those methods return.
	 */
	public enum CodeGenSelection {
		NEVER  ("never"),
		NO     ("no"),
		ALWAYS ("always"),
		YES    ("yes");

		/**
		 * These texts are equal to the storage ids passed to the constructors, so string2enum
		 * with, for example, SELECTION_ALWAYS_STORAGE_ID returns ALWAYS.
		 */
		static final String SELECTION_YES_STORAGE_ID = "yes";
		static final String SELECTION_ALWAYS_STORAGE_ID = "always";
		static final String SELECTION_NO_STORAGE_ID = "no";
		static final String SELECTION_NEVER_STORAGE_ID = "never";

		private final String storageId;

		CodeGenSelection(String storageId) {
			this.storageId = storageId;
		}

		public String getStorageId() {
			return storageId;
		}

		public static CodeGenSelection string2enum(String storageIdent, CodeGenSelection defaultValue) {
			assert storageIdent != null;

			for (CodeGenSelection selection : values()) {
				if (storageIdent.equals(selection.getStorageId())) {
					return selection;
				}
			}
			return defaultValue;
		}

		/**
		 * Moves to the constant with the next ordinal, for example from NO to ALWAYS. On the last
		 * constant, YES, the index equals values().length and ArrayIndexOutOfBoundsException is
		 * thrown; there is no wrap-around.
		 */
		public CodeGenSelection next() {
			return values()[this.ordinal() + 1];
		}

		/**
		 * The mirror of next: on the first constant, NEVER, the index is -1 and
		 * ArrayIndexOutOfBoundsException is thrown.
		 */
		public CodeGenSelection prev() {
			return values()[this.ordinal() - 1];
		}

		public static CodeGenSelection first() {
			return values()[0];
		}

		/**
		 * values() returns a fresh array on each call, so this call and first create a copy of the
		 * constants every time they run.
		 */
		public static CodeGenSelection last() {
			return values()[values().length - 1];
		}

	}

	public enum DisplayItemIn {
		TABLE_AND_GRAPHICAL_VIEW ("TABLE_AND_GRAPHICAL_VIEW"),
		CLASSIC_TABLE_VIEW       ("CLASSIC_TABLE_VIEW"),
		GRAPHICAL_VIEW           ("GRAPHICAL_VIEW"),
		NOT_DISPLAYED            ("NOT_DISPLAYED");

		DisplayItemIn(String storageId) {
			this.storageId = storageId;
		}

        private String storageId;

		public String getStorageId() {
			return storageId;
		}

		/**
		 * True for the three display constants and false only for NOT_DISPLAYED. The two methods
		 * below split the displayable cases: TABLE_AND_GRAPHICAL_VIEW passes both of them, and
		 * each single view passes only its own.
		 */
		public boolean canBeDisplayed() {
			// whether this item can be displayed in table, graphical view
			// or can't be displayed at all (item excluded from display)
			return !equals(NOT_DISPLAYED);
		}

		public boolean canBeDisplayedInGraphical() {
			// whether this item can be displayed in graphical view
			return (this.equals(DisplayItemIn.TABLE_AND_GRAPHICAL_VIEW) ||
					this.equals(DisplayItemIn.GRAPHICAL_VIEW) );
		}

		public boolean canBeDisplayedInTable() {
			// whether this item can be displayed in table view
			return (this.equals(DisplayItemIn.TABLE_AND_GRAPHICAL_VIEW) ||
					this.equals(DisplayItemIn.CLASSIC_TABLE_VIEW) );
		}

        /**
         * Current ids are matched first; only when none of them matches is the legacy text
         * checked, and after that the default is used.
         */
        public static DisplayItemIn string2enum(String storageIdent, DisplayItemIn defaultValue) {
            assert storageIdent != null;

            for (DisplayItemIn displIn : values()) {
                if (storageIdent.equals(displIn.getStorageId())) {
                    return displIn;
                }
            }

            // backward compatibility with older models:
            if (OBSOLETTE_TABLE_VIEW.equals(storageIdent)) {
            	return CLASSIC_TABLE_VIEW;
            }

            return defaultValue;
        }

        /**
         * No constant stores this text, so input TABLE_VIEW always resolves to CLASSIC_TABLE_VIEW
         * and is written back as CLASSIC_TABLE_VIEW by getStorageId.
         */
        private static final String OBSOLETTE_TABLE_VIEW = "TABLE_VIEW";
	}

	public enum EnumItemStyle {
		COMBO            ("COMBO"),
		DROPDOWN         ("DROPDOWN"),
		RADIO            ("RADIO"),
		HORIZONTAL_RADIO ("HORIZONTAL_RADIO"),
		CHECKBOX         ("CHECKBOX"),
		BUTTON           ("BUTTON");

		EnumItemStyle(String storageId) {
			this.storageId = storageId;
		}

		private String storageId;

		public String getStorageId() {
			return storageId;
		}

		public static EnumItemStyle string2enum(String storageIdent, EnumItemStyle defaultValue) {
			assert storageIdent != null;

			for (EnumItemStyle itemStyle : values()) {
				if (storageIdent.equals(itemStyle.getStorageId())) {
					return itemStyle;
				}
			}
			return defaultValue;
		}

        /**
         * Also the fallback result of getDefaultEnumItemStyleForTwoUnchangeableValues.
         */
        public static EnumItemStyle getDefaultEnumItemStyle() {
            return COMBO;
        }

        /**
         * Accepts a caption that isLogicalTrueValue accepts, or Disable, Disabled or no, all
         * compared without case. The caption must not be null, because equalsIgnoreCase is called
         * on it.
         */
        private static boolean isCaptionCompatibleWithBooleanStyle(String caption) {
            return isLogicalTrueValue(caption) ||
                   caption.equalsIgnoreCase("Disable") ||
                   caption.equalsIgnoreCase("Disabled") ||
                   caption.equalsIgnoreCase("no");
        }

        /**
         * Returns CHECKBOX only for a list of exactly two captions that are both boolean-like:
         * Enabled and Disabled give CHECKBOX, while Fast and Slow, a null list or a list of three
         * give COMBO. Each caption is tested on its own, so a pair such as yes and Enable also
         * gives CHECKBOX. The elements must not be null.
         */
        public static EnumItemStyle getDefaultEnumItemStyleForTwoUnchangeableValues(List<String> items){
            if (items != null && items.size() == 2){
                String firstValue = items.get(0);
                String secondValue = items.get(1);
                if (isCaptionCompatibleWithBooleanStyle(firstValue) && isCaptionCompatibleWithBooleanStyle(secondValue)) {
                    return CHECKBOX;
                }
            }
            return getDefaultEnumItemStyle();
        }

        /**
         * Case-insensitive match against yes, Enabled and Enable only; other texts such as true or
         * on return false. A null argument throws NullPointerException.
         */
        public static boolean isLogicalTrueValue(String textValue) {
            return textValue.equalsIgnoreCase("yes") ||
                    textValue.equalsIgnoreCase("Enabled") ||
                    textValue.equalsIgnoreCase("Enable");
        }
	}

	/**
	 * The two flags are given in the order: can be displayed at a tab, then can be used with a
	 * boolean or enum value editor. TAB and GROUP allow only the editor, TABLE and
	 * MASTER_DETAIL_TABLE allow only the tab display, and PANE allows neither.
	 */
	public enum GroupItemStyle {
		TAB                 ("TAB", false, true),
		GROUP               ("GROUP", false, true),
		PANE                ("PANE", false, false),
		TABLE               ("TABLE", true, false),
		MASTER_DETAIL_TABLE ("MASTER_DETAIL_TABLE", true, false);

        private final boolean supportsDisplayAtTab;
        private final boolean supportsBooleanEnumValueEditor;

        public boolean canBeDisplayedAtTab() {
            return supportsDisplayAtTab;
        }

        public boolean canBeUsedWithBooleanOrEnumValueEditor() {
            return supportsBooleanEnumValueEditor;
        }

        GroupItemStyle(String storageId, boolean supportsDisplayAtTab,
                       boolean canBeUsedWithBooleanOrEnumValueEditor) {
            this.storageId = storageId;
            this.supportsDisplayAtTab = supportsDisplayAtTab;
            this.supportsBooleanEnumValueEditor = canBeUsedWithBooleanOrEnumValueEditor;
        }

		private String storageId;

		public String getStorageId() {
			return storageId;
		}

		/**
		 * True for exactly the two constants that have the display-at-tab flag set, but it is
		 * computed by identity, not from that flag.
		 */
		public boolean isTableStyle() {
			return this.equals(TABLE) || this.equals(MASTER_DETAIL_TABLE);
		}

		public static GroupItemStyle string2enum(String storageIdent, GroupItemStyle defaultValue) {
			assert storageIdent != null;

			for (GroupItemStyle groupItemStyle : values()) {
				if (storageIdent.equals(groupItemStyle.getStorageId())) {
					return groupItemStyle;
				}
			}
			return defaultValue;
		}
	}

	public enum GroupValueSelectionStyle {
		DROPDOWN ("DROPDOWN"),
		RADIO    ("RADIO"),
		CHECKBOX ("CHECKBOX");

		GroupValueSelectionStyle(String storageId) {
			this.storageId = storageId;
		}

		private String storageId;

		public String getStorageId() {
			return storageId;
		}

		public static GroupValueSelectionStyle string2enum(String storageIdent,
				GroupValueSelectionStyle defaultValue) {
			assert storageIdent != null;

			for (GroupValueSelectionStyle groupValSelStyle : values()) {
				if (storageIdent.equals(groupValSelStyle.getStorageId())) {
					return groupValSelStyle;
				}
			}
			return defaultValue;
		}
	}

	/**
	 * Only LSB and MSB exist, and getDefault returns LSB, so a caller that passes getDefault() to
	 * string2enum gets LSB for any unknown text.
	 */
	public enum IntegerItemFirstBit {
		LSB ("LSB"),
		MSB ("MSB");

		IntegerItemFirstBit(String storageId) {
			this.storageId = storageId;
		}

		private String storageId;

		public String getStorageId() {
			return storageId;
		}

		public static IntegerItemFirstBit string2enum(String storageIdent, IntegerItemFirstBit defaultValue) {
			assert storageIdent != null;

			for (IntegerItemFirstBit intItemFirstBit : values()) {
				if (storageIdent.equals(intItemFirstBit.getStorageId())) {
					return intItemFirstBit;
				}
			}
			return defaultValue;
		}

		public static IntegerItemFirstBit getDefault() {
			return LSB;
		}

	}

	/**
	 * The flags are given in the order: limited to 32-bit unsigned numbers, array style, numeric
	 * value displayed. Only PROGRESS_BAR is limited to 32 bits; the four check box and button
	 * array styles are array styles; CHECK_BOX_ARRAY, BUTTONS_ARRAY and PROGRESS_BAR do not
	 * display the numeric value.
	 */
	public enum IntegerItemStyle {
		EDITBOX                    ("EDITBOX", false, false, true),
		EDITBOX_WITH_RADIX_BUTTON  ("EDITBOX_WITH_RADIX_BUTTON", false, false, true),
		EDITBOX_WITH_CHECK_BOX_ARRAY ("EDITBOX_WITH_CHECK_BOX_ARRAY", false, true, true),
		CHECK_BOX_ARRAY              ("CHECK_BOX_ARRAY", false, true, false),
		EDITBOX_WITH_BUTTONS_ARRAY ("EDITBOX_WITH_BUTTONS_ARRAY", false, true, true),
		BUTTONS_ARRAY              ("BUTTONS_ARRAY", false, true, false),
	    PROGRESS_BAR               ("PROGRESS_BAR", true, false, false);

		IntegerItemStyle(String storageId, boolean limitedTo32BitUnsignedNumbers, boolean arrayStyle, boolean isNumericValueDisplayed) {
			this.storageId = storageId;
			this.limitedTo32BitUnsignedNumbers = limitedTo32BitUnsignedNumbers;
			this.arrayStyle = arrayStyle;
			this.isNumericValueDisplayed = isNumericValueDisplayed;
		}

		private boolean limitedTo32BitUnsignedNumbers;
		private boolean arrayStyle;
		private String storageId;
		private boolean isNumericValueDisplayed;

		public String getStorageId() {
			return storageId;
		}

		public boolean isLimitedTo32BitUnsignedNumbers() {
			return limitedTo32BitUnsignedNumbers;
		}

		public boolean isArrayStyle() {
			return arrayStyle;
		}

		public boolean isNumericValueDisplayed() { return isNumericValueDisplayed; }

		public static IntegerItemStyle string2enum(String storageIdent, IntegerItemStyle defaultValue) {
			assert storageIdent != null;

			for (IntegerItemStyle intItemStyle : values()) {
				if (storageIdent.equals(intItemStyle.getStorageId())) {
					return intItemStyle;
				}
			}
			return defaultValue;
		}
	}

	public enum ItemDisplayExtraText {
		DO_NOT_DISPLAY ("DO_NOT_DISPLAY"),
		DISPLAY_IN_TOOLTIP ("DISPLAY_IN_TOOLTIP"),
		DISPLAY_RIGHT ("DISPLAY_RIGHT"),
		DISPLAY_BELOW ("DISPLAY_BELOW"),
		DISPLAY_AUTO_POSITION ("DISPLAY_AUTO_POSITION");

		ItemDisplayExtraText(String storageId) {
            this.storageId = storageId;
		}

		private String storageId;

		public String getStorageId() {
			return storageId;
		}

		public static ItemDisplayExtraText string2enum(String storageIdent, ItemDisplayExtraText defaultValue) {
            assert storageIdent != null;

            for (ItemDisplayExtraText disTxt : values()) {
                if (storageIdent.equals(disTxt.getStorageId())) {
                    return disTxt;
                }
            }
            return defaultValue;
        }

		/**
		 * This method and getDefaultIfValueMeaningFull both return DISPLAY_AUTO_POSITION, so the
		 * two defaults give the same result.
		 */
		public static ItemDisplayExtraText getDefault() {
			return DISPLAY_AUTO_POSITION;
		}

		public static ItemDisplayExtraText getDefaultIfValueMeaningFull() {
			return DISPLAY_AUTO_POSITION;
		}
	}

	/**
	 * Has no storage id or lookup method, unlike its neighbours; its constants can be identified
	 * only by name or ordinal.
	 */
	public enum ItemLabelStyle {
		NO, READONLY_LABEL, LABEL, HIGHLIGHTED_LABEL
	}

	/**
	 * The storage ids omit the sgcm prefix of the constant names, so sgcmLINKED is stored and
	 * passed to scripts as LINKED; getValueForScript returns the same text as getStorageId.
	 */
	public enum ProjectStaticFilesGenerationMode {
        sgcmSTANDALONE ("STANDALONE"),
        sgcmLINKED     ("LINKED");

		public static final String tagName = "ProjectStaticFilesGenerationMode";

        private final static String STORAGE_ID_STANDALONE = "STANDALONE";
        private final static String STORAGE_ID_LINKED     = "LINKED";

		private final String storageId;

		ProjectStaticFilesGenerationMode(String storageId) {
			this.storageId = storageId;
		}

		public String getStorageId() {
			return storageId;
		}

		/*
		 * returns ProjectStaticFilesGenerationMode value in the format used in
		 * PEx scripts, i.e. the enumeration member name without the "sgcm" prefix.
		 */
		public String getValueForScript() {
			return storageId;
		}

		public static ProjectStaticFilesGenerationMode string2enum(String storageIdent,
				ProjectStaticFilesGenerationMode defaultValue) {
			assert storageIdent != null;

			for (ProjectStaticFilesGenerationMode projectStaticSourceFilesGenerationMode : values()) {
				if (storageIdent.equals(projectStaticSourceFilesGenerationMode.getStorageId())) {
					return projectStaticSourceFilesGenerationMode;
				}
			}
			return defaultValue;
		}

		public ProjectStaticFilesGenerationMode next() {
			return values()[this.ordinal() + 1];
		}

		public ProjectStaticFilesGenerationMode prev() {
			return values()[this.ordinal() - 1];
		}

		public static ProjectStaticFilesGenerationMode first() {
			return values()[0];
		}

		public static ProjectStaticFilesGenerationMode last() {
			return values()[values().length - 1];
		}

		/**
		 * Compares ordinals only, and the parameter may be a constant of any enum type, so it
		 * answers for cross-type comparisons too: sgcmSTANDALONE (ordinal 0) is less than any
		 * constant whose ordinal is at least 1. The other three comparison methods work the same
		 * way with <=, > and >=.
		 */
		public boolean isLssThan(Enum<?> X) {
			if (this.ordinal() < X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isLeqThan(Enum<?> X) {
			if (this.ordinal() <= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGtrThan(Enum<?> X) {
			if (this.ordinal() > X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGeqThan(Enum<?> X) {
			if (this.ordinal() >= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}
	}

	public enum RealNumItemStyle {
		EDITBOX  ("EDITBOX");

		RealNumItemStyle(String storageId) {
			this.storageId = storageId;
		}

		private String storageId;

		public String getStorageId() {
			return storageId;
		}

		public static RealNumItemStyle string2enum(String storageIdent, RealNumItemStyle defaultValue) {
			assert storageIdent != null;

			for (RealNumItemStyle realNumItemStyle : values()) {
				if (storageIdent.equals(realNumItemStyle.getStorageId())) {
					return realNumItemStyle;
				}
			}
			return defaultValue;
		}
	}

	public enum StringItemStyle {
		EDITBOX          ("EDITBOX"),
		LABEL            ("LABEL"),
		HIGHLIGHTED_LABEL("HIGHLIGHTED_LABEL"),
		HTML_LABEL("HTML_LABEL");

		StringItemStyle(String storageId) {
			this.storageId = storageId;
		}

		private String storageId;

		public String getStorageId() {
			return storageId;
		}

		public static StringItemStyle string2enum(String storageIdent, StringItemStyle defaultValue) {
			assert storageIdent != null;

			for (StringItemStyle stringItemStyle : values()) {
				if (storageIdent.equals(stringItemStyle.getStorageId())) {
					return stringItemStyle;
				}
			}
			return defaultValue;
		}
	}

	public enum StringListItemStyle {
		MEMO             ("MEMO"),
		EXTERNAL_EDITOR  ("EXTERNAL_EDITOR");

		StringListItemStyle(String storageId) {
			this.storageId = storageId;
		}

		private String storageId;

		public String getStorageId() {
			return storageId;
		}

		public static StringListItemStyle getDefaultStringListItemStyle() {

			return EXTERNAL_EDITOR;

		}

		public static StringListItemStyle string2enum(String storageIdent, StringListItemStyle defaultValue) {
			assert storageIdent != null;

			for (StringListItemStyle stringListItemStyle : values()) {
				if (storageIdent.equals(stringListItemStyle.getStorageId())) {
					return stringListItemStyle;
				}
			}
			return defaultValue;
		}
	}

	/**
	 * Has no storage id; its constants are used only by name and by the ordinal-based stepping and
	 * comparison methods below, so their order must be kept.
	 */
	public enum TAutoRenameCompType {
		arbBEAN,
		arbCPU,
		arbCPU_OR_BEAN,
		arbTEMPLATE;

		public TAutoRenameCompType next() {
			return values()[this.ordinal() + 1];
		}

		public TAutoRenameCompType prev() {
			return values()[this.ordinal() - 1];
		}

		public static TAutoRenameCompType first() {
			return values()[0];
		}

		public static TAutoRenameCompType last() {
			return values()[values().length - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (this.ordinal() < X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isLeqThan(Enum<?> X) {
			if (this.ordinal() <= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGtrThan(Enum<?> X) {
			if (this.ordinal() > X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGeqThan(Enum<?> X) {
			if (this.ordinal() >= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * Each storage id differs from its constant name: pdtDEVICE_PRESCALER is stored as
	 * SrcClkPresc, for example. No string2enum is provided here, so text is not mapped back to a
	 * constant by this enum.
	 */
	public enum TDevicePrescType {
		pdtCLOCK_SOURCE_PRESC("DevPresc"),
		pdtEXT_COMP_PRESCALER("ExtCompPresc"),
		pdtDEVICE_PRESCALER	 ("SrcClkPresc");

		/**
		 * PREFIX_REQ_STR itself starts with PREFIX_REQ, so a test for PREFIX_REQ alone also
		 * accepts any text that begins with PREFIX_REQ_STR.
		 */
		public static final String PREFIX_REQ = "Req";
		public static final String PREFIX_REQ_STR = "ReqStr";

		public final String storageId;

        /*
         * special case if device prescaler requested value
         * not defined in the model.
         */
        public static final long UNKNOWN_REQUESTED_PRESC_VALUE = -2l;
        /**
         * This marker is an int while UNKNOWN_REQUESTED_PRESC_VALUE is a long; comparing it with a
         * long value widens it, so both can be checked against the same long requested value.
         */
        public static final int REQUESTED_PRESC_VALUE_AUTOSELECT = -1;

        public static final long REQUESTED_PRESC_VALUE_AS_STRING = 25483472622L;

		TDevicePrescType(String storageId) {
			this.storageId = storageId;
		}

		public String getStorageId() {
			return storageId;
		}

		public TDevicePrescType next() {
			return values()[this.ordinal() + 1];
		}

		public TDevicePrescType prev() {
			return values()[this.ordinal() - 1];
		}

		public static TDevicePrescType first() {
			return values()[0];
		}

		public static TDevicePrescType last() {
			return values()[values().length - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (this.ordinal() < X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isLeqThan(Enum<?> X) {
			if (this.ordinal() <= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGtrThan(Enum<?> X) {
			if (this.ordinal() > X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGeqThan(Enum<?> X) {
			if (this.ordinal() >= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * The stored text is not derived from the constant name: gcmSMART is stored as CHECK_n_WRITE,
	 * so string2enum needs that exact text, with its lowercase n, to return gcmSMART.
	 */
	public enum TGenCodeMode {
		gcmSMART        ("CHECK_n_WRITE"),
		gcmALWAYS_WRITE ("ALWAYS_WRITE"),
		gcmDONT_WRITE   ("DONT_WRITE");

		private final String storageId;

		TGenCodeMode(String storageId) {
			this.storageId = storageId;
		}

		public String getStorageId() {
			return storageId;
		}

		public static TGenCodeMode string2enum(String storageIdent, TGenCodeMode defaultValue) {
			assert storageIdent != null;

			for (TGenCodeMode genCodeMode : values()) {
				if (storageIdent.equals(genCodeMode.getStorageId())) {
					return genCodeMode;
				}
			}
			return defaultValue;
		}



		private static final String GEN_MODE_CHECK_N_WRITE = "CHECK_n_WRITE";
		private static final String GEN_MODE_ALWAYS_WRITE = "ALWAYS_WRITE";
		private static final String GEN_MODE_NEVER_WRITE = "DONT_WRITE";

		public TGenCodeMode next() {
			return values()[this.ordinal() + 1];
		}

		public TGenCodeMode prev() {
			return values()[this.ordinal() - 1];
		}

		public static TGenCodeMode first() {
			return values()[0];
		}

		public static TGenCodeMode last() {
			return values()[values().length - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (this.ordinal() < X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isLeqThan(Enum<?> X) {
			if (this.ordinal() <= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGtrThan(Enum<?> X) {
			if (this.ordinal() > X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGeqThan(Enum<?> X) {
			if (this.ordinal() >= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * The constants are declared in increasing radix order, and getMask uses the ordinal, so this
	 * order must line up with the radixN_MASK constants at the end of the enum.
	 */
	public enum TIntgBase {
		radix2  (2, INTEGER_RADIX_BIN_STORAGE_ID),
		radix8  (8, INTEGER_RADIX_OCT_STORAGE_ID),
		radix10 (10, INTEGER_RADIX_DEC_STORAGE_ID),
		radix16 (16, INTEGER_RADIX_HEX_STORAGE_ID);

		private int radixIntValue;
		private BigInteger radixBigIntValue;
		private String storageId;

		/**
		 * The BigInteger form of the radix is created once per constant here, so
		 * getRadixBigIntValue returns the same object on every call.
		 */
		TIntgBase(int radixValue,String storageId) {
			radixIntValue = radixValue;
			radixBigIntValue = BigInteger.valueOf(radixValue);
			this.storageId = storageId;
		}

		public int getRadixIntValue() {
			return radixIntValue;
		}

		public BigInteger getRadixBigIntValue() {
			return radixBigIntValue;
		}

		public String getStorageId() {
			return storageId;
		}

		public static TIntgBase string2enum(String storageIdent, TIntgBase defaultValue) {
			assert storageIdent != null;

			for (TIntgBase intgBase : values()) {
				if (storageIdent.equals(intgBase.getStorageId())) {
					return intgBase;
				}
			}
			return defaultValue;
		}

		public TIntgBase next() {
			return values()[this.ordinal() + 1];
		}

		public TIntgBase prev() {
			return values()[this.ordinal() - 1];
		}

		public static TIntgBase first() {
			return values()[0];
		}

		public static TIntgBase last() {
			return values()[values().length - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (this.ordinal() < X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isLeqThan(Enum<?> X) {
			if (this.ordinal() <= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGtrThan(Enum<?> X) {
			if (this.ordinal() > X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGeqThan(Enum<?> X) {
			if (this.ordinal() >= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Walks the constants cyclically, starting after this one, for at most four steps, and
		 * returns the first constant whose mask bit is set in enabledRadixes. For radix10 with
		 * enabledRadixes radix2_MASK | radix16_MASK = 9, the first step reaches radix16 (mask 8, 8
		 * & 9 = 8) and returns it. For radix16 with enabledRadixes 2, the walk wraps to radix2 (1
		 * & 2 = 0), then reaches radix8 and returns it. With enabledRadixes 0 no bit matches and
		 * this is returned.
		 */
		public TIntgBase nextEnabled(int enabledRadixes) {
			TIntgBase nextOne = this;
			for (int i = 0; i < TIntgBase.values().length; i++) {
				if (nextOne.equals(TIntgBase.last())) {
					nextOne = TIntgBase.first();
				} else {
					nextOne = nextOne.next();
				}
				// When only this radix is enabled, the fourth step comes back to this constant and
				// matches it, so the result is again this constant.
				if ((nextOne.getMask() & enabledRadixes) > 0) {
					return nextOne;
				}
			}

			// if theres no next enabled
			return this;
		}

		/**
		 * Gives 1, 2, 4 and 8 for radix2, radix8, radix10 and radix16, which equal the radixN_MASK
		 * constants below, so either form can be used to build an enabledRadixes set.
		 */
		public int getMask() {
			return 1 << this.ordinal();
		}

		public static final int radix2_MASK  = 1;
		public static final int radix8_MASK  = 1 << 1;
		public static final int radix10_MASK = 1 << 2;
		public static final int radix16_MASK = 1 << 3;
	}

	/**
	 * Has no storage id; callers that persist these constants must use their names or ordinals,
	 * and the ordinal helpers below depend on the order owdALWAYS_NO_CONSTS,
	 * owdALWAYS_WITH_CONSTS, owdSMART.
	 */
	public enum TOverWriteComponentDrivers {
		owdALWAYS_NO_CONSTS,
		owdALWAYS_WITH_CONSTS,
		owdSMART;

		public TOverWriteComponentDrivers next() {
			return values()[this.ordinal() + 1];
		}

		public TOverWriteComponentDrivers prev() {
			return values()[this.ordinal() - 1];
		}

		public static TOverWriteComponentDrivers first() {
			return values()[0];
		}

		public static TOverWriteComponentDrivers last() {
			return values()[values().length - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (this.ordinal() < X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isLeqThan(Enum<?> X) {
			if (this.ordinal() <= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGtrThan(Enum<?> X) {
			if (this.ordinal() > X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGeqThan(Enum<?> X) {
			if (this.ordinal() >= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * Five constants without storage ids; next on oweDONT_GENERATE and prev on oweNEVER go out of
	 * range of values() and throw ArrayIndexOutOfBoundsException.
	 */
	public enum TOverWriteUserModules {
		oweNEVER,
		oweCONFIRM,
		oweALWAYS,
		oweSMART,
		oweDONT_GENERATE;

		public TOverWriteUserModules next() {
			return values()[this.ordinal() + 1];
		}

		public TOverWriteUserModules prev() {
			return values()[this.ordinal() - 1];
		}

		public static TOverWriteUserModules first() {
			return values()[0];
		}

		public static TOverWriteUserModules last() {
			return values()[values().length - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (this.ordinal() < X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isLeqThan(Enum<?> X) {
			if (this.ordinal() <= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGtrThan(Enum<?> X) {
			if (this.ordinal() > X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGeqThan(Enum<?> X) {
			if (this.ordinal() >= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Three constants without storage ids, ordered rtsNONE, rtsLIMITS, rtsLIST, so
	 * isGtrThan(rtsNONE) is true for the other two.
	 */
	public enum TRuntimeSetting {
		rtsNONE,
		rtsLIMITS,
		rtsLIST;

		public TRuntimeSetting next() {
			return values()[this.ordinal() + 1];
		}

		public TRuntimeSetting prev() {
			return values()[this.ordinal() - 1];
		}

		public static TRuntimeSetting first() {
			return values()[0];
		}

		public static TRuntimeSetting last() {
			return values()[values().length - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (this.ordinal() < X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isLeqThan(Enum<?> X) {
			if (this.ordinal() <= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGtrThan(Enum<?> X) {
			if (this.ordinal() > X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGeqThan(Enum<?> X) {
			if (this.ordinal() >= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Each constant carries up to six names. The three old modes carry all of them; speedMode3 to
	 * speedMode7 carry only the indexed name and symbol; speedUNDEF carries none. Several methods
	 * derive counts and ranges from ordinals, so the order speedHIGH, speedLOW, speedSLOW,
	 * speedMode3 to speedMode7, speedUNDEF must be kept.
	 */
	public enum TSpeedMode {

		/**
		 * all supported speed modes:
		 * - the first three values also carry the old (high/low/slow) speed mode names and symbols
		 * - the values with "speedMode" prefix are indexed speed modes only
		 */
	    speedHIGH  (HIGH_SPEED_MODE_NAME_LOWERCASE,  HIGH_SPEED_MODE_CAP_NAME, HIGH_SPEED_MODE_ID_STR, HIGH_SPEED_MODE_SYMBOL, SPEED_MODE_0_NAME, SPEED_MODE_0_PROP_SYMBOL),
	    speedLOW   (LOW_SPEED_MODE_NAME_LOWERCASE,   LOW_SPEED_MODE_CAP_NAME,  LOW_SPEED_MODE_ID_STR,  LOW_SPEED_MODE_SYMBOL,  SPEED_MODE_1_NAME, SPEED_MODE_1_PROP_SYMBOL),
        speedSLOW  (SLOW_SPEED_MODE_NAME_LOWERCASE,  SLOW_SPEED_MODE_CAP_NAME, SLOW_SPEED_MODE_ID_STR, SLOW_SPEED_MODE_SYMBOL, SPEED_MODE_2_NAME, SPEED_MODE_2_PROP_SYMBOL),
        speedMode3            (null, null, null, null, SPEED_MODE_3_NAME, SPEED_MODE_3_PROP_SYMBOL),
        speedMode4            (null, null, null, null, SPEED_MODE_4_NAME, SPEED_MODE_4_PROP_SYMBOL),
        speedMode5            (null, null, null, null, SPEED_MODE_5_NAME, SPEED_MODE_5_PROP_SYMBOL),
        speedMode6            (null, null, null, null, SPEED_MODE_6_NAME, SPEED_MODE_6_PROP_SYMBOL),
        speedMode7            (null, null, null, null, SPEED_MODE_7_NAME, SPEED_MODE_7_PROP_SYMBOL),
        /**
         * Every field is null, so isOldSpeedMode is false, getStorageId returns null, and this
         * constant is never a result of findByPropertySymbol.
         */
        speedUNDEF            (null, null, null, null, null, null);

	    private String oldLowerCaseName;
	    private String oldCapName;
	    private String oldIdStr;
	    private String oldPropSymbol;
	    private String indexedName;
	    private String indexedPropSymbol;
		/**
		 * Shared by all constants and filled once, on the first findByPropertySymbol call; its
		 * keys are both indexed and old property symbols, each mapping to its constant.
		 */
		private static Map<String, TSpeedMode> speedModeSymbolsMap = new HashMap<String, Types.TSpeedMode>();

	    /**
	     * The six arguments are stored in the order: old lowercase name, old capitalized name, old
	     * id string, old property symbol, indexed name, indexed property symbol.
	     */
	    TSpeedMode(String low_name, String cap_name, String idStr, String oldSymbol, String indexedName, String indxSymbol) {
	        this.oldLowerCaseName = low_name;
	        this.oldCapName = cap_name;
	        this.oldIdStr = idStr;
	        this.oldPropSymbol = oldSymbol;
	        this.indexedName = indexedName; 
	        this.indexedPropSymbol = indxSymbol;
	    }

	    /**
	     * @return Old speed mode lowercase name
	    */
	    public String getOldNameLowercase() {
	        return oldLowerCaseName;
	    }

	    /**
	     * @return Old speed mode CapName
	    */
	    public String getCapName() {
	        return oldCapName;
	    }

	    /**
	     *	@return old idStr field of speed mode variant/alternative in resource table. If returned value is NULL. It means that indexed property symbol instead of idStr must be used.
	     */
	    public String getOldIdStr() {
	    	return oldIdStr;
	    }

	    /**
	     *	@return old property symbol associated with speed mode variant
	     */
	    public String getOldPropertySymbol() {
	    	return oldPropSymbol;
	    }

	    /**
		 *	@return indexed speed mode name
		 */
		public String getIndexedName() {
			return indexedName;
		}
	    /**
	     *	@return indexed property symbol associated with speed mode variant
	     */
	    public String getIndexedPropertySymbol() {
	    	return indexedPropSymbol;
	    }


	    /**
	     * Compares without case, so HIGH or High both match speedHIGH. Constants without an old
	     * name return false at once, and a null argument also yields false, because
	     * equalsIgnoreCase returns false for null.
	     */
	    public boolean matchesOldNameIgnoreCase(String oldName) {
	    	if (oldLowerCaseName == null) {
	    		return false;
	    	} else {
	    		return oldLowerCaseName.equalsIgnoreCase(oldName);
	    	}
	    }

	    /**
	     * @return True, if this speed mode has an old (high/low/slow) name.
	     */
	    public boolean isOldSpeedMode() {
	    	return (oldCapName != null);
	    }

		public TSpeedMode next() {
			return values()[this.ordinal() + 1];
		}

		public TSpeedMode prev() {
			return values()[this.ordinal() - 1];
		}

		/**
		 * Names speedHIGH directly instead of using values()[0]; both give the same constant while
		 * speedHIGH is declared first.
		 */
		public static TSpeedMode first() {
			return speedHIGH;
		}

	    /**
		 * @deprecated use lastOld() or lastIndexed() instead 
	     * @return last old speed mode, that is represented by an enum value
	     */
	    @Deprecated
	    public static TSpeedMode last() {
	        return speedSLOW;
	    }

	    /**
	     * @return last old speed mode, that is represented by an enum value
	     */
	    public static TSpeedMode lastOld() {
	    	return speedSLOW;
	    }

	    /**
	     * @return last indexed speed mode, that is represented by an enum value
	     */
	    public static TSpeedMode lastIndexed() {
	    	return speedMode7;
	    }

	    /**
	     * Builds a new array on each call, so a caller may change the returned array without
	     * affecting later calls.
	     */
	    public static TSpeedMode[] getOldValues() {
	    	return new TSpeedMode[] {TSpeedMode.speedHIGH, TSpeedMode.speedLOW, TSpeedMode.speedSLOW};
	    }

	    /**
	     * obsolete. use numOldSpeedModes()
	     * @return number of old speed modes, that are represented by an enum values
	     */
	    @Deprecated
	    public static int numSpeedModes() {
	        return last().ordinal() + 1;
	    }

	    /**
	     * @return number of old speed modes, that are represented by an enum values
	     */
	    public static int numOldSpeedModes() {
	    	// speedSLOW has ordinal 2, so the result is 3; this counts correctly only while the
	    	// old modes start at ordinal 0.
	    	return lastOld().ordinal() + 1;
	    }

	    /**
	     * @return number of indexed speed modes, that are represented by an enum values
	     */
	    public static int numIndexedSpeedModes() {
	    	// speedMode7 has ordinal 7, so the result is 8, which equals the size of
	    	// INDEXED_SPEED_MODES_ENUMSET.
	    	return lastIndexed().ordinal() + 1;
	    }


		public boolean isLssThan(Enum<?> X) {
			if (this.ordinal() < X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isLeqThan(Enum<?> X) {
			if (this.ordinal() <= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGtrThan(Enum<?> X) {
			if (this.ordinal() > X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isGeqThan(Enum<?> X) {
			if (this.ordinal() >= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Resolves either kind of property symbol: SpeedMode0 and HighSpeed both give speedHIGH,
		 * and SpeedMode5 gives speedMode5. Text that is not a known symbol, including any text
		 * that would only match speedUNDEF, returns null because HashMap.get finds no entry.
		 */
		public static TSpeedMode findByPropertySymbol(String symbol) {
			// An empty map marks the first call. Filling it visits the eight indexed constants and
			// adds eight indexed symbols plus three old symbols, 11 entries in all. No two
			// constants share a symbol, so no entry is overwritten.
			if (speedModeSymbolsMap.size() == 0) {
				for (TSpeedMode speed : INDEXED_SPEED_MODES_ENUMSET) {
					if (speed.indexedPropSymbol != null) {
						speedModeSymbolsMap.put(speed.indexedPropSymbol, speed);
					}
					if (speed.oldPropSymbol != null) {
						speedModeSymbolsMap.put(speed.oldPropSymbol, speed);
					}
				}
			}
			return speedModeSymbolsMap.get(symbol);
		}

		/**
		 * Old modes are stored under their capitalized name, for example High for speedHIGH; other
		 * modes under their indexed symbol, for example SpeedMode5; speedUNDEF yields null. No
		 * string2enum is provided for this text in this enum.
		 */
		public String getStorageId() {
			return isOldSpeedMode() ? getCapName() : getIndexedPropertySymbol();
		}

	}

	/**
	 * Each constant has a storage id and a feature name. List and compact variants also name a
	 * base timing type and whether intervals are supported. Those base constants are declared
	 * earlier in the list, so they are already initialized when a later constructor receives them.
	 */
	public enum TTimingType {
		tmgBAUD                         ("baud", "BAUD"),
		tmgBAUD_LIST                    ("baud_list", "BAUD_LIST",  tmgBAUD, false),
		tmgTMRCNTR_INP_CLK              ("tmrcntr_inp_clk", "TMRCNTR_INP_CLK"),
		tmgTMRCNTR_INP_CLK_LIST         ("tmrcntr_inp_clk_list", "TMRCNTR_INP_CLK_LIST",  tmgTMRCNTR_INP_CLK, false),
		tmgCAPTURE                      ("capture", "CAPTURE"),
		tmgPERIOD                       ("period", "PERIOD"),
		tmgPERIOD_INCL0                 ("period_0", "PERIOD_INCL0"),
		tmgPERIOD_LIST                  ("period_list", "PERIOD_LIST",  tmgPERIOD, false),
		tmgPERIOD_LIST_incl0            ("period_list_0", "PERIOD_LIST_incl0",  tmgPERIOD_INCL0, false),
		tmgCOMPACT_PERIOD               ("compact", "PERIOD_COMPACT", tmgPERIOD, true),
		tmgCONVERSION_TIME              ("convtime", "AD_CONV_TIME"),
		tmgUNIVERSAL                    ("universal", "UNIVERSAL"),
		tmgUNIVERSAL_incl0              ("universal_0", "UNVERSAL_incl0"),
		tmgUNIVERSAL_LIST               ("universal_list","UNIVERSAL_LIST", tmgUNIVERSAL,false),
		tmgUNIVERSAL_LIST_incl0         ("universal_list_0", "UNIVERSAL_LIST_incl0", tmgUNIVERSAL_incl0, false),
		tmgTMRCNTR_EXT_CLK              ("tmrcntr_ext_clk", "TMRCNTR_EXT_CLK"),
		
		// "compare value" timing types
		tmgCOMPARE_VALUE                ("compval", "COMPARE_VALUE"),
		tmgCMPVAL_NoHiLIMIT             ("compval_nohilimit", "COMPARE_VALUE_NoHiLIMIT"),
		tmgCMPVAL_incl0                 ("compval_0", "COMPARE_VALUE_incl0"),
		tmgCMPVAL_full                  ("compval_full", "COMPARE_VALUE_full"),
		tmgCMPVAL_COMPACT               ("compval_compact", "COMPARE_VALUE_COMPACT",  tmgCOMPARE_VALUE, true),
		tmgCMPVAL_full_COMPACT          ("compval_full_compact", "COMPARE_VALUE_COMPACT_full", tmgCMPVAL_full, true),
		tmgCMPVAL_incl0_COMPACT         ("compval_incl0_compact", "COMPARE_VALUE_COMPACT_incl0", tmgCMPVAL_incl0, true),
		tmgCMPVAL_NoHiLIMIT_COMPACT     ("compval_nohilimit_compact", "COMPARE_VALUE_NoHiLIMIT_COMPACT", tmgCMPVAL_NoHiLIMIT, true);

		private String storageId;
		private String featureName; // name in resource table that can be used to retrieve a corresponding timing groups item

		TTimingType(String storageId, String featureName) {
			this.storageId = storageId;
			this.featureName = featureName;
		}

		/**
		 * The field initializers of listBaseTimingType and intervalSupported run before this
		 * constructor body, so the values set here take effect; the two-argument constructor
		 * leaves them at null and false.
		 */
		TTimingType(String storageId, String featureName, TTimingType baseTimingType, boolean intervalSupported) {
			this.storageId = storageId;
			this.featureName = featureName;
			this.listBaseTimingType = baseTimingType;
			this.intervalSupported = intervalSupported;
		}

		public String getStorageId() {
			return storageId;
		}

		public static TTimingType string2enum(String storageIdent, TTimingType defaultValue) {
			assert storageIdent != null;

			for (TTimingType timingType : values()) {
				if (storageIdent.equals(timingType.getStorageId())) {
					return timingType;
				}
			}
			return defaultValue;
		}

		public String getFeatureName() {
			return featureName;
		}

		/**
		 * Works like string2enum but matches the second constructor argument, so
		 * COMPARE_VALUE_COMPACT gives tmgCMPVAL_COMPACT while its storage id compval_compact does
		 * not match here.
		 */
		public static TTimingType featureName2enum(String featureName, TTimingType defaultValue) {
			assert featureName != null;

			for (TTimingType timingType : values()) {
				if (featureName.equals(timingType.getFeatureName())) {
					return timingType;
				}
			}
			return defaultValue;
		}

		/**
		 * An ordinal range test that covers the eight constants from tmgCOMPARE_VALUE through
		 * tmgCMPVAL_NoHiLIMIT_COMPACT, which are declared last. A new constant placed inside that
		 * block becomes a compare type, and one placed outside does not, whatever its name.
		 */
		public boolean isTimerCompareTimingType() {
			// true for the "compare value" timing types declared above
			return this.isGeqThan(TTimingType.tmgCOMPARE_VALUE) && this.isLeqThan(TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT);
		}

		private TTimingType listBaseTimingType = null; // base timing type of a list timing

		public TTimingType getListBaseTimingType() {
			return listBaseTimingType;
		}

		/**
		 * True for the list and compact variants, which are exactly the constants built with the
		 * four-argument constructor; for example tmgCOMPACT_PERIOD has base tmgPERIOD.
		 */
		public boolean isListSupported() {
			return (listBaseTimingType != null);
		}

		// allows to check if this timing type supports timing requirements intervals
		private boolean intervalSupported = false;

		public boolean isIntervalSupported() {
			return intervalSupported;
		}

		/**
		 * True only when all five tests fail. For tmgPERIOD no list base, no interval support, no
		 * compare type and neither excluded constant apply, so it returns true; for
		 * tmgCOMPACT_PERIOD the list base tmgPERIOD makes it false; any compare type such as
		 * tmgCMPVAL_full is false too.
		 */
		public boolean isPartialTimingRequirementSupported() {
			return !isListSupported() && !isIntervalSupported() && !isTimerCompareTimingType() && !equals(tmgTMRCNTR_EXT_CLK) && !equals(tmgCAPTURE); // list and interval timings cannot be a part of the timing compound
		}

		public TTimingType next() {
			return values()[this.ordinal() + 1];
		}

		public TTimingType prev() {
			return values()[this.ordinal() - 1];
		}

		public static TTimingType first() {
			return values()[0];
		}

		public static TTimingType last() {
			return values()[values().length - 1];
		}

		/**
		 * Unlike the other enums, isLssThan and isGtrThan are protected and isLeqThan and
		 * isGeqThan private here, so the <= and >= helpers are reachable only within the Types
		 * class, where isTimerCompareTimingType uses them.
		 */
		protected boolean isLssThan(Enum<?> X) {
			if (this.ordinal() < X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		private boolean isLeqThan(Enum<?> X) {
			if (this.ordinal() <= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		protected boolean isGtrThan(Enum<?> X) {
			if (this.ordinal() > X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

		private boolean isGeqThan(Enum<?> X) {
			if (this.ordinal() >= X.ordinal()) {
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * DEFAULT is declared first, but string2enum does not fall back to it; unknown text returns
	 * whatever default the caller passes.
	 */
	public enum UI_Layout {
		DEFAULT ("DEFAULT"),
		ROWS    ("ROWS"),
		WRAPPED_ROWS ("WRAPPED_ROWS"),
		WRAPPED_ROWS_LABELS_ABOVE ("WRAPPED_ROWS_LABELS_ABOVE"),
		COLUMNS ("COLUMNS");

		private String storageId;

		UI_Layout(String storageId) {
			this.storageId = storageId;
		}

		public String getStorageId() {
			return storageId;
		}

		public static UI_Layout string2enum(String storageIdent, UI_Layout defaultValue) {
			assert storageIdent != null;

			for (UI_Layout uiLayout : values()) {
				if (storageIdent.equals(uiLayout.getStorageId())) {
					return uiLayout;
				}
			}
			return defaultValue;
		}
	}

}
