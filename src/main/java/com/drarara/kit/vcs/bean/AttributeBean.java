/*
 * Declares a Domain subtype that adds no members of its own.
 */
package com.drarara.kit.vcs.bean;

import com.belsatra.repository.bean.Domain;

public class AttributeBean extends Domain {
}
