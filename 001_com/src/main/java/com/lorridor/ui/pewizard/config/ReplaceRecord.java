package com.lorridor.ui.pewizard.config;

/** Representation of a find/replace that is done when a file is patched.
 */
class ReplaceRecord {
    /**
     * Search text, treated as a regular expression only when regularExpr is true.
     */
    String regExpr;
    String replacement;
    boolean regularExpr;
    
    public ReplaceRecord(String regExpr, String replacement, boolean regularExpr) {
        this.regExpr = regExpr;
        this.replacement = replacement;
        this.regularExpr = regularExpr;
    }
}
