package com.hp.opr.common.store;

import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;

import java.io.Writer;

/**
 * The pretty printer of the event export. The export opens the root element itself, marshals
 * every event into it one by one, and closes it at the end of the extraction, so it keeps this
 * one writer for the whole run.
 */
public class PrettyPrintWriterExtension extends PrettyPrintWriter {

    public PrettyPrintWriterExtension(Writer writer) {
        super(writer);
    }
}
