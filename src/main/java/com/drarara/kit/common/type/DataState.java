/*
 * Data state of a record. VISIBLE is its single constant.
 */
package com.drarara.kit.common.type;

/**
 * 数据状态
 */
public enum DataState {
    VISIBLE
}
