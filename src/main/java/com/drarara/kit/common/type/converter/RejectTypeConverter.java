/*
 * Persists RejectType for greenDAO by constant name, such as "PHOTO", not by the lowercase value
 * field.
 */
package com.drarara.kit.common.type.converter;

import com.drarara.kit.common.type.RejectType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class RejectTypeConverter implements PropertyConverter<RejectType, String> {

    @Override
    public RejectType convertToEntityProperty(String databaseValue) {
        // An unrecognised or renamed stored name throws IllegalArgumentException here.
        return RejectType.valueOf(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(RejectType entityProperty) {
        return entityProperty.name();
    }
}
