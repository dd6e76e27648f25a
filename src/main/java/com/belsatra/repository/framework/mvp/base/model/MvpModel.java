package com.belsatra.repository.framework.mvp.base.model;

/**
 * MVP 模型层标记接口
 */
public interface MvpModel {
}
