/*
 * Command run against the lazy maintenance service; failures raise CliException.
 */
package com.hp.opr.common.cli;

public interface EventMaintenanceOperation {

    void executeOn(LazyEventMaintenanceService maintenanceService) throws CliException;
}
