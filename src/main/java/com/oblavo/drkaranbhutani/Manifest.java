/*
 * Exposes one custom permission name as a string constant inside a nested permission class.
 */
package com.oblavo.drkaranbhutani;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.oblavo.drkaranbhutani.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
