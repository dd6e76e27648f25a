/*
 * Lets greenDAO store a FileType property as its constant name and read it back with valueOf.
 */
package com.drarara.kit.common.type.converter;

import com.drarara.kit.common.type.FileType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class FileTypeConverter implements PropertyConverter<FileType, String> {

    @Override
    public FileType convertToEntityProperty(String databaseValue) {
        // Stored text must equal a current constant name exactly. Otherwise valueOf throws, and
        // null throws NullPointerException.
        return FileType.valueOf(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(FileType entityProperty) {
        return entityProperty.name();
    }
}
