package com.hp.opr.common.model;

import java.util.Locale;

/**
 * Let's us distinguish between predefined artifacts and custom, user-created ones. The original artifact may be
 * modified, so that we can also display the difference between predefined-and-modified and predefined-but-unmodified
 * resources.
 * 
 * 
 */
public enum ArtifactOrigin {

    /**
     * The artifact was created by modifying one of the predefined ones.
     */
    MODIFIED,

    /**
     * The artifact is predefined.
     */
    PREDEFINED,

    /**
     * The artifact is custom.
     */
    CUSTOM;

    /**
     * Finds the ArtifactOrigin for the given string.
     * 
     * @param name
     *            The string version of the origin that should be parsed to find the corresponding enum.
     * @return ArtifactOrigin the ArtifactOrigin that corresponds to the given string.
     */
    public static ArtifactOrigin fromString(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }

    /**
     * @param artifactOrigin
     *            the artifactOrigin to convert
     * @return artifactOrigin.name in lowercase, or CUSTOM.name() if artifactOrigin is null
     */
    public static String defaultedName(ArtifactOrigin artifactOrigin) {
        return (artifactOrigin == null ? CUSTOM : artifactOrigin).name().toLowerCase();
    }
}
