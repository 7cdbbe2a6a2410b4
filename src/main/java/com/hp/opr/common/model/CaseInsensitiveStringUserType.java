package com.hp.opr.common.model;

import com.hp.opr.common.util.CaseInsensitiveString;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.usertype.UserType;

/**
 * Hibernate user type for the keys of the custom attribute map: a CaseInsensitiveString stored as
 * the string it was made from, so the key keeps its case in the column.
 */
public class CaseInsensitiveStringUserType implements UserType {

    private static final int[] SQL_TYPES = {Types.VARCHAR};

    public int[] sqlTypes() {
        return SQL_TYPES;
    }

    public Class<?> returnedClass() {
        return CaseInsensitiveString.class;
    }

    public boolean equals(final Object x, final Object y) {
        return x == null ? y == null : x.equals(y);
    }

    public int hashCode(final Object x) {
        return x.hashCode();
    }

    public Object nullSafeGet(final ResultSet rs, final String[] names,
                              final Object owner) throws SQLException {
        final String value = rs.getString(names[0]);
        return value == null ? null : new CaseInsensitiveString(value);
    }

    public void nullSafeSet(final PreparedStatement st, final Object value,
                            final int index) throws SQLException {
        if (value == null) {
            st.setNull(index, Types.VARCHAR);
        } else {
            st.setString(index, value.toString());
        }
    }

    /**
     * CaseInsensitiveString is immutable, so the value itself is its copy.
     */
    public Object deepCopy(final Object value) {
        return value;
    }

    public boolean isMutable() {
        return false;
    }

    public Serializable disassemble(final Object value) {
        return (Serializable) value;
    }

    public Object assemble(final Serializable cached, final Object owner) {
        return cached;
    }

    public Object replace(final Object original, final Object target, final Object owner) {
        return original;
    }
}
