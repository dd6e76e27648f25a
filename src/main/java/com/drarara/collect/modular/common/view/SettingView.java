/*
 * Marker view contract for the settings screen; it adds nothing to BaseView.
 */
package com.drarara.collect.modular.common.view;

import com.drarara.kit.vcs.modular.base.view.BaseView;

public interface SettingView extends BaseView {
}
