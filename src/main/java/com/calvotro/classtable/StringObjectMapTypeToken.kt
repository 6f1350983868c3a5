package com.calvotro.classtable

import com.google.gson.reflect.TypeToken

/**
 * TypeToken for map.
 */
class StringObjectMapTypeToken : TypeToken<Map<String, *>>()
