package com.hp.opr.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses ranges of integers and values in common format.
 *
 * This will parse the following:
 * 1). Single values: "12"
 * 2). Lists of comma-separated values: "5, 6"
 * 3). Ranges specified by a starting value and an end value: 12-45
 * 4). A combination of 1, 2 and 3: "1,2,3-10,12"
 */
public final class RangeParser {

    /**
     * Only unsigned digits match, so negative values never appear. A value beyond
     * Integer.MAX_VALUE still matches and makes parseInt throw NumberFormatException.
     */
    private static final Pattern s_idPattern = Pattern.compile("^\\s*([0-9]+)\\s*$");
    private static final Pattern s_rangePattern = Pattern.compile("^\\s*([0-9]+)\\s*-\\s*([0-9]+)\\s*$");

    /**
     * Private constructor
     */
    private RangeParser() {
    }

    /**
     * Parse a range string and return a list of integers
     * @param rangeString Comma-delimited list of ranges or single values
     * @return An ordered list of non-negative integers; blocks that are malformed are skipped
     */
    public static List<Integer> parseRange(String rangeString) {

        // A set drops duplicates: "1,1-3" yields [1, 2, 3].
        Set<Integer> numbers = new HashSet<Integer>();

        // A null string yields an empty list; an empty string yields one empty block, which
        // matches nothing, so the list is also empty.
        if (rangeString == null) {
            return new ArrayList<Integer>();
        }

        // Whitespace around commas is consumed by the split; trailing empty blocks are dropped.
        String[] blocks = rangeString.split("\\s*,\\s*");

        for (String block : blocks) {

            Matcher idMatcher = s_idPattern.matcher(block);

            if (idMatcher.matches()) {
                int integer = Integer.parseInt(idMatcher.group(1));
                numbers.add(integer);
            } else {
                Matcher rangeMatcher = s_rangePattern.matcher(block);
                if (rangeMatcher.matches()) {
                    String startString = rangeMatcher.group(1);
                    String endString = rangeMatcher.group(2);
                    int start = Integer.parseInt(startString);
                    int end = Integer.parseInt(endString);
                    // Reversed ranges are accepted: "5-3" gives 3, 4 and 5.
                    if (start > end) {
                        int tmp = end;
                        end = start;
                        start = tmp;
                    }
                    for (long i = start; i <= end; i++) {
                        numbers.add((int) i);
                    }
                }
            }
        }

        ArrayList<Integer> numberList = new ArrayList<Integer>(numbers);

        Collections.sort(numberList);

        return numberList;
    }
}
