/*
 * Holds a dataset name and an optional member name. They are given either separately or split by
 * ParserUtil out of one combined string, and asDsn joins them back into one string.
 */
package com.bramemex.auz.ui;

import com.bramemex.auz.core.utils.ParserUtil;

public class DatasetDescription
{
    public static final String[] copyright = { "5697-N68\n", "\ufffd\ufffd Copyright Acme Tools Corp. 2006, 2008 All Rights Reserved." };

    private String memberName;
    private String dataSetName;

    public DatasetDescription()
    {
    }

    public DatasetDescription(String dataSetName, String memberName)
    {
        this.memberName = memberName;
        this.dataSetName = dataSetName;
    }

    /**
     * A null argument leaves both fields null; otherwise both parts are extracted from the same
     * input string.
     */
    public DatasetDescription(String dsNamePossiblyWithMember)
    {
        if(dsNamePossiblyWithMember == null)
            return;

        this.dataSetName = ParserUtil.extractDatasetName(dsNamePossiblyWithMember);
        this.memberName = ParserUtil.extractMemberName(dsNamePossiblyWithMember);
    }

    /**
     * Builds the combined name from the two fields through ParserUtil.getDsn; toString wraps this
     * result in brackets.
     */
    public String asDsn()
    {
        return ParserUtil.getDsn(dataSetName, memberName);
    }

    public String getDataSetName()
    {
        return dataSetName;
    }

    public void setDataSetName(String dataSetName)
    {
        this.dataSetName = dataSetName;
    }

    public String getMemberName()
    {
        return memberName;
    }

    public void setMemberName(String member)
    {
        this.memberName = member;
    }

    public String toString()
    {
        return new StringBuilder("Dataset description: [").append(asDsn()).append("]").toString();
    }
}
