package com.dorralin.lovephotolockscreen;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * C2D_MESSAGE permission name, built from the app's package name as a prefix.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.dorralin.lovephotolockscreen.permission.C2D_MESSAGE";
    }
}
