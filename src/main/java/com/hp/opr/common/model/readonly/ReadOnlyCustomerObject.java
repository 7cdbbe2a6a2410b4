/*
 * Adds customer id and artifact origin to the id and version of ReadOnlyObject.
 */
package com.hp.opr.common.model.readonly;

import com.hp.opr.common.model.ArtifactOrigin;

public interface ReadOnlyCustomerObject extends ReadOnlyObject {

    Integer getCustomerId();

    ArtifactOrigin getArtifactOrigin();

}
