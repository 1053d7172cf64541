/*
 * Holds one shared int constant whose default is zero.
 */
package com.norleren.school;

public class Defaults {

    /**
     * 默认值为0
     */
    public static final int DEFAULT_VALUE = 0;
}
