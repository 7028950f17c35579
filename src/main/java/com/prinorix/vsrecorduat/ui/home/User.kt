/*
 * Holds a user's name and age, both as strings.
 */
package com.prinorix.vsrecorduat.ui.home

data class User(val name : String, val age : String)
