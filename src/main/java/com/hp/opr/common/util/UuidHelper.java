/*
 * Converts UUID strings to UUID objects, keeping their order; a single malformed string makes
 * UUID.fromString throw, which fails the whole list.
 */
package com.hp.opr.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Helper class to deal with UUIDs
 */
public final class UuidHelper {

  private UuidHelper() {
    // Empty
  }

  public static List<UUID> fromStrings(final List<String> strings) {
    List<UUID> uuids = new ArrayList<UUID>(strings.size());
    for (String s : strings) {
      uuids.add(UUID.fromString(s));
    }
    return uuids;
  }
}
