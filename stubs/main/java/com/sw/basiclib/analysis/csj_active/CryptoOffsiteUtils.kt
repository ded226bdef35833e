// Stand-in for the maker's request-body encryptor: parses the JSON into a map, no encryption.
package com.sw.basiclib.analysis.csj_active

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken

object CryptoOffsiteUtils {
    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    fun getInstance() = this

    fun encryptMap(json: String): HashMap<String, Any> =
        gson.fromJson(json, object : TypeToken<HashMap<String, Any>>() {}.type)
}
