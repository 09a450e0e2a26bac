/*
 * Runs the prerequisite checks that look for an existing 9.2 cluster installation, one for Windows
 * and one for Linux, and turns what they find into a rules-engine result. Each static method takes
 * the rules engine, gets the "host" knowledge source, works out the local machine name and feeds
 * it to the cluster query helpers. It then walks a fixed series of checks, and the first one that
 * fails returns a single FAILED detail whose message comes from the prereq resource bundle. If no
 * check fails it returns PASSED, and exceptions become NOT_EXECUTED results. The two methods share
 * only the constant bundle name and message keys; no state lives between calls.
 */
package oracle.install.prereqs.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.install.prereqs.util.CheckSrvCfg;
import oracle.install.prereqs.util.GetGSDState;
import oracle.install.prereqs.util.InstallException;
import oracle.install.prereqs.util.getActiveNodesbyCluster;
import oracle.install.prereqs.util.getClusterState;
import oracle.install.prereqs.util.getDisplayNodes;
import oracle.install.prereqs.util.ssgetActiveNodesbyClusterux;
import oracle.install.prereqs.util.winRegChk;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgPlatformNotSupportedException;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixNetOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixServiceOps;
import oracle.sysman.oii.oiix.OiixWinOps;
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
 * Holds only static checks and constant keys, so an instance carries no state and the methods can
 * be called without one.
 */
public class RAC92ClusterChecks {

	public RAC92ClusterChecks() {

	}
	
	/** Method Name           : checkWin92RACexists()
	 *  Method Type      : Static
	 */
	public static OipcrIResult checkWin92RACexists(OipcrIRulesEngine oRulesEngine, String sRefFile) 
    {
		  // Windows order of checks: the CM service executable and service status, then the
		  // cluster state, then the active and display node lists, then the registry across nodes,
		  // then the local cfs driver version, and last the GSD service. Each failing step returns
		  // at once, so later steps assume the earlier ones passed.
		  OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT; 
	      // Every failure path builds a fresh list, so a returned result always carries exactly
	      // one detail.
	      List oResDetails = new ArrayList(1);

	      // A null engine skips every check and falls through to the OUI-15042 not-executed result
	      // at the end of the method.
	      if(null != oRulesEngine)
	      {
	    	  OipcrIResult oRes;
	    	  try
		      {
		      	  // Knowledge source lookups can throw the Oipck exceptions, and the catch blocks
		      	  // below map those to not-executed results.
		      	  OipchHost oHost = (OipchHost)oRulesEngine.getKnowledgeSource(
			                                       "host");

		          oHost.getSystem();
		          OiisVariableOwner oContext = (OiisVariableOwner) oRulesEngine.
			                                            getKnowledgeSource("sessioncontext");
		          
		          String ipAddr = null;
		          String hostNameFromIpAddr = null;
		          String hostName = null;
		          OiixNetOps oiixNetOpsObj = new OiixNetOps();
		          // The name is resolved in three steps: local IP address, then the host name for
		          // that address, then the machine name. The last one is the node name passed to
		          // the cluster queries, and a resolution failure lands in the
		          // UnknownHostException branch.
		          ipAddr = oiixNetOpsObj.getHostIPAddress();
		          hostNameFromIpAddr = OiixNetOps.getHostNameForIPAddress(ipAddr);
		          OiiolTextLogger.appendText("hostNameFromIpAddr :" + hostNameFromIpAddr);
		          hostName = OiixNetOps.getMachineName(hostNameFromIpAddr);
		          OiiolTextLogger.appendText("hostName  :" + hostName);
		           		          
		          
		          String[] nodeListDisplay = null;
		          String winSysDir = null;
		          
		          // The relative path starts with a backslash so that appending it to the system
		          // directory gives a full path, for example C:\winnt\system32\osd9i\cmsrvr.exe.
		          String cmsrvFile = "\\osd9i\\cmsrvr.exe";
		      
		          
		          boolean is92Cluster = false;
		          boolean isCMServiceUpAndRunning = false;
		          boolean doesOSD9iExistOnAllNodes = false;
		          
		         
		          int statusCMService = 0;
		          int statusGSDService = 0;
		         
		          OiixServiceOps oiixServiceOpsObj =  new OiixServiceOps();
		          OiixWinOps oiixWinopsObj = new OiixWinOps();
		          winSysDir = OiixWinOps.getWindowsSystemDirectory();
		          
		          OiiolTextLogger.appendText("Identifying windows system directory :" + winSysDir);
		          
		          // A null or blank system directory is replaced by a fixed path, so the later
		          // file and driver paths are still well formed.
		          if ((winSysDir == null) || ((winSysDir.trim()).length() == 0)) {
		        	//Windows System directory cannot be determined,hard code a path to show
		        	  winSysDir = "C:\\winnt\\system32";
		          }
		          
			      File cmsrvFileObj = new File(winSysDir + cmsrvFile);
			      // Two cases. If the CM executable is present, its service must report status 4.
			      // If it is absent, the service query must report 0, because a registered service
			      // without its executable means a partial install.
			      if(cmsrvFileObj.exists())
			      {
			    	  OiiolTextLogger.appendText("Inspecting the CM Service File....  " + winSysDir + cmsrvFile + " exists");
			    	  try
			          {
			    		  // Only a status of exactly 4 counts as running here. Any other value
			    		  // returns the CMS error below.
			    		  statusCMService = oiixServiceOpsObj.queryService("OracleCMService9i");//9i service
			    		  isCMServiceUpAndRunning = (statusCMService == 4);
					      
					      OiiolTextLogger.appendText("Checking the Status of CMService.......:"+isCMServiceUpAndRunning+ " : "+ statusCMService);
			    		  
						  if (! isCMServiceUpAndRunning)
					      {
						      OiiolTextLogger.appendText("Detected that CMService is not running... ");
						      oResDetails = new ArrayList();
						      OipcrIResult oRes1 = OipcrResult.FAILED_RESULT;
					          String actualValue = OiixResourceBundle.getString
					                               (PREREQS_BUNDLE,
					                               "S_CHECK_CMS_CRS_ERROR");
						      OipcrResultDetails oResData =
					            new OipcrResultDetails(actualValue, null, oRes1);
					          oResDetails.add(oResData);
					          oResult = new OipcrResult(oResDetails);
					          return oResult;
					      }
				      }
					 catch (OiilNativeException e_native) 
			         {
				    		OiiolTextLogger.appendText("CM Service File :" + winSysDir + cmsrvFile + " does not exist");
						    oResDetails = new ArrayList();
						    OipcrIResult oRes1 = OipcrResult.FAILED_RESULT;
					        String actualValue = OiixResourceBundle.getString
					                             (PREREQS_BUNDLE,
					                             "S_CHECK_CLEAN_92RAC_CRS_ERROR");
						    OipcrResultDetails oResData =
					          new OipcrResultDetails(actualValue, null, oRes1);
					        oResDetails.add(oResData);
					        oResult = new OipcrResult(oResDetails);
					        return oResult;
				     }
			      
				}
			    else  //determine whether CM service exits.
			    {
			    	// A query that throws in this branch is swallowed, so a missing service is
			    	// treated like status 0 and the check goes on. A nonzero status, for example
			    	// from a service still registered after its files were removed, fails.
			    	try    
			        {	
						 statusCMService = oiixServiceOpsObj.queryService("OracleCMService9i");//9i service
					     if (statusCMService != 0)
					     {
					    	 OiiolTextLogger.appendText("CM Service File :" + winSysDir + cmsrvFile + " does not exist");
					    	 oResDetails = new ArrayList();
					    	 OipcrIResult oRes1 = OipcrResult.FAILED_RESULT;
						     String actualValue = OiixResourceBundle.getString
						                          (PREREQS_BUNDLE,
						                          "S_CHECK_CLEAN_92RAC_CRS_ERROR");
						     OipcrResultDetails oResData = new OipcrResultDetails(actualValue, null, oRes1);
						     oResDetails.add(oResData);
						     oResult = new OipcrResult(oResDetails);
						     return oResult;
					     }
			        }
					catch (OiilNativeException e_native) 
			        {}
			    }
		          
                // The cluster query helpers take a Vector of named input elements, and here that
                // is a single "nodeName" entry holding the resolved machine name.
                Vector vnode = new Vector();
                vnode.addElement(new OiilActionInputElement("nodeName",hostName));
                
                
        		Vector vdisplayNodeListRaw = null;
        		Vector vdisplayNodeList = null;
                           
                // Check the knowledge base to see if the cluster state returns any nodes
                getClusterState clusterStateObj = new getClusterState();
                getDisplayNodes displayNodesObj = null;
                getActiveNodesbyCluster activeNodesByClustObj = null;
               
                
                // The cluster state query returns an Integer, and any nonzero value marks the host
                // as part of a 9.2 cluster. A non-Integer result would throw and be caught by the
                // Throwable branch.
                is92Cluster =  ((Integer) clusterStateObj.performQuery(vnode)).intValue() != 0;
                OiiolTextLogger.appendText("is92Cluster State:" + is92Cluster);
           
                // The node lists are fetched only for a cluster. Otherwise nodeListDisplay stays
                // null and the code goes straight to the passed result.
                if (is92Cluster)// Only if it is a 92 cluster set
                {

                	String[] nodeListRaw = null;
		        	activeNodesByClustObj = new getActiveNodesbyCluster();        
		        	// Raw active node names are logged, then wrapped as a "nodeList" element so
		        	// that getDisplayNodes can map them to display names.
		        	nodeListRaw = (String[]) activeNodesByClustObj.performQuery(vnode);
		        	OiiolTextLogger.appendText("Detecting  raw nodes ....");
		        	if (nodeListRaw != null)
			        {
			          for (int i = 0; i < nodeListRaw.length; i++)
					  {
					    OiiolTextLogger.appendText(nodeListRaw[i]);
					  }
			        }  		           	             
		            vdisplayNodeListRaw = new Vector();
		            vdisplayNodeListRaw.addElement(new OiilActionInputElement("nodeList", nodeListRaw));           	    
		            displayNodesObj = new getDisplayNodes();
		            nodeListDisplay = (String[]) displayNodesObj.performQuery(vdisplayNodeListRaw);
  		                	    
                    // The display list is wrapped again in the same "nodeList" form, because the
                    // registry check takes that Vector as its input.
                    vdisplayNodeList = new Vector();
		            vdisplayNodeList.addElement(new OiilActionInputElement("nodeList", nodeListDisplay)); 
                    OiiolTextLogger.appendText("nodeList to be monitored.....");
                    if (nodeListDisplay != null)
					{
					  for (int i = 0; i < nodeListDisplay.length; i++)
					  {
					    OiiolTextLogger.appendText(nodeListDisplay[i]);
					  }
					}
                }
                
                
               
                // A cluster that yields no display nodes fails with the coexistence message before
                // any registry or driver check runs.
                if (is92Cluster && (nodeListDisplay == null)) 
				{
					OiiolTextLogger
							.appendText("Detected osd9i does not exist on all nodes... ");
					oResDetails = new ArrayList();
					OipcrIResult oRes1 = OipcrResult.FAILED_RESULT;

					String actualValue = OiixResourceBundle.getString(
							PREREQS_BUNDLE, "S_CHECK_COEX1_CRS_ERROR");
					OipcrResultDetails oResData = new OipcrResultDetails(
							actualValue, null, oRes1);
					oResDetails.add(oResData);
					oResult = new OipcrResult(oResDetails);
					return oResult;
				}
               
               
                  // Check if osd9i is listed in the registry on (if applicable) and verify the cfs version
                if (is92Cluster && (nodeListDisplay != null)) 
                {
            		winRegChk winRegChkObj = new winRegChk();
            		// The registry query returns a Boolean covering all display nodes at once;
            		// false means at least one node lacks osd9i as far as this method can tell.
            		doesOSD9iExistOnAllNodes =  ((Boolean) winRegChkObj.performQuery(vdisplayNodeList)).booleanValue();
          		    OiiolTextLogger.appendText("Checking the registry for OSD9iExistence on all nodes ...........:" + doesOSD9iExistOnAllNodes);
                 
                    if (!doesOSD9iExistOnAllNodes)
                    {
                	   OiiolTextLogger.appendText("Detected osd9i does not exist on all nodes........ ");
                	   oResDetails = new ArrayList();
                	   OipcrIResult oRes1 = OipcrResult.FAILED_RESULT;

            	       String actualValue = OiixResourceBundle.getString(
            	                                                         PREREQS_BUNDLE,
            	                                                         "S_CHECK_COEX1_CRS_ERROR");
            	       OipcrResultDetails oResData = new OipcrResultDetails(
            	                                                            actualValue, null, oRes1);
            	       oResDetails.add(oResData);
            	       oResult = new OipcrResult(oResDetails);
            	       return oResult;
                    }
			      
		         
                    /*
                     * Check the local cfs driver version and block the
                     * installation on driver versions 9.2.0.1, 9.2.0.2
                     * and 9.2.0.3.
                     */

                    OiixFileOps oiixfileopsobj = new OiixFileOps();
                    String cfsDllVersion = null;

                    // The driver version is read from ocfs.sys under the drivers folder of the
                    // system directory, for example C:\winnt\system32\drivers\ocfs.sys.
                    cfsDllVersion = oiixfileopsobj
                            .getDllVersion(winSysDir + "\\drivers\\ocfs.sys");
                    OiiolTextLogger.appendText("Detecting the cfs version....:" + cfsDllVersion);

        	   if ((cfsDllVersion.equalsIgnoreCase("9.2.0.1"))
        			 ||
                   (cfsDllVersion.equalsIgnoreCase("9.2.0.2"))
                     ||
                   (cfsDllVersion.equalsIgnoreCase("9.2.0.3")))
                   {
                    	oResDetails = new ArrayList();
                        OipcrIResult oRes1 = OipcrResult.FAILED_RESULT;

                        // The detected version is passed as the single message argument, so the
                        // error text can name the driver version that was found.
                        String value[] =
                                { cfsDllVersion};
                        String actualValue = OiixResourceBundle.getString(
                        		                                             PREREQS_BUNDLE,
                        		                                             "S_CHECK_VALID_DRIVER_92RAC_CRS_ERROR",
                        		                                             value);
                        

                        OipcrResultDetails oResData = new OipcrResultDetails(
                        		                                                actualValue, null, oRes1);
                        oResDetails.add(oResData);
                        oResult = new OipcrResult(oResDetails);
                        return oResult;
                        
                    }
        		   
        		   boolean isGSDRunning = false;
 		          
 		           
 		           try    
 		           {	
 		        	  // Any status other than 1 counts as running and fails the check; for
 		        	  // example, status 4 fails. If the query throws, isGSDRunning stays false and
 		        	  // the check passes.
 		        	  statusGSDService = oiixServiceOpsObj.queryService("OracleGSDService");
 		              isGSDRunning = (statusGSDService != 1);
 		           
 		           }
 		           catch (OiilNativeException e_native) 
 		           {
 		           }
 		           
 		          if (isGSDRunning)
 		          {
 		    	    OiiolTextLogger.appendText("Checking the Status of GSDService.......:"+ statusGSDService+ " : "+ statusGSDService);
 		              
 		              OipcrIResult oRes1 = OipcrResult.FAILED_RESULT;
 		              OiiolTextLogger.appendText("OracleGSDService has not been stopped...");
                  
 		              oResDetails = new ArrayList();
                      String actualValue = OiixResourceBundle.getString(
                                                                      PREREQS_BUNDLE,
                                                                      "S_CHECK_GSD_CRS_ERROR");
                      OipcrResultDetails oResData = new OipcrResultDetails(
                                                                         actualValue, null, oRes1);
                      oResDetails.add(oResData);
                      oResult = new OipcrResult(oResDetails);
                      return oResult;
                     }
                    }

	              // Reached when the host is not a 9.2 cluster or when every cluster check passed.
	              // The single detail has a null message and the PASSED result.
	              oRes = OipcrResult.PASSED_RESULT;
	              oResDetails.add(new OipcrResultDetails(null, null, oRes));
		          oResult = new OipcrResult(oResDetails);
		          return oResult;
		          
		      } // try-catch
		      catch(UnknownHostException unhe) 
		      {
		    	oResDetails = new ArrayList();
		        oRes = OipcrResult.NOT_EXECUTED_RESULT;
		          
		        // Exception messages are prefixed with ":" and substituted as the only argument
		        // into the bundle message for that error key.
		        String args[] = {":" + unhe.getMessage()};
		        String actualValue = OiixResourceBundle.getString(
		        		                                         PREREQS_BUNDLE, UNKNOWN_HOST, args);
		        
		        OipcrResultDetails oResData = 
		          	                          new OipcrResultDetails(actualValue, 
		          	                                                 null, oRes);
		          oResDetails.add(oResData);
		          oResult = new OipcrResult(oResDetails);
		          return oResult;
		      }
	          catch(OiilNativeException oine)
	          {
	        	oResDetails = new ArrayList();
	            oRes = OipcrResult.NOT_EXECUTED_RESULT;
	              
	            // Native failures that escape the inner service queries, such as those from the
	            // host address lookups, end up here with the native error key.
	            String args[] = {":" + oine.getMessage()};                   
	            String actualValue = OiixResourceBundle.getString(
	            		                                         PREREQS_BUNDLE, NATIVE_ERROR, args);
	            
	            OipcrResultDetails oResData = 
	              	                        new OipcrResultDetails(actualValue, 
	              	                                	       null, oRes);
	              oResDetails.add(oResData);
	              oResult = new OipcrResult(oResDetails);
	              return oResult;
	          }
	          catch(OiipgPlatformNotSupportedException pnse)
	          {
	        	oResDetails = new ArrayList();
	            oRes = OipcrResult.NOT_EXECUTED_RESULT;
	              
	            String args[] = {":" + pnse.getMessage()};
	            String actualValue = OiixResourceBundle.getString(
	            		                                         PREREQS_BUNDLE, 
	            		                                         EXCEPTION_PLATFORM_NOTSUPPORTED,
	                                                             args);
	            
	            OipcrResultDetails oResData = 
	              	                        new OipcrResultDetails(actualValue, 
	              	                                	       null, oRes);
	              oResDetails.add(oResData);
	              oResult = new OipcrResult(oResDetails);
	              return oResult;
	          }
	          catch(InstallException iexcep)
	          {
	        	oResDetails = new ArrayList();
	            oRes = OipcrResult.NOT_EXECUTED_RESULT;
	              
	            // The InstallException supplies its own error code, which is used directly as the
	            // bundle key, along with its exception string as the argument.
	            String args[] = {":" + iexcep.getExceptionString()};
	            String actualValue = OiixResourceBundle.getString(
	            		                                         PREREQS_BUNDLE, 
	            		                                         iexcep.getErrorCode(),
	            		                                         args);
	            
	            OipcrResultDetails oResData = 
	              	                        new OipcrResultDetails(actualValue, 
	              	                                	       null, oRes);
	              oResDetails.add(oResData);
	              oResult = new OipcrResult(oResDetails);
	              return oResult;
	          }
	          catch(OipckUnknownKnowledgeSourceException e)
	          {
	              // Knowledge source and builder failures are handed to getNotExecutedResult,
	              // which builds the detail from the exception itself and adds no bundle message
	              // here.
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
	        	// Any other Throwable, including runtime failures such as bad casts from the query
	        	// helpers, is wrapped in an InstallException to get a printable string for the
	        	// unexpected-error message.
	        	oResDetails = new ArrayList();
	            InstallException excep = new InstallException(t);
	            oRes = OipcrResult.NOT_EXECUTED_RESULT;
	                  
	            String args[] = {":" + excep.getExceptionString()};
	            String actualValue = OiixResourceBundle.getString(
	            		                                         PREREQS_BUNDLE, UNEXPECTED_ERROR, args);
	                
	            OipcrResultDetails oResData = 
	                              	                new OipcrResultDetails(actualValue, 
	                              	                	                       null, oRes);
	            oResDetails.add(oResData);
	            oResult = new OipcrResult(oResDetails);
	            return oResult;
	            
	          }
	      }

	      // Only reached when the engine was null; the not-executed result carries the OUI-15042
	      // message from the OUI runtime resource bundle.
	      oResult = OipcrResult.getNotExecutedResult(
	      new OipcrExecuteRuleException("OUI-15042", 
		                    OiixResourceBundle.getString(
		                            "oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
		                            "OUI-15042")));
       
	      return oResult;
        
    }
	
	/** Method Name       : checkLinux92RACexists() 
	 *  Method Type      : Static
		 */
	public static OipcrIResult checkLinux92RACexists(OipcrIRulesEngine oRulesEngine,
			String sRefFile) {
		// Linux order of checks: detect a running oracm process, scan the inventory for a 9i
		// cluster manager home, query the cluster nodes, classify each node with CheckSrvCfg, and
		// when every node is 9.2, check the GSD state through the local 9.2 home.
		OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;
		List oResDetails = new ArrayList(1);

		if (null != oRulesEngine) {
			OipcrIResult oRes;
			try {
				OipchHost oHost = (OipchHost) oRulesEngine
						.getKnowledgeSource("host");

				oHost.getSystem();
				OiisVariableOwner oContext = (OiisVariableOwner) oRulesEngine
						.getKnowledgeSource("sessioncontext");

				String ipAddr = null;
				String hostNameFromIpAddr = null;
				String hostName = null;
				OiixNetOps oiixNetOpsObj = new OiixNetOps();
				ipAddr = oiixNetOpsObj.getHostIPAddress();
				hostNameFromIpAddr = OiixNetOps
						.getHostNameForIPAddress(ipAddr);
				OiiolTextLogger.appendText("hostNameFromIpAddr:"
						+ hostNameFromIpAddr);
				hostName = OiixNetOps.getMachineName(hostNameFromIpAddr);
				OiiolTextLogger.appendText("hostName:" + hostName);

				boolean is92Cluster = false;
				String[] nodeListDisplay = null;

				boolean isOracmRunning = false;
				boolean does9iHomeExistInInventory = false;

				// The same single "nodeName" input format as on Windows, built from the resolved
				// machine name.
				Vector vnode = new Vector();
				vnode.addElement(new OiilActionInputElement("nodeName",
						hostName));

				Vector vdisplayNodeListRaw = null;

				OiiolTextLogger.appendText(" Detecting oracm process....");
				// The pipeline prints the eighth column of ps -ef, which is the command word,
				// keeps lines that contain oracm, and drops any line with a slash. So only a bare
				// "oracm" command name survives, and a full path does not.
				String[] oracmCommand = { "/bin/sh", "-c",
						"ps -ef | awk '{print $8}' | grep oracm | grep -v \"\\/\"" };
				String oracmLine = "";
				Runtime rt = Runtime.getRuntime();
				Process p = rt.exec(oracmCommand);
				// Waiting for the process before reading means the first line is read only after
				// ps has finished. Only that first line is inspected.
				p.waitFor();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(p.getInputStream()));
				oracmLine = reader.readLine();
				// The process has ended; its streams are released here.
				reader.close();
				p.destroy();

				// Only a line equal to "oracm", ignoring case, counts; a null line (no match) or a
				// longer name such as "oracmx" leaves isOracmRunning false.
				if ((oracmLine != null)
						&& (oracmLine.equalsIgnoreCase("oracm"))) {
					isOracmRunning = true;
				}

				// The inventory is scanned only when oracm is absent, because that scan decides
				// whether its absence matters.
				if (!isOracmRunning) {
					OiiiInstallInventory instInv = oHost.getOracleHomes()
							.getInstallInventory();
					if (instInv != null) {
						Vector allHomesVector = instInv.getHomes();
						for (int i = 0; i < allHomesVector.size(); i++) {
							OiiiOracleHomeInfo curHomeObj = (OiiiOracleHomeInfo) allHomesVector
									.elementAt(i);
							if (curHomeObj != null) {
								int index = curHomeObj.getIndex();
								// findCompInRange looks in the home at this index for the cluster
								// manager component with a version from 9.0.0.0.0 to
								// 99.99.99.99.99, and the first home that matches ends the scan.
								OiiiInstallCompInvEntry entry = instInv
										.findCompInRange(index,
												"oracle.options.ops.clustermgr",
												"9.0.0.0.0", "99.99.99.99.99");
								if (entry != null) {
									does9iHomeExistInInventory = true;
									break;
								}
							}
						}
					}
				}

				// If oracm is not running but a 9i cluster manager home exists, the check fails
				// because the existing cluster is down. If neither is present, there is no 9i
				// cluster and the check passes at once. Only a running oracm continues to the node
				// checks.
				if ((!isOracmRunning) && (does9iHomeExistInInventory)) {
					OipcrIResult oRes1 = OipcrResult.FAILED_RESULT;
					OiiolTextLogger
							.appendText("Installer has detected that oracm process is not running...");
					String actualValue = OiixResourceBundle
							.getString(PREREQS_BUNDLE, ORACM_NOTRUNNING, null);
					OipcrResultDetails oResData = new OipcrResultDetails(
							actualValue, null, oRes1);
					oResDetails.add(oResData);
					oResult = new OipcrResult(oResDetails);
					return oResult;
				}

				if ((!isOracmRunning) && (!does9iHomeExistInInventory)) {
					OipcrIResult oRes1 = OipcrResult.PASSED_RESULT;
					oResDetails.add(new OipcrResultDetails(null, null, oRes1));
					oResult = new OipcrResult(oResDetails);
					return oResult;
				}

				String[] nodeListRaw = null;
				getDisplayNodes displayNodesObj = null;

				// The Unix node query is used here in place of the Windows cluster state query,
				// and it serves as both the cluster test and the node source.
				ssgetActiveNodesbyClusterux activeNodesByClustObj = new ssgetActiveNodesbyClusterux();

				nodeListRaw = (String[]) activeNodesByClustObj
						.performQuery(vnode);
				// A cluster needs a non-null array whose first entry is not blank, so a result of
				// just "" or whitespace counts as no cluster.
				is92Cluster = (nodeListRaw != null)
						&& ((nodeListRaw[0].trim()).length() != 0);
				OiiolTextLogger.appendText(" Does 92Cluster exist:"
						+ is92Cluster);

				if (is92Cluster) // Only if it is a 92 cluster set
				{
					OiiolTextLogger.appendText("Available Node List......");
					if (nodeListRaw != null) {
						for (int i = 0; i < nodeListRaw.length; i++) {
							OiiolTextLogger.appendText(nodeListRaw[i]);
						}
					}
					vdisplayNodeListRaw = new Vector();
					vdisplayNodeListRaw.addElement(new OiilActionInputElement(
							"nodeList", nodeListRaw));

					// Raw node names are mapped to display names in the same way as on Windows. A
					// null display list skips the node classification and leads to a pass.
					displayNodesObj = new getDisplayNodes();
					nodeListDisplay = (String[]) displayNodesObj
							.performQuery(vdisplayNodeListRaw);
					OiiolTextLogger
							.appendText("Detected the following display nodes..... ");
					if (nodeListDisplay != null) {
						for (int i = 0; i < nodeListDisplay.length; i++) {
							OiiolTextLogger.appendText(nodeListDisplay[i]);
						}
					}
				}

				if (is92Cluster && (nodeListDisplay != null)) {
					// WE need to see if the current nodes are 9.2rac nodes
					// or non-9.2 nodes. If some of them are and some of them
					// are
					// non-9.2, then it is a situation of improper node
					// configuration.

					int allNodeCount = nodeListDisplay.length;
					String curNode = null;
					CheckSrvCfg srvCfgObj = new CheckSrvCfg();
					int counter92Nodes = 0;
					int counterNon92Nodes = 0;

					Vector v92Node = null;
					boolean isNode92 = false;

					for (int i = 0; i < allNodeCount; i++) {
						curNode = nodeListDisplay[i];
						OiiolTextLogger
								.appendText("Inspecting current Node ......"
										+ curNode);
						v92Node = new Vector();
						v92Node.addElement(new OiilActionInputElement(
								"nodeName", curNode));
						// CheckSrvCfg returns a Boolean that is negated, so a false answer marks
						// the node as a 9.2 node and true marks it as non-9.2.
						isNode92 = !((Boolean) srvCfgObj.performQuery(v92Node))
								.booleanValue();
						OiiolTextLogger
								.appendText("Checking to see if Current Node is a 9iRAC node....."
										+ isNode92);

						if (isNode92) {
							counter92Nodes++;
						} else {
							counterNon92Nodes++;
						}

						v92Node = null;
					}

					// Mixed membership fails. For example, with 3 nodes of which 2 are 9.2 and 1
					// is not, both counts are below 3. If all 3 are non-9.2, this test and the
					// next are both skipped and the method passes.
					if (counter92Nodes < allNodeCount
							&& counterNon92Nodes < allNodeCount) {
						OiiolTextLogger
								.appendText("Detected incorrect node configuration..... ");
						oResDetails = new ArrayList();
						OipcrIResult oRes1 = OipcrResult.FAILED_RESULT;

						String actualValue = OiixResourceBundle.getString(
								PREREQS_BUNDLE, "S_CHECK_COEX1_CRS_ERROR");
						OipcrResultDetails oResData = new OipcrResultDetails(
								actualValue, null, oRes1);
						oResDetails.add(oResData);
						oResult = new OipcrResult(oResDetails);
						return oResult;
					}

					// Only when every node is 9.2 is the GSD state checked, and that needs the
					// location of the local 9.2 home from the inventory.
					if (counter92Nodes == allNodeCount) {
						boolean isGSDRunning = false;
						String oraHome92 = "";
						OiiiInstallInventory instInv = oHost.getOracleHomes()
								.getInstallInventory();
						if (instInv != null) {
							Vector allHomesVector = instInv.getHomes();

							for (int i = 0; i < allHomesVector.size(); i++) {
								OiiiOracleHomeInfo curHomeObj = (OiiiOracleHomeInfo) allHomesVector
										.elementAt(i);
								if (curHomeObj != null) {
									int index = curHomeObj.getIndex();

									OiiiInstallCompInvEntry entry = instInv
											.findCompInRange(index,
													"oracle.options.ops.clustermgr",
													"9.0.0.0.0", "99.99.99.99.99");

									// The first home holding the cluster manager component in
									// range gives the location; homes after it are not examined.
									if (entry != null) {
										// We found a 9.2 rac home installed on
										// the local node we are on
										oraHome92 = instInv.getHomeLocation(index);
										break;
									}
								}
							}
						}

						// oraHome92 starts as "" and stays that way if no home matches or the
						// inventory is null. A null or blank location fails with the
						// cannot-detect-inventory message instead of querying GSD.
						if ((oraHome92 == null)
								|| ((oraHome92.trim()).length() == 0))
						{
							OipcrIResult oRes1 = OipcrResult.FAILED_RESULT;
							OiiolTextLogger
									.appendText("Inventory information of the existing 92RAC home does not exist...");
							String actualValue = OiixResourceBundle.getString(
									PREREQS_BUNDLE,
									CANNOT_DETECT_INVENTORY_92RAC, null);
							OipcrResultDetails oResData = new OipcrResultDetails(
									actualValue, null, oRes1);
							oResDetails.add(oResData);
							oResult = new OipcrResult(oResDetails);
							return oResult;
						}

						// GetGSDState is built with the 9.2 home path and queried with the host
						// knowledge source. It returns a status string that the code compares to
						// three values.
						GetGSDState gsdstate = new GetGSDState(oraHome92);
						String retStr = (String) gsdstate.performQuery(oHost);

						// Both "Running" and "NOT EXECUTED" block the install, because an unknown
						// state is treated like a running one. Any other string, including "Not
						// Running", leaves isGSDRunning false and passes.
						if ((retStr.equalsIgnoreCase("Running"))
								|| (retStr.equalsIgnoreCase("NOT EXECUTED"))) {
							isGSDRunning = true;
						} else if (retStr.equalsIgnoreCase("Not Running")) {
							isGSDRunning = false;
						}

						if (isGSDRunning) {
							oResDetails = new ArrayList();
							OipcrIResult oRes1 = null;

							// The same GSD message is used in both cases, but a confirmed running
							// service gives FAILED while an undetermined state gives NOT_EXECUTED.
							if (retStr.equalsIgnoreCase("Running")) {
								oRes1 = OipcrResult.FAILED_RESULT;
								OiiolTextLogger
										.appendText("OracleGSDService is still Running...");
							} else {
								OiiolTextLogger
										.appendText("Unable to detect Status of OracleGSDService...");
								oRes1 = OipcrResult.NOT_EXECUTED_RESULT;
							}

							String actualValue = OiixResourceBundle.getString(
									PREREQS_BUNDLE,
									"S_CHECK_GSD_CRS_ERROR");
							OipcrResultDetails oResData = new OipcrResultDetails(
									actualValue, null, oRes1);
							oResDetails.add(oResData);
							oResult = new OipcrResult(oResDetails);
							return oResult;
						}
					}
				}

				// Reached when oracm runs and either no cluster or non-9.2 nodes only were found,
				// or all nodes are 9.2 and GSD is not running.
				oRes = OipcrResult.PASSED_RESULT;
				oResDetails.add(new OipcrResultDetails(null, null, oRes));
				oResult = new OipcrResult(oResDetails);
				return oResult;

			} // try-catch
			catch (UnknownHostException unhe) {
				oResDetails = new ArrayList();
				oRes = OipcrResult.NOT_EXECUTED_RESULT;

				String args[] = { ":" + unhe.getMessage() };
				String actualValue = OiixResourceBundle.getString(
						PREREQS_BUNDLE, UNKNOWN_HOST, args);

				OipcrResultDetails oResData = new OipcrResultDetails(
						actualValue, null, oRes);
				oResDetails.add(oResData);
				oResult = new OipcrResult(oResDetails);
				return oResult;
			} catch (InstallException iexcep) {
				oResDetails = new ArrayList();
				oRes = OipcrResult.NOT_EXECUTED_RESULT;

				String args[] = { ":" + iexcep.getExceptionString() };
				String actualValue = OiixResourceBundle.getString(
						PREREQS_BUNDLE, iexcep.getErrorCode(), args);

				OipcrResultDetails oResData = new OipcrResultDetails(
						actualValue, null, oRes);
				oResDetails.add(oResData);
				oResult = new OipcrResult(oResDetails);
				return oResult;
			} catch (OipckUnknownKnowledgeSourceException e) {
				oResult = OipcrResult.getNotExecutedResult(e);
				return oResult;
			} catch (OipckKnowledgeSourceException e) {
				oResult = OipcrResult.getNotExecutedResult(e);
				return oResult;
			} catch (OipckUnknownBuilderException e) {
				oResult = OipcrResult.getNotExecutedResult(e);
				return oResult;
			} catch (Throwable t) {
				oResDetails = new ArrayList();
				InstallException excep = new InstallException(t);
				oRes = OipcrResult.NOT_EXECUTED_RESULT;

				String args[] = { ":" + excep.getExceptionString() };
				String actualValue = OiixResourceBundle.getString(
						PREREQS_BUNDLE, UNEXPECTED_ERROR, args);

				OipcrResultDetails oResData = new OipcrResultDetails(
						actualValue, null, oRes);
				oResDetails.add(oResData);
				oResult = new OipcrResult(oResDetails);
				return oResult;
			}
		}

		// Only reached for a null engine, and built the same way as the Windows fallback.
		oResult = OipcrResult
				.getNotExecutedResult(new OipcrExecuteRuleException(
						"OUI-15042", OiixResourceBundle
								.getString(
										"oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
										"OUI-15042")));

		return oResult;
	}
	
	  /**
	   * Name of the resource bundle that holds every message this class reports, except the
	   * OUI-15042 text, which comes from the OUI runtime bundle.
	   */
	  private static final String PREREQS_BUNDLE="oracle.install.prereqs.resources.PrereqRes";
      /**
       * These numeric strings are message keys looked up in PREREQS_BUNDLE. The code never parses
       * them, so they only need to match the keys in the bundle.
       */
      private static final String UNKNOWN_HOST = "10013";
      private static final String NATIVE_ERROR = "10001";
      private static final String UNEXPECTED_ERROR = "10000";
      private static final String EXCEPTION_PLATFORM_NOTSUPPORTED = "10014";
      private static final String ORACM_NOTRUNNING = "10044";
      private static final String CANNOT_DETECT_INVENTORY_92RAC = "10043";
}
