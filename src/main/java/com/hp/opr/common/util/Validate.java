package com.hp.opr.common.util;

import com.hp.opr.common.model.Severity;

/**
 * Class containing functions for validation purposes.
 */
public final class Validate {
  
  private Validate() {
    // Helper class. Prevent instantiation
  }
  
  /** 
   *  validSeverityString - function to check if a string is a valid Severity  
   */
  public static boolean validSeverityString(final String sevString) {
    boolean ret = false;  // default result -> invalid string
    Severity sev = Severity.stringToSeverity(sevString);  
    if (sev != null) {
      // The round trip rejects strings that stringToSeverity accepts but that differ from the
      // severity's own text, ignoring case.
      ret = sev.toString().equalsIgnoreCase(sevString);
    }
    return ret;
  }  
  
  /** 
   *  validActionString - function to check if a string is a valid Action  
   */
  public static boolean validActionString(final String actString) {
    // Accepts exactly one of the listed single-character codes, case-insensitively. actString must
    // not be null.
    String actStringUpperCase = actString.toUpperCase();

    boolean actStringIsValid = "-".equals(actStringUpperCase)
      || "R".equals(actStringUpperCase)
      || "F".equals(actStringUpperCase)
      || "S".equals(actStringUpperCase)
      || "X".equals(actStringUpperCase);

    return actStringIsValid;
  }
  
  /**
   * validEscalationString - function to check if a string is a valid Escalation.
   */
  public static boolean validEscalationString(final String escString) {
    // Case-insensitive. Only "-", "E" or "T" pass, and escString must not be null.
    String escStringUpperCase = escString.toUpperCase();

    boolean escStringIsValid = "-".equals(escStringUpperCase)
      || "E".equals(escStringUpperCase)
      || "T".equals(escStringUpperCase);

    return escStringIsValid;
  }
    
  /**
   * validOwnershipString - function to check if a string is a valid Owner.
   */
  public static boolean validOwnershipString(final String ownString) {
    // Only whole words match, case-insensitively: "me" passes, "M" does not.
    String ownStringUpperCase = ownString.toUpperCase();

    boolean ownStringIsValid = "NOBODY".equals(ownStringUpperCase) 
      || "ME".equals(ownStringUpperCase) 
      || "OTHERS".equals(ownStringUpperCase);

    return ownStringIsValid;  
  } 
    
  /**
   * validUnmatchString - function to check if a string is a valid Unmatch.
   */
  public static boolean validUnmatchString(final String unmatchString) {
    String unmatchStringUpperCase = unmatchString.toUpperCase();

    boolean unmatchStringIsValid = "X".equals(unmatchStringUpperCase)
      || "-".equals(unmatchStringUpperCase);

    return unmatchStringIsValid;  
  }
}
