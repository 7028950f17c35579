/*
 * Longitude and latitude pair; both are nullable, so callers must check each one before use.
 */
package com.prinorix.vsrecorduat.bean

data class LocationDTO(
    val lng: Double?,
    val lat: Double?
)
