/*
 * Callback interface through which an implementer supplies a Role when asked.
 */
package com.quamerex.dragon.listener;

import com.quamerex.dragon.bean.Role;

public interface GetRole {
	public Role getRoleInfo();
}
