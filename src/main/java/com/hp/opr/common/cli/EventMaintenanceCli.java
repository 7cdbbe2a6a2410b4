/*
 * A command line that turns its options into one confirmed maintenance operation and runs it on a
 * lazily created event maintenance service. run parses the options, and operation() checks them
 * and builds a lambda over the service together with a question that names the dates and
 * severities. A health context is opened around the run and closed after the service is shut down.
 */
package com.hp.opr.common.cli;

import com.hp.opr.common.model.Severity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The event-maintenance command line: closes active events, or exports and deletes closed events,
 * in the database that the settings name (the system property opr.settings.file). Each operation
 * runs only after the user answers "yes".
 */
public final class EventMaintenanceCli {

    private static final String NAME = "EventMaintenanceCli";
    /**
     * The syntax line used in the help; the operation options exclude one another, except that -e
     * may be combined with -d.
     */
    private static final String SYNTAX = NAME + " (-c | -e <file> [-d] | -d | -w) [options]";

    private EventMaintenanceCli() {
    }

    public static void main(String[] args) {
        // The exit code is run's result, so scripts can check for CliUtil.ERROR.
        System.exit(run(args));
    }

    /**
     * @return 0, or {@link CliUtil#ERROR} if the arguments are wrong or the operation failed.
     */
    public static int run(String[] args) {
        Options options = options();
        EventMaintenanceOperation operation;
        try {
            // -h is checked before operation(), so asking for help never needs valid operation
            // options.
            CommandLine line = new GnuParser().parse(options, args);
            if (line.hasOption('h')) {
                CliUtil.printHelp(SYNTAX, options);
                return 0;
            }
            operation = operation(line);
        } catch (ParseException e) {
            System.err.println(e.getMessage());
            CliUtil.printUsage(NAME, options);
            return CliUtil.ERROR;
        }
        // the health indicator access that closing with -r looks up, as the program's context has it
        ConfigurableApplicationContext health = new ClassPathXmlApplicationContext("com/hp/opr/common/health-context.xml");
        // Created only after parsing succeeded, so bad arguments never start the service or the
        // health context.
        LazyEventMaintenanceService service = new LazyEventMaintenanceService();
        try {
            operation.executeOn(service);
            return 0;
        } catch (CliException e) {
            System.err.println(e.getMessage());
            return CliUtil.ERROR;
        } finally {
            // The service is shut down before the context it may look up is closed.
            service.shutdown();
            health.close();
        }
    }

    private static Options options() {
        Options options = new Options();
        options.addOption(OptionBuilder.withDescription("close active events (all, or those the other options select)")
                .withLongOpt("close").create('c'));
        options.addOption(OptionBuilder.withArgName("file").hasArg()
                .withDescription("export closed events received before the given time to this XML file")
                .withLongOpt("export").create('e'));
        options.addOption(OptionBuilder.withDescription("delete closed events received before the given time")
                .withLongOpt("delete").create('d'));
        options.addOption(OptionBuilder.withDescription("delete what refers to no event (annotations, history, ...)")
                .withLongOpt("sweep-orphans").create('w'));
        options.addOption(OptionBuilder.withArgName("date").hasArg()
                .withDescription("received before yyyy.MM.dd[-HH[:mm[:ss]]]").withLongOpt("received-before").create('b'));
        options.addOption(OptionBuilder.withArgName("date").hasArg()
                .withDescription("received after yyyy.MM.dd[-HH[:mm[:ss]]] (closing only)")
                .withLongOpt("received-after").create('a'));
        options.addOption(OptionBuilder.withArgName("age").hasArg()
                .withDescription("received before this age, e.g. 30D or 1D12H30M (days, hours, minutes, seconds)")
                .withLongOpt("older-than").create('o'));
        options.addOption(OptionBuilder.withDescription("the dates are in UTC").withLongOpt("utc").create('u'));
        options.addOption(OptionBuilder.withArgName("severities").hasArgs().withValueSeparator(',')
                .withDescription("only events of these severities (one when closing)").withLongOpt("severity").create('s'));
        options.addOption(OptionBuilder.withDescription("reset the health indicators of the events closed")
                .withLongOpt("reset-hi").create('r'));
        options.addOption(OptionBuilder.withDescription("print this help").withLongOpt("help").create('h'));
        return options;
    }

    private static EventMaintenanceOperation operation(CommandLine line) throws ParseException {
        // The zone is set before any date is parsed or formatted, so parsing and the confirmation
        // question use the same zone.
        boolean utc = line.hasOption('u');
        if (utc) {
            // the service's messages give the times in UTC too
            CliUtil.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        Date before = line.hasOption('b') ? CliUtil.getDate(line.getOptionValue('b'), utc) : null;
        Date after = line.hasOption('a') ? CliUtil.getDate(line.getOptionValue('a'), utc) : null;
        // -o is turned into a millisecond age and subtracted from now; if the age cannot be
        // converted, or -b was also given, parsing fails.
        if (line.hasOption('o')) {
            Long age = CliUtil.convertToMsecDiff(line.getOptionValue('o'));
            if (age == null || before != null) {
                throw new ParseException("Give one time with -b or -o, and the age as e.g. 30D or 1D12H");
            }
            before = new Date(System.currentTimeMillis() - age);
        }
        List<Severity> severities = severities(line.getOptionValues('s'));
        final String file = line.getOptionValue('e');
        final boolean delete = line.hasOption('d');
        boolean close = line.hasOption('c');
        boolean sweep = line.hasOption('w');
        // Counts the option groups given: -e and -d together count once, so for example -c with -d
        // gives 2 and no option gives 0, and both are rejected.
        if ((close ? 1 : 0) + (file != null || delete ? 1 : 0) + (sweep ? 1 : 0) != 1) {
            throw new ParseException("Give one of -c, -e (with or without -d), -d or -w");
        }

        if (close) {
            if (severities.size() > 1) {
                throw new ParseException("Events are closed for one severity at a time");
            }
            Severity severity = severities.isEmpty() ? null : severities.get(0);
            List<Date> dates = new ArrayList<Date>();
            // Each placeholder index is the date's position in the list: with both dates, after is
            // {0} and before is {1}; with before alone, before is {0}.
            String question = "Close the active events" + (severity == null ? "" : " of severity " + severity);
            if (after != null) {
                question += " received after {" + dates.size() + "}";
                dates.add(after);
            }
            if (before != null) {
                question += " received before {" + dates.size() + "}";
                dates.add(before);
            }
            // -r affects only closing; the other operations ignore it.
            return new ConfirmedMaintenanceOperation(close(severity, before, after, line.hasOption('r')),
                    CliUtil.format(question + "?", dates.toArray(new Date[dates.size()])));
        }
        if (sweep) {
            return new ConfirmedMaintenanceOperation(service -> service.sweepOrphans(true), "Delete what refers to no event?");
        }
        // Export and delete need an upper time bound; -a is ignored for them.
        if (before == null) {
            throw new ParseException("Closed events are exported or deleted up to a time given with -b or -o");
        }
        // before is assigned in more than one place, so it is not effectively final and has to be
        // copied before the lambda can capture it.
        final Date receivedBefore = before;
        // No -s means that every severity is included.
        final List<Severity> selected = severities.isEmpty() ? Arrays.asList(Severity.values()) : severities;
        String question = (file == null ? "Delete" : delete ? "Export to " + file + " and delete" : "Export to " + file)
                + " the closed events of severity " + selected + " received before " + CliUtil.format("{0}", before) + "?";
        return new ConfirmedMaintenanceOperation(service -> {
            // -e without -d exports only; -d alone deletes only; both export first and then delete
            // in one service call.
            if (file == null) {
                service.deleteClosedEventsReceivedBefore(receivedBefore, selected);
            } else if (delete) {
                service.exportAndDeleteClosedEventsReceivedBefore(receivedBefore, file, selected);
            } else {
                service.exportClosedEventsReceivedBefore(receivedBefore, file, selected);
            }
        }, question);
    }

    /**
     * With no -s the result is an empty list. Names are trimmed and upper-cased with Locale.ROOT,
     * so " critical " is looked up as "CRITICAL".
     */
    private static List<Severity> severities(String[] names) throws ParseException {
        List<Severity> severities = new ArrayList<Severity>();
        for (String name : names == null ? new String[0] : names) {
            try {
                severities.add(Severity.valueOf(name.trim().toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException e) {
                // The message lists every valid severity name.
                throw new ParseException("Unknown severity " + name + "; one of " + Arrays.asList(Severity.values()));
            }
        }
        return severities;
    }

    /**
     * The service logs what it did, as it does for export and delete.
     */
    private static EventMaintenanceOperation close(final Severity severity, final Date before, final Date after,
            final boolean resetHI) {
        // Picks the most specific service call for the dates given; severity may be null for the
        // date-based calls, while the severity-only call is used only when no date is given.
        return service -> {
            if (before != null && after != null) {
                // The between call takes after first and then before.
                service.closeAllActiveEventsReceivedBetween(severity, after, before, resetHI);
            } else if (before != null) {
                service.closeAllActiveEventsReceivedBefore(severity, before, resetHI);
            } else if (after != null) {
                service.closeAllActiveEventsReceivedAfter(severity, after, resetHI);
            } else if (severity != null) {
                service.closeAllActiveEventsOfSeverity(severity, resetHI);
            } else {
                service.closeAllActiveEvents(resetHI);
            }
        };
    }
}
