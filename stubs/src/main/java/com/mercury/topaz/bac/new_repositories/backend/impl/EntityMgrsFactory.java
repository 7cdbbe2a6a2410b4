// Stand-in for the platform's factory of repository managers: it hands out the one indicator
// repository of this process.
package com.mercury.topaz.bac.new_repositories.backend.impl;

import com.mercury.topaz.bac.new_repositories.backend.impl.indicator.IndicatorRepositoryMgr;

public final class EntityMgrsFactory {

    private static final IndicatorRepositoryMgr s_indicatorRepositoryMgr = new IndicatorRepositoryMgr();

    private EntityMgrsFactory() {
    }

    public static IndicatorRepositoryMgr getInstance(RepositoryTypes type) {
        if (type != RepositoryTypes.indicators) {
            throw new IllegalArgumentException("no repository of type " + type);
        }
        return s_indicatorRepositoryMgr;
    }
}
