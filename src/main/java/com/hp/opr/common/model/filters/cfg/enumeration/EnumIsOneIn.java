/*
 * A filter statement that holds a collection of enum constants that the target property may take.
 * It is compared as a set, so order and duplicates do not affect equality or hash. Walkers reach
 * it through accept.
 */
package com.hp.opr.common.model.filters.cfg.enumeration;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class EnumIsOneIn<T extends Enum<T>> extends AbstractFilterStatement
{
    private static final long serialVersionUID = 5287512723969147320L;

    private final Collection<T> m_arguments;

    public EnumIsOneIn( String targetProperty, T... arguments )
    {
        // Varargs are wrapped as a fixed-size list view over the array and then checked by the
        // collection constructor.
        this( targetProperty, Arrays.asList( arguments ) );
    }

    public EnumIsOneIn( String targetProperty, Collection<T> arguments )
    {
        super( targetProperty );
        // Only the collection reference is checked, not its elements; the stored collection is the
        // one the caller passed.
        m_arguments = Assertions.notNull( arguments, "arguments cannot be null" );
    }

    @Override
    public void accept( TreeWalker walker )
    {
        walker.visit( this );
    }

    public Collection<T> getArguments()
    {
        // Returns the stored collection itself, in its original order and with any duplicates.
        return m_arguments;
    }

    @Override
    @SuppressWarnings( "StringBufferReplaceableByString" )
    public String toString()
    {
        return getTargetProperty() + " is one in \"" + m_arguments + "\"";
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
        {
            return true;
        }
        if ( o == null || getClass() != o.getClass() )
        {
            return false;
        }
        if ( !super.equals( o ) )
        {
            return false;
        }

        EnumIsOneIn<?> that = (EnumIsOneIn<?>) o;

        // Both sides are copied into HashSets, so order and repeats are ignored; for example, [A,
        // B, A] equals [B, A], but [A] does not equal [A, B].
        return new HashSet<T>( m_arguments ).equals( new HashSet<Object>( that.m_arguments ) );

    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        // order-independent, consistent with equals()
        result = 31 * result + new HashSet<T>( m_arguments ).hashCode();
        return result;
    }
}
