package com.drarara.kit.vcs.modular.main.model;

import com.drarara.kit.vcs.modular.base.model.BaseModel;

/**
 * @Description 待办model，批注和待办
 */
public class WaitingModel extends BaseModel {

}
