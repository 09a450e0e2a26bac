/*
 * Stand-in of the installer framework (the host that loads the prereq rules): a knowledge source whose builder the rules engine does not know.
 */
package oracle.sysman.oip.oipc.oipck;

public class OipckUnknownBuilderException extends Exception
{
    public OipckUnknownBuilderException(String sMessage)
    {
        super(sMessage);
    }
}
