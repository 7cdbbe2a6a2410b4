/*
 * Lists the four number relations, each with a symbolic label and a lowercase URL token.
 * stringToNumberRelationFilterType turns either form back into a constant.
 */
package com.hp.opr.common.model.filters.number;

public enum NumberFilterType {
    LESSER_THAN_OR_EQUALS {
        @Override
        public String getLabel() {
            return "<=";
        }

        @Override
        public String typeForUrl() {
            return "lessthanorequals";
        }
    },
    EQUALS {
        @Override
        public String getLabel() {
            return "=";
        }

        @Override
        public String typeForUrl() {
            return "equals";
        }
    },
    GREATER_THAN_OR_EQUALS {
        @Override
        public String getLabel() {
            return ">=";
        }

        @Override
        public String typeForUrl() {
            return "greaterthanorequals";
        }
    },
    NOT_EQUALS {
        @Override
        public String getLabel() {
            return "!=";
        }

        @Override
        public String typeForUrl() {
            return "notequals";
        }
    };

    public abstract String getLabel();

    public abstract String typeForUrl();

    /**
     * Lowercases the input first, so "GreaterThanOrEquals" becomes "greaterthanorequals" and maps
     * to GREATER_THAN_OR_EQUALS. "==" is also accepted for EQUALS. Any other text throws
     * IllegalArgumentException, and a null string fails on toLowerCase.
     */
    public static NumberFilterType stringToNumberRelationFilterType(String string) {

        NumberFilterType numberRelationFilterType;

        string = string.toLowerCase();
        if (string.equals("<=") || string.equals("lessthanorequals")) {
            numberRelationFilterType = LESSER_THAN_OR_EQUALS;
        } else if (string.equals("=") || string.equals("==") || string.equals("equals")) {
            numberRelationFilterType = EQUALS;
        } else if (string.equals(">=") || string.equals("greaterthanorequals")) {
            numberRelationFilterType = GREATER_THAN_OR_EQUALS;
        } else if (string.equals("!=") || string.equals("notequals")) {
            numberRelationFilterType = NOT_EQUALS;
        } else {
            throw new IllegalArgumentException();
        }

        return numberRelationFilterType;
    }
}
