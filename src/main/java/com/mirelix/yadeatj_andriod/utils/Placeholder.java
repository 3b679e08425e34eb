/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.mirelix.yadeatj_andriod.utils;

public class Placeholder {
}
