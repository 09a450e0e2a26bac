/*
 * Stand-in of the installer framework (the host that loads the prereq rules): the installer's log,
 * written to standard error.
 */
package oracle.sysman.oii.oiio.oiiol;

public class OiiolTextLogger
{
    public static void appendText(String sText)
    {
        System.err.println(sText);
    }
}
