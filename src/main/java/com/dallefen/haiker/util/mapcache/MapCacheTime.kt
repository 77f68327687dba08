/*
 * Lists the cache lifetimes a user can choose, each with a string id, a lifetime in milliseconds
 * and a label resource.
 */
package com.dallefen.haiker.util.mapcache

import androidx.annotation.StringRes

import com.dallefen.haiker.R

import org.joda.time.Duration

enum class MapCacheTime(val id: String, val ttlMs: Long, @StringRes val text: Int) {
    /**
     * Seven standard days are 604,800,000 ms.
     */
    Days7("days7", Duration.standardDays(7).millis, R.string.online_map_cache_expiration_7_days),
    Days14("days14", Duration.standardDays(14).millis, R.string.online_map_cache_expiration_14_days),
    Days30(
        "days30",
        Duration.standardDays(30).millis, R.string.online_map_cache_expiration_30_days
    ),
    Days60(
        "days60",
        Duration.standardDays(60L).millis, R.string.online_map_cache_expiration_60_days
    ),
    /**
     * MapCache.get skips the expiry check for Infinity, so this ttlMs of 0 does not make tiles
     * expire at once.
     */
    Infinity("infinity", 0, R.string.online_map_cache_expiration_no_exp)
}
