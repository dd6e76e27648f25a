/*
 * Lets greenDAO keep a List<SecondTipsBean> in one text column: fastjson writes the list to JSON
 * on save and parses that text back into beans on load.
 */
package com.drarara.kit.common.bean;

import com.alibaba.fastjson.JSON;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * 子提示列表与数据库 json 字符串互转
 */
public class SecondTipsConverter implements PropertyConverter<List<SecondTipsBean>, String> {

    @Override
    public List<SecondTipsBean> convertToEntityProperty(String databaseValue) {
        return JSON.parseArray(databaseValue, SecondTipsBean.class);
    }

    @Override
    public String convertToDatabaseValue(List<SecondTipsBean> entityProperty) {
        return JSON.toJSONString(entityProperty);
    }
}
