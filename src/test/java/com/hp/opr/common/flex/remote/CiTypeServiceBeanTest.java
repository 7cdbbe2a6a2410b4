/*
 * Checks that CiTypeServiceBean, given a UCMDB connection and initialised, builds a tree of CI
 * types from the class model. The empty name returns the root type. Children are sorted by label
 * and link back to their parent. Icon paths come from the BODY_ICON attribute, and an unknown name
 * gives null.
 */
package com.hp.opr.common.flex.remote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.hp.opr.cmdb.api.UcmdbConnection;
import com.hp.opr.common.flex.vo.CiTypeTO;
import com.hp.ucmdb.api.classmodel.ClassModelService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class CiTypeServiceBeanTest {

    @Test
    void buildsTheCiTypeTreeWithChildrenSortedByLabel() {
        UcmdbConnection connection = new UcmdbConnection();
        ClassModelService model = connection.getService().getClassModelService();
        model.defineClass("configuration_item", null, "Configuration Item", "any CI").addAttribute("BODY_ICON", "ci");
        model.defineClass("node", "configuration_item", "Node", null).addAttribute("BODY_ICON", "host");
        model.defineClass("unix", "node", "Unix", null);
        // Business Service is defined after Node but must come first, because the children are
        // ordered by label, not by definition order.
        model.defineClass("business_service", "configuration_item", "Business Service", null);
        CiTypeServiceBean bean = new CiTypeServiceBean();
        bean.setUcmdbConnection(connection);
        bean.init();

        CiTypeTO root = bean.getCiType("");
        assertEquals("any CI", root.getDescription());
        List<CiTypeTO> children = root.getChildren();
        assertEquals(List.of("Business Service", "Node"),
                children.stream().map(CiTypeTO::getLabel).collect(Collectors.toList()));
        assertSame(root, children.get(1).getParent());
        // unix sets no BODY_ICON of its own, yet its path uses "host", which is its parent node's
        // icon.
        CiTypeTO unix = children.get(1).getChildren().get(0);
        assertEquals("unix", unix.getName());
        assertEquals("AppServer/webapps/site.war/images/gui/mam_images/gui/images/classes/icons/body/host/host_16.gif",
                unix.getIconPath());
        assertNull(bean.getCiType("unknown"));
    }
}
