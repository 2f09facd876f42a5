/*
 * Holds the app's C2D_MESSAGE permission name as one string constant.
 */
package com.DJ.photoframe.editor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.DJ.photoframe.editor.permission.C2D_MESSAGE";
    }
}
