// Stand-in for the platform's indicator value severities; indicator values carry these names.
package com.mercury.topaz.bac.repositories.shared.utils;

public enum Severities {
    CRITICAL, MAJOR, MINOR, WARNING, NORMAL, UNKNOWN
}
