/*
 * Empty class with no fields or methods, so instances carry no state.
 */
package com.prinorix.vsrecorduat.bean;

public class RecordBean {
}
