/*
 * Two constants telling whether a form is created fresh or opened for editing.
 */
package com.drarara.kit.vcs.type;

/**
 * 业务单打开方式：新建、编辑
 */
public enum ModelType {
    NEW, EDIT
}
