package com.hp.opr.common.csa;

import com.hp.opr.common.model.csa.CertRequest;

/**
 * Interface for processing certificate requests locally.  
 */
public interface AutoGrantScriptingInterface
{
    /**
     * Processes a certificate request
     * @param certRequest the {@code CertRequest} to process
     * @return return the processed {@code CertRequest}
     */
    CertRequest process(CertRequest certRequest); 
}
