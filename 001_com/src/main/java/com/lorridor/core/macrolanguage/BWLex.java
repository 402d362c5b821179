/*
 * Declares the token kinds and operator kinds of the macro-language lexer as two enums, each with
 * ordinal-based stepping and comparison helpers. Also provides a one-time initializer that runs
 * the main method of each unit it depends on.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class BWLex {
    /**
     * The helpers rely on declaration order, so inserting or moving a constant changes what next,
     * prev and the comparisons return. For example, macroCommentSym is ordinal 0, macroSym 1 and
     * boolOpSym 2.
     */
    public enum TFLSymbol {
        macroCommentSym,			/* %--- ... ---% */
        macroSym,			/* % ... % */
        boolOpSym,
        relOpSym,
        mulOpSym,
        addOpSym,
        otherOpSym,
        eofSym,
        numSym,
        idSym,
        pointSym,
        unknownSym,
        pointerSym,				/* ^ */
        stringSym,				/* "..." or `...` or '...' */
        unterminatedStringSym,
        charSym,				/* '.' */
        unterminatedCharSym,
        badCharSym,
        badNumSym,
        backSlashSym,
        errorSym,
        assignSym,				/* := */
        commentSym,
        untermCommentSym,
        blankSym,
        blockStartSym,			/* begin */
        blockEndSym,			/* end */
        colonSym,				/* : */
        semiColonSym,			/* ; */
        commaSym,
        inhrSym					/* -: */;
        
        /**
         * next indexes values() at ordinal+1, so colonSym.next() is semiColonSym, but
         * inhrSym.next() goes past the end and throws ArrayIndexOutOfBoundsException. prev on
         * macroCommentSym fails the same way.
         */
        public TFLSymbol next() { return values()[ordinal()+1]; }
        public TFLSymbol prev() { return values()[ordinal()-1]; }
        /**
         * Compares raw ordinals and accepts any enum, so a TFLSymbol can be compared with a
         * TOperator. macroSym.isLssThan(boolOpSym) checks 1<2 and is true, and isLeqThan of a
         * constant with itself is true.
         */
        public boolean isLssThan(Enum<?> X) { if (ordinal()<X.ordinal()) return true; return false; }
        public boolean isLeqThan(Enum<?> X) { if (ordinal()<=X.ordinal()) return true; return false; }
        public boolean isGtrThan(Enum<?> X) { if (ordinal()>X.ordinal()) return true; return false; }
        public boolean isGeqThan(Enum<?> X) { if (ordinal()>=X.ordinal()) return true; return false; }
    }
    
    public enum TOperator {
        opModulo,
        opNot,
        opDiv,
        opMult,
        opRArr,
        opLArr,
        opLPr,
        opRPr,
        opMinus,
        opPlus,
        opLess,
        opGreat,
        opEqual,
        opBlockStart,
        opExclamation,
        opBlockEnd,
        opSharp,
        opAnd,
        opOr,
        opgEqual,
        oplEqual,
        opNotEqual,
        opExponent,
        opTylda,
        opString,
        opAt,
        opQuestion,
        opStr1Equal,	/*=# */
        opStr2Equal,	/*=## */
        opStrNotEqual1,	/*!# */
        opStrNotEqual2;	/*!## */
        
        /**
         * Steps the same way as TFLSymbol: opStrNotEqual2 is last, so its next() throws, as does
         * opModulo.prev().
         */
        public TOperator next() { return values()[ordinal()+1]; }
        public TOperator prev() { return values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> X) { if (ordinal()<X.ordinal()) return true; return false; }
        public boolean isLeqThan(Enum<?> X) { if (ordinal()<=X.ordinal()) return true; return false; }
        public boolean isGtrThan(Enum<?> X) { if (ordinal()>X.ordinal()) return true; return false; }
        public boolean isGeqThan(Enum<?> X) { if (ordinal()>=X.ordinal()) return true; return false; }
    }
    static boolean BWLex_loaded = false;
    /**
     * Same as main: initializes the module on the first call.
     */
    public static void initializeModule() {
        // An empty array suffices because main only forwards args to the dependent units.
        main(new String[0]);
    }

    public static void main(String[] args) {
        // The flag is set before the dependent units run, so a nested call during their
        // initialization returns at once.
        if (BWLex_loaded) return;
        BWLex_loaded = true;
        /* unit initialization of the used units */
        SYSTEM.main(args);
        Classes.main(args);
        SysUtils.main(args);
        Utils_System.main(args);
        Utils_Text.main(args);
        Utils_StrList.main(args);
    }
}
