/*
 * Empty serializable base type for entities, with serialVersionUID fixed at 1.
 */
package com.belsatra.repository.bean;

import java.io.Serializable;

/**
 * 实体基类 (可序列化)
 */
public class Domain implements Serializable {
    private static final long serialVersionUID = 1L;
}
