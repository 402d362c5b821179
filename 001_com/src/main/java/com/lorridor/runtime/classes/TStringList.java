/*
 * Holds an ordered list of strings, each optionally paired with an object, and offers Pascal-style
 * operations: indexed edits, name=value lookup, delimited and line-based text conversion, and
 * sorted insertion with duplicate handling. Every comparison goes through the CompareMode chosen
 * by the constructor or by setCaseSensitive, and that one mode drives sorting, binary search and
 * linear search alike. The objects list is created lazily and, once present, is kept in step with
 * items by every insert, removal and reorder, so index i in one matches index i in the other.
 * Mutating methods bracket their work with startChanging and finishChange, which nest so listeners
 * hear one changed() call per outermost operation that actually changed something.
 */
package com.lorridor.runtime.classes;

import com.lorridor.utils.files.UtilsFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import com.lorridor.utils.lang.StringPool;

/**
 * This class provides all standard Pascal string lists functionality and more.
 * For description of all the functionality refer to the Pascal TStringList and TStrings
 * documentation. It additionally allows for using arbitrary objects as items, not only Integers,
 * however when working with them, all functionality of Pascal is still provided by using
 * ...IntVal(...) methods.
 */
public class TStringList extends TPersistent implements Iterable<String> {
    /**
     * Fallback line end, used only when the line.separator property is missing.
     */
    private static final String CRLF = "\r\n";

    /**
     * Public and static, so a change here affects the getContentStream output of every list; write
     * uses BufferedWriter.newLine, which reads line.separator directly and does not look at this
     * field.
     */
    public static String platformEOL = System.getProperty("line.separator");

    /**
     * Each constant supplies the comparison used for sorting and searching plus the two codes the
     * public getters report. A mode made from a boolean throws on
     * getTEnglishStringListCompareMode, and NUMBERS throws on getCaseSensitivity, so
     * getCompareMode and getCaseSensitive only answer for lists built the matching way.
     */
    private enum CompareMode {
        LOCALE_CASE_INSENSITIVE {

            @Override
            public final int compareStrings(String s1, String s2) {
                // Upper-casing both strings before the default-locale Collator makes "abc" and
                // "ABC" compare equal, even though the Collator's default strength tells case
                // apart.
                return Collator.getInstance().compare(s1.toUpperCase(), s2.toUpperCase());
            }

            @Override
            public int getTEnglishStringListCompareMode() {
                throw new UnsupportedOperationException("TEnglishStringList compare mode is not a property of this list (e.g. this object was constructed as TStringList)");
            }

            @Override
            public boolean getCaseSensitivity() {
                return false;
            }

        },
        LOCALE_CASE_SENSITIVE {

            @Override
            public final int compareStrings(String s1, String s2) {
                return Collator.getInstance().compare(s1, s2);
            }

            @Override
            public int getTEnglishStringListCompareMode() {
                throw new UnsupportedOperationException("TEnglishStringList compare mode is not a property of this list (e.g. this object was constructed as TStringList)");
            }

            @Override
            public boolean getCaseSensitivity() {
                return true;
            }
        },
        /**
         * Compares exactly like NON_LOCALE_CASE_INSENSITIVE in this class; the two differ only in
         * the code, 1 versus 0, reported to callers.
         */
        NON_LOCALE_CASE_INSENSITIVE_HASH {

            @Override
            public final int compareStrings(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }

            @Override
            public int getTEnglishStringListCompareMode() {
                return 1;
            }

            @Override
            public boolean getCaseSensitivity() {
                return false;
            }

        },
        NON_LOCALE_CASE_INSENSITIVE {

            @Override
            public final int compareStrings(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }

            @Override
            public int getTEnglishStringListCompareMode() {
                return 0;
            }

            @Override
            public boolean getCaseSensitivity() {
                return false;
            }

        },
        NON_LOCALE_CASE_SENSITIVE {

            @Override
            public final int compareStrings(String s1, String s2) {
                return s1.compareTo(s2);
            }

            @Override
            public int getTEnglishStringListCompareMode() {
                return 2;
            }

            @Override
            public boolean getCaseSensitivity() {
                return true;
            }

        },
        NUMBERS {

            @Override
            public final int compareStrings(String s1, String s2) {
                // Only the leading run of digits and dots counts, so "12abc" orders as 12, while
                // "abc" and "" order as 0 and compare equal to "0".
                return Double.compare(strToDouble(s1), strToDouble(s2));
            }

            @Override
            public int getTEnglishStringListCompareMode() {
                return 3;
            }

            @Override
            public boolean getCaseSensitivity() {
                throw new UnsupportedOperationException("Case sensitivity is not a property of this list (e.g. "
                        + "this object was constructed as TEnglishString)");
            }

            // Scans to the first character that is neither a digit nor '.', then parses that
            // prefix; an empty prefix returns 0 instead of handing "" to parseDouble.
            private double strToDouble(String s) {
                int firstNonDigitPos;
                for (firstNonDigitPos = 0; firstNonDigitPos < s.length(); firstNonDigitPos++) {
                    if (!(Character.isDigit(s.charAt(firstNonDigitPos))
                            || (s.charAt(firstNonDigitPos) == '.'))) {
                        break;
                    }
                }
                if (firstNonDigitPos == 0) {
                    return 0;
                }
                return Double.parseDouble(s.substring(0, firstNonDigitPos));
            }

        };

        /**
         * Maps the integer codes accepted by the int constructor: 0 and 1 give ordinal
         * case-insensitive order, 2 ordinal case-sensitive, 3 numeric prefix order; any other code
         * throws IllegalArgumentException.
         */
        public static CompareMode fromTEnglishStringListCompareMode(int englishStringListCompareMode) {
            switch (englishStringListCompareMode) {
                case 0:
                    return NON_LOCALE_CASE_INSENSITIVE;
                case 1:
                    return NON_LOCALE_CASE_INSENSITIVE_HASH;
                case 2:
                    return NON_LOCALE_CASE_SENSITIVE;
                case 3:
                    return NUMBERS;
                default:
                    throw new IllegalArgumentException("Unsupported TEnglishStringList compare mode code");
            }
        }

        /**
         * Only the two locale modes are reachable from a boolean, so setCaseSensitive turns a list
         * built with an ordinal code into a locale-based one.
         */
        public static CompareMode fromTStringListCaseSensitivity(boolean tStringListCaseSensitivity) {
            if (tStringListCaseSensitivity) {
                return LOCALE_CASE_SENSITIVE;
            }
            return LOCALE_CASE_INSENSITIVE;
        }

        public abstract int compareStrings(String s1, String s2);
        public abstract int getTEnglishStringListCompareMode();
        public abstract boolean getCaseSensitivity();
    }

    /**
     * Set by setChanged and reset only when the outermost startChanging begins, so it records
     * whether anything changed during the whole nested operation.
     */
    private boolean anyChange;
    private CompareMode compareMode;
    /**
     * Used by getDelimitedText and setDelimitedText; getCommaText and setCommaText use ','
     * whatever this holds.
     */
    private char delimiter = ',';
    private static final char spaceDelimiter = ' ';
    private static final char nameValueSeparator = '=';
    /**
     * Consulted only while sorted: dupIgnore keeps the existing equal item, dupAccept inserts
     * another one, dupError throws. Binary searches also walk back to the first equal item only
     * under dupAccept.
     */
    public Classes.TDuplicates duplicates = Classes.TDuplicates.dupIgnore;
    /**
     * Depth of open startChanging calls; listeners are told only when it drops back to 0.
     */
    private int changeNotificationNesting = 0;
    /**
     * Compares name parts including their '=', which keeps name order in step with full-string
     * order under the ordinal modes: "a-1=x" sorts before "a=y" because '-' is below '=', and
     * "a-1=" is also below "a=", whereas the bare names "a-1" and "a" would order the other way
     * round.
     */
    private final Comparator<String> itemNameComparator = new Comparator<String>() {
        public int compare(String s1, String s2) {
            return compareMode.compareStrings(extractNameWithSeparator(s1), extractNameWithSeparator(s2));
        }
    };

    /**
     * Any edit that inserts, removes or reorders strings here applies the same change to objects
     * when that list exists.
     */
    private ArrayList<String> items = new ArrayList<String>();
    /**
     * Stays null until some non-null object is stored, so lists of plain strings carry no second
     * list; getObject reports null for every index meanwhile.
     */
    private ArrayList<Object> objects = null;
    private final Comparator<String> itemStringComparator = new Comparator<String>() {
        public int compare(String s1, String s2) {
            return compareMode.compareStrings(s1, s2);
        }
    };
    /**
     * Each listener appears at most once, since addListener skips one already present.
     */
    private ArrayList<ITStringListEventsListener> listeners
            = new ArrayList<ITStringListEventsListener>();
    private char quoteChar = '"';
    /**
     * When set, strings added or inserted are replaced by their copy in this pool, so that a large
     * list shares its repeated lines.
     */
    private StringPool stringPool = null;
    /**
     * When true the items are kept in compareMode order: adds go to their sorted place, insert,
     * move, put and setValue throw, and searches use binary search.
     */
    private boolean sorted = false;

    /**
     * A list built this way uses the locale case-insensitive mode; the constructor also fills
     * platformEOL with CRLF when the system property gave null.
     */
    public TStringList() {
        super();
        compareMode = CompareMode.fromTStringListCaseSensitivity(false);
        if (platformEOL == null) {
            platformEOL = CRLF;
        }
    }

    /**
     * The code selects an ordinal or numeric mode; fromTEnglishStringListCompareMode lists the
     * accepted values and rejects the rest.
     */
    public TStringList(int englishStringListCompareMode) {
        super();
        compareMode = CompareMode.fromTEnglishStringListCompareMode(englishStringListCompareMode);
    }

    /**
     * Returns the text before the first '=', so "a=b=c" gives "a", "=x" gives "" and an item
     * without '=' also gives "".
     */
    public static String extractName(String namedValue) {
        int pos = namedValue.indexOf(nameValueSeparator);
        if (pos < 0) {
            return "";
        }
        return (namedValue.substring(0, pos));
    }

    /**
     * The value is the text after the first '=', as in getValue. "a=b=c" gives "b=c", and an item
     * without '=' gives the empty string.
     */
    public static String extractValue(String namedValue) {
        int pos = namedValue.indexOf(nameValueSeparator);
        if (pos < 0) {
            return "";
        }
        return namedValue.substring(pos + 1);
    }

    /**
     * Like extractName but keeps the '=', so "a=1" gives "a=" while an item without '=' still
     * gives "".
     */
    private static String extractNameWithSeparator(String namedValue) {
        int pos = namedValue.indexOf(nameValueSeparator);
        if (pos < 0) {
            return "";
        }
        return (namedValue.substring(0, pos + 1));

    }

    /**
     * Returns the index the string ended up at; in a sorted list under dupIgnore, adding a
     * duplicate changes nothing and returns the existing item's index.
     */
    public int add(String s) {
        return addObject(s, null);
    }

    /**
     * Zero is stored as no object, just like add, so getIntVal reads it back as 0 and
     * indexOfIntVal(0) finds it without forcing the objects list into existence.
     */
    public int addIntVal(String s, int val) {
        if (val == 0) {
            return addObject(s, null);
        } else {
            return addObject(s, new Integer(val));
        }
    }

    public void addListener(ITStringListEventsListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Returns a copy, so callers may remove and re-add listeners while walking it.
     */
    public ArrayList<ITStringListEventsListener> getListeners() {
        return new ArrayList<ITStringListEventsListener>(listeners);
    }

    /**
     * Fills the new list with one null per existing item, so objects already lines up with items
     * before the caller inserts a real object.
     */
    private void createObjectList() {
        if (objects == null) {
            objects = new ArrayList<Object>(items.size());
            for (int index = 0; index < items.size(); index++) {
                objects.add(null);
            }
        }
    }

    /**
     * Pool interning and object-list creation happen before the position is chosen, so the stored
     * string and both lists are ready for whichever insertion path follows.
     */
    public int addObject(String s, Object object) {
        int itemIndex;

        if (stringPool != null) {
            s = stringPool.internInstance(s);
        }

        if (object != null) {
            createObjectList();
        }
        // find_Java returns a found index, the first equal item under dupAccept, or the
        // binary-search code -(insertion point) - 1.
        if (sorted) {
            // Add into "correct" position
            itemIndex = find_Java(s);
            if (itemIndex >= 0) {
                // Under dupAccept the new string goes in front of the first equal item; dupIgnore
                // falls to default, leaves the list untouched and returns the existing index.
                switch (duplicates) {
                    case dupAccept:
                        startChanging();
                        try {
                            items.add(itemIndex, s);
                            if (objects != null) {
                                objects.add(itemIndex, object);
                            }
                            setChanged();
                        } finally {
                            finishChange();
                        }
                        break;
                    // Thrown before startChanging, so the list and the nesting depth stay as they
                    // were.
                    case dupError:
                        throw new IllegalArgumentException("Duplication error when " + "inserting a string: " + s);
                    default:
                        break;
                }
            } else {
                // Decodes the insertion point: searching ["a","b","d"] for "c" returns -3, which
                // becomes position 2, so the list reads ["a","b","c","d"].
                itemIndex = -itemIndex - 1;
                startChanging();
                try {
                    items.add(itemIndex, s);
                    if (objects != null) {
                        objects.add(itemIndex, object);
                    }
                    setChanged();
                } finally {
                    finishChange();
                }
            }
        } else {
            // Add to the end
            itemIndex = items.size();
            // Unsorted lists append at the end without looking at duplicates or order.
            startChanging();
            try {
                items.add(s);
                if (objects != null) {
                    objects.add(object);
                }
                setChanged();
            } finally {
                finishChange();
            }
        }
        return itemIndex;
    }

    /**
     * All adds share one outer change bracket, so listeners hear a single changed() for the whole
     * collection; each string goes through addObject and so obeys sorting, duplicates and the
     * pool.
     */
    public void addAll(Collection<String> strings) {
        startChanging();
        try {
            for (String s : strings) {
                addObject(s, null);
            }
        } finally {
            finishChange();
        }
    }

    public void assignStringPool(StringPool pool) {
        stringPool = pool;
    }

    /**
     * Copies each string with src's object reference, not a copy of the object; because items go
     * through addObject, this list's sorting and duplicate rules decide the final order rather
     * than src's order.
     */
    public void addStrings(TStringList src) {
        startChanging();
        try {
            int cnt = src.count();
            for (int index = 0; index < cnt; index++) {
                addObject(src.get(index), src.getObject(index));
            }
        } finally {
            finishChange();
        }
    }

    public void append(String s) {
        addObject(s, null);
    }

    @Deprecated
    public void append(StringBuffer s) {
        addObject(s.toString(), null);
    }

    /**
     * Clearing, setting the quote character and delimiter, and copying strings with their objects
     * run inside one bracket, so listeners see one changed(); compare mode, sorted flag and
     * duplicates of this list stay as they were. Sources that are not string lists go to
     * TPersistent.assign.
     */
    @Override
    public void assign(TPersistent _source) {
        if (_source instanceof TStringList) {
            TStringList source = (TStringList) _source;

            startChanging();
            try {
                this.clear();
                this.quoteChar = source.quoteChar;
                this.delimiter = source.delimiter;
                this.addStrings(source);
            } finally {
                finishChange();
            }
        } else {
            super.assign(_source);
        }
    }

    /**
     * Stores an Integer object for every value including 0, so the objects list gets created.
     */
    public void assignIntVal(int index, int val) {
        putObject(index, new Integer(val));
    }

    /**
     * Collections.binarySearch may land on any of several equal items; under dupAccept the loop
     * steps back while the previous item compares equal, so a search for "b" in ["a","b","b","b"]
     * returns 1. Negative not-found codes skip the loop and pass through unchanged.
     */
    private int binarySearchFirstOccurrence(String srchItem, Comparator<String> comparator) {
        int itemIndexOrInsertPosition = Collections.binarySearch(items, srchItem, comparator);
        if (duplicates == Classes.TDuplicates.dupAccept) {
            while (itemIndexOrInsertPosition > 0) {
                if (comparator.compare(srchItem, items.get(itemIndexOrInsertPosition - 1)) != 0) {
                    break;
                }
                itemIndexOrInsertPosition--;
            }
        }
        return itemIndexOrInsertPosition;
    }

    /**
     * Dropping objects restores the no-object state; clearing an already empty list fires nothing.
     */
    public void clear() {
        startChanging();
        try {
            if (!items.isEmpty()) {
                items.clear();
                objects = null;
                setChanged();
            }
        } finally {
            finishChange();
        }
    }

    /**
     * Exposes the same comparison that sorting and every search of this list use.
     */
    public int compareStrings(String s1, String s2) {
        return compareMode.compareStrings(s1, s2);
    }

    public int count() {
        return items.size();
    }

    public void delete(int index) {
        startChanging();
        try {
            items.remove(index);
            if (objects != null) {
                objects.remove(index);
            }
            setChanged();
        } finally {
            finishChange();
        }
    }

    /**
     * Overloads rather than overrides Object.equals, so only calls with a TStringList static type
     * reach it; strings are compared exactly with String.equals regardless of compare mode, and
     * objects are ignored.
     */
    public boolean equals(TStringList strings) {
        int thisCount = items.size();

        if (thisCount != strings.items.size()) {
            return false;
        }
        for (int i = 0; i < thisCount; i++) {
            if (!items.get(i).equals(strings.items.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Swapping an index with itself changes nothing and fires nothing.
     */
    public void exchange(int index1, int index2) {
        startChanging();
        try {
            if (index1 != index2) {
                Collections.swap(items, index1, index2);
                if (objects != null) {
                    Collections.swap(objects, index1, index2);
                }
                setChanged();
            }
        } finally {
            finishChange();
        }
    }

    /**
     * Unlike indexOf, an unsorted search scans from the end and returns the last matching index,
     * and a sorted miss returns the negative insertion code rather than -1; addObject relies on
     * that code.
     */
    public final int find_Java(String s) {
        if (sorted) {
            return binarySearchFirstOccurrence(s, itemStringComparator);
        } else {
            for (int itemIndex = items.size() - 1; itemIndex >= 0; itemIndex--) {
                if (compareMode.compareStrings(s, items.get(itemIndex)) == 0) {
                    return itemIndex;
                }
            }
            return -1;
        }
    }

    public int findName(String srchName) {
        return indexOfName(srchName);
    }

    /**
     * Always a linear scan, even when sorted; each item's first prefixLength characters are
     * compared under the compare mode, so case-insensitive modes let "AB" find "abc". An empty
     * prefix matches index 0 of any non-empty list.
     */
    public int findPrefix_Java(String searchedPrefix) {
        int prefixLength = searchedPrefix.length();
        int size = items.size();

        for (int index = 0; index < size; index++) {
            String itemStr = items.get(index);

            if (itemStr.length() >= prefixLength) {
                if (compareMode.compareStrings(itemStr.substring(0, prefixLength), searchedPrefix) == 0) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Called from finally blocks so the depth drops even when the edit throws; a depth stuck above
     * 0 would silence every later notification. Listeners run only when depth returns to 0 and
     * some step in the bracket called setChanged.
     */
    private final void finishChange() {
        changeNotificationNesting--;
        if ((changeNotificationNesting == 0) && anyChange) {
            for (ITStringListEventsListener listener : listeners) {
                listener.changed();
            }
        }
    }

    public String get(int index) {
        return items.get(index);
    }

    public boolean getCaseSensitive() {
        return compareMode.getCaseSensitivity();
    }

    /**
     * Uses ',' and '"' whatever delimiter and quoteChar are set to.
     */
    public String getCommaText() {
        return new DelimitedTextFormatter(',', '"').getDelimitedText();
    }

    public int getCompareMode() {
        return compareMode.getTEnglishStringListCompareMode();
    }

    public int getCount() {
        return items.size();
    }

    public String getDelimitedText() {
        return new DelimitedTextFormatter(delimiter, quoteChar).getDelimitedText();
    }

    public char getDelimiter() {
        return delimiter;
    }

    public Classes.TDuplicates getDuplicates() {
        return duplicates;
    }

    public TStringsEnumerator getEnumerator() {
        return new TStringsEnumerator(items);
    }

    /**
     * A missing object and a non-Integer object both read as 0.
     */
    public int getIntVal(int index) {
        Object object = getObject(index);

        if (object instanceof Integer) {
            return ((Integer) object);
        } else {
            return 0;
        }
    }

    /**
     * The strings of the list, in order, as a read-only view.
     */
    public List<String> getItems() {
        return Collections.unmodifiableList(items);
    }

    public Iterator<String> iterator() {
        return getItems().iterator();
    }

    /**
     * Matches under the compare mode, so a case-insensitive list reports true for a differently
     * cased string.
     */
    public boolean contains(String s) {
        return indexOf(s) != -1;
    }

    /**
     * Deletes the first item equal to s under the compare mode, if there is one.
     * @return true when an item was deleted
     */
    public boolean remove(String s) {
        int index = indexOf(s);
        if (index != -1) {
            delete(index);
        }
        return index != -1;
    }

    /**
     * Replaces each string by its pooled copy, so that lists loaded many times share their strings.
     */
    public void internStrings() {
        // Uses the static StringPool.intern rather than the pool given to assignStringPool, and
        // fires no change event.
        for (int index = 0; index < items.size(); index++) {
            items.set(index, StringPool.intern(items.get(index)));
        }
    }

    public String getName(int index) {
        return extractName(items.get(index));
    }

    public Object getObject(int index) {
        if (objects == null) {
            return null;
        } else {
            return objects.get(index);
        }
    }

    public char getQuoteChar() {
        return quoteChar;
    }

    public boolean getSorted() {
        return sorted;
    }

    @Deprecated
    public String getText() {
        return getTextStr();
    }

    /**
     * Each item is followed by the line separator, so ["a","b"] gives "a", EOL, "b", EOL, and an
     * empty list gives "".
     */
    public String getTextStr() {
        try {
            StringWriter stringWriter = new StringWriter();
            try {
                write(stringWriter);
                return stringWriter.toString();
            } finally {
                stringWriter.close();
            }
        } catch (IOException E) {
            throw new RuntimeException("Error writing string list into string writer.", E);
        }
    }

    public String[] toArray() {
        if (items != null) {
            return items.toArray(new String[0]);
        } else {
            return null;
        }
    }

    public String getValue(int itemIndex) {
        int pos;
        String namedValue = items.get(itemIndex);
        pos = namedValue.indexOf(nameValueSeparator);
        if (pos < 0) {
            return "";
        }
        return namedValue.substring(pos + 1);
    }

    /**
     * A missing name and a present name with an empty value both give "".
     */
    public String getValue(String srchName) {
        int itemIndex;

        itemIndex = indexOfName(srchName);
        if (itemIndex != -1) {
            return getValue(itemIndex);
        }
        return "";
    }

    /**
     * Used by move to check the target position before anything is removed.
     */
    private void checkItemIndex(int itemIndex) {
        if ((itemIndex < 0) || (itemIndex >= items.size())) {
            throw new IndexOutOfBoundsException("Index out of bounds (0.." + String.valueOf(itemIndex) + ")");
        }
    }

    /**
     * The unsorted path returns the first match from the front; the sorted path maps every
     * negative search code to -1.
     */
    public int indexOf(String s) {
        if (!sorted) {
            int size = items.size();
            for (int index = 0; index < size; index++) {
                if (compareMode.compareStrings(items.get(index), s) == 0) {
                    return index;
                }
            }
            return -1;
        } else {
            int pos;
            pos = binarySearchFirstOccurrence(s, itemStringComparator);
            if (pos >= 0) {
                return pos;
            }
            return -1;
        }
    }

    /**
     * Zero matches the first item with no object, mirroring how addIntVal stores 0; other values
     * match Integer objects equal to val and find nothing when no object list exists.
     */
    public int indexOfIntVal(int val) {
        if (val == 0) {
            int size = items.size();
            for (int itemIndex = 0; itemIndex < size; itemIndex++) {
                if (getObject(itemIndex) == null) {
                    return itemIndex;
                }
            }
            return -1;
        }
        if (objects == null) {
            return -1;
        }
        Integer srchIntObject = new Integer(val);
        int size = items.size();
        for (int itemIndex = 0; itemIndex < size; itemIndex++) {
            Object itemObject = objects.get(itemIndex);
            if (itemObject != null) {
                if (itemObject.equals(srchIntObject)) {
                    return itemIndex;
                }
            }
        }
        return -1;
    }

    public int indexOfName(String srchName) {
        int srchItemPos;

        if (sorted) {
            // The target gets '=' appended so it compares like the name parts itemNameComparator
            // extracts from items.
            srchItemPos = binarySearchFirstOccurrence(srchName + nameValueSeparator, itemNameComparator);
            if (srchItemPos >= 0) {
                return srchItemPos;
            }
            return -1;
        } else {
            int size = items.size();
            for (int index = 0; index < size; index++) {
                // Items without '=' and items starting with '=' have the name "", so searching for
                // "" matches the first of them.
                if (compareMode.compareStrings(srchName, getName(index)) == 0) {
                    return index;
                }
            }
            return -1;
        }
    }

    /**
     * Compares by identity; passing null finds the first item that has no object.
     */
    public int indexOfObject(Object object) {
        int size = items.size();
        for (int index = 0; index < size; index++) {
            if (getObject(index) == object) {
                return index;
            }
        }
        return -1;
    }

    public void insert(int index, String s) {
        insertObject(index, s, null);
    }

    public void insertIntVal(int index, String s, int val) {
        insertObject(index, s, new Integer(val));
    }

    /**
     * The caller picks the position, which a sorted list cannot allow, so this throws there;
     * strings are pooled as in addObject.
     */
    public void insertObject(int index, String s, Object object) {
        if (sorted) {
            throw new UnsupportedOperationException("Insert operation performed on sorted list");
        }
        if (object != null) {
            createObjectList();
        }
        if (stringPool != null) {
            s = stringPool.internInstance(s);
        }
        startChanging();
        try {
            items.add(index, s);
            if (objects != null) {
                objects.add(index, object);
            }
            setChanged();
        } finally {
            finishChange();
        }
    }

    /**
     * Converts the path with UtilsFile, then read replaces the contents; FileReader decodes with
     * the platform default charset, and IOExceptions become a RuntimeException naming the file.
     */
    public void loadFromFile(String winFileName) {
        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        try {
            Reader inputReader = new FileReader(javaFileName);
            try {
                read(inputReader);
            } finally {
                inputReader.close();
            }
        } catch (IOException E) {
            throw new RuntimeException("Error reading string list from \"" + javaFileName + "\"", E);
        }
    }

    /**
     * The stream is closed when reading ends, because read closes the BufferedReader wrapped
     * around it; bytes are decoded with the platform default charset.
     */
    public void loadFromStream(InputStream inputStream) throws IOException {
        read(new InputStreamReader(inputStream));
    }

    /**
     * newIndex refers to the list after the removal: in ["A","B","C","D"], move(0, 2) removes "A",
     * then inserts it at 2, giving ["B","C","A","D"]. Only newIndex is checked up front; a bad
     * currIndex makes remove throw inside the bracket.
     */
    public void move(int currIndex, int newIndex) {
        if (sorted) {
            throw new UnsupportedOperationException("Move operation performed on sorted list");
        }
        checkItemIndex(newIndex);
        if (currIndex != newIndex) {
            startChanging();
            try {
                items.add(newIndex, items.remove(currIndex));
                if (objects != null) {
                    objects.add(newIndex, objects.remove(currIndex));
                }
                setChanged();
            } finally {
                finishChange();
            }
        }
    }

    /**
     * Replaces only the string, keeps the object at that index, and stores s without consulting
     * the string pool.
     */
    public void put(int index, String s) {
        if (sorted) {
            throw new UnsupportedOperationException("Move operation performed on sorted list");
        }
        startChanging();
        try {
            items.set(index, s);
            setChanged();
        } finally {
            finishChange();
        }
    }

    /**
     * Storing null when no object list exists returns at once and fires nothing; otherwise the
     * list is created first so set has an element to replace.
     */
    public void putObject(int index, Object object) {
        if (objects == null) {
            if (object == null) {
                return;
            }
            createObjectList();
        }
        startChanging();
        try {
            objects.set(index, object);
            setChanged();
        } finally {
            finishChange();
        }
    }

    /**
     * Clearing and adding every line share one bracket, so listeners see one changed() although
     * each add nests its own. readLine splits on \n, \r or \r\n and drops them, and lines go
     * through add, so sorting and duplicate rules apply. The reader is closed whether or not
     * reading succeeds.
     */
    private void read(Reader reader) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(reader);
        try {
            String nextLine;
            startChanging();
            try {
                clear();
                while ((nextLine = bufferedReader.readLine()) != null) {
                    this.add(nextLine);
                }
            } finally {
                finishChange();
            }
        } finally {
            bufferedReader.close();
        }
    }

    public void removeListener(ITStringListEventsListener listener) {
        listeners.remove(listener);
    }

    /**
     * write closes the FileWriter it is given, which encodes with the platform default charset;
     * IOExceptions become a RuntimeException naming the file.
     */
    public void saveToFile(String winFileName) {
        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        try {
            Writer outputWriter = new FileWriter(javaFileName);
            try {
                write(outputWriter);
            } finally {
                outputWriter.close();
            }
        } catch (IOException E) {
            throw new RuntimeException("Error writing string list to \""
                    + javaFileName + "\"", E);
        }
    }

    /**
     * Shrinking below the count drops trailing items and their objects without notifying
     * listeners; ensureCapacity then only reserves room.
     */
    public void setCapacity(int newCapacity) {
        if (newCapacity < items.size()) {
            items.subList(newCapacity, items.size()).clear();
            if (objects != null) {
                objects.subList(newCapacity, objects.size()).clear();
            }
        }
        items.ensureCapacity(newCapacity);
        if (objects != null) {
            objects.ensureCapacity(newCapacity);
        }
    }

    /**
     * Comparing against getCaseSensitive means a NUMBERS list throws here. A sorted list is sorted
     * again because its order came from the old mode.
     */
    public void setCaseSensitive(boolean newCaseSensitive) {
        if (newCaseSensitive != getCaseSensitive()) {
            compareMode = CompareMode.fromTStringListCaseSensitivity(newCaseSensitive);
            if (sorted) {
                sort();
            }
        }
    }

    public void setCommaText(String s) {
        new DelimitedTextParser(',', '"').setParsedTextStrings(s);
    }

    public void setDelimitedText(String s) {
        new DelimitedTextParser(delimiter, quoteChar).setParsedTextStrings(s);
    }

    public void setDelimiter(char newDelimiter) {
        delimiter = newDelimiter;
    }

    public void setDuplicates(Classes.TDuplicates newDuplicates) {
        duplicates = newDuplicates;
    }

    /**
     * The assert, active only with -ea, checks that every mutation sits inside a startChanging and
     * finishChange bracket.
     */
    private void setChanged() {
        assert changeNotificationNesting > 0 : "setChange() outside startChanging() and finishChange()";
        anyChange = true;
    }

    public void setQuoteChar(char newQuoteChar) {
        quoteChar = newQuoteChar;
    }

    /**
     * Turning sorting on sorts at once; turning it off keeps the current order.
     */
    public void setSorted(boolean newSorted) {
        if (sorted != newSorted) {
            sorted = newSorted;
            if (sorted) {
                sort();
            }
        }
    }

    /**
     * Pairs with getTextStr: text ending in a line break yields no extra empty item, since
     * readLine returns null after the last terminator.
     */
    public void setText(String s) {
        try {
            Reader stringReader = new StringReader(s);
            try {
                read(stringReader);
            } finally {
                stringReader.close();
            }
        } catch (IOException E) {
            throw new RuntimeException("Error reading string list from string reader.", E);
        }
    }

    /**
     * Rewrites the item as srchName=value using the caller's spelling, so under a case-insensitive
     * mode setValue("key","2") turns "Key=1" into "key=2". An empty value deletes the pair, or
     * does nothing when the name is absent.
     */
    public void setValue(String srchName, String value) {
        if (sorted) {
            throw new UnsupportedOperationException("Operation not supported for sorted list");
        }
        int itemIndex = indexOfName(srchName);
        if (itemIndex != -1) {
            if (value.length() == 0) {
                delete(itemIndex);
            } else {
                startChanging();
                try {
                    items.set(itemIndex, srchName + nameValueSeparator + value);
                    setChanged();
                } finally {
                    finishChange();
                }
            }
        } else {
            if (value.length() != 0) {
                this.addObject(srchName + nameValueSeparator + value, null);
            }
        }
    }

    /**
     * Sorts positions min to max in place: the middle item is the pivot, each larger item below it
     * moves to just after it, each smaller item above it moves to just before it, then both sides
     * recurse. Objects move in step, which is why this runs instead of Collections.sort when
     * objects exist. Example: ["C","A","B"] takes pivot "A", moves "C" to give ["A","C","B"], then
     * sorts the range holding "C","B" into "B","C".
     */
    private void quickSort(int min, int max) {
        int mid, index_below, index_above;

        assert objects != null;

        if (min >= max) {
            return;
        }
        mid = (min + max) / 2;
        String midStr = get(mid);
        index_below = mid;
        index_above = mid;
        while (--index_below >= min) {
            int cmp;
            cmp = compareMode.compareStrings(midStr, get(index_below));
            // Removing the lower item shifts the pivot down one slot, so inserting at mid puts the
            // item right after the pivot, and mid-- follows the pivot.
            if (cmp < 0) {
                // Move below item up in the list
                items.add(mid, items.remove(index_below));
                objects.add(mid, objects.remove(index_below));
                mid--;
            }
        }
        while (++index_above <= max) {
            int cmp;
            cmp = compareMode.compareStrings(midStr, get(index_above));
            // The removed item sat above mid, so inserting at mid pushes the pivot up one slot,
            // which mid++ tracks.
            if (cmp > 0) {
                // Move above item down in the list
                items.add(mid, items.remove(index_above));
                objects.add(mid, objects.remove(index_above));
                mid++;
            }
        }
        // Items equal to the pivot stay on their side and are sorted there.
        quickSort(min, mid - 1);
        quickSort(mid + 1, max);
    }

    /**
     * Without objects, Collections.sort suffices and keeps equal items in their order; with
     * objects the quick sort keeps both lists aligned. Lists of zero or one item fire nothing.
     */
    public void sort() {
        startChanging();
        try {
            if (items.size() > 1) {
                if (objects == null) {
                    Collections.sort(items, itemStringComparator);
                } else {
                    quickSort(0, items.size() - 1);
                }
                setChanged();
            }
        } finally {
            finishChange();
        }
    }

    /**
     * Only the outermost call clears anyChange, so changes flagged by inner steps add up until the
     * matching outermost finishChange.
     */
    private final void startChanging() {
        if (changeNotificationNesting == 0) {
            anyChange = false;
        }
        changeNotificationNesting++;
    }

    /**
     * Each item is followed by BufferedWriter.newLine, which uses line.separator rather than
     * platformEOL; closing the buffer also closes the caller's writer.
     */
    public void write(Writer writer) throws IOException {
        BufferedWriter bufferedWriter = new BufferedWriter(writer);
        try {
            for (String item : items) {
                bufferedWriter.write(item);
                bufferedWriter.newLine();
            }
        } finally {
            bufferedWriter.close();
        }
    }

    /**
     * Ends every item with platformEOL and encodes with the platform default charset.
     */
    public InputStream getContentStream() {
        StringBuilder content = new StringBuilder();

        for (String item : items) {
            content.append(item);
            content.append(TStringList.platformEOL);
        }
        return new ByteArrayInputStream(content.toString().getBytes());
    }

    /*
     * Formats items of the list with given delimiter and quote character.
     */
    private class DelimitedTextFormatter {

        private char formatterDelimiter;
        private char formatterQuoteChar;

        public DelimitedTextFormatter(char _formatterDelimiter, char _formatterQuoteChar) {
            formatterDelimiter = _formatterDelimiter;
            formatterQuoteChar = _formatterQuoteChar;
        }

        /**
         * Doubles each quote character: with '"', a"b becomes a""b, which the parser's
         * AFTER_QUOTE_IN_QUOTED_ITEM state turns back into one quote.
         */
        private String doubleQuoteChar(String s) {
            String quoteStr = String.valueOf(formatterQuoteChar);
            return s.replaceAll(quoteStr, quoteStr + quoteStr);
        }

        public String getDelimitedText() {
            StringBuffer resultStr = new StringBuffer();
            boolean firstItem = true;
            // A lone empty item is quoted so it does not come out as empty text, which would parse
            // back to an empty list; in longer lists an empty item shows as nothing between
            // delimiters and still parses back.
            boolean listOfOneEmptyString
                    = (items.size() == 1) && (items.get(0).length() == 0);
            for (String itemStr : items) {
                // Spaces force quoting because the parser ends unquoted items at a space: with ','
                // and '"', ["a b","c"] gives "a b",c.
                boolean itemNeedToBeQuoted
                        = (itemStr.indexOf(formatterDelimiter) != -1)
                        || (itemStr.indexOf(spaceDelimiter) != -1)
                        || (itemStr.indexOf(formatterQuoteChar) != -1)
                        || listOfOneEmptyString;
                if (!firstItem) {
                    resultStr.append(formatterDelimiter);
                } else {
                    firstItem = false;
                }
                if (itemNeedToBeQuoted) {
                    resultStr.append(formatterQuoteChar);
                    resultStr.append(doubleQuoteChar(itemStr));
                    resultStr.append(formatterQuoteChar);
                } else {
                    resultStr.append(itemStr);
                }
            }
            return resultStr.toString();
        }
    }

    /**
     * setParsedTextStrings classifies each character and hands it to the current
     * DelimitedTextParserState, which may append it to accumulator through bufferCurrentChar or
     * end an item through flushBuffer, then returns the next state.
     */
    private class DelimitedTextParser {

        private char parserDelimiter;
        private char parserQuoteChar;
        private StringBuffer accumulator;
        /**
         * Shared with the states so bufferCurrentChar knows which character to append.
         */
        private char currentChar;

        public DelimitedTextParser(char _parserDelimiter, char _parserQuoteChar) {
            parserDelimiter = _parserDelimiter;
            parserQuoteChar = _parserQuoteChar;
        }

        public void bufferCurrentChar() {
            accumulator.append(currentChar);
        }

        /**
         * Adds the collected text through the outer add, so sorting, duplicates and pooling apply,
         * then empties the buffer for the next item.
         */
        public void flushBuffer() {
            add(accumulator.toString());
            accumulator.setLength(0);
        }

        public void setParsedTextStrings(String s) {
            DelimitedTextParserState state = DelimitedTextParserState.BEFORE_OPTIONAL_ITEM;
            accumulator = new StringBuffer();

            startChanging();
            try {
                // The list is cleared inside the bracket, so an unterminated quote throws after
                // some items were already added and leaves those in the list.
                clear();
                for (int strPos = 0; strPos < s.length(); strPos++) {
                    currentChar = s.charAt(strPos);

                    // The delimiter test comes first, so a delimiter equal to the space or quote
                    // character acts as a delimiter.
                    if (currentChar == parserDelimiter) {
                        state = state.acceptDelimiter(this);
                    } else if (currentChar == parserQuoteChar) {
                        state = state.acceptQuoteChar(this);
                    } else if (currentChar == spaceDelimiter) {
                        state = state.acceptSpace(this);
                    } else {
                        state = state.acceptOtherChar(this);
                    }
                }
                state.acceptFinal(this);
            } finally {
                finishChange();
            }
        }
    }

    /**
     * Each state answers a delimiter, a space, a quote, any other character and the end of text.
     * Examples with ',' and '"': a, b gives [a, b]; ,a gives ["", a]; "x""y" gives the single item
     * x"y; empty text gives no items.
     */
    private enum DelimitedTextParserState {

        /**
         * Start state: leading spaces are skipped and an immediate delimiter records an empty
         * first item.
         */
        BEFORE_OPTIONAL_ITEM {

            public DelimitedTextParserState acceptDelimiter(DelimitedTextParser parser) {
                parser.flushBuffer();
                return BEFORE_EXPECTED_ITEM;
            }

            public DelimitedTextParserState acceptSpace(DelimitedTextParser parser) {
                return BEFORE_OPTIONAL_ITEM;    // repeat current state
            }

            public DelimitedTextParserState acceptOtherChar(DelimitedTextParser parser) {
                parser.bufferCurrentChar();
                return WITHIN_UNQUOTED_ITEM;
            }

            public DelimitedTextParserState acceptQuoteChar(DelimitedTextParser parser) {
                return WITHIN_QUOTED_ITEM;
            }

            // Empty text or text of only spaces leaves the list empty.
            public void acceptFinal(DelimitedTextParser parser) {
                // Ignore
            }
        },
        /**
         * After a delimiter an item is owed, so the end of text adds an empty last item: "a,"
         * gives [a, ""].
         */
        BEFORE_EXPECTED_ITEM {

            public DelimitedTextParserState acceptDelimiter(DelimitedTextParser parser) {
                parser.flushBuffer();
                return BEFORE_EXPECTED_ITEM;    // repeat current state
            }

            public DelimitedTextParserState acceptSpace(DelimitedTextParser parser) {
                return BEFORE_EXPECTED_ITEM;    // repeat current state
            }

            public DelimitedTextParserState acceptOtherChar(DelimitedTextParser parser) {
                parser.bufferCurrentChar();
                return WITHIN_UNQUOTED_ITEM;
            }

            public DelimitedTextParserState acceptQuoteChar(DelimitedTextParser parser) {
                return WITHIN_QUOTED_ITEM;
            }

            public void acceptFinal(DelimitedTextParser parser) {
                parser.flushBuffer();
            }
        },
        WITHIN_UNQUOTED_ITEM {

            public DelimitedTextParserState acceptDelimiter(DelimitedTextParser parser) {
                parser.flushBuffer();
                return BEFORE_EXPECTED_ITEM;
            }

            // A space ends an unquoted item, so "a b" gives [a, b].
            public DelimitedTextParserState acceptSpace(DelimitedTextParser parser) {
                parser.flushBuffer();
                return AFTER_ITEM;
            }

            public DelimitedTextParserState acceptOtherChar(DelimitedTextParser parser) {
                parser.bufferCurrentChar();
                return WITHIN_UNQUOTED_ITEM;    // repeat current state
            }

            // A quote inside an unquoted item is kept as text: a"b stays one item a"b.
            public DelimitedTextParserState acceptQuoteChar(DelimitedTextParser parser) {
                parser.bufferCurrentChar();
                return WITHIN_UNQUOTED_ITEM;    // repeat current state
            }

            public void acceptFinal(DelimitedTextParser parser) {
                parser.flushBuffer();
            }
        },
        /**
         * Delimiters and spaces are kept as text until a quote character arrives.
         */
        WITHIN_QUOTED_ITEM {

            public DelimitedTextParserState acceptDelimiter(DelimitedTextParser parser) {
                parser.bufferCurrentChar();
                return WITHIN_QUOTED_ITEM;      // repeat current state
            }

            public DelimitedTextParserState acceptSpace(DelimitedTextParser parser) {
                parser.bufferCurrentChar();
                return WITHIN_QUOTED_ITEM;      // repeat current state
            }

            public DelimitedTextParserState acceptOtherChar(DelimitedTextParser parser) {
                parser.bufferCurrentChar();
                return WITHIN_QUOTED_ITEM;      // repeat current state
            }

            public DelimitedTextParserState acceptQuoteChar(DelimitedTextParser parser) {
                return AFTER_QUOTE_IN_QUOTED_ITEM;
            }

            // Thrown after the list was cleared; the caller's finally block still runs
            // finishChange.
            public void acceptFinal(DelimitedTextParser parser) {
                throw new IllegalArgumentException("Unterminated quotes in parsed delimited string");
            }
        },
        /**
         * A quote seen inside a quoted item either closes it or, if another quote follows, stands
         * for one literal quote.
         */
        AFTER_QUOTE_IN_QUOTED_ITEM {

            public DelimitedTextParserState acceptDelimiter(DelimitedTextParser parser) {
                parser.flushBuffer();
                return BEFORE_EXPECTED_ITEM;
            }

            public DelimitedTextParserState acceptSpace(DelimitedTextParser parser) {
                parser.flushBuffer();
                return AFTER_ITEM;
            }

            // Text straight after a closing quote starts a new item: "a"b gives [a, b].
            public DelimitedTextParserState acceptOtherChar(DelimitedTextParser parser) {
                parser.flushBuffer();
                parser.bufferCurrentChar();
                return WITHIN_UNQUOTED_ITEM;
            }

            public DelimitedTextParserState acceptQuoteChar(DelimitedTextParser parser) {
                parser.bufferCurrentChar();
                return WITHIN_QUOTED_ITEM;
            }

            public void acceptFinal(DelimitedTextParser parser) {
                parser.flushBuffer();
            }
        },
        /**
         * Reached after a space ended an item; more spaces are skipped and a delimiter adds
         * nothing because the item was already flushed, so "a , b" gives [a, b].
         */
        AFTER_ITEM {

            public DelimitedTextParserState acceptDelimiter(DelimitedTextParser parser) {
                return BEFORE_EXPECTED_ITEM;
            }

            public DelimitedTextParserState acceptSpace(DelimitedTextParser parser) {
                return AFTER_ITEM;  // repeat current state
            }

            public DelimitedTextParserState acceptOtherChar(DelimitedTextParser parser) {
                parser.bufferCurrentChar();
                return WITHIN_UNQUOTED_ITEM;
            }

            public DelimitedTextParserState acceptQuoteChar(DelimitedTextParser parser) {
                return WITHIN_QUOTED_ITEM;
            }

            // Trailing spaces after an item add nothing.
            public void acceptFinal(DelimitedTextParser parser) {
                // Ignore
            }
        };

        public abstract DelimitedTextParserState acceptDelimiter(DelimitedTextParser parser);

        public abstract DelimitedTextParserState acceptSpace(DelimitedTextParser parser);

        public abstract DelimitedTextParserState acceptOtherChar(DelimitedTextParser parser);

        public abstract DelimitedTextParserState acceptQuoteChar(DelimitedTextParser parser);

        public abstract void acceptFinal(DelimitedTextParser parser);
    }
}
