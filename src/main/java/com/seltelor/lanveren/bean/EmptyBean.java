/*
 * Declares a class with no fields or methods of its own.
 */
package com.seltelor.lanveren.bean;

public class EmptyBean {
}
