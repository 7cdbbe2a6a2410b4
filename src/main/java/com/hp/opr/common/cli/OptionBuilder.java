package com.hp.opr.common.cli;

import org.apache.commons.cli.Option;

/**
 * This class provides methods to facilitate the creation of Options. In case
 * option creation is complex, this method provides facilities to create it
 * step-by-step.
 * 
 */
public final class OptionBuilder {

    /**
    * Wraps Option all methods in one class and returns object itself.
    */
    public static class OptionWrapper {

        private String m_description = null;
        /**
         * -1 leaves the option without an argument unless hasArg, hasArgs or hasOptionalArg is
         * called.
         */
        private int m_numberOfArgs = -1;
        private String m_longOpt = null;
        private String m_argName = "arg";
        private boolean m_hasOptionalArg = false;
        private Object m_type = null;
        private boolean m_isRequired = false;
        /**
         * (char) 0 means no value separator.
         */
        private char m_valueSep = (char) 0;

        public OptionWrapper withArgName(String argName) {
            m_argName = argName;
            return this;
        }

        public OptionWrapper withDescription(String description) {
            m_description = description;
            return this;
        }

        public OptionWrapper hasArg() {
            m_numberOfArgs = 1;
            return this;
        }

        public OptionWrapper withLongOpt(String longOpt) {
            m_longOpt = longOpt;
            return this;
        }

        public OptionWrapper hasArgs() {
            m_numberOfArgs = Option.UNLIMITED_VALUES;
            return this;
        }

        public OptionWrapper hasArgs(int number) {
            m_numberOfArgs = number;
            return this;
        }

        /**
         * Sets the count to 1. A later hasArgs call replaces the count but keeps the argument
         * optional.
         */
        public OptionWrapper hasOptionalArg() {
            m_numberOfArgs = 1;
            m_hasOptionalArg = true;
            return this;
        }

        public OptionWrapper isRequired() {
            m_isRequired = true;
            return this;
        }

        public OptionWrapper withType(Object type) {
            m_type = type;
            return this;
        }

        public OptionWrapper withValueSeparator(char valueSep) {
            m_valueSep = valueSep;
            return this;
        }

        public Option create() {
            // Without a short name the long name is the only way to refer to the option.
            if (m_longOpt == null) {
                throw new IllegalArgumentException("missing longOpt");
            }

            return create(null);
        }

        public Option create(char opt) {
            return create(String.valueOf(opt));
        }

        /**
         * The wrapper is not reset here, so it can build several options with the same settings.
         */
        public Option create(String opt) {
            Option option = new Option(opt, m_description);
            option.setArgName(m_argName);
            option.setLongOpt(m_longOpt);
            option.setRequired(m_isRequired);
            option.setOptionalArg(m_hasOptionalArg);
            option.setArgs(m_numberOfArgs);
            option.setType(m_type);
            option.setValueSeparator(m_valueSep);
            return option;
        }
    }

    /**
     * This class should not be instantiated.
     */
    private OptionBuilder() {
    }

    /**
     * Defines option arg name.
     * 
     * @param argName
     * @return a new option wrapper
     */
    public static OptionWrapper withArgName(final String argName) {
        // Each call starts a new wrapper, so no builder state is shared between options or
        // threads.
        return new OptionWrapper().withArgName(argName);
    }

    /**
     * Defines option description.
     * 
     * @param description
     * @return a new option wrapper
     */
    public static OptionWrapper withDescription(final String description) {
        return new OptionWrapper().withDescription(description);
    }
   
}
