/*
 * Empty BaseModel subclass that adds no fields or methods.
 */
package com.drarara.kit.vcs.modular.main.model;

import com.drarara.kit.vcs.modular.base.model.BaseModel;

public class BusinessModel extends BaseModel {

}
