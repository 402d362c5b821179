/*
 * Holds the inspector's shared vocabulary. Item info words pack an icon index and flag bits, item
 * flags have their own bit masks, and enums define item levels and view modes. Stateless item
 * filters are handed to TInspList as IInspItemFilter objects, and each answers an item with 0, 1,
 * 64 or 65. Type specs live in TPE_Sts.TypeSpecList, keyed by registered name: load_TypeSpec reads
 * Type sections from a TAbstractStorage, resolves name clashes, creates each spec by its stored
 * class name and registers it, while save_TypeSpec writes the same sections back. The beep helpers
 * share a counter in TPE_Sts, and initializeModule must run before the name tables are read.
 */
package com.lorridor.core.inspector;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.help.CPUindex;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.TCpuClockSourceConvertItem;
import com.lorridor.core.inspector.items.TCpuFreqItem;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.inspector.items.TMthdItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TPrphNameItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.UtilsArrays;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.awt.Toolkit;

import mhc.runtime.pas.SYSTEM;

@SuppressWarnings("unused")
public class Insp {

    /**
     * Guard for initializeModule. It is set on the first call and nothing here clears it, not even
     * Insp_finalization, so every later call returns at once.
     */
    static boolean Insp_loaded = false;
    /**
     * The low six bits of an item info word hold an icon index from 0 to 63. The INSPII_* indices
     * defined below run from 0 to 44, and INSPII_NONE takes the top value 63.
     */
    public static final int INSPII_ICON_MASK = 0x3F;

    /**
     * Covers bits 6 through 14 (0x40 up to 0x4000), so masking with it drops the icon index. The
     * three flags that follow occupy bits 6, 7 and 8 of this range.
     */
    public static final int INSPII_FLAGS_MASK = 0x7FC0;

    public static final int INSPII_SHOW_EVEN_READ_ONLY = 0x00000040;

    public static final int INSPII_EXPERT_MODE = 0x00000080;

    public static final int INSPII_SWITCH_DOWN = 0x00000100;

    /**
     * Equals 0x7FFF with bit 7 cleared, so ANDing keeps the icon and every other flag but drops
     * INSPII_EXPERT_MODE. For example, 0x0085 (expert mode plus icon 5, INSPII_HEX) becomes
     * 0x0005.
     */
    public static final int INSPII_NOT_EXPERT_MODE_MASK = 0x7F7F;
    /**
     * Ordinals here do not line up with the ITEM_FLAG_* bit positions further down. isSIGN_ALWS
     * takes ordinal 6, which pushes isEDIT_LINE to ordinal 7 while ITEM_FLAG_isEDIT_LINE is bit 6.
     * Converting with 1 << ordinal therefore gives the wrong bit for isEDIT_LINE and every flag
     * after it.
     */
    public static enum TItemFlag {
        isVISIBLE,
        isREAD_ONLY,
        isITEM_READ_ONLY,
        isUserReadOnly,
        isHAS_VALUE,
        isHasTestValue,
        isSIGN_ALWS,
        isEDIT_LINE,
        isBOLD_NAME,
        isBOLD_ITEM,
        isEDITING,
        isPROPERTY,
        isERROR,
        isCHG_ERROR,
        isTS2_ERROR,
        isCHG_WARN,
        isTS2_WARN,
        isERROR_TEXT,
        isIsInGIDE,
        isIsInStandAlone,
        isIsVisibleInOtherBeans,
        isAreBeansInformed_CHG,
        isIsDisplayedInOtherBean,
        isControlledByEnumGroup,
        isDisabledByEnumGroup,
        isDESTROYING,
        isINSIDE_CHECK_EX,
        isNO_HTML_HINT,
        isTYPE_CHANGE_ABLE;
        /**
         * next() and prev() index values() directly, so next() on the last constant and prev() on
         * the first throw ArrayIndexOutOfBoundsException.
         */
        public TItemFlag next() { return values()[ordinal() + 1]; }
        public TItemFlag prev() { return values()[ordinal() - 1]; }
        public static TItemFlag first() {return values()[0]; }
        public static TItemFlag last() {return values()[values().length - 1]; }
        /**
         * These helpers compare raw ordinals and accept an enum of any type, so the answer depends
         * only on declaration position; inserting or reordering constants changes every
         * comparison.
         */
        public boolean isLssThan(Enum<?> X) { if(ordinal() < X.ordinal()) {return true;} return false; }
        public boolean isLeqThan(Enum<?> X) { if(ordinal() <= X.ordinal()){return true;} return false; }
        public boolean isGtrThan(Enum<?> X) { if(ordinal() > X.ordinal()) {return true;} return false; }
        public boolean isGeqThan(Enum<?> X) { if(ordinal() >= X.ordinal()){return true;} return false; }
    };
    /**
     * Each level carries the exact string used to store it. Declaration order BASIC, ADVANCED,
     * HIDDEN is what the ordinal helpers rank by.
     */
    public static enum TItemLevel {
        itlBASIC("BASIC"),
        itlADVANCED("ADVANCED"),
        itlHIDDEN("@ HIDDEN @");
        private String storageId;

        private TItemLevel(String storageId) {
            assert storageId != null;
            this.storageId = storageId;
        }
        
        public String getStorageId() { return storageId; }
        public TItemLevel next() { return values()[ordinal() + 1]; }
        public TItemLevel prev() { return values()[ordinal() - 1]; }
        public static TItemLevel first() {return values()[0]; }
        public static TItemLevel last() {return values()[values().length - 1]; }
        public boolean isLssThan(Enum<?> X) { if(ordinal() < X.ordinal()) {return true;} return false; }
        public boolean isLeqThan(Enum<?> X) { if(ordinal() <= X.ordinal()){return true;} return false; }
        public boolean isGtrThan(Enum<?> X) { if(ordinal() > X.ordinal()) {return true;} return false; }
        public boolean isGeqThan(Enum<?> X) { if(ordinal() >= X.ordinal()){return true;} return false; }

        /**
         * Matches storageId exactly and case-sensitively against each level's id, then accepts
         * "EXPERT" as an alias of itlADVANCED, and otherwise returns defaultValue. For example,
         * "ADVANCED" and "EXPERT" both give itlADVANCED, while "basic" gives defaultValue. A null
         * id trips the assertion when assertions are on and otherwise falls through to
         * defaultValue.
         */
        public static TItemLevel string2enum(String storageId, TItemLevel defaultValue) {
            assert storageId != null;
            for(TItemLevel l: values()) {
                if(l.storageId.equals(storageId)) { return l; };
            }
            if("EXPERT".equals(storageId)) { return itlADVANCED; }
            return defaultValue;
        }
        
    };
    /**
     * Ordinals 0 and 1 match the bits ITEM_PATH_OPTION_ipoREVERSED (1) and
     * ITEM_PATH_OPTION_ipoITEM_SYMBOL (2), so 1 << ordinal gives the right bit here, unlike
     * TItemFlag.
     */
    public static enum TItemPathOption {
        ipoREVERSED,
        ipoITEM_SYMBOL;
        public TItemPathOption next() { return values()[ordinal() + 1]; }
        public TItemPathOption prev() { return values()[ordinal() - 1]; }
        public static TItemPathOption first() {return values()[0]; }
        public static TItemPathOption last() {return values()[values().length - 1]; }
        public boolean isLssThan(Enum<?> X) { if(ordinal() < X.ordinal()) {return true;} return false; }
        public boolean isLeqThan(Enum<?> X) { if(ordinal() <= X.ordinal()){return true;} return false; }
        public boolean isGtrThan(Enum<?> X) { if(ordinal() > X.ordinal()) {return true;} return false; }
        public boolean isGeqThan(Enum<?> X) { if(ordinal() >= X.ordinal()){return true;} return false; }
    };

    /**
     * Has the same next/prev and ordinal-comparison helpers as TItemFlag, with the same
     * out-of-range behaviour at either end.
     */
    public static enum TReqValResult {
        rvrADDED,
        rvrDELETED,
        rvrLAST_DELETED,
        rvrCANNOT_CHANGE;
        public TReqValResult next() { return values()[ordinal() + 1]; }
        public TReqValResult prev() { return values()[ordinal() - 1]; }
        public static TReqValResult first() {return values()[0]; }
        public static TReqValResult last() {return values()[values().length - 1]; }
        public boolean isLssThan(Enum<?> X) { if(ordinal() < X.ordinal()) {return true;} return false; }
        public boolean isLeqThan(Enum<?> X) { if(ordinal() <= X.ordinal()){return true;} return false; }
        public boolean isGtrThan(Enum<?> X) { if(ordinal() > X.ordinal()) {return true;} return false; }
        public boolean isGeqThan(Enum<?> X) { if(ordinal() >= X.ordinal()){return true;} return false; }
    };

    /**
     * The ordinal helpers rank these modes in declaration order, from tcmPREPARE_START lowest to
     * tcmTEMPORARY highest, so any range test written with them depends on this order.
     */
    public static enum TTestClearMode {
        tcmPREPARE_START,
        tcmRESET_AUTOCON,
        tcmRESET,
        tcmTOTAL_AUTOCON,
        tcmTOTAL,
        tcmRESULTS,
        tcmTEMPORARY;
        public TTestClearMode next() { return values()[ordinal() + 1]; }
        public TTestClearMode prev() { return values()[ordinal() - 1]; }
        public static TTestClearMode first() {return values()[0]; }
        public static TTestClearMode last() {return values()[values().length - 1]; }
        public boolean isLssThan(Enum<?> X) { if(ordinal() < X.ordinal()) {return true;} return false; }
        public boolean isLeqThan(Enum<?> X) { if(ordinal() <= X.ordinal()){return true;} return false; }
        public boolean isGtrThan(Enum<?> X) { if(ordinal() > X.ordinal()) {return true;} return false; }
        public boolean isGeqThan(Enum<?> X) { if(ordinal() >= X.ordinal()){return true;} return false; }
    };

    /**
     * The helpers rank view modes BASIC < ADVANCED < FULL < FULL_NO_CPU_SPEC.
     * ITEM_VIEW_MODE_2_NAME is indexed by these same ordinals.
     */
    public static enum TViewItemLevel {
        itvlBASIC,
        itvlADVANCED,
        itvlFULL,
        itvlFULL_NO_CPU_SPEC;
        public TViewItemLevel next() { return values()[ordinal() + 1]; }
        public TViewItemLevel prev() { return values()[ordinal() - 1]; }
        public static TViewItemLevel first() {return values()[0]; }
        public static TViewItemLevel last() {return values()[values().length - 1]; }
        public boolean isLssThan(Enum<?> X) { if(ordinal() < X.ordinal()) {return true;} return false; }
        public boolean isLeqThan(Enum<?> X) { if(ordinal() <= X.ordinal()){return true;} return false; }
        public boolean isGtrThan(Enum<?> X) { if(ordinal() > X.ordinal()) {return true;} return false; }
        public boolean isGeqThan(Enum<?> X) { if(ordinal() >= X.ordinal()){return true;} return false; }
    };
    /**
     * Equal to the icon mask itself, 63, the largest value the six icon bits can hold, so it
     * cannot collide with the icon indices 0 to 44 listed below.
     */
    public static final int INSPII_NONE = (INSPII_ICON_MASK /*63*/);
    /**
     * Icon indices stored under INSPII_ICON_MASK; any new one must stay below 64 to fit in the six
     * icon bits.
     */
    public static final int INSPII_LIST	= 0;
    
    public static final int INSPII_MORE = 1;
    
    public static final int INSPII_BIN = 2;
    
    public static final int INSPII_OCT = 3;
    
    public static final int INSPII_DEC = 4;
    
    public static final int INSPII_HEX = 5;
    
    public static final int INSPII_ADD = 6;
    
    public static final int INSPII_DEL = 7;
    
    public static final int INSPII_ADD_DSBL = 8;
    
    public static final int INSPII_DEL_DSBL = 9;
    
    public static final int INSPII_CHG = 10;
    
    public static final int INSPII_SEL = 11;
    
    public static final int INSPII_UNS = 12;
    
    public static final int INSPII_SELA	= 13;
    
    public static final int INSPII_UNSA = 14;
    
    public static final int INSPII_READ = 15;
    
    public static final int INSPII_WRITE = 16;
    
    public static final int INSPII_OK = 17;
    
    public static final int INSPII_ERR = 18;
    
    public static final int INSPII_XTRN	= 19;
    
    public static final int INSPII_ERROR = 20;
    
    public static final int INSPII_PROPERTY = 21;
    
    public static final int INSPII_LINKTOBEAN = 22;
    
    public static final int INSPII_VISIBLE = 23;
    
    public static final int INSPII_UNVISIBLE = 24;
    
    public static final int INSPII_HIDDEN = 25;
    
    public static final int INSPII_CLSFLDR = 26;
    
    public static final int INSPII_OPENFLDR	= 27;
    
    public static final int INSPII_NEXT	= 28;
    
    public static final int INSPII_SHARED_OFF = 29;
    
    public static final int INSPII_SHARED_DT = 30;
    
    public static final int INSPII_SHARED_RT = 31;
    
    public static final int INSPII_TABLE = 32;
    
    public static final int INSPII_CLSFLDR_DSBL = 33;
    
    public static final int INSPII_OPENFLDR_DSBL = 34;
    
    public static final int INSPII_BIT_0 = 35; 
    
    public static final int INSPII_BIT_1 = 36; 
    
    public static final int INSPII_BIT_GRAY = 37; 
    
    public static final int INSPII_BIT_GRAY0 = 38;
    
    public static final int INSPII_BIT_GRAY1 = 39;
    
    public static final int INSPII_PUBLIC = 40;      
    
    public static final int INSPII_PRIVATE = 41;     
    
    public static final int INSPII_PROTECTED = 42;   
    
    public static final int INSPII_INHR_XPNDD = 43;  
    
    public static final int INSPII_INHR_CLPSD = 44;  
    
    /**
     * Read as a Java int, 0xFF000001 is negative (-16777215), so it lies below every non-negative
     * depth.
     */
    public static final int ITEM_DEPTH_ERROR = 0xFF000001;
    public static final String DEBUG_ITM_LOADER_INFO = "Item loader (Development Info)";
    public static final String EXTRATEXT_PROPERTY_DISABLED = "Property is disabled";
    public static final String EXTRATEXT_COMPONENT_DISABLED = "Component is disabled";
    @Deprecated
    public static boolean ErrorInHints = true;
    public static boolean ShowErrorStatus = true;
    /**
     * Holds zero until Insp_initialization sets it to INSPII_OK (17); initializeModule does not
     * call that method.
     */
    public static short InspDefaultStatusSign;
    /**
     * load_TypeSpec passes this as the default for missing Type and Name keys, and its length
     * checks then skip such an entry.
     */
    public static final String DEFAULT_TYPE_NAME_PREFIX = "";
    public static final String ITM_VALUE_NOT_REQUIRED = "$=NONE=$";
    /**
     * Holds the same string as ITM_VALUE_NOT_REQUIRED, so a string comparison cannot tell the two
     * apart.
     */
    static final String ITM_REQUIRED_VALUE_CONFLICT   = ITM_VALUE_NOT_REQUIRED;
    public static final String ITM_VALUE_CLEAR_ALL_REQUIRED = "$=CLEAR-ALL=$";
    public static final String ITM_VALUE_CLEAR_ALL_NOTAPPLICABLE = "$=CLEAR-ALL-NOT-APPLICABLE=$";
    public static final String ITM_CHECK_AUTOTEST_ERR_OWNER = "AutoTest Pre-Checker";
    public static final String ITEM_STATE_SECTION    = "ItemState";
    public static final String BOOL_VALUE_TRUE_FROM_SCRIPT  = "#Bool:yes";
    public static final String BOOL_VALUE_FALSE_FROM_SCRIPT = "#Bool:no";
    /**
     * Bit masks for an item's flag word. Bits 18, 19 and 31 are not assigned here, and bit 30 is
     * the highest, so every mask is a positive int.
     */
    public static final int ITEM_FLAG_isVISIBLE = 1 << 0;
    public static final int ITEM_FLAG_isREAD_ONLY = 1 << 1;
    public static final int ITEM_FLAG_isITEM_READ_ONLY = 1 << 2;
    public static final int ITEM_FLAG_isUserReadOnly = 1 << 3;
    public static final int ITEM_FLAG_isHAS_VALUE = 1 << 4;
    public static final int ITEM_FLAG_isHasTestValue = 1 << 5;
    public static final int ITEM_FLAG_isEDIT_LINE = 1 << 6;
    public static final int ITEM_FLAG_isBOLD_NAME = 1 << 7;
    public static final int ITEM_FLAG_isBOLD_ITEM = 1 << 8;
    public static final int ITEM_FLAG_isEDITING = 1 << 9;
    public static final int ITEM_FLAG_isPROPERTY = 1 << 10;
    public static final int ITEM_FLAG_isERROR = 1 << 11;
    public static final int ITEM_FLAG_isCHG_ERROR = 1 << 12;
    public static final int ITEM_FLAG_isTS2_ERROR = 1 << 13;
    public static final int ITEM_FLAG_isCHG_WARN = 1 << 14;
    public static final int ITEM_FLAG_isTS2_WARN = 1 << 15;
    public static final int ITEM_FLAG_isERROR_TEXT = 1 << 16;
    /**
     * This bit has no TItemFlag counterpart.
     */
    public static final int ITEM_FLAG_isVISIBLE_IN_COMPONENT = 1 << 17;
    public static final int ITEM_FLAG_isIsInGIDE = 1 << 20;
    public static final int ITEM_FLAG_isIsInStandAlone = 1 << 21;
    public static final int ITEM_FLAG_isIsVisibleInOtherBeans = 1 << 22;
    public static final int ITEM_FLAG_isAreBeansInformed_CHG = 1 << 23;
    public static final int ITEM_FLAG_isIsDisplayedInOtherBean = 1 << 24;
    public static final int ITEM_FLAG_isControlledByEnumGroup = 1 << 25;
    public static final int ITEM_FLAG_IS_DISABLED_BY_ENUM_GROUP = 1 << 26;
    /**
     * Deprecated alias holding the same bit 26 value, so code using either name tests the same
     * bit.
     */
    @Deprecated public static final int ITEM_FLAG_isDisabledByEnumGroup = ITEM_FLAG_IS_DISABLED_BY_ENUM_GROUP;
    public static final int ITEM_FLAG_isDESTROYING = 1 << 27;
    public static final int ITEM_FLAG_isINSIDE_CHECK_EX = 1 << 28;
    @Deprecated public static final int ITEM_FLAG_isNO_HTML_HINT = 1 << 29;
    public static final int ITEM_FLAG_isTYPE_CHANGE_ABLE = 1 << 30;
    
    /**
     * The SHOW_* values are bits meant to be ORed into one display option word.
     */
    public static final int SHOW_READONLY_ERROR = 1;
    
    public static final int SHOW_HIDDEN_ERROR = 1 << 1;
    
    public static final int SHOW_HIDDEN = 1 << 2;
    /**
     * ~2 is -3, so ANDing clears only SHOW_HIDDEN_ERROR. For example, 7 (all three SHOW_* bits)
     * AND this value gives 5.
     */
    public static final int not_SHOW_HIDDEN_ERROR = (~SHOW_HIDDEN_ERROR);
    /**
     * Bits 0 and 1 match the ordinals of TItemPathOption.ipoREVERSED and
     * TItemPathOption.ipoITEM_SYMBOL.
     */
    public static final int ITEM_PATH_OPTION_ipoREVERSED = (1 << 0);
    public static final int ITEM_PATH_OPTION_ipoITEM_SYMBOL = (1 << 1);
    /**
     * Bit 2 has no TItemPathOption counterpart, so this option exists only in the int form.
     */
    public static final int ITEM_PATH_OPTION_ONLY_VISIBLE = 0x00000004;
    /**
     * The filters here hold no state, so each is exposed as one shared static instance. Each
     * accepted call answers with 0, 1, 64 or 65, where 65 is 64 and 1 ORed together. This filter
     * returns 1 for every item.
     */
    public static class AllItemsFilter implements TInspList.IInspItemFilter {
        public AllItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            return 1;
        }
    }
    public static final AllItemsFilter allItemsFilter = new AllItemsFilter(); 
    /**
     * Returns 1 for enabled items and 64, not 0, for disabled ones, so a disabled item is answered
     * differently from an item the filter simply rejects.
     */
    public static class EnabledItemsFilter implements TInspList.IInspItemFilter {
        public EnabledItemsFilter() {}
        @Override
        public int accepted(TInspItem item) {
            if(item.isEnabled()) {
                return 1;
            } else {
                return 64;
            }
        }
    }
    public static final EnabledItemsFilter enabledItemsFilter = new EnabledItemsFilter();
    /**
     * Needs both conditions: visible in other beans and enabled gives 1, and anything else,
     * including a visible but disabled item, gives 64.
     */
    public static class MirrorableItemsFilter implements TInspList.IInspItemFilter {
        public MirrorableItemsFilter() {}
        @Override
        public int accepted(TInspItem item) {
            if(item.getIsVisibleInOtherBeans() && item.isEnabled()) {
                return 1;
            } else {
                return 64;
            }
        }
    }
    public static final MirrorableItemsFilter mirrorableItemsFilter = new MirrorableItemsFilter();
    /**
     * Answers 1 for any item whose get_Error is true and 0 otherwise; the enabled state is not
     * consulted.
     */
    public static class ItemsWithErrorFilter implements TInspList.IInspItemFilter {
        public ItemsWithErrorFilter() {}
        @Override
        public int accepted(TInspItem item) {
            if(item.get_Error()) { return 1; }
            return 0;
        }
    }
    public static final ItemsWithErrorFilter itemsWithErrorFilter = new ItemsWithErrorFilter(); 
    /**
     * Method items give 1 and everything else 0. The class is package-private, so other packages
     * reach it only through the public instance below.
     */
    static class AllMethodsFilter implements TInspList.IInspItemFilter {
        public AllMethodsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TMthdItem) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final AllMethodsFilter allMethodsFilter = new AllMethodsFilter(); 
    /**
     * Event items give 65 and all others 0, whether or not the event is enabled.
     */
    static class AllEventsFilter implements TInspList.IInspItemFilter {
        public AllEventsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TEvntItem) {
                return 65;
            } else {
                return 0;
            }
        }
    }
    public static final AllEventsFilter allEventsFilter = new AllEventsFilter();
    /**
     * Disabled method items and non-method items both give 0, unlike EnabledEventsFilter, which
     * answers 64 for a disabled event.
     */
    static class EnabledMethodsFilter implements TInspList.IInspItemFilter {
        public EnabledMethodsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if((itm instanceof TMthdItem) && itm.isEnabled()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final EnabledMethodsFilter enabledMethodsFilter = new EnabledMethodsFilter();
    /**
     * Has three outcomes: an enabled event gives 65, a disabled event 64, and a non-event item 0.
     */
    static class EnabledEventsFilter implements TInspList.IInspItemFilter {
        public EnabledEventsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TEvntItem) {
                if(itm.isEnabled()) {
                    return 65;
                } else {
                    return 64;
                }
            } else {
                return 0;
            }
        }
    }
    public static final EnabledEventsFilter enabledEventsFilter = new EnabledEventsFilter();
    /**
     * Never returns 0: prescaler items get 65 and every other item gets 1.
     */
    static class SynchronizedItemsFilter implements TInspList.IInspItemFilter {
        public SynchronizedItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TPrscItem) {
                return 65;
            } else {
                return 1;
            }
        }
    }
    public static final SynchronizedItemsFilter synchronizedItemsFilter = new SynchronizedItemsFilter();
    /**
     * Timing items give 65 regardless of their enabled state; others give 0.
     */
    static class TimingItemsFilter implements TInspList.IInspItemFilter {
        public TimingItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TTmngItem) {
                return 65;
            } else {
                return 0;
            }
        }
    }
    public static final TimingItemsFilter timingItemsFilter = new TimingItemsFilter();
    /**
     * A disabled timing item gives 0 here, not 64, so it is answered like a non-timing item.
     */
    static class EnabledTimingItemsFilter implements TInspList.IInspItemFilter {
        public EnabledTimingItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if((itm instanceof TTmngItem) && itm.isEnabled()) {
                return 65;
            } else {
                return 0;
            }
        }
    }
    public static final EnabledTimingItemsFilter enabledTimingItemsFilter = new EnabledTimingItemsFilter();
    /**
     * Instances of TVrntItem give 65; everything else gives 0.
     */
    static class VariantItemsFilter implements TInspList.IInspItemFilter {
        public VariantItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TVrntItem) {
                return 65;
            } else {
                return 0;
            }
        }
    }
    public static final VariantItemsFilter variantItemsFilter = new VariantItemsFilter();
    /**
     * Uses the same three-way split as EnabledEventsFilter: an enabled peripheral-name item gives
     * 65, a disabled one 64, and any other item 0.
     */
    static class EnabledPeripheralNameItemsFilter implements TInspList.IInspItemFilter {
        public EnabledPeripheralNameItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TPrphNameItem) {
                if(itm.isEnabled()) {
                    return 65;
                } else {
                    return 64;
                }
            } else {
                return 0;
            }
        }
    }
    public static final EnabledPeripheralNameItemsFilter enabledPeripheralNameItemsFilter = new EnabledPeripheralNameItemsFilter();
    /**
     * The enabled test comes first, so a disabled item gives 64 whether or not it has a property
     * model. An enabled item gives 1 with a model assigned and 0 without.
     */
    static class EnabledPropertyModelItemsFilter implements TInspList.IInspItemFilter {
        public EnabledPropertyModelItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(!itm.isEnabled()) { return 64; }
            if(itm.isPropertyModelAssigned()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final EnabledPropertyModelItemsFilter enabledPropertyModelItemsFilter = new EnabledPropertyModelItemsFilter();
    /**
     * Inherited items give 65 regardless of their enabled state; others give 0.
     */
    static class InheritedItemsFilter implements TInspList.IInspItemFilter {
        public InheritedItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TInhrItem) {
                return 65;
            } else {
                return 0;
            }
        }
    }
    public static final InheritedItemsFilter inheritedItemsFilter = new InheritedItemsFilter();
    /**
     * An enabled inherited item gives 65, a disabled one 64, and a non-inherited item 0.
     */
    static class InheritedEnabledItemsFilter implements TInspList.IInspItemFilter {
        public InheritedEnabledItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TInhrItem) {
                if(itm.isEnabled()) {
                    return 65;
                } else {
                    return 64;
                }
            } else {
                return 0;
            }
        }
    }
    public static final InheritedEnabledItemsFilter inheritedEnabledItemsFilter = new InheritedEnabledItemsFilter();
    /**
     * Link items give 65 regardless of their enabled state; all others give 0.
     */
    static class LinkItemsFilter implements TInspList.IInspItemFilter {
        public LinkItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TInhrLinkItem) {
                return 65;
            }
            return 0;
        }
    }
    public static final LinkItemsFilter linkItemsFilter = new LinkItemsFilter();
    /**
     * An enabled link item gives 65; a disabled link item and a non-link item both give 0.
     */
    static class LinkEnabledItemsFilter implements TInspList.IInspItemFilter {
        public LinkEnabledItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if((itm instanceof TInhrLinkItem) && itm.isEnabled()) {
                return 65;
            } else {
                return 0;
            }
        }
    }
    public static final LinkEnabledItemsFilter linkEnabledItemsFilter = new LinkEnabledItemsFilter();
    /**
     * Peripheral items answer 1 rather than the 65 that EnabledPeripheralNameItemsFilter gives to
     * peripheral-name items.
     */
    static class PeripheralItemsFilter implements TInspList.IInspItemFilter {
        public PeripheralItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TPrphItem) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final PeripheralItemsFilter peripheralItemsFilter = new PeripheralItemsFilter();
    /**
     * A disabled peripheral item gives 0, the same as a non-peripheral item.
     */
    static class PeripheralEnabledItemsFilter implements TInspList.IInspItemFilter {
        public PeripheralEnabledItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if((itm instanceof TPrphItem) && itm.isEnabled()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final PeripheralEnabledItemsFilter enabledPeripheralItemsFilter = new PeripheralEnabledItemsFilter();
    /**
     * Prescaler items give 1 here, while SynchronizedItemsFilter gives the same items 65.
     */
    static class PrescalerItemsFilter implements TInspList.IInspItemFilter {
        public PrescalerItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TPrscItem) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final PrescalerItemsFilter prescalerItemsFilter = new PrescalerItemsFilter();
    /**
     * A prescaler item counts only when it is also enabled; everything else gives 0.
     */
    static class PrescalerEnabledItemsFilter implements TInspList.IInspItemFilter {
        public PrescalerEnabledItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if((itm instanceof TPrscItem) && itm.isEnabled()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final PrescalerEnabledItemsFilter prescalerEnabledItemsFilter = new PrescalerEnabledItemsFilter();
    /**
     * CPU frequency items give 1, others 0; the enabled state is ignored.
     */
    static class CpuFrequencyItemsFilter implements TInspList.IInspItemFilter {
        public CpuFrequencyItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TCpuFreqItem) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final CpuFrequencyItemsFilter cpuFrequencyItemsFilter = new CpuFrequencyItemsFilter();
    /**
     * An enabled CPU frequency item gives 1; a disabled one gives 0, like any other item.
     */
    static class CpuFrequencyEnabledItemsFilter implements TInspList.IInspItemFilter {
        public CpuFrequencyEnabledItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if((itm instanceof TCpuFreqItem) && itm.isEnabled()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final CpuFrequencyEnabledItemsFilter cpuFrequencyEnabledItemsFilter = new CpuFrequencyEnabledItemsFilter();
    /**
     * Only an enabled clock-source-convert item gives 1; a disabled one and any other item give 0.
     */
    static class CpuClockSourceConvertEnabledItemsFilter implements TInspList.IInspItemFilter {
        public CpuClockSourceConvertEnabledItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if((itm instanceof TCpuClockSourceConvertItem) && itm.isEnabled()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final CpuClockSourceConvertEnabledItemsFilter cpuClockSourceConvertEnabledItemsFilter = new CpuClockSourceConvertEnabledItemsFilter();
    /**
     * Interrupt vector items give 1 regardless of their enabled state; others give 0.
     */
    static class InterruptVectorItemsFilter implements TInspList.IInspItemFilter {
        public InterruptVectorItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TIntrItem) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final InterruptVectorItemsFilter interruptVectorItemsFilter = new InterruptVectorItemsFilter();
    /**
     * An interrupt vector item must also be enabled to give 1.
     */
    static class InterruptVectorEnabledItemsFilter implements TInspList.IInspItemFilter {
        public InterruptVectorEnabledItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if((itm instanceof TIntrItem) && itm.isEnabled()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final InterruptVectorEnabledItemsFilter interruptVectorEnabledItemsFilter = new InterruptVectorEnabledItemsFilter();
    /**
     * An item counts only when it is a TEvntName whose identifier type is itINTERRUPT_HANDLER;
     * event names of other identifier types give 0.
     */
    static class InterruptHandlerItemsFilter implements TInspList.IInspItemFilter {
        public InterruptHandlerItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            // The instanceof test comes before the cast, so the cast can only run on a TEvntName.
            if((itm instanceof TEvntName) && (((TEvntName)itm).getIdentifierType() == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER)) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final InterruptHandlerItemsFilter interruptHandlerItemsFilter = new InterruptHandlerItemsFilter();
    /**
     * Adds the enabled check to InterruptHandlerItemsFilter; a disabled handler gives 0, not 64.
     */
    static class InterruptHandlerEnabledItemsFilter implements TInspList.IInspItemFilter {
        public InterruptHandlerEnabledItemsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if((itm instanceof TEvntName) && (((TEvntName)itm).getIdentifierType() == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) && itm.isEnabled()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final InterruptHandlerEnabledItemsFilter interruptHandlerEnabledItemsFilter = new InterruptHandlerEnabledItemsFilter();
    /**
     * Splits items three ways: a group whose grup item is not visible gives 0, a visible group
     * gives 64, and every non-group item gives 65.
     */
    static class FirstLevelItemsFilterWithoutGroups implements TInspList.IInspItemFilter {
        public FirstLevelItemsFilterWithoutGroups() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TGrupPrev) {
                if(((TGrupPrev)itm).isGrupItemNotVisible()) {
                    return 0;
                } else {
                    return 64;		//do NOT stop
                }
            } else {
                return 65;
            }
        }
    }
    public static final FirstLevelItemsFilterWithoutGroups firstLevelItemsFilterWithoutGroups = new FirstLevelItemsFilterWithoutGroups();
    /**
     * The counterpart of the previous filter: a group whose grup item is not visible gives 0, a
     * visible group gives 65, and a non-group item gives 64.
     */
    static class FirstLevelGroupsFilter implements TInspList.IInspItemFilter {
        public FirstLevelGroupsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TGrupPrev) {
                if(((TGrupPrev)itm).isGrupItemNotVisible()) {
                    return 0;
                } else {
                    return 65;
                }
            } else {
                return 64;
            }
        }
    }
    public static final FirstLevelGroupsFilter firstLevelGroupsFilter = new FirstLevelGroupsFilter();
    /**
     * Every TGrupPrev gives 1, whether or not its grup item is visible.
     */
    static class AllGroupsFilter implements TInspList.IInspItemFilter {
        public AllGroupsFilter() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm instanceof TGrupPrev) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final AllGroupsFilter allGroupsFilter = new AllGroupsFilter();
    /**
     * An item gives 1 only when it has a value and its visibleIn setting reports that it can be
     * displayed graphically; otherwise it gives 0.
     */
    static class AllItemsDisplayedInTheInspectorTable implements TInspList.IInspItemFilter {
        public AllItemsDisplayedInTheInspectorTable() {}
        @Override
        public int accepted(TInspItem itm) {
            if(itm.getHasValue() && itm.getVisibleIn().canBeDisplayedInGraphical()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    public static final AllItemsDisplayedInTheInspectorTable allItemsDisplayedInTheInspectorTable = new AllItemsDisplayedInTheInspectorTable();
    /**
     * Increments a nesting counter in PE_Sts, and each call needs a matching enableBeep before
     * errorBeep sounds again. For example, two disables followed by one enable leave the counter
     * at 1, so beeps stay suppressed.
     */
    public static void disableBeep(TPE_Sts PE_Sts) {
        PE_Sts.Insp_BeepDisabled++;
    }
    public static void enableBeep(TPE_Sts PE_Sts) {
        // The guard keeps the counter from going below zero when enableBeep is called more often
        // than disableBeep.
        if(PE_Sts.Insp_BeepDisabled > 0) { PE_Sts.Insp_BeepDisabled--; }
    }
    /**
     * Beeps through the AWT default toolkit unconditionally; it ignores the suppression counter.
     */
    public static void error_Beep() {
        Toolkit.getDefaultToolkit().beep();
    }
    /**
     * Beeps only while the counter is zero; otherwise it sets Insp_DisabledBeepOccured instead.
     * This method never clears that flag.
     */
    public static void errorBeep(TPE_Sts PE_Sts) {
        if(PE_Sts.Insp_BeepDisabled == 0) {
            error_Beep();
        } else {
            PE_Sts.Insp_DisabledBeepOccured = true;
        }
    }
    /**
     * Adds typeSpec under typeSpecName only when that name is not already in TypeSpecList, and
     * returns whether it did. On success it also stores the name in prefixedTypeName, which
     * get_TypeSpecName reads first. A taken name leaves both the list and the spec untouched and
     * returns false.
     */
    public static boolean registerTypeSpec(TPE_Sts peSts, String typeSpecName, TTypeSpec typeSpec) {
        assert ((peSts != null) && (typeSpecName != null) && (typeSpecName.length() > 0) && (typeSpec != null));
        //register only if the name is not used yet
        boolean Result = peSts.TypeSpecList.indexOf(typeSpecName) < 0;
        if(Result) {
            // An already set prefixedTypeName must equal the registering name; with assertions
            // off, a different name is simply overwritten.
            assert ((typeSpec.prefixedTypeName == null) || (typeSpec.prefixedTypeName.equals(typeSpecName)));
            typeSpec.prefixedTypeName = typeSpecName;
            peSts.TypeSpecList.addObject(typeSpecName, typeSpec);
        }
        return Result;
    }
    /**
     * Replaces the key of an existing entry at its current index, keeping the same spec object,
     * and sets its prefixedTypeName to match. It returns false and changes nothing when
     * oldTypeSpecName is not found. load_TypeSpec uses it to move a clashing spec aside under
     * "Dupl@@" plus its name.
     */
    public static boolean renameTypeSpec(TPE_Sts peSts, String oldTypeSpecName, String newTypeSpecName) {
        assert ((oldTypeSpecName != null) && (oldTypeSpecName.length() > 0) && (newTypeSpecName != null) && (newTypeSpecName.length() > 0));
        int index = peSts.TypeSpecList.indexOf(oldTypeSpecName);
        if(index >= 0) {
            TTypeSpec typeSpec = (TTypeSpec)peSts.TypeSpecList.getObject(index);
            assert (typeSpec != null);
            // The sorted flag is cleared for the in-place key write and set again only after both
            // the list key and prefixedTypeName carry the new name.
            peSts.TypeSpecList.setSorted(false);
            peSts.TypeSpecList.put(index, newTypeSpecName);
            assert (oldTypeSpecName.equals(typeSpec.prefixedTypeName));
            typeSpec.prefixedTypeName = newTypeSpecName;
            peSts.TypeSpecList.setSorted(true);
            return true;
        }
        return false;
    }
    /**
     * Reads Type sections from strg and registers each spec under prefixTypeName plus its Name. A
     * positive TypeSpecCount bounds the number of sections read, 0 or any negative value other
     * than -1 reads none, and the loop always stops early when loadCorrectSection finds no further
     * Type section. An entry with an empty Type or Name is skipped but still uses up one count.
     */
    public static void load_TypeSpec(TPE_Sts peSts, TAbstractStorage strg, String prefixTypeName, String srcFileName) {
        StringBuffer msgBuf = new StringBuffer();
        int cntr;
        // The -1 default applies when the key is absent, as in storages that save_TypeSpec writes
        // without a count.
        cntr = strg.loadInt32("TypeSpecCount", -1);
        while((cntr > 0) || (cntr == -1)) {	// -1 means loading until the section ends
            if(!strg.loadCorrectSection("Type")) { return; }
            String delphiClassName = strg.loadString("Type", DEFAULT_TYPE_NAME_PREFIX);
            String typeSpecName = strg.loadString("Name", DEFAULT_TYPE_NAME_PREFIX);
            if((delphiClassName.length() != 0) && (typeSpecName.length() != 0)) {
                TTypeSpec typeSpec = null;
                // The lookup uses the prefixed name. For example, prefix "A_" and Name "Timer"
                // look up "A_Timer".
                typeSpec = get_TypeSpec(peSts, prefixTypeName + typeSpecName);
                // When the name already exists with the same class, the existing object is
                // reloaded from this section. When the class differs, the old spec is renamed to
                // "Dupl@@A_Timer" and a new spec of the stored class is created and registered as
                // "A_Timer".
                if(typeSpec != null) {	//duplicated type name
                    // Logs the clash only in CDE debug mode, and only when the second definition
                    // comes from a different file name, compared case-insensitively.
                    if(PEDebug.isCDEdebug()&& !typeSpec.fromFileName.equalsIgnoreCase(srcFileName)) {
                        Utils_Console.logConsole_CDE("Duplicated typename: \"" + typeSpecName + "\" in files: " + typeSpec.fromFileName + " and " + srcFileName);
                    }
                    if(!typeSpec.getDelphiClassName().equals(delphiClassName)) {
                        renameTypeSpec(peSts, prefixTypeName + typeSpecName, "Dupl@@"+ prefixTypeName + typeSpecName);
                        typeSpec = null;
                    }
                }
                try {
                    if(typeSpec != null) {
                        typeSpec.loadSpec(strg, srcFileName + "\\" + typeSpecName);
                    } else {
                        // The spec is instantiated from the class name read from storage. If
                        // creation fails or the result is not a TTypeSpec, the exception is caught
                        // below and rethrown with the type name attached.
                        typeSpec = (TTypeSpec)ClassRegistration.createNewClass(delphiClassName);
                        typeSpec.fromFileName = srcFileName;
                        // The context passed to loadSpec joins the source file name and the
                        // unprefixed type name with a backslash.
                        typeSpec.loadSpec(strg, srcFileName + "\\" + typeSpecName);
                        // A refused registration is reported through DelphiSystem.Assert rather
                        // than by a return value.
                        if(!registerTypeSpec(peSts, prefixTypeName + typeSpecName, typeSpec)) {
                            DelphiSystem.Assert(false, "load_TypeSpec: type registration failed");
                        }
                    }
                } catch (Exception Ex) {
                    PEDebug.printStackTraceForDebug(Ex);
                    msgBuf.setLength(0);
                    msgBuf.append(Ex.getMessage());
                    throw ExceptionDelphi.Create(msgBuf + "during loading type \"" + typeSpecName+ "\"");
                }
            }
            // Runs for skipped entries too, so the storage is always positioned past this Type
            // section before the next iteration.
            strg.skipUntilSectionEnd("", "Type");
            // Only positive counts are decremented; -1 stays as it is, so only the missing-section
            // check ends that loop.
            if(cntr > 0) { cntr--; }
        }
    }
    /**
     * Writes every registered spec in list order as one Type section holding the class name, the
     * registry key and the spec's own data, which is the layout load_TypeSpec reads. The saved
     * Name is the full registry key, including any prefix it was registered with.
     */
    public static void save_TypeSpec(TPE_Sts PE_Sts, TAbstractStorage Strg) {
        int cntr;
        TTypeSpec typeSpec;
        // Only a TStringsStorage receives the count; other storages are read back with the -1
        // default, that is, until Type sections run out.
        if(Strg instanceof TStringsStorage) {
            Strg.saveInteger("TypeSpecCount", PE_Sts.TypeSpecList.count());
        }
        for(cntr = 0; cntr < PE_Sts.TypeSpecList.count(); cntr++) {
            typeSpec = (TTypeSpec)PE_Sts.TypeSpecList.getObject(cntr);
            Strg.saveSection("Type", true);
            Strg.saveString("Type", typeSpec.getDelphiClassName());
            Strg.saveString("Name", PE_Sts.TypeSpecList.get(cntr));
            typeSpec.saveSpec(Strg);
            Strg.saveSectionEnd("", "Type", true);
        }
    }
    /**
     * Looks the name up with find_Java and returns the stored spec, or null when the name is not
     * registered.
     */
    public static TTypeSpec get_TypeSpec(TPE_Sts peSts, String typeSpecName) {
        TTypeSpec Result = null;
        int cntr = peSts.TypeSpecList.find_Java(typeSpecName);
        if(cntr >= 0) {
            Result = (TTypeSpec)peSts.TypeSpecList.getObject(cntr);
        }
        return Result;
    }
    @Deprecated
    public static String get_TypeSpecName(TPE_Sts peSts, TTypeSpec typeSpec) {
        if(typeSpec == null) { return ""; }
        if((typeSpec.prefixedTypeName != null) && (typeSpec.prefixedTypeName.length() > 0)) {
            return typeSpec.prefixedTypeName;
        } else {
            int cntr = peSts.TypeSpecList.indexOfObject(typeSpec);
            if(cntr < 0) { return ""; }
            return peSts.TypeSpecList.get(cntr);
        }
    }
    @Deprecated
    public static TStringList get_TypeSpecs(TPE_Sts peSts) {
        TStringList Result = new TStringList();
        Result.assign(peSts.TypeSpecList);
        return Result;
    }
    public static void Insp_initialization()
    {
        // The int constant 17 fits in a short, so the assignment compiles without a cast.
        InspDefaultStatusSign = INSPII_OK;
    }
    public static void Insp_finalization()
    {
    }
    @Deprecated
    public static void main(String[] _args) {
        initializeModule();
    }
     
    /**
     * Runs its body only once. The flag is set before any dependency is initialized, so a
     * dependency that calls back into this method during its own setup returns immediately instead
     * of recursing. The two name tables are prepared first, then every used module is initialized,
     * and the tables are filled last.
     */
    public static void initializeModule() {
        if(Insp_loaded) return;
        Insp_loaded = true;
           SYSTEM.InitArray(ITEM_LEVEL_2_IDSTR);
           SYSTEM.InitArray(ITEM_VIEW_MODE_2_NAME);
     // uses 
           SYSTEM.initializeModule();
           Classes.initializeModule();
           PEtypes.initializeModule();
           UtilsArrays.initializeModule();
           Utils_Console.initializeModule();
           Utils_Text.initializeModule();
           Utils_StorageTxt.initializeModule();
           TPE_Sts.initializeModule();
           Utils_System.initializeModule();
           Hw_Items.initializeModule();
           Tmg_Items.initializeModule();
           Utils.initializeModule();
           ComponentItems.initializeModule();
           Macros.initializeModule();
           ErrorAdapter.initializeModule();
           Config.initializeModule();
           Beans.initializeModule();
           CpuComponents.initializeModule();
           Project.initializeModule();
           Cnfgrtns.initializeModule();
           CPUindex.initializeModule();
           SysUtils.initializeModule();
           Utils_StrList.initializeModule();
           Utils_XML_Cnv.initializeModule();
           InspItms.initializeModule();
           Utils_Mem.initializeModule();
           Cmpnts.initializeModule();
 // body 
           ITEM_LEVEL_2_IDSTR[TItemLevel.itlBASIC.ordinal()] = "BASIC";
           ITEM_LEVEL_2_IDSTR[TItemLevel.itlADVANCED.ordinal()] = "ADVANCED";
           ITEM_LEVEL_2_IDSTR[TItemLevel.itlHIDDEN.ordinal()] = "@ HIDDEN @"; 
           // Filled by TViewItemLevel ordinal; a constant added to that enum without a matching
           // line here leaves its entry null.
           ITEM_VIEW_MODE_2_NAME[TViewItemLevel.itvlBASIC.ordinal()] = "BASIC";
           ITEM_VIEW_MODE_2_NAME[TViewItemLevel.itvlADVANCED.ordinal()] = "ADVANCED";
           ITEM_VIEW_MODE_2_NAME[TViewItemLevel.itvlFULL.ordinal()] = "# FULL #";
           ITEM_VIEW_MODE_2_NAME[TViewItemLevel.itvlFULL_NO_CPU_SPEC.ordinal()] = "# FULL (NO CPU) #";
    }
    /**
     * Combines bits 11, 12 and 13 into 0x3800, so a nonzero AND with an item's flag word means at
     * least one of the three error flags is set.
     */
    static final int ITEMSTATE_ERROR_ONPE_CHG_ERROR_TS2_ERROR = (ITEM_FLAG_isERROR | ITEM_FLAG_isCHG_ERROR | ITEM_FLAG_isTS2_ERROR);
    /**
     * Combines the two error-display bits into 3; SHOW_HIDDEN is not part of it.
     */
    static final int ITEMFORDISPFLAG_SHOW_READONLY_ERROR_SHOW_HIDDEN_ERROR = (SHOW_READONLY_ERROR | SHOW_HIDDEN_ERROR);
    public static final int INSP_MIN_COLUMN_WIDTH = 50;
    public static final int MAIN_LEVEL_DEPTH_PIXELS = 3;
    public static final int DEPTH_UNIT_IN_PIXELS = 10;
    public static final int STATUS_IMAGE_SIZE = 11;
    public static final int COL0_WIDTH = 16;
    public static final int TREE_LINE_MINUS_OFFSET = 5;
    public static final int TREE_VERT_LINE_LEN = 4;
    @Deprecated
    public static String[] ITEM_LEVEL_2_IDSTR = new String[TItemLevel.values().length]; // level storage identifier
    public static final int INSP_DEFAULT_COLOR = 0x10000000; 
    // color values from 0 to $FFFFFF
    // value INSP_DEFAULT_COLOR represents the default color
    public static String[] ITEM_VIEW_MODE_2_NAME = new String[TViewItemLevel.values().length];
    /**
     * Mutable process-wide view mode shared by every caller, starting at itvlBASIC.
     */
    public static TViewItemLevel ViewItemLevel = TViewItemLevel.itvlBASIC;
}
