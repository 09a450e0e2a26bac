/*
 * Stand-in of the installer framework (the host that loads the prereq rules): a knowledge source that cannot be read.
 */
package oracle.sysman.oip.oipc.oipck;

public class OipckKnowledgeSourceException extends Exception
{
    public OipckKnowledgeSourceException(String sMessage)
    {
        super(sMessage);
    }
}
