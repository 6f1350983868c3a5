/*
 * Gives Gson the full generic type of a string-to-History-list map.
 */
package com.calvotro.classtable

import com.calvotro.classtable.data.entity.History
import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<HashMap<String, List<out History>>>()
