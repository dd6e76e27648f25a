/*
 * Persists UploadType for greenDAO by constant name, so the label and status fields are not
 * written.
 */
package com.drarara.kit.common.type.converter;

import com.drarara.kit.common.type.UploadType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class UploadTypeConverter implements PropertyConverter<UploadType, String> {

    @Override
    public UploadType convertToEntityProperty(String databaseValue) {
        // valueOf needs the exact constant name, such as "UPLOAD_FAILED". Any other text throws
        // IllegalArgumentException.
        return UploadType.valueOf(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(UploadType entityProperty) {
        return entityProperty.name();
    }
}
