/*
 * Declares a single permission name string, nested in a permission class, built from the app
 * package.
 */
package com.dorvovia.hollandinarabic;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dorvovia.hollandinarabic.permission.C2D_MESSAGE";
    }
}
