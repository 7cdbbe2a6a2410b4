/*
 * Stores, fetches and deletes certificate requests, with separate lists for finished, pending and
 * confirmed ones. Changes take effect through commit.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.csa.CertRequest;

import java.util.List;
import java.util.UUID;

public interface CertRequestAccess {

    CertRequest storeOrUpdateRequest(CertRequest request);

    List<CertRequest> getFinishedRequests();

    List<CertRequest> getPendingRequests();

    List<CertRequest> getConfirmedRequests();

    List<CertRequest> getAllRequests();

    CertRequest getRequestById(UUID id);

    void deleteRequest(CertRequest request);

    /**
     * Commits the changes done on cert requests via this interface. 
     */
    void commit();
}
