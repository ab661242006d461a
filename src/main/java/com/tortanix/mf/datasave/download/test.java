/*
 * Declares an empty public class with no fields or methods.
 */
package com.tortanix.mf.datasave.download;

public class test {
}
