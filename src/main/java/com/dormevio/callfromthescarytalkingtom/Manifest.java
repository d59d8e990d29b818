/*
 * Holds the string name of the app's custom C2D_MESSAGE permission.
 */
package com.dormevio.callfromthescarytalkingtom;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dormevio.callfromthescarytalkingtom.permission.C2D_MESSAGE";
    }
}
