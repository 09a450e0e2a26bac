/*
 * Stand-in of the installer framework (the host that loads the prereq rules): a rule's result.
 */
package oracle.sysman.oip.oipc.oipcr;

import java.util.List;

public interface OipcrIResult
{
    /**
     * @return PASSED, FAILED or NOT_EXECUTED.
     */
    String getStatus();

    /**
     * @return the OipcrResultDetails of the result.
     */
    List getDetails();
}
