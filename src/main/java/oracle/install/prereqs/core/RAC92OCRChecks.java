/*
 * Runs a Linux prerequisite rule that checks the size of the OCR partition named in the 9i server
 * configuration file. The rule is checked only when some Oracle home in the inventory holds the 9i
 * clustermgr component; otherwise it passes at once. When the rule applies, it reads the OCR path
 * from the first line of srvConfig.loc and asks GetPartitionSize for that partition's size in
 * megabytes. A size of at least OCR_MIN_PARTITION_SIZE passes. An unreadable file or a sizing
 * error gives not-executed, and a smaller partition fails.
 */
package oracle.install.prereqs.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.install.prereqs.util.GetPartitionSize;
import oracle.install.prereqs.util.InstallException;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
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
   Installer prereq check class. This is supposed to be called by the rules engine
   to run the checks.
 **/

public class RAC92OCRChecks {

    /**
     * The first line of this file is expected to be name=value, where the value is the OCR device
     * or file path.
     */
    public static final String SRVCONFIG_UNIX = "/var/opt/oracle/srvConfig.loc";   
    /**
     * The value is in megabytes and is compared inclusively: 100 passes, 99 fails.
     */
    public static final int OCR_MIN_PARTITION_SIZE = 100; 

     /**
   * This method checks that the OCR partition size is large enough
   */



public static OipcrIResult checkLinux92OCRPartition(OipcrIRulesEngine oRulesEngine,
        String sRefFile) 
{
   OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;
   List oResDetails = new ArrayList(1);

   OipcrIResult oRes = null;
	OipcrResultDetails oResData = null;
	String actualValue = null;

   if (oRulesEngine!=null)
   {
   		try {
			// get handle to host knowledge source and get inventory
			OipchHost oHost = (OipchHost)
				oRulesEngine.getKnowledgeSource("host");
			// The inventory scan runs before any file access, so nodes without the 9i component
			// never touch srvConfig.loc.
			boolean does9iHomeExistInInventory = checkInventoryFor9iHome(oHost);
			boolean isPartitionValid = false;
			if(!does9iHomeExistInInventory)
			{
			    OiiolTextLogger.appendText("9i clustermgr component is not installed ");
				// pass the check
				OipcrIResult oRes1 = OipcrResult.PASSED_RESULT;
				oResDetails.add(new OipcrResultDetails(null, null, oRes1));
				oResult = new OipcrResult(oResDetails);
				return oResult;
			}

		
			String ocrPath = "" ;
			// This flag becomes true only after both tokens of the first line have been read.
			boolean OCRFileRead = false ;
			InputStream FIStream = null ;
				    try 
				    {
				       File f = new File(SRVCONFIG_UNIX);
				       if(f.exists())
				       {
				          FIStream = new FileInputStream(f) ;
				          BufferedReader bf = new BufferedReader(new InputStreamReader(FIStream));
					  String FileContents = bf.readLine()   ;
				          String Delimit = "=" ;
					  // With "=" as the delimiter, a line such as "key=/dev/raw/raw1" yields "key"
					  // and then "/dev/raw/raw1", and the second token is kept. An empty file
					  // makes readLine return null, and a line with no "=" has no second token.
					  // Both throw errors that escape this inner try, pass through the finally,
					  // and reach the outer Throwable handler.
					  StringTokenizer st = new StringTokenizer(FileContents, Delimit) ;
					  ocrPath = st.nextToken() ;
					  ocrPath = st.nextToken() ;
				          OCRFileRead = true ;		
				          OiiolTextLogger.appendText("OCR path is: " +ocrPath);
				       }
				    }
				    catch (IOException e2) 
				    {
				        OiiolTextLogger.appendText("OCR File not readable");
				    }
				    finally
				    {
				        // The file is closed on every path, the parse errors above included.
				        if (FIStream != null)
				            FIStream.close();
				    }



			// Covers both a missing file and an IOException while reading. Either one is reported
			// as not-executed with the partition error text.
			if(!OCRFileRead)
					{
						oResDetails = new ArrayList();
						OipcrIResult oRes1 = OipcrResult.NOT_EXECUTED_RESULT;
						actualValue = OiixResourceBundle.getString(
							"oracle.install.prereqs.resources.PrereqRes", 
							"S_CHECK_PARTITION_OCR_CRS_ERROR");
						oResData = new OipcrResultDetails(
							actualValue, 
							null, 
							oRes1);
						oResDetails.add(oResData);
						oResult = new OipcrResult(oResDetails);
						return oResult;
					}

			try
			{
					
					int NoMegaBytes = GetPartitionSize.getPartitionSizeLinux(ocrPath);
					if(NoMegaBytes >= OCR_MIN_PARTITION_SIZE)
				    {
						isPartitionValid = true;
				    }
			}
		        catch (Exception ce) 
            {
                // A sizing failure uses the same message key as an undersized partition, but with
                // not-executed instead of failed status.
                OiiolTextLogger.appendText("Caught Exception while" + "calculating partition size" + ce.getMessage());
                ce.printStackTrace(); 
					oResDetails = new ArrayList();
					OipcrIResult oRes1 = OipcrResult.NOT_EXECUTED_RESULT;
					actualValue = OiixResourceBundle.getString(
						"oracle.install.prereqs.resources.PrereqRes", 
						"S_CHECK_PARTITION_OCR_CRS_ERROR");
               oResData = new OipcrResultDetails(actualValue, null, oRes1);
					oResDetails.add(oResData);
					oResult = new OipcrResult(oResDetails);
					return oResult;
            }
			if(isPartitionValid)
				{
					OipcrIResult oRes1 = OipcrResult.PASSED_RESULT;
					oResDetails.add(new OipcrResultDetails(null, null, oRes1));
					oResult = new OipcrResult(oResDetails);
					return oResult;
				}
			else
			{
				oResDetails = new ArrayList();
				oRes = OipcrResult.FAILED_RESULT;          
                OiiolTextLogger.appendText("partition size is less than 100 MB");
				actualValue = OiixResourceBundle.getString(
					"oracle.install.prereqs.resources.PrereqRes", 
					"S_CHECK_PARTITION_OCR_CRS_ERROR");
				oResData = new OipcrResultDetails(
					actualValue,
					null,
					oRes);
				oResDetails.add(oResData);
				oResult = new OipcrResult(oResDetails);
				return oResult;
			}
		}
		catch(OipckUnknownKnowledgeSourceException e) {
			// Complete the rule without running the check
			oResult = OipcrResult.getNotExecutedResult(e);
			return oResult;
		} catch(OipckKnowledgeSourceException e) {
			// Complete the rule without running the check
			oResult = OipcrResult.getNotExecutedResult(e);
			return oResult;
		} catch(OipckUnknownBuilderException e) {
			// Complete the rule without running the check
			oResult = OipcrResult.getNotExecutedResult(e);
			return oResult;
		}   
		catch(Throwable t) {
			// Also receives the config-parsing errors described above and any IOException from
			// closing the file, reported under message key 10000.
			oResDetails = new ArrayList();
			InstallException excep = new InstallException(t);
			oRes = OipcrResult.NOT_EXECUTED_RESULT;           
			// Prepare a list of arguments to be passed to the string bundle
			String[] args = new String[1];
			args[0] = ":" + excep.getExceptionString();              
			actualValue = OiixResourceBundle.getString(
				"oracle.install.prereqs.resources.PrereqRes", 
				"10000", 
				args);
			oResData = new OipcrResultDetails(
				actualValue, 
				null, 
				oRes);      
			oResDetails.add(oResData);
			oResult = new OipcrResult(oResDetails);
			return oResult;
		}
   }
   

   else
   {
      // the rules engine is NOT available.
		oResult = OipcrResult.getNotExecutedResult( 
			new OipcrExecuteRuleException("OUI-15042", 
			OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes", 
			"OUI-15042")));
		return oResult;
   }
}
    

 /**
   *  Helper method that checks whether OSD9i component is installed in
   *  any of the homes listed in the inventory.
   */
    
   public static synchronized boolean checkInventoryFor9iHome(OipchHost oHost) 
   {
	  // Stays false when the inventory is null, has no homes, or no home holds the component.
	  boolean does9iHomeExistInInventory = false;
	  OiiiInstallInventory instInv = oHost.getOracleHomes().getInstallInventory();
	  if(instInv!=null)
	  {
		  Vector allHomesVector = instInv.getHomes();
		  for(int i = 0; i<allHomesVector.size(); i++)
		  {
			  OiiiOracleHomeInfo curHomeObj = (OiiiOracleHomeInfo) allHomesVector.elementAt(i);
			  // Null home entries are skipped. Each remaining home's index bounds the component
			  // search to that home.
			  if(curHomeObj!=null)
			  {
				  // get the curHomeObj's index
				  int index = curHomeObj.getIndex();
				  // check whether clustermgr is installed.
				  OiiiInstallCompInvEntry entry = instInv.findCompInRange(index, 
																		  "oracle.options.ops.clustermgr",
																		  "9.0.0.0.0",
																		  "99.99.99.99.99");
				  // A match means clustermgr is installed in that home at a version between
				  // 9.0.0.0.0 and 99.99.99.99.99, inclusive. The loop stops at the first such
				  // home.
				  if(entry!=null)
				  {
					  does9iHomeExistInInventory = true;
					  break;
				  }
			  }
		  }
	  }
	  return does9iHomeExistInInventory;
   }
 
   
   

}
