package oracle.install.prereqs.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallPatchInvEntry;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oip.oipc.oipch.OipchHost;
import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownBuilderException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIRulesEngine;
import oracle.sysman.oip.oipc.oipcr.OipcrResult;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;

public class ClusterwareUpgradeChecks {

    public static final String sCRSCmpName                                    = "oracle.crs";
    /**
     * Patchset level at or above which the rolling upgrade passes without looking for one-offs; it
     * is compared through equals and laterThan.
     */
    public static final OiiiVersion oReqdCRSVersionForUpgrade = new OiiiVersion("10.2.0.3.0");
    /**
     * Lowest patchset level for which an installed one-off can still make the check pass.
     */
    public static final OiiiVersion oReqdCRSVersionForOneOff = new OiiiVersion("10.2.0.2.0");
    /**
     * Upper bound for a 10.1 release: a CRS base version below it passes without any patchset
     * check.
     */
    public static final OiiiVersion o10dot1MaxCRSVersion = new OiiiVersion("10.1.99.99.99");

    /**
     * Matched as strings against each one-off's bug list; one match in any one-off is enough to
     * pass.
     */
    public static final String[] saBugNumbersForOneOff             = {"4745373", "5198903"};

    /**
     * Wraps one status in a single detail with no message and appends it to the caller's list.
     * Assigning oResData changes only this local parameter.
     */
    private static OipcrIResult getResultObj(OipcrIResult oResult,List oResDetails,OipcrResultDetails oResData)
    {
        oResData = new OipcrResultDetails(null, null, oResult);
        oResDetails.add(oResData);
        return new OipcrResult(oResDetails);   
    }

    /**
     * Only counts are compared, never names. For example, 4 cluster nodes with 1 remote node gives
     * 1 + 1 = 2, which is not 4, so the run is rolling; with 3 remote nodes, 3 + 1 = 4 and it is
     * not rolling.
     */
    private static boolean isRollingUpgrade(OiisVariableOwner oContext)
    {
        OiisVariable oVar1 = oContext.getVariable("CLUSTER_NODES");
        String[] saClusterNodes = (String [])oVar1.getValue(); 

        OiisVariable oVar2 = oContext.getVariable("LOCAL_NODE");
        String sLocalNode  = (String) oVar2.getValue();

        OiisVariable oVar3 = oContext.getVariable("REMOTE_NODES");
        String[] saRemoteNodes = (String [])oVar3.getValue();


        if ((saRemoteNodes.length + 1) == saClusterNodes.length)
            return false;	

        return true;
    }    

    /**
     * Rule to check if crs is 10.2.0.3 and available for upgrade
     */
    public static OipcrIResult checkClusterwareUpgradeFeasibility(OipcrIRulesEngine oRulesEngine, String sRefFile)
    {
        List oResDetails = new ArrayList(1);
        OipcrResultDetails oResData             = null;
        int i                                   = 0;

        if(oRulesEngine != null)
        {   
            try {
                OiisVariableOwner oContext        = (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");
                OipchHost         oHost           = (OipchHost)oRulesEngine.getKnowledgeSource("host");
                OiiiInstallInventory instInv = oHost.getOracleHomes().getInstallInventory();

                // A non-rolling run passes immediately, before the home or its components are
                // examined.
                if (!isRollingUpgrade(oContext)) 
                {
                    OiiolTextLogger.appendText("Not a rolling upgrade.");
                    return getResultObj(OipcrResult.PASSED_RESULT,oResDetails,oResData);
                }

                // The home checked is the one the session's ORACLE_HOME names, looked up by
                // location in the inventory.
                OiisVariable oVar1 = oContext.getVariable("ORACLE_HOME");
                String sCRSHome  = (String)oVar1.getValue();

                OiiiOracleHomeInfo oCRSHome = instInv.getHomeWithLocation(sCRSHome);

                // Only top-level components of that home are searched, oracle.crs is matched
                // case-insensitively, and the first match wins.
                Vector v = instInv.getTopLevelComps(oCRSHome.getIndex());

                OiiiCompInstallID oCRSInstallComp = null;
                for(i=0; i < v.size(); i++)
                {
                    if(((OiiiCompInstallID)v.get(i)).getName()
                            .equalsIgnoreCase(sCRSCmpName))
                    {
                        oCRSInstallComp    = (OiiiCompInstallID)v.get(i);
                        break;
                    }            
                }
                if(oCRSInstallComp == null)
                {
                    OiiolTextLogger.appendText("Not a CRS Home.");
                    return getResultObj(OipcrResult.FAILED_RESULT,oResDetails,oResData);
                }

                //CRS up to 10.1 or later than 10.2.0.3 needs no patchset check.
                if(o10dot1MaxCRSVersion.laterThan(oCRSInstallComp.getVersion())
		   || oCRSInstallComp.getVersion().laterThan(oReqdCRSVersionForUpgrade))
                {
                    OiiolTextLogger.appendText( "Rolling upgrade of "+ oCRSInstallComp.getVersion() + " CRS." );
                    return getResultObj(OipcrResult.PASSED_RESULT,oResDetails,oResData);

                }

                OiiiInstallPatchInvEntry oCRSPatchComp = null;
                // The patchset entry comes from the component's inventory entry in this home; a
                // CRS base with none fails.
                oCRSPatchComp = (instInv.getInstallCompInvEntry(oCRSInstallComp,
                        oCRSHome.getIndex())).getPatchInvEntry();

                if (oCRSPatchComp == null) {
                    OiiolTextLogger.appendText( "No patchsets in CRS Home." );
                    return getResultObj(OipcrResult.FAILED_RESULT,oResDetails,oResData);
                }

                //Check for one-off only if patchset is less than required patchset
                if(!oCRSPatchComp.getVersion().equals(oReqdCRSVersionForUpgrade) && !oCRSPatchComp.getVersion().laterThan(oReqdCRSVersionForUpgrade))
                {
                    //Check for 10.2.0.2 and the one-off
                    if(oCRSPatchComp.getVersion().equals(oReqdCRSVersionForOneOff) 
                            || oCRSPatchComp.getVersion().laterThan(oReqdCRSVersionForOneOff))
                    {

                        Vector<OiiiInstallOneoffInvEntry> vAllOneOffsinCRSHome = instInv.getAllOneoffInvEntries(oCRSHome.getIndex());
                        for (i=0; i < vAllOneOffsinCRSHome.size(); i++)
                        {
                            Vector<String> vBugsForOneOffs = vAllOneOffsinCRSHome.get(i).getBugs();
                            for (int k=0; k < saBugNumbersForOneOff.length; k++)
                            {
                                if (vBugsForOneOffs.contains(saBugNumbersForOneOff[k]))
                                {
                                    OiiolTextLogger.appendText(vAllOneOffsinCRSHome.get(i).getDisplayString() + "\" is installed in CRS Home");
                                    return getResultObj(OipcrResult.PASSED_RESULT,oResDetails,oResData); 
                                }
                            }
                        }
                        OiiolTextLogger.appendText("10.2.0.2 patchset present. required One-offs not found in CRS Home");
                        return getResultObj(OipcrResult.FAILED_RESULT,oResDetails,oResData);
                    }
                    else
                    {
                        OiiolTextLogger.appendText("CRS Home does not have 10.2.0.2 patchset.");
                        return getResultObj(OipcrResult.FAILED_RESULT,oResDetails,oResData);
                    }
                }
                else 
                {
                    OiiolTextLogger.appendText( "\"" + oCRSPatchComp.getFullDisplayName() + "\" is installed in the CRS Home." );
                    return getResultObj(OipcrResult.PASSED_RESULT,oResDetails,oResData);
                }             
            }catch (OipckUnknownKnowledgeSourceException e) { 
                // Knowledge-source failures and any other exception are logged by message only and
                // reported as NOT_EXECUTED.
                OiiolTextLogger.appendText(e.getMessage());
                return getResultObj(OipcrResult.NOT_EXECUTED_RESULT,oResDetails,oResData); 
            } catch (OipckUnknownBuilderException e) {
                OiiolTextLogger.appendText(e.getMessage());
                return getResultObj(OipcrResult.NOT_EXECUTED_RESULT,oResDetails,oResData);  
            } catch (OipckKnowledgeSourceException e) {
                OiiolTextLogger.appendText(e.getMessage());
                return getResultObj(OipcrResult.NOT_EXECUTED_RESULT,oResDetails,oResData);
            } catch (Exception e) {
                OiiolTextLogger.appendText(e.getMessage());
                return getResultObj(OipcrResult.NOT_EXECUTED_RESULT,oResDetails,oResData);
            }
        }
        // Reached only when no rules engine was given.
        return getResultObj(OipcrResult.NOT_EXECUTED_RESULT,oResDetails,oResData);
    }
}
