/*
 * Supplies two static prerequisite rules for the installer's rules engine. Each one reads the host
 * knowledge source, finds the CRS home through the install inventory, and hands that home to
 * CRSLatestVersionInfo for the cluster-wide query. checkForLatestCRS passes or fails on whether
 * the latest CRS is on every node. checkIfCSSStackIsDown fails if the CSS stack is up on any node;
 * on platform IDs 46 and 2 it also fails when the home, bin or lib directory is not writable on
 * some node. The methods share no state, and exceptions raised while a check runs become
 * NOT_EXECUTED results instead of propagating.
 */
package oracle.install.prereqs.core;

import java.util.ArrayList;
import java.util.List;

import oracle.install.prereqs.util.CRSLatestVersionInfo;
import oracle.install.prereqs.util.InstallException;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipch.OipchHost;
import oracle.sysman.oip.oipc.oipch.OipchOS;
import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownBuilderException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipcr.OipcrExecuteRuleException;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIRulesEngine;
import oracle.sysman.oip.oipc.oipcr.OipcrResult;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;

/**
 * Checks to check that CRS version is the latest and that the
 * CSS stack is down on all nodes.
 * 
 *
 */
public class CRSLatestVersionChecks
{


    /**
     * Rule to check that the latest CRS version is installed
     * on all the  nodes of the cluster
     * 
     *@param oRulesEngine RulesEngine.
     *@param sRefFile ReferenceFile
     *
     *@return OipcrIResult Returns Result of the rule.
     */
    public static OipcrIResult checkForLatestCRS(OipcrIRulesEngine oRulesEngine, String sRefFile)
    {

        // Every path below reassigns this, so the initial value only keeps the variable definitely
        // assigned before the return.
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;
        List oResDetails = new ArrayList(1);
        OipcrResultDetails oResData = null;

        if(oRulesEngine != null)
        {

            try
            {
                OiisVariableOwner oContext = (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");
                String sCRSHome = null;
                boolean isLatestCRSonAllNodes = false;
                // Nothing fills this array, so CRSLatestVersionInfo always receives null as its
                // node list in this rule.
                String selectednodes[] = null;
                // The CRS home comes from the inventory's CRS home entry. A missing inventory or
                // entry leaves sCRSHome null, which routes to the not-installed branch.
                OipchHost oHost = (OipchHost)oRulesEngine.getKnowledgeSource("host");
                OiiiInstallInventory instInv = oHost.getOracleHomes().getInstallInventory();
                if(instInv != null)
                {
                    OiiiOracleHomeInfo oraObj = instInv.getCRSHomeInfo();
                    if(oraObj != null)
                        sCRSHome = oraObj.getLocation();
                }

                // A null or empty location is treated the same as CRS not being installed.
                if(sCRSHome != null && sCRSHome.length() != 0)
                {
                    try
                    {
                        CRSLatestVersionInfo crsInfoObj = new CRSLatestVersionInfo(sCRSHome,selectednodes);
                        isLatestCRSonAllNodes = crsInfoObj.isLatestCRSInstalledOnAllNodes();
                    } catch( InstallException iexcep)
                    {              
                        //Error 10009 counts as the latest CRS not being installed.
                        if(iexcep.getErrorCode().equals("10009"))  
                        {
                            isLatestCRSonAllNodes = false;
                        }

                        else
                        {
                            // Any other error code is rethrown so the outer InstallException
                            // handler reports it as NOT_EXECUTED, with that code as the message
                            // key.
                            throw iexcep;
                        }
                    }

                    OipcrIResult oRes;
                    if(! isLatestCRSonAllNodes )
                        oRes = OipcrResult.FAILED_RESULT;
                    else
                        oRes = OipcrResult.PASSED_RESULT;

                    // On both pass and fail the detail carries no message text; only the status is
                    // reported.
                    oResDetails.add(new OipcrResultDetails(null, null, oRes));
                    oResult = new OipcrResult(oResDetails);
                } 
                else
                {
                    //CRS is Not Installed.
                    oResDetails = new ArrayList();
                    // With no CRS home this rule is NOT_EXECUTED rather than failed, and message
                    // 10018 from PrereqRes becomes the detail's first value.
                    OipcrIResult oRes = OipcrResult.NOT_EXECUTED_RESULT;
                    String actualValue = OiixResourceBundle.getString(
                            "oracle.install.prereqs.resources.PrereqRes",
                            "10018",null);
                    oResData = new OipcrResultDetails(actualValue, null, oRes);
                    oResDetails.add(oResData);
                    oResult = new OipcrResult(oResDetails);

                }

            }
            catch(InstallException iexcep)
            {   
                // A fresh list guarantees the result holds only this error detail.
                oResDetails = new ArrayList();
                OipcrIResult oRes = OipcrResult.NOT_EXECUTED_RESULT;
                String[] args = new String[1];
                // The exception text, prefixed with a colon, is the one argument substituted into
                // the message whose key is the exception's own error code. For example, text "node
                // down" becomes ":node down" in that message.
                args[0] = ":"+iexcep.getExceptionString();
                String actualValue = OiixResourceBundle.getString(
                        "oracle.install.prereqs.resources.PrereqRes",
                        iexcep.getErrorCode(), args);
                oResData = new OipcrResultDetails(actualValue, null, oRes);
                oResDetails.add(oResData);
                oResult = new OipcrResult(oResDetails);
            }

            catch (OipckUnknownKnowledgeSourceException e) 
            {
                // Knowledge-source lookup failures go straight into the engine's standard
                // not-executed result built from the exception, with no PrereqRes message.
                oResult = OipcrResult.getNotExecutedResult(e); 
            }
            catch (OipckKnowledgeSourceException e) 
            {
                oResult = OipcrResult.getNotExecutedResult(e); 
            }

            catch (OipckUnknownBuilderException e) 
            {
                oResult = OipcrResult.getNotExecutedResult(e); 
            }
            catch(Throwable t)
            {
                oResDetails = new ArrayList();
                // Any other throwable is wrapped in an InstallException only to obtain its text,
                // which fills generic message 10000.
                InstallException excep =new InstallException(t);
                OipcrIResult oRes = OipcrResult.NOT_EXECUTED_RESULT; 
                String[] args = new String[1];
                args[0] = ":"+excep.getExceptionString();
                String actualValue = OiixResourceBundle.getString(
                        "oracle.install.prereqs.resources.PrereqRes",
                        "10000", args);
                oResData = new OipcrResultDetails(actualValue, null,oRes);
                oResDetails.add(oResData);
                oResult = new OipcrResult(oResDetails);    
            }


        }
        else
        {
            // Without a rules engine no knowledge source can be read, so the rule reports
            // NOT_EXECUTED with runtime message OUI-15042.
            OipcrExecuteRuleException ruleEx =
                new OipcrExecuteRuleException(
                        "OUI-15042",
                        OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                        "OUI-15042"));
            oResult = OipcrResult.getNotExecutedResult(ruleEx);
        }

        return(oResult);
    }




    /**
     * @param  oRulesEngine RulesEngine.
     * @param  sRefFile ReferenceFile
     *
     * @return OipcrIResult Returns Result of the rule.
     */
    public static OipcrIResult checkIfCSSStackIsDown(OipcrIRulesEngine oRulesEngine,
            String sRefFile)
    {

        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;
        List oResDetails = new ArrayList(1);
        OipcrResultDetails oResData = null;

        // Set in every branch that builds a detail; it is declared out here because both the pass
        // path and the exception handlers assign it.
        OipcrIResult oRes = null;
        if(oRulesEngine != null)
        {
            String[] remotenodes;

            try
            {

                OipchHost oHost = 
                    (OipchHost)oRulesEngine.getKnowledgeSource("host");
                oHost.getSystem();            
                OipchOS oOperatingSystem = oHost.getOS();    
                // The platform ID decides further down whether the per-node writability checks run
                // after the CSS check.
                int platform = oOperatingSystem.getPlatformID();

                OiisVariableOwner oContext = 
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource(
                    "sessioncontext");

                // A non-null REMOTE_NODES value is cast to String[] and LOCAL_NODE to String. A
                // value of another type throws ClassCastException, which the Throwable handler
                // turns into NOT_EXECUTED with message 10000.
                OiisVariable oVar = oContext.getVariable("REMOTE_NODES");

                if (oVar != null)
                {
                    remotenodes = new String[((String[])(
                            oVar.getValue())).length ];
                    remotenodes = (String[])(        
                            oVar.getValue());
                }
                else
                {
                    remotenodes=null;  
                }

                oVar = oContext.getVariable("LOCAL_NODE");
                String localnode;
                if (oVar != null)
                {
                    localnode = new String((String)(oVar.getValue()));
                }
                else
                {
                    localnode=null;  
                }

                // The local node goes at index 0 and the remote nodes after it. For example, local
                // n1 with remotes {n2, n3} gives {n1, n2, n3}, and no remotes gives a one-slot
                // array.
                String[] selectednodes;
                if( remotenodes == null)
                {
                    selectednodes = new String[1];
                }
                else
                {
                    selectednodes= new String[remotenodes.length +1];
                    for ( int i=0 ;i < remotenodes.length; i++)
                    {
                        selectednodes[i+1]=remotenodes[i];
                    }

                }

                if( localnode != null)
                {
                    selectednodes[0]=localnode;
                }
                else
                {
                    // Without a local node the whole list becomes null, even when remote nodes
                    // were found, so CRSLatestVersionInfo then receives null.
                    selectednodes = null;
                }

                String sCRSHome = null;
                OiiiInstallInventory instInv = oHost.getOracleHomes().getInstallInventory();
                if(instInv != null)
                {
                    OiiiOracleHomeInfo oraObj = instInv.getCRSHomeInfo();
                    if(oraObj != null)
                        sCRSHome = oraObj.getLocation();
                }   

                if(sCRSHome != null && sCRSHome.length() != 0)
                {                    
                    CRSLatestVersionInfo crsInfoObj = new CRSLatestVersionInfo(sCRSHome,selectednodes);
                    // Each row pairs a node name at [0] with a status at [1]. Only the exact
                    // string "true" counts as CSS up.
                    String[][] CSSStackStatusOnNodes = crsInfoObj.isCSSStackUpOnAllNodes();
                    // Sized for the case where every node is up; entries are packed from the
                    // front, and cssUpCounter counts the slots in use.
                    String []nodesWithCSSUp = new String[CSSStackStatusOnNodes.length];
                    int cssUpCounter=0;

                    for( int i =0;i < CSSStackStatusOnNodes.length; i++)
                    {

                        if (CSSStackStatusOnNodes[i][1].equals("true"))
                            nodesWithCSSUp[cssUpCounter++] =  CSSStackStatusOnNodes[i][0];


                    }
                    if( cssUpCounter != 0) //CSS is up on some nodes.
                    {
                        oRes = OipcrResult.FAILED_RESULT;
                        // Names are joined with commas and no trailing comma. For example, {n1,
                        // n3} gives "n1,n3", the single argument of message 10021.
                        String[] args = new String[1];
                        args[0] = "";
                        for ( int i=0;i< cssUpCounter;i++)
                        {
                            if (i == (cssUpCounter-1))
                            {
                                args[0] = args[0]+nodesWithCSSUp[i];
                            }
                            else
                            {
                                args[0] = args[0]+nodesWithCSSUp[i]+",";
                            }
                        } 
                        String actualValue = OiixResourceBundle.getString(
                                "oracle.install.prereqs.resources.PrereqRes",
                                "10021", args);

                        oResData = new OipcrResultDetails(actualValue, null, oRes);
                        oResDetails.add(oResData);
                        oResult = new OipcrResult(oResDetails);
                        // Returns early so the pass detail added after the branches is never
                        // appended to a failed result.
                        return oResult;

                    }


                    else if( cssUpCounter == 0 && (platform == 46
                            ||  platform == 2 ) )
                    {
                        // Directory permissions are checked only when CSS is down everywhere and
                        // the platform ID is 46 or 2, and then on every node in the status rows.
                        String nonWritableDirDetails = "";
                        String[] nonWritableDirs = null;
                        int bitmapFlag = 0;
                        boolean isOHWritable=false;
                        boolean isOHBinWritable=false;
                        boolean isOHLibWritable=false;
                        for( int i =0;i < CSSStackStatusOnNodes.length; i++)
                        {

                            // Both are reset per node so one node's unwritable directories never
                            // show under the next. Slots 0, 1 and 2 stand for the home, bin and
                            // lib.
                            bitmapFlag = 0;
                            nonWritableDirs =  new String[3];    


                            // Each node costs three isDirectoryWritable calls: the home itself,
                            // home/bin and home/lib.
                            isOHWritable =
                                crsInfoObj.isDirectoryWritable(CSSStackStatusOnNodes[i][0],sCRSHome);
                            isOHBinWritable =
                                crsInfoObj.isDirectoryWritable(CSSStackStatusOnNodes[i][0],sCRSHome+"/bin");

                            isOHLibWritable =
                                crsInfoObj.isDirectoryWritable(CSSStackStatusOnNodes[i][0],sCRSHome+"/lib");

                            if(! isOHWritable)
                            {
                                bitmapFlag =1;
                                nonWritableDirs[0] = sCRSHome;

                            }

                            if(! isOHBinWritable)
                            {
                                bitmapFlag =1;
                                nonWritableDirs[1] = sCRSHome+"/bin";
                            }

                            if(! isOHLibWritable)
                            {
                                bitmapFlag =1;
                                nonWritableDirs[2] = sCRSHome+"/lib";
                            }

                            if( bitmapFlag == 1)
                            {
                                // For example, node n2 with bin and lib unwritable under /crs adds
                                // "\nNode:n2  /crs/bin , /crs/lib". The first directory follows
                                // two spaces and later ones follow " , ".
                                nonWritableDirDetails = nonWritableDirDetails +"\nNode:"+CSSStackStatusOnNodes[i][0] ;
                                boolean isComma = false;
                                for( int j = 0;j < nonWritableDirs.length;j++)
                                {

                                    if(nonWritableDirs[j] != null)
                                    {

                                        if(isComma)
                                            nonWritableDirDetails = nonWritableDirDetails+" , "+nonWritableDirs[j] ;
                                        else
                                        {
                                            nonWritableDirDetails = nonWritableDirDetails+"  "+nonWritableDirs[j] ;
                                            isComma = true;
                                        }
                                    }

                                }                        
                            }
                        }
                        // Any node line makes the trimmed text non-empty, so one unwritable
                        // directory anywhere fails the rule with message 10020 listing every
                        // offending node.
                        if (nonWritableDirDetails.trim().length() != 0)
                        {
                            oRes = OipcrResult.FAILED_RESULT;
                            String[] args = new String[1];
                            args[0] = nonWritableDirDetails;
                            String actualValue = OiixResourceBundle.getString(
                                    "oracle.install.prereqs.resources.PrereqRes",
                                    "10020", args);
                            oResData = new OipcrResultDetails(actualValue, null, oRes);
                            oResDetails.add(oResData);
                            oResult = new OipcrResult(oResDetails);
                            return oResult; 
                        }
                        else
                            oRes = OipcrResult.PASSED_RESULT;

                    }


                    else if( cssUpCounter == 0)
                        oRes = OipcrResult.PASSED_RESULT;

                    // Reached only with a pass, because a non-zero cssUpCounter and the
                    // unwritable-directory case both returned earlier.
                    oResDetails.add(new OipcrResultDetails(null, null, oRes));
                    oResult = new OipcrResult(oResDetails);

                } 
                else
                {
                    //CRS is Not Installed.
                    oResDetails = new ArrayList();
                    // Unlike checkForLatestCRS, which reports NOT_EXECUTED here, a missing CRS
                    // home makes this rule pass.
                    oRes = OipcrResult.PASSED_RESULT;
                    oResData = new OipcrResultDetails(null, null, oRes);
                    oResDetails.add(oResData);
                    oResult = new OipcrResult(oResDetails);

                }

            }
            catch(InstallException iexcep)
            {   
                // Same mapping as in checkForLatestCRS: the exception's error code selects the
                // message and its colon-prefixed text is the argument.
                oResDetails = new ArrayList();
                oRes = OipcrResult.NOT_EXECUTED_RESULT;
                String[] args = new String[1];
                args[0] = ":"+iexcep.getExceptionString();
                String actualValue = OiixResourceBundle.getString(
                        "oracle.install.prereqs.resources.PrereqRes",
                        iexcep.getErrorCode(), args);
                oResData = new OipcrResultDetails(actualValue, null, oRes);
                oResDetails.add(oResData);
                oResult = new OipcrResult(oResDetails);
            }
            catch (OipckUnknownKnowledgeSourceException e) 
            {
                oResult = OipcrResult.getNotExecutedResult(e); 
            }
            catch (OipckKnowledgeSourceException e) 
            {
                oResult = OipcrResult.getNotExecutedResult(e); 
            }

            catch (OipckUnknownBuilderException e) 
            {
                oResult = OipcrResult.getNotExecutedResult(e); 
            }
            catch(Throwable t)
            {
                // Any other throwable, including a failed cast of a session variable, is reported
                // under message 10000 with the wrapped exception's text.
                oResDetails = new ArrayList();
                InstallException excep =new InstallException(t);
                oRes = OipcrResult.NOT_EXECUTED_RESULT; 
                String[] args = new String[1];
                args[0] = ":"+excep.getExceptionString();
                String actualValue = OiixResourceBundle.getString(
                        "oracle.install.prereqs.resources.PrereqRes",
                        "10000", args);
                oResData = new OipcrResultDetails(actualValue, null,oRes);
                oResDetails.add(oResData);
                oResult = new OipcrResult(oResDetails);    
            }


        }
        else
        {
            // Without a rules engine the rule reports NOT_EXECUTED with runtime message OUI-15042.
            OipcrExecuteRuleException ruleEx =
                new OipcrExecuteRuleException(
                        "OUI-15042",
                        OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                        "OUI-15042"));
            oResult = OipcrResult.getNotExecutedResult(ruleEx);
        }

        return(oResult);
    }

}
