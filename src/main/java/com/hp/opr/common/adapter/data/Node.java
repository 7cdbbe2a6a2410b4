/*
 * Describes a serializable, mutually comparable node identified by an id, an address and a name.
 */
package com.hp.opr.common.adapter.data;

import java.io.Serializable;

public interface Node extends Serializable, Comparable<Node> {
    public void setId(String id);
    public String getId();
    public void setAddress(String address);
    public String getAddress();
    public void setName(String name);
    public String getName();
}
