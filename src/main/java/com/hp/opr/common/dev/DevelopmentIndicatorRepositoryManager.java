/*
 * Seeds the inherited in-memory repository with generated indicators stored under customer 0, five
 * values each.
 */
package com.hp.opr.common.dev;

public class DevelopmentIndicatorRepositoryManager extends IndicatorRepositoryManagerMock {

    public DevelopmentIndicatorRepositoryManager(int countIndicators) {

        // add default indicators to all customers
        addIndicators(0, IndicatorAndValueGeneratorUtil.generateIndicatorList(countIndicators, 5, "Default"));
    }

}
