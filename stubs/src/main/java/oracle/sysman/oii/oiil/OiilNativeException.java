/*
 * Stand-in of the installer framework (the host that loads the prereq rules): a failed native (operating system) call.
 */
package oracle.sysman.oii.oiil;

public class OiilNativeException extends Exception
{
    public OiilNativeException(String sMessage)
    {
        super(sMessage);
    }
}
