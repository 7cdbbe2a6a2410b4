package com.hp.opr.common.store;

import com.hp.opr.common.model.csa.CertRequestAddlInfo;

import java.util.List;
import java.util.UUID;

public interface CertRequestAddlInfoAccess {

    void storeAddlInfo(CertRequestAddlInfo info);

    List<CertRequestAddlInfo> getAll();

    /**
     * Additional info is addressed both by file name and by UUID. delete(String) removes by file
     * name without the entity in hand.
     */
    CertRequestAddlInfo get(String fileName);

    void deleteAddlInfo(CertRequestAddlInfo info);

    void delete(String fileName);

    CertRequestAddlInfo getAddlInfoById(UUID id);

    /**
     * Commits the changes done on cert request addl infos via this interface. 
     */
    void commit();
}
