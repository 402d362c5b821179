/*
 * Holds a numeric range From..Till with a Step, where a Step of 0 marks a single value. It also
 * formats the range as text and flags a step that is larger than the range.
 */
package com.lorridor.core.cpumodel;

public class TBoundaries
{
    public void _copy( TBoundaries origin )
    {
        From = origin.From;
        Till = origin.Till;
        Step = origin.Step;
    }

    public Object _clone()
    {
        TBoundaries dest = new TBoundaries();
        dest._copy( this );
        return dest;
    }

    public double From;
    public double Till;
    public double Step;

    public void setAllParams( double from, double till, double step )
    {
        From = from;
        // A reversed or equal pair is allowed only when the values are equal, which the assert
        // checks only when assertions are enabled; the result is stored as a single value with
        // Step 0.
        if( from < till ){ Till = till; Step = step; } 
        else
        { 
            assert from == till;
            Till = from; Step = 0; 
        } 
    }
    public void setSimpleValue( double fromTill ) 
    {
        From = fromTill;
        Till = fromTill;
        Step = 0;
    }
    @Override
    public String toString()
    {
        // Steps below 1e-9 count as zero. From 1, Till 2 and Step 0.5 print as a normal range,
        // while From 1, Till 1.2 and Step 0.5 get the exceeds-limit note.
        if( Step < 1e-9 )   // Simple value
            return Double.toString( From );
        else
            if( From + Step > Till + 1e-9 ) // Badly decomposed value
                return Double.toString( From ) + " to " +Double.toString( Till ) + " [step " + Double.toString( Step ) + " exceeds upper limit]";
            else
                return Double.toString( From ) + " to " +Double.toString( Till ) + " [step " + Double.toString( Step ) + "]";          
    }
}
