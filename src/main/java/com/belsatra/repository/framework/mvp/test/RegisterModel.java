/*
 * Class with no members, instantiated by MainPresenter.
 */
package com.belsatra.repository.framework.mvp.test;

public class RegisterModel {
}
