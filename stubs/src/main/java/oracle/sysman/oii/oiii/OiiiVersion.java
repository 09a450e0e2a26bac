/*
 * Stand-in of the installer framework (the host that loads the prereq rules): a dotted version
 * number, compared number by number; missing trailing numbers count as 0.
 */
package oracle.sysman.oii.oiii;

public class OiiiVersion
{
    private final String sVersion;
    private final int[] iaNumbers;

    public OiiiVersion(String sVersion)
    {
        this.sVersion = sVersion;
        String[] saParts = sVersion.trim().split("\\.");
        iaNumbers = new int[saParts.length];
        for (int i = 0; i < saParts.length; i++)
            iaNumbers[i] = Integer.parseInt(saParts[i]);
    }

    private int number(int i)
    {
        return (i < iaNumbers.length) ? iaNumbers[i] : 0;
    }

    private int compareTo(OiiiVersion oOther)
    {
        for (int i = 0; i < Math.max(iaNumbers.length, oOther.iaNumbers.length); i++)
        {
            if (number(i) != oOther.number(i))
                return Integer.compare(number(i), oOther.number(i));
        }
        return 0;
    }

    public boolean laterThan(OiiiVersion oOther)
    {
        return compareTo(oOther) > 0;
    }

    public boolean equals(Object oOther)
    {
        return (oOther instanceof OiiiVersion) && compareTo((OiiiVersion) oOther) == 0;
    }

    public int hashCode()
    {
        int iHash = 0;
        int iLast = iaNumbers.length;
        while (iLast > 0 && iaNumbers[iLast - 1] == 0)
            iLast--;
        for (int i = 0; i < iLast; i++)
            iHash = 31 * iHash + iaNumbers[i];
        return iHash;
    }

    public String toString()
    {
        return sVersion;
    }
}
