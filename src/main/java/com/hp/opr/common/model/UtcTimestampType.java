/*
 * Hibernate UserType that maps date values to SQL TIMESTAMP columns, which are written and read in
 * UTC. nullSafeGet and nullSafeSet give the JDBC driver a fresh clone of a UTC calendar, so the
 * driver interprets the column value in UTC and not in the JVM's default zone. Every copy,
 * comparison, hash and write goes through nullSafeDeepCopy. That method turns a java.sql.Date,
 * Timestamp or java.util.Date into a new Timestamp and rejects any other type with
 * HibernateException.
 */
package com.hp.opr.common.model;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.TimeZone;

import org.hibernate.HibernateException;
import org.hibernate.type.CustomType;
import org.hibernate.type.Type;
import org.hibernate.usertype.UserType;

public class UtcTimestampType implements UserType {

    private static final TimeZone s_tcUtc = TimeZone.getTimeZone("UTC");
    /**
     * Serves only as a template; getNewCalendarInstance clones it on each call, so no two JDBC
     * calls share one mutable Calendar.
     */
    private final Calendar m_utcCalendar = Calendar.getInstance(s_tcUtc);
    private static final int[] SQL_TYPES = {Types.TIMESTAMP};
    public static final Type TIMESTAMP = new CustomType(UtcTimestampType.class, null);

    private Calendar getNewCalendarInstance() {
        final Calendar c = m_utcCalendar;
        return doClone(c);
    }

    /**
     * Copy/clone this instance
     *
     * @param c Instance to copy from
     * @return Copied instance
     */
    private Calendar doClone(final Calendar c) {
        return (Calendar) c.clone();
    }


    //======================================================================
    // UserType implementation
    //======================================================================

    public Object assemble(final Serializable cached, final Object owner)
        throws HibernateException {
        return nullSafeDeepCopy(cached);
    }

    public Object deepCopy(final Object value) {
        return nullSafeDeepCopy(value);
    }

    public Serializable disassemble(final Object value) {
        return (Serializable) nullSafeDeepCopy(value);
    }

    public boolean equals(final Object x, final Object y) {
        final Timestamp xTimestamp = nullSafeDeepCopy(x);
        final Timestamp yTimestamp = nullSafeDeepCopy(y);

        // Both sides are first turned into Timestamps, so a java.util.Date and a Timestamp for the
        // same millisecond with no sub-millisecond part compare equal. Two nulls are equal; a null
        // and a non-null are not.
        return xTimestamp == null ? yTimestamp == null : xTimestamp.equals(yTimestamp);
    }

    public int hashCode(final Object x) {
        // A null x gives a null copy, so this throws NullPointerException.
        return nullSafeDeepCopy(x).hashCode();
    }

    public boolean isMutable() {
        return true;
    }

    public Object nullSafeGet(final ResultSet rs, final String[] names,
                              final Object owner) throws SQLException {
        // Only the first column name is read, and the UTC calendar makes the driver build the
        // Timestamp as UTC time.
        return rs.getTimestamp(names[0], getNewCalendarInstance());
    }

    public void nullSafeSet(final PreparedStatement st, final Object value,
                            final int index) throws SQLException {
        final Timestamp sqlTimestamp = nullSafeDeepCopy(value);
        st.setTimestamp(index, sqlTimestamp, getNewCalendarInstance());
    }

    /**
     * Helper to create shallow copy
     *
     * @param value Value to copy
     * @return Copy of the value
     */
    private Timestamp nullSafeDeepCopy(final Object value) {
        final Timestamp sqlDate;

        // java.sql.Date and Timestamp are subclasses of java.util.Date, so they must be tested
        // before the java.util.Date branch, or that branch would catch them.
        if (value instanceof java.sql.Date) {
            // Create time stamp
            sqlDate = new Timestamp(((java.sql.Date) value).getTime());

        } else if (value instanceof Timestamp) {
            sqlDate = new Timestamp(((Timestamp) value).getTime());
            // getTime keeps only milliseconds, and setNanos restores the full fraction. For
            // example, nanos 123456789 would otherwise come back as 123000000.
            sqlDate.setNanos(((Timestamp) value).getNanos());
        } else if (value instanceof java.util.Date) {
            sqlDate = new Timestamp(((java.util.Date) value).getTime());
        } else if (value != null) {
            // Invalid value!
            throw new HibernateException("Value has unknown type");
        } else {
            sqlDate = null;
        }
        return sqlDate;
    }

    public Object replace(final Object original, final Object target,
                          final Object owner) throws HibernateException {
        // The target is ignored; the result is a fresh copy of the original.
        return deepCopy(original);
    }

    public Class<?> returnedClass() {
        return Timestamp.class;
    }

    public int[] sqlTypes() {
        return SQL_TYPES;
    }

}
