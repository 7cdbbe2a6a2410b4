package com.hp.opr.common.model.builders;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for builders.
 */
public final class BuilderUtil {

    private BuilderUtil() {
    }

    /**
     * Creates an instance of entity via the given builder.
     *
     * @param <T>            entity type
     * @param entityBuilder  builder
     * @return the created entity
     */
    public static <T> T create(final Builder<T> entityBuilder) {
        return entityBuilder.build();
    }

    /**
     * Build list of anything (Objects or Interfaces), passed by the builders.
     * <p>
     * <b>Warning: Be careful to specify the correct type, on which you want the return value of methods
     * <code>this.build()</code>, to be used later.</b>
     *
     * @param <T> the anything type
     * @param dataBuilders the builders
     * @return list of the anything to be built
     */
    public static <T> List<T> listOf(final Builder<? extends T>... dataBuilders) {
        // A new ArrayList is created on every call, so the caller may modify it. Passing no
        // builders gives an empty list.
        final List<T> things = new ArrayList<>();
        for (final Builder<? extends T> dataBuilder : dataBuilders) {
            // Builds in argument order and calls each builder exactly once. A null builder throws
            // NullPointerException.
            things.add(dataBuilder.build());
        }
        return things;
    }

}
