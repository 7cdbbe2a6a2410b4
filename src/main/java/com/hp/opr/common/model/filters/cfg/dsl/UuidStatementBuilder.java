/*
 * Builds UUID filters for one target property. isOneIn captures the given UUIDs, and each build()
 * on its result creates a UuidIsOneIn for the property.
 */
package com.hp.opr.common.model.filters.cfg.dsl;

import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.uuid.UuidIsOneIn;

import java.util.UUID;

public class UuidStatementBuilder extends StatementBuilder
{
    public UuidStatementBuilder( String targetProperty )
    {
        super( targetProperty );
    }

    public ExpressionBuilder isOneIn( final UUID... uuids )
    {
        return new ExpressionBuilder()
        {
            @Override
            public FilterExpression build()
            {
                return new UuidIsOneIn( getTargetProperty(), uuids );
            }
        };
    }
}
