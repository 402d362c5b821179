package com.lorridor.core.macrolanguage;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.runtime.system.TObject;
import java.util.Comparator;

public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification>
{
    class DetailedScriptExecutionTime
    {
        int numExecuted = 0;
        int totalExecutionTimeMS = 0;
        int maxExecutionTime = 0;
        int totalNumProcessedLines = 0;
        
        /**
         * Each call counts one execution; nothing here resets the counters.
         */
        void logExecution(int executionTimeMS, int numOfProcessedLines)
        {
            numExecuted++;
            // Totals are int and wrap past Integer.MAX_VALUE in very long sessions.
            totalExecutionTimeMS += executionTimeMS;
            // Only a strictly longer run replaces the maximum, so it stays 0 if every logged time
            // is zero or negative.
            if (executionTimeMS > maxExecutionTime)
                maxExecutionTime = executionTimeMS;
            totalNumProcessedLines += numOfProcessedLines;
        }
    }
    
    /**
     * enumerates the type of buffered items
     */
    private enum BufferedItemsType
    {
        ENABLED_PROPERTIES,
        ALL_METHODS,
        ALL_EVENTS
    };

    /**
     * Result of processing an if-parameter
     */
    class IfParamResult
    {
        boolean isBooleanValue = false;
        TListInfo listInfo = null;
        boolean isMacro = false;
    }

}
