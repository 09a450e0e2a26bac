/*
 * Stand-in of the installer framework (the host that loads the prereq rules): a session variable,
 * whose value is a String or a String[].
 */
package oracle.sysman.oii.oiis;

public class OiisVariable
{
    private final Object oValue;

    public OiisVariable(Object oValue)
    {
        this.oValue = oValue;
    }

    public Object getValue()
    {
        return oValue;
    }
}
