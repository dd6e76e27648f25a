package com.drarara.kit.vcs.modular.main.model;

import com.drarara.kit.vcs.modular.base.model.BaseModel;

/**
 * @Description 我的
 */
public class MineModel extends BaseModel {

}
