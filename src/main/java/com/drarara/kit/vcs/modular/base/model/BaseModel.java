/*
 * Empty MvpModel implementation that screen models can extend as a shared base.
 */
package com.drarara.kit.vcs.modular.base.model;

import com.belsatra.repository.framework.mvp.base.model.MvpModel;

public class BaseModel implements MvpModel {
}
