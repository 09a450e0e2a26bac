/*
 * Stand-in of the installer framework (the host that loads the prereq rules): a rule's result,
 * whose status is that of its details.
 */
package oracle.sysman.oip.oipc.oipcr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OipcrResult implements OipcrIResult
{
    public static final OipcrIResult PASSED_RESULT = new OipcrResult("PASSED");
    public static final OipcrIResult FAILED_RESULT = new OipcrResult("FAILED");
    public static final OipcrIResult NOT_EXECUTED_RESULT = new OipcrResult("NOT_EXECUTED");

    private final String sStatus;
    private final List oDetails;

    private OipcrResult(String sStatus)
    {
        this.sStatus = sStatus;
        this.oDetails = Collections.EMPTY_LIST;
    }

    /**
     * @param oDetails OipcrResultDetails; the first one's status is the result's.
     */
    public OipcrResult(List oDetails)
    {
        this.oDetails = oDetails;
        this.sStatus = oDetails.isEmpty() ? NOT_EXECUTED_RESULT.getStatus()
                : ((OipcrResultDetails) oDetails.get(0)).getResult().getStatus();
    }

    public static OipcrIResult getNotExecutedResult(Exception oException)
    {
        List oDetails = new ArrayList(1);
        oDetails.add(new OipcrResultDetails(oException.getMessage(), null, NOT_EXECUTED_RESULT));
        return new OipcrResult(oDetails);
    }

    public String getStatus()
    {
        return sStatus;
    }

    public List getDetails()
    {
        return oDetails;
    }
}
