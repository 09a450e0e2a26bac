/*
 * Runs one prerequisite rule per platform that fails when the node has a cluster configuration
 * marked local-only. The rules engine calls each public static method. Each method resolves this
 * machine's node name and asks whether the node belongs to an active cluster. Only when it does
 * not, it reads the OCR location's local flag: on Linux through a query on /etc/oracle/ocr.loc, on
 * Windows from the registry. Every outcome, including each caught exception and a null engine,
 * becomes an OipcrIResult, so callers get a result instead of an exception.
 */
package oracle.install.prereqs.core;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.install.prereqs.util.InstallException;
import oracle.install.prereqs.util.getClusterState;
import oracle.install.prereqs.util.getLocalVal;
import oracle.install.prereqs.util.ssgetActiveNodesbyClusterux;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixNetOps;
import oracle.sysman.oii.oiix.OiixRegistryOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipch.OipchHost;
import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownBuilderException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipcr.OipcrExecuteRuleException;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIRulesEngine;
import oracle.sysman.oip.oipc.oipcr.OipcrResult;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;

/**
 * This class performs checks to see if a local CSS exists on a node
 */


public class LocalCSSChecks
{
   /**
    * This is called from the rules engine to check if local Css exists on a linux node 
    * @param oRulesEngine
    * @param sRefFile
    * @return oResult
    */
   public static OipcrIResult checkLinuxLocalCSSexists(OipcrIRulesEngine oRulesEngine, String sRefFile)
   {
      // Placeholder only; each return path below assigns its own result first.
      OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;
      List oResDetails = new ArrayList(1);

      OipcrIResult oRes = null;
      OipcrResultDetails oResData = null;
      String actualValue = null;

      if (oRulesEngine!=null)
      {
         try 
         {
            OipchHost oHost = (OipchHost)oRulesEngine.getKnowledgeSource("host");
            oHost.getSystem();
            OiisVariableOwner oContext = (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");
            
		// The node name comes from three steps: take the local IP address, reverse-resolve it to a
		// host name, then reduce that to a machine name. The result is the only input to the
		// cluster query below. An UnknownHostException raised inside this try is reported by the
		// first handler below.
		String hostNameFromIpAddr = null;
		String ipAddr = null;
		OiixNetOps netOpsImpl = new OiixNetOps();
		ipAddr = netOpsImpl.getHostIPAddress();
		hostNameFromIpAddr = netOpsImpl.getHostNameForIPAddress(ipAddr);
			OiiolTextLogger.appendText("hostNameFromIpAddr  :"+hostNameFromIpAddr);
		String hostName = netOpsImpl.getMachineName(hostNameFromIpAddr);

            boolean is92Cluster = false;
            String[] nodeListRaw = null;
            String OcrFileName = "/etc/oracle/ocr.loc";

			OiiolTextLogger.appendText("hostName :"+hostName);
            Vector vnode = new Vector ();
            vnode.addElement (new OiilActionInputElement ("nodeName", hostName));

            ssgetActiveNodesbyClusterux activeNodesByClustObj = new ssgetActiveNodesbyClusterux();
            // The query takes a Vector of named inputs, here just "nodeName", and returns a String
            // array of active nodes.
            nodeListRaw =  (String[]) activeNodesByClustObj.performQuery(vnode);
            if (nodeListRaw!=null)
            {
                // Only a non-blank first entry marks the node as clustered. For example, {"node1"}
                // gives true, while {""}, {"  "} or a null array leave it false.
                is92Cluster  = (nodeListRaw[0].trim().length() != 0);
            }
				OiiolTextLogger.appendText("Checking 9iRAC State on  Linux Cluster.... :"+is92Cluster);
         
            // A clustered node skips the OCR inspection and falls through to the pass result.
            if (!is92Cluster)
            {
               File ocrFileObj = new File(OcrFileName);
               if (ocrFileObj.exists())
               {
					OiiolTextLogger.appendText("Checking if  File "+OcrFileName+" exists....");
               getLocalVal getLocalObj = new getLocalVal();
               String returnValue = null;
               Vector inputs = new Vector();
               inputs.addElement(new OiilActionInputElement("FileName",OcrFileName));
               // The getLocalVal query reads the local setting for the file named by the
               // "FileName" input and returns it as a String.
               returnValue = (String) getLocalObj.performQuery(inputs);
				OiiolTextLogger.appendText("Detecting Local val set ...:"+returnValue);
               // Fails on "TRUE" in any case or on a blank value. For example, "true" or "  "
               // fails, while "false" or a null return passes.
               if (returnValue!=null && (returnValue.equalsIgnoreCase("TRUE") || returnValue.trim().length() == 0))
                  {
                  // A fresh list holds only the failure detail, with the COEX2 error text as the
                  // message.
                  oResDetails = new ArrayList();
                  oRes = OipcrResult.FAILED_RESULT;
                  actualValue = OiixResourceBundle.getString("oracle.install.prereqs.resources.PrereqRes", "S_CHECK_COEX2_CRS_ERROR");
                  oResData = new OipcrResultDetails(actualValue, null, oRes);
                  oResDetails.add(oResData);
                  oResult = new OipcrResult(oResDetails);
                  return oResult;
                  }
                }
               }

            // No action needed, we should be able to return control back in this case.
            oRes = OipcrResult.PASSED_RESULT;
            oResDetails.add(new OipcrResultDetails(null, null, oRes));
            oResult = new OipcrResult(oResDetails);
            return oResult;
         }
         catch(UnknownHostException unhe)
         {
            // A host-resolution failure means the check could not run, so the status is
            // not-executed rather than failed. The exception text, prefixed with ":", is passed as
            // the single argument to message key 10013.
            oResDetails = new ArrayList();
            oRes = OipcrResult.NOT_EXECUTED_RESULT;          
            String[] args = new String[1];
            args[0] = ":" + unhe.getMessage();            
            actualValue = OiixResourceBundle.getString("oracle.install.prereqs.resources.PrereqRes", "10013", args);
            oResData = new OipcrResultDetails(actualValue, null, oRes);
            oResDetails.add(oResData);
            oResult = new OipcrResult(oResDetails);
            return oResult;
         }
         catch (InstallException iexcep)
         {
            // An InstallException supplies its own error code as the message key and its exception
            // string as the argument.
            oResDetails = new ArrayList();
            oRes = OipcrResult.NOT_EXECUTED_RESULT;          
            String[] args = new String[1];
            args[0] = ":" + iexcep.getExceptionString();            
            actualValue = OiixResourceBundle.getString("oracle.install.prereqs.resources.PrereqRes", iexcep.getErrorCode(), args);
            oResData = new OipcrResultDetails(actualValue, null, oRes);
            oResDetails.add(oResData);
            oResult = new OipcrResult(oResDetails);
            return oResult;         
		}


         catch(OipckUnknownKnowledgeSourceException e) 
         {
            // Knowledge-source and builder problems are handed to getNotExecutedResult, which
            // builds the result from the exception itself.
            oResult = OipcrResult.getNotExecutedResult(e);
            return oResult;
         } 

         catch(OipckKnowledgeSourceException e) 
         {
            oResult = OipcrResult.getNotExecutedResult(e);
            return oResult;
         } 

         catch(OipckUnknownBuilderException e) 
         {
            oResult = OipcrResult.getNotExecutedResult(e);
            return oResult;
         }

         catch(Throwable t)
         {
            // Any other Throwable is wrapped in an InstallException only to get its formatted
            // exception string. That string fills the generic message key 10000.
            oResDetails = new ArrayList();
            InstallException excep = new InstallException(t);
            oRes = OipcrResult.NOT_EXECUTED_RESULT;         
            String[] args = new String[1];
            args[0] = ":" + excep.getExceptionString();            
            actualValue = OiixResourceBundle.getString("oracle.install.prereqs.resources.PrereqRes", "10000", args);
            oResData = new OipcrResultDetails(actualValue, null, oRes);
            oResDetails.add(oResData);
            oResult = new OipcrResult(oResDetails);
            return oResult;
         }   
      }

      else
      {
         // With no rules engine, no knowledge source can be read, so the rule reports not-executed
         // with the runtime message OUI-15042.
         oResult = OipcrResult.getNotExecutedResult(
            new OipcrExecuteRuleException(
               "OUI-15042",
               OiixResourceBundle.getString(
                  "oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                  "OUI-15042"
               )
            )
         );
         return oResult;
      }
   }//End of checkLinuxLocalCSSexists method
   

   /**
    * This is called from the rules engine to check if local Css exists on a windows node 
    * @param oRulesEngine
    * @param sRefFile
    * @return oResult
    */
   public static OipcrIResult checkWinLocalCSSexists(OipcrIRulesEngine oRulesEngine, String sRefFile)
   {


      // Placeholder only; each return path below assigns its own result first.
      OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;
      List oResDetails = new ArrayList(1);

      OipcrIResult oRes = null;
      OipcrResultDetails oResData = null;
      String actualValue = null;

      if (oRulesEngine!=null)
      {
         try 
         {
            OipchHost oHost = (OipchHost)oRulesEngine.getKnowledgeSource("host");
            oHost.getSystem();
            OiisVariableOwner oContext = (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");
            // The node name is resolved with the same three steps as the Linux check: IP address,
            // reverse lookup, then machine name.
            OiixNetOps netOpsImpl = new OiixNetOps();
            String ipAddr = null;
		   ipAddr= netOpsImpl.getHostIPAddress();
		   String hostNameFromIpAddr = netOpsImpl.getHostNameForIPAddress(ipAddr);
		   OiiolTextLogger.appendText("hostNameFromIpAddr  :"+hostNameFromIpAddr);
	   	   String hostName = netOpsImpl.getMachineName(hostNameFromIpAddr);

			OiiolTextLogger.appendText("hostName  :"+hostName);

            
            boolean is92Cluster = false;

            Vector vnode = new Vector ();
            vnode.addElement (new OiilActionInputElement ("nodeName", hostName));

            getClusterState clusterStateObj = new getClusterState();
            // getClusterState returns an Integer, and any non-zero value marks the node as
            // clustered. A null return would fail on unboxing and land in the Throwable handler
            // with key 10000.
            is92Cluster  = ((Integer) clusterStateObj.performQuery(vnode)).intValue() != 0;
   			OiiolTextLogger.appendText("is92Cluster state :"+is92Cluster);



            if (!is92Cluster)
            {
		 boolean doesLocalCSSexists=false;
		 String localValue = "";
               // The key's existence is tested first, so local_only is read only when
               // HKLM\SOFTWARE\Oracle\ocr is present.
               doesLocalCSSexists=OiixRegistryOps.RegKeyExists("HKEY_LOCAL_MACHINE","SOFTWARE\\Oracle\\ocr");
			OiiolTextLogger.appendText("Reg Key exists status:"+doesLocalCSSexists);
		if (doesLocalCSSexists)
               {
                  localValue= OiixRegistryOps.RegGetValue("HKEY_LOCAL_MACHINE","SOFTWARE\\Oracle\\ocr","local_only");
			OiiolTextLogger.appendText("localvalue set :"+localValue);
                  // Only "true", in any case, fails here. Unlike the Linux check, a blank value
                  // passes.
                  if (localValue.equalsIgnoreCase("true"))
                  {
                     oResDetails = new ArrayList();
                     oRes = OipcrResult.FAILED_RESULT;
                     actualValue = OiixResourceBundle.getString("oracle.install.prereqs.resources.PrereqRes", "S_CHECK_COEX2_CRS_WIN_ERROR");
                     oResData = new OipcrResultDetails(actualValue, null, oRes);
                     oResDetails.add(oResData);
                     oResult = new OipcrResult(oResDetails);
                     return oResult;

                  }
               }
            }
            // No action needed, we should be able to return control back in this case.
            oRes = OipcrResult.PASSED_RESULT;
            oResDetails.add(new OipcrResultDetails(null, null, oRes));
            oResult = new OipcrResult(oResDetails);
            return oResult;
         }
         catch(UnknownHostException unhe)
         {
            // A host-resolution failure becomes not-executed with message key 10013, as in the
            // Linux check.
            oResDetails = new ArrayList();
            oRes = OipcrResult.NOT_EXECUTED_RESULT;          
            String[] args = new String[1];
            args[0] = ":" + unhe.getMessage();            
            actualValue = OiixResourceBundle.getString("oracle.install.prereqs.resources.PrereqRes", "10013", args);
            oResData = new OipcrResultDetails(actualValue, null, oRes);
            oResDetails.add(oResData);
            oResult = new OipcrResult(oResDetails);
            return oResult;
		}

         catch(OiilNativeException oine)
         { 
            // An OiilNativeException gets its own message key, 10001. The Linux check has no such
            // handler.
            oResDetails = new ArrayList();
            oRes = OipcrResult.NOT_EXECUTED_RESULT;          
            String[] args = new String[1];
            args[0] = ":" + oine.getMessage();            
            actualValue = OiixResourceBundle.getString("oracle.install.prereqs.resources.PrereqRes", "10001", args);
            oResData = new OipcrResultDetails(actualValue, null, oRes);
            oResDetails.add(oResData);
            oResult = new OipcrResult(oResDetails);
            return oResult;
         }
         
         catch (InstallException iexcep)
         {
            oResDetails = new ArrayList();
            oRes = OipcrResult.NOT_EXECUTED_RESULT;          
            String[] args = new String[1];
            args[0] = ":" + iexcep.getExceptionString();            
            actualValue = OiixResourceBundle.getString("oracle.install.prereqs.resources.PrereqRes", iexcep.getErrorCode(), args);
            oResData = new OipcrResultDetails(actualValue, null, oRes);
            oResDetails.add(oResData);
            oResult = new OipcrResult(oResDetails);
            return oResult;         
         }

         catch(OipckUnknownKnowledgeSourceException e) 
         {
            oResult = OipcrResult.getNotExecutedResult(e);
            return oResult;
         } 

         catch(OipckKnowledgeSourceException e) 
         {
            oResult = OipcrResult.getNotExecutedResult(e);
            return oResult;
         } 

         catch(OipckUnknownBuilderException e) 
         {
            oResult = OipcrResult.getNotExecutedResult(e);
            return oResult;
         }

         catch(Throwable t)
         {
            // Any other Throwable is wrapped to format its text and reported under the generic
            // message key 10000.
            oResDetails = new ArrayList();
            InstallException excep = new InstallException(t);
            oRes = OipcrResult.NOT_EXECUTED_RESULT;         
            String[] args = new String[1];
            args[0] = ":" + excep.getExceptionString();            
            actualValue = OiixResourceBundle.getString("oracle.install.prereqs.resources.PrereqRes", "10000", args);
            oResData = new OipcrResultDetails(actualValue, null, oRes);
            oResDetails.add(oResData);
            oResult = new OipcrResult(oResDetails);
            return oResult;
         }  
      }

      else
      {
         // A missing rules engine gives the same OUI-15042 not-executed result as the Linux check.
         oResult = OipcrResult.getNotExecutedResult(
            new OipcrExecuteRuleException(
               "OUI-15042",
               OiixResourceBundle.getString(
                  "oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                  "OUI-15042"
               )
            )
         );
         return oResult;
      }
   }//End of checkWinLocalCSSexists method

}//End of LocalCSSChecks class
