/*
 * Declares an empty final class that has no members, state or behavior.
 */
package com.calvania.app;

public final class CalvaNiaApplication_ComponentTreeDeps {
}
