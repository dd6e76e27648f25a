/*
 * Lets greenDAO store a DataState property as its constant name and read it back with valueOf.
 */
package com.drarara.kit.common.type.converter;

import com.drarara.kit.common.type.DataState;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DataStateConverter implements PropertyConverter<DataState, String> {

    @Override
    public DataState convertToEntityProperty(String databaseValue) {
        // An unrecognised stored name throws IllegalArgumentException, so renaming a constant
        // breaks rows already written.
        return DataState.valueOf(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(DataState entityProperty) {
        return entityProperty.name();
    }

}
