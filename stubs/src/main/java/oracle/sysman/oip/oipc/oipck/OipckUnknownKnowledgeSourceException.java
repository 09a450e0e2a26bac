/*
 * Stand-in of the installer framework (the host that loads the prereq rules): a knowledge source name that the rules engine does not know.
 */
package oracle.sysman.oip.oipc.oipck;

public class OipckUnknownKnowledgeSourceException extends Exception
{
    public OipckUnknownKnowledgeSourceException(String sMessage)
    {
        super(sMessage);
    }
}
