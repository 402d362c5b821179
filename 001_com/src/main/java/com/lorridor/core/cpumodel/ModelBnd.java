/*
 * Keeps sets of numbers as arrays of boundaries, each either a single value (From equal to Till)
 * or an arithmetic range From..Till with a Step. The arrays are 1-based: elements sit in
 * Values.a[1] to Values.a[NumOfValues], with room up to AllocValues, and a Sorted flag records
 * whether they are ordered. Comparison helpers order boundaries by From, Till and Step within
 * small tolerances and detect when one boundary's values lie inside another's; sorting and the
 * join routines build on them. The join routines may free, destroy or replace the arrays they get,
 * so callers must go on with the array returned.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM;

public class ModelBnd
{
    /**
     * Result of a containment test between two boundaries A and B: none, A inside B, or B inside
     * A.
     */
    public enum TContainsBoundaries { cb_NO,
            cb_AinB,
            cb_BinA;
        /**
         * next and prev index values() directly, so next on cb_BinA and prev on cb_NO throw
         * ArrayIndexOutOfBoundsException.
         */
        public TContainsBoundaries next()
        {
            return values()[ordinal() + 1];
        };
        public TContainsBoundaries prev()
        {
            return values()[ordinal() - 1];
        };
        /**
         * These comparisons use ordinals only, so the argument can be any enum, not just this one.
         */
        public boolean isLssThan(Enum<?> X)
        {
            return ordinal() < X.ordinal();
        };
        public boolean isLeqThan(Enum<?> X)
        {
            return ordinal() <= X.ordinal();
        };
        public boolean isGtrThan(Enum<?> X)
        {
            return ordinal() > X.ordinal();
        };
        public boolean isGeqThan(Enum<?> X)
        {
            return ordinal() >= X.ordinal();
        };
    };
    /**
     * Same as main: initializes the module on the first call.
     */
    public static void initializeModule() {
        main(new String[0]);
    }

    /**
     * Runs once; the flag is set before the dependency calls, so a cycle back into main returns at
     * once.
     */
    public static void main(String[] _args)
    {
        if (ModelBnd_loaded) return;
        ModelBnd_loaded=true;
        //Import PE Runtime libraries (views dependency to runtime libraries)
        SYSTEM.main(_args);
        //Import Units
        com.lorridor.core.cpumodel.Devices.main(_args);
        com.lorridor.runtime.system.Utils_System.main(_args);
        DelphiSystem.main(_args);
        com.lorridor.runtime.system.SysUtils.main(_args);
    };
    static boolean ModelBnd_loaded=false;
    /**
     * Tells whether ValueInside lies on the grid From + k*Step for some whole k >= 0, within
     * 1e-12. Example: From 0, Step 0.5 and ValueInside 1.5 give Tmp 3, Elem 1.5 and true;
     * ValueInside 1.6 gives Tmp 3.2, Elem 1.5 and then 2.0, which overshoots, so the result is
     * false.
     */
    public static boolean nasobekKroku(double ValueInside,double From,double Step)
    {
        boolean Result;
        double Tmp;
        double Elem;
        double Tmp2;

        Result = false;
        if (Math.abs(From - ValueInside) < 1e-12) Result = true; else
        {
            Tmp = (ValueInside - From)/Step;
            Tmp2 = 9223372036854775808.;
            // Quotients at or above this limit are not tested and give false.
            if (Tmp < Tmp2)
            {
                // With a positive Step, a ValueInside a full step or more below From gives a
                // negative whole-step count and fails the assertion.
                DelphiSystem.Assert(SYSTEM.Trunc(Tmp) >= 0, "ModelBnd err 1");
                Elem = From + SYSTEM.Trunc(Tmp) * Step;
                // Starts at the grid point at or below ValueInside and also tries the following
                // points, since rounding in the division can leave the match one step above the
                // truncated count; it stops once a point passes ValueInside by more than 1e-12.
                while(true)
                {
                    if (Math.abs(Elem - ValueInside) < 1e-12)
                    {
                        Result = true;
                        break;
                    };
                    Elem = Elem + Step;
                    if (Elem - ValueInside > 1e-12) break;
                };
            };
        };
        return Result;
    };
    /**
     * Capacity is the smallest power of two from 16 up that is at least Count, e.g. Count 20 gives
     * 32; only a one-element array starts marked as sorted.
     */
    public static TPBoundariesArray newBoundariesArray(int Count)
    {
        TPBoundariesArray Result;
        int AllocCount;

        Result = null;
        AllocCount = 16;
        while(AllocCount < Count)
            AllocCount *= 2;
        Result = new TPBoundariesArray(Count,AllocCount);
        Result.Sorted = Count == 1;
        return Result;
    };
    public static void freeBoundariesArray(TPBoundariesArray Vrnts)
    {
        if (Vrnts == null) return;
        Vrnts.Destroy();
    };
    /**
     * Copies each of the NumOfValues elements into the new array's slots with _copy and keeps the
     * Sorted flag; null yields null.
     */
    public static TPBoundariesArray duplicateBoundariesArray(TPBoundariesArray Arr)
    {
        TPBoundariesArray Result;
        int Ind;

        Result = null;
        if (Arr != null)
        {
            Result = newBoundariesArray(Arr.NumOfValues);
            Result.Sorted = Arr.Sorted;
            for (Ind=1; Ind <= Arr.NumOfValues; Ind++)
                Result.Values.a[Ind]._copy(Arr.Values.a[Ind]);
        } else
            Result = null;
        return Result;
    };
    /**
     * True when From, Till and Step all match within tolerance; Step uses the tighter 1e-11.
     */
    static boolean sameTwoBoundaries(TBoundaries AValue,TBoundaries BValue)
    {
        boolean Result;

        Result = false;
        if ((Math.abs(AValue.From - BValue.From) < 1e-10) && (Math.abs(AValue.Till - BValue.Till) < 1e-10) && (Math.abs(AValue.Step - BValue.Step) < 1e-11))
            Result = true;
        return Result;
    };
    /**
     * Tells whether every value of IncludedBoundaries is also a value of Boundaries. A Step of 0
     * marks IncludedBoundaries as a single value, and this method then overwrites its Till with
     * From, changing the caller's object.
     */
    static boolean containsBoundaries(TBoundaries Boundaries,TBoundaries IncludedBoundaries)
    {
        boolean Result;

        Result = false;
        if (IncludedBoundaries.Step == 0)
        {
            IncludedBoundaries.Till = IncludedBoundaries.From;
            // A single value equal to the outer From counts as contained even when the outer
            // boundary is itself a single value.
            if (Math.abs(Boundaries.From - IncludedBoundaries.From) < 1e-12)
                return true;
        };
        // Otherwise only a real range can contain anything, and it must have a positive Step.
        if (Boundaries.Till - Boundaries.From > 1e-09)
        {
            DelphiSystem.Assert(Boundaries.Step > 0, "ModelBnd containsBoundaries err");
            if ((Boundaries.From <= IncludedBoundaries.From) && (Boundaries.Till >= IncludedBoundaries.Till))
            {
                // With equal steps, a From on the outer grid puts every included value on it.
                // Example: 0..10 step 2 contains 4..8 step 2 and the single 4, but not the single
                // 5.
                if ((IncludedBoundaries.Step == 0) || (Boundaries.Step == IncludedBoundaries.Step)) Result = nasobekKroku(IncludedBoundaries.From,Boundaries.From,Boundaries.Step);
            };
        };
        return Result;
    };
    /**
     * Orders lexicographically by From, then Till, then Step, treating differences under 1e-10 as
     * equal; returns -1, 0 or 1.
     */
    public static int compareTwoBoundaries(TBoundaries AValue,TBoundaries BValue)
    {
        int Result;

        Result = 0;
        if (Math.abs(AValue.From - BValue.From) < 1e-10)
        {
            if (Math.abs(AValue.Till - BValue.Till) < 1e-10)
            {
                if (Math.abs(AValue.Step - BValue.Step) < 1e-10)
                {
                    Result = 0;
                } else if (AValue.Step < BValue.Step)
                    Result = -1;
                else
                    Result = 1;
            } else if (AValue.Till < BValue.Till)
                Result = -1;
            else
                Result = 1;
        } else if (AValue.From < BValue.From)
            Result = -1;
        else
            Result = 1;
        return Result;
    };
    /**
     * Returns the compareTwoBoundaries order and reports containment in Contains. Near-equal
     * boundaries give 0 with cb_BinA; otherwise A inside B is tested first, then B inside A, else
     * cb_NO. Because containsBoundaries rewrites Till of a Step-0 included boundary, either
     * argument can be changed.
     */
    public static int compareTwoBoundariesEx(TBoundaries AValue,TBoundaries BValue,TRetContainsBoundaries Contains)
    {
        int Result;
        boolean b;

        Result = 0;
        Contains.Val = TContainsBoundaries.cb_NO;
        if ((Math.abs(AValue.From - BValue.From) < 1e-10) && (Math.abs(AValue.Till - BValue.Till) < 1e-10) && (Math.abs(AValue.Step - BValue.Step) < 1e-10))
        {
            Result = 0;
            Contains.Val = TContainsBoundaries.cb_BinA;
        } else
        {
            Result = compareTwoBoundaries(AValue,BValue);
            b = containsBoundaries(BValue,AValue);
            if (b)
                Contains.Val = TContainsBoundaries.cb_AinB;
            else {
                b = containsBoundaries(AValue,BValue);
                if (b)
                    Contains.Val = TContainsBoundaries.cb_BinA;
            };
        };
        return Result;
    };
    /**
     * Sorts the 1-based range B..E in place with the middle element as pivot. Values move by _copy
     * through TmpValue, so each slot keeps its own object.
     */
    static void _sortBoundariesArray(TPBoundariesArray Arr,int B,int E)
    {
        int M;
        int C;
        int MValueI;
        int CValueI;
        TBoundaries TmpValue;

        TmpValue = new TBoundaries();

        while(B < E)
        {
            M = (B + E)/2;
            MValueI = 1;
            MValueI += M - 1;
            C = B;
            CValueI = 1;
            CValueI += C - 1;
            // Swaps any larger left element into the pivot slot, so that slot ends holding the
            // largest of B..M and the left part is no larger than it.
            while(C < M)
            {
                if (compareTwoBoundaries(Arr.Values.a[CValueI],Arr.Values.a[MValueI]) > 0)
                {
                    TmpValue._copy(Arr.Values.a[CValueI]);
                    Arr.Values.a[CValueI]._copy(Arr.Values.a[MValueI]);
                    Arr.Values.a[MValueI]._copy(TmpValue);
                };
                CValueI += 1;
                C += 1;
            };
            C = E;
            CValueI = 1;
            CValueI += C - 1;
            // A smaller right element goes into the pivot slot, the pivot moves up one place, and
            // the element it displaces fills slot C, which is then examined again; the scan ends
            // when C meets M.
            while(C > M)
            {
                if (compareTwoBoundaries(Arr.Values.a[CValueI],Arr.Values.a[MValueI]) < 0)
                {
                    TmpValue._copy(Arr.Values.a[MValueI]);
                    Arr.Values.a[MValueI]._copy(Arr.Values.a[CValueI]);
                    MValueI += 1;
                    M += 1;
                    if (MValueI != CValueI)
                        Arr.Values.a[CValueI]._copy(Arr.Values.a[MValueI]);
                    Arr.Values.a[MValueI]._copy(TmpValue);
                } else
                {
                    CValueI -= 1;
                    C -= 1;
                };
            };
            // Recurses into one side and loops on the other instead of recursing twice.
            if (M - 1 - B < M + 1 - E)
            {
                _sortBoundariesArray(Arr,B,M - 1);
                B = M + 1;
            } else
            {
                _sortBoundariesArray(Arr,M + 1,E);
                E = M - 1;
            };
        };
    };
    /**
     * Sorts only when the Sorted flag is clear, then sets it, so an array changed without clearing
     * the flag is not sorted again.
     */
    public static void sortBoundariesArray(TPBoundariesArray Arr)
    {
        if (Arr != null)
            if (!Arr.Sorted)
            {
                _sortBoundariesArray(Arr,1,Arr.NumOfValues);
                Arr.Sorted = true;
            };
    };
    /**
     * Merges V2 into V1 and returns the merged array; a null side returns the other side.
     * Otherwise the inputs must not be used afterwards: each is either returned as the result,
     * replaced by a new array, freed or destroyed. Values contained in another boundary are
     * dropped, and adjacent single values and ranges are merged where the step fits.
     */
    public static TPBoundariesArray joinBoundariesArray(TPBoundariesArray V1,TPBoundariesArray V2)
    {
        TPBoundariesArray Result;
        int I1;
        int I2;
        int C;
        int SB;
        int SE;
        int B1I;
        int B2I;
        int DstBI;
        int B1_lastI;
        int Cmp;
        TRetContainsBoundaries Contains;
        double TryStep;
        int i;

        if (V1 == null)
        {
            Result = V2;
        } else
        {
            if (V2 != null)
            {
                Result = null;
                sortBoundariesArray(V1);
                sortBoundariesArray(V2);
                Contains = new TRetContainsBoundaries();
                B2I = 1;
                // Short V2 (at most four values): each V2 element is inserted into V1 one at a
                // time, and V2.NumOfValues serves as the countdown, so V2 is empty when freed.
                if (V2.NumOfValues <= 4)
                {
                    while (V2.NumOfValues > 0)
                    {
                        V2.NumOfValues -= 1;
                        C = V1.NumOfValues;
                        SB = 1;
                        // Binary search for the insertion position in longer arrays
                        if (C > 7)
                        {
                            SE = C;
                            // Finds the first V1 element not smaller than the new one; shorter
                            // arrays start a linear scan from the first element.
                            while(SB < SE)
                            {
                                I1 = (SB + SE)/2;
                                B1I = 1;
                                B1I += I1 - 1;
                                if (compareTwoBoundaries(V1.Values.a[B1I],V2.Values.a[B2I]) < 0)
                                    SB = I1 + 1;
                                else
                                    SE = I1;
                            };
                        };
                        I1 = SB;
                        B1I = 1;
                        B1I += I1 - 1;
                        while(true)
                        {
                            // Past the last element: before appending, try to fold the new
                            // boundary into V1's last one. If nothing folds, Cmp stays 2 and the
                            // boundary is appended after it.
                            if (I1 > C)
                            {
                                Cmp = 2;
                                if (V1.NumOfValues > 0)
                                {
                                    B1_lastI = 1;
                                    B1_lastI += V1.NumOfValues - 1;
                                    if (V2.Values.a[B2I].From == V2.Values.a[B2I].Till)
                                    {
                                        if (V1.Values.a[B1_lastI].From == V1.Values.a[B1_lastI].Till)
                                        {
                                            // Try to merge the last two single values and the new one into a stepped range
                                            if (V1.NumOfValues >= 2)
                                            {
                                                // Example: V1 ending with the singles 1 and 2 and a
                                                // new single 3 gives TryStep 1; 1 + 2*1 = 3, so the
                                                // two singles become the range 1..3 step 1 and the
                                                // count drops by one.
                                                TryStep = V2.Values.a[B2I].From - V1.Values.a[B1_lastI].From;
                                                B1_lastI -= 1;
                                                if (V1.Values.a[B1_lastI].From == V1.Values.a[B1_lastI].Till)
                                                {
                                                    if (Math.abs(V1.Values.a[B1_lastI].From + 2.0 * TryStep - V2.Values.a[B2I].From) < 1e-12)
                                                    {
                                                        V1.NumOfValues -= 1;
                                                        V1.Values.a[B1_lastI].Till = V2.Values.a[B2I].Till;
                                                        V1.Values.a[B1_lastI].Step = TryStep;
                                                        break;
                                                    };
                                                };
                                            };
                                        } else
                                        {
                                            // A single that is the next grid point after a range
                                            // extends it: 0..4 step 2 plus 6 becomes 0..6.
                                            if (Math.abs(V1.Values.a[B1_lastI].Till + V1.Values.a[B1_lastI].Step - V2.Values.a[B2I].From) < 1e-12)
                                            {
                                                V1.Values.a[B1_lastI].Till = V2.Values.a[B2I].From;
                                                break;
                                            };
                                        };
                                    } else
                                    {
                                        // A range whose first value lies one of its steps after
                                        // the last Till extends that boundary when it is a single
                                        // or has the same step; e.g. the single 2 plus 4..8 step 2
                                        // becomes 2..8 step 2, taking the new step.
                                        if (Math.abs(V2.Values.a[B2I].From - V2.Values.a[B2I].Step - V1.Values.a[B1_lastI].Till) < 1e-12)
                                        {
                                            if ((V1.Values.a[B1_lastI].From == V1.Values.a[B1_lastI].Till) || (V1.Values.a[B1_lastI].Step == V2.Values.a[B2I].Step))
                                            {
                                                if ((V1.Values.a[B1_lastI].From == V1.Values.a[B1_lastI].Till) || (V1.Values.a[B1_lastI].Step == 0))
                                                    V1.Values.a[B1_lastI].Step = V2.Values.a[B2I].Step;
                                                V1.Values.a[B1_lastI].Till = V2.Values.a[B2I].Till;
                                                break;
                                            };
                                        };
                                    };
                                };
                            } else
                            {
                                Cmp = compareTwoBoundariesEx(V1.Values.a[B1I],V2.Values.a[B2I],Contains);
                                // V1's element lies inside the new one, so the new one replaces
                                // it; if the new one lies inside V1's element, it is dropped.
                                if (Contains.Val == TContainsBoundaries.cb_AinB)
                                {
                                    V1.Values.a[B1I]._copy(V2.Values.a[B2I]);
                                    break;
                                } else if (Contains.Val == TContainsBoundaries.cb_BinA)
                                    break;
                            };
                            if (Cmp <= 0)
                            {
                                //{ Insertion position not reached yet. Advance to the next boundary. }
                                B1I += 1;
                                I1 += 1;
                            } else if (V1.AllocValues <= C)
                            {
                                //{ New array will be needed to store more boundaries. }
                                Result = newBoundariesArray(C + 1);
                                Result.Sorted = V1.Sorted;
                                DstBI = 1;
                                // Copies elements 1..I1-1, then the new boundary, then the
                                // remaining C-I1+1 elements into the larger array before V1 is
                                // freed.
                                for (i=1; i <= I1 - 1; i++)
                                    Result.Values.a[DstBI + i - 1]._copy(V1.Values.a[i]);
                                DstBI += I1 - 1;
                                Result.Values.a[DstBI]._copy(V2.Values.a[B2I]);
                                DstBI += 1;
                                if (C >= I1)
                                    for (i=0; i <= C - I1; i++)
                                        Result.Values.a[DstBI + i]._copy(V1.Values.a[B1I + i]);
                                freeBoundariesArray(V1);
                                V1 = Result;
                                break;
                            } else
                            {
                                //{ Space is aviable in current array. Insert boundary between values. }
                                DstBI = B1I + 1;
                                // Shifts the tail one slot right, starting from its back. The
                                // copies go through _copy, so every element is carried forward.
                                if (C >= I1)
                                    for (i=C - I1; i >= 0; i--)
                                        V1.Values.a[DstBI + i]._copy(V1.Values.a[B1I + i]);
                                // The slot at B1I is free after the shift and receives the new
                                // boundary.
                                V1.Values.a[B1I]._copy(V2.Values.a[B2I]);
                                V1.NumOfValues += 1;
                                break;
                            };
                        };
                        B2I += 1;
                    };
                    // V2 is freed here, and V1, possibly replaced by a larger array, is returned.
                    freeBoundariesArray(V2);
                    return V1;
                };
                // Here V2 has more than four values, so this swap happens whenever V1 has four or
                // fewer.
                if ((V1.NumOfValues < V2.NumOfValues) && (V1.NumOfValues <= 4)) return joinBoundariesArray(V2,V1); //{ Join the short array into the long one. }
                //{ Both of arrays are relative long. Create new output array. }
                C = V1.NumOfValues + V2.NumOfValues;
                Result = newBoundariesArray(C);
                Result.Sorted = true;
                Result.NumOfValues = 0;
                I1 = 1;
                I2 = 1;
                B1I = 1;
                B2I = 1;
                DstBI = 1;
                // Two-way merge by the compareTwoBoundaries order. An element contained in the
                // other side's current element is skipped without being copied, which also drops
                // one of two near-equal duplicates; when one side runs out, Cmp forces copying
                // from the other.
                while(true)
                {
                    if ((I1 <= V1.NumOfValues) || (I2 <= V2.NumOfValues))
                    {
                        Cmp = 0;
                        if (I1 > V1.NumOfValues) Cmp = 1;
                        if (I2 > V2.NumOfValues) Cmp = -1;
                        if (Cmp == 0)
                        {
                            Cmp = compareTwoBoundariesEx(V1.Values.a[B1I],V2.Values.a[B2I],Contains);
                            if (Contains.Val == TContainsBoundaries.cb_AinB)
                            {
                                I1 += 1;
                                B1I += 1;
                                continue; //not advancing DstBI, the new number will be not counted, etc.
                            } else if (Contains.Val == TContainsBoundaries.cb_BinA)
                            {
                                I2 += 1;
                                B2I += 1;
                                continue;
                            };
                        };
                        if (Cmp > 0)
                        {
                            //{ V1's To is greater -> V2's smaller goes first to resulting array }
                            Result.Values.a[DstBI]._copy(V2.Values.a[B2I]);
                            B2I += 1;
                            I2 += 1;
                        } else
                        {
                            Result.Values.a[DstBI]._copy(V1.Values.a[B1I]);
                            I1 += 1;
                            B1I += 1;
                        };
                        DstBI += 1;
                        Result.NumOfValues += 1;
                    } else
                        break;
                };
                // Both inputs are destroyed; only Result holds the merged values.
                V1.Destroy();
                V2.Destroy();
            } else
                Result = V1;
        };
        return Result;
    };
    /**
     * Adds one boundary to Vrnts and returns the array to keep using. A single value above the
     * last element is appended in place: a last single 3 plus 7 becomes 3..7 step 4, and a last
     * range 0..4 step 2 plus 6 becomes 0..6. Any other case wraps Bound in a one-element array and
     * goes through joinBoundariesArray, which may free Vrnts.
     */
    public static TPBoundariesArray joinBoundToArray(TPBoundariesArray Vrnts,TBoundaries Bound)
    {
        TPBoundariesArray Result;
        int LastValueI;

        Result = null;
        if ((Vrnts != null) && (Vrnts.NumOfValues > 0) && (Bound.From == Bound.Till))
            //{ one element without range -> just append this value.
            //{ Sorted and Steps checks will be cought in joinBoundariesArray() }
        {
            LastValueI = Vrnts.NumOfValues;
            if (Vrnts.Values.a[LastValueI].Till < Bound.From)
            {
                if (Vrnts.Values.a[LastValueI].From == Vrnts.Values.a[LastValueI].Till)
                {
                    Vrnts.Values.a[LastValueI].Till = Bound.From;
                    Vrnts.Values.a[LastValueI].Step = Vrnts.Values.a[LastValueI].Till - Vrnts.Values.a[LastValueI].From;
                    return Vrnts;
                };
                if (Math.abs(Vrnts.Values.a[LastValueI].Till + Vrnts.Values.a[LastValueI].Step - Bound.From) < 1e-12)
                {
                    //{ Add only next value from linear range }
                    Vrnts.Values.a[LastValueI].Till = Bound.From;
                    return Vrnts;
                };
            };
        };
        Result = newBoundariesArray(1);
        // Bound is copied into the new array's slot, so the caller keeps its own object.
        Result.Values.a[1]._copy(Bound);
        return joinBoundariesArray(Vrnts,Result);
    };
    /**
     * Counts the discrete values: 1 for a single, 1 + round((Till - From)/Step) for a range, e.g.
     * 0..10 step 2 gives 6; null gives 0.
     */
    static int numOfValuesInBoundariesArray(TPBoundariesArray Arr)
    {
        int Result;
        int Cnt;
        int BoundI;

        Result = 0;
        if (Arr == null) return Result;
        Cnt = Arr.NumOfValues;
        BoundI = 1;
        while(Cnt > 0)
        {
            if (Arr.Values.a[BoundI].From == Arr.Values.a[BoundI].Till)
                Result += 1;
            else
                Result += (int)(1 + SYSTEM.Round((Arr.Values.a[BoundI].Till - Arr.Values.a[BoundI].From)/Arr.Values.a[BoundI].Step));
            Cnt -= 1;
            BoundI += 1;
        };
        return Result;
    };
}
