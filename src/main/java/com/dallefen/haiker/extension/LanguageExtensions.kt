/*
 * Reads the locale tags listed in the locale_config XML resource and maps each tag to its language
 * name, written in that language. Parsing errors are logged, and any tags read before the error
 * are kept.
 */
package com.dallefen.haiker.extension

import android.content.Context

import androidx.core.os.LocaleListCompat

import app.logger.Lg

import com.dallefen.haiker.R

import org.xmlpull.v1.XmlPullParser

private fun Context.getLocaleListFromXml(): LocaleListCompat {
    val tagsList = mutableListOf<String>()
    try {
        val xpp = this.resources.getXml(R.xml.locale_config)
        while (xpp.eventType != XmlPullParser.END_DOCUMENT) {
            if (xpp.eventType == XmlPullParser.START_TAG) {
                if (xpp.name == "locale") {
                    // This takes the first attribute of each locale element, whatever its name.
                    tagsList.add(xpp.getAttributeValue(0))
                }
            }
            xpp.next()
        }
    } catch (e: Exception) {
        Lg.exception(e)
    }
    // The tags are joined with commas; no tags gives an empty LocaleListCompat.
    return LocaleListCompat.forLanguageTags(tagsList.joinToString(","))
}

fun Context.getSupportedLanguages(): MutableMap<String, String> {
    val localesFromXml = getLocaleListFromXml()
    val languageMap = mutableMapOf<String, String>()
    for (i in 0 until localesFromXml.size()) {
        val locale = localesFromXml.get(i)
        if (locale != null) {
            val tag = locale.toLanguageTag()
            // Each language is named in its own language, so "de" gives "Deutsch" and "fr" gives
            // "français", which becomes "Français"; a duplicate tag overwrites the same key.
            val name = locale.getDisplayLanguage(locale)
            languageMap.put(tag, name.capitalizeFirst())
        }
    }
    return languageMap
}
