/*
 * Stand-in of the installer framework (the host that loads the prereq rules): an error of the rules
 * engine, with its message id.
 */
package oracle.sysman.oip.oipc.oipcr;

public class OipcrExecuteRuleException extends Exception
{
    public OipcrExecuteRuleException(String sId, String sMessage)
    {
        super(sId + ": " + sMessage);
    }
}
