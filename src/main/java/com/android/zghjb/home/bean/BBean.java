/*
 * An empty class with no fields, constructors or methods.
 */
package com.android.zghjb.home.bean;

public class BBean {
}
