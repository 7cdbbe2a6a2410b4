/*
 * Decorates another maintenance operation: it asks a question on standard output and runs the
 * wrapped operation only if the user answers y or yes in any letter case, re-asking after any
 * other answer.
 */
package com.hp.opr.common.cli;

import com.hp.opr.util.api.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConfirmedMaintenanceOperation implements EventMaintenanceOperation {

	private static final Logger s_log = Logger
			.get(ConfirmedMaintenanceOperation.class);

	private final EventMaintenanceOperation m_operationToConfirm;
	private final String m_confirmationQuestion;

	public ConfirmedMaintenanceOperation(
			EventMaintenanceOperation operationToConfirm,
			String confirmationQuestion) {

		// Both arguments are required; null for either fails at construction rather than at
		// execution.
		if (operationToConfirm == null || confirmationQuestion == null) {
			throw new IllegalArgumentException();
		}

		m_operationToConfirm = operationToConfirm;
		m_confirmationQuestion = confirmationQuestion;
	}

	@Override
	public void executeOn(LazyEventMaintenanceService maintenanceService)
			throws CliException {
		try {
			System.out.print(m_confirmationQuestion + " [yes|no]: ");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					System.in));

			boolean yes = false;
			boolean no = false;
			boolean questionAnswered = false;

			while (!questionAnswered) {
				String line = reader.readLine();

				// End of input counts as neither answer, so the wrapped operation is skipped.
				if (line == null) {
					s_log.warn("EOF detected");
					return;
				}

				// Lowercasing makes "YES" or "No" match, but spaces are not trimmed, so " yes" is
				// asked again.
				line = line.toLowerCase();
				if ("y".equals(line) || "yes".equals(line)) {
					yes = true;
				}

				if ("n".equals(line) || "no".equals(line)) {
					no = true;
				}

				if (!(yes || no)) {
					System.out.println("Please answer \"yes\" or \"no\"!");
					System.out.print(m_confirmationQuestion + " [yes|no]: ");
				} else {
					questionAnswered = true;
				}
			}

			if (yes) {
				m_operationToConfirm.executeOn(maintenanceService);
			}

		} catch (IOException e) {
			// A read failure is logged and swallowed, leaving the operation unrun and raising no
			// CliException.
			s_log.warn("Caught " + e.getClass().getName());
		}
	}
}
