/*
 * Adds no methods of its own, so implementers need only satisfy BaseView.
 */
package com.drarara.kit.vcs.modular.main.view;

import com.drarara.kit.vcs.modular.base.view.BaseView;

public interface WaitingView extends BaseView {
}
