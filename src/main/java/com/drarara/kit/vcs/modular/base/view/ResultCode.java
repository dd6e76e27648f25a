/*
 * Empty marker annotation kept only in source and discarded at compilation.
 */
package com.drarara.kit.vcs.modular.base.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResultCode {

}
