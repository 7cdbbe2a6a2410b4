/*
 * Maps each license type to the string id that FeatureServiceImpl passes to the license manager
 * when it checks whether that type is valid.
 */
package com.hp.opr.common.features;

public enum LicenseType {

   EVENT_MGMT_LICENSE       ("omi.emf.licensed.feature"), 
   CORRELATION_LICENSE      ("omi.tbec.licensed.feature"), 
   TARGETCONNECTOR_LICENSE  ("omi.tc.licensed.feature"),
   SAM_LICENSE              ("sam.licensed.feature"),
   UC_LICENSE               ("omi.uc.licensed.feature");
   
   private final String m_id;
   
   private LicenseType (String id) {
      m_id = id;
   }
   
   public String getLicenseId() {
      return m_id;
   }
   
}
