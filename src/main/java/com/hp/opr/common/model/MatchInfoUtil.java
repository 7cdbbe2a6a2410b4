/*
 * Stores a condition id and an instruction id together in MatchInfo's single condition id field,
 * in the form condition|instruction. The setters rewrite one half and keep the other. The getters
 * read one half and return "" when it is absent. Setters ignore a null MatchInfo, and getters
 * treat it like an empty field.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyMatchInfo;

public class MatchInfoUtil {

    public static String DELIMITER = "|";
    /**
     * split takes a regular expression, and a bare | would match the empty string and split
     * between every character, so the pipe is escaped.
     */
    private static String SPLIT_REGEX_DELIMITER = "\\" + DELIMITER;

    public void MatchInfo() {
    }

    //setters ########################
    
    public static void setConditionId(MatchInfo matchInfo, String conditionId){
        if (matchInfo != null){
            // "c1|i1" with "c2" becomes "c2|i1". Any third segment is dropped, and a value without
            // the delimiter is replaced whole.
            if (matchInfo.getConditionId() != null && matchInfo.getConditionId().contains(DELIMITER)) {
                matchInfo.setConditionId(conditionId + DELIMITER
                        + matchInfo.getConditionId().split(SPLIT_REGEX_DELIMITER, -1)[1]);
            }
            else {
                matchInfo.setConditionId(conditionId);
            }
        }
    }
    
    public static void setInstructionId(MatchInfo matchInfo, String instructionId){
        if (matchInfo != null){
            // "c1|i1" with "i9" becomes "c1|i9", and "c1" becomes "c1|i9". A null condition id
            // becomes "|i9".
            if (matchInfo.getConditionId() != null && matchInfo.getConditionId().contains(DELIMITER)) {
                matchInfo.setConditionId(matchInfo.getConditionId().split(SPLIT_REGEX_DELIMITER, -1)[0]
                        + DELIMITER + instructionId);
            }
            else if(matchInfo.getConditionId() != null) {
                matchInfo.setConditionId(matchInfo.getConditionId() + DELIMITER + instructionId);
            }
            else {
                matchInfo.setConditionId("" + DELIMITER + instructionId);
            }
        }        
    }
    
    
    //getters ####################### 

    public static String getConditionId(ReadOnlyMatchInfo matchInfo) {
        return getId(matchInfo, 0);
    }

    public static String getInstructionId(ReadOnlyMatchInfo matchInfo) {
        return getId(matchInfo, 1);
    }

    private static String getId(ReadOnlyMatchInfo matchInfo, int index) {
        if (matchInfo == null || matchInfo.getConditionId() == null) {
            return "";
        }
        else if (matchInfo.getConditionId().contains(DELIMITER)) {
            // The -1 limit keeps trailing empty parts, so "c1|" still has an index 1 entry instead
            // of throwing.
            return matchInfo.getConditionId().split(SPLIT_REGEX_DELIMITER, -1)[index];
        }
        else if (index == 0) {
            return matchInfo.getConditionId();
        }
        return "";
    }
}
