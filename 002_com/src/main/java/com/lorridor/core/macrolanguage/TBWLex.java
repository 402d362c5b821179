package com.lorridor.core.macrolanguage;

import com.lorridor.core.macrolanguage.BWLex.TFLSymbol;
import com.lorridor.core.macrolanguage.BWLex.TOperator;
import com.lorridor.runtime.system.TObject;

/**
 * Scanner of one line of a component source (condition of a %if line): after setLexLine, each lex()
 * call puts the next symbol into Attr (symbol, its text without quotes, and the operator of an
 * operator symbol). The end of the line gives eofSym.
 */
public class TBWLex extends TObject {

	/** Attributes of the symbol read by the last lex() call. */
	public static class TLexAttr {
		public TFLSymbol Sym = TFLSymbol.eofSym;
		public StringBuffer Text = new StringBuffer();
		public TOperator op;
	}

	/** True: text in apostrophes is a string, not a character. */
	public boolean ApostrofJakoString;
	/** True: a backslash in a string escapes the next character, as in ANSI C. */
	public boolean ANSICString;
	public TLexAttr Attr = new TLexAttr();

	private String line = ""; //$NON-NLS-1$
	private int pos;

	public TBWLex() {
		_init();
	}

	public void setLexLine(String Line) {
		line = Line;
		pos = 0;
	}

	private char next(int offset) {
		return pos + offset < line.length() ? line.charAt(pos + offset) : '\0';
	}

	private void symbol(TFLSymbol sym, TOperator op, int length) {
		Attr.Sym = sym;
		Attr.op = op;
		Attr.Text.append(line, pos, pos + length);
		pos += length;
	}

	public void lex() {
		Attr.Text.setLength(0);
		Attr.op = null;
		while (pos < line.length() && Character.isWhitespace(line.charAt(pos)))
			pos++;
		if (pos >= line.length()) {
			Attr.Sym = TFLSymbol.eofSym;
			return;
		}
		char ch = line.charAt(pos);
		int end = pos;
		if (ch == '%' && next(1) == '-' && next(2) == '-') {
			symbol(TFLSymbol.macroCommentSym, null, line.length() - pos);
		} else if (Character.isLetter(ch) || ch == '_') {
			while (end < line.length() && (Character.isLetterOrDigit(line.charAt(end)) || line.charAt(end) == '_'))
				end++;
			symbol(TFLSymbol.idSym, null, end - pos);
		} else if (Character.isDigit(ch)) {
			while (end < line.length() && Character.isLetterOrDigit(line.charAt(end)))
				end++;
			symbol(TFLSymbol.numSym, null, end - pos);
		} else if (ch == '"' || ch == '`' || ch == '\'') {
			lexString(ch);
		} else if (ch == '&' || ch == '|') {
			symbol(TFLSymbol.boolOpSym, ch == '&' ? TOperator.opAnd : TOperator.opOr, next(1) == ch ? 2 : 1);
		} else if (ch == '=' ) {
			symbol(TFLSymbol.relOpSym, TOperator.opEqual, next(1) == '=' ? 2 : 1);
		} else if (ch == '!') {
			if (next(1) == '=')
				symbol(TFLSymbol.relOpSym, TOperator.opNotEqual, 2);
			else
				symbol(TFLSymbol.boolOpSym, TOperator.opNot, 1);
		} else if (ch == '<' || ch == '>') {
			if (ch == '<' && next(1) == '>')
				symbol(TFLSymbol.relOpSym, TOperator.opNotEqual, 2);
			else if (next(1) == '=')
				symbol(TFLSymbol.relOpSym, ch == '<' ? TOperator.oplEqual : TOperator.opgEqual, 2);
			else
				symbol(TFLSymbol.relOpSym, ch == '<' ? TOperator.opLess : TOperator.opGreat, 1);
		} else if (ch == '(' || ch == ')') {
			symbol(TFLSymbol.otherOpSym, ch == '(' ? TOperator.opLPr : TOperator.opRPr, 1);
		} else if (ch == ':') {
			if (next(1) == '=')
				symbol(TFLSymbol.assignSym, null, 2);
			else
				symbol(TFLSymbol.colonSym, null, 1);
		} else if (ch == ',') {
			symbol(TFLSymbol.commaSym, null, 1);
		} else if (ch == ';') {
			symbol(TFLSymbol.semiColonSym, null, 1);
		} else if (ch == '%') {
			symbol(TFLSymbol.macroSym, null, 1);
		} else {
			symbol(TFLSymbol.unknownSym, null, 1);
		}
	}

	/**
	 * Reads a quoted text; Text gets it without the quotes. An apostrophe gives a character
	 * symbol unless ApostrofJakoString is set.
	 */
	private void lexString(char quote) {
		boolean isString = quote != '\'' || ApostrofJakoString;
		int end = pos + 1;
		while (end < line.length() && line.charAt(end) != quote) {
			if (ANSICString && line.charAt(end) == '\\' && end + 1 < line.length())
				end++;
			Attr.Text.append(line.charAt(end));
			end++;
		}
		Attr.op = null;
		if (end >= line.length())
			Attr.Sym = isString ? TFLSymbol.unterminatedStringSym : TFLSymbol.unterminatedCharSym;
		else
			Attr.Sym = isString ? TFLSymbol.stringSym : TFLSymbol.charSym;
		pos = Math.min(end + 1, line.length());
	}
}
