package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * What the timing requirements of the users of a timer tell: the number of list and limit
 * requirements, and whether they all come from one owner.
 */
public class TTimKnowledgeData extends TObject
{
    public int ListCnt;
    public int LimitCnt;
    public boolean OneOwner;
}
