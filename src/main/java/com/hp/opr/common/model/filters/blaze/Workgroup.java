/*
 * A workgroup value that pairs a name with a numeric id, mutable through its setters and compared
 * by both fields.
 */
package com.hp.opr.common.model.filters.blaze;

public class Workgroup {

    private String m_name;

    private Long m_id;

    public Workgroup(String name, Long id) {
        m_name = name;
        m_id = id;
    }

    public Workgroup() {
        // The no-argument form starts with id 0, not null, and a null name.
        this(null, 0L);
    }

    public String getName() {
        return m_name;
    }

    public void setName(String m_name) {
        this.m_name = m_name;
    }

    public Long getId() {
        return m_id;
    }

    public void setId(Long m_id) {
        this.m_id = m_id;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Workgroup workgroup = (Workgroup) o;

        // Compares id and then name, both null-safe; two workgroups with null names and equal ids
        // are equal.
        if (m_id != null ? !m_id.equals(workgroup.m_id) : workgroup.m_id != null)
            return false;
        if (m_name != null ? !m_name.equals(workgroup.m_name) : workgroup.m_name != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = m_name != null ? m_name.hashCode() : 0;
        result = 31 * result + (m_id != null ? m_id.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints e.g. "Workgroup(ops/7)"; null fields print as "null".
        return "Workgroup(" + m_name + "/" + m_id + ")";
    }
}
