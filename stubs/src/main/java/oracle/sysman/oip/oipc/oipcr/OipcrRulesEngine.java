/*
 * Stand-in of the installer's rules engine (the host's part): it hands the rules the knowledge
 * sources "host" and "sessioncontext", built from the host description that PREREQ_HOST names, and
 * its main runs each rule named on the command line as Class.method (a class of
 * oracle.install.prereqs.core), printing the rule's name, status and detail texts.
 */
package oracle.sysman.oip.oipc.oipcr;

import java.lang.reflect.Method;
import java.util.Properties;

import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oip.oipc.oipch.OipchHost;
import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;

public class OipcrRulesEngine implements OipcrIRulesEngine
{
    public Object getKnowledgeSource(String sName)
        throws OipckUnknownKnowledgeSourceException, OipckKnowledgeSourceException
    {
        if (!sName.equals("host") && !sName.equals("sessioncontext"))
            throw new OipckUnknownKnowledgeSourceException("Unknown knowledge source: " + sName);
        Properties oDescription;
        try
        {
            oDescription = OipchHost.getDescription();
        }
        catch (RuntimeException e)
        {
            throw new OipckKnowledgeSourceException("The host description cannot be read: " + e.getMessage());
        }
        return sName.equals("host") ? (Object) new OipchHost(oDescription) : new OiisVariableOwner(oDescription);
    }

    /**
     * Calls the rule Class.method with this rules engine, as the installer calls it.
     */
    public OipcrIResult runRule(String sRule) throws ReflectiveOperationException
    {
        int iDot = sRule.lastIndexOf('.');
        Method oMethod = Class.forName("oracle.install.prereqs.core." + sRule.substring(0, iDot))
                .getMethod(sRule.substring(iDot + 1), OipcrIRulesEngine.class, String.class);
        return (OipcrIResult) oMethod.invoke(null, this, null);
    }

    public static void main(String[] saRules) throws ReflectiveOperationException
    {
        OipcrRulesEngine oEngine = new OipcrRulesEngine();
        for (String sRule : saRules)
        {
            OipcrIResult oResult = oEngine.runRule(sRule);
            System.out.println(sRule + ": " + oResult.getStatus());
            for (Object oDetail : oResult.getDetails())
            {
                String sText = ((OipcrResultDetails) oDetail).getActualValue();
                if (sText != null)
                    System.out.println("    " + sText);
            }
        }
    }
}
