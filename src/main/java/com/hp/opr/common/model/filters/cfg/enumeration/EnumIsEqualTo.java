/*
 * A filter statement that holds one enum constant to compare the target property against. It takes
 * part in tree traversal by passing itself to the walker's visit overload. Equality and hash
 * combine the superclass state with the constant.
 */
package com.hp.opr.common.model.filters.cfg.enumeration;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class EnumIsEqualTo<T extends Enum<T>> extends AbstractFilterStatement
{
    private static final long serialVersionUID = 8000024258895176925L;

    private final T m_argument;

    public EnumIsEqualTo( String targetProperty, T argument )
    {
        super( targetProperty );
        // The argument goes through Assertions.notNull before storage; equals, hashCode and
        // toString dereference it without further checks.
        m_argument = Assertions.notNull( argument, "argument cannot be null!" );
    }

    @Override
    public void accept( TreeWalker walker )
    {
        // Double dispatch: the static type of this selects the walker's EnumIsEqualTo overload.
        walker.visit( this );
    }

    public T getArgument()
    {
        return m_argument;
    }

    @Override
    @SuppressWarnings( "StringBufferReplaceableByString" )
    public String toString()
    {
        return getTargetProperty() + " equals \"" + m_argument + "\"";
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
        {
            return true;
        }
        // Comparing getClass() rather than using instanceof keeps equals symmetric, so a subclass
        // instance never equals a base instance.
        if ( o == null || getClass() != o.getClass() )
        {
            return false;
        }
        if ( !super.equals( o ) )
        {
            return false;
        }

        EnumIsEqualTo<?> that = (EnumIsEqualTo) o;

        // Enum equals is identity, so two statements match only on the same constant after the
        // superclass state matched.
        return m_argument.equals( that.m_argument );

    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        // The usual 31 multiplier mixes the superclass hash with the constant's hash, keeping it
        // consistent with equals.
        result = 31 * result + m_argument.hashCode();
        return result;
    }
}
