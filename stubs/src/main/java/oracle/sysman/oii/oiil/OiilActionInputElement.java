/*
 * Stand-in of the installer framework (the host that loads the prereq rules): one named input of a
 * query.
 */
package oracle.sysman.oii.oiil;

public class OiilActionInputElement
{
    private final String sName;
    private final Object oValue;

    public OiilActionInputElement(String sName, Object oValue)
    {
        this.sName = sName;
        this.oValue = oValue;
    }

    public String getName()
    {
        return sName;
    }

    public Object getValue()
    {
        return oValue;
    }
}
