/*
 * Holds one phone model string as a constant, so checks against that model share a single literal.
 */
package com.jallario.heartrate.config;

public class PhoneType {
    public static final String ZTE_SHOU_HU_BAO = "Angelcare-F5";
}
