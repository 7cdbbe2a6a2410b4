/*
 * Holds the settings-key names that event archiving reads, a default age threshold, and two
 * stream-provider names; every member is a static constant.
 */
package com.hp.opr.common.store;

public final class ArchiveEventsConstants {
  /**
   * Default age in hours (30 days) of events selected for archiving.
   */
  public static final long DEFAULT_OLDER_THAN_HOURS = 720L;

  public static final String EVENT_ARCHIVING_ENABLED_SETTINGS_KEY = "opr.eventarchiving.enabled";
  public static final String ZIP_ENABLED_SETTINGS_KEY = "opr.eventarchiving.zip_enabled";
  public static final String BASE_PATH_SETTINGS_KEY = "opr.eventarchiving.base_path";
  public static final String ARCHIVE_NAME_SETTINGS_KEY = "opr.eventarchiving.archive_name";
  public static final String OLDER_THAN_HOURS = "opr.eventarchiving.older_than"; // in hours
  public static final String INTERVAL_HOURS = "opr.eventarchiving.interval"; // in hours
  public static final String MIN_DISK_SPACE_MB = "opr.eventarchiving.min_disk_space";
  public static final String SEND_AS_LOG_ONLY = "opr.eventarchiving.send_as_log_only";

  public static final String OUTPUT_STREAM_PROVIDER = "opr.eventarchiving.streamprovider";
  /**
   * Unlike the opr.eventarchiving.* entries around them, these two are plain provider names, not
   * settings keys.
   */
  public static final String CLOUD_PROVIDER = "HPCloudServices";
  public static final String FILESYSTEM_PROVIDER = "Filesystem";

  /**
   * These keys name the tenant, credentials, container and proxy settings; the strings are key
   * names, not the values themselves.
   */
  public static final String TENANT_NAME = "opr.eventarchiving.tenantid";
  public static final String ACCESS_KEY_ID = "opr.eventarchiving.access_key_id";
  public static final String SECRET_KEY = "opr.eventarchiving.secret_key";
  public static final String CONTAINER_NAME = "opr.eventarchiving.container_name";
  public static final String PROXY_HOST = "opr.eventarchiving.proxy_host";
  public static final String PROXY_PORT = "opr.eventarchiving.proxy_port";

  /**
   * A final class with a private constructor leaves this a constants holder that cannot be
   * instantiated or subclassed.
   */
  private ArchiveEventsConstants() {
  }
}
