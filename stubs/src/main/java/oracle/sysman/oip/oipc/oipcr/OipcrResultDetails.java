/*
 * Stand-in of the installer framework (the host that loads the prereq rules): one detail of a
 * rule's result, with its text and status.
 */
package oracle.sysman.oip.oipc.oipcr;

public class OipcrResultDetails
{
    private final String sActualValue;
    private final OipcrIResult oResult;

    public OipcrResultDetails(String sActualValue, String sExpectedValue, OipcrIResult oResult)
    {
        this.sActualValue = sActualValue;
        this.oResult = oResult;
    }

    public String getActualValue()
    {
        return sActualValue;
    }

    public OipcrIResult getResult()
    {
        return oResult;
    }
}
