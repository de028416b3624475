/*
 * Common base type for list rows such as DateHeader; declares nothing.
 */
package com.quadetec.mobilego.util;

public abstract class ListItem {}
