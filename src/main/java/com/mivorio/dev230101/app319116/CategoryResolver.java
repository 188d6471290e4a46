package com.mivorio.dev230101.app319116;

import java.util.Arrays;

public final class CategoryResolver {

    private CategoryResolver() {
    }

    /**
     * The screen's position in its parent's class names array, or -1 when it is not listed there.
     */
    public static int resolve(MivorioActivity activity) {
        return Arrays.asList(activity.getParentClassNamesArray()).indexOf(activity.getClass().getName());
    }

}
