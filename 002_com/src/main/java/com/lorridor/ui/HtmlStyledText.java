/*
 * Turns a small subset of HTML into plain text plus a list of SWT style ranges that index into
 * that text. The caller sets the source with setText, calls toPlainText, and then reads
 * getStyleRanges; toPlainText reads the source field, so it needs setText first. toPlainText walks
 * the source one character at a time. It decodes entities through entityTable, parses each tag
 * with TagInformation, collapses whitespace, and flips style flags. startRange and endRange turn
 * those flags into StyleRange objects through the shared fields curRange, nesting and rangeStyle.
 * Nothing resets the flags or styleRanges between calls, so a second toPlainText appends to the
 * ranges already collected.
 */
package com.lorridor.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Converts simple HTML to the data needed for SWT styled text control.
 * 
 * The class supports only functionality used in Processor Expert components. It
 * does not implement full functionality of HTML.
 * 
 * User is supposed to create an instance of this class, set the HTML source
 * text, obtain the resulting plain text (toPlainText) and a collection of
 * style ranges that represents the HTML layout.
 * 
 */
public class HtmlStyledText {

    /**
     * Source text.
     */
    private String text;

    /**
     * True if we are inside hyper link (<a> tag).
     */
    private boolean inAnchor;

    /**
     * Information about a tag.
     * 
     */
    class TagInformation {
        /**
         * String of all white characeters.
         */
        private static final String WHITE_CHARS = " \t\r\n"; //$NON-NLS-N$

        /**
         * String of all characters that can separate the name.
         */
        private static final String NAME_SEP_CHARS = " \t\r\n<>="; //$NON-NLS-N$

        /**
         * String that is being processed
         */
        private String text;

        /**
         * Position to start working at
         */
        private int workPos;

        /**
         * Tag name.
         */
        private String name;

        /**
         * Tag attributes. Names are always converted to lowercase.
         */
        private java.util.HashMap<String, String> attributes;

        /**
         * Length of the "recognized" tag.
         */
        private int length;

        /**
         * True if the tag is self closing, e.g. <link ... />
         */
        private boolean selfClosing = false;

        /**
         * Retrieves string with all possible name characters.
         * 
         * @return name
         */
        private String readName() {
            // Copies characters from workPos until a separator or the end of the text, leaving
            // workPos on the separator. An empty result means workPos already stood on a
            // separator, and the constructor uses that to end the attribute loop. For "b>" it
            // returns "b" with workPos on '>'.
            StringBuffer sb = new StringBuffer();
            while (workPos < text.length() && (NAME_SEP_CHARS.indexOf(text.charAt(workPos)) == -1)) {
                sb.append(text.charAt(workPos++));
            }
            return sb.toString();
        }

        /**
         * Skip white characters.
         */
        private void skipWhiteChars() {
            // Leaves workPos on the first character that is not a space, tab, CR or LF, or at the
            // end of the text.
            while (workPos < text.length() && (WHITE_CHARS.indexOf(text.charAt(workPos)) != -1)) {
                workPos++;
            }
        }

        /**
         * Construction message, creates the tag information.
         * 
         * @param sourceText string to be processed
         * @param startPos   position to start working at
         */
        public TagInformation(String sourceText, int startPos) {
            // The finally block sets length on every exit, including the early return taken for
            // comments.
            text = sourceText;
            workPos = startPos;
            length = 0;
            attributes = new HashMap<String, String>();
            try {
                // When startPos is not on '<', nothing is parsed: name stays null and length ends
                // as 0. toPlainText only constructs a tag at '<'.
                if (workPos < sourceText.length() && sourceText.charAt(workPos) == '<') {
                    workPos++;
                    name = readName();
                    // Because '/' is not a separator, "<br/>" is read as "br/". The slash is
                    // stripped and selfClosing is set, so callers see "br". Closing tags keep
                    // their leading slash, for example "/b".
                    if (name.endsWith("/")) {
                        selfClosing = true;
                        name = name.substring(0, name.length() - 1);
                    }
                    // '-' is not a separator, so a comment such as "<!-- x -->" yields a name
                    // starting with "!--". Everything up to and including the first '>' is then
                    // consumed without reading attributes.
                    if (name.startsWith("!--")) {
                        while (workPos < sourceText.length() && sourceText.charAt(workPos) != '>')
                            workPos++;
                        if (workPos < sourceText.length() && sourceText.charAt(workPos) == '>')
                            workPos++;
                        return;
                    }
                    skipWhiteChars();
                    while (workPos < sourceText.length()) {
                        String attrName = readName();
                        if (attrName.length() == 0) {
                            break;
                        }
                        skipWhiteChars();
                        // Skips exactly one character after the attribute name and its trailing
                        // whitespace, expecting '='. Only quoted values are accepted; an unquoted
                        // value ends attribute parsing.
                        workPos++;
                        char aposOrQuot;
                        if (workPos < sourceText.length()
                                && (sourceText.charAt(workPos) == '"' || sourceText.charAt(workPos) == '\'')) {
                            aposOrQuot = sourceText.charAt(workPos);
                        } else {
                            break;
                        }
                        workPos++;
                        StringBuffer sb = new StringBuffer();
                        // The value runs up to the matching quote character, so the other quote
                        // kind may appear inside it. An unclosed value runs to the end of the
                        // text.
                        while (workPos < sourceText.length() && sourceText.charAt(workPos) != aposOrQuot) {
                            sb.append(sourceText.charAt(workPos++));
                        }
                        if (workPos < sourceText.length() && sourceText.charAt(workPos) == aposOrQuot) {
                            workPos++;
                        }
                        // Trace for <a name="X">: name "a", attribute "name" maps to "X", readName
                        // then returns "" at '>', the loop breaks, '>' is consumed, and length
                        // becomes 12. A repeated attribute name overwrites the earlier value.
                        attributes.put(attrName.toLowerCase(), sb.toString());
                        skipWhiteChars();
                    }
                    if (workPos < sourceText.length() && sourceText.charAt(workPos) == '>') {
                        workPos++;
                    }
                }
            } finally {
                // toPlainText adds this count to its index to jump past the whole tag.
                this.length = workPos - startPos;
            }
        }

        /**
         * @return the length of the tag
         */
        public int getLength() {
            return length;
        }

        /**
         * Dumps the tag for debugging purposes.
         */
        public void dump() {
            // Prints to standard output; toPlainText calls this for every tag when debug is on.
            System.out.println("Name:" + name);
            System.out.println("Attributes :");
            for (String attrName : attributes.keySet()) {
                System.out.println(" " + attrName + "=" + attributes.get(attrName));
            }
        }

        /**
         * @return the tag name
         */
        public String getName() {
            // Holds the raw name as written, so closing tags start with '/'; toPlainText
            // lowercases it before matching.
            return name;
        }
    }

    /**
     * Is current style in italics?
     */
    private boolean inItalics = false;

    /**
     * Is current style in bold?
     */
    private boolean inBold = false;

    /**
     * Is current style in underline?
     */
    private boolean inUnderline = false;

    /**
     * Is current style in strikeout?
     */
    private boolean inStrikeout = false;

    /**
     * Are we inside preformatted text (<pre> tag)?
     */
    private boolean inPre = false;

    /**
     * Current foreground color.
     */
    private Color currentColor;

    /**
     * Anchor color.
     */
    protected Color anchorColor;

    /**
     * Components are red, green, blue in the range 0 to 255, used as values in colorKeywordToRgb.
     */
    private static final RGB RGB_MAROON = new RGB(0x80, 0x00, 0x00);

    private static final RGB RGB_RED = new RGB(0xFF, 0x00, 0x00);

    private static final RGB RGB_ORANGE = new RGB(0xFF, 0xA5, 0x00);

    private static final RGB RGB_YELLOW = new RGB(0xFF, 0xFF, 0x00);

    private static final RGB RGB_OLIVE = new RGB(0x80, 0x80, 0x00);

    private static final RGB RGB_PURPLE = new RGB(0x80, 0x00, 0x80);

    private static final RGB RGB_FUCHSIA = new RGB(0xFF, 0x00, 0xFF);

    private static final RGB RGB_WHITE = new RGB(0xFF, 0xFF, 0xFF);

    private static final RGB RGB_LIME = new RGB(0x00, 0xFF, 0x00);

    private static final RGB RGB_GREEN = new RGB(0x00, 0x80, 0x00);

    private static final RGB RGB_NAVY = new RGB(0x00, 0x00, 0x80);

    private static final RGB RGB_BLUE = new RGB(0x00, 0x00, 0xFF);

    private static final RGB RGB_AQUA = new RGB(0x00, 0xFF, 0xFF);

    private static final RGB RGB_TEAL = new RGB(0x00, 0x80, 0x80);

    private static final RGB RGB_BLACK = new RGB(0x00, 0x00, 0x00);

    private static final RGB RGB_SILVER = new RGB(0xC0, 0xC0, 0xC0);

    private static final RGB RGB_GRAY = new RGB(0x80, 0x80, 0x80);

    /**
     * Keys are lowercase, and toPlainText lowercases the color attribute before lookup. The map is
     * static, so setBlack's change to the "black" entry is seen by every instance.
     */
    private static final Map<String, RGB> colorKeywordToRgb = new HashMap<String, RGB>();
    static {
        colorKeywordToRgb.put("maroon", RGB_MAROON);
        colorKeywordToRgb.put("red", RGB_RED);
        colorKeywordToRgb.put("orange", RGB_ORANGE);
        colorKeywordToRgb.put("yellow", RGB_YELLOW);
        colorKeywordToRgb.put("olive", RGB_OLIVE);
        colorKeywordToRgb.put("purple", RGB_PURPLE);
        colorKeywordToRgb.put("fuchsia", RGB_FUCHSIA);
        colorKeywordToRgb.put("white", RGB_WHITE);
        colorKeywordToRgb.put("lime", RGB_LIME);
        colorKeywordToRgb.put("green", RGB_GREEN);
        colorKeywordToRgb.put("navy", RGB_NAVY);
        colorKeywordToRgb.put("blue", RGB_BLUE);
        colorKeywordToRgb.put("aqua", RGB_AQUA);
        colorKeywordToRgb.put("teal", RGB_TEAL);
        colorKeywordToRgb.put("black", RGB_BLACK);
        colorKeywordToRgb.put("silver", RGB_SILVER);
        colorKeywordToRgb.put("gray", RGB_GRAY);
        // extra colors
        colorKeywordToRgb.put("darkslateblue", RGB_BLUE);
        // These two extra names reuse the basic blue and green constants.
        colorKeywordToRgb.put("darkolivegreen", RGB_GREEN);
    }

    /**
     * Nesting level of current ranges.
     */
    protected int nesting = 0;

    /**
     * Resulting style ranges.
     */
    protected List<StyleRange> styleRanges = new ArrayList<StyleRange>();

    /**
     * Actual styles for the style ranges (summary of boolean style attributes).
     */
    protected int rangeStyle = 0;

    /**
     * Current open range.
     */
    private StyleRange curRange;

    /**
     * Is debugging mode on?
     */
    private boolean debug = false;

    /**
     * Custom font for curremt range.
     */
    private Font customFont = null;

    /**
     * Font registry.
     */
    private FontRegistry fontRegistry;

    /**
     * Display to work with.
     */
    private Display display;

    /**
     * Used for an unknown color keyword and after every </font>. It stays null until setBlack is
     * called, and a null foreground in a StyleRange leaves the widget's default color.
     */
    private Color black;

    /**
     * Constructor, creates empty text.
     * 
     * @param display Display for component
     */
    public HtmlStyledText(Display display) {
        // The "pre" font entry registered here is what toPlainText applies inside <pre>. A failure
        // to register it is printed and construction continues.
        fontRegistry = new FontRegistry(display);
        this.display = display;
        try {
            fontRegistry.put("pre", new FontData[] { new FontData("Courier New", 9, SWT.NORMAL) });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaces currentColor in every range closed while inside an <a> tag.
        anchorColor = new Color(display, RGB_BLUE);
    }

    /**
     * Sets HTML text.
     * 
     * @param text text
     */
    public void setText(String text) {
        // Only stores the source; parse state and earlier ranges are not cleared.
        this.text = text;
    }

    public String getText() {
        // Returns the HTML source, not the plain text.
        return text;
    }

    /**
     * Starts a new range.
     * 
     * @param posn starting position
     */
    protected void startRange(int posn) {
        // Closing the open range first means ranges never overlap, and each style change splits
        // the text into consecutive ranges.
        if (curRange != null) {
            endRange(posn);
        }
        curRange = new StyleRange();
        curRange.start = posn;
    }

    /**
     * Finishes ongoing range.
     * 
     * @param posn end position
     */
    protected void endRange(int posn) {
        // Styles are taken from the flags as they stand at close time. Tag handlers call
        // startRange before setting a flag and endRange before clearing it, so each range gets the
        // style in force over its text. Zero-length ranges, which come from adjacent tags, are
        // dropped.
        if (curRange != null) {
            curRange.length = posn - curRange.start;
            if (inItalics) {
                rangeStyle |= SWT.ITALIC;
            } else {
                rangeStyle &= ~SWT.ITALIC;
            }

            if (inBold) {
                rangeStyle |= SWT.BOLD;
            } else {
                rangeStyle &= ~SWT.BOLD;
            }

            curRange.fontStyle = rangeStyle;
            curRange.underline = inUnderline;
            curRange.strikeout = inStrikeout;
            curRange.foreground = currentColor;
            if (inAnchor) {
                curRange.foreground = anchorColor;
            }
            Color background = curRange.background;
            curRange.font = customFont;
            if (curRange.length > 0) {
                styleRanges.add(curRange);
            }
        }
        // Clearing curRange before restarting keeps startRange from calling back into endRange.
        // Closing handlers decrement nesting only after this call, so a range is always reopened
        // at the closing position. Trace for "<b>a<i>b</i>c</b>" giving "abc": bold [0,1),
        // bold+italic [1,2), bold [2,3).
        curRange = null;
        if (nesting > 0) {
            startRange(posn);
        }
    }

    /**
     * Converts the HTML to plain text.
     * 
     * @return text in plain text
     */
    public String toPlainText() {
        // c starts as a space, so a space at index 0 is dropped. prevC is the previous source
        // character, not the last character written. plainTextPosition always equals sb.length(),
        // so range offsets index into the returned string.
        StringBuffer sb = new StringBuffer();
        int plainTextPosition = 0;
        // Convert to plain text
        char c = ' ';
        for (int i = 0; i < text.length();) {
            char prevC = c;
            c = text.charAt(i);
            // The entity runs from '&' up to ';', a space or the end, and the terminator is
            // skipped. "&lt;" gives "<". An unknown name such as "&foo;" produces no output. A
            // bare '&' followed by a space or ';' gives "&;". In that case the index steps back so
            // the terminator is processed normally, and '&' is written.
            if (c == '&') {
                // Conversion of recognized entities
                StringBuffer entityBuff = new StringBuffer();
                while (i < text.length() && text.charAt(i) != ';' && text.charAt(i) != ' ') {
                    entityBuff.append(text.charAt(i++));
                }
                i++;
                String entityName = entityBuff.append(';').toString();
                if ("&;".equals(entityName)) {
                    // This is not an entity
                    i--;
                    sb.append(c);
                    plainTextPosition++;
                    continue;
                }
                String entitytranslated = entityTable.get(entityName);
                if (entitytranslated != null) {
                    sb.append(entitytranslated);
                    plainTextPosition += entitytranslated.length();
                }
            } else if (c == '<') {
                // Tag processing
                TagInformation tag = new TagInformation(text, i);
                if (isDebug()) {
                    tag.dump();
                }
                // Tags not matched below, such as div, img and comments, are dropped together with
                // their attributes.
                i += tag.getLength();
                String tagName = tag.getName().toLowerCase();
                if ("br".equals(tagName)) {
                    sb.append('\n');
                    plainTextPosition++;
                } else if ("p".equals(tagName)) {
                    sb.append('\n');
                    plainTextPosition++;
                } else if ("/p".equals(tagName)) {
                } else if ("ul".equals(tagName)) {
                } else if ("/ul".equals(tagName)) {
                    sb.append('\n');
                    plainTextPosition++;
                } else if ("li".equals(tagName)) {
                    // Each list item starts on a new line with a dash, adding three characters to
                    // the position.
                    sb.append("\n -");
                    plainTextPosition += "\n -".length();
                } else if ("/li".equals(tagName)) {
                } else if ("img".equals(tagName)) {
                } else if ("pre".equals(tagName)) {
                    // The range is opened before the font is set, so it closes with the "pre"
                    // font. <pre> does not change nesting, so no range is reopened after </pre>
                    // unless an outer tag is open.
                    startRange(plainTextPosition);
                    customFont = fontRegistry.get("pre");
                    inPre = true;
                } else if ("/pre".equals(tagName)) {
                    endRange(plainTextPosition);
                    customFont = null;
                    inPre = false;
                } else if ("font".equals(tagName)) {
                    startRange(plainTextPosition);
                    String color = tag.attributes.get("color");
                    if (color != null) {
                        if (color.startsWith("#")) {
                            try {
                                // The three-digit form doubles each digit: "#f80" gives r = 0xff =
                                // 255, g = 0x88 = 136, b = 0x00 = 0, the same as "#ff8800". Other
                                // lengths and bad hex digits leave currentColor unchanged, because
                                // it is assigned only after all three parts parse.
                                if (color.length() == 4) {
                                    int r = Integer.decode(new String(new char[] { '0', 'x', color.charAt(1), color
                                            .charAt(1) }));
                                    int g = Integer.decode(new String(new char[] { '0', 'x', color.charAt(2), color
                                            .charAt(2) }));
                                    int b = Integer.decode(new String(new char[] { '0', 'x', color.charAt(3), color
                                            .charAt(3) }));
                                    currentColor = new Color(display, r, g, b);
                                } else if (color.length() == 7) {
                                    int r = Integer.decode(new String(new char[] { '0', 'x', color.charAt(1), color
                                            .charAt(2) }));
                                    int g = Integer.decode(new String(new char[] { '0', 'x', color.charAt(3), color
                                            .charAt(4) }));
                                    int b = Integer.decode(new String(new char[] { '0', 'x', color.charAt(5), color
                                            .charAt(6) }));
                                    currentColor = new Color(display, r, g, b);
                                }
                            } catch (NumberFormatException e) {
                                // ignore number errors
                            }
                        } else if (color.startsWith("rgb(") && color.endsWith(")")) {
                            // For "rgb(255, 50%, 0)" the tokens give 255, 127 and 0. The first
                            // component that is missing or invalid (-1) stops the parse and leaves
                            // the color unchanged. Extra tokens are ignored.
                            String colors = color.substring(4, color.length() - 1);
                            StringTokenizer tokenizer = new StringTokenizer(colors, ",");
                            if (tokenizer.hasMoreTokens()) {
                                int r = rgbStrValeToInt(tokenizer.nextToken().trim());
                                if (r >= 0 && tokenizer.hasMoreTokens()) {
                                    int g = rgbStrValeToInt(tokenizer.nextToken().trim());
                                    if (g >= 0 && tokenizer.hasMoreTokens()) {
                                        int b = rgbStrValeToInt(tokenizer.nextToken().trim());
                                        if (b >= 0) {
                                            currentColor = new Color(display, r, g, b);
                                        }
                                    }
                                }
                            }
                        } else {
                            // An unrecognized keyword falls back to the black field, which may be
                            // null.
                            RGB rgb = colorKeywordToRgb.get(color.toLowerCase());
                            if (rgb != null) {
                                currentColor = new Color(display, rgb);
                            } else {
                                currentColor = black;
                            }
                        }
                    }
                    // Incremented even without a color attribute, so the matching </font> stays
                    // balanced.
                    nesting++;
                } else if ("/font".equals(tagName)) {
                    endRange(plainTextPosition);
                    // Resets to black rather than to an enclosing font's color, so text after a
                    // nested </font> is shown in black.
                    currentColor = black;
                    nesting--;
                } else if ("a".equals(tagName)) {
                    startRange(plainTextPosition);
                    inAnchor = true;
                    nesting++;
                } else if ("/a".equals(tagName)) {
                    endRange(plainTextPosition);
                    inAnchor = false;
                    nesting--;
                } else if ("b".equals(tagName)) {
                    startRange(plainTextPosition);
                    inBold = true;
                    nesting++;
                } else if ("/b".equals(tagName)) {
                    endRange(plainTextPosition);
                    inBold = false;
                    nesting--;
                } else if ("i".equals(tagName)) {
                    startRange(plainTextPosition);
                    inItalics = true;
                    nesting++;
                } else if ("/i".equals(tagName)) {
                    endRange(plainTextPosition);
                    inItalics = false;
                    nesting--;
                } else if ("u".equals(tagName)) {
                    startRange(plainTextPosition);
                    inUnderline = true;
                    nesting++;
                } else if ("/u".equals(tagName)) {
                    endRange(plainTextPosition);
                    inUnderline = false;
                    nesting--;
                }
            } else if (c == '\r') {
                // Carriage returns are dropped everywhere, including inside <pre>.
                i++;
            } else if (c == '\n') {
                if (inPre) {
                    sb.append('\n');
                    plainTextPosition++;
                } else if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' '
                        && sb.charAt(sb.length() - 1) != '\n') {
                    sb.append(' ');
                    plainTextPosition++;
                }
                i++;
            } else if (inPre || c != ' ' || !(prevC == ' ' || prevC == '\n')) {
                sb.append(c);
                plainTextPosition++;
                i++;
            } else {
                i++; // continue
            }
        }
        return sb.toString();
    }

    /**
     * Converts RGB value string (0-255) or (0-100%) to number.
     * 
     * @param valueText value string
     * @return value when correct, -1 when error occurs
     */
    private int rgbStrValeToInt(String valueText) {
        try {
            // A percentage scales to 0..255 and truncates: "50%" gives 127.5 and becomes 127,
            // "100%" gives 255. Out-of-range, negative, empty or non-numeric text returns -1.
            if (valueText.endsWith("%")) {
                String percentStr = valueText.substring(0, valueText.length() - 1);
                int percent = Integer.parseInt(percentStr);
                if (percent < 0 || percent > 100) {
                    return -1;
                }
                return (int) (255f * (percent / 100f));
            } else {
                String valueStr = valueText.substring(0, valueText.length());
                int value = Integer.parseInt(valueStr);
                if (value < 0 || value > 255) {
                    return -1;
                }
                return value;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Returns a set of style ranges that represents the layout.
     * 
     * @return the style ranges
     */
    public StyleRange[] getStyleRanges() {
        // Returns a new array; the list itself is kept and keeps collecting ranges across calls.
        return styleRanges.toArray(new StyleRange[styleRanges.size()]);
    }

    public static void main(String[] args) {
        // Runs a sample on the default display with debug on, so every tag is dumped before the
        // plain text is printed.
        HtmlStyledText t = new HtmlStyledText(Display.getDefault());
        t.setDebug(true);
        t
                .setText("<div class=\"user_text\" style=\"margin-top:10px\">"
                        + "\t\t<ul>"
                        + "\t\t<li>\r\n"
                        + "<a name=\"EventModule\">\r\n"
                        + "<b>EventModule</b>\r\n"
                        + "<!---VER_SPEC #ANSIC#  DON'T CHANGE THIS LINE-->\r\n"
                        + "</a>\r\n"
                        + " - Name of the user module (without extension),  &lt; &gt; &apos; &amp; where the events from this component are placed.\r\n"
                        + "</li>\r\n"
                        + "<li>\r\n"
                        + "<a name=\"BeforeNewSpeed\">\r\n"
                        + "<b>BeforeNewSpeed</b>\r\n"
                        + "</a>\r\n"
                        + " </li>"
                        + "</ul>");
        String plain = t.toPlainText();
        System.out.println(plain);
    }

    /**
     * Switches debugging.
     * 
     * @param debug true when debugging is on, false when off.
     */
    public void setDebug(boolean debug) {
        // When true, toPlainText dumps every parsed tag to standard output.
        this.debug = debug;
    }

    /**
     * Is debug mode on?
     * 
     * @return true when debugging is on, false when off.
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * @return the black
     */
    public Color getBlack() {
        return black;
    }

    /**
     * @param black the black to set
     */
    public void setBlack(Color black) {
        this.black = black;
        // Also overwrites the static "black" keyword entry for all instances. A null argument
        // throws here on getRed.
        colorKeywordToRgb.put("black", new RGB(black.getRed(), black.getGreen(), black.getBlue()));
    }

    /**
     * Keys include '&' and ';' because toPlainText appends ';' to the collected name before
     * lookup. A value may be longer than one character: "&copy;" adds three to the position.
     */
    private static final HashMap<String, String> entityTable = new HashMap<String, String>();
    static {
        entityTable.put("&amp;", "&");
        entityTable.put("&apos;", "\'");
        entityTable.put("&quot;", "\"");
        entityTable.put("&lt;", "<");
        entityTable.put("&gt;", ">");

        entityTable.put("&nbsp;", " ");
        entityTable.put("&tilde;", "~");
        entityTable.put("&copy;", "(c)");
        entityTable.put("&plusmn;", "\u00b1");
        entityTable.put("&micro;", "\u00b5");
        entityTable.put("&deg;", "\u00b0");
    }

}
