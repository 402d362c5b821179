/*
 * Exposes a conflict's numeric error code and its error and warning texts.
 */
package com.lorridor.core.cpumodel.propertymodel;

public interface IPropertyValidateConflict {
    public int getErrorCode();
    public String getErrorMessage();
    public String getWarningMessage();
}
