/*
 * Stand-in of the installer framework (the host that loads the prereq rules): the rules engine as
 * the rules see it, handing out knowledge sources by name.
 */
package oracle.sysman.oip.oipc.oipcr;

import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownBuilderException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;

public interface OipcrIRulesEngine
{
    Object getKnowledgeSource(String sName)
        throws OipckUnknownKnowledgeSourceException, OipckKnowledgeSourceException, OipckUnknownBuilderException;
}
