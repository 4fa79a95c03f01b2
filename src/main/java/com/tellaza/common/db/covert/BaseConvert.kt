/*
 * Stores any entity property in a greenDAO column as a Base64 string via DateConvertUtils, and
 * maps null to null in both directions.
 */
package com.tellaza.common.db.covert

import com.tellaza.common.utils.DateConvertUtils

import org.greenrobot.greendao.converter.PropertyConverter

open class BaseConvert<T> : PropertyConverter<T?, String?> {
    override fun convertToDatabaseValue(entityProperty: T?): String? {
        // Null skips encoding, so the column stays SQL NULL.
        return if (entityProperty == null) null else DateConvertUtils.object2Base64Str(entityProperty!!)
    }

    override fun convertToEntityProperty(databaseValue: String?): T? {
        return if (databaseValue == null) null else DateConvertUtils.base64Str2Object(databaseValue)
    }
}
